/*
 * Relays a countdown to a Handler: each tick sends what 1 with the remaining milliseconds as obj,
 * and the end sends what -1.
 */
package com.ralrolio.zyh.ui.security;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class CountTimer extends CountDownTimer {
	private Handler handler;
	public CountTimer(long millisInFuture, long countDownInterval ,Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}


	@Override
	public void onTick(long millisUntilFinished) {
		if(handler != null){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = millisUntilFinished;
			handler.sendMessage(msg);
		}
		
		
	}


	@Override
	public void onFinish() {
		if(handler != null){
			Message msg = new Message();
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Stops the timer and still sends the finish message, so the handler sees an end on cancel
	 * too.
	 */
	public void onCancel(){
		cancel();
		onFinish();
	}
	
}
