/*
 * Checks the address pickers of the first-time profile screen: the province and city wheel popup
 * and the country list started for a result. Each test begins on the address tab of Pick.profile,
 * with AsyncTasks run inline. Wheel positions are reached with Pick.drag. The country list is
 * built as its own activity from the intent the screen started, and its result is handed back with
 * receiveResult.
 */
package com.ralrolio.zyh.ui.personinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.ui.pickview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Country, province and city, language pickers over address.db. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	PersonInfoActivity screen;

	@Before
	public void start() throws Exception {
		Robo.server();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		screen = Pick.profile();
		// Every test works on the address tab, so it is selected once here.
		screen.findViewById(R.id.rb_priority_check_in_per_info).performClick();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theCityPopupReportsAProvinceAndOneOfItsCities() {
		screen.findViewById(R.id.et_address_town).performClick();
		// Confirming without moving either wheel fills both province and town with 北京.
		Pick.popup().getContentView().findViewById(R.id.bt_diss_popu).performClick();
		assertEquals("北京", text(R.id.et_address_province));
		assertEquals("北京", text(R.id.et_address_town));

		screen.findViewById(R.id.et_address_province).performClick();
		// Eight items on the province wheel land on 上海, and the town becomes 上海 as well with no
		// drag of the city wheel.
		Pick.drag((WheelView) Pick.popup().getContentView().findViewById(R.id.province), 8);
		Pick.popup().getContentView().findViewById(R.id.bt_diss_popu).performClick();
		assertEquals("上海", text(R.id.et_address_province));
		assertEquals("上海", text(R.id.et_address_town));
	}

	@Test
	public void theCountryListComesFromTheAddressDb() {
		screen.findViewById(R.id.et_address_nation).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		NationListAlphaActivity list = Robolectric.buildActivity(NationListAlphaActivity.class, intent).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_nation);
		Robo.waitFor(() -> lv.getAdapter() != null);
		// The list built from address.db has 12 rows.
		assertEquals(12, lv.getAdapter().getCount());
		// Row 3 is 美国: it finishes with RESULT_OK and returns the name as countryname and the code
		// USA as countryinfo.
		lv.performItemClick(null, 3, 3);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("美国", shadowOf(list).getResultIntent().getStringExtra("countryname"));
		assertEquals("USA", shadowOf(list).getResultIntent().getStringExtra("countryinfo"));
		// Handing the result back puts the country name, not its code, in the nation field.
		shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("美国", ((EditText) screen.findViewById(R.id.et_address_nation)).getText().toString());
	}
}
