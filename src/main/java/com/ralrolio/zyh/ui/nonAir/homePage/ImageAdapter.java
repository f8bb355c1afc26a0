package com.ralrolio.zyh.ui.nonAir.homePage;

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

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @discription 首页的Gallery控件的适配器，首页轮播图片的适配器
 */
public class ImageAdapter extends BaseAdapter{
	public static final BaseAdapter Adapter = null;
	/**
	 * 网络图片缓存，从网络下载图片时加载到内存中
	 */
	// 创建一个使用软引用存储 Bitmap 的 HashMap缓存
    // key:图片的Url value:图片的Bitmap
    public HashMap<String, SoftReference<Bitmap>> imagesCache = null;
    /**
     * 默认图片
     */
    Bitmap defaultImage = null;
    /**
     * 默认风格图片
     */
    int mGalleryItemBackground;
    private List<String> imageUrls = new ArrayList<String>();
    private Context context;
	/**
	 *@discription 重写构建方法
	 * @param context
	 */
	public ImageAdapter(Context context) {
		super();
		// Keyed by image URL. This adapter only reads the cache; entries are put in by the caller
		// through the public field.
		imagesCache = new HashMap<String, SoftReference<Bitmap>>();
		this.context = context;
		//加载或创建默认的图片,默认图片
		try {
			defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_movie_post);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		//获取styleable Gallery1风格图片引用
		//context.obtainStyledAttributes返回 TypedArray 可检索风格数组的值 
		TypedArray typedArray = context.obtainStyledAttributes(R.styleable.Gallery1);
		//getResourceId:Retrieve the resource identifier for the attribute at index
		mGalleryItemBackground = typedArray.getResourceId(0, 0);
		//Give back a previously retrieved typedArray for later re-use.
		// 为以后重用而返回之前检索到的 TypedArray
		typedArray.recycle();
	}
	/**
	 * @discription:通过setImageAdapter(List<String> images)方法可以设置图片的url地址。
	 * @param imageUrls
	 */
	public void setImageAdapter(List<String> imageUrls){
		// Stored by reference, not copied. Null is accepted and makes getView return an empty view.
		this.imageUrls = imageUrls ;
	}
	/**
	 * @discription 用例imagesCache的clear()方法清空缓存，defaultImage是从本地读到的默认图片，在此把它defaultImage.recycle()来释放内存。
	 */
	public void clear(){
		imagesCache.clear();
		try {
			//defaultImage.recycle()和defaultImage=null也是处理内存相关的代码。
			if ((defaultImage != null) && (!defaultImage.isRecycled())){
				defaultImage.recycle();
				defaultImage = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		//返回Integer.MAX_VALUE以实现循环轮播
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The item is the raw position, not a URL; the URL index is derived in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap galleryImg = null;
		ImageView imageView = new ImageView(context);
		if (null !=imageUrls && imageUrls.size()>0) {
			// The position is folded onto the real list, e.g. with 5 URLs position 12 shows image
			// 2.
			SoftReference<Bitmap> sfr = imagesCache.get(imageUrls.get(position % imageUrls.size()));
			if (null != sfr) {
				galleryImg = sfr.get();
			}
			// A missing entry or a reclaimed soft reference falls back to the default image, which
			// is null after clear().
			if (null == galleryImg) {
				galleryImg = defaultImage;
			}
			imageView.setImageBitmap(galleryImg);
			imageView.setAdjustViewBounds(true);
			//拉伸图片填满整个视图
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			//约束视图在其父视图的方式,指定要用于放置此视图的布局参数
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		}
		return imageView;
	}

}
