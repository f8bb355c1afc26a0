package com.ralrolio.zyh.net.bean;

/**
 * 
* @Title: FocusImage.java
* @Package com.ralrolio.zyh.net.bean
* @Description: 焦点图
 */
public class FocusImage {
}
