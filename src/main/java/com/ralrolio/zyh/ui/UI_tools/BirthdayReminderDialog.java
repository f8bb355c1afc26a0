/*
 * Birthday greeting dialog. The card drawable becomes the layout background, the name goes into
 * the title, and the mileage, segment and earth-turn strings are inserted verbatim into one
 * sentence. Tapping the bottom view dismisses the dialog.
 */
package com.ralrolio.zyh.ui.UI_tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrolio.zyh.R;

/**
 * 会员生日当天的生日提醒：会员卡图、姓名和定级里程、绕地球圈数、航段
 */
public class BirthdayReminderDialog extends Dialog {

	public BirthdayReminderDialog(Context context, int cardDrawable, String name,
			String qualifiedMileage, String earthTurns, String qualifiedSegment) {
		super(context, R.style.dialog);
		setContentView(R.layout.birthday_reminder);
		findViewById(R.id.birthday_reminder_layout).setBackgroundResource(cardDrawable);
		((TextView) findViewById(R.id.birthday_reminder_title)).setText("亲爱的" + name + "，祝您生日快乐！");
		((TextView) findViewById(R.id.birthday_reminder_content)).setText("感谢您一路相伴，您已累计定级里程"
				+ qualifiedMileage + "公里、定级航段" + qualifiedSegment + "段，相当于绕地球飞行" + earthTurns + "圈。");
		findViewById(R.id.birthday_reminder_buttom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
