/*
 * Shows remote images in list rows. It tries a soft-reference memory cache first, then a file
 * under FileManager.getSaveFilePath(), then the network. DisplayImage records the URL each
 * ImageView last asked for and starts one thread per cache miss. getBitmap does the slow lookup
 * and fills the memory cache, and the handler shows the result only if the view still maps to that
 * URL.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.tools.MyHash;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表图片异步加载：内存缓存、本地文件缓存(FileManager.getSaveFilePath())，最后从网络下载。
 */
public class ImageLoader {
	private Context context;
	// 内存缓存 key:图片url
	private HashMap<String, SoftReference<Bitmap>> mMemoryCache = new HashMap<String, SoftReference<Bitmap>>();
	// 每个ImageView最后一次请求的url，防止列表复用时显示错图
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * The save directory is created up front so getBitmap can write into it.
	 */
	public ImageLoader(Context context) {
		this.context = context;
		File dir = new File(FileManager.getSaveFilePath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * @param url 图片地址
	 * @param imageView 显示图片的控件
	 * @param isBusy 列表滚动中时为true，只从缓存读取
	 */
	public void DisplayImage(final String url, final ImageView imageView, boolean isBusy) {
		if (url == null || url.equals("")) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (isBusy) {
			return;
		}
		// A Handler built without a Looper binds to the calling thread's Looper. DisplayImage must
		// therefore be called on the main thread for setImageBitmap to run there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 控件已被复用给其他url时不再显示
				if (msg.obj != null && url.equals(imageViews.get(imageView))) {
					imageView.setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.obj = getBitmap(url);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (mMemoryCache) {
			SoftReference<Bitmap> ref = mMemoryCache.get(url);
			// The garbage collector can clear a soft reference, so an existing entry may still
			// yield null and force a reload.
			if (ref != null) {
				return ref.get();
			}
		}
		return null;
	}

	private Bitmap getBitmap(String url) {
		// The file name is MyHash.mixHashStr(url). A file that fails to decode is treated like a
		// missing one and downloaded again.
		File file = new File(FileManager.getSaveFilePath() + MyHash.mixHashStr(url));
		Bitmap bitmap = null;
		try {
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			if (bitmap == null) {
				byte[] data = new AppContext().downloadResource(context, url);
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// Bytes are written to disk only when they decode, so the file cache holds only
				// decodable images.
				if (bitmap != null) {
					FileOutputStream os = new FileOutputStream(file);
					try {
						os.write(data);
					} finally {
						os.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			synchronized (mMemoryCache) {
				mMemoryCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * 清空内存缓存
	 */
	public void clearCache() {
		synchronized (mMemoryCache) {
			mMemoryCache.clear();
		}
		imageViews.clear();
	}
}
