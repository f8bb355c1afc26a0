/*
 * Backs the history dropdown of a login form. Each row shows a stored user as a masked card number
 * when loginType is 2, otherwise as the phone number. Clicks on the row text and on the delete
 * icon are not handled here. They are sent to the owner's Handler as messages whose Bundle holds
 * the row index and the loginType.
 */
package com.ralrolio.zyh.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.tools.StringUtils;

import java.util.List;

/**
 * 登录下拉框中的历史账号：点击行选择(what=1)，点击删除图标删除(what=2)
 */
public class OptionsAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	private List<Users> list;
	/** 1 手机号登录，2 卡号登录 */
	private int loginType;

	public OptionsAdapter(Context context, Handler handler, List<Users> list, int loginType) {
		this.context = context;
		this.handler = handler;
		this.list = list;
		this.loginType = loginType;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows reuse convertView with the ViewHolder kept in its tag; the listeners are set again
		// on every call because a recycled row may now show a different position.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.delImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Users user = list.get(position);
		holder.textView.setText(loginType == 2 ? StringUtils.replaceCard(user.getCardNum()) : user.getPhone());
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * Example: tapping the delete icon of row 3 on the card form sends what=2 with delIndex=3 and
	 * loginType=2.
	 */
	private void send(int what, String key, int index) {
		Message msg = new Message();
		msg.what = what;
		Bundle data = new Bundle();
		data.putInt(key, index);
		data.putInt("loginType", loginType);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
