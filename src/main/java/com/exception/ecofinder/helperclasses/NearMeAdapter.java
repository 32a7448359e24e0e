/*
 * Turns a list of station maps into rows of the near_me_item layout, one row per map, with the
 * position as item id. Each map is read by the keys nombre, id, address, phone and distance. The
 * list is kept by reference, not copied.
 */
package com.exception.ecofinder.helperclasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exception.ecofinder.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the station list. The title view carries the station's id as its tag, which
 * NearMe reads when a row is tapped.
 */
public class NearMeAdapter extends BaseAdapter{

	LayoutInflater inflator;
	ArrayList<HashMap<String, String>> data;

	public NearMeAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.data = data;
		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// A recycled row is refilled in place. Every view is set on each call, so no text or tag
		// from the previous station stays behind.
		View view = convertview;
		if (view == null){
			view = inflator.inflate(R.layout.near_me_item, null);
		}
		HashMap<String, String> station = data.get(position);

		TextView name = (TextView) view.findViewById(R.id.txttitle);
		name.setText(station.get("nombre"));
		name.setTag(station.get("id"));
		((TextView) view.findViewById(R.id.txtaddress)).setText(station.get("address"));
		((TextView) view.findViewById(R.id.txtphone)).setText(station.get("phone"));
		((TextView) view.findViewById(R.id.txtdistance)).setText(station.get("distance")+" km");
		return view;
	}
}
