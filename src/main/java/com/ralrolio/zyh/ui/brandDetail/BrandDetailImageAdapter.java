/*
 * Feeds a Gallery with rounded-corner images taken from bitmaps that the caller caches in
 * imagesBitmap, keyed by URL, while setImageAdapter sets the order of the URLs. The item count is
 * set as high as possible and each position is wrapped modulo the URL count, so the gallery cycles
 * through the images with no end.
 */
package com.ralrolio.zyh.ui.brandDetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ui.UI_tools.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandDetailImageAdapter extends BaseAdapter {
	public static final BaseAdapter Adapter = null;
	public HashMap<String, Bitmap> imagesBitmap = null;
	private Context context;
	int mGalleryItemBackground;
	private List<String> imageUrls = new ArrayList<String>();

	public BrandDetailImageAdapter(Context c) {
		imagesBitmap = new HashMap<String, Bitmap>();
		context = c;
		TypedArray a = context.obtainStyledAttributes(R.styleable.Gallery1);
		mGalleryItemBackground = a.getResourceId(0, 0);
		a.recycle();
	}

	public void setImageAdapter(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE; getView wraps each position back onto the URL list.
		return 2147483647;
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
		View contentView = convertView;
		ImageView i;
		try {

			// A new ImageView is built on every call; convertView is not reused.
			i = new ImageView(context);
			contentView = i;

			// With 3 URLs, position 7 shows URL 1. An empty URL list makes the modulo throw
			// ArithmeticException, which is caught, and convertView is returned.
			Bitmap b = imagesBitmap.get(imageUrls.get(position%imageUrls.size()));
			// A URL with no cached bitmap falls back to the "background_non_load" entry when that
			// entry is cached.
			if (b == null && imagesBitmap.get("background_non_load") != null)
				b = imagesBitmap.get("background_non_load");
			b = ImageUtil.getRoundedCornerBitmap(b, 10);
			i.setImageBitmap(b);
			// 可根据情况进行剪切
			i.setAdjustViewBounds(true);
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
			contentView = convertView;
		}
		return contentView;
	}

}
