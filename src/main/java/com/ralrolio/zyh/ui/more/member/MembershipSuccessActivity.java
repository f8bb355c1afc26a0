/*
 * Shows a registration success screen for the membership number passed in the cardNum extra.
 * onCreate reads the extra, binds the views and then calls showView. showView hides the prompt
 * title and fills in the title, the card line and the prompt text. The submit button and the
 * hardware back key act the same way: both open DirectMembershipActivity and then call exit().
 */
package com.ralrolio.zyh.ui.more.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.login.ThreadTools;

/**
 * <p>Description 注册成功</p>
 */
public class MembershipSuccessActivity extends BaseActivity{
	
	private ThreadTools netTools = null;
	private ResultMsg resultMsg;
	private Button mSubmit;
	private TextView mTitle,mPrompt_card,mPrompt_content,mPrompt_title;
	private String cardNum;
	/**
	 * This is the intent extra key that onCreate reads for the membership number, so callers must
	 * use the same key.
	 */
	public static final String  CARDNUM= "cardNum";	// 会员号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_success);
		
		cardNum = getIntent().getStringExtra(CARDNUM);
		findViewById();
		
		netTools = new ThreadTools();
		showView(cardNum);
	}
	
	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void findViewById(){
		mTitle = (TextView)findViewById(R.id.title);
		mPrompt_title = (TextView)findViewById(R.id.prompt_title);
		mPrompt_card = (TextView)findViewById(R.id.prompt_card);
		mPrompt_content = (TextView)findViewById(R.id.prompt_content);
		mSubmit = (Button)findViewById(R.id.submit);
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MembershipSuccessActivity.this, DirectMembershipActivity.class);
				MembershipSuccessActivity.this.startActivity(intent);
				MembershipSuccessActivity.this.exit();
			}
		});
	}

	/**
	 * Must run after findViewById, because it writes to the view fields that method fills.
	 */
	private void showView(String cardNum){
		mPrompt_title.setVisibility(View.GONE);
		mTitle.setText(getResources().getString(R.string.registration_succeed));
		mPrompt_card.setText(toString(R.string.membership_no,cardNum));
		mPrompt_content.setText(R.string.registration_succeed_prompt);
		
	}
	
	/**
	 * Formats the string resource id with cards as its only argument. For example, a pattern of
	 * "No. %s" with "123" gives "No. 123", and a null cards with %s is written as the text null.
	 */
	public String toString(int id,String cards){
		String test = String.format(getResources().getString(id),cards);
		return test;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, returning true, and goes where the submit button goes; every other key
		// returns false without calling the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.setClass(MembershipSuccessActivity.this, DirectMembershipActivity.class);
			startActivity(intent);
			exit();
			return true;
		}
		return false;
	}
	
}
