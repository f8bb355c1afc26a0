/*
 * Calls cancel on the LoginState instance, then on ZYHApplication; an exception from the first
 * skips the second and is only printed.
 */
package com.ralrolio.zyh.tools;

import android.content.Context;

import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.LoginState;

public class LogoffApp {
	
public static void cancel(Context context){
		
		try{
			LoginState loginState = LoginState.getLoginState();
			loginState.cancel();
			((ZYHApplication)context.getApplicationContext()).cancel();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
