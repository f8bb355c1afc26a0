package com.ralrolio.zyh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.ralrolio.zyh.ui.AppStart;

/**
 * Starts the program as the host does: the replacement server, then the manifest's launcher activity;
 * lets the main looper and the app's threads run and follows each screen the app opens by itself,
 * printing its class and visible texts and saving a screenshot under target/screens/. No clicks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Robo.server();
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(AppStart.class).setup();
		for (int n = 1; screen != null && n <= 5; n++) {
			final Activity current = screen.get();
			show(n, current);
			Intent next = null;
			long end = System.currentTimeMillis() + 8000;
			while (next == null && System.currentTimeMillis() < end) {
				Robo.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
				next = shadowOf(current).getNextStartedActivity();
			}
			// a screen that asked twice for the same next screen (e.g. the splash timer's queued frames) opens it once
			while (next != null && shadowOf(current).peekNextStartedActivity() != null
					&& shadowOf(current).peekNextStartedActivity().getComponent().equals(next.getComponent())) {
				shadowOf(current).getNextStartedActivity();
			}
			if (current.isFinishing()) {
				// the host destroys a finished screen
				screen.pause().stop().destroy();
			}
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		}
	}

	private static void show(int n, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("Screen " + n + ": " + a.getClass().getName() + " " + texts);
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + a.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
