/*
 * Builds a popup window whose content is the options layout's ListView, bound to the adapter it is
 * given. The width is used as passed, and a zero or negative height falls back to WRAP_CONTENT.
 * The window takes focus, accepts outside touches, has no animation style and gets a
 * BitmapDrawable background.
 */
package com.ralrolio.zyh.ui.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;

/**
 * 选项列表弹出窗口
 */
public class LoginPopuWindow extends PopupWindow {

    private ListView listView = null;

    public LoginPopuWindow(Context context, BaseAdapter adapter,
            int pwidth, int pheight) {
        super(context);
        View loginwindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.options, null);
        listView = (ListView) loginwindow.findViewById(R.id.options_list);
        listView.setHeaderDividersEnabled(true);
        listView.setAdapter(adapter);
        adapter.getCount();

        setContentView(loginwindow);
        setWidth(pwidth);
        // Example: pheight 0 or -1 gives WRAP_CONTENT, and 300 gives a fixed 300-pixel height.
        if (pheight <= 0) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(pheight);
        }

        setFocusable(true);
        setOutsideTouchable(true);
        // Style 0 turns off the popup's show and dismiss animation.
        setAnimationStyle(0);

        setBackgroundDrawable(new BitmapDrawable());
    }
}
