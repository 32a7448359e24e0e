/*
 * Lists three privacy notice documents, one each behind the employee, customer and providers
 * buttons. Each opens as a PDF link handed to whatever app can view it, alongside a start button
 * and the shared navigation bar. onCreate inflates info_detail, wires the document and start
 * buttons, then calls setNavigationBar. Unlike the info screen's own bar, this screen's info
 * button navigates back to Info.
 */
package com.exception.ecofinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class InfoDetail extends Activity {

	Button stations;
	Button promotions;
	Button nostros;
	Button customercare;
	Button ecosorteo;
	Button info;
	Button contactus;
	Button employee;
	Button customer;
	Button providers;
	Button btnstart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		
		// The three aviso button ids map in order to the employee, customer and provider notices.
		employee=(Button)findViewById(R.id.btnaviso1);
		customer=(Button)findViewById(R.id.btnaviso2);
		providers=(Button)findViewById(R.id.btnaviso3);
		btnstart=(Button)findViewById(R.id.startbutton);
		
		btnstart.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		// ACTION_VIEW on an http URL lets the system choose a browser or PDF viewer. If none is
		// installed, startActivity throws, and the catch only logs the stack trace without showing
		// the user anything.
		employee.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				try{
					
					Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.privacy-notices.example/public/Avisodeprivacidad/Aviso_de_privacidad_Empleados.pdf"));
					startActivity(in);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
			}
		});
		
// Same pattern as the employee button, pointing at the customer notice.
customer.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				try{
					
					Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.privacy-notices.example/public/Avisodeprivacidad/Aviso_de_privacidad_Clientes.pdf"));
					startActivity(in);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});

// Same pattern again for the provider notice; the three handlers differ only in their URL.
providers.setOnClickListener(new OnClickListener() {
	
	public void onClick(View v) {
		
		try{
			
			Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.privacy-notices.example/public/Avisodeprivacidad/Aviso_de_privacidad_Proveedores.pdf"));
			startActivity(in);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
});

// Must follow setContentView, since the bar lookups search the inflated info_detail layout.
setNavigationBar();
		
	}
	
	/**
	 * Same seven-button bar as the other screens. Here every button, including info, starts
	 * another activity with CLEAR_TOP and NEW_TASK.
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
				
				startActivity(new Intent(InfoDetail.this,NearMe.class)
				.putExtra("nav", "yes")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		promotions.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,Promotions.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		nostros.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,Us.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		customercare.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,CustomerCare.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		ecosorteo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,Promotions.class)
				.putExtra("eco","eco")
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		// Info is the screen that opens this one. If that Info instance is still in the task,
		// CLEAR_TOP returns to it instead of pushing a new one.
		info.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,Info.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		
		contactus.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				startActivity(new Intent(InfoDetail.this,ContactUs.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
	}

}
