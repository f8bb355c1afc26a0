/*
 * Binds store results to rows from R.layout.relt_item, showing a logo, the group name and the
 * FirstchoicePromotion text, and makes each row open BrandDetailActivity for its store. Rows are
 * recycled through a holder kept in the view tag. Data comes in through setStore or the public
 * result list, which ReltActivity appends to before calling notifyDataSetChanged. The logo is
 * requested from the adapter's own ImageLoader after a shared placeholder from
 * ReltActivity.imagesCache is shown.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.tools.Statistics;
import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */
public class ReltAdapter extends BaseAdapter {
	/**
	 * Public and mutable: setStore replaces it by reference and ReltActivity appends pages to it
	 * directly.
	 */
	public List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
	private Context context;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;

	public ReltAdapter(Context context) {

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
		// Painted before the loader is called so a recycled row stops showing the previous store's
		// logo; the bitmap comes from ReltActivity's static cache.
		Bitmap bitmap = ReltActivity.imagesCache.get("image_photo");//先显示默认占位图
		holer.image.setImageBitmap(bitmap);
		if (!mBusy) {
			mImageLoader.DisplayImage(image_url, holer.image, false);
		} else {
			mImageLoader.DisplayImage(image_url, holer.image, true);
		}
		holer.text_name.setText(store.getGroupName());
		holer.text_address.setText(store.getFirstchoicePromotion());
		// Set on every bind because the listener captures this position's store; a recycled row
		// would otherwise open the store it showed before.
		holer.relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BrandDetailActivity.class);
				intent.putExtra("shopGroupId", store.getShopGroupId());
				intent.putExtra("url",store.getLogo());
				intent.putExtra("module", Statistics.STORE_ID);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHoler {
		ImageView image;
		TextView text_name;
		TextView text_address;
		LinearLayout relative;
	}


}
