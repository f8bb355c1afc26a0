/*
 * Drives the shop search screen under Robolectric, reaching it as a user does: by clicking search
 * on the shop home page of a chosen city. The tests check the hot-word list, then searches by hot
 * word, by typed text and from the history, and finally clearing the history. Each search must
 * start the results screen with the word as its keyword extra. Every test begins from the database
 * that writeZyhDB writes in setUp, which is what the history list and the final history check
 * read.
 */
package com.ralrolio.zyh.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.ui.mileageinfo.Steps;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePage;
import com.ralrolio.zyh.ui.nonAir.homePage.NonAirHomePageTest;
import com.ralrolio.zyh.ui.nonAir.shop.ReltActivity;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * Kept so that back() can drive this same search activity through its lifecycle; open sets it
	 * together with search.
	 */
	private ActivityController<SearchActivity> controller;
	private SearchActivity search;

	@Before
	public void setUp() throws Exception {
		Robo.server();
		// the app's first start writes its database (AppStart)
		DBOperate.writeZyhDB(RuntimeEnvironment.getApplication());
	}

	/** Opens the search from the shop home of the city the user chose. */
	void open(String city) {
		// The city and code are stored with commit() before the home page is built, so they are in
		// place when that page and the search start. Only the city differs between the two tests,
		// and they expect four hot words for one city and three for the other.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("CURRENT_CITY", city).putString("CURRENT_CODE", "131").commit();
		NonAirHomePage shop = NonAirHomePageTest.open();
		shop.findViewById(R.id.nonair_search).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		// The search is then built from the very intent the home page started, so any extras the
		// home page puts on it reach the screen as in the app.
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		search = controller.get();
	}

	/**
	 * Collects the visible text of each non-null adapter item by inflating its view. A null
	 * adapter yields an empty list, so waitFor can poll this before the list is filled.
	 */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) != null) {
				out.add(Steps.texts(a.getView(i, null, list)));
			}
		}
		return out;
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call checks exactly one
	 * search and a second call cannot see the same one.
	 */
	String searched() {
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(ReltActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("keyword");
	}

	/** Leaves for the results and comes back. */
	void back() {
		// Walks the activity through pause, stop, restart, start and resume, as a return from the
		// results screen would, so anything the screen does on coming back runs before the next
		// check.
		controller.pause().stop().restart().start().resume();
	}

	@Test
	public void hotWordsAndTheHistoryLeadToTheResults() {
		open("北京");
		ListView hot = search.findViewById(R.id.lv_hot);
		// The hot words arrive after the screen starts, so the test waits for all four rows before
		// comparing their order.
		assertTrue(Robo.waitFor(() -> rows(hot).size() == 4));
		assertEquals(Arrays.asList("烤鸭", "咖啡", "电影院", "酒店"), rows(hot));
		hot.performItemClick(null, 0, 0);
		assertEquals("烤鸭", searched());
		EditText box = search.findViewById(R.id.filter_edit);
		box.setText("咖啡");
		// IME_ACTION_SEARCH stands for the keyboard's search key, so the typed word is searched
		// without a button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("咖啡", searched());
		back();
		search.findViewById(R.id.ll_his_search).performClick();
		ListView history = search.findViewById(R.id.lv_history);
		// The newest search comes first: the typed word was searched after the hot word, so it
		// leads the list.
		assertTrue(Robo.waitFor(() -> rows(history).equals(Arrays.asList("咖啡", "烤鸭"))));
		// a word picked from the history moves to the top
		history.performItemClick(null, 1, 1);
		assertEquals("烤鸭", searched());
		back();
		// After coming back, the word picked from position 1 is now first.
		assertTrue(Robo.waitFor(() -> rows(history).equals(Arrays.asList("烤鸭", "咖啡"))));
		search.findViewById(R.id.ll_delete_history).performClick();
		// Confirming the prompt's right button clears the list on screen, showing the empty view,
		// and empties the history table.
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_dialog_right_bt).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(0, DBOperate.queryHistory().size());
	}

	@Test
	public void withoutTheServerTheLastHotWordsShowAndABlankSearchIsRefused() {
		open("上海");
		ListView hot = search.findViewById(R.id.lv_hot);
		assertTrue(Robo.waitFor(() -> rows(hot).size() == 3));
		// With the hot-word entry gone from the server state, the reopened screen can only show
		// words it kept from the first open, and it shows the same three in the same order.
		ClubServer.state.remove("hotsearch");
		open("上海");
		ListView kept = search.findViewById(R.id.lv_hot);
		assertTrue(Robo.waitFor(() -> rows(kept).size() == 3));
		assertEquals(Arrays.asList("小笼包", "咖啡", "书店"), rows(kept));
		EditText box = search.findViewById(R.id.filter_edit);
		// Text of spaces alone counts as blank: the shop-name toast shows and no results screen is
		// started, so the queue is empty.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.input_shop_name), Robo.toast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
