/*
 * Base info screen. onCreate inflates whatever layout() returns, so a subclass changes only that
 * method, and it wires the ib_left button to exit. Resume and pause report to MobclickAgent, and
 * CheckResourcesRecovery is called on resume and on stop.
 */
package com.ralrolio.zyh.ui.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能介绍
 * 
 */
public class IntroductionActivity extends BaseActivity {
	private ImageButton ib_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById runs right after this, so any layout returned by layout() must contain a
		// view with id ib_left.
		setContentView(layout());
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	/** The page this info screen shows. */
	protected int layout() {
		return R.layout.activity_introduction;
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
