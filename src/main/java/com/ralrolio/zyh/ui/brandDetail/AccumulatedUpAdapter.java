/*
 * Lists promotions, each row showing a title, an optional reward standard, optional accumulation
 * conditions and a validity period. Empty sections are hidden. Link spans in the two text sections
 * are swapped for MyURLSpan, so a tap opens the dialer, a mail app or the in-app BrandWeb page
 * depending on the URL. updateListView replaces the whole list and triggers a redraw.
 */
package com.ralrolio.zyh.ui.brandDetail;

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

import java.util.List;

/**
 * 品牌详情的累计加里程列表适配器
 */
public class AccumulatedUpAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<Promotions> list = null;

	public AccumulatedUpAdapter(Context mContext, List<Promotions> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 更新数据
	 */
	public void updateListView(List<Promotions> list) {
		// Replaces the list reference, then notifyDataSetChanged makes the attached list view
		// query the count and rows again.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, both at construction and when passed to updateListView.
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.brand_accumulated_mileage_up_item, null);
			viewHolder.ll_valid = (LinearLayout) view.findViewById(R.id.ll_valid);
			viewHolder.ll_reward = (LinearLayout) view.findViewById(R.id.ll_reward);
			viewHolder.ll_cumulatived = (LinearLayout) view.findViewById(R.id.ll_cumulatived);
			viewHolder.tv_accumulated_title = (TextView) view.findViewById(R.id.tv_accumulated_title);
			viewHolder.tv_reward_standard = (TextView) view.findViewById(R.id.tv_reward_standard);
			viewHolder.tv_cumulatived_detailed = (TextView) view.findViewById(R.id.tv_cumulatived_detailed);
			viewHolder.tv_accumulated_time = (TextView) view.findViewById(R.id.tv_accumulated_time);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Promotions item = list.get(position);
		viewHolder.tv_accumulated_title.setText(item.getPromotionTitle());
		// Each section sets its visibility in both branches so a recycled row does not keep a
		// section shown or hidden from its previous item. GONE also removes the section's space.
		if (!item.getIncentiveStandard().equals("")) {
			viewHolder.tv_reward_standard.setText(item.getIncentiveStandard());
			// Runs after setText and only rewrites the text when getText returns a Spannable;
			// otherwise the text stays as set.
			TextURLSpan(viewHolder.tv_reward_standard);
			viewHolder.ll_reward.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_reward.setVisibility(View.GONE);
		}
		if (!item.getAccumulationConditions().equals("")) {
			viewHolder.tv_cumulatived_detailed.setText(item.getAccumulationConditions());
			TextURLSpan(viewHolder.tv_cumulatived_detailed);
			viewHolder.ll_cumulatived.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ll_cumulatived.setVisibility(View.GONE);
		}
		// With both dates present, each is cut to its first 10 characters when longer, so a
		// 19-character value keeps only its first 10. The two are then joined with "至".
		if (!item.getValidStart().equals("") && !item.getValidEnd().equals("")) {
			viewHolder.ll_valid.setVisibility(View.VISIBLE);
			String ValidStart = item.getValidStart();
			String ValidEnd = item.getValidEnd();
			if (ValidStart.length() >= 10) {
				ValidStart = ValidStart.substring(0, 10);
			}
			if (ValidEnd.length() >= 10) {
				ValidEnd = ValidEnd.substring(0, 10);
			}
			viewHolder.tv_accumulated_time.setText(ValidStart + "至" + ValidEnd);
		} else if (item.getValidStart().equals("") && item.getValidEnd().equals("")) {
			viewHolder.ll_valid.setVisibility(View.GONE);
		} else {
			// With one side missing, a missing start gives "即日起至" followed by the end, and a
			// missing end gives the start followed by "起".
			viewHolder.ll_valid.setVisibility(View.VISIBLE);
			String ValidStart = "";
			if (item.getValidStart().equals("")) {
				ValidStart = "即日起至";
			} else {
				ValidStart = item.getValidStart();
				if (ValidStart.length() >= 10) {
					ValidStart = ValidStart.substring(0, 10);
				}
			}
			String ValidEnd = "";
			if (item.getValidEnd().equals("")) {
				ValidEnd = "起";
			} else {
				ValidEnd = item.getValidEnd();
				if (ValidEnd.length() >= 10) {
					ValidEnd = ValidEnd.substring(0, 10);
				}
			}
			viewHolder.tv_accumulated_time.setText(ValidStart + ValidEnd);
		}
		return view;
	}

	static class ViewHolder {
		LinearLayout ll_valid;
		LinearLayout ll_reward;
		LinearLayout ll_cumulatived;
		TextView tv_accumulated_title;
		TextView tv_reward_standard;
		TextView tv_cumulatived_detailed;
		TextView tv_accumulated_time;
	}

	/**
	 * 设置文字超连接
	 */
	private void TextURLSpan(TextView detail) {
		// Without LinkMovementMethod, the TextView would not pass taps on to clickable spans.
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = detail.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) detail.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// The text is copied and every span is cleared; only the URL ranges are re-added as
			// MyURLSpan, so any other span types in the text are dropped.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans

			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				// Each new span covers exactly the range of the URLSpan it replaces.
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			detail.setText(style);
		}
	}

	/**
	 * 超连接
	 */
	private class MyURLSpan extends ClickableSpan {

		/**
		 * Target taken from the replaced URLSpan; it decides which screen the click opens.
		 */
		private String mUrl;

		MyURLSpan(String url) {

			mUrl = url;

		}

		@Override
		public void onClick(View widget) {

			// A null URL makes the click do nothing. Any exception while starting the activity is
			// printed and not rethrown, so a failed launch leaves the list as it was.
			if (mUrl != null) {

				try {

					// contains matches the scheme text anywhere in the string, and "tel:" is
					// checked before "mailto:".
					if (mUrl.contains("tel:")) {
						Intent it = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse(mUrl);
						it.setData(data);
						// FLAG_ACTIVITY_NEW_TASK is set only on the dial intent; the mail and
						// BrandWeb intents are started without it.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(it);
					} else if (mUrl.contains("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(mUrl));
						mContext.startActivity(intent);
					} else {
						// Any URL that is neither a phone nor a mail link is opened in BrandWeb,
						// passed as the "url" extra.
						Intent i = new Intent();
						i.setClass(mContext, BrandWeb.class);
						i.putExtra("url", mUrl);
						mContext.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}

}
