/*
 * Tests the transferee screens reached from the personal centre's menu. It covers the list and its
 * details, adding through the add form and the nation picker, the order of the add checks, the
 * server's refusals, the five-transferee ceiling, editing a credential through the credential list
 * and editor, the limits a default password sets, and deleting. Screens are chained with
 * Member.next, and results are handed back by hand with receiveResult, because each activity is
 * built on its own and Robolectric does not pass results between them. The server's transferees
 * live in ClubServer.state under alienees, one array per card; onServer returns that array both
 * for checking and for seeding.
 */
package com.ralrolio.zyh.ui.alienee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.Member;
import com.ralrolio.zyh.ui.PersonCenteredActivity;
import com.ralrolio.zyh.ui.mileageinfo.Steps;
import com.ralrolio.zyh.ui.personinfo.NationListAlphaActivity;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class QueryAlieneeActivityTest {

	@Before
	public void setUp() throws Exception {
		Robo.server();
	}

	/** Opens the transferees from the personal centre's menu and waits for the list. */
	static QueryAlieneeActivity open(String card, String password, int rows) {
		// Steps.centre opens the personal centre for this login, and the transferee item sits in
		// the menu that zx_resetpassword opens.
		PersonCenteredActivity centre = Steps.centre(card, password);
		centre.findViewById(R.id.zx_resetpassword).performClick();
		menu(R.id.person_centered_alienee);
		QueryAlieneeActivity query = Member.next(centre, QueryAlieneeActivity.class);
		// The wait ends only when the list holds exactly rows groups, so callers pass the count
		// the server should return.
		assertTrue(Robo.waitFor(() -> list(query).getExpandableListAdapter().getGroupCount() == rows));
		return query;
	}

	static ExpandableListView list(Activity a) {
		return a.findViewById(R.id.query_alienee_listView);
	}

	/**
	 * Clicks an item in the latest popup window, which is the menu opened just before.
	 */
	static void menu(int item) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** A long press on a row, then an item of the menu it opens. */
	static void longPress(QueryAlieneeActivity query, int row, int item) {
		ExpandableListView list = list(query);
		// The listener is called directly with a null view and the row passed as both position and
		// id, as the list would call it for that row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		menu(item);
	}

	static JSONArray onServer(String card) {
		// This is the live array in the server state. Adding to it seeds data, and reading it
		// shows what the app wrote.
		return ClubServer.state.getJSONObject("alienees").getJSONArray(card);
	}

	static void choose(EditText field, int item) {
		field.performClick();
		// Clicking the field opens a list dialog, and item is the index of the choice within it.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
	}

	/** Fills the add form as the user does; the English names follow the Chinese ones. */
	static AlieneeAddActivity fill(AlieneeAddActivity add, String surname, String name, String card, String idNumber) {
		((EditText) add.findViewById(R.id.alienee_add_CNLastName)).setText(surname);
		((EditText) add.findViewById(R.id.alienee_add_CNFirstName)).setText(name);
		((EditText) add.findViewById(R.id.alienee_add_MemberNumber)).setText(card);
		choose(add.findViewById(R.id.alienee_add_Gender), 1);
		// Steps.pickDate with 1992, 5, 6 ends up as 05/06/1992 on the server and 05-06-1992 in the
		// list, so the month is counted from 1.
		Steps.pickDate(add.findViewById(R.id.alienee_add_DateofBirth), 1992, 5, 6);
		// Type 0 is the ID card type, which matches the 18-digit numbers the tests give.
		choose(add.findViewById(R.id.alienee_add_CredentialType), 0);
		((EditText) add.findViewById(R.id.alienee_add_CredentialNumber)).setText(idNumber);
		return add;
	}

	@Test
	public void listsTheTransfereesNewestFirstWithTheirDetails() {
		QueryAlieneeActivity query = open("000123456789", "135790", 2);
		ExpandableListView list = list(query);
		// Groups come newest first, so server entry 1 is group 0 and server entry 0 is group 1.
		assertEquals(Arrays.asList("WANGFANG(王芳) 不可兑", "ZHANGQIANG(张强) 可兑"), Steps.groups(list));
		assertEquals("000323456781 儿童卡 先生 男 02-14-2017 中国 05-01-2020", Steps.child(list, 1));
		ListView credentials = list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.queryalienee_listview);
		// Credential row 1 of group 1 is that transferee's passport.
		assertEquals("普通护照 E88776655", Steps.texts(credentials.getAdapter().getView(1, null, credentials)));
	}

	@Test
	public void addsATransfereeThatTheListThenShows() {
		QueryAlieneeActivity query = open("000123456789", "135790", 2);
		query.findViewById(R.id.query_alienee_add).performClick();
		// The request intent is peeked before Member.next takes it, because receiveResult later
		// needs the same intent to route the add screen's result back to the list.
		Intent request = shadowOf(query).peekNextStartedActivityForResult().intent;
		AlieneeAddActivity add = fill(Member.next(query, AlieneeAddActivity.class), "刘", "洋", "", "110101199205060027");
		add.findViewById(R.id.alienee_add_Nationality).performClick();
		Intent toNations = shadowOf(add).peekNextStartedActivityForResult().intent;
		assertEquals("AlieneeAddActivity", toNations.getStringExtra("db"));
		NationListAlphaActivity nations = Member.next(add, NationListAlphaActivity.class);
		ListView rows = nations.findViewById(R.id.lv_nation);
		assertTrue(Robo.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
		int japan = 0;
		// Walks the nation rows until one reads 日本. If no row matches, the walk runs past the end
		// of the adapter and fails.
		while (!Steps.texts(rows.getAdapter().getView(japan, null, rows)).equals("日本")) {
			japan++;
		}
		rows.performItemClick(null, japan, japan);
		// The picker's result is handed to the add screen by hand, which fills in the nationality
		// that the new list row later shows.
		shadowOf(add).receiveResult(toNations, shadowOf(nations).getResultCode(), shadowOf(nations).getResultIntent());
		// Both sides are upper-cased before comparing, so the check holds whatever case the screen
		// uses.
		assertEquals("LIU", ((EditText) add.findViewById(R.id.alienee_add_LastName)).getText().toString().toUpperCase());
		assertEquals("YANG", ((EditText) add.findViewById(R.id.alienee_add_FirstName)).getText().toString().toUpperCase());
		assertTrue(add.findViewById(R.id.alienee_add_ConfirmAdd).isClickable());
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		String added = add.getString(R.string.toast_add_success);
		assertTrue(Robo.waitFor(() -> added.equals(Robo.toast())));
		// The new transferee is appended as server entry 2, after the two seeded ones.
		assertEquals("05/06/1992", onServer("000123456789").getJSONObject(2).getString("DateofBirth"));
		shadowOf(query).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Once the result reaches the list it reloads, showing 3 groups with the new one first as
		// the newest.
		assertTrue(Robo.waitFor(() -> list(query).getExpandableListAdapter().getGroupCount() == 3));
		assertEquals("LIUYANG(刘洋) 可兑", Steps.groups(list(query)).get(0).toUpperCase());
		assertTrue(Steps.child(list(query), 0).contains("女 05-06-1992 日本"));
	}

	@Test
	public void theAddChecksComeInOrderAndTheServersRefusalsAreShown() {
		QueryAlieneeActivity query = open("000123456789", "135790", 2);
		query.findViewById(R.id.query_alienee_add).performClick();
		AlieneeAddActivity add = fill(Member.next(query, AlieneeAddActivity.class), "Li", "洋", "", "110101199205060027");
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		// These checks are read at once, without waiting. As asserted, a Latin surname gives the
		// first-name message, and a Latin given name gives the surname message.
		assertEquals(add.getString(R.string.toast_register_error_CNFirstName), Robo.toast());
		((EditText) add.findViewById(R.id.alienee_add_CNLastName)).setText("刘");
		((EditText) add.findViewById(R.id.alienee_add_CNFirstName)).setText("Yang");
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		assertEquals(add.getString(R.string.toast_register_error_CNLastName), Robo.toast());
		((EditText) add.findViewById(R.id.alienee_add_CNFirstName)).setText("洋");
		// a card number no member has
		((EditText) add.findViewById(R.id.alienee_add_MemberNumber)).setText("000999999999");
		// From here on the checks need the server, so each toast is waited for.
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		String noCard = add.getString(R.string.toast_alienee_MasterCardNotExist);
		assertTrue(Robo.waitFor(() -> noCard.equals(Robo.toast())));
		// the credential of a transferee already there
		((EditText) add.findViewById(R.id.alienee_add_MemberNumber)).setText("");
		((EditText) add.findViewById(R.id.alienee_add_CredentialNumber)).setText("440101201702140033");
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		String exists = add.getString(R.string.toast_alienee_exist);
		assertTrue(Robo.waitFor(() -> exists.equals(Robo.toast())));
		// Neither refused add reached the array, which still holds the two seeded transferees.
		assertEquals(2, onServer("000123456789").size());
	}

	@Test
	public void aMemberWithFiveTransfereesCannotAddMore() {
		JSONArray five = onServer("000123456789");
		for (int i = 0; i < 3; i++) {
			// Each copy goes through a JSON round trip, so the three added entries are separate
			// objects equal to entry 1. 2 + 3 gives the 5 rows that open waits for.
			five.add(JSON.parseObject(five.getJSONObject(1).toJSONString()));
		}
		QueryAlieneeActivity query = open("000123456789", "135790", 5);
		query.findViewById(R.id.query_alienee_add).performClick();
		AlieneeAddActivity add = fill(Member.next(query, AlieneeAddActivity.class), "刘", "洋", "", "110101199205060027");
		add.findViewById(R.id.alienee_add_ConfirmAdd).performClick();
		String full = add.getString(R.string.toast_alienee_numberCeiling);
		assertTrue(Robo.waitFor(() -> full.equals(Robo.toast())));
	}

	@Test
	public void changesACredentialAndTheRowFollows() {
		QueryAlieneeActivity query = open("000123456789", "135790", 2);
		// Row 1 of the list is server entry 0, because the list shows the newest first.
		longPress(query, 1, R.id.alienee_menu_edit);
		Intent toList = shadowOf(query).peekNextStartedActivityForResult().intent;
		AlieneeCredentialList credentials = Member.next(query, AlieneeCredentialList.class);
		// The name is cut to its first seven letters followed by dots: ZHANGQIANG shows as
		// ZHANGQI....
		assertEquals("ZHANGQI...", ((android.widget.TextView) credentials.findViewById(R.id.credential_list_userName)).getText().toString());
		ListView rows = credentials.findViewById(R.id.credential_list_Listview);
		rows.performItemClick(null, 1, 1);
		Intent toEditor = shadowOf(credentials).peekNextStartedActivityForResult().intent;
		AlieneeEditorActivity editor = Member.next(credentials, AlieneeEditorActivity.class);
		EditText number = editor.findViewById(R.id.alienee_editor_CredentialNumber);
		// the ID card type is taken by the other credential
		choose(editor.findViewById(R.id.alienee_editor_CredentialType), 0);
		editor.findViewById(R.id.alienee_editor_confirm).performClick();
		// The refusal is read without waiting, so it comes before any server call.
		assertEquals(editor.getString(R.string.toast_alienee_certificateTypeModify), Robo.toast());
		// Choice 9 is the passport type that the list row later shows as 普通护照.
		choose(editor.findViewById(R.id.alienee_editor_CredentialType), 9);
		number.setText("E11223344");
		editor.findViewById(R.id.alienee_editor_confirm).performClick();
		String changed = editor.getString(R.string.toast_alieneeModify_success);
		assertTrue(Robo.waitFor(() -> changed.equals(Robo.toast())));
		assertEquals("E11223344", onServer("000123456789").getJSONObject(0).getJSONArray("CredentialList").getJSONObject(1).getString("CredentialNumber"));
		// Results go back from the inside out: from the editor to the credential list, then from
		// the credential list to the transferee list, which then shows the new number.
		shadowOf(credentials).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		shadowOf(query).receiveResult(toList, shadowOf(credentials).getResultCode(), shadowOf(credentials).getResultIntent());
		ExpandableListView list = list(query);
		ListView shown = list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.queryalienee_listview);
		assertEquals("普通护照 E11223344", Steps.texts(shown.getAdapter().getView(1, null, shown)));
	}

	@Test
	public void aMemberWithTheDefaultPasswordCannotChangeOrDelete() {
		// This member has one transferee and is logged in with the default password.
		QueryAlieneeActivity query = open("000223456780", "246802", 1);
		longPress(query, 0, R.id.alienee_menu_edit);
		AlieneeCredentialList credentials = Member.next(query, AlieneeCredentialList.class);
		((ListView) credentials.findViewById(R.id.credential_list_Listview)).performItemClick(null, 0, 0);
		AlieneeEditorActivity editor = Member.next(credentials, AlieneeEditorActivity.class);
		((EditText) editor.findViewById(R.id.alienee_editor_CredentialNumber)).setText("310101196003030029");
		editor.findViewById(R.id.alienee_editor_confirm).performClick();
		String refused = editor.getString(R.string.toast_alienee_passwordNotModify);
		// The server refuses the credential change for this member, so the toast is waited for.
		assertTrue(Robo.waitFor(() -> refused.equals(Robo.toast())));
		longPress(query, 0, R.id.alienee_menu_delete);
		// Confirming sends the delete, which is also refused, so the server still holds the one
		// transferee.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_confirm).performClick();
		String kept = query.getString(R.string.toast_alienee_oldPasswordUnchanged);
		assertTrue(Robo.waitFor(() -> kept.equals(Robo.toast())));
		assertEquals(1, onServer("000223456780").size());
	}

	@Test
	public void deletesATransfereeAfterConfirming() {
		QueryAlieneeActivity query = open("000123456789", "135790", 2);
		longPress(query, 0, R.id.alienee_menu_delete);
		// The confirm dialog shows the delete prompt before anything is sent.
		assertEquals(query.getString(R.string.assignee_delete), Steps.texts(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_promptContent)));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_confirm).performClick();
		assertTrue(Robo.waitFor(() -> list(query).getExpandableListAdapter().getGroupCount() == 1));
		assertEquals(Arrays.asList("ZHANGQIANG(张强) 可兑"), Steps.groups(list(query)));
		// Deleting group 0, the newest, removes server entry 1, which leaves the seeded AL-1001 as
		// the only entry.
		assertEquals("AL-1001", onServer("000123456789").getJSONObject(0).getString("AlieneeId"));
		assertEquals(1, onServer("000123456789").size());
	}
}
