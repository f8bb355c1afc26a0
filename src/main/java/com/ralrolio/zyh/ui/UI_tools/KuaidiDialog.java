/*
 * Dialog that greets the member by name and shows the given address text unchanged. Tapping the
 * button layout dismisses it.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 注册成功后的快递提示：会员姓名和服务器给出的快递说明
 */
public class KuaidiDialog extends Dialog {

	public KuaidiDialog(Context context, String name, String address) {
		super(context, R.style.dialog);
		setContentView(R.layout.kuaidi_dialog);
		((TextView) findViewById(R.id.kuaidi_dialog_title)).setText("尊敬的" + name);
		((TextView) findViewById(R.id.kuaidi_dialog_content)).setText(address);
		findViewById(R.id.kuaidi_check_buttonLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
