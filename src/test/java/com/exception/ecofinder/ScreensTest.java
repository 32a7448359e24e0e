/*
 * Checks the app's navigation: which screen each start-screen section and each bar button starts,
 * and the flags they carry. It also checks the outside intents of the contact and info screens.
 * opened names a started intent by its short class name and adds " eco" when the eco extra is
 * present, so the two Promotions modes count as different TARGETS entries. SECTIONS, NAV and
 * TARGETS share one order, so index i in each refers to the same section.
 */
package com.exception.ecofinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.exception.ecofinder.helperclasses.DBHandler;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppHarness {

	static final int[] SECTIONS = {R.id.imgbtnicon1, R.id.imgbtnicon2, R.id.imgbtnicon3, R.id.imgbtnicon4,
			R.id.imgbtnicon5, R.id.imgbtnicon6, R.id.imgbtnicon7};
	static final int[] NAV = {R.id.btnstations, R.id.btnpromotions, R.id.btnnosotros, R.id.btncustomercare,
			R.id.btnecosorteo, R.id.btncontactus, R.id.btninfo};
	static final String[] TARGETS = {".NearMe", ".Promotions", ".Us", ".CustomerCare", ".Promotions eco",
			".ContactUs", ".Info"};

	/**
	 * The flags are compared through this mask, so any other flags an intent carries do not fail
	 * the check.
	 */
	static final int CLEAR_TOP_NEW_TASK = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;

	static String opened(Intent in) {
		return in == null ? null : target(in) + (in.hasExtra("eco") ? " eco" : "");
	}

	@Test
	public void startShowsTheSearchBoxAndSevenSections() {
		MainActivity main = start(MainActivity.class);
		List<String> shown = texts(main);
		assertTrue(shown.containsAll(Arrays.asList("Eco Finder", "Estaciones", "Promociones", "Nosotros",
				"Atenci\u00f3n a clientes", "Ecosorteo", "Contacto", "Info")));
		assertEquals(View.VISIBLE, main.search.getVisibility());
		// The cancel button stays hidden until the search box is tapped.
		assertEquals(View.GONE, main.cancel.getVisibility());
		for (int i = 0; i < SECTIONS.length; i++) {
			assertEquals(TARGETS[i], opened(click(main, SECTIONS[i])));
		}
	}

	@Test
	public void everyNavBarOpensTheOtherSectionsAndStartOrBackLeaves() {
		// StationDetail needs its station stored before it starts, and id "9" is the one the
		// detail intent asks for.
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication()).open();
		db.insertStationRecord("9", "Sur", "a", "32.4", "-117.1", "p", "c", "e", "cp", "1", "magna", "t", "oxxo", "x", "p", "m", "d");
		db.close();
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), StationDetail.class).putExtra("id", "9");
		Activity[] screens = {start(ContactUs.class), start(CustomerCare.class), start(Info.class),
				start(InfoDetail.class), start(Promotions.class), start(Us.class), start(NearMe.class),
				start(Map.class), start(StationDetail.class, detail)};
		// the section each screen is, in the nav bar's order; its own tab opens nothing
		String[] own = {".ContactUs", ".CustomerCare", ".Info", null, ".Promotions", ".Us", ".NearMe", null, null};
		for (int s = 0; s < screens.length; s++) {
			for (int i = 0; i < NAV.length; i++) {
				// A screen's own tab is expected to start nothing. For Us, i = 2 gives ".Us",
				// which equals own[5], so the expected value is null.
				String expected = TARGETS[i].equals(own[s]) ? null : TARGETS[i];
				Intent in = click(screens[s], NAV[i]);
				assertEquals(screens[s].getLocalClassName() + " " + i, expected, opened(in));
				// Intents started from Map are left out of the flag check.
				if (in != null && !(screens[s] instanceof Map)) {
					assertEquals(CLEAR_TOP_NEW_TASK, in.getFlags() & CLEAR_TOP_NEW_TASK);
				}
				// On every screen where the first bar button starts something, its intent must
				// carry "nav" set to "yes".
				if (i == 0 && in != null) {
					assertEquals("yes", in.getStringExtra("nav"));
				}
			}
			// Screens that have a start button are checked for going home; every other screen must
			// have a back button that finishes it.
			if (screens[s].findViewById(R.id.startbutton) != null) {
				Intent home = click(screens[s], R.id.startbutton);
				assertEquals(".MainActivity", target(home));
				assertEquals(CLEAR_TOP_NEW_TASK, home.getFlags() & CLEAR_TOP_NEW_TASK);
			} else {
				click(screens[s], R.id.backbutton);
				assertTrue(screens[s].isFinishing());
			}
		}
	}

	@Test
	public void contactUsOpensTheMapMailAndPhone() {
		ContactUs contact = start(ContactUs.class, click(start(MainActivity.class), R.id.imgbtnicon6));
		Intent map = click(contact, R.id.location);
		assertEquals(".Map", target(map));
		// The map intent is actually started here, to check the marker it places for the office.
		Map office = start(Map.class, map);
		assertEquals("Eco Finder", office.mMap.markers.get(0).getTitle());
		assertEquals(32.513308, office.mMap.markers.get(0).getPosition().latitude, 1e-9);

		Intent chooser = click(contact, R.id.email);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		Intent call = click(contact, R.id.phone);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		assertNull(ShadowToast.getLatestToast());

		// With checkActivities on, Robolectric refuses intents that no installed activity handles.
		// The call intent now fails, so ContactUs must show its toast and start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(click(contact, R.id.phone));
		assertEquals("Your device does not support phone service", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoPrivacyOpensTheThreeNotices() {
		Info info = start(Info.class, click(start(MainActivity.class), R.id.imgbtnicon7));
		InfoDetail notices = start(InfoDetail.class, click(info, R.id.btnprivacy));
		String[] files = {"Empleados", "Clientes", "Proveedores"};
		int[] buttons = {R.id.btnaviso1, R.id.btnaviso2, R.id.btnaviso3};
		for (int i = 0; i < 3; i++) {
			Intent pdf = click(notices, buttons[i]);
			assertEquals(Intent.ACTION_VIEW, pdf.getAction());
			// Only the end of the data string is matched, so the host and path before the file
			// name may change freely.
			assertTrue(pdf.getDataString().endsWith("Aviso_de_privacidad_" + files[i] + ".pdf"));
		}
	}

	@Test
	public void nosotrosShowsTheAboutText() {
		// Here Us is reached through Info's bar instead of from the start screen.
		Us us = start(Us.class, click(start(Info.class), R.id.btnnosotros));
		assertTrue(texts(us).contains(us.getString(R.string.nostrotext)));
	}
}
