/*
 * Lists three member-benefit entries, a mileage search between cities, a member manual and the
 * shop, and starts the matching activity when one is tapped. The back button closes the screen
 * through exit(). Umeng session tracking resumes and pauses with the activity.
 */
package com.ralrolio.zyh.ui.rights;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.umeng.analytics.MobclickAgent;

/**
 * 会员权益：城市间里程查询、会员手册、商城
 */
public class MyRightsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rights);
		findViewById(R.id.ib_left).setOnClickListener(onClick);
		findViewById(R.id.rl_city_to_city_search).setOnClickListener(onClick);
		findViewById(R.id.rl_mem_manual).setOnClickListener(onClick);
		findViewById(R.id.rl_store).setOnClickListener(onClick);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	MyOnClickListener onClick = new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ib_left:
				exit();
				// Returning here keeps the back button from starting any activity.
				return;
			case R.id.rl_city_to_city_search:// 城市间里程查询
				intent.setClass(MyRightsActivity.this, MileageCalculatorActicity.class);
				break;
			case R.id.rl_mem_manual:// 会员手册
				intent.setClass(MyRightsActivity.this, HYZxandAssigneeActivity.class);
				break;
			case R.id.rl_store:// 商城
				intent.setClass(MyRightsActivity.this, NonAirHomePage.class);
				break;
			}
			// Each entry row sets only the target class, so the started activity receives no
			// extras.
			startActivity(intent);
		}
	};
}
