/*
 * Shows the member's card face full screen with card number, name, card type and validity,
 * choosing the face by brand and level the same way CardActivity does. The end date comes from the
 * "validity" extra set by CardActivity, and user info comes from the application object. A tap on
 * the card area closes the screen, but the click listener is attached only 500 ms after onCreate.
 * onDestroy recycles the decoded face.
 */
package com.ralrolio.zyh.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.pickview.MyTextView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

public class FullScreenCardActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mCard_level;
	private ImageView mFullcard_image;
	private TextView mCard_cardNum;// 卡号
	private MyTextView mCard_Name;//姓名
	private TextView mValidity;// 有效日期
	private TextView mCodeType;// 卡类型
	
	private int incentiveLevel;// 卡会员等级
	/**
	 * End date from the intent; null when CardActivity launched this screen before its tier
	 * request succeeded.
	 */
	private String validity = null;// 有效日期
	private UserinfoBean.UserinfoResult userinfo;
	/**
	 * Face decoded by readBitMap and recycled in onDestroy.
	 */
	Bitmap bitmap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_card);
		validity = getIntent().getStringExtra("validity");
		findViewById();
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		// Without user info nothing is filled in, but the delayed close listener is still
		// attached.
		if (userinfo != null) {
			init();
		}
		// Taps in the first half second are ignored because no listener is attached yet.
		handler.sendEmptyMessageDelayed(0, 500);
		
	}

	/**
	 * Attaches the close listener; runs once, from the message posted in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCard_level.setOnClickListener(FullScreenCardActivity.this);
		};
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化实例
	 */
	private void findViewById() {

		mCard_level = (RelativeLayout) this.findViewById(R.id.fullscreen_level);
		mFullcard_image = (ImageView) this.findViewById(R.id.fullcard_image);
		mCard_cardNum = (TextView) this.findViewById(R.id.fullscreen_cardNum);
		mCard_Name = (MyTextView) this.findViewById(R.id.fullscreen_Name);
		mValidity = (TextView) findViewById(R.id.fullscreen_validity);
		mCodeType = (TextView) findViewById(R.id.fullscreen_codeType);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fullscreen_level:// 返回
			exit();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycle();
	}

	/**
	 * Same guarded recycle as CardActivity; nulling the field makes a repeated call harmless.
	 */
	private void recycle(){
		try{
		     if (bitmap != null&& !bitmap.isRecycled()) {
		    	 bitmap.recycle();
		    	 bitmap = null;
		     }
		}catch(Exception e){
			e.printStackTrace();
	}
	}
	private void init() {
		
		// Throws on a non-numeric level; unmatched brand and level combinations leave bitmap null
		// for the fallback below.
		incentiveLevel = Integer.valueOf(userinfo.getIncentiveLevel());
		String memberBrand = userinfo.getMemberBrand();
		if (memberBrand != null && !memberBrand.equals("")) {
			if (memberBrand.equals("ZH")) {
				if (incentiveLevel == 0) {
					readBitMap(this, R.drawable.card_ca0);
				} else if (incentiveLevel == 1) {
					readBitMap(this, R.drawable.card_zh1);
				} else if (incentiveLevel == 2) {
					readBitMap(this, R.drawable.card_zh2);
				} else if (incentiveLevel == 3) {
					readBitMap(this, R.drawable.card_zh3);
				} else if (incentiveLevel == 4) {
					readBitMap(this, R.drawable.card_zh4);
				} else if (incentiveLevel == 5) {
					readBitMap(this, R.drawable.card_ca5);
				}
			} else if (memberBrand.equals("NX")) {
				if (incentiveLevel == 0) {
					readBitMap(this, R.drawable.card_ca0);
				} else if (incentiveLevel == 1) {
					readBitMap(this, R.drawable.card_nx1);
				} else if (incentiveLevel == 2) {
					readBitMap(this, R.drawable.card_nx2);
				} else if (incentiveLevel == 3) {
					readBitMap(this, R.drawable.card_nx3);
				} else if (incentiveLevel == 4) {
					readBitMap(this, R.drawable.card_nx4);
				} else if (incentiveLevel == 5) {
					readBitMap(this, R.drawable.card_ca5);
				}
			} else if (memberBrand.equals("SC")) {
				if (incentiveLevel == 0) {
					readBitMap(this, R.drawable.card_ca0);
				} else if (incentiveLevel == 1) {
					readBitMap(this, R.drawable.card_sc1);
				} else if (incentiveLevel == 2) {
					readBitMap(this, R.drawable.card_sc2);
				} else if (incentiveLevel == 3) {
					readBitMap(this, R.drawable.card_sc3);
				} else if (incentiveLevel == 4) {
					readBitMap(this, R.drawable.card_sc4);
				} else if (incentiveLevel == 5) {
					readBitMap(this, R.drawable.card_ca5);
				}
			} else if (memberBrand.equals("CA") || memberBrand.equals("TV")) {
				if (incentiveLevel == 0) {
					readBitMap(this, R.drawable.card_ca0);
				} else if (incentiveLevel == 1) {
					readBitMap(this, R.drawable.card_ca1);
				} else if (incentiveLevel == 2) {
					readBitMap(this, R.drawable.card_ca2);
				} else if (incentiveLevel == 3) {
					readBitMap(this, R.drawable.card_ca3);
				} else if (incentiveLevel == 4) {
					readBitMap(this, R.drawable.card_ca4);
				} else if (incentiveLevel == 5) {
					readBitMap(this, R.drawable.card_ca5);
				}
			}
		}
		mCodeType.setText("CA");
		// Level 5 always shows "LIFE TIME"; otherwise a 10-character date keeps characters 0 to 2
		// and 6 to 9, so "ABCDEFGHIJ" becomes "ABCGHIJ", and a null or empty date leaves a blank
		// placeholder.
		if(incentiveLevel==5){
			mValidity.setText("LIFE TIME");
		}else if (validity != null && !validity.equals("")) {
			if (validity.length() == 10) {
				String one = validity.substring(0, 3);
				String two = validity.substring(6, 10);
				mValidity.setText(one + two);
			} else {
				mValidity.setText(validity);
			}
		}else{
			mValidity.setText("                ");
		}
		
		// Falls back to the card_ca0 face when no brand and level pair matched.
		if (bitmap != null) {
			mFullcard_image.setImageBitmap(bitmap);
		} else {
			readBitMap(this, R.drawable.card_ca0);
			mFullcard_image.setImageBitmap(bitmap);
		}
		// The "CA" prefix is removed before cardConversion formats the number, matching the
		// smaller card.
		String card = CheckInput.cardConversion(userinfo.displayCardNUm().replace("CA", ""));
		mCard_cardNum.setText(card);
		
		String name=userinfo.getENlastName().trim()+"   "+userinfo.getENfirstName().trim();
		mCard_Name.setText(name.trim());
	}

	/**
	 * 读取Bitmap
	 * @param context
	 * @param resId
	 */
	private void readBitMap(Context context, int resId){
		// RGB_565 halves memory per pixel compared with ARGB_8888; the stream is closed in finally
		// even if decoding throws.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
