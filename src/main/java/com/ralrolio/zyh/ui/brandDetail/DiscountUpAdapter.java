/*
 * Binds a list of Promotions to ListView rows. getView inflates a row only when no recycled view
 * is offered, caches its child views in a ViewHolder kept as the row's tag, and fills in the
 * title, incentive text, conditions and validity period, hiding each section whose source text is
 * empty. Incentive and condition texts pass through TextURLSpan, which replaces each URLSpan with
 * a MyURLSpan so that a tapped link dials, opens a mail app or opens BrandWeb. updateListView
 * swaps the backing list and asks the list to redraw.
 */
package com.ralrolio.zyh.ui.brandDetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.brandDetail.Promotions;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠专享/权益适配器
 */
public class DiscountUpAdapter extends BaseAdapter {
	
	/** The mContext. */
	private Context mContext; 
	/** The list. */
	private List<Promotions> list = new ArrayList<Promotions>();

	/**
	 * Instantiates a new discount up adapter.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            优惠专享 /权益列表
	 */
	public DiscountUpAdapter(Context context, List<Promotions> list) {
		super();
		this.mContext = context;
		// The caller's list is kept by reference, not copied, and must not be null because
		// getCount calls size() on it.
		this.list = list;
	}

	/**
	 * Update list view.
	 * 
	 * @param list
	 *            优惠专享 /权益列表
	 */
	public void updateListView(List<Promotions> list){
		// notifyDataSetChanged makes the ListView call getCount and getView again, now against the
		// new list.
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		return this.list.size();
	}

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to a promotion when the list
        // changes.
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// When a recycled row is passed in, the holder stored in its tag is reused, which avoids
		// repeating the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the row root's layout_* attributes are not resolved against the
			// list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_enjoy_privileges_up_item, null);
			holder.tv_discount_title = (TextView)convertView.findViewById(R.id.tv_discount_title);
			holder.tv_preferential = (TextView)convertView.findViewById(R.id.tv_preferential);
			holder.tv_terms = (TextView)convertView.findViewById(R.id.tv_terms);
			holder.ll_preferential = (LinearLayout)convertView.findViewById(R.id.ll_preferential);
			holder.ll_terms = (LinearLayout)convertView.findViewById(R.id.ll_terms);
			holder.ll_valid = (LinearLayout)convertView.findViewById(R.id.ll_valid);
			holder.tv_discount_time = (TextView)convertView.findViewById(R.id.tv_discount_time);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		// Each section below sets its visibility in both branches because a recycled row may still
		// show a section from the promotion it displayed before.
		Promotions pronotions = list.get(position);
		holder.tv_discount_title.setText(pronotions.getPromotionTitle());
		// The getters are called with equals(""), so these fields must be non-null, and an empty
		// string hides the section.
		if (!pronotions.getIncentiveStandard().equals("")) {
			holder.tv_preferential.setText(pronotions.getIncentiveStandard());
			TextURLSpan(holder.tv_preferential);
			holder.ll_preferential.setVisibility(View.VISIBLE);
		}else {
			holder.ll_preferential.setVisibility(View.GONE);
		}
		
		if (!pronotions.getAccumulationConditions().equals("")) {
			holder.tv_terms.setText(pronotions.getAccumulationConditions());
			TextURLSpan(holder.tv_terms);
			holder.ll_terms.setVisibility(View.VISIBLE);
		}else {
			holder.ll_terms.setVisibility(View.GONE);
		}
		
		// With both dates present, each date longer than 10 characters is cut to its first 10 (a
		// 19-character timestamp keeps 10, an 8-character value stays whole), and the two are
		// joined with 至.
		if (!pronotions.getValidStart().equals("")&&!pronotions.getValidEnd().equals("")) {
			holder.ll_valid.setVisibility(View.VISIBLE);
			String startAcvite = pronotions.getValidStart();
			String endInvalidate = pronotions.getValidEnd();
			if (startAcvite.length()>=10) {
				startAcvite = startAcvite.substring(0, 10);
			}
			
			if (endInvalidate.length()>=10) {
				endInvalidate = endInvalidate.substring(0, 10);
			}
			holder.tv_discount_time.setText(startAcvite+"至"+endInvalidate);
		}else {
			// With exactly one date present, a missing start becomes the prefix 即日起至 before the
			// end date, and a missing end becomes the suffix 起 after the start date. With neither
			// present, the row is hidden.
			if (!pronotions.getValidStart().equals("")||!pronotions.getValidEnd().equals("")) {
				holder.ll_valid.setVisibility(View.VISIBLE);
				String START = "";
				String END = "";
				if (pronotions.getValidStart().equals("")) {
					START = "即日起至";
				}else {
					START = pronotions.getValidStart();
					if (START.length()>=10) {
						START = START.substring(0, 10);
					}
				}
				
				if (pronotions.getValidEnd().equals("")) {
					END = "起";
				}else {
					END = pronotions.getValidEnd();
					String a = pronotions.getValidEnd();
					if (a.length() >= 10) {
						a = a.substring(0,10);
						END = a;
					}
				}
				holder.tv_discount_time.setText(START+END);
			}else {
				holder.ll_valid.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views so that a recycled row finds them without searching its layout
	 * again.
	 */
	static class  ViewHolder{
		TextView tv_discount_title;
		TextView tv_preferential;
		TextView tv_terms;
		LinearLayout ll_preferential;
		LinearLayout ll_terms;
		LinearLayout ll_valid;
		TextView tv_discount_time;

	}
	
	
	/**
	 * 对TextView中的链接进行拦截跳转，跳转网址，拨打电话，发送电子邮件皆可
	 * 
	 * @param tv
	 *            进行拦截跳转的TextView
	 */
	private void TextURLSpan(TextView tv) {
		// LinkMovementMethod is set so that taps on ClickableSpans in this TextView reach their
		// onClick.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Only Spannable text can carry URLSpans, and other text is left untouched.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// The copy is stripped of every span, and each original URLSpan range is then marked
			// again with a MyURLSpan, so the default link handling is replaced instead of running
			// alongside the new one.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Chooses an action by the link text, matched with contains so the scheme may appear anywhere.
	 * A tel: link opens the dialer prefilled, a mailto: link opens a compose screen, and anything
	 * else opens BrandWeb with the link in the url extra.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			this.mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (null != mUrl) {
				if (mUrl.contains("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mUrl));
					// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when mContext is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else if (mUrl.contains("mailto:")) {
					Intent it = new Intent(Intent.ACTION_SENDTO);
					it.setData(Uri.parse(mUrl));
					try {
						mContext.startActivity(it);
					} catch (ActivityNotFoundException e) {
						// No mail client is installed; the tap does nothing.
					}
				} else {
					Intent it = new Intent();
					it.setClass(mContext, BrandWeb.class);
					it.putExtra("url", mUrl);
					mContext.startActivity(it);
				}
			}
		}
	}

}
