// Stand-in for Google's ads SDK (play-services-ads is not served here): an interstitial that
// loads as the banner stand-in does; show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private final AdView mAdView;

	public InterstitialAd(Context context)
	{
		mAdView = new AdView(context);
	}
	public void setAdUnitId(String adUnitId)
	{
		mAdView.setAdUnitId(adUnitId);
	}
	public void setAdListener(AdListener listener)
	{
		mAdView.setAdListener(listener);
	}
	public void loadAd(AdRequest request)
	{
		mAdView.loadAd(request);
	}
	public void show()
	{
		Log.d("InterstitialAd", "show " + mAdView.mAdUnitId);
	}
}
