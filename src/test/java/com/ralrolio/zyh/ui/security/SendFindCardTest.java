/*
 * Tests recovering a forgotten card number. SendFindCard checks an SMS code for a phone; when the
 * phone has one card, the number is texted and a notice shows. With several cards it starts
 * FindCardCertificate with the card list, and an ID number picks the card to text. The card texted
 * is read from the first entry of the server state's "sms" list. A wrong ID offers to dial the
 * service line, and the phone is checked before any code is sent.
 */
package com.ralrolio.zyh.ui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import clubserver.ClubServer;
import clubserver.LoginCommands;

/** A forgotten card number is texted to the phone (9010 type 3, 9011, 9009); several cards ask for the ID (5997). */
@RunWith(RobolectricTestRunner.class)
public class SendFindCardTest {

	SendFindCard screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		screen = Robolectric.buildActivity(SendFindCard.class).setup().get();
	}

	void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Phone, send, the code the server texted, commit. */
	void verify(String phone) {
		type(screen, R.id.send_find_card_editphone, phone);
		screen.findViewById(R.id.send_find_card_send).performClick();
		assertTrue(Robo.waitFor(() -> LoginCommands.sentCode(phone, "3") != null && screen.findViewById(R.id.send_find_card_phonetext).getVisibility() == View.VISIBLE));
		type(screen, R.id.send_find_card_editcode, LoginCommands.sentCode(phone, "3").getString("code"));
		screen.findViewById(R.id.send_find_card_commit).performClick();
	}

	/**
	 * Title text of the latest notice dialog.
	 */
	String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_title)).getText().toString();
	}

	@Test
	public void theOnlyCardIsTextedToThePhone() {
		verify("13800000001");
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.OK) != null));
		// The notice names the phone masked, with the first three and last four digits kept.
		assertEquals(String.format(screen.getString(R.string.hasBeenSendDialog), "138****0001"), dialogText());
		JSONArray sms = ClubServer.state.getJSONArray("sms");
		assertEquals("000123456789", sms.getJSONObject(0).getString("content"));
		Member.answer(Member.OK);
		// Clicking OK on the notice finishes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withSeveralCardsTheIdPicksOne() {
		verify("13500000005");
		assertTrue(Robo.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
		Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
		// This phone has two cards, so it goes to the ID screen instead of texting one.
		assertEquals(2, next.getStringArrayListExtra("cardList").size());
		FindCardCertificate ids = Robolectric.buildActivity(FindCardCertificate.class, next).setup().get();
		ids.findViewById(R.id.find_card_certifica_type).performClick();
		// Item 0 of the ID-type list is chosen before the number is typed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(ids, R.id.find_card_certifica_code, "510101197803030066");
		ids.findViewById(R.id.find_card_certifica_commit).performClick();
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.OK) != null));
		assertEquals("000623456784", ClubServer.state.getJSONArray("sms").getJSONObject(0).getString("content"));
		Member.answer(Member.OK);
		assertEquals(Activity.RESULT_OK, shadowOf(ids).getResultCode());
		// The ID screen's RESULT_OK, handed back, finishes the first screen.
		shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aWrongIdOffersTheServiceLine() {
		// The ID screen is built directly, with the phone and the two-card list the first screen
		// would pass.
		Intent intent = new Intent(screen, FindCardCertificate.class);
		intent.putExtra("phone", "13500000005");
		intent.putStringArrayListExtra("cardList", new java.util.ArrayList<String>(java.util.Arrays.asList("000523456783", "000623456784")));
		FindCardCertificate ids = Robolectric.buildActivity(FindCardCertificate.class, intent).setup().get();
		// Submitting with no ID number gives the fill-in toast at once.
		ids.findViewById(R.id.find_card_certifica_commit).performClick();
		assertEquals(ids.getString(R.string.toast_register_fillIn_certificateNumber), Robo.toast());
		type(ids, R.id.find_card_certifica_code, "110101198005120011");
		ids.findViewById(R.id.find_card_certifica_commit).performClick();
		// An ID that matches neither card shows a yes/no dialog; yes starts a dial intent for the
		// service phone string.
		assertTrue(Robo.waitFor(() -> Member.dialogButton(Member.YES) != null));
		Member.answer(Member.YES);
		Intent dial = shadowOf(ids).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + ids.getString(R.string.phone), dial.getDataString());
	}

	@Test
	public void thePhoneIsCheckedBeforeSending() {
		// An empty phone and a ten-digit one each get their own toast straight from the send
		// click.
		screen.findViewById(R.id.send_find_card_send).performClick();
		assertEquals(screen.getString(R.string.toast_input_fillIn_phone), Robo.toast());
		type(screen, R.id.send_find_card_editphone, "1380000000");
		screen.findViewById(R.id.send_find_card_send).performClick();
		assertEquals(screen.getString(R.string.toast_input_phone_error), Robo.toast());
	}
}
