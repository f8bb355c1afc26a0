/*
 * Popup with a single wheel for picking one string from a list the caller supplies, reporting the
 * chosen index to OnLanListener. init() binds the list to the wheel and selects index 0;
 * ProListener keeps pro in step with each wheel change. The confirm button sends pro and closes;
 * the back key closes without reporting.
 */
package com.ralrolio.zyh.ui.pickview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.OnLanListener;
import com.ralrolio.zyh.ui.pickview.widget.ArrayWheelAdapter;
import com.ralrolio.zyh.ui.pickview.widget.OnWheelChangedListener;
import com.ralrolio.zyh.ui.pickview.widget.WheelView;

import java.util.List;

/**
 * 
 * 语言选择菜单
 *
 */
public class LanPopwindow extends PopupWindow implements View.OnClickListener {

	private WheelView countryWhee;

	private Button bt_diss_popu;
	private Context context;
	private OnLanListener lanListener = null;

	/**
	 * Index into lanList; it starts at 0 to match setCurrentItem(0), so confirming without
	 * scrolling reports 0.
	 */
	private int pro;
	private OnDismissListener od;
	private List<String> lanList;

	/**
	 * The list is stored as given and read in init(), so it must be filled by the time init() is
	 * called.
	 */
	public LanPopwindow(Context context,List<String> lanList) {
		super(context);
		this.context = context;
		this.lanList=lanList;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View sub_view = inflater.inflate(R.layout.country_pick, null);
		countryWhee = (WheelView) sub_view.findViewById(R.id.country_wheel);
		bt_diss_popu = (Button) sub_view.findViewById(R.id.bt_diss_popu);

		bt_diss_popu.setOnClickListener(this);

		this.setContentView(sub_view);
		this.setFocusable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(null);
		this.setOutsideTouchable(false);
		sub_view.setFocusable(true);
        sub_view.setFocusableInTouchMode(true);
        sub_view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back closes the popup without calling the listener; returning false leaves the
				// key event unconsumed.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dismissPopu();
				}
				return false;
			}
		});

		countryWhee.setVisibleItems(7);

	}

	public void setOnLanListener(OnLanListener lanListener) {
		this.lanListener = lanListener;
	}

	public void init() {
		initPickPro();
	}

	private void initPickPro() {
		countryWhee.setAdapter(new ArrayWheelAdapter<String>(lanList));
		countryWhee.addChangingListener(new ProListener());
		countryWhee.setCurrentItem(0);
	}

	private class ProListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Only the new index is kept, and it is reported when the confirm button is pressed.
			pro = newValue;
		}
	}

	private void createListener() {
		od = new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (lanListener != null) {
					lanListener.onLanChanged(pro);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_diss_popu:
			if (lanListener != null) {
				lanListener.onLanChanged(pro);
			}
			dismissPopu();
			break;

		default:
			break;
		}
	}

	private void dismissPopu() {
		if (isShowing()) {
			dismiss();
		}
	}

}
