/*
 * Exercises the station screens end to end: each test sets or omits a location fix, opens a
 * screen, and follows the intents it starts into the next screen, checking lists, stored rows, map
 * markers and route links. The nav and search flows open NearMe, whose list, count text and map
 * button depend on how many stations match. Tapping a row leads to StationDetail and then to Map.
 * The last three tests check, on their own, the detail rows for each fuel set and store, the
 * database column order, and the JSON parser.
 */
package com.exception.ecofinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.exception.ecofinder.helperclasses.DBHandler;
import com.exception.ecofinder.helperclasses.MyJSONParser;
import com.exception.ecofinder.helperclasses.StationData;
import com.exception.ecofinder.helperclasses.StationDetailAdapter;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StationsTest extends AppHarness {

	/**
	 * The user's fix passed to locate in each test, and the start point the route link must carry.
	 */
	static final double LAT = 32.5130, LNG = -116.9900;

	/**
	 * Builds a NearMe intent with one string extra; callers chain further extras onto the result.
	 */
	static Intent nearMe(String extra, String value) {
		return new Intent(RuntimeEnvironment.getApplication(), NearMe.class).putExtra(extra, value);
	}

	/**
	 * Inflates a fresh row with no convert view and reads its title text, so it works on any
	 * adapter whose rows have a txttitle view.
	 */
	static String title(ListAdapter adapter, int row) {
		return ((TextView) adapter.getView(row, null, null).findViewById(R.id.txttitle)).getText().toString();
	}

	@Test
	public void stationsButtonListsAndStoresTheStationsNearestFirst() {
		locate(LAT, LNG);
		Intent in = click(start(MainActivity.class), R.id.imgbtnicon1);
		// The home button starts NearMe with no extras at all, the plain nearby flow.
		assertEquals(null, in.getExtras());
		NearMe near = start(NearMe.class, in);

		assertEquals("6 estaciones encontradas cerca de usted", near.totalsearch.getText().toString());
		View row = near.nearloclist.getAdapter().getView(0, null, null);
		TextView name = (TextView) row.findViewById(R.id.txttitle);
		assertEquals("Estacion Agua Caliente", name.getText().toString());
		// The title view's tag carries the station id, which the row click later passes on as the
		// "id" extra.
		assertEquals("101", name.getTag());
		assertEquals("Blvd. Agua Caliente 4558, Aviacion", ((TextView) row.findViewById(R.id.txtaddress)).getText().toString());
		assertEquals("(664) 555-0101", ((TextView) row.findViewById(R.id.txtphone)).getText().toString());
		assertEquals("0.58 km", ((TextView) row.findViewById(R.id.txtdistance)).getText().toString());
		assertEquals("Estacion Tecate", title(near.nearloclist.getAdapter(), 5));
		assertEquals(View.GONE, near.loader.getVisibility());

		// The listed stations are also written to the database, so the map button can show them
		// later without a new request.
		DBHandler db = new DBHandler(near).open();
		Cursor stored = db.getAllStattions();
		assertEquals(6, stored.getCount());
		stored.close();
		db.close();
	}

	@Test
	public void mainSearchOpensNearMeWithTheMatches() {
		locate(LAT, LNG);
		MainActivity main = start(MainActivity.class);
		main.search.performClick();
		assertEquals(View.VISIBLE, main.cancel.getVisibility());
		main.search.setText("draft");
		main.cancel.performClick();
		assertEquals("", main.search.getText().toString());
		assertEquals(View.GONE, main.cancel.getVisibility());

		main.search.setText("ROSARITO");
		// Only the search IME action starts NearMe; the text goes in the "value" extra, and
		// "hastext" says whether there is any.
		main.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals("search", in.getStringExtra("action"));
		assertTrue(in.getBooleanExtra("hastext", false));
		NearMe near = start(NearMe.class, in);
		assertEquals(1, near.nearloclist.getAdapter().getCount());
		assertEquals("Estacion Rosarito Centro", title(near.nearloclist.getAdapter(), 0));

		// Whitespace-only text counts as no text, so the search falls back to all six nearby
		// stations.
		main.search.setText("  ");
		main.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		in = shadowOf(main).getNextStartedActivity();
		assertFalse(in.getBooleanExtra("hastext", true));
		assertEquals(6, start(NearMe.class, in).nearloclist.getAdapter().getCount());
	}

	@Test
	public void navOpensAllNearbyAndItsOwnSearchNarrowsThem() {
		locate(LAT, LNG);
		Intent in = click(start(Info.class), R.id.btnstations);
		NearMe near = start(NearMe.class, in);
		assertEquals(6, near.nearloclist.getAdapter().getCount());

		near.search.setText("otay");
		near.search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Runs what the in-screen search queued on the main looper, so the adapter and count are
		// read after they are updated.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, near.nearloclist.getAdapter().getCount());
		assertEquals("Estacion Otay", title(near.nearloclist.getAdapter(), 0));
		assertEquals("1 estaciones encontradas cerca de usted", near.totalsearch.getText().toString());
		// The search box is emptied once the narrowed list is shown.
		assertEquals("", near.search.getText().toString());
	}

	@Test
	public void aSearchWithNoMatchListsNothingAndDisablesTheMap() {
		locate(LAT, LNG);
		NearMe near = start(NearMe.class, nearMe("action", "search").putExtra("hastext", true).putExtra("value", "ensenada"));
		assertEquals(0, near.nearloclist.getAdapter().getCount());
		assertEquals("0 estaciones encontradas cerca de usted", near.totalsearch.getText().toString());
		// With no matches the map button is disabled, since there is nothing stored to show.
		assertFalse(near.map.isEnabled());
	}

	@Test
	public void anActionOtherThanSearchSendsNoRequest() {
		locate(LAT, LNG);
		NearMe near = start(NearMe.class, nearMe("action", "other").putExtra("nav", "yes"));
		// A null adapter means no request went out and no list was ever set.
		assertNull(near.nearloclist.getAdapter());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void withoutALocationFixNothingIsSent() {
		NearMe near = start(NearMe.class, nearMe("nav", "yes"));
		// Without a fix the screen shows a toast and hides the loader instead of waiting.
		assertEquals("User Location not available", ShadowToast.getTextOfLatestToast());
		assertNull(near.nearloclist.getAdapter());
		assertEquals(View.GONE, near.loader.getVisibility());
	}

	@Test
	public void aTappedStationShowsItsDetailAndItsMap() {
		locate(LAT, LNG);
		NearMe near = start(NearMe.class, nearMe("nav", "yes"));
		// Position 1 is the second-nearest station, whose id "102" is carried to StationDetail.
		near.nearloclist.performItemClick(near.nearloclist.getAdapter().getView(1, null, null), 1, 1);
		Intent in = shadowOf(near).getNextStartedActivity();
		assertEquals("102", in.getStringExtra("id"));

		StationDetail detail = start(StationDetail.class, in);
		assertEquals("Estacion Zona Rio", detail.title.getText().toString());
		ListAdapter rows = detail.detaillist.getAdapter();
		// Eight rows in a fixed order: map link, fuel set, the three prices, payment, exchange
		// rate and store.
		assertEquals(8, rows.getCount());
		String[] expected = {"Mapa,click aqui", "Magna y Premium", "Premium: $24.05", "Magna: $22.30",
				"Diesel: no disponible", "Efectivo", "Tipo de cambio: $17.15", "Cuenta con 7 Eleven"};
		for (int i = 0; i < 8; i++) {
			assertEquals(expected[i], title(rows, i));
		}

		// Only row 0 opens the map, with "detail" set to "yes" so just this station is marked; row
		// 1 starts nothing.
		detail.detaillist.performItemClick(null, 0, 0);
		in = shadowOf(detail).getNextStartedActivity();
		assertEquals("yes", in.getStringExtra("detail"));
		Map map = start(Map.class, in);
		// GoogleMap.addMarker appends to markers, so exactly one marker means only the tapped
		// station was added.
		assertEquals(1, map.mMap.markers.size());
		Marker marker = map.mMap.markers.get(0);
		assertEquals("Estacion Zona Rio", marker.getTitle());
		assertEquals(32.524570, marker.getPosition().latitude, 1e-9);
		// The camera target matches the marker, so the map is centred on the station.
		assertEquals(-117.022410, map.mMap.camera.target.longitude, 1e-9);
		assertEquals(View.VISIBLE, map.route.getVisibility());
		detail.detaillist.performItemClick(null, 1, 1);
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void routeGoesFromTheUserToTheStation() {
		locate(LAT, LNG);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Map.class).putExtra("detail", "yes")
				.putExtra("lat", "32.36094").putExtra("lng", "-117.05802").putExtra("title", "Rosarito");
		Intent route = click(start(Map.class, in), R.id.routebutton);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// Doubles print without trailing zeros, so saddr reads "32.513,-116.99", not the source
		// digits of LAT and LNG.
		assertEquals(LAT + "," + LNG, route.getData().getQueryParameter("saddr"));
		assertEquals("32.36094,-117.05802", route.getData().getQueryParameter("daddr"));
	}

	@Test
	public void mapButtonShowsEveryStoredStation() {
		locate(LAT, LNG);
		NearMe near = start(NearMe.class, nearMe("nav", "yes"));
		assertTrue(near.map.isEnabled());
		Intent in = click(near, R.id.mapbutton);
		// A map intent without extras makes Map show every stored station and hide the route
		// button.
		assertNull(in.getExtras());
		Map map = start(Map.class, in);
		assertEquals(6, map.mMap.markers.size());
		assertEquals("Estacion Agua Caliente", map.mMap.markers.get(0).getTitle());
		assertEquals(View.GONE, map.route.getVisibility());
	}

	@Test
	public void detailRowsNameTheFuelSetAndTheStore() {
		// Each row holds the fuel code, its expected label, the store code and its expected label,
		// in that order.
		String[][] rows = {{"prem_magna_diesel", "Magna, Premium y Diesel", "eleven", "Cuenta con 7 Eleven"},
				{"prem_magna", "Magna y Premium", "roma", "Cuenta con Farmacia Roma"},
				{"magna_diesel", "Magna y Diesel", "extra", "Cuenta con Tienda Extra"},
				{"magna", "Magna", "oxxo", "Cuenta con Tienda OXXO"},
				{"magna", "Magna", "notienda", "No cuenta con tienda"}};
		// Expected drawables per case: the fuel-set icon first, then the store icon.
		int[][] icons = {{R.drawable.icon18, R.drawable.icon27}, {R.drawable.icon26, R.drawable.icon28},
				{R.drawable.icon32, R.drawable.icon29}, {R.drawable.magna, R.drawable.icon30},
				{R.drawable.magna, R.drawable.icon33}};
		for (int i = 0; i < rows.length; i++) {
			StationDetailAdapter adapter = new StationDetailAdapter(RuntimeEnvironment.getApplication(),
					new StationData("n", "1", "2", rows[i][0], "p", "m", "d", "x", "t", rows[i][2]));
			// Steps 1 then 7, so only the fuel-set row and the store row are checked.
			for (int row = 1; row <= 7; row += 6) {
				View view = adapter.getView(row, null, null);
				// Row 1 takes the fuel label in column 1 and row 7 the store label in column 3.
				assertEquals(rows[i][row == 1 ? 1 : 3], ((TextView) view.findViewById(R.id.txttitle)).getText().toString());
				assertEquals(icons[i][row == 1 ? 0 : 1], shadowOf(view.findViewById(R.id.image).getBackground()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void storedColumnsAreInTheOrderMapReads() {
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication()).open();
		// Seventeen values in insertion order; the reads below fix which cursor index holds the
		// name, latitude and longitude.
		db.insertStationRecord("7", "Norte", "Calle 1", "32.1", "-117.2", "555", "Tijuana", "E1", "22000",
				"1.00", "magna", "17.00", "oxxo", "Efectivo", "P", "M", "D");
		Cursor c = db.getAllStattions();
		c.moveToFirst();
		assertEquals("Norte", c.getString(2));
		assertEquals("32.1", c.getString(4));
		assertEquals("-117.2", c.getString(5));
		c.close();
		assertEquals("oxxo", db.getStation("7").getKEY_STORE());
		// An id that was never inserted gives null rather than an empty record.
		assertNull(db.getStation("8"));
		db.close();
	}

	@Test
	public void parserGivesNullForABodyWithoutTheKeyOrNotJson() throws Exception {
		MyJSONParser parser = new MyJSONParser();
		// A body with the key returns that array, here two elements long.
		assertEquals(2, parser.getJSONFromStream(new ByteArrayInputStream("{\"data\":[1,2]}".getBytes()), "data").length());
		assertNull(parser.getJSONFromStream(new ByteArrayInputStream("{\"error\":\"none\"}".getBytes()), "data"));
		// A body that is not JSON also gives null instead of throwing.
		assertNull(parser.getJSONFromStream(new ByteArrayInputStream("<html>".getBytes()), "data"));
	}
}
