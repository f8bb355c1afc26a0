/*
 * Supplies the activity_weibo layout through IntroductionActivity's layout() hook and adds nothing
 * else.
 */
package com.ralrolio.zyh.ui.more;

import com.ralrolio.zyh.R;

/**
 * 关注微博
 * 
 */
public class WeiBoActivity extends IntroductionActivity {

	@Override
	protected int layout() {
		return R.layout.activity_weibo;
	}
}
