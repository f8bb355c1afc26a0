/*
 * Shows the signed-in member's card. init picks a card face bitmap from the member brand and
 * incentive level, fills in the card number, name and type, and sizes the card to the screen
 * width. onCreate then starts netCardLevel, which fetches the tier list on a background thread and
 * hands the result to a main-thread Handler. alieneeMsg then either builds the QR code from the
 * first tier via showQrCode or shows an error text, and reveals the lower layout on every path
 * except a QR encoding exception. Tapping the card opens FullScreenCardActivity with the fetched
 * end date, and the card stays unclickable until onResume re-enables it; onDestroy recycles both
 * bitmaps.
 */
package com.ralrolio.zyh.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.CardLevel;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.QRCodeFormat;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.MyTextView2;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.pickview.MyTextView;
import com.ralrolio.zyh.zxing.EncodingHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CardActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mCard_level;
	private ImageView mCard_image;
	private Button mCard_home;
	private TextView mCard_cardNum;// 卡号 
	private MyTextView mCard_Name;//姓名
	private MyTextView2 mCardReminder;// 最底一行温馨提示信息
	
	private TextView mCard_validity;// 有效日期
	private TextView mCard_codeType;// 卡类型

	private int incentiveLevel;// 卡会员等级
	/**
	 * Tier end date; stays null until showQrCode runs, so a tap before the fetch succeeds passes
	 * null to the full-screen screen.
	 */
	private String validity = null;// 有效日期
	private ImageView mCard_qrCode_show;// 二维码
	private LoadingDialog loading;
	/**
	 * Written by the network thread in netCardLevel and read by the main-thread handler only after
	 * the message arrives.
	 */
	private CardLevel cardLevel;
	private UserinfoBean.UserinfoResult userinfo;
	private TextView mCard_error;// 获取二维码失败时提示
	/**
	 * First tier of the first result, set in alieneeMsg just before showQrCode reads it.
	 */
	private com.ralrolio.zyh.net.bean.CardLevel.CardLevelResult.TierList level;
	/**
	 * Card face decoded by readBitMap; each call replaces this reference, and init falls back to
	 * card_ca0 when it is still null.
	 */
	private Bitmap bitmap = null;
	private Bitmap qrCodeBitmap = null;

	private LinearLayout mCard_layout;
	/**
	 * Default display, read for its width when sizing the card and the QR code.
	 */
	Display d;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card);
		WindowManager m = getWindowManager();  
		 d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		findViewById();
		userinfo = ((ZYHApplication) getApplication()).getUserinfo();
		// Without user info the screen stays unfilled and no request is made, since both init and
		// the fetch dereference userinfo.
		if (userinfo == null) {
		ZYHThoast.notify(this, "数据有误,请退出重新登录");
	} else {
		init();
		netCardLevel(this, userinfo.getCRMMemberId(), userinfo.getCardNum());
	}

	}
	
	/**
	 * Re-enables the card tap; onClick disables it after launching the full-screen view so a
	 * second tap cannot start it twice.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCard_level.setClickable(true);
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Half a second after every resume, including the return from the full-screen view, the
		// card becomes clickable again.
		handler.sendEmptyMessageDelayed(0, 500);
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
		mCard_layout = (LinearLayout) this.findViewById(R.id.card_layout);
		mCard_level = (RelativeLayout) this.findViewById(R.id.home_card_level);
		mCard_image = (ImageView) this.findViewById(R.id.card_image);
		mCard_home = (Button) this.findViewById(R.id.card_home);
		mCard_cardNum = (TextView) this.findViewById(R.id.card_cardNum);
		mCard_Name = (MyTextView) this.findViewById(R.id.card_Name);
		mCard_qrCode_show = (ImageView) this.findViewById(R.id.card_qrCode_show);
		mCard_error = (TextView) this.findViewById(R.id.card_error);
		mCardReminder = (MyTextView2) this.findViewById(R.id.card_reminder);
		mCard_validity = (TextView) findViewById(R.id.card_validity);
		mCard_codeType = (TextView) findViewById(R.id.card_codeType);

		mCard_level.setOnClickListener(this);
		mCard_home.setOnClickListener(this);

		String reminder = getResources().getString(R.string.card_kindly_reminder);
		mCardReminder.setText(reminder);
	}
	
	/**全角转半角**/
	public static String ToDBC(String input) {
        // Maps full-width characters to their ASCII forms: the ideographic space 12288 becomes a
        // plain space, and each char from 65281 to 65374 drops by 65248, so 65313 (full-width A)
        // becomes 65.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
	/**
	 * 数据填充
	 */
	private void init() {
		
		// Integer.valueOf throws on a non-numeric level string. Only levels 0 to 5 with brands ZH,
		// NX, SC, CA or TV pick a face, and levels 0 and 5 use the same card_ca0 and card_ca5
		// faces for every brand.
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
		mCard_codeType.setText("CA");
		if(incentiveLevel==5){
			mCard_validity.setText("LIFE TIME");
		}else{
			// Blank placeholder for levels other than 5; showQrCode overwrites it once the end
			// date arrives.
			mCard_validity.setText("                ");
		}
		
		// An empty or unknown brand, or a level outside 0 to 5, leaves bitmap null, so the default
		// face is decoded here.
		if (bitmap != null) {
			mCard_image.setImageBitmap(bitmap);
		} else {
			readBitMap(this, R.drawable.card_ca0);
			mCard_image.setImageBitmap(bitmap);
		}
		// The "CA" prefix is stripped before CheckInput.cardConversion formats the number.
		String card = CheckInput.cardConversion(userinfo.displayCardNUm().replace("CA", ""));
		mCard_cardNum.setText(card);
		
		String name=userinfo.getENlastName().trim()+"   "+userinfo.getENfirstName().trim();
		// The outer trim removes the padding when one of the two names is empty.
		mCard_Name.setText(name.trim());
		RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.width = d.getWidth();//宽度为屏幕宽度
		//高度按619:389的比例计算
		int yh=389;
		// Height keeps the 619:389 card ratio in integer math; a 1080-pixel-wide screen gives
		// 1080*389/619 = 678 pixels.
		int h=d.getWidth()*yh/619;
		ll.height=h;
		mCard_image.setLayoutParams(ll);
		
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lll.width = d.getWidth();//宽度为屏幕宽度
		lll.height=h;
		// The clickable container gets the same size so the whole card area responds to taps.
		mCard_level.setLayoutParams(lll);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.card_home:// 退出
			exit();
			break;
		case R.id.home_card_level:// 全屏显示卡片
			intent = new Intent();
			intent.setClass(this, FullScreenCardActivity.class);
			intent.putExtra("validity", validity);
			startActivity(intent);
			// Stays unclickable until the delayed message posted by onResume arrives.
			mCard_level.setClickable(false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycle();
	}

	/**
	 * Called from onDestroy; the isRecycled checks and nulled fields make a repeated call
	 * harmless.
	 */
	private void recycle(){
		try{
		     if (bitmap != null&& !bitmap.isRecycled()) {
		    	 bitmap.recycle();
		    	 bitmap = null;
		     }
		     if (qrCodeBitmap != null&& !qrCodeBitmap.isRecycled()) {
		    	 qrCodeBitmap.recycle();
		    	 qrCodeBitmap = null;
		     }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示二维码
	 */
	private void showQrCode() {
		// The end date is written only for levels other than 5, which keep "LIFE TIME". A
		// 10-character value keeps its first three and last four characters, so "ABCDEFGHIJ" shows
		// as "ABCGHIJ"; other lengths show unchanged.
		validity = level.getEndDate().trim();
		if (validity != null && !validity.equals("") && incentiveLevel != 5) {
			if (validity.length() == 10) {
				String one = validity.substring(0, 3);
				String two = validity.substring(6, 10);
				mCard_validity.setText(one + two);
			} else {
				mCard_validity.setText(validity);
			}
		}
		
		// This local shadows the field, so the QR string below reads the tier through this.level.
		// parseInt throws if the primary tier name is not a number.
		Integer level = Integer.parseInt(userinfo.getPrimaryTierName().trim());
		String str = QRCodeFormat.getQRCodeStr(userinfo.getCardNum(), userinfo.getENlastName().trim(), 
				userinfo.getENfirstName().trim(), this.level.getTierName(), this.level.getEndDate().trim());
		try {
			// Display size is half the screen width less 50 pixels, e.g. 1080/2-50 = 490; the
			// 200-pixel QR bitmap is shown in that square.
			int width=d.getWidth()/2-50;
			qrCodeBitmap = EncodingHandler.createQRCode(str, 200);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.width = width;
			ll.height=width;
			// A null bitmap shows the error text without revealing the layout; a WriterException
			// is only logged and also skips showLogo.
			if (qrCodeBitmap == null) {
				orCodeError();
			} else {
				mCard_qrCode_show.setImageBitmap(qrCodeBitmap);
				mCard_qrCode_show.setLayoutParams(ll);
				showLogo();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void showLogo() {
		mCard_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 请求卡会员等级
	 */
	private void netCardLevel(final Context context, final String CRMMemberId,final String MemberNumber) {
		// The dialog opens before the thread starts and is closed by alieneeMsg through
		// dialogDismiss on every path.
		loading = new LoadingDialog(this, "加载中...");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();

		// Created on the calling main thread, so handleMessage runs there and may touch views.
		// what 1 means the request returned; a null result, an empty result list or an empty tier
		// list is reported as "ERROR_RESULT_NULL".
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (cardLevel != null && cardLevel.getResult().size() > 0&& cardLevel.getResult().get(0).getTierList().size() > 0) {
						alieneeMsg(cardLevel.getType());
					} else {
						alieneeMsg("ERROR_RESULT_NULL");
					}
				} else {
					alieneeMsg("102");
				}
			}
		};
		// The network call runs off the main thread; any exception becomes what -1, which the
		// handler maps to "102".
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("CRMMemberId", CRMMemberId);
					params.put("MemberNumber", MemberNumber);
					AppContext net = new AppContext();
					cardLevel = net.getCardLevel(context, params);
					msg.what = 1;
				} catch (Exception e) {
					msg.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Response type "30020" leads to showQrCode; "102" shows the network error toast and any other
	 * type the system error toast, each followed by the error text and showLogo.
	 */
	private void alieneeMsg(String msg) {
		dialogDismiss();
		if (msg.equals("30020")) {// 获取二维码成功
			level = cardLevel.getResult().get(0).getTierList().get(0);
			showQrCode();
		} else if (msg.equals("102")) {
			ZYHThoast.notify(this, R.string.toast_error_web);
			orCodeError();
			showLogo();
		} else if (msg.equals("3002-1")) {
			ZYHThoast.notify(this, R.string.toast_systemException);
			orCodeError();
			showLogo();
		} else {
			ZYHThoast.notify(this, R.string.toast_systemException);
			orCodeError();
			showLogo();
		}
	}

	private void orCodeError() {
		mCard_error.setText("二维码加载失败了");
	}

	/**
	 * 读取Bitmap
	 * @param context
	 * @param resId
	 */
	private void readBitMap(Context context, int resId){
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of alpha. The stream
		// is closed in finally even when decoding throws.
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
	/**
	 * 关闭加载框
	 */
	private void dialogDismiss() {
		// Dismissal is skipped once the activity is finishing, since the handler can fire after
		// the user has left.
		if (loading != null && loading.isShowing()) {
			if (this != null && !this.isFinishing()) {
				loading.dismiss();
			}
		}
	}
}
