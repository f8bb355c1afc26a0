/*
 * Feeds a Gallery that scrolls through a list of image URLs in an endless loop, showing each URL's
 * bitmap from imagesBitmap or a rounded default image when none is stored. getCount reports
 * Integer.MAX_VALUE and getView wraps the position by the list size, so the same images repeat as
 * the user scrolls. Callers supply the URLs through setImageAdapter, fill imagesBitmap themselves,
 * and call clear to recycle the default image.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ui.UI_tools.ImageUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityHomeImageAdapter extends BaseAdapter {

	public static final BaseAdapter Adapter = null;
	// 存放已被加载的图片
	public HashMap<String, SoftReference<Bitmap>> imagesCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Keyed by image URL and read by getView; this class never writes to it, so the caller must
	 * put in the bitmaps it has loaded.
	 */
	public HashMap<String, Bitmap> imagesBitmap = new HashMap<String, Bitmap>();

	/**
	 * Stays null if decoding runs out of memory, and getView then gives the ImageView a null
	 * bitmap.
	 */
	Bitmap defaultImage = null;// 默认的Image

	private List<String> imageUrls = new ArrayList<String>();
	private Context context;
	int mGalleryItemBackground;

	public ActivityHomeImageAdapter(Context c) {
		this.context = c;
		try {
			defaultImage = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.default_movie_post);
			// Rounds the default poster's corners with a radius of 10 before it is used as the
			// placeholder.
			defaultImage = ImageUtil.getRoundedCornerBitmap(defaultImage, 10);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
		// Reads the first attribute of the Gallery1 styleable, and the TypedArray is recycled
		// right after reading it.
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
	}

	public void setImageAdapter(List<String> imageUrls) {
		// Keeps the caller's list object itself, which must be non-empty before the Gallery asks
		// for a view.
		this.imageUrls = imageUrls;
	}

	/**
	 * Recycles the default image and sets it to null, so after this call any URL missing from
	 * imagesBitmap shows no bitmap; imagesBitmap itself is left untouched.
	 */
	public void clear() {
		imagesCache.clear();
		try {
			if (defaultImage != null && !defaultImage.isRecycled()) {
				defaultImage.recycle();
				defaultImage = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the Gallery behave as if it never ends; real items come from the
		// modulo in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is never reused.
		ImageView i = new ImageView(context);
		// 循环取图片，未加载的使用默认图片
		String imageUrl = imageUrls.get(position % imageUrls.size());
		Bitmap mBitmap = imagesBitmap.get(imageUrl);
		if (mBitmap == null) {
			mBitmap = defaultImage;
		}
		i.setImageBitmap(mBitmap);
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.FIT_XY);
		i.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return i;
	}

}
