/*
 * Shows the about screen from the nostro layout, with a start button that returns to MainActivity
 * and the same seven-button bar as StationDetail. Every intent this screen starts carries
 * CLEAR_TOP and NEW_TASK. Going home or to another section therefore clears the screens above an
 * existing copy of the target, instead of stacking a new one. The bar's nosotros button has an
 * empty listener, and ScreensTest expects it to start nothing.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

/**
 * About screen ("nosotros"): the about text, the start button and the navigation bar.
 */
public class Us extends Activity {

	Button btnstart;
	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button contactus;
	Button info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nostro);
		
		// This screen has a start button instead of a back button. ScreensTest uses the presence
		// of startbutton to decide which of the two to click.
		btnstart=(Button)findViewById(R.id.startbutton);
		btnstart.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Us.this,MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		setNavigationBar();
	}
	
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
				
				// The stations tab adds "nav" set to "yes", which ScreensTest checks on the first
				// bar button of every screen.
				startActivity(new Intent(Us.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Us.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		// This is the about screen itself, so its own tab does nothing.
		nostros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Us.this,CustomerCare.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// Ecosorteo reuses Promotions with the "eco" extra; without that extra the started
				// screen could not tell this tab from the promotions tab.
				startActivity(new Intent(Us.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Us.this,ContactUs.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(Us.this,Info.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
