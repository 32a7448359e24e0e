/*
 * Shows one banner image from either a promotions feed or an eco feed, picked by whether the
 * launching Intent carries an "eco" extra, and wires up a shared navigation bar. onCreate picks
 * the feed URL and starts FindTask, which POSTs to it, turns the returned array into id/image maps
 * in data, and then starts DownloadTask with the first entry's image URL. DownloadTask fetches the
 * bitmap through getBitmapFromUrl and scales it to a fixed width before showing it. Each task
 * shows the loader layout before it runs and hides it in onPostExecute. The feed field records the
 * feed on screen so that the navigation buttons do not relaunch the same one.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exception.ecofinder.helperclasses.MyJSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class Promotions extends Activity {

	Button stations,promotions,nostros,customercare,ecosorteo,contactus,info;

	String url = "http://www.fuelstations.example/webservices/get_banners.php";
	String ecourl = "http://www.fuelstations.example/webservices/ecosorteo.php";
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	MyJSONParser parser = new MyJSONParser();
	RelativeLayout loader;
	ImageView proimage;
	TextView title;
	/**
	 * Starts as "pro" and becomes "eco" in onCreate when the eco feed is chosen; the promotions
	 * and ecosorteo buttons read it to skip relaunching the feed already on screen.
	 */
	String feed="pro";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions);
		
		proimage=(ImageView) findViewById(R.id.proimage);
		title=(TextView) findViewById(R.id.txttitle);
		loader=(RelativeLayout) findViewById(R.id.loaderlayout);
		startbutton=(Button) findViewById(R.id.startbutton);
		// Returns to MainActivity; CLEAR_TOP removes any activities stacked above an existing
		// MainActivity instance.
		startbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(Promotions.this,MainActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
				
			}
		});
		// Any non-null "eco" extra selects the eco feed, since its value is never compared.
		if(getIntent().getStringExtra("eco")!=null){
			new FindTask().execute(ecourl);
			feed="eco";
			title.setBackgroundResource(R.drawable.title13);
		}
		else{
			title.setBackgroundResource(R.drawable.title16);
			new FindTask().execute(url);
		}
		setNavigationBar();
		
	}

	private void setNavigationBar() {
		stations=(Button) findViewById(R.id.btnstations);
		promotions=(Button) findViewById(R.id.btnpromotions);
		nostros=(Button) findViewById(R.id.btnnosotros);
		customercare=(Button) findViewById(R.id.btncustomercare);
		ecosorteo=(Button) findViewById(R.id.btnecosorteo);
		contactus=(Button) findViewById(R.id.btncontactus);
		info=(Button) findViewById(R.id.btninfo);
		stations.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Promotions.this,NearMe.class).putExtra("nav", "yes").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
			}
		});
		promotions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relaunching without the "eco" extra makes the new instance load the promotions
				// feed, so this only acts while the eco feed is shown.
				if(!feed.equals("pro"))
				startActivity(new Intent(Promotions.this,Promotions.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
			}
		});

		nostros.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Promotions.this,Us.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			}
		});
		customercare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Promotions.this,CustomerCare.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
			}
		});
		ecosorteo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "eco" extra passed here is what makes the new instance take the eco branch
				// in onCreate.
				if(!feed.equals("eco"))
				startActivity(new Intent(Promotions.this,Promotions.class).putExtra("eco", "eco").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				
			}
		});
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Promotions.this,Info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));			
			}
		});
		contactus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Promotions.this,ContactUs.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}

	Button startbutton;

	/**
	 * Returns null on any failure, such as a malformed URL, a network error or a stream that
	 * cannot be decoded, because the exception is caught and bm keeps its initial null; it does
	 * network I/O, so it is called from DownloadTask's background thread.
	 */
	public Bitmap getBitmapFromUrl(String u) {
		Bitmap bm = null;
		try {
			URL aURL = new URL(u);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			Log.d("Exception ", "in getBitmapFromUrl");
			e.printStackTrace();
		}

		return bm;
	}
	private class FindTask extends AsyncTask<String, Void, JSONArray> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
		}
		@Override
		protected JSONArray doInBackground(String... url) {
			// Stays null if the request or parsing throws, and onPostExecute then receives null.
			JSONArray json = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url[0]);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				// The "data" key is passed to MyJSONParser together with the response stream.
				json=parser.getJSONFromStream(is,"data");
				httpClient.getConnectionManager().shutdown();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (UnknownHostException u) {
				u.printStackTrace();
			} catch (UnsupportedEncodingException u) {
				u.printStackTrace();
			} catch (IOException io) {
				io.printStackTrace();
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			super.onPostExecute(json);
			loader.setVisibility(View.GONE);

			// A null result makes json.length() throw and an empty array makes data.get(0) throw;
			// both are caught, so no banner is loaded. An entry missing "id" or "image" makes
			// getString throw, which abandons the whole list.
			try {
				data.clear();
				for (int i = 0; i < json.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", json.getJSONObject(i).getString("id"));
					map.put("image", json.getJSONObject(i).getString("image"));
					data.add(map);
				}
				// Only the first entry's image is downloaded, even when the feed returns several.
				new DownloadTask().execute(data.get(0).get("image"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loader again because FindTask hid it just before starting this download.
			loader.setVisibility(View.VISIBLE);
		}
		@Override
		protected Bitmap doInBackground(String... url) {

			return getBitmapFromUrl(url[0]);
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			loader.setVisibility(View.GONE);
			if (result != null) {
				// scale the banner to a fixed width, keeping its proportions
				int targetWidth = 512;

				// The height keeps the aspect ratio and is truncated to an int: a 1024x400 image
				// gives scale 0.5 and height 200, and a 256x100 image gives scale 2.0 and height
				// 200.
				double scale = (double) targetWidth
						/ result.getWidth();
				int targetHeight = (int) (result.getHeight() * scale);
				Bitmap scaled = Bitmap.createScaledBitmap(result, targetWidth,
						targetHeight, true);

				proimage.setImageBitmap(scaled);

			}
		}
	}

}
