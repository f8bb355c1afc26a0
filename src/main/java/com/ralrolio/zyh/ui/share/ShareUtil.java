/*
 * Shares a web page through ShareSDK to Sina Weibo, WeChat or WeChat Moments. showOnekeyshare
 * builds one ShareParams from the title, text, image and link. Given a platform name, it shares at
 * once; otherwise it shows a dialog, and the tapped entry picks the platform. share registers a
 * listener that posts the completion, cancel or error result through UIHandler to a callback,
 * which shows the matching toast on the main thread.
 */
package com.ralrolio.zyh.ui.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;

import java.util.HashMap;

/**
 * 一键分享：选择平台后分享标题、内容、图片(本地文件优先，否则图片地址)和链接
 * 
 */
public class ShareUtil {
	/**
	 * Its order must match the dialog labels below, because the tapped position indexes this array
	 * directly.
	 */
	private static final String[] PLATFORMS = { SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME };

	/**
	 * platform为null时先让用户选择平台
	 */
	public static void showOnekeyshare(final Context context, String platform, String title,
			String text, String imageUrl, String imagePath, String url, String comment) {
		final Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		// 没有内容时分享标题和链接
		sp.setText(text != null ? text : title + " " + url);
		// A local image path wins; the image address is used only when the path is null.
		if (imagePath != null) {
			sp.setImagePath(imagePath);
		} else {
			sp.setImageUrl(imageUrl);
		}
		sp.setUrl(url);
		if (platform != null) {
			share(context, platform, sp);
			return;
		}
		// Three labels in the same order as PLATFORMS.
		String[] names = { context.getString(R.string.sinaweibo),
				context.getString(R.string.wechat), context.getString(R.string.wechatmoments) };
		new AlertDialog.Builder(context).setTitle(R.string.share)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which], sp);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private static void share(final Context context, String name, Platform.ShareParams sp) {
		// 结果在主线程提示
		final Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Code 1 means completed and 2 means cancelled; anything else, such as the -1 that
				// onError sends, reads as failure.
				switch (msg.what) {
				case 1:
					ZYHThoast.notify(context, R.string.share_completed);
					break;
				case 2:
					ZYHThoast.notify(context, R.string.share_canceled);
					break;
				default:
					ZYHThoast.notify(context, R.string.share_failed);
					break;
				}
				return false;
			}
		};
		Platform plat = ShareSDK.getPlatform(context, name);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				UIHandler.sendEmptyMessage(-1, callback);
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				UIHandler.sendEmptyMessage(1, callback);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				UIHandler.sendEmptyMessage(2, callback);
			}
		});
		// Called after the listener is set, so every outcome reaches the callback.
		plat.share(sp);
	}
}
