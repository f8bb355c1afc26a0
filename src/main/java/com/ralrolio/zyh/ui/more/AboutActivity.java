package com.ralrolio.zyh.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.PhoneInfo;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity {
	private ImageButton ib_left;
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// 显示当前版本
		tv_version.setText(String.format(getResources().getString(R.string.about_version_code_info),
				PhoneInfo.getAppVersionCode(this)));
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}
}
