/*
 * Shows the activity_cooperation layout through IntroductionActivity's layout hook.
 */
package com.ralrolio.zyh.ui.more;

import com.ralrolio.zyh.R;

/**
 * 商务合作
 * 
 */
public class CooperationActivity extends IntroductionActivity {

	@Override
	protected int layout() {
		return R.layout.activity_cooperation;
	}
}
