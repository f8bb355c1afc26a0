/*
 * Reuses IntroductionActivity's back button, analytics and lifecycle hooks with its own layout,
 * and shows the app version code formatted into the about_version_code_info string.
 */
package com.ralrolio.zyh.ui.more;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.PhoneInfo;

/**
 * 关于
 * 
 */
public class AboutActivity extends IntroductionActivity {
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// 显示当前版本
		tv_version.setText(String.format(getResources().getString(R.string.about_version_code_info),
				PhoneInfo.getAppVersionCode(this)));
	}

	@Override
	protected int layout() {
		return R.layout.activity_about;
	}
}
