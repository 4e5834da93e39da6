// Stand-in for Google's ads SDK (play-services-ads is not served here): an empty banner view
// that reports each load to its listener later on the main thread, as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener mAdListener;
	String mAdUnitId;

	public AdView(Context context)
	{
		super(context);
	}
	public void setAdListener(AdListener listener)
	{
		mAdListener = listener;
	}
	public void setAdSize(AdSize size)
	{
	}
	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}
	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			}
		});
	}
}
