/*
 * Builds the start screen: it inflates activity_main, wires the search box and its cancel button,
 * then wires the seven section buttons. Tapping the box shows cancel, and cancel hides itself
 * again and empties the box. The keyboard's search action sends the typed text to NearMe with
 * "action" set to "search". Each section button starts its screen with a plain intent, and the
 * ecosorteo button adds an "eco" extra to its Promotions intent. The views must be looked up after
 * setContentView, because both onCreate and setNavigationBar read them from that layout.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Start screen: the station search box and the seven sections, in the navigation bar's order.
 */
public class MainActivity extends Activity {

	EditText search;
	Button cancel;
	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button contactus;
	Button info;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The listeners below read these fields, and ScreensTest reads search and cancel directly,
		// so they are set before any listener can run.
		search=(EditText)findViewById(R.id.edtsearch);
		cancel=(Button)findViewById(R.id.btncancel);
		
		search.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				cancel.setVisibility(View.VISIBLE);
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				cancel.setVisibility(View.GONE);
				search.setText("");
			}
		});
		
		// NearMe runs the search itself: blank text lists every station nearby.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
				if (actionId==EditorInfo.IME_ACTION_SEARCH) 
				{
					String searchtext=search.getText().toString();
					Intent in=new Intent(MainActivity.this,NearMe.class);
					in.putExtra("action","search");
					// "hastext" is true only when the text holds something besides whitespace: "
					// " gives false, while "value" still carries "  " unchanged.
					in.putExtra("hastext",searchtext.trim().length()>0);
					in.putExtra("value",searchtext);
					startActivity(in);
					// Returning true marks the search action as consumed; any other action id
					// returns false and is left to the editor.
					return true;
				}
				return false;
			}
		});
		
		setNavigationBar();
	}
	
	private void setNavigationBar()
	{
		// Unlike StationDetail and Us, the start screen uses the imgbtnicon1 to imgbtnicon7 ids,
		// and its intents carry no CLEAR_TOP or NEW_TASK flags.
		stations=(Button)findViewById(R.id.imgbtnicon1);
		promotions=(Button)findViewById(R.id.imgbtnicon2);
		nostros=(Button)findViewById(R.id.imgbtnicon3);
		customercare=(Button)findViewById(R.id.imgbtnicon4);
		ecosorteo=(Button)findViewById(R.id.imgbtnicon5);
		contactus=(Button)findViewById(R.id.imgbtnicon6);
		info=(Button)findViewById(R.id.imgbtnicon7);
		
		// Without extras NearMe looks for the stations near the user.
		stations.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,NearMe.class));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Promotions.class));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Us.class));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,CustomerCare.class));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Both this button and promotions open Promotions; only the "eco" extra tells them
				// apart, and ScreensTest's TARGETS lists this one as ".Promotions eco".
				startActivity(new Intent(MainActivity.this,Promotions.class).putExtra("eco","eco"));
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,ContactUs.class));
			}
		});
		
		info.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(MainActivity.this,Info.class));
			}
		});
	}
}
