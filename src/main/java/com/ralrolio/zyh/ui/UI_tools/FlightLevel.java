/*
 * Mileage-level notice dialog. The caller supplies the background drawable and the message text,
 * and the close button dismisses the dialog. The view fields are filled once in the constructor
 * and not reassigned afterward.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 飞行里程等级提示
 * 
 */
public class FlightLevel extends Dialog {
	private LinearLayout mLayout;
	private TextView mText;
	private Button mClose;

	public FlightLevel(Context context, int backgroundResId, String text) {
		super(context, R.style.dialog);
		setContentView(R.layout.flight_level);
		mLayout = (LinearLayout) findViewById(R.id.flight_layout);
		mText = (TextView) findViewById(R.id.flight_text);
		mClose = (Button) findViewById(R.id.close);
		mLayout.setBackgroundResource(backgroundResId);
		mText.setText(text);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
