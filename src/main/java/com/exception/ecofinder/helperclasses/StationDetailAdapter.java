/*
 * Supplies a fixed list of eight detail rows for one station to an Android list view. The
 * constructor stores the station record and obtains a layout inflater from the context. The list
 * then calls getCount and getView, and getView fills each row's title and icon from the record
 * according to the row's position.
 */
package com.exception.ecofinder.helperclasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.exception.ecofinder.R;

public class StationDetailAdapter extends BaseAdapter{

	LayoutInflater inflator;
	Context context;
	StationData data;

	/**
	 * The data argument must be non-null, because getView reads it for rows 1 through 7.
	 */
	public StationDetailAdapter(Context context, StationData data) {
		this.context = context;
		this.data = data;
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The row count is fixed at eight, matching cases 0 through 7 in getView.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both the plain row index, so callers get the position back rather than a
		// data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A recycled row view is reused when one is passed in, and a new one is inflated only when
		// it is null.
		View view = convertview;
		if (view == null){
			view = inflator.inflate(R.layout.station_detail_item, null);
		}

		TextView name = (TextView) view
				.findViewById(R.id.txttitle);
		ImageView image = (ImageView) view
				.findViewById(R.id.image);

		// Position selects the row: 0 is the map entry, 1 the fuel set, 2 to 4 the per-fuel
		// values, 5 payments, 6 type and 7 the attached store.
		switch (position) {
		case 0:
			name.setText("Mapa,click aqui");
			image.setBackgroundResource(R.drawable.icon17);
			break;
		case 1:
			// The fuel code is tested against four fixed codes. For example, "magna_diesel" fails
			// the first two tests and takes the third title and icon. The getter's result must be
			// non-null, since equals is called on it.
			if (data.getKEY_GASOLINAS().equals("prem_magna_diesel")) {
				name.setText("Magna, Premium y Diesel");
				image.setBackgroundResource(R.drawable.icon18);
			} else if(data.getKEY_GASOLINAS().equals("prem_magna")){
				name.setText("Magna y Premium");
				image.setBackgroundResource(R.drawable.icon26);
			} else if(data.getKEY_GASOLINAS().equals("magna_diesel")){
				name.setText("Magna y Diesel");
				image.setBackgroundResource(R.drawable.icon32);
			} else if(data.getKEY_GASOLINAS().equals("magna")){
				name.setText("Magna");
				image.setBackgroundResource(R.drawable.magna);
			}
			break;
		case 2:
			name.setText(data.getKEY_PREMIUM());
			image.setBackgroundResource(R.drawable.gas_premium);
			break;
		case 3:
			name.setText(data.getKEY_MAGNA());
			image.setBackgroundResource(R.drawable.gas_magna);
			break;
		case 4:
			name.setText(data.getKEY_DIESEL());
			image.setBackgroundResource(R.drawable.gas_diesel);
			break;
		case 5:
			name.setText(data.getKEY_PAGOS());
			image.setBackgroundResource(R.drawable.icon19);
			break;
		case 6:
			name.setText(data.getKEY_TIPO());
			image.setBackgroundResource(R.drawable.icon20);
			break;
		case 7:
			// The store code follows the same chain, tested against five fixed codes in order.
			if(data.getKEY_STORE().equals("eleven")){
				name.setText("Cuenta con 7 Eleven");
				image.setBackgroundResource(R.drawable.icon27);
			} else if(data.getKEY_STORE().equals("roma")) {
				name.setText("Cuenta con Farmacia Roma");
				image.setBackgroundResource(R.drawable.icon28);
			} else if(data.getKEY_STORE().equals("extra")) {
				name.setText("Cuenta con Tienda Extra");
				image.setBackgroundResource(R.drawable.icon29);
			} else if(data.getKEY_STORE().equals("oxxo")) {
				name.setText("Cuenta con Tienda OXXO");
				image.setBackgroundResource(R.drawable.icon30);
			} else if (data.getKEY_STORE().equals("notienda")) {
				name.setText("No cuenta con tienda");
				image.setBackgroundResource(R.drawable.icon33);
			}
			break;
		default:
			view.setVisibility(View.GONE);
			break;
		}
		return view;
	}
}
