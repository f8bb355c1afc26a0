/*
 * Clears the stored unlock pattern once the user re-enters the card password saved in the "mima"
 * preferences, then opens the pattern creation screen and exits. Input goes through a NumberKey
 * key listener, and both buttons share one click listener.
 */
package com.ralrolio.zyh.ui.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

/**
 * 忘记手势密码：验证登录密码后清除当前会员卡的手势密码，重新创建
 */
public class ForgetGestureActivity extends BaseActivity {

	private EditText mPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_gesture);
		mPassword = (EditText) findViewById(R.id.password_dialog_edit);
		mPassword.setKeyListener(new NumberKey());
		((Button) findViewById(R.id.back)).setOnClickListener(onClick);
		((Button) findViewById(R.id.password_edit_confirm)).setOnClickListener(onClick);
	}

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				exit();
				break;
			case R.id.password_edit_confirm:
				// An empty stored password counts as a failure, so no entry can pass when no
				// password is saved.
				String mima = getSharedPreferences("mima", 0).getString("cardpassword", "");
				if (mima.equals("") || !mima.equals(mPassword.getText().toString())) {
					ZYHThoast.notify(ForgetGestureActivity.this, R.string.gesture_old_password_error);
					break;
				}
				// Removing the key makes CreateGesturePasswordActivity start in create mode,
				// because it only checks an old pattern when one is stored.
				getSharedPreferences("gesture", 0).edit().remove(LockSetting.GESTURE_KEY).commit();
				startActivity(new Intent(ForgetGestureActivity.this, CreateGesturePasswordActivity.class));
				exit();
				break;
			}
		}
	};
}
