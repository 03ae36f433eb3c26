// Stand-in for the ads library's full-screen ad: no network, nothing shown; loadAd marks it loaded and show uses the load up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context){
	}

	public void setAdUnitId(String adUnitId){
	}

	public void loadAd(AdRequest request){
		// Loaded at once, unlike the real ad, which loads over the network.
		loaded = true;
	}

	public boolean isLoaded(){
		return loaded;
	}

	public void show(){
		loaded = false;
	}
}
