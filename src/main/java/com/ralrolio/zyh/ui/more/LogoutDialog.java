/*
 * Logout confirmation dialog. On confirm it clears the session, closes all activities, opens the
 * login screen and stores logout=false in the "register" preferences; cancel only closes the
 * dialog.
 */
package com.ralrolio.zyh.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.LogoffApp;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.login.LoginMain;

public class LogoutDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button confirm_bt, cancel_bt;
	private SharedPreferences mBaseSettings;

	public LogoutDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.app_logout_dialog);
		this.context = context;
		mBaseSettings = context.getSharedPreferences("register",Activity.MODE_PRIVATE);
		Window window = getWindow();
		// The context must be an Activity here and a BaseActivity in onClick, or the casts throw.
		WindowManager m = ((Activity) this.context)
				.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is 90% of the display width; for example, a 1080 px wide screen gives 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		window.setAttributes(p); // 设置生效
		confirm_bt = (Button) findViewById(R.id.confirm_bt);
		cancel_bt = (Button) findViewById(R.id.cancel_bt);
		confirm_bt.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_bt:
			LogoffApp.cancel(context);
			((BaseActivity)context).finishAllActivity();
			Intent intent = new Intent(context, LoginMain.class);
			context.startActivity(intent);
			mBaseSettings.edit().putBoolean("logout", false)
			.commit();
			cancel();
			break;
		case R.id.cancel_bt:
			cancel();
			break;
		}
	}

}
