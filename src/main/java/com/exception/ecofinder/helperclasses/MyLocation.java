package com.exception.ecofinder.helperclasses;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;

/**
 * Follows the user's position on every enabled provider until releaselistener is called.
 */
public class MyLocation implements LocationListener {

	LocationManager manager;
	Location location;

	/**
	 * Starts listening and takes the newest last known fix, so a position is there at once when
	 * the device has one.
	 */
	public MyLocation(Context context)
	{
		manager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		for(String provider:manager.getProviders(true))
		{
			manager.requestLocationUpdates(provider, 0, 0, this);
			Location last=manager.getLastKnownLocation(provider);
			if(last!=null&&(location==null||last.getTime()>location.getTime()))
			{
				location=last;
			}
		}
	}

	/**
	 * The newest fix, or null when there is none yet.
	 */
	public LatLng getUserLocation()
	{
		if(location==null)
		{
			return null;
		}
		return new LatLng(location.getLatitude(),location.getLongitude());
	}

	public void releaselistener()
	{
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location loc)
	{
		location=loc;
	}
}
