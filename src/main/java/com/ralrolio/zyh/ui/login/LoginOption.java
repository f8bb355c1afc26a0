/*
 * Dialog that lists the given users by masked card number and hands the tapped user to the
 * registered OnLoginOptionListener. Touching outside the dialog does not cancel it.
 */
package com.ralrolio.zyh.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.Users;
import com.ralrolio.zyh.tools.StringUtils;

import java.util.List;

/**
 * 外部调用登录时选择用哪张会员卡登录
 */
public class LoginOption extends Dialog {

	private OnLoginOptionListener loginOptionListener;

	public interface OnLoginOptionListener {
		public void user(Users user);
	}

	public LoginOption(Context context, final List<Users> list) {
		super(context, R.style.dialog);
		setContentView(R.layout.login_option);
		setCanceledOnTouchOutside(false);
		ListView listView = (ListView) findViewById(R.id.options_list);
		// A plain ArrayAdapter would show each Users through toString; getView overwrites that
		// text with StringUtils.replaceCard applied to the card number of the same position.
		listView.setAdapter(new ArrayAdapter<Users>(context, R.layout.login_option_item, R.id.account_item_text, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.account_item_text)).setText(StringUtils.replaceCard(list.get(position).getCardNum()));
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the callback runs; when no listener is set, a tap only
				// closes the dialog.
				dismiss();
				if (loginOptionListener != null) {
					loginOptionListener.user(list.get(position));
				}
			}
		});
	}

	public void setOnLoginOptionListener(OnLoginOptionListener loginOptionListener) {
		this.loginOptionListener = loginOptionListener;
	}
}
