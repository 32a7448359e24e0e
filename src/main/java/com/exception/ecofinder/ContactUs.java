/*
 * Shows a contact screen whose three rows open a map, an email composer or a phone call, plus a
 * start button and a shared navigation bar that jump to the app's other screens. onCreate inflates
 * the layout, looks up the rows and wires their listeners, then calls setNavigationBar to wire the
 * bar. Every view lookup depends on the ids existing in the contact_us layout. A failure to find
 * an email or phone handler is caught and reported with a toast instead of crashing.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ContactUs extends Activity {

	 /**
	  * Navigation bar buttons are looked up in setNavigationBar; the three layouts further down
	  * are the clickable contact rows.
	  */
	 Button btnstart;
	 Button stations;
	 Button promotions;
	 Button nostros;
	 Button customercare;
	 Button ecosorteo;
	 Button info;
	 Button contactus;
	 RelativeLayout mail;
	 RelativeLayout phone;
	 RelativeLayout location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		
		location=(RelativeLayout)findViewById(R.id.location);
		mail=(RelativeLayout)findViewById(R.id.email);
		btnstart=(Button)findViewById(R.id.startbutton);
		phone=(RelativeLayout)findViewById(R.id.phone);
		
		// The coordinates travel as strings under lat and lng, not as doubles, so the receiving
		// screen has to read them with string getters.
		location.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				Intent in=new Intent(ContactUs.this,Map.class);
				in.putExtra("lat", "32.513308");
				in.putExtra("lng", "-116.980319");
				in.putExtra("detail","yes");
				in.putExtra("title", "Eco Finder");
				startActivity(in);
			}
		});
		
		btnstart.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {		
				Intent in=new Intent(ContactUs.this,MainActivity.class);
				// CLEAR_TOP finishes any screens stacked above an existing MainActivity instead of
				// adding a second copy; every navigation button below uses the same pair of flags.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		});
		
		mail.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				try{
				// An empty mailto recipient leaves the address for the user to fill in, and the
				// chooser lets them pick which mail app handles it.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
		                "mailto","", null));
		 
		        // The subject of the email
		        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		                "Eco Finder");
		 
		        // The content of the email
		        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		                "");
		 
		        startActivity(Intent.createChooser(emailIntent, "Send email..."));
				}
				catch(ActivityNotFoundException ex){
					ex.printStackTrace();
					Toast.makeText(ContactUs.this, "Your device does not support email service", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		phone.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				try{
				// ACTION_CALL dials at once instead of opening the dialer and needs the call
				// permission; the broad catch below covers both a missing handler and a refused
				// permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:(555) 010-0000"));
				startActivity(callIntent);
				}
				catch(Exception ex){
					ex.printStackTrace();
					Toast.makeText(ContactUs.this, "Your device does not support phone service", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		setNavigationBar();
		
	}
	
	/**
	 * Looks up the seven shared bar buttons and gives each one a target screen. It must run after
	 * setContentView, because a missing id makes the lookup return null and the following
	 * setOnClickListener would throw.
	 */
	private void setNavigationBar()
	{
		stations=(Button)findViewById(R.id.btnstations);
		promotions=(Button)findViewById(R.id.btnpromotions);
		nostros=(Button)findViewById(R.id.btnnosotros);
		customercare=(Button)findViewById(R.id.btncustomercare);
		ecosorteo=(Button)findViewById(R.id.btnecosorteo);
		contactus=(Button)findViewById(R.id.btncontactus);
		info=(Button)findViewById(R.id.btninfo);
		
		stations.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The stations button is the only one in the bar that adds the nav extra.
				startActivity(new Intent(ContactUs.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(ContactUs.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(ContactUs.this,Us.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(ContactUs.this,CustomerCare.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The ecosorteo button opens the same Promotions screen as the promotions button;
				// only the eco extra tells the two apart.
				startActivity(new Intent(ContactUs.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(ContactUs.this,Info.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		// This is already the contact screen, so its own bar button does nothing rather than
		// restart it.
		contactus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
	}

}
