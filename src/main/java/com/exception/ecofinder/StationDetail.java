/*
 * Shows one stored station. onCreate opens DBHandler, reads the row whose id matches the "id"
 * extra and closes the database again. It then hands the resulting StationData to
 * StationDetailAdapter for the list and its name to the title. Tapping row 0 starts Map with the
 * station's lat, lng and name, plus "detail" set to "yes"; taps on other rows do nothing. The back
 * button finishes the screen through onBackPressed. The bar's seven buttons start the sections
 * with CLEAR_TOP and NEW_TASK, and the stations button also adds "nav" set to "yes".
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.exception.ecofinder.helperclasses.DBHandler;
import com.exception.ecofinder.helperclasses.StationData;
import com.exception.ecofinder.helperclasses.StationDetailAdapter;

/**
 * One stored station, read by the "id" extra that NearMe sends. Row 0 of the list opens it on the
 * map.
 */
public class StationDetail extends Activity {

	Button back;
	TextView title;
	ListView detaillist;
	StationData data;
	DBHandler db;
	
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
		setContentView(R.layout.station_details);
		
		back=(Button)findViewById(R.id.backbutton);
		title=(TextView)findViewById(R.id.txttitle);
		detaillist=(ListView)findViewById(R.id.listView1);
		
		// The database is open only for this single read and is closed before the views use the
		// result, so the StationData must already hold everything the list and the map intent
		// need.
		db=new DBHandler(StationDetail.this);
		db.open();
		// Precondition: a row with this id must already exist, because getStation gives null when
		// there is none and data is used straight after. ScreensTest inserts id "9" before
		// starting the screen.
		data=db.getStation(getIntent().getStringExtra("id"));
		db.close();
		
		title.setText(data.getKEY_NAME());
		detaillist.setAdapter(new StationDetailAdapter(StationDetail.this, data));
		
		detaillist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowid)
			{
				if(position==0)
				{
					Intent in=new Intent(StationDetail.this,Map.class);
					// Latitude and longitude go out as the strings stored in the table, not as
					// numbers.
					in.putExtra("lat", data.getKEY_LAT());
					in.putExtra("lng", data.getKEY_LNG());
					in.putExtra("detail","yes");
					in.putExtra("title", data.getKEY_NAME());
					startActivity(in);
				}
			}
		});
		
		back.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The default onBackPressed finishes this activity, and ScreensTest checks that
				// through isFinishing after clicking backbutton.
				onBackPressed();
			}
		});
		
		setNavigationBar();
	}
	
	private void setNavigationBar()
	{
		// This bar uses the same btn ids as Us. Its stations tab still opens NearMe, because this
		// screen is none of the seven sections.
		stations=(Button)findViewById(R.id.btnstations);
		promotions=(Button)findViewById(R.id.btnpromotions);
		nostros=(Button)findViewById(R.id.btnnosotros);
		customercare=(Button)findViewById(R.id.btncustomercare);
		ecosorteo=(Button)findViewById(R.id.btnecosorteo);
		contactus=(Button)findViewById(R.id.btncontactus);
		info=(Button)findViewById(R.id.btninfo);
		
		stations.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// With CLEAR_TOP and NEW_TASK, if NearMe is already in the task, the screens above
				// it are cleared instead of a second copy being stacked. ScreensTest expects "nav"
				// set to "yes" on the first bar button of every screen.
				startActivity(new Intent(StationDetail.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,Us.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,CustomerCare.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,ContactUs.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		info.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				startActivity(new Intent(StationDetail.this,Info.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
}
