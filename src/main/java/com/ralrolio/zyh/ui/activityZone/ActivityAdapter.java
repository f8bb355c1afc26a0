/*
 * Feeds a list view with activity entries, inflating one row per ActivityHomeResult that shows its
 * logo, title and formatted start time. Callers replace the list with setStore and toggle the busy
 * flag with setFlagBuysy. getView forwards that flag to the ImageLoader, which the adapter creates
 * itself and exposes through getImageLoader.
 */
package com.ralrolio.zyh.ui.activityZone;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.ActivityHomeBean;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.nonAir.shop.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	/**
	 * The count and the rows read this list directly, so it must not be null when the list view
	 * asks for them.
	 */
	public List<ActivityHomeBean.ActivityHomeResult> result = new ArrayList<ActivityHomeBean.ActivityHomeResult>();
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	private Context context;

	public void setStore(List<ActivityHomeBean.ActivityHomeResult> result) {
		this.result = result;
	}

	public void setFlagBuysy(boolean b) {
		this.mBusy = b;
	}

	public ActivityAdapter(Context context) {
		this.context = context;
		mImageLoader = new ImageLoader(context);
	}

	public int getCount() {
		return result.size();
	}

	public Object getItem(int position) {
		return result.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	static class ViewHoler {
		ImageView image;
		TextView text_name;
		TextView text_address;
		LinearLayout relative;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		// Rows are recycled: a new row caches its four views in a ViewHoler tag, and a reused row
		// takes them back from the tag instead of looking them up again.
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
		ActivityHomeBean.ActivityHomeResult store = result.get(position);
		String image_url = store.getLogoImg();
		// Sets the image cached under "image_photo" in ActivityHome.imagesCache first, so a
		// recycled row does not keep the previous entry's logo before the loader is asked for this
		// entry's one.
		Bitmap bitmap = ActivityHome.imagesCache.get("image_photo").get();
		holer.image.setImageBitmap(bitmap);
		if (!mBusy) {
			mImageLoader.DisplayImage(image_url, holer.image, false);
		} else {
			mImageLoader.DisplayImage(image_url, holer.image, true);
		}
		holer.text_name.setText(store.getTitle());
		// The start time goes through DateConvert.transferDate and is shown after the
		// activity-time label.
		long time = store.getStartTime();
		String date = DateConvert.transferDate(time);
		holer.text_address.setText("活动时间:" + date);
		return convertView;
	}
}
