// Stand-in for the closed Getui push SDK: the "action" codes of the broadcasts its service sends.
package com.igexin.sdk;

public class PushConsts {
	public static final int GET_MSG_DATA = 10001;
	public static final int GET_CLIENTID = 10002;
}
