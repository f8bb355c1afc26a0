/*
 * Drives the home page the way a member reaches it, using the login helpers statically imported
 * from Login, and checks what the page shows and where each control leads. Every test starts from
 * prepare(). Tests that need other data change the member record, the version table, the Register
 * flags or the saved preferences before the page is built, so the page reads the altered values.
 * Most assertions read a view, inspect the latest dialog through ShadowDialog, or follow the
 * intent the page started by way of started(). The startup dialogs are also checked for order: the
 * version offer comes first, then the default-password notice.
 */
package com.ralrolio.zyh.ui;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.UI_tools.BirthdayReminderDialog;
import com.ralrolio.zyh.ui.UI_tools.KuaidiDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.VersionCheckDialog;
import com.ralrolio.zyh.ui.login.LoginMain;
import com.ralrolio.zyh.ui.activityZone.ActivityHome;
import com.ralrolio.zyh.ui.activityZone.GameActivity;
import com.ralrolio.zyh.ui.mileagefill.FillPhotoAdd;
import com.ralrolio.zyh.ui.modifypassword.InitialPassword;
import com.ralrolio.zyh.ui.more.MoreActivity;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.register.Register;
import com.ralrolio.zyh.ui.rights.MyRightsActivity;

import clubserver.ClubServer;

/**
 * Robolectric supplies the Android framework and the shadows used below, so activities, dialogs
 * and preferences run on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void setUp() throws Exception {
		prepare();
	}

	/**
	 * Only View.VISIBLE counts as shown, so INVISIBLE and GONE both give false. An id missing from
	 * the layout makes findViewById return null, and the test then fails with an exception rather
	 * than false.
	 */
	static boolean shown(HomePage home, int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsTheMemberAndEachTileOpensItsScreen() {
		HomePage home = card("000123456789", "135790");
		assertEquals("ZHANG WEI", text(home, R.id.homepage_userName));
		// The masked number keeps the first four and last four digits and hides the middle four:
		// 000123456789 gives 0001****6789.
		assertEquals("0001****6789", text(home, R.id.homepage_cardNumber));
		assertEquals("52300公里", text(home, R.id.homepage_mileage));
		// The level badge is checked by the resource id its drawable was created from, read
		// through the drawable's shadow, because two drawables cannot be compared for equality.
		assertEquals(R.drawable.jinka, shadowOf(((android.widget.ImageView) home.findViewById(R.id.homepage_level)).getDrawable()).getCreatedFromResId());
		// activities, shop and the member's two messages are new to this phone
		assertTrue(shown(home, R.id.homepage_newlogo));
		assertTrue(shown(home, R.id.homepage_shopNewLogo));
		assertTrue(shown(home, R.id.messageNew));

		// Each pair holds a tile's view id and the activity class its click should start. The loop
		// clicks them in this order on the same page.
		Object[][] tiles = { { R.id.homepage_userCenter, MyRightsActivity.class }, { R.id.homepage_mileageBill, PersonCenteredActivity.class },
				{ R.id.homepage_activity_zone, ActivityHome.class }, { R.id.homepage_assignee, NonAirHomePage.class },
				{ R.id.homepage_more, MoreActivity.class } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			started(home, (Class<?>) tile[1]);
		}
		// Once the tiles have been clicked, the newlogo preferences hold this value under the key
		// of the same name. The null default of getString makes a missing entry fail the check.
		assertEquals("20261201", home.getSharedPreferences("newlogo", 0).getString("newlogo", null));
		home.findViewById(R.id.homepage_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		// The photo tile opens a dialog whose photo button starts FillPhotoAdd. getIntExtra falls
		// back to 0, so the request code 103 must really be in the intent.
		assertEquals(103, started(home, FillPhotoAdd.class).getIntExtra("photo", 0));

		// back asks before quitting
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// getLatestAlertDialog returns the most recently created alert dialog, which here is the
		// quit confirmation raised by the back key.
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(quit.isShowing());
		assertEquals("您确定要退出客户端?", shadowOf(quit).getMessage().toString());
	}

	@Test
	public void theGameTileFollowsItsSwitchAndTheMileageIsRefreshedOnResume() {
		HomePage home = card("000123456789", "135790");
		// A second HomePage is built from the first one's intent and driven through its own
		// controller, so pause and resume can be called on it.
		ActivityController<HomePage> again = Robolectric.buildActivity(HomePage.class, home.getIntent()).setup();
		HomePage shownAgain = again.get();
		// Advancing the main looper by a second lets the new page's delayed posts run before the
		// server data is changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The server record is raised to 53000 only after the page has loaded, so the mileage text
		// can change only through the reload that follows resume.
		member("000123456789").getJSONObject("mileage").put("mileage", "53000");
		again.pause().resume();
		assertTrue(Robo.waitFor(() -> shown(shownAgain, R.id.gameLayout) && text(shownAgain, R.id.homepage_mileage).equals("53000公里")));
		shownAgain.findViewById(R.id.gameLayout).performClick();
		assertTrue(started(shownAgain, GameActivity.class).getStringExtra("url").startsWith("http://u.360.cn/"));
		assertTrue(!shown(shownAgain, R.id.gameRound));
	}

	@Test
	public void aDefaultPasswordIsToBeChangedFirst() {
		HomePage home = card("000223456780", "246802");
		// The notice may appear only after the page is built, so the test waits for it before
		// reading it.
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog));
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.changePasswordText), ((android.widget.TextView) notice.findViewById(R.id.notice_title)).getText().toString());
		notice.findViewById(R.id.notice_button).performClick();
		Intent change = started(home, InitialPassword.class);
		assertEquals("13900000002", change.getStringExtra("phone"));
		// getBooleanExtra defaults to false here, so the check passes only if the page set isCheck
		// itself.
		assertTrue(change.getBooleanExtra("isCheck", false));
	}

	@Test
	public void aNewerVersionIsOfferedBeforeTheDefaultPasswordPrompt() {
		// Version entry 1 of the server state is edited before login, so the home page finds the
		// edited values when it checks for updates.
		JSONObject latest = ClubServer.state.getJSONObject("version").getJSONObject("1");
		latest.put("version", "1.1");
		latest.put("iscompulsively", "1");
		LoginMain login = next(start(new Intent()), LoginMain.class);
		login.findViewById(R.id.login_card).performClick();
		type(login, R.id.soulmatesCardEdit, "000223456780");
		type(login, R.id.soulmatesCard_PasswordEdit, "246802");
		login.findViewById(R.id.login_phone_login).performClick();
		HomePage home = next(login, HomePage.class);
		Dialog version = ShadowDialog.getLatestDialog();
		assertTrue(version instanceof VersionCheckDialog);
		assertEquals("发现新版本", dialogText(version, R.id.versioncheck_dialog_title));
		LinearLayout buttons = version.findViewById(R.id.version_check_buttonLayout);
		// Only a Button labelled 以后再说 is clicked. Every other child of the button layout is
		// skipped.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (buttons.getChildAt(i) instanceof Button && "以后再说".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
			}
		}
		// After the offer is put off, the latest dialog must be the default-password notice, so
		// the two dialogs come one after the other.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		assertEquals(home.getString(R.string.changePasswordText), dialogText(ShadowDialog.getLatestDialog(), R.id.notice_title));
	}

	@Test
	public void onTheBirthdayTheCardWishesOnce() {
		// The birth date is built from today's month and day with a fixed year, in MM/dd/yyyy
		// form, so the test always runs on the member's birthday.
		member("000123456789").put("DateofBirth", new SimpleDateFormat("MM/dd").format(new Date()) + "/1980");
		HomePage home = card("000123456789", "135790");
		assertTrue(ShadowDialog.getLatestDialog() instanceof BirthdayReminderDialog);
		assertTrue(dialogText(ShadowDialog.getLatestDialog(), R.id.birthday_reminder_content).contains("86000"));
		// The dateofBirth preferences keep the card number under the card-number key, marking that
		// this card has been wished.
		assertEquals("000123456789", home.getSharedPreferences("dateofBirth", 0).getString("000123456789", null));
		ShadowDialog.getLatestDialog().findViewById(R.id.birthday_reminder_buttom).performClick();
		// logged off, the member logs in again the same day
		DBOperate.writeZyhDB(home);
		card("000123456789", "135790");
		// getLatestDialog still returns the birthday dialog dismissed above. Because it is not
		// showing, the second login raised no newer dialog that is showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void afterRegisteringTheCourierNoteShows() throws Exception {
		saved("000523456783", 2, "314159", 0);
		// Register's static flags are set before the page is built, and the page reads them when
		// it starts.
		Register.isShowKuaidi = true;
		Register.kdAddress = "礼包将快递给您";
		// No login step runs here: the HomePage extra names the screen the page comes from, and
		// the record written by saved supplies the member.
		HomePage home = Robolectric.buildActivity(HomePage.class, new Intent().putExtra("HomePage", "PersonInfoActivity")).setup().get();
		assertTrue(Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof KuaidiDialog));
		assertEquals("礼包将快递给您", dialogText(ShadowDialog.getLatestDialog(), R.id.kuaidi_dialog_content));
		// Showing the note clears isShowKuaidi, so the note is not shown a second time.
		assertTrue(!Register.isShowKuaidi);
		assertEquals("CHEN GANG", text(home, R.id.homepage_userName));
	}

	/**
	 * Reads the text of a TextView inside a dialog. It throws if the id is missing or the view is
	 * not a TextView.
	 */
	static String dialogText(Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}
}
