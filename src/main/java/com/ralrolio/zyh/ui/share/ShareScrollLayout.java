/*
 * Paged ScrollLayout for the share platforms that keeps the current page and forwards each page
 * change to a PageListener.
 */
package com.ralrolio.zyh.ui.share;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrolio.zyh.ui.UI_tools.ScrollLayout;

/**
 * 分享平台的分页布局，每页一个GridView
 * 
 */
public class ShareScrollLayout extends ScrollLayout {
	private int curScreen = 0;

	public ShareScrollLayout(Context context) {
		super(context);
	}

	public ShareScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageListener(final PageListener pageListener) {
		setOnItemTabChangedListener(new OnItemChangedListener() {
			@Override
			public void onItemChanged(int item) {
				// The item number is one higher than the page index kept here, so item 1 becomes
				// page 0.
				curScreen = item - 1;
				pageListener.page(curScreen);
			}
		});
	}

	public int getCurScreen() {
		return curScreen;
	}

	public interface PageListener {
		void page(int page);
	}
}
