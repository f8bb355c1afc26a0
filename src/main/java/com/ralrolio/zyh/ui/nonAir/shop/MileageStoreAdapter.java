/*
 * Fills list rows from R.layout.relt_item with store results, showing each logo, group name and
 * PromotionKmTitle. Rows are reused through a holder kept in the view tag, so the findViewById
 * lookups happen once per inflated row. setStore swaps the backing list without notifying the list
 * view, so the caller has to refresh it. Each bind shows the placeholder from
 * StoreActivity.imagesCache and then passes the logo URL and the setFlagBuysy flag to the
 * adapter's ImageLoader.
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

public class MileageStoreAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public, so callers can read or add to it; setStore replaces it by reference rather than
	 * copying.
	 */
	public List<StoreList.StoreResult> result = new ArrayList<StoreList.StoreResult>();
	private ImageLoader mImageLoader;
	private boolean mBusy = false;
	public MileageStoreAdapter(Context context)
	{
		
		this.context = context;
		mImageLoader = new ImageLoader(context);
	}
	
	public void setStore(List<StoreList.StoreResult> result)
	{
		this.result = result;
	}
	
	/**
	 * Only stored here; it affects rows bound by later getView calls.
	 */
	public void setFlagBuysy(boolean bl)
	{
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
	public ImageLoader getImageLoader()
	{
		return mImageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if(convertView == null)
		{
			holer = new ViewHoler();
			convertView = View.inflate(context, R.layout.relt_item, null);
			holer.image = (ImageView)convertView.findViewById(R.id.image_logn);
			holer.text_name = (TextView)convertView.findViewById(R.id.Text_name);
			holer.text_address = (TextView)convertView.findViewById(R.id.Text_wei);
			holer.relative = (LinearLayout)convertView.findViewById(R.id.relative_one);
			convertView.setTag(holer);
		}
		else
		{
			
			holer = (ViewHoler)convertView.getTag();
		}
		final StoreList.StoreResult store = result.get(position);
		String image_url = store.getLogo();
		// Painted first so a reused row no longer shows the logo of the store it held before.
		Bitmap bitmap = StoreActivity.imagesCache.get("image_photo");//先显示默认占位图
		holer.image.setImageBitmap(bitmap);
		if(!mBusy)
		{
			mImageLoader.DisplayImage(image_url,holer.image,false);
		}
		else {
			mImageLoader.DisplayImage(image_url,holer.image,true);
		}
		holer.text_name.setText(store.getGroupName());
		holer.text_address.setText(store.getPromotionKmTitle());
		return convertView;
	}
 static class ViewHoler
{
	ImageView image;
	TextView text_name;
	TextView text_address;
	LinearLayout relative;
}
}
