/*
 * Checks which title and banner Promotions shows with and without the "eco" extra. It also checks
 * that the bar's tab for the screen's own mode starts nothing, while the other mode's tab does.
 * The asserted sizes match banners scaled to a width of 512 with their aspect ratio kept.
 */
package com.exception.ecofinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;

public class PromotionsTest extends AppHarness {

	static Bitmap banner(Promotions screen) {
		return ((BitmapDrawable) screen.proimage.getDrawable()).getBitmap();
	}

	@Test
	public void promotionsShowTheFirstBanner512Wide() {
		Promotions pro = start(Promotions.class, click(start(MainActivity.class), R.id.imgbtnicon2));
		assertEquals(R.drawable.title16, shadowOf(pro.title.getBackground()).getCreatedFromResId());
		// promo1.png is 1024x400
		assertEquals(512, banner(pro).getWidth());
		// 400 × 512 / 1024 = 200.
		assertEquals(200, banner(pro).getHeight());

		assertNull(click(pro, R.id.btnpromotions));
		assertEquals("eco", click(pro, R.id.btnecosorteo).getStringExtra("eco"));
	}

	@Test
	public void ecosorteoShowsItsOwnBannerScaledUp() {
		Intent in = click(start(MainActivity.class), R.id.imgbtnicon5);
		Promotions eco = start(Promotions.class, in);
		assertEquals(R.drawable.title13, shadowOf(eco.title.getBackground()).getCreatedFromResId());
		// eco1.png is 300x101: scaled up, the height truncated
		assertEquals(512, banner(eco).getWidth());
		// 101 × 512 / 300 ≈ 172.37, which becomes 172.
		assertEquals(172, banner(eco).getHeight());

		assertNull(click(eco, R.id.btnecosorteo));
		Intent pro = click(eco, R.id.btnpromotions);
		assertEquals(".Promotions", target(pro));
		// Going from ecosorteo mode to the promotions tab drops the extra, so the started screen
		// is in plain promotions mode.
		assertNull(pro.getStringExtra("eco"));
	}
}
