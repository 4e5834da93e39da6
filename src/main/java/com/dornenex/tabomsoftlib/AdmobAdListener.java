package com.dornenex.tabomsoftlib;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Set on the AdMob banners; it only logs.
 */
public class AdmobAdListener extends AdListener {
	@Override
	public void onAdLoaded()
	{
		Log.d("ROBIN", "Admob onAdLoaded");
	}
}
