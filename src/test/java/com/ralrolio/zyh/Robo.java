package com.ralrolio.zyh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import clubserver.ClubServer;

/** What every test needs: the replacement server, fresh; waiting for the app's threads; the toast shown. */
public class Robo {

	/** Starts the server once per JVM and puts its data back to the seed. */
	public static void server() throws Exception {
		ClubServer.start();
		ClubServer.reset();
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
