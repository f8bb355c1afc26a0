/*
 * Decodes local image files on a fixed-size thread pool, scaled down toward the target ImageView's
 * size, and posts each bitmap back to the main thread. All callers share one instance. Its queue
 * is FIFO or LIFO, and with LIFO the newest request runs first. Each view's tag holds the path it
 * last asked for, so a late result for an older path is dropped.
 */
package com.ralrolio.zyh.ui.more.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载(按ImageView大小压缩后显示)
 * 
 */
public class ImageLoader {
	public enum Type {
		LIFO, FIFO
	}

	private static ImageLoader instance;
	private ThreadPoolExecutor threadPool;
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		threadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
				type == Type.LIFO ? new LifoQueue() : new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * Only the first call's threadCount and type take effect; later calls return that same
	 * instance and ignore their arguments.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		// A view that is not yet laid out reports 0, so 300 px is used as the target in that
		// direction.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : 300;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight() : 300;
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decode(path, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 只显示最后一次请求的图片
						if (bm != null && path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the power-of-two sample size while the halved image still covers the target. For
		// example, a 2000x1500 file with a 300x300 target stops at 4 and decodes at 500x375.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	class LifoQueue extends LinkedBlockingDeque<Runnable> {
		@Override
		public boolean offer(Runnable r) {
			// ThreadPoolExecutor queues tasks with offer() and takes them from the head, so
			// offerFirst makes the newest task run next.
			return offerFirst(r);
		}
	}
}
