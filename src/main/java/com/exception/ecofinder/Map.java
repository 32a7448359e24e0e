/*
 * Shows fuel stations as markers on a Google map and can send the user to the Google Maps app for
 * directions to one of them. onCreate takes one of two paths. If the launching intent has a
 * "detail" extra, it places one marker from the "lat", "lng" and "title" extras, stores that point
 * and shows the route button. Otherwise it places a marker for every row read from DBHandler and
 * hides the route button. The route button joins the current MyLocation fix with the stored
 * station into a maps URL, and onStop releases the location listener.
 */
package com.exception.ecofinder;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.exception.ecofinder.helperclasses.DBHandler;
import com.exception.ecofinder.helperclasses.MyJSONParser;
import com.exception.ecofinder.helperclasses.MyLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends FragmentActivity {
	MyJSONParser parser = new MyJSONParser();
	Button back;
	MyLocation myloc;
	GoogleMap mMap;
	/**
	 * Station coordinates are set only on the detail path, which is also the only path that shows
	 * and enables the route button.
	 */
	Double stationlatitude = 0.0, stationlongitude = 0.0;
	Double userlatitude = 0.0, userlongitude = 0.0;
	Button route;
	RelativeLayout loader;
	DBHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		back = (Button) findViewById(R.id.backbutton);
		route = (Button) findViewById(R.id.routebutton);
		loader = (RelativeLayout) findViewById(R.id.loaderlayout);
		myloc = new MyLocation(Map.this);
		Intent in = this.getIntent();
		// mMap is null on every new onCreate, so the map is always fetched here. If getMap returns
		// null, no markers are added.
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				mMap.setMyLocationEnabled(true);
				if (in.getStringExtra("detail") != null) {
					// Single station passed in from the detail screen
					double lat = Double.parseDouble(in.getStringExtra("lat"));
					double lng = Double.parseDouble(in.getStringExtra("lng"));
					stationlatitude=lat;
					stationlongitude=lng;
					LatLng stationLocation = new LatLng(lat, lng);
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
							stationLocation, 10));
					MarkerOptions options = new MarkerOptions();
					options.position(stationLocation);
					// The title is parsed as HTML and flattened to plain text, so "&amp;" shows as
					// "&".
					options.title(Html.fromHtml(in.getStringExtra("title"))
							.toString());
					mMap.addMarker(options);
					route.setVisibility(View.VISIBLE);
					route.setEnabled(true);
				} else {
					// No station given: show every stored station
					route.setVisibility(View.GONE);
					route.setEnabled(false);
					db = new DBHandler(Map.this);
					db.open();
					// Each row is read by column position: column 4 is latitude, column 5 is
					// longitude and column 2 is the marker title.
					Cursor c = db.getAllStattions();
					if (c.getCount() > 0) {
						c.moveToFirst();
						while (!c.isAfterLast()) {

							double lat = Double.parseDouble(c.getString(4));
							double lng = Double.parseDouble(c.getString(5));
							LatLng stationLocation = new LatLng(lat, lng);
							// The camera moves once for each row, so it ends centred at zoom 10 on
							// the last station in the cursor.
							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
									stationLocation, 10));
							MarkerOptions options = new MarkerOptions();
							options.position(stationLocation);
							options.title(Html.fromHtml(c.getString(2))
									.toString());
							mMap.addMarker(options);
							c.moveToNext();
						}

					}
					// The cursor is closed before its database, and both are closed even when the
					// cursor holds no rows.
					c.close();
					db.close();
				}
			}
		}

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no location fix yet, the tap is ignored. The user's position fills saddr,
				// and the station set at start-up fills daddr.
				if (myloc.getUserLocation() != null) {
					userlatitude = myloc.getUserLocation().latitude;
					userlongitude = myloc.getUserLocation().longitude;
					try {
						// For a user at 40.4,-3.7 and a station at 40.5,-3.6, the URL becomes
						// maps?daddr=40.5,-3.6&saddr=40.4,-3.7.
						String saddr = userlatitude + "," + userlongitude;
						System.out.println("current lat long is " + saddr);
						String daddr = stationlatitude + "," + stationlongitude;
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?daddr="
										+ daddr + "&saddr=" + saddr));
						// This targets the Maps app's activity directly. If that app is missing,
						// startActivity throws, and the catch below only prints the trace.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		setNavigationBar();
	}

	Button stations,promotions,nostros,customercare,ecosorteo,contactus,info;
	private void setNavigationBar(){
		stations=(Button) findViewById(R.id.btnstations);
		promotions=(Button) findViewById(R.id.btnpromotions);
		nostros=(Button) findViewById(R.id.btnnosotros);
		customercare=(Button) findViewById(R.id.btncustomercare);
		ecosorteo=(Button) findViewById(R.id.btnecosorteo);
		contactus=(Button) findViewById(R.id.btncontactus);
		info=(Button) findViewById(R.id.btninfo);
		
		stations.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "nav" extra tells NearMe that it was opened from this navigation bar.
				startActivity(new Intent(Map.this,NearMe.class).putExtra("nav", "yes"));
				
			}
		});
		promotions.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Map.this,Promotions.class));
				
			}
		});
		nostros.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Map.this,Us.class));
				
			}
		});
		customercare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Map.this,CustomerCare.class));
				
			}
		});
		ecosorteo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This opens the same Promotions screen as the promotions button, with an added
				// "eco" extra.
				startActivity(new Intent(Map.this,Promotions.class).putExtra("eco", "eco"));
				
			}
		});
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Map.this,Info.class));
				
			}
		});
		contactus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Map.this,ContactUs.class));
				
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myloc != null) {
			// This stops location updates once the screen is no longer visible. myloc is created
			// only in onCreate.
			myloc.releaselistener();
		}
	}

}
