package com.ralrolio.zyh.ui.mileageinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.HomePage;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.PersonCenteredActivity;

/** Steps the mileage, claim, transferee and rights tests share. */
public class Steps {

	/** Logs in and opens the personal centre from the home page's mileage tile. */
	public static PersonCenteredActivity centre(String card, String password) {
		HomePage home = Member.login(card, password);
		home.findViewById(R.id.homepage_mileageBill).performClick();
		return Member.next(home, PersonCenteredActivity.class);
	}

	/** The texts of a view and all views inside it, in order, blank ones left out. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString().trim();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	/** What each group row of the list shows. */
	public static List<String> groups(ExpandableListView list) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getGroupCount(); i++) {
			out.add(texts(a.getGroupView(i, false, null, list)));
		}
		return out;
	}

	/** What the first child row of a group shows. */
	public static String child(ExpandableListView list, int group) {
		return texts(list.getExpandableListAdapter().getChildView(group, 0, true, null, list));
	}

	/** Taps a date field, sets the date in the picker that opens and confirms it. */
	public static void pickDate(View field, int year, int month, int day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitText(Activity a, int id, String text) {
		assertTrue(Robo.waitFor(() -> text.equals(((TextView) a.findViewById(id)).getText().toString())));
	}
}
