/*
 * Shows a list of stations near the user's position, fetched from a web service, and lets the user
 * open a station's detail or other sections of the app. onCreate reads the launching Intent and
 * runs either a search (with or without text) or a plain nearby lookup as a background task,
 * passing the current coordinates. Both tasks post form fields, parse the "data" array of the
 * reply, call deleteAllStations on DBHandler, store each new row and bind the rows to the list
 * through NearMeAdapter. The search box starts further searches, and the map button ends up
 * enabled only when the last finished task loaded at least one station. A MyLocation instance
 * supplies the coordinates; it is released in onStop and recreated in onResume.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exception.ecofinder.helperclasses.DBHandler;
import com.exception.ecofinder.helperclasses.MyJSONParser;
import com.exception.ecofinder.helperclasses.MyLocation;
import com.exception.ecofinder.helperclasses.NearMeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class NearMe extends Activity {

	ListView nearloclist;
	Button map;
	Button list;
	Button back;
	
	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button contactus;
	Button info;
	
	/**
	 * Rows from the nearby lookup, one map per station keyed by the JSON field names; cleared and
	 * refilled by each FindTask.
	 */
	ArrayList<HashMap<String, String>> data=new ArrayList<HashMap<String,String>>();
	/**
	 * Rows from the last search, kept apart from data; cleared and refilled by each SearchData.
	 */
	ArrayList<HashMap<String, String>> searchdata=new ArrayList<HashMap<String,String>>();
	MyJSONParser parser=new MyJSONParser();
	/**
	 * Rebuilt after each task over whichever list that task filled.
	 */
	NearMeAdapter adapter;
	
	/**
	 * Progress overlay, shown from a task's onPreExecute until its onPostExecute.
	 */
	RelativeLayout loader;
	
	/**
	 * Source of the user's coordinates; getUserLocation may return null, and every request path
	 * checks for that before sending. Replaced in onResume.
	 */
	MyLocation myloc;
	
	/**
	 * FindTask posts lat, lng and cat to near_stations_url; SearchData posts search, lat and lng
	 * to search_url.
	 */
	String near_stations_url="http://api.fuelmap.example/webservices/find_resturant.php";
	String search_url="http://api.fuelmap.example/webservices/search_resturant.php";
	
	TextView totalsearch;
	
	EditText search;
	Button cancel;
	DBHandler db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_me);
		
		back=(Button)findViewById(R.id.backbutton);
		map=(Button)findViewById(R.id.mapbutton);
		list=(Button)findViewById(R.id.listbutton);
		myloc=new MyLocation(NearMe.this);
		db=new DBHandler(NearMe.this);
		
		nearloclist=(ListView)findViewById(R.id.list);
		loader=(RelativeLayout)findViewById(R.id.loaderlayout);
		totalsearch=(TextView)findViewById(R.id.txttotalsearch);
		search=(EditText)findViewById(R.id.edtsearch);
		cancel=(Button)findViewById(R.id.btncancel);
		
		// Tapping the box reveals cancel; cancel hides itself again and empties the box.
		search.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				cancel.setVisibility(View.VISIBLE);
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				cancel.setVisibility(View.GONE);
				search.setText("");
			}
		});
		
		// ************ Search Text Box *******************
		search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) 
			{
				// Only the keyboard's search action is handled; for other actions false is
				// returned so the default handling runs. A blank or whitespace-only query still
				// searches, with an empty term. Without a location nothing is sent and the typed
				// text stays in the box.
				boolean handled=false;
				if (actionId==EditorInfo.IME_ACTION_SEARCH) 
				{
					if(search.getText().toString()!=null && search.getText().toString().trim().length()>0)
					{	
						String searchtext=search.getText().toString();
						if(myloc.getUserLocation()!=null)
						{
							// Coordinates are turned into strings by concatenation, e.g. latitude
							// 19.5 becomes "19.5"; the order url, term, lat, lng is the one
							// SearchData reads.
							new SearchData().execute(search_url,searchtext,""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude);
							cancel.setVisibility(View.GONE);
							search.setText("");
						}
					}
					else 
					{
						if(myloc.getUserLocation()!=null)
						{
							new SearchData().execute(search_url,"",""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude);
							cancel.setVisibility(View.GONE);
							search.setText("");
						}
					}
					
					handled = true;
				}
				return handled;
			}
		});
				
		nearloclist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowid)
			{
				// The station id is read from the tag on the row's title view, so each row view
				// must carry the id there; it goes to StationDetail as the id extra.
				TextView name=(TextView)view.findViewById(R.id.txttitle);
				String id=name.getTag().toString();
				Intent in=new Intent(NearMe.this,StationDetail.class);
				in.putExtra("id",id);
				startActivity(in);
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
		
		map.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,Map.class));
			}
		});
		
		list.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The list is already shown; nothing to do
			}
		});
		
		// The launching Intent decides the first request: action "search" is checked before nav;
		// hastext chooses between the value extra and an empty term; nav alone runs an empty-term
		// search; with neither, a nearby lookup for category "1" runs. Each path shows a toast
		// instead when no location is known.
		Intent in=getIntent();
		
		if(in.getStringExtra("action")!=null)
		{
			if(in.getStringExtra("action").equals("search"))
			{
				boolean hastext=in.getBooleanExtra("hastext", false);
				if(hastext)
				{
					String searchtext=in.getStringExtra("value");
					if(myloc.getUserLocation()!=null)
					{
						new SearchData().execute(search_url,searchtext,""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude);
					}
					else 
					{
						Toast.makeText(NearMe.this, "User Location not available", Toast.LENGTH_LONG).show();
					}
				}
				else 
				{
					if(myloc.getUserLocation()!=null)
					{
						new SearchData().execute(search_url,"",""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude);
					}
					else 
					{
						Toast.makeText(NearMe.this, "User Location not available", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		else if(in.getStringExtra("nav")!=null)
		{
			if(myloc.getUserLocation()!=null)
			{
				new SearchData().execute(search_url,"",""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude);
			}
			else 
			{
				Toast.makeText(NearMe.this, "User Location not available", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			if(myloc.getUserLocation()!=null)
			{
				// Params order matches what FindTask reads: url, lat, lng, cat.
				new FindTask().execute(near_stations_url,""+myloc.getUserLocation().latitude,""+myloc.getUserLocation().longitude,"1");
			}
			else 
			{
				Toast.makeText(NearMe.this, "User Location not available", Toast.LENGTH_LONG).show();
			}
		}
		
		setNavigationBar();
	}

	/**
	 * Wires the bottom navigation. Each target Activity is started with CLEAR_TOP and NEW_TASK, so
	 * if an instance already sits in the task, the activities above it are finished and it is
	 * brought forward.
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
		
		stations.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Stations section is the current screen; nothing to do
			}
		});
		
		promotions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,Promotions.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,Us.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,CustomerCare.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The eco section reuses Promotions, told apart by the eco extra.
				startActivity(new Intent(NearMe.this,Promotions.class).putExtra("eco", "eco").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,Info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		contactus.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(NearMe.this,ContactUs.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// onCreate has already built a MyLocation, so on first start that instance is released
		// here and replaced; the requests sent from onCreate used the earlier one.
		if(myloc!=null)
		{
			myloc.releaselistener();
		}
		myloc=new MyLocation(NearMe.this);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		if(myloc!=null)
		{
			myloc.releaselistener();
		}
	}
	
	/**
	 * Background lookup of stations around a point; params are url, lat, lng, cat.
	 */
	private class FindTask extends AsyncTask<String,Void,JSONArray>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected JSONArray doInBackground(String... params) 
		{
			// Stays null when one of the caught exceptions is thrown, and onPostExecute then
			// receives null.
			JSONArray jsonarray=null;
			
			try
			{
				
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params[0]);
				List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				
				nameValuePairs.add(new BasicNameValuePair("lat", params[1]));
				nameValuePairs.add(new BasicNameValuePair("lng", params[2]));
				nameValuePairs.add(new BasicNameValuePair("cat", params[3]));
				
				
				// Logs each field's name and value before sending.
				for (NameValuePair x : nameValuePairs) {
					Log.d("name is " + x.getName(), "value is " + x.getValue());
				}
				Log.d("name values size", "" + nameValuePairs.size());
				// UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded
				// body.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				// Parses the response stream and takes the array stored under the "data" key.
				jsonarray=parser.getJSONFromStream(stream, "data");
			}
			catch(NullPointerException ex)
			{
				ex.printStackTrace();
			}
			catch(UnknownHostException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedEncodingException excp)
			{
				excp.printStackTrace();
			}
			catch(IOException excp)
			{
				excp.printStackTrace();
			}
			return jsonarray;
		}
		
		@Override
		protected void onPostExecute(JSONArray jsonarray) 
		{
			super.onPostExecute(jsonarray);
			// onPostExecute runs on the UI thread, so hiding the loader and the database writes
			// below both happen there.
			loader.setVisibility(View.GONE);
			try 
			{
				// The list is wiped before any row is parsed, and the stored stations only when a
				// result came; a failing row leaves the rows parsed so far.
				data.clear();
				db.open();
				if(jsonarray!=null)
					db.deleteAllStations();
				// getString throws for a missing key, so each row needs all seventeen fields for
				// the loop to pass it.
				for(int i=0;i<jsonarray.length();i++)
				{
					HashMap<String,String> station=new HashMap<String,String>();
					station.put("id", jsonarray.getJSONObject(i).getString("id"));
					station.put("nombre", jsonarray.getJSONObject(i).getString("nombre"));
					station.put("address", jsonarray.getJSONObject(i).getString("address"));
					station.put("estacion", jsonarray.getJSONObject(i).getString("estacion"));
					station.put("cp", jsonarray.getJSONObject(i).getString("cp"));
					station.put("phone", jsonarray.getJSONObject(i).getString("phone"));
					station.put("city", jsonarray.getJSONObject(i).getString("city"));
					station.put("latt", jsonarray.getJSONObject(i).getString("latt"));
					station.put("longit", jsonarray.getJSONObject(i).getString("longit"));
					station.put("distance", jsonarray.getJSONObject(i).getString("distance"));
					station.put("gasolinas", jsonarray.getJSONObject(i).getString("gasolinas"));
					station.put("tipo_de_cambio", jsonarray.getJSONObject(i).getString("tipo_de_cambio"));
					station.put("convenience_store",jsonarray.getJSONObject(i).getString("convenience_store"));
					station.put("pagos",jsonarray.getJSONObject(i).getString("pagos"));
					station.put("premium",jsonarray.getJSONObject(i).getString("premium"));
					station.put("magna",jsonarray.getJSONObject(i).getString("magna"));
					station.put("diesel",jsonarray.getJSONObject(i).getString("diesel"));
					
					                    
					                    // Argument order follows insertStationRecord's parameters,
					                    // not the order of the puts; latt and longit come before
					                    // phone.
					                    db.insertStationRecord(station.get("id"),station.get("nombre"),station.get("address"),
					    		station.get("latt"),station.get("longit"),station.get("phone"),station.get("city"),station.get("estacion"),
					    		station.get("cp"),station.get("distance"),station.get("gasolinas"),station.get("tipo_de_cambio"),
					    		station.get("convenience_store"),station.get("pagos"),station.get("premium"),station.get("magna"),
					    		station.get("diesel"));

					data.add(station);
				}
				
				// Reached only when every row parsed; after a failure the list keeps its previous
				// adapter, unlike SearchData, which rebinds in finally.
				adapter=new NearMeAdapter(NearMe.this, data);
				nearloclist.setAdapter(adapter);
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			finally
			{
				// Closes the database whether or not parsing failed, pairing with db.open above.
				db.close();
			}
			
			// The map button stays enabled only when at least one station was loaded.
			if(data.size()<=0)
			{
				map.setEnabled(false);
			}
			else
			{
				// With zero rows the count text is left as it was; with 4 rows it reads "4
				// estaciones encontradas cerca de usted".
				totalsearch.setText(data.size()+" estaciones encontradas cerca de usted");
				map.setEnabled(true);
			}
		}
	}
	
	/**
	 * Same request and storage flow as FindTask, but it posts a search term instead of a category
	 * and fills searchdata; params are url, term, lat, lng.
	 */
	private class SearchData extends AsyncTask<String,Void,JSONArray>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected JSONArray doInBackground(String... params) 
		{
			JSONArray jsonarray=null;
			
			try
			{
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params[0]);
				List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
				
				// An empty term is still sent as an empty search field, not left out.
				nameValuePairs.add(new BasicNameValuePair("search", params[1]));
				nameValuePairs.add(new BasicNameValuePair("lat", params[2]));
				nameValuePairs.add(new BasicNameValuePair("lng", params[3]));
				
				for (NameValuePair x : nameValuePairs) 
				{
					Log.d("name is " + x.getName(), "value is " + x.getValue());
				}
				Log.d("name values size", "" + nameValuePairs.size());
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = client.execute(post);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				jsonarray=parser.getJSONFromStream(stream, "data");
			}
			catch(NullPointerException ex)
			{
				ex.printStackTrace();
			}
			catch(UnknownHostException e)
			{
				e.printStackTrace();
			}
			catch(UnsupportedEncodingException excp)
			{
				excp.printStackTrace();
			}
			catch(IOException excp)
			{
				excp.printStackTrace();
			}
			return jsonarray;
		}
		
		@Override
		protected void onPostExecute(JSONArray jsonarray) 
		{
			super.onPostExecute(jsonarray);
			loader.setVisibility(View.GONE);
			try 
			{
				// As in FindTask, the list is cleared before parsing, the stored stations only when a
				// result came.
				searchdata.clear();
				db.open();
				if(jsonarray!=null)
					db.deleteAllStations();
				// A row that throws stops the loop, and the rows added before it stay in
				// searchdata and are still shown, since the list is rebound in finally.
				for(int i=0;i<jsonarray.length();i++)
				{
					HashMap<String,String> station=new HashMap<String,String>();
					station.put("id", jsonarray.getJSONObject(i).getString("id"));
					station.put("nombre", jsonarray.getJSONObject(i).getString("nombre"));
					station.put("address", jsonarray.getJSONObject(i).getString("address"));
					station.put("estacion", jsonarray.getJSONObject(i).getString("estacion"));
					station.put("cp", jsonarray.getJSONObject(i).getString("cp"));
					station.put("phone", jsonarray.getJSONObject(i).getString("phone"));
					station.put("city", jsonarray.getJSONObject(i).getString("city"));
					station.put("latt", jsonarray.getJSONObject(i).getString("latt"));
					station.put("longit", jsonarray.getJSONObject(i).getString("longit"));
					station.put("distance", jsonarray.getJSONObject(i).getString("distance"));
					station.put("gasolinas", jsonarray.getJSONObject(i).getString("gasolinas"));
					station.put("tipo_de_cambio", jsonarray.getJSONObject(i).getString("tipo_de_cambio"));
					station.put("convenience_store",jsonarray.getJSONObject(i).getString("convenience_store"));
					station.put("pagos",jsonarray.getJSONObject(i).getString("pagos"));
					station.put("premium",jsonarray.getJSONObject(i).getString("premium"));
					station.put("magna",jsonarray.getJSONObject(i).getString("magna"));
					station.put("diesel",jsonarray.getJSONObject(i).getString("diesel"));
					
					db.insertStationRecord(station.get("id"),station.get("nombre"),station.get("address"),
							station.get("latt"),station.get("longit"),station.get("phone"),station.get("city"),station.get("estacion"),
							station.get("cp"),station.get("distance"),station.get("gasolinas"),station.get("tipo_de_cambio"),
							station.get("convenience_store"),station.get("pagos"),station.get("premium"),station.get("magna"),
				    		station.get("diesel"));

					searchdata.add(station);
				}
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			finally
			{
				db.close();
				// Rebinding here means the list shows searchdata even when parsing stopped partway
				// or nothing came back.
				adapter=new NearMeAdapter(NearMe.this, searchdata);
				nearloclist.setAdapter(adapter);
			}
			
			if(searchdata.size()<=0)
			{
				map.setEnabled(false);
				// Unlike FindTask, an empty result writes an explicit zero count.
				totalsearch.setText("0 estaciones encontradas cerca de usted");
			}
			else
			{
				totalsearch.setText(searchdata.size()+" estaciones encontradas cerca de usted");
				map.setEnabled(true);
			}
		}
	}
}
