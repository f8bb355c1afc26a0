/*
 * Checks the membership card screen for two seeded members. For the Gold member it expects the
 * grouped card number, spaced name, expiry month, code type and tier art. It also expects a QR
 * code whose decoded text equals QRCodeFormat's string for that member. It then opens the
 * full-screen card and closes it with a tap. For a member with an empty tier list it expects an
 * error text, a system-error toast, no QR code and different art.
 */
package com.ralrolio.zyh.ui;

import static com.ralrolio.zyh.ui.login.Login.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.tools.QRCodeFormat;
import com.ralrolio.zyh.ui.pickview.MyTextView;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

	@Before
	public void setUp() throws Exception {
		// prepare, like card, member, text and next below, comes from the statically imported
		// Login test helpers.
		prepare();
	}

	/** The card as the unlocked gesture screen opens it, after a log-in. */
	static CardActivity open(String card, String password) {
		card(card, password);
		return Robolectric.buildActivity(CardActivity.class).setup().get();
	}

	static Bitmap bitmap(CardActivity a, int id) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The colour of a card's art, in the card's 16-bit colours. */
	static int art(CardActivity a, int drawable) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(a.getResources(), drawable, opt).getPixel(10, 10);
	}

	/**
	 * Reads the QR bitmap back with ZXing, so the test checks the encoded text rather than the
	 * pixels.
	 */
	static String decode(Bitmap qr) throws Exception {
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void theCardShowsItsTierArtNumberNameValidityAndQrCode() throws Exception {
		CardActivity card = open("000123456789", "135790");
		assertTrue(Robo.waitFor(() -> ((ImageView) card.findViewById(R.id.card_qrCode_show)).getDrawable() != null));
		// The 12-digit number shows in groups of four, each followed by a space, the last one
		// included.
		assertEquals("0001 2345 6789 ", text(card, R.id.card_cardNum));
		assertEquals("ZHANG   WEI", ((MyTextView) card.findViewById(R.id.card_Name)).getText());
		assertEquals("12/2027", text(card, R.id.card_validity));
		assertEquals("CA", text(card, R.id.card_codeType));
		assertEquals(art(card, R.drawable.card_ca3), bitmap(card, R.id.card_image).getPixel(10, 10));
		assertEquals(QRCodeFormat.getQRCodeStr("000123456789", "ZHANG", "WEI", "Gold", "12/31/2027"),
				decode(bitmap(card, R.id.card_qrCode_show)));

		card.findViewById(R.id.home_card_level).performClick();
		FullScreenCardActivity full = next(card, FullScreenCardActivity.class);
		assertEquals("12/31/2027", full.getIntent().getStringExtra("validity"));
		assertEquals("0001 2345 6789 ", text(full, R.id.fullscreen_cardNum));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		full.findViewById(R.id.fullscreen_level).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void withoutItsTierTheCardShowsNoQrCode() {
		// An empty tier list on the server leaves this member's card without a tier.
		member("000223456780").put("tierList", new JSONArray());
		CardActivity card = open("000223456780", "246802");
		assertTrue(Robo.waitFor(() -> text(card, R.id.card_error).equals("二维码加载失败了")));
		assertEquals(card.getString(R.string.toast_systemException), Robo.toast());
		assertNull(((ImageView) card.findViewById(R.id.card_qrCode_show)).getDrawable());
		assertEquals(art(card, R.drawable.card_zh2), bitmap(card, R.id.card_image).getPixel(10, 10));
	}
}
