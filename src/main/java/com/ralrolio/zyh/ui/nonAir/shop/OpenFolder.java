/*
 * Opens a panel below an anchor view inside a dimmed, full-width overlay added to a given root
 * ViewGroup. The panel closes on a second open call or a tap on the overlay. mFolderLayout is
 * non-null only while a panel is open, and dismiss() resets it.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 文件夹式下拉面板：在按钮下方展开分类/排序面板，面板从按钮下沿滑出，点面板外的阴影收起。
 */
public class OpenFolder {
	private Activity activity;
	// 覆盖在窗口上的阴影层，面板放在里面
	private FrameLayout mFolderLayout;
	private ViewGroup mBackgroundView;

	public OpenFolder(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param anchor 点击的按钮，面板从它的下沿展开
	 * @param backgroundView 窗口的根View
	 * @param openView 面板内容
	 * @param height 面板高度
	 * @param duration 动画时长的倍数
	 * @param statusBarHeight 需要扣除的状态栏高度
	 */
	public void openFolderView(View anchor, View backgroundView, View openView, int height, int duration,
			int statusBarHeight) {
		// 已展开时再点按钮就收起
		if (mFolderLayout != null) {
			dismiss();
			return;
		}
		mBackgroundView = (ViewGroup) backgroundView;
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// For example, an anchor at window y 200 that is 48 px tall, with a 50 px status bar,
		// gives an overlay top margin of 198.
		int top = location[1] + anchor.getHeight() - statusBarHeight;

		mFolderLayout = new FrameLayout(activity);
		mFolderLayout.setBackgroundColor(0x88000000);
		mFolderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A view can have only one parent, so the panel is detached from its old parent before
		// joining the new overlay.
		if (openView.getParent() != null) {
			((ViewGroup) openView.getParent()).removeView(openView);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				height > 0 ? height : FrameLayout.LayoutParams.WRAP_CONTENT);
		// With a fixed height, the panel starts one height above the overlay's top edge, and the
		// animation below is started with 0.
		lp.topMargin = height > 0 ? -height : 0;
		mFolderLayout.addView(openView, lp);
		// 面板内部的点击不传给阴影层
		openView.setClickable(true);

		FrameLayout.LayoutParams folderLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		folderLp.topMargin = top;
		mBackgroundView.addView(mFolderLayout, folderLp);

		ChangeMarginAnimation animation = new ChangeMarginAnimation(openView, 0);
		// duration is a multiplier; for example, 2 gives 600 ms.
		animation.setDuration(300 * duration);
		openView.startAnimation(animation);
	}

	/**
	 * 收起面板
	 */
	public void dismiss() {
		if (mFolderLayout != null) {
			// Removing the panel from the overlay lets the same openView be added again on the
			// next open.
			mFolderLayout.removeAllViews();
			mBackgroundView.removeView(mFolderLayout);
			mFolderLayout = null;
		}
	}
}
