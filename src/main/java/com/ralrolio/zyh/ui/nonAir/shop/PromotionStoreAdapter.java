/*
 * Adapts store results into rows from R.layout.relt_item that show a logo, the group name and the
 * PromotionTitle. The holder stored in each inflated view's tag lets recycled rows skip the
 * findViewById lookups. New data arrives via setStore, which only swaps the list reference and
 * leaves the refresh to the caller. For every bind the row first gets the placeholder bitmap from
 * StoreActivity.imagesCache, then the ImageLoader receives the logo URL together with the flag set
 * by setFlagBuysy.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.StoreList;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销商家商家列表
 */
public class PromotionStoreAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Exposed publicly and mutable; setStore assigns the caller's list itself, not a copy.
	 */
	public List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
	private ImageLoader mImageLoader;
	private boolean mBusy = false;

	public PromotionStoreAdapter(Context context) {

		this.context = context;
		mImageLoader = new ImageLoader(context);
	}

	public void setStore(List<StoreList.StoreResult> result) {
		this.result = result;
	}

	public void setFlagBuysy(boolean bl) {
		mBusy = bl;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items shift.
		return position;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = View.inflate(context, R.layout.relt_item, null);
			holer.image = (ImageView) convertView.findViewById(R.id.image_logn);
			holer.text_name = (TextView) convertView.findViewById(R.id.Text_name);
			holer.text_address = (TextView) convertView.findViewById(R.id.Text_wei);
			holer.relative = (LinearLayout) convertView.findViewById(R.id.relative_one);
			convertView.setTag(holer);
		} else {

			holer = (ViewHoler) convertView.getTag();
		}
		final StoreList.StoreResult store = result.get(position);
		String image_url = store.getLogo();
		// Resets the image before loading so a recycled row never keeps the previous store's logo.
		Bitmap bitmap = StoreActivity.imagesCache.get("image_photo");//先显示默认占位图
		holer.image.setImageBitmap(bitmap);
		if (!mBusy) {
			mImageLoader.DisplayImage(image_url, holer.image, false);
		} else {
			mImageLoader.DisplayImage(image_url, holer.image, true);
		}
		holer.text_name.setText(store.getGroupName());
		holer.text_address.setText(store.getPromotionTitle());
		return convertView;
	}

	static class ViewHoler {
		ImageView image;
		TextView text_name;
		TextView text_address;
		LinearLayout relative;
	}
}
