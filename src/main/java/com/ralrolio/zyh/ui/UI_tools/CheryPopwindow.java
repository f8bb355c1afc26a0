/*
 * Drop-down popup for picking a start date and an end date. Tapping either field opens a
 * DatePickerDialog preset to today, and the chosen date is written into that field. Confirm passes
 * both field texts to query on the hosting activity, and the clear button blanks both fields. The
 * constructor's context must be a BaseActivity, because confirm casts it. show() places the popup
 * under the anchor view.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.ui.BaseActivity;

import java.util.Calendar;

/**
 * 按起止日期查询的下拉窗口，确定后调用BaseActivity.query(开始,结束)，日期为MM/dd/yyyy，未选为""
 * 
 */
public class CheryPopwindow extends PopupWindow {
	private Context context;
	private View anchor;
	private TextView mStartTime, mEndTime;

	public CheryPopwindow(Context context, View anchor) {
		super(LayoutInflater.from(context).inflate(R.layout.query_popwindoe, null),
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.anchor = anchor;
		// A background must be set for outside touches to close the popup; color 0 keeps that
		// background fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View view = getContentView();
		mStartTime = (TextView) view.findViewById(R.id.search_startTime);
		mEndTime = (TextView) view.findViewById(R.id.search_endTime);
		Button confirm = (Button) view.findViewById(R.id.search_confirm);
		Button empty = (Button) view.findViewById(R.id.search_empity);
		mStartTime.setOnClickListener(new DateClick(mStartTime));
		mEndTime.setOnClickListener(new DateClick(mEndTime));
		// Confirm leaves the popup open, and either text is empty if its date was never picked or
		// was cleared.
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) CheryPopwindow.this.context).query(mStartTime.getText().toString(),
						mEndTime.getText().toString());
			}
		});
		empty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mStartTime.setText("");
				mEndTime.setText("");
			}
		});
	}

	public void show() {
		showAsDropDown(anchor);
	}

	/**
	 * Each field gets its own instance, which remembers the field that the picked date is written
	 * into.
	 */
	class DateClick implements View.OnClickListener {
		private TextView target;

		DateClick(TextView target) {
			this.target = target;
		}

		@Override
		public void onClick(View v) {
			// The picker always opens on today's date, not on the date already shown in the field.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months start at zero, so one is added: picking 5 March 2014 calls
					// dateConversionOne(2014, 3, 5).
					target.setText(DateConvert.dateConversionOne(year, monthOfYear + 1, dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}
}
