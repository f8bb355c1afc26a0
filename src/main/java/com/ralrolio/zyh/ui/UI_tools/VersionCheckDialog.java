/*
 * Shows an update dialog that neither the back key nor an outside touch can close, with its title,
 * text and buttons taken from a VersionCheck.VersionResult. The constructor loads the layout and
 * fills it, creating one equal-width button per VersionButton with a thin divider between
 * neighbours. Each button's view id is its list index, which the click listener uses to look the
 * entry up again. A click first runs the button's action (action "1" opens its URL), then its
 * after-action (after-action "1" dismisses and notifies the registered
 * OnCloseVersionDialogListener, "2" calls allExit on the hosting BaseActivity), and finally clears
 * the application's stored version.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.List;

/**
 * 版本检查对话框，按服务端返回的按钮配置生成按钮
 */
public class VersionCheckDialog extends Dialog {

    private TextView mTitle, mContent;
    private LinearLayout mDialog_layout;
    private LinearLayout mButtonLayout;

    private Context context;

    private VersionCheck.VersionResult versionResult;

    private List<VersionCheck.VersionResult.VersionButton> listButton;

    private ColorStateList csl;

    private OnCloseVersionDialogListener closeVersionDialogListener;

    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";

    /**
     * Shared by every button: weight 1.0 makes the buttons split the row's free width equally, so
     * with three buttons each gets a third.
     */
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

    /**
     * Divider size, 2 pixels wide and full height; this one instance is reused for every divider.
     */
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(2,
            LinearLayout.LayoutParams.FILL_PARENT);

    /**
     * The context must be an Activity because it is cast to one here, and a BaseActivity if any
     * button uses after-action "2". csl is computed before findViewById() runs because initButton,
     * reached from there, applies it to each button.
     */
    public VersionCheckDialog(Context context, VersionCheck.VersionResult versionResult) {
        super(context, R.style.dialog);
        setContentView(R.layout.version_check_dialog);
        this.context = context;
        this.versionResult = versionResult;
        setCanceledOnTouchOutside(false);
        Activity activity = (Activity) context;
        csl = activity.getBaseContext().getResources()
                .getColorStateList(R.drawable.register_dialog_btn_color);
        findViewById();
    }

    /**
     * Binds the views and, only when versionResult is non-null, fills the title and content and
     * builds the buttons; with a null result the dialog shows the bare layout.
     */
    private void findViewById() {
        mTitle = (TextView) findViewById(R.id.versioncheck_dialog_title);
        mContent = (TextView) findViewById(R.id.versioncheck_dialog_content);
        mButtonLayout = (LinearLayout) findViewById(R.id.version_check_buttonLayout);
        mDialog_layout = (LinearLayout) findViewById(R.id.versioncheck_dialog_layout);
        // 获取背景设置透明度
        mDialog_layout.getBackground().setAlpha(240);
        // Stretches the dialog window to the full screen width while its height follows the
        // content.
        getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (versionResult != null) {
            mTitle.setText(versionResult.getTitle());
            mContent.setText(versionResult.getContent());
            // Kept in a field because the click listener indexes into this same list by button id.
            listButton = versionResult.getButton();
            initButton(listButton);
        }
    }

    private void initButton(List<VersionCheck.VersionResult.VersionButton> listButton) {
        if (listButton != null && listButton.size() > 0) {
            for (int i = 0; i < listButton.size(); i++) {
                VersionCheck.VersionResult.VersionButton versionButton = listButton.get(i);
                // A divider goes before every button except the first, so n buttons yield n-1
                // dividers; two buttons give button, divider, button.
                if (i > 0) {
                    lp1.setMargins(0, 8, 0, 8);// 设置边距
                    TextView textView = new TextView(context);
                    textView.setBackgroundResource(R.color.gray_color2);
                    mButtonLayout.addView(textView, lp1);
                }
                Button button = new Button(context);
                // The id equals the list index; MyClickListener reads it back to find this
                // button's VersionButton.
                button.setId(i);
                button.setText(versionButton.getText());
                button.setTextSize(17);
                button.setBackgroundResource(Color.parseColor("#00000000"));
                if (csl != null) {
                    button.setTextColor(csl);
                }
                button.setOnClickListener(new MyClickListener());
                mButtonLayout.addView(button, lp);// 加入dialog中
            }
        }
    }

    /**
     * Reached only after buttonAction. A null button or after-action does nothing, and "0" or any
     * unrecognised value leaves the dialog open.
     */
    private void buttonAfterAction(VersionCheck.VersionResult.VersionButton versdion) {
        if (versdion != null && versdion.getAfterAction() != null) {
            String afterAction = versdion.getAfterAction();
            if (afterAction.equals(ZERO)) {
                return;
            } else if (afterAction.equals(ONE)) {
                dismiss();
                if (closeVersionDialogListener != null) {
                    closeVersionDialogListener.onCloseVersionDialog();
                }
            } else if (afterAction.equals(TWO)) {
                BaseActivity activity = (BaseActivity) context;
                activity.allExit();
            }
        }
    }

    /**
     * Runs the action, then always hands over to buttonAfterAction, even when the action is
     * missing or the URL launch failed.
     */
    private void buttonAction(VersionCheck.VersionResult.VersionButton versdion) {
        if (versdion != null && versdion.getAction() != null) {
            String action = versdion.getAction();
            if (action.equals(ZERO)) {
            } else if (action.equals(ONE)) {
                // Any failure to parse the URL or start a viewer is printed and swallowed, so the
                // after-action still runs.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(versdion.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals(TWO)) {
            } else if (action.equals(THREE)) {
            }
        }

        buttonAfterAction(versdion);

    }

    /**
     * Consumes the back key so it cannot dismiss the dialog; every other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setOnCloseVersionDialogListener(
            OnCloseVersionDialogListener closeVersionDialogListener) {
        this.closeVersionDialogListener = closeVersionDialogListener;
    }

    public interface OnCloseVersionDialogListener {
        void onCloseVersionDialog();
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int index = v.getId();
            VersionCheck.VersionResult.VersionButton versdion = listButton.get(index);
            // The button's actions run before the application's stored version is cleared below,
            // on every click regardless of which actions were configured.
            buttonAction(versdion);
            ((ZYHApplication) context.getApplicationContext()).setVersion(null);
        }
    }
}
