/*
 * Collects a feedback form (name, email, phone, issue, detail and one of four radio options),
 * validates it on the UI thread and posts it as URL-encoded form fields to a fixed web endpoint in
 * the background. The send button's listener checks the fields in order. Only when all of them
 * pass does it start a SendFeedBack task with the url followed by the six values in a fixed
 * positional order. SendFeedBack shows the loader before the request, performs the POST off the
 * main thread, then hides the loader and reports the outcome with a toast. A start button and the
 * shared navigation bar move to other screens.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class CustomerCare extends Activity {

	Button send,startbutton;
	EditText name,email,telno,issue,detail;
	RadioGroup option;
	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button info;
	Button contactus;
	/**
	 * Overlay that is shown while a SendFeedBack task runs and hidden when it finishes.
	 */
	RelativeLayout loader;
	String url="http://www.feedback-service.example/webservices/mail.php";
	/**
	 * Holds the label of the last chosen option; it is overwritten on every valid send before
	 * being passed to the task.
	 */
	String opt="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_care);
		
		name=(EditText)findViewById(R.id.edtname);
		email=(EditText)findViewById(R.id.edtemail);
		telno=(EditText)findViewById(R.id.edttelno);
		issue=(EditText)findViewById(R.id.edtissue);
		detail=(EditText)findViewById(R.id.edtdetail);
		send=(Button)findViewById(R.id.btnsend);
		startbutton=(Button)findViewById(R.id.startbutton);
		startbutton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Intent in=new Intent(CustomerCare.this,MainActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		});
		option=(RadioGroup)findViewById(R.id.rgoption);
		loader=(RelativeLayout)findViewById(R.id.loaderlayout);
		send.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The checks below treat whitespace-only text as empty, because each value is
				// trimmed before its length is tested.
				String n=name.getText().toString();
				String e=email.getText().toString();
				String t=telno.getText().toString();
				String is=issue.getText().toString();
				String d=detail.getText().toString();
				
				// This returns -1 when no option is checked; the default case below asks for one.
				int id=option.getCheckedRadioButtonId();
				// Fields are validated in screen order and only the first failure is reported. For
				// example, a filled name with email abc fails the address pattern and shows the
				// email toast, without checking phone, issue or detail.
				if(n!=null&&n.trim().length()>0)
				{
					// The email must be non-blank and match Android's EMAIL_ADDRESS pattern. The
					// untrimmed text is matched, so leading or trailing spaces fail the pattern.
					if(e!=null&&e.trim().length()>0&&Patterns.EMAIL_ADDRESS.matcher(e).matches())
					{
						// The phone only has to be non-blank; its digits and format are not
						// checked.
						if(t!=null&&t.trim().length()>0)
						{
							if(is!=null&&is.trim().length()>0)
							{
								if(d!=null&&d.trim().length()>0)
								{
									// Each radio id maps to a fixed label that is sent as the
									// option field. The seven arguments are url, name, email,
									// phone, issue, option and detail, matching the indexes
									// doInBackground reads; choosing rd2 with valid fields sends
									// option Queja.
									switch(id)
									{
									case R.id.rd1:
										opt="Pregunta";
										new SendFeedBack().execute(url,n,e,t,is,opt,d);
										break;
									case R.id.rd2:
										opt="Queja";
										new SendFeedBack().execute(url,n,e,t,is,opt,d);
										break;
									case R.id.rd3:
										opt="Sugerencia";
										new SendFeedBack().execute(url,n,e,t,is,opt,d);
										break;
									case R.id.rd4:
										opt="Otra";
										new SendFeedBack().execute(url,n,e,t,is,opt,d);
										break;
									default:
										Toast.makeText(CustomerCare.this, "Por favor elija una opci\u00f3n", Toast.LENGTH_LONG).show();
									}
								}
								else
									Toast.makeText(CustomerCare.this, "Por favor escriba alg\u02d9n detalle", Toast.LENGTH_LONG).show();
							}
							else
								Toast.makeText(CustomerCare.this, "Por favor, Tipo Issue", Toast.LENGTH_LONG).show();
						}
						else
							Toast.makeText(CustomerCare.this, "No v\u00b7lido Tel", Toast.LENGTH_LONG).show();
					}
					else
						Toast.makeText(CustomerCare.this, "inv\u00b7lido Email", Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(CustomerCare.this, "Por favor escriba el nombre correct", Toast.LENGTH_LONG).show();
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
				
				startActivity(new Intent(CustomerCare.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(CustomerCare.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(CustomerCare.this,Us.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(CustomerCare.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(CustomerCare.this,Info.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(CustomerCare.this,ContactUs.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});

	}
	/**
	 * Runs one form submission: onPreExecute and onPostExecute run on the UI thread around
	 * doInBackground, which runs on a worker thread. Each valid tap creates a new task, so
	 * repeated taps post the form repeatedly.
	 */
	private class SendFeedBack extends AsyncTask<String, Void,Boolean>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.setVisibility(View.VISIBLE);
		}
		@Override
		protected Boolean doInBackground(String... params) {
			try{
			HttpClient client=new DefaultHttpClient();
			// params[0] is the endpoint and params[1] to params[6] become the form fields below,
			// so reordering the execute arguments changes which value lands in which field.
			HttpPost post=new HttpPost(params[0]);
			
			List<NameValuePair> name_values=new ArrayList<NameValuePair>();
			name_values.add(new BasicNameValuePair("nombre", params[1]));
			name_values.add(new BasicNameValuePair("email", params[2]));
			name_values.add(new BasicNameValuePair("tel", params[3]));
			// The issue text is sent under the key auston, exactly as written.
			name_values.add(new BasicNameValuePair("auston", params[4]));
			name_values.add(new BasicNameValuePair("option", params[5]));
			name_values.add(new BasicNameValuePair("detail", params[6]));
			for(NameValuePair x:name_values)
				Log.d("name is "+x.getName(), "value is "+x.getValue());
			
			Log.d("name values size",""+name_values.size());
			// UrlEncodedFormEntity percent-encodes the pairs into a form-urlencoded body; it can
			// throw UnsupportedEncodingException, which is caught below.
			post.setEntity(new UrlEncodedFormEntity(name_values));
			HttpResponse response=client.execute(post);
			
			// Reading the body consumes the response. Success is declared as soon as any response
			// arrives, whatever its HTTP status.
			Log.d("json",EntityUtils.toString(response.getEntity()));
			return true;
			}
			catch(NullPointerException ex)
			{
				ex.printStackTrace();
			}
			catch (UnknownHostException e) {
				// UnknownHostException and UnsupportedEncodingException are subclasses of
				// IOException, so they must be caught before it or the code would not compile.
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Every caught failure ends here, so onPostExecute tells that the post did not reach the
			// server.
			return false;
		}
		@Override
		protected void onPostExecute(Boolean sent) {
			super.onPostExecute(sent);
			// Back on the UI thread, the loader is hidden and the toast tells whether the post was
			// sent.
			loader.setVisibility(View.GONE);
			if(sent)
				Toast.makeText(CustomerCare.this,"Observaciones Enviar \u00c8xito", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(CustomerCare.this,"No se pudieron enviar las observaciones", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
}
