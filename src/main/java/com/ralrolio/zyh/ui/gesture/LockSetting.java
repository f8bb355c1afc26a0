/*
 * Guide screen with a back button and a button that opens CreateGesturePasswordActivity and then
 * closes this screen. Its static GESTURE_KEY is the key the pattern screens use to read, save and
 * remove the pattern in the "gesture" preferences.
 */
package com.ralrolio.zyh.ui.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;

/**
 * 手势密码引导界面：当前会员卡还没有手势密码时显示，引导用户创建
 */
public class LockSetting extends BaseActivity {

	/** 手势密码在"gesture"配置中的键，即当前会员卡号 */
	public static String GESTURE_KEY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_guide);
		Button back = (Button) findViewById(R.id.back);
		Button create = (Button) findViewById(R.id.gesturepwd_guide_btn);
		back.setOnClickListener(onClick);
		create.setOnClickListener(onClick);
	}

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				exit();
				// Back slides this screen out toward the bottom; the create path exits without
				// this animation.
				overridePendingTransition(R.anim.to_static, R.anim.out_to_buttom);
				break;
			case R.id.gesturepwd_guide_btn:
				startActivity(new Intent(LockSetting.this, CreateGesturePasswordActivity.class));
				exit();
				break;
			}
		}
	};
}
