/*
 * Shows a menu for adding members and sends each tap to the next screen. onCreate reads the
 * DivisionId extra into a field before it wires the click listeners. That lets onClick pass the
 * value on to DirectMembershipActivity. The password row opens ModifyRecommendedPassword with no
 * extras, and back calls exit().
 */
package com.ralrolio.zyh.ui.more.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.modifypassword.ModifyRecommendedPassword;

public class AddMemberActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RelativeLayout mDirect_membership;
	private Button mPassword;
	private ImageButton mBack;
	
	
	/**
	 * Comes from the launching intent's DivisionId extra and is null if the caller left it out; it
	 * is passed on unchanged.
	 */
	private String divisionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_member);
		divisionId = getIntent().getStringExtra("DivisionId");
		findViewById();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	/**
	 * Looks up the three views and registers this activity as their one click listener, so onClick
	 * has to switch on the view id.
	 */
	private void findViewById() {
		mDirect_membership = (RelativeLayout) findViewById(R.id.direct_membership_layout);
		mPassword = (Button) findViewById(R.id.password);
		mBack = (ImageButton) findViewById(R.id.back);

		mDirect_membership.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is built on every click, but the back branch never uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.direct_membership_layout:
			intent.setClass(AddMemberActivity.this, DirectMembershipActivity.class);
			intent.putExtra("DivisionId", divisionId);
			startActivity(intent);
			break;
			
		case R.id.back:
			exit();
			break;
			
		case R.id.password:
			intent.setClass(AddMemberActivity.this, ModifyRecommendedPassword.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
