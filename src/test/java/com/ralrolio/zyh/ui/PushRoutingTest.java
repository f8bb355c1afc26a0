/*
 * Starts AppStart with a push's follow-up extras after a saved login, and checks that it goes
 * straight to the brand page and closes itself.
 */
package com.ralrolio.zyh.ui;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralrolio.zyh.ui.brandDetail.BrandDetailActivity;

/** The tap on a push opens AppStart, which with a saved login goes to the push's screen. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

	@Before
	public void setUp() throws Exception {
		prepare();
	}

	@Test
	public void aBrandPushOpensTheBrandDetail() throws Exception {
		saved("000123456789", 2, "135790", 1);
		AppStart start = start(new Intent().putExtra("follow_up_type", "2").putExtra("follow_up", "1"));
		// follow_up becomes the shopGroupId extra and the origin is marked geTui. No cardNum is
		// passed.
		Intent next = started(start, BrandDetailActivity.class);
		assertEquals("1", next.getStringExtra("shopGroupId"));
		assertEquals("geTui", next.getStringExtra("geTui"));
		assertNull(next.getStringExtra("cardNum"));
		assertTrue(start.isFinishing());
	}
}
