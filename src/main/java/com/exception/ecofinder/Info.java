/*
 * Shows an information screen with a privacy button that opens InfoDetail, a start button back to
 * MainActivity and the shared navigation bar. onCreate inflates the info layout, wires the two
 * buttons and then calls setNavigationBar, so every lookup depends on the ids in that layout.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Info extends Activity {

	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button info;
	Button privacy,btnstart;
	Button contactus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		privacy=(Button)findViewById(R.id.btnprivacy);
		btnstart=(Button)findViewById(R.id.startbutton);
		// The privacy screen is pushed without flags, so pressing back from it returns here.
		privacy.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,InfoDetail.class));
			}
		});
		
		// Returning to MainActivity clears any screens above it in the task rather than stacking
		// another copy.
		btnstart.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			
				startActivity(new Intent(Info.this,MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		setNavigationBar();
		
	}
	
	/**
	 * Wires the seven bar buttons the same way the other screens do. Each target is started with
	 * CLEAR_TOP and NEW_TASK, and the stations and ecosorteo buttons add the nav and eco extras. A
	 * missing id here gives a null button and a crash on the listener call.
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
				
				startActivity(new Intent(Info.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,Us.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,CustomerCare.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		// The info button points to this screen, so its handler does nothing.
		info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Info.this,ContactUs.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
