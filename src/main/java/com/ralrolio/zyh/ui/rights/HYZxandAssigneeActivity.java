/*
 * Shows membership benefits for one card type by hosting a child ManualActivity inside this
 * activity group. init reads the user's card type from the application and puts it on bt_yin_card.
 * The button's text is the shared state: clickShowCard passes it to the child activity as
 * "cardtype", and showWindow reads it to choose which popup entry to hide. onCreate must call init
 * and createListener before checking img_hyzx, because checking it fires onCheckedChanged, which
 * loads the first child view. Tapping the card button dims the window and opens a popup of other
 * card types; picking one relabels the button and reloads the child.
 */
package com.ralrolio.zyh.ui.rights;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.HomePage;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 会员权益、升级流程
 * @ClassName: HYZxandAssigneeActivity
 *
 */
public class HYZxandAssigneeActivity extends ActivityGroup  implements OnCheckedChangeListener,OnClickListener,OnTouchListener{

	private Button bt_yin_card;
	private ImageView img_back;
	private LinearLayout layout;
	private RadioGroup radioGroup;
	private RadioButton img_hyzx,img_srr;
	private PopupWindow pw;
	private OnDismissListener od;
	private Button bt_nyin_card;
	private Button bt_comm_card;
	private String cardtype;
	private Button bt_gold_card;
	private Button bt_white_gold_card;
	private Button bt_child_card;
	private UserinfoBean.UserinfoResult userinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is built.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);  //隐去标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyzx_assignee);
		init();
		createListener();
		// The radio listener is already registered by init, so this call loads the benefits view
		// for the current card.
		img_hyzx.setChecked(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void init(){
		// Without user info the app opens HomePage and finishes, but this method still runs to the
		// end, so cardtype stays null and the button gets no card name.
		userinfo = ((ZYHApplication)getApplication()).getUserinfo();
		if(userinfo != null){
			cardtype = userinfo.getCardType();
			// The lifetime card name is shown as the plain card name, so both display the same
			// benefits.
			if("终身白金卡".equals(cardtype))  cardtype = "白金卡";
		}else{
			Intent i = new Intent();
			i.setClass(HYZxandAssigneeActivity.this, HomePage.class);
			startActivity(i);
			finish();
		}
		bt_yin_card = (Button) findViewById(R.id.bt_yin_card);
		bt_yin_card.setText(cardtype);    	
    	img_back = (ImageView) findViewById(R.id.hyzx_backhome);
    	layout = (LinearLayout) findViewById(R.id.hyzx_layout);
    	radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
    	img_hyzx=(RadioButton) findViewById(R.id.hyzx_hyzx);
    	img_srr=(RadioButton) findViewById(R.id.hyzx_srr);
		radioGroup.setOnCheckedChangeListener(this);
		img_back.setOnClickListener(this);
		bt_yin_card.setOnClickListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first radio button acts; selecting img_srr changes nothing here.
		switch (checkedId) {
		case R.id.hyzx_hyzx:
			bt_yin_card.setVisibility(View.VISIBLE);
			clickShowCard();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Any open popup is closed first, which fires od and restores the window alpha before a
		// card choice takes effect.
		if(pw != null && pw.isShowing()) pw.dismiss();
		if(v == img_back){
			finish();
		}else 
		if(v == bt_yin_card ){
			// Each card entry below relabels the main button, then reloads the child view with
			// that label as the new card type.
			showWindow();		
		}else
			if(v == bt_child_card ){
	    		bt_yin_card.setText(R.string.child_card_info);
	    		clickShowCard();
	    	}else
		    if(v == bt_nyin_card ){
		    		bt_yin_card.setText(R.string.yin_card_info);
		    		clickShowCard();
		    }else
		    	if(v == bt_comm_card ){
			    		bt_yin_card.setText(getString(R.string.zhiyin_card_info));
			    		clickShowCard();
			    }else
			    	if(v == bt_gold_card ){
			    		bt_yin_card.setText(getString(R.string.gold_card_info));
			    		clickShowCard();
			    	}else
			    	    if(v == bt_white_gold_card ){
				    		bt_yin_card.setText(R.string.white_gold_card_info);
				    		clickShowCard();
				}
	}

	/**
	 * 根据哪张卡显示，动态加载对应的view。
	 *
	*/
    private void clickShowCard(){
		// All hosted activities are removed first, so starting one under the same id "rights"
		// creates a new child that receives the new extra instead of reusing the old one.
		layout.removeAllViews();
		getLocalActivityManager().removeAllActivities();
		LocalActivityManager manager = this.getLocalActivityManager();  
		Intent activityOne = new Intent(this, ManualActivity.class);  
		activityOne.putExtra("cardtype", bt_yin_card.getText().toString());
		// The child's decor view is embedded full size in hyzx_layout, so the child's content
		// appears inside this screen.
		Window window = manager.startActivity("rights", activityOne);  
		View view = window.getDecorView();   
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		layout.addView(view, p);  	
	}
    
    /**
     * 
     * 显示PopupWindow
     *
    */
    private void showWindow(){
    	WindowManager.LayoutParams lp = this.getWindow().getAttributes();
    	Window w = this.getWindow();
    	boolean b = true;
    	float f = 1.0f;
    	// Alpha falls by 0.01 per pass from 1.0 and the loop stops once it is below 0.4, so it
    	// ends near 0.39 after about 61 passes; od sets it back to 1.
    	while(b){
    		lp.alpha = f-=0.01f;
    		w.setAttributes(lp);
    		if(f<0.4)   b=false;
    	}
    		
    	// The popup view is inflated again on every call, so the bt_*_card fields always refer to
    	// the newest popup's buttons, which onClick compares against.
    	View popuView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cardtype, null);
    	bt_child_card = (Button) popuView.findViewById(R.id.bt_child_card);
    	bt_child_card.setOnClickListener(this);
    	bt_nyin_card = (Button) popuView.findViewById(R.id.bt_nyin_card);
    	bt_nyin_card.setOnClickListener(this);
    	bt_comm_card = (Button) popuView.findViewById(R.id.bt_comm_card);
    	bt_comm_card.setOnClickListener(this);
    	bt_gold_card = (Button) popuView.findViewById(R.id.bt_gold_card);
    	bt_gold_card.setOnClickListener(this);
    	bt_white_gold_card = (Button) popuView.findViewById(R.id.bt_white_gold_card);
    	bt_white_gold_card.setOnClickListener(this);
    	bt_white_gold_card.setOnTouchListener(this);
    	bt_child_card.setOnTouchListener(this);
    	bt_nyin_card.setOnTouchListener(this);
    	bt_comm_card.setOnTouchListener(this);
    	bt_gold_card.setOnTouchListener(this);
    	// The entry whose string matches the button's current text is hidden, so the list offers
    	// only other cards; if the text matches none, such as a null card type, every entry stays
    	// visible.
    	if(bt_yin_card.getText().equals(getString(R.string.yin_card_info))) bt_nyin_card.setVisibility(View.GONE);
    	else
    	if(bt_yin_card.getText().equals(getString(R.string.gold_card_info)))	bt_gold_card.setVisibility(View.GONE);
    	else
	    if(bt_yin_card.getText().equals(getString(R.string.white_gold_card_info))) bt_white_gold_card.setVisibility(View.GONE);
	    else
	    if(bt_yin_card.getText().equals(getString(R.string.zhiyin_card_info))) bt_comm_card.setVisibility(View.GONE);
	    else
		if(bt_yin_card.getText().equals(getString(R.string.child_card_info))) bt_child_card.setVisibility(View.GONE);
    	pw = new PopupWindow(popuView, WindowManager.LayoutParams.WRAP_CONTENT,
    			WindowManager.LayoutParams.WRAP_CONTENT);
		// od must already exist, which createListener ensures in onCreate; otherwise dismissing
		// would leave the window dimmed.
		pw.setOnDismissListener(od);
		// A focusable popup receives touches, so a tap outside it dismisses it.
		pw.setFocusable(true);
		pw.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.transparent_bj));
		// The offset of -1 places the popup one pixel higher, overlapping the bottom edge of the
		// card button.
		pw.showAsDropDown(bt_yin_card,0,-1);
    }
    
    /**
     * 点击pw消失时调用
     *
    */
    private void createListener(){
    	 // Closing the popup resets the window alpha to full, undoing the dimming done in
    	 // showWindow.
    	 od = new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = HYZxandAssigneeActivity.this.getWindow().getAttributes();  
		         lp.alpha = 1f;  
		         HYZxandAssigneeActivity.this.getWindow().setAttributes(lp);
			}
		};
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each popup entry shows the pressed background on ACTION_DOWN and the normal one on
		// ACTION_UP; other actions, such as cancel, leave the pressed background in place.
		switch (v.getId()) {
		case R.id.bt_child_card: 
			 if(event.getAction() == MotionEvent.ACTION_DOWN){
				changeBackground(v, R.drawable.item_bg_down);
		 	}else if(event.getAction() == MotionEvent.ACTION_UP){
		 		changeBackground(v, R.drawable.item_bt);
		 	}
				break;
		case R.id.bt_comm_card: 
			 if(event.getAction() == MotionEvent.ACTION_DOWN){
				changeBackground(v, R.drawable.item_bg_down);
		 	}else if(event.getAction() == MotionEvent.ACTION_UP){
		 		changeBackground(v, R.drawable.item_bt);
		 	}
				break;
		case R.id.bt_nyin_card: 
			 if(event.getAction() == MotionEvent.ACTION_DOWN){
				changeBackground(v, R.drawable.item_bg_down);
		 	}else if(event.getAction() == MotionEvent.ACTION_UP){
		 		changeBackground(v, R.drawable.item_bt);
		 	}
				break;
		case R.id.bt_gold_card: 
			 if(event.getAction() == MotionEvent.ACTION_DOWN){
				changeBackground(v, R.drawable.item_bg_down);
		 	}else if(event.getAction() == MotionEvent.ACTION_UP){
		 		changeBackground(v, R.drawable.item_bt);
		 	}
				break;
		case R.id.bt_white_gold_card: 
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				changeBackground(v, R.drawable.item_bg_down);
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				changeBackground(v, R.drawable.item_bt);
			}
				break;
		default:
			break;
			}
		// Returning false lets the button handle the event as well, so its click still reaches
		// onClick.
		return false;
	}
	
	/**
	 * 
	 * 更改popupwindows中每一项背景
	 *
	 * @Title: changeBackground 
	 * @param view
	 * @param resouresid
	 */
	public static void changeBackground(View view, int resouresid){
		// Static, so the same helper can set any view's background from a drawable id.
		view.setBackgroundResource(resouresid);
	}
}
