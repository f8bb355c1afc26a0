/*
 * Popup menu with bind, unbind, change-phone and cancel buttons that reports the choice to a
 * PhoneBoundListener as an int code and logs MobclickAgent events. The constructor inflates the
 * layout, routes all four buttons to onClick and logs "jrdx029" once per construction. onClick
 * closes the popup first and then forwards 0, 1 or 2, matching the bound, unbound and updatephone
 * constants; cancel only logs an event.
 */
package com.ralrolio.zyh.ui.personinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;
import com.umeng.analytics.MobclickAgent;

public class PopupPhoneBound extends PopupWindow implements View.OnClickListener{
	/**
	 * These values are the ones onClick passes as literals to PhoneBoundListener.bound.
	 */
	public static final int bound=0;//绑定
	public static final int unbound=1;//解绑
	public static final int updatephone=2;//更换手机号
    private View view;
    private Button mBound;
    private Button mUnbound;
    private Button mUpdate;
    private Button mCancel;
    private Context context;
    private PhoneBoundListener phoneBoundListener;
	public PopupPhoneBound(Context context,View view) {
		super(context);
		this.view=view;
		this.context=context;
		LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_phone_bound, null);
		this.setContentView(layout);
		mBound = (Button) layout.findViewById(R.id.popup_phone_bound);
		mUnbound = (Button) layout.findViewById(R.id.popup_phone_unbound);
		mUpdate = (Button) layout.findViewById(R.id.popup_phone_update);
		mCancel = (Button) layout.findViewById(R.id.popup_phone_update_cancel);
		mBound.setOnClickListener(this);
		mUnbound.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		this.setFocusable(true); 
	    this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
	    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	    //******* 设置 弹出与消失动画 *******
	    this.setAnimationStyle(R.style.PopupAnimation);
	    this.update();
	    //******* 设置背景 透明 ******
	    this.setTouchable(true);
	    this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_bj));
	    this.setOutsideTouchable(true);
		MobclickAgent.onEvent(context, "jrdx029");
	    
	}
	@Override
	public void onClick(View v) {
		// Every button closes the popup before it dispatches, so with no listener set a tap just
		// closes it.
		this.dismiss();
		switch (v.getId()) {
		case R.id.popup_phone_bound:
			// The "jrdx030" event is logged only when a listener is present to receive the choice.
			if(phoneBoundListener!=null){
				//绑定
				phoneBoundListener.bound(0);
				MobclickAgent.onEvent(context, "jrdx030");
			}
			break;
		case R.id.popup_phone_unbound:
			if(phoneBoundListener!=null){
				//解绑
				phoneBoundListener.bound(1);
				MobclickAgent.onEvent(context, "jrdx030");
			}
			break;
		case R.id.popup_phone_update:
			if(phoneBoundListener!=null){
				//更换手机号
				phoneBoundListener.bound(2);
				MobclickAgent.onEvent(context, "jrdx030");
			}
			break;
		case R.id.popup_phone_update_cancel:
			MobclickAgent.onEvent(context, "jrdx031");
			break;
		default:
			break;
		}
	}
	/**
	 * Must be set before the user taps; taps before that still close the popup but report nothing.
	 */
	public void setPhoneBoundListener(PhoneBoundListener phoneBoundListener) {
		this.phoneBoundListener = phoneBoundListener;
	}
	public static interface PhoneBoundListener{
		public void bound(int result);
	}
}
