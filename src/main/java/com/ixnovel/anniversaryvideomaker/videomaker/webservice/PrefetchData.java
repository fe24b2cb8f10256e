/*
 * Background task that asks URLsearch for the URL list of folderName and passes it to the
 * Activity's onlistLoaded. It only does this when a network was connected at construction. With no
 * network, it calls isInternetAvailable(false) instead. The Activity must implement onDataLoad,
 * because the constructor casts it to that type.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.webservice;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class PrefetchData extends AsyncTask<Void, Void, Void> {
	String[] imageUrls;
	Activity a;
	boolean available;
	onDataLoad loadInterface;
	String folderName;
	public PrefetchData(Activity a, String folderName) {
		this.a = a;
		this.available = isNetworkAvailable();
		this.loadInterface= (onDataLoad)a;
		this.folderName=folderName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// Only the presence of a network is checked here. A failed SOAP call still reaches
		// onlistLoaded, carrying the empty array that URLsearch returns.
		if (available){
			URLsearch urlSearch=new URLsearch();
			imageUrls=urlSearch.get_url_as_asked(folderName);
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(available){
			loadInterface.onlistLoaded(imageUrls);
		}else{
			loadInterface.isInternetAvailable(available);
		}
		
	}
	private boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}
}
