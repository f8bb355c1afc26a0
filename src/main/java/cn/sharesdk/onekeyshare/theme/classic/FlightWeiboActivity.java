/*
 * Shows an editable Sina Weibo share screen that starts with the passed-in text plus a download
 * address, a live counter of remaining GBK bytes, and an optional preview image loaded from a
 * local file. Each edit runs onTextChanged, which updates the counter and posts the byte count to
 * textHandler. That handler trims text before the cursor until the whole text fits the 280-byte
 * limit. The share button sends the text and either the local image path or the fallback image
 * address through ShareSDK, then closes the screen; the outcome comes back through paListener,
 * which routes it via UIHandler to handleMessage for a toast.
 */
package cn.sharesdk.onekeyshare.theme.classic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.PicViewer;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.config.AppConfig;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.StringUtils;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FlightWeiboActivity extends BaseActivity implements Handler.Callback,TextWatcher{

	  private ImageView mBack;
	  private TextView mTitle;
	  private TextView mShare;
	  private EditText mEdit;
	  private ImageView mImage;
	  private TextView mCount;
	  private String shareContent;
	  /**
	   * The limit is in GBK bytes, not characters: a Chinese character counts 2 and an ASCII one
	   * counts 1.
	   */
	  private final static int MAX_TEXT_COUNT=280;//微博最大字数
	  private final static  int DIM_COLOR=0x7f323232;

	  private static final String DEFAULT_IMAGE_URL = "http://cdn2.image.apk.gfan.com/asdf/PImages/2013/8/14//ldpi_622012_2c65806e5-b99f-4594-8df3-606a6428d0ed.png";
	  private String path;
	  private Bitmap image;
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_edit);

		// Read before findViewById, which builds the initial editor text from it.
		shareContent=getIntent().getStringExtra("shareContent");
		findViewById();
	}
	  /** 初始化界面控件 */
	  private void findViewById() {
		mBack = (ImageView) this.findViewById(R.id.share_edit_back);
		mTitle = (TextView) this.findViewById(R.id.share_edit_title);
		mShare = (TextView) this.findViewById(R.id.share_edit_bt);
		mEdit   =(EditText)this.findViewById(R.id.share_edit);
		mImage  =(ImageView)this.findViewById(R.id.share_edit_image);
		mCount  =(TextView)this.findViewById(R.id.share_edit_count);

		mBack.setOnClickListener(onClick);
		mShare.setOnClickListener(onClick);
		mImage.setOnClickListener(onClick);
		AppConfig.init();
		String downloadUrl = AppConfig.downloadUrl;
		mEdit.setText(shareContent+downloadUrl);//默认分享内容+地址
		mEdit.setSelection(mEdit.getText().toString().length());
		mEdit.addTextChangedListener(this);
		// The listener is added after setText, so the prefilled text fires no callback; this
		// direct call fills the counter, and trims the text if it is already too long, before any
		// edit.
		onTextChanged(mEdit.getText(), 0, mEdit.length(), 0);
			// Runs after the views are bound, because it shows or hides mImage and sets the image
			// field that the preview click reads.
			path=getImagePath();
	  }
	  /**
	   * Last text that fitted the limit, updated on each in-range change.
	   */
	  private String  text=null;

	  	/*****************************微博输入框字数监听*********************************/
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int textCount=0;
			try {
				// Example: 10 Chinese plus 20 ASCII characters give 40 bytes, so the counter shows
				// 240. The before and count parameters are ignored, and count is reused for the
				// remaining amount.
				textCount=mEdit.getText().toString().getBytes("GBK").length;
				count=MAX_TEXT_COUNT-textCount;
			} catch (UnsupportedEncodingException e) {

				// If GBK is unavailable, the remaining amount falls back to the character count,
				// while textCount stays 0, so textHandler never trims.
				count=MAX_TEXT_COUNT-mEdit.length();
				e.printStackTrace();
			}
			// The byte count travels as the message code; textHandler trims only when it exceeds
			// MAX_TEXT_COUNT.
			textHandler.sendEmptyMessage(textCount);
			// Over the limit the counter is left as it is; the trim in textHandler sets new text,
			// which calls this method again with a length that fits.
			if(textCount<=MAX_TEXT_COUNT){
				text=mEdit.getText().toString();
				mCount.setText(String.valueOf(count));
				// Grey while bytes remain, red once the text is exactly at the limit.
				mCount.setTextColor(count>0?0xffcfcfcf:Color.RED);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
		/*****************************微博输入框字数监听*********************************/

		/**  分享内容字符串字节长度 */
		private int getBytes(String str){
			// Returns 0 when GBK is unsupported, so the trim loop then treats any text as fitting.
			int count=0;
			try {
				count=str.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return count;
		}
 /**
  * 界面中所有的监听点击事件
  */
  MyOnClickListener onClick=new MyOnClickListener() {
		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.share_edit_back:
				exit();
				break;
			case R.id.share_edit_bt:
 //分享微博

				SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
				sp.setShareType(4);
				sp.setText(mEdit.getText().toString());
				// Uses the local image when a path was found, otherwise
				// DEFAULT_IMAGE_URL.
				if (!StringUtils.isEmpty(path)) {
					sp.setImagePath(path);
				} else {
					sp.setImageUrl(DEFAULT_IMAGE_URL);
				}
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(paListener);
				weibo.share(sp);
				ZYHThoast.notify(FlightWeiboActivity.this, "正在分享");
				// The screen closes right after the call; the result arrives later through
				// paListener and is shown as a toast.
				exit();

				break;
			case R.id.share_edit_image:
				// The preview opens only when getImagePath decoded a bitmap that has not been
				// recycled since.
				if(image!=null&&!image.isRecycled()){
					PicViewer pv = new PicViewer();
                    pv.setImageBitmap(image);
                    pv.show(FlightWeiboActivity.this, null);
				}
				break;
			default:
				break;
			}
		}
	};


 /**
  * Each callback posts its own code to handleMessage through UIHandler: -1 for failure, 1 for
  * success, 2 for cancel.
  */
 PlatformActionListener paListener =new PlatformActionListener() {

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		UIHandler.sendEmptyMessage(-1, FlightWeiboActivity.this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		UIHandler.sendEmptyMessage(1, FlightWeiboActivity.this);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		UIHandler.sendEmptyMessage(2, FlightWeiboActivity.this);
	}
};
	    @Override
	    public boolean handleMessage(Message msg) {

	        switch (msg.what) {
			case -1:
				ZYHThoast.notify(this, "分享失败");
				break;
			case 1:
				ZYHThoast.notify(this, "分享成功");
					break;
			case 2:
				ZYHThoast.notify(this, "分享取消");
					break;
			}
	        return false;
	    }
	  /**
	   * Runs on the main thread after onTextChanged posts; msg.what is the GBK byte count of the
	   * whole text.
	   */
	  private Handler textHandler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what>MAX_TEXT_COUNT){


					Editable editable = mEdit.getText();
					int selEndIndex = Selection.getSelectionEnd(editable);
					boolean istrue=true;
					String str = mEdit.getText().toString();
					int count;
					 //截取新字符串
					 String  newStr = str.substring(0,selEndIndex-1);
					 String nfstr=str.substring(selEndIndex,editable.length());

					// Removes one more character from the end of the part before the cursor until
					// the joined text is at most 280 bytes. Example: 279 bytes plus a typed 2-byte
					// character gives 281; dropping it leaves 279, which fits at once.
					while(istrue){
						String enc=new StringBuilder(newStr).append(nfstr).toString();
						count=getBytes(enc);
						if(count>280){
							newStr = newStr.substring(0,newStr.length()-1);
						}else{
							istrue=false;
							str=new StringBuilder(newStr).append(nfstr).toString();
						}
					}
					 // setText calls onTextChanged again, now with a length that fits, so the
					 // counter refreshes; the cursor lands where the removed text ended.
					 mEdit.setText(str);
					 mEdit.setSelection(newStr.length());

				}
			}
	    };



	    /** 获取分享图片路径 */
	    private String getImagePath(){
	    	// If the lookup throws before path is assigned, null is returned and the share uses
	    	// the image address instead.
	    	String path=null;
	    	try {
				 // path is set before decoding, so it is returned even when the file cannot be
				 // decoded.
				 path=Files.compareHashCode(DEFAULT_IMAGE_URL).getPath();
				File file = new File(path);
				byte[] bytes = Files.readData(file.getPath());
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if(image!=null){
					mImage.setImageBitmap(image);
					mImage.setVisibility(View.VISIBLE);
				}else{
					mImage.setVisibility(View.GONE);
				}
				} catch (Exception e) {
					e.printStackTrace();

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

	    	return path;
	    }
}
