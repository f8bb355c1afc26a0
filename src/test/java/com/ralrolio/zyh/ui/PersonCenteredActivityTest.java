/*
 * Checks the personal centre that the home page's mileage tile opens. It covers the tier figures
 * and notices, the flight-band dialog, the pages that advance on their own, the child card's age
 * counter, and how the default password gates the profile and the password change. open() logs in
 * through Member.login, follows the started intent with Member.next, and returns only once the
 * first card notice has text. Server records are changed through Member.onServer, either before
 * open() or, in the last test, between two tries on the same screen.
 */
package com.ralrolio.zyh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.Period;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.UI_tools.FlightLevel;
import com.ralrolio.zyh.ui.alienee.QueryAlieneeActivity;
import com.ralrolio.zyh.ui.modifypassword.InitialPassword;
import com.ralrolio.zyh.ui.modifypassword.ModifyPassword;
import com.ralrolio.zyh.ui.personinfo.PersonInfoActivityNorm;

@RunWith(RobolectricTestRunner.class)
public class PersonCenteredActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** Logs in, opens the personal centre from the home page's mileage tile and waits for 6004 and 6001. */
	static PersonCenteredActivity open(String card, String password) {
		HomePage home = Member.login(card, password);
		home.findViewById(R.id.homepage_mileageBill).performClick();
		PersonCenteredActivity centre = Member.next(home, PersonCenteredActivity.class);
		assertTrue(Robo.waitFor(() -> text(centre, R.id.cardNotice1).length() > 0));
		return centre;
	}

	/**
	 * Reads a TextView's text. It fails with a cast or null exception if the id is not a TextView
	 * on that screen.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProgressTowardsTheNextTier() {
		PersonCenteredActivity centre = open("000123456789", "135790");
		assertEquals("ZHANG WEI", text(centre, R.id.center_name));
		assertEquals(centre.getString(R.string.userCenter_view_currentMileage, "52300"), text(centre, R.id.currentMileage));
		assertEquals(centre.getString(R.string.this_month_scrapped_mileage, "1200"), text(centre, R.id.this_month_scrapped_mileage));
		assertEquals(centre.getString(R.string.next_month_scrapped_mileage, "800"), text(centre, R.id.next_month_scrapped_mileage));
		assertEquals("金卡", text(centre, R.id.tv_currentCard));
		assertEquals("白金卡", text(centre, R.id.tv_nextCard));
		assertEquals("86000公里", text(centre, R.id.tv_currentCardMileage));
		assertEquals("160000公里", text(centre, R.id.tv_nextCardMileage));
		assertEquals("54%", text(centre, R.id.tv_percent));
		// the last 10 months hold 56000 km of the member's records, the last 9 months 50000 km
		assertEquals("您只需在近1个月内飞行104000公里，可升级为白金卡会员", text(centre, R.id.cardNotice1));
		assertEquals("您只需在近2个月内飞行110000公里，可升级为白金卡会员", text(centre, R.id.cardNotice2));
		// a new flight band shows its dialog
		Dialog band = ShadowDialog.getLatestDialog();
		assertTrue(band instanceof FlightLevel && band.isShowing());
		assertEquals(centre.getString(R.string.flightlevel8, 86000), ((TextView) band.findViewById(R.id.flight_text)).getText().toString());
		// the pages move on to the second one by themselves, and the dots follow
		LinearLayout dots = centre.findViewById(R.id.layout_points);
		// The dot of the page on show is disabled. Once the pager has moved by itself, the second
		// dot is disabled and the first is enabled again.
		assertTrue(Robo.waitFor(() -> !dots.getChildAt(1).isEnabled()));
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	@Test
	public void aChildCardCountsYearsToTwelve() {
		PersonCenteredActivity centre = open("000323456781", "802468");
		// The age is worked out from the card holder's birth date at run time, so the expected
		// texts follow today's date. For example, at age 8 the second notice starts with 你再长大4岁.
		int age = Period.between(LocalDate.of(2017, 2, 14), LocalDate.now()).getYears();
		assertEquals(age + "岁", text(centre, R.id.tv_currentCardMileage));
		assertEquals("12岁", text(centre, R.id.tv_nextCardMileage));
		assertTrue(text(centre, R.id.cardNotice2).startsWith("你再长大" + (12 - age) + "岁"));
	}

	@Test
	public void withTheDefaultPasswordTheProfileAsksForAChangeFirst() {
		PersonCenteredActivity centre = open("000223456780", "246802");
		centre.findViewById(R.id.zx_user).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(centre.getString(R.string.viewprofile_prompt), ((TextView) ask.findViewById(R.id.notice_msg_title)).getText().toString());
		// Confirming the prompt leads to the initial-password screen, carrying the phone bound to
		// this card.
		ask.findViewById(R.id.notice_msg_confirm).performClick();
		// 5998 Q and 5997 find this card alone behind the phone
		InitialPassword next = Member.next(centre, InitialPassword.class);
		assertEquals("13900000002", next.getIntent().getStringExtra("phone"));
	}

	@Test
	public void theMenuOpensItsScreens() {
		PersonCenteredActivity centre = open("000123456789", "135790");
		// zx_resetpassword is clicked before each item, so the latest popup window is always a
		// freshly opened menu.
		centre.findViewById(R.id.zx_user).performClick();
		assertEquals(PersonInfoActivityNorm.class.getName(), Member.started(centre));
		centre.findViewById(R.id.zx_resetpassword).performClick();
		Member.popup(R.id.person_centered_password);
		assertEquals(ModifyPassword.class.getName(), Member.started(centre));
		centre.findViewById(R.id.zx_resetpassword).performClick();
		Member.popup(R.id.person_centered_alienee);
		assertEquals(QueryAlieneeActivity.class.getName(), Member.started(centre));
	}

	@Test
	public void aPhoneSharedByTwoCardsChangesTheDefaultPasswordOnlyOnTheCardItIsBoundTo() {
		// The flag is set on the server record before login, so this card logs in with the default
		// password.
		Member.onServer("000523456783").put("isDefaultPassword", 1);
		PersonCenteredActivity centre = open("000523456783", "314159");
		centre.findViewById(R.id.zx_resetpassword).performClick();
		Member.popup(R.id.person_centered_password);
		String refused = centre.getString(R.string.toast_password_not_modify);
		assertTrue(Robo.waitFor(() -> refused.equals(Robo.toast())));
		// The refusal starts no activity, so getNextStartedActivity gives null.
		assertEquals(null, shadowOf(centre).getNextStartedActivity());
		// bound to this card (5998 Q answers its number), the phone may change it
		Member.onServer("000523456783").put("phoneBound", true);
		centre.findViewById(R.id.zx_resetpassword).performClick();
		Member.popup(R.id.person_centered_password);
		// The record changes without a new login, and the second try then succeeds. The screen
		// therefore asks the server on each try instead of relying on what it loaded at login.
		assertEquals(InitialPassword.class.getName(), Member.started(centre));
	}
}
