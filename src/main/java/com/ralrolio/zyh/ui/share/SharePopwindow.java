/*
 * Shows a popup listing share targets in paged grids and passes the chosen target to ShareSDK. The
 * constructor inflates the layout, builds the target list, and through setGrid adds one GridView
 * per page of six to the scroll layout. A tap combines the cell position with the scroll layout's
 * current page to find the list entry, and sendShare builds that platform's parameters by type id.
 * Share outcomes come back through UIHandler as empty messages to handleMessage, which toasts the
 * result; the back key or cancel button dismisses the popup.
 */
package com.ralrolio.zyh.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralrolio.zyh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m.framework.utils.UIHandler;

public class SharePopwindow extends PopupWindow implements View.OnClickListener, Handler.Callback{
	
	private Context context; 
	private ShareScrollLayout mScroll;
	/**
	 * This is a float so the page count in setGrid divides without truncation. It has to equal
	 * ShareAdapter.SIZE, because the click handler maps positions using SIZE.
	 */
	private static final float PAGE_SIZE = 6;
	private int PageCount;
	private int mCurSel;
	private ImageView[] mImageViews;
	private List<ShareBase> listDate=new ArrayList<ShareBase>(); 

	private GridView gridView;

	private Button mShare_cancel;
	
	Bitmap defaultImage = null;
	
	
	
	public SharePopwindow(Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.share, null);
		mScroll = (ShareScrollLayout)view.findViewById(R.id.share_scroll);
		mShare_cancel = (Button)view.findViewById(R.id.share_cancel);
		mShare_cancel.setOnClickListener(this);
		setContentView(view);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent_bj));
		setOutsideTouchable(true);
	    
		setFocusable(true);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		mScroll.setPageListener(new ShareScrollLayout.PageListener() {
			@Override
			public void page(int page) {
			}
		});
		
		initShareList();
		
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissPopu();
				}
				// Returning false lets the back key event continue to normal handling after the
				// dismiss.
				return false;
			} 
		});
		
		// This is decoded after initShareList. That ordering is fine because it is only read in
		// sendShare, which runs on a later tap.
		defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.zyh_logo);
	}
	
	
	private void initShareList() {
		// Type ids 1 to 3 are the keys sendShare switches on, and the add order below sets the
		// grid order.
		ShareBase qrcode = new ShareBase();
		qrcode.setImageid(R.drawable.logo_sinaweibo);
		qrcode.setTypeid(1);
		qrcode.setAppName("新浪微博");
		
		ShareBase phone = new ShareBase();
		phone.setImageid(R.drawable.logo_wechat);
		phone.setTypeid(2);
		phone.setAppName("微信");
		
		
		
		ShareBase email = new ShareBase();
		email.setImageid(R.drawable.logo_wechatmoments);
		email.setTypeid(3);
		email.setAppName("微信朋友圈");
		
		
		 
		
		listDate.add(qrcode);
		listDate.add(phone);  
		listDate.add(email);  
		
		setGrid();
		
		
	}


	private void setGrid() {
		// With 3 entries, 3/6.0 gives 0.5, and ceil gives 1 page. Seven entries would give 2
		// pages.
		PageCount = (int)Math.ceil(listDate.size()/PAGE_SIZE);  
        // gridView is non-null only after an earlier run, so old pages are cleared before
        // rebuilding.
        if(gridView!=null){
            mScroll.removeAllViews();
        }
        for(int i=0;i<PageCount;i++){
            gridView =new GridView(context);
            gridView.setAdapter(new ShareAdapter(context, listDate,i));
            gridView.setNumColumns(3); 
            
            gridView.setHorizontalSpacing(5);
            gridView.setSelector(new ColorDrawable(0)); 
    		gridView.setOnItemClickListener(gridListener);
            mScroll.addView(gridView);
        }

       // One indicator view is created per page, and all of them share the same layout params with
       // 5px margins.
       mImageViews = new ImageView[PageCount];
       LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT );
       ll.setMargins(5, 5, 5, 0);
       for(int i=0;i<PageCount;i++){
           mImageViews[i] = new ImageView(context);
           mImageViews[i].setLayoutParams(ll);
       }
	}
	
	
	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			int PageCurrent = mScroll.getCurScreen();
			// For example, the second cell on page 0 gives index 1 (the type-2 entry). The first
			// cell on page 1 would give index 6.
			int gridID = arg2+PageCurrent*ShareAdapter.SIZE;
			ShareBase shareBase= listDate.get(gridID); 
			sendShare(shareBase);
		    
	    }
	};
	
	
	
		/**
		 * This needs setGrid to have run and index to be below PageCount. It re-enables the
		 * previously selected indicator and disables the new one.
		 */
		public void setCurPage(int index){
			mImageViews[mCurSel].setEnabled(true);
			mImageViews[index].setEnabled(false);
			mCurSel = index;
		}
	

	private void dismissPopu(){
		if(this.isShowing()){
			this.dismiss();
		}
	}

	/**
	 * Outcomes map to message codes: error to -1, complete to 1, and cancel to 2. Each one is
	 * posted to this popup's handleMessage.
	 */
	PlatformActionListener paListener = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {				
			UIHandler.sendEmptyMessage(-1, SharePopwindow.this);
		}
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			UIHandler.sendEmptyMessage(1, SharePopwindow.this);
		}
		@Override
		public void onCancel(Platform arg0, int arg1) {
			UIHandler.sendEmptyMessage(2,SharePopwindow.this);
		}
	};

	private void sendShare(ShareBase shareBase){
		
		Platform sina;
		
		// Only type ids 1, 2 and 3 start a share. Any other id falls through and does nothing.
		switch(shareBase.getTypeid()){
		case 1 :
			SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();

			shareParams.setText("测试文本"+"@示例俱乐部http://www.share-site.example/");
			shareParams.setImageUrl("http://mob.com/Assets/images/home/share_6.png");
			
			sina = ShareSDK.getPlatform(context,SinaWeibo.NAME);
			sina.setPlatformActionListener(paListener);
			sina.share(shareParams);
			break;
		case 2 :
			Wechat.ShareParams spWxf = new Wechat.ShareParams();
			spWxf.setShareType(Platform.SHARE_WEBPAGE);
			spWxf.setTitle("微信分享的标题");
			spWxf.setText("分享的内容分享的内容分享的内容分享的内容分享的内容");
			// The two WeChat cases send the decoded logo bitmap as image data, while the Weibo
			// case passes an image URL instead.
			spWxf.setImageData(defaultImage);
			spWxf.setUrl("http://www.share-site.example/");
			
			Platform wxFriends = ShareSDK.getPlatform(context,Wechat.NAME);
			wxFriends.setPlatformActionListener(paListener);
			wxFriends.share(spWxf);
			break;
		case 3 :
			WechatMoments.ShareParams spWxM = new WechatMoments.ShareParams();
			spWxM.setShareType(Platform.SHARE_WEBPAGE);
			spWxM.setTitle("分享的内容分享的内容分享的内容分享的内容分享的内容");
			spWxM.setUrl("http://www.share-site.example/");
			spWxM.setImageData(defaultImage);
			
			Platform wxMoments = ShareSDK.getPlatform(context,WechatMoments.NAME);
			wxMoments.setPlatformActionListener(paListener);
			wxMoments.share(spWxM);
			break;
		}
	}
	

	
	 public void onClick(View v) {
			switch(v.getId()){
			case R.id.share_cancel:
				dismissPopu();
				break;
			}
		}



	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		case -1:
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			
			break;
		}
		// Code 2 (cancel) is accepted without any toast, and every code returns false.
		return false;
	}
	
}
