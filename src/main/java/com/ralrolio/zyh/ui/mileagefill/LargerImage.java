/*
 * A full-screen dialog that shows one image with pinch and tap handling from PhotoViewAttacher.
 * setPath decodes a local file on the calling thread. setUrl loads on a background thread: it
 * either reads a cached copy or downloads, decodes and stores the bytes, then hands the bitmap to
 * a handler that shows it. Until an image is shown the loading overlay stays visible, and tapping
 * it closes the dialog and recycles the bitmap.
 */
package com.ralrolio.zyh.ui.mileagefill;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.tools.CreateOriginalBitmap;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.ui.mileagefill.pictures.photoview.PhotoViewAttacher;

public class LargerImage extends Dialog  {
    private PhotoViewAttacher mAttacher;
    private ImageView mPhoto;
    private RelativeLayout mLarger_image_loading;
    /**
     * Only the URL path assigns this field, so recycle() frees that image and not the one decoded
     * by setPath.
     */
    private Bitmap bitmap ;
    private Context context;

    public LargerImage(final Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        setContentView(R.layout.larger_mage);
		setCanceledOnTouchOutside(false);
        
        mPhoto = (ImageView) findViewById(R.id.iv_photo);
        mLarger_image_loading  = (RelativeLayout)findViewById(R.id.larger_image_loading);
        // Tapping the overlay both dismisses and recycles, unlike a tap on the photo, which only
        // dismisses.
        mLarger_image_loading.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
				recycle();
			}
        });
    }
    
    /**
     * 网络请求
     */
    public  void setUrl(String url){
    		netCardLevel(context,url);
    }
    public void setPath(String path){
	    	// A null or empty path is ignored. Any failure is only logged, leaving the loading
	    	// overlay visible.
	    	if(path!=null&&!"".equals(path)){
	    		try {
	    			byte[] data = Files.readData(path);
	    			Bitmap bitmap = CreateOriginalBitmap.createOriginalBitmap(context, data);
	    			mPhoto.setImageBitmap(bitmap);
	    			mLarger_image_loading.setVisibility(View.GONE);
	    			showImage(mPhoto);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
    }
    /**
	 * 加载网络图片，本地已缓存时直接读取
	 */
	private void netCardLevel(final Context context,final String url) {
		
		// The handler is bound to the thread that calls setUrl, which needs a Looper and should be
		// the UI thread because it updates views. Only what == 1 is handled, so errors leave the
		// overlay up.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 处理文件图像
					bitmap = (Bitmap) msg.obj;
					if (bitmap != null) {
						mPhoto.setImageBitmap(bitmap);
						mLarger_image_loading.setVisibility(View.GONE);
						showImage(mPhoto);
					}
					break;
				}
			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				Bitmap bitmap = null;
				try {
					boolean isExists = Files.compare(url);
					byte[] data ;
					// When compare reports false the image is downloaded and its bytes saved by
					// URL; otherwise the stored bytes are read back.
					if (!isExists) {
						AppContext net = new AppContext();
						data = net.downloadResource(context, url);
						// decodeByteArray returns null for undecodable bytes, and the handler then
						// skips the update.
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						//存储网络请求的图片
						try {
							// A failed save is only logged, so the image can still be shown.
							Files.saveImage(url, data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						 data = Files.readImage(url);
						 bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
					}
					msg.obj = bitmap;
					msg.what = 1;
				} catch (Exception e) {
					msg.obj = bitmap;
					msg.what = -1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			};
		}.start();
	
	}
	
    private void showImage(ImageView image) {
        image.setVisibility(View.VISIBLE);
        // Each display creates a new attacher on the view for zoom, matrix and tap callbacks.
        mAttacher = new PhotoViewAttacher(image);
        mAttacher.setOnMatrixChangeListener(new MatrixChangeListener());
        mAttacher.setOnPhotoTapListener(new PhotoTapListener());
    }


    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {
        @Override
        public void onMatrixChanged(RectF rect) {
        }
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            dismiss();
        }
    }
    
    private void recycle(){
		try {
			// The isRecycled check prevents a second recycle when the overlay is tapped again.
			if (bitmap != null && !bitmap.isRecycled()) {// 回收并且置为null
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
}
