/*
 * Runs one fetch per execute(url) call. doInBackground returns a bitmap only when the adapter's
 * imagesCache has no live entry for the URL. onPostExecute then caches that bitmap and sends
 * message 0. A cached image or a failure therefore sends nothing.
 */
package com.ralrolio.zyh.ui.nonAir.homePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.tools.Files;

import java.lang.ref.SoftReference;

/**
 * 加载轮播图片：先查内存缓存，再查本地文件，最后从网络下载；完成后通知Handler(what 0)刷新。
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
	private Context context;
	private ImageAdapter imageAdapter;
	private Handler handler;
	private String url;

	public LoadImageTask(Context context, ImageAdapter imageAdapter, Handler handler) {
		this.context = context;
		this.imageAdapter = imageAdapter;
		this.handler = handler;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		SoftReference<Bitmap> sfr = imageAdapter.imagesCache.get(url);
		if (sfr != null && sfr.get() != null) {
			return null;
		}
		Bitmap bm = null;
		try {
			byte[] resource;
			// When Files.compare(url) is false, the bytes are downloaded, decoded and saved with
			// Files.saveImage; otherwise they are read with Files.readImage. Any exception leaves
			// bm null.
			if (!Files.compare(url)) {
				resource = new AppContext().downloadResource(context, url);
				bm = BitmapFactory.decodeByteArray(resource, 0, resource.length);
				Files.saveImage(url, resource);
			} else {
				resource = Files.readImage(url);
				bm = BitmapFactory.decodeByteArray(resource, 0, resource.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageAdapter.imagesCache.put(url, new SoftReference<Bitmap>(result));
			Message m = new Message();
			m.what = 0;
			handler.sendMessage(m);
		}
	}
}
