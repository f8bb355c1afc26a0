package com.ralrolio.zyh.ui.nonAir.homePage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/***
 *@discription 画廊，继承Gallery，重写onFling，实现自动滚动功能
 */
public class MyGallery extends Gallery {
	/**
	 * 动画播放的时间间隔
	 */
	private int time = 40;
	/**
	 * 是否一直播放动画
	 */
	private boolean mAutoScroll = false;
	/**
	 * 标记Message的What
	 */
	private final static int timerAnimation = 1;
	/**
	 * 图片个数
	 */
	int size = 0;
	private boolean mOnTouch = false;
	/**
	 * 当前的自动滚动线程，被新线程取代的旧线程随即结束
	 */
	private volatile Thread scrollThread;
	/**
	 * 重写构建方法
	 * @param context
	 */
	public MyGallery(Context context) {
		super(context);
		//实现对触摸事件监听的初始化启动
		initTouchListener();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		//实现对触摸事件监听的初始化启动
		initTouchListener();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	 private final Handler mHandler = new Handler(){
		  public void handleMessage(Message msg){
		   switch(msg.what){
		   case timerAnimation: //触发自动滚动timerAnimation
		    int position=getSelectedItemPosition();//获得当前选中的条目序号
		    if(position>=getCount()-1){//滚到最后一条要重新回到第一条
		     onScroll(null,null,-1,0);
		     setSelection(0);
		    }else{
		     onScroll(null,null,1,0);
		     onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
		    }
		   }
		  }
		 };
	/**
	 * 开始自动滚动线程
	 */
	private void startAutoScroll(){
		  mAutoScroll=true;
		 scrollThread = new Thread(){
		 Message msg;
		  public void run(){
		   while(mAutoScroll && scrollThread==this){
		    int count = 0;
		    msg = new Message();
		    // time counts 100 ms sleeps, so the default 40 waits about 4 seconds between steps.
		    while(count<time && scrollThread==this){
		     count++;
		     try{
		      Thread.sleep(100);
		     }catch(InterruptedException e){
		      e.printStackTrace();
		     }
		     // While a finger is down the count keeps restarting, so the next step comes a full
		     // interval after release.
		     if(mOnTouch){
		      //在等待自动滚动过程中允许手工滚动，手工滚动之后自动滚动时间將会被重置
		      count=0;
		     }
		    }
		    // Checked again after the wait so that a stop during the wait, or a newer thread, sends
		    // no further step.
		    if(mAutoScroll && scrollThread==this){//自动滚动结束后判断状态再发送消息滚动
		     msg.what=timerAnimation;
		     // mHandler is bound to the constructing thread's looper, so the scroll runs there
		     // rather than on this worker thread.
		     mHandler.sendMessage(msg);
		    }
		   }
		  }
		 };
		 scrollThread.start();
	}
	private void stopstartAutoScroll() {
		mAutoScroll=false;
	}
	/**
	 * @discription 设置适配器，图片多于一张时实现自动轮播
	 */
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// size must be set before this call, as setAdapter(adapter, size) does, or auto scroll is
		// stopped. The mAutoScroll check keeps a second timer thread from starting, and a running
		// one goes on.
		if (size>1 && !mAutoScroll) {
			//开始自动播放动画
			startAutoScroll();
		}else if (size<=1) {
			//停止自动播放动画
			stopstartAutoScroll();
		}
	}
	public void setSize(int size){
		this.size = size;
	}
	public void setAdapter(SpinnerAdapter adapter, int size) {
		this.size = size;
		setAdapter(adapter);
	}
	/**
	 * 设置自动滚动
	 */
	public void startAnimation(){
		if(size>1 && !mAutoScroll) startAutoScroll();
	}
	/**
	 * 停止自动滚动
	 */
	public void stopAnimation(){
		 stopstartAutoScroll();
	}
	
	public void clear(){
		stopAnimation();
		size = 0;
	}
	
	/**
	 * 初始化触摸事件监听
	 */
	private void initTouchListener(){
		 /**
		  * 对触摸事件的监听，根据不同的触摸事件将MyGallery.mOnTouch设置为true和false
		  */
		 this.setOnTouchListener(new OnTouchListener() {
		  @Override
		  public boolean onTouch(View v, MotionEvent event) {
		   int action = event.getAction();
		   if(action==MotionEvent.ACTION_DOWN){
		    mOnTouch=true;
		   }else if(action==MotionEvent.ACTION_UP){
		    mOnTouch=false;
		   }
		   // Returning false leaves the event to Gallery, so touch scrolling still works.
		   return false;
		  }
		 }); 
		 
	}
	/**
	 * 图片个数大于1时才允许滚动
	 * @param e1 上一次的事件信息
	 * @param e2 当前事件信息
	 * @param distanceX/Y 该方向上的相对滚动距离(dx/dy),有正负之分
	 * @return true:the event was consumed or onScroll false:otherwise
	 */
	 @Override
	 public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		 // 图片个数大于1的时候支持滚动轮换图片
		 return (size>1)? super.onScroll(e1, e2, distanceX, distanceY) : true;
	 }
	 private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	 }
	 /**
	  * 一次滑动只切换一张图片
	  */
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	   float velocityY) {
	    int kEvent;
	    if(isScrollingLeft(e1, e2)) {
	     kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
	    }
	    else {
	     kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
	    }
	    // One key step per fling, whatever the velocity.
	    onKeyDown(kEvent, null);
	    return true;
	 }
	 
	 public void setTimerAnimation(int time){
		 if(time>1000){
			 // Milliseconds become 100 ms ticks, e.g. 5000 gives 50. Values of 1000 or less are
			 // ignored.
			 this.time = time/100; 
		 }	 
	 }
}
