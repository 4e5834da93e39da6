/*
 * Bridges a Unity game to Android features. Unity code calls public methods on one shared
 * instance, and methods that touch views post that work to the UI thread with runOnUiThread.
 * Results, where any are reported, go back through UnitySendMessage to a receiver object. Each of
 * two banner sources owns one overlay RelativeLayout and one ad view: both are created on the
 * first show call, and later show calls re-attach them with a new alignment, while hide calls only
 * make the overlay invisible. A full-screen interstitial is loaded by one call and shown by
 * another, linked by a loaded flag.
 */
package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

/**
 * Ad views, overlays, keys and flags are instance fields that the posted runnables read when they
 * run on the UI thread, so they see the values current at run time, not at call time.
 */
public class AndroidPluginManager  {
	static int staticAdId = 0;
	static String mTestMessage = "This Is Test";
	private static AndroidPluginManager _instance = null;
	/**
	 * Replaced by each InitAdmobCPM call; ShowADMobCPM shows whichever instance is current.
	 */
	public InterstitialAd interstitial;
	public String mPrivateKey="";
	public DornenexBannerController mBannerController=null;
	public LoadingPopupDialog mLoadingPopupDialog=null;
	public Activity activity;

	/**
	 * Shared by the top and bottom Admob methods, so switching between them moves this one view
	 * rather than making a second banner.
	 */
	public com.google.android.gms.ads.AdView admobAdView;
	public AdView adamAdView;
	/**
	 * Full-screen overlay laid over the activity's content, null until the first Admob show and
	 * then kept for reuse; HideAdBanner_Admob only makes it invisible.
	 */
	public RelativeLayout Admob_base_layout=null;
	public RelativeLayout Adam_base_layout=null;

	//광고키
	public String mAdmobKey ="";
	/**
	 * Interstitial unit id, stored by InitAdmobCPM and read later inside its posted runnable.
	 */
	public String mAdmobCPMKey ="";
	public String mAdamKey="";
	/**
	 * Records the placement, "TOP" or "BOTTOM", of the most recent Admob show request.
	 */
	public String mAdType="TOP";
	/**
	 * Set false at the start of each InitAdmobCPM and true by its load callback; it stays true
	 * after a show until InitAdmobCPM runs again.
	 */
	public boolean mIsCPMLoaded=false;

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so the
	 * constructor runs once, on whichever thread makes that first call.
	 */
	public static AndroidPluginManager GetInstance()
	{
		if(_instance==null)
		{
			_instance = new AndroidPluginManager();
		}
		return _instance;
	}
	public static void TEST()
	{
		Log.d("TEST","TEST");
	}
	public AndroidPluginManager()	{
		// A current Unity activity is required here, since the next statement calls a method on
		// it.
		activity = UnityPlayer.currentActivity;
		//불꺼짐 방지
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The keep-screen-on flag is added on the UI thread and stays set for this window,
				// as nothing in this class clears it.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

		});
	}

	public void GetLanguageCode()
	{
		// The code from NationalController is returned to Unity as the "LanguageCode" message.
		SendMessageUnity("LanguageCode", NationalController.GetNationalCode(UnityPlayer.currentActivity));
	}

	public void IsInstallApplication(String pkname)
	{
		// A missing package makes getPackageInfo throw NameNotFoundException, which is the "N"
		// path; for example, an installed "com.example.app" is reported to CheckInstallApplication
		// as "com.example.app:Y".
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		try {
			pm.getPackageInfo(pkname,PackageManager.GET_ACTIVITIES);
			UnityPlayer.UnitySendMessage( "AndroidReceiverObject", "CheckInstallApplication",pkname+":Y");

		} catch (PackageManager.NameNotFoundException e) {
			UnityPlayer.UnitySendMessage( "AndroidReceiverObject", "CheckInstallApplication",pkname+":N");
		}
	}
	public void SendPhoneNumberUnity()
	{
		TelephonyManager telManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String number = telManager.getLine1Number();
		// Keeps the last ten digits and prefixes a zero, so "+821012345678" becomes "1012345678"
		// and then "01012345678". No number, or one of fewer than ten digits, shows nothing.
		if(number==null || number.length()<10) return;
		number = number.substring(number.length()-10,number.length());
		String outNumber = "0"+number;
		// The result is shown only as a short toast; nothing is sent to Unity here.
		Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(),outNumber, Toast.LENGTH_SHORT).show();
	}
	public void MoveToCafe()
	{
		// Opens this library's MainActivity with a fixed address under the extra "CurrentLinkKey".
		Intent intent = new Intent(UnityPlayer.currentActivity, MainActivity.class);
		intent.putExtra("CurrentLinkKey", "http://cafe.naver.com/examplestudio");
		UnityPlayer.currentActivity.startActivity(intent);
	}
	public void MoveToLink(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// Any app that handles ACTION_VIEW for the url may open it; if none does, startActivity
		// throws ActivityNotFoundException, which is not caught here.
		UnityPlayer.currentActivity.startActivity(i);
	}

	public void HideLoadingIndicatorPopup()
	{
		// Refreshes the activity field before posting, as the other UI methods do, so the runnable
		// uses the current Unity activity.
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mLoadingPopupDialog!=null) {
					mLoadingPopupDialog.dismiss();
					// Cleared so the next ShowLoadingIndicatorPopup builds a fresh dialog instead
					// of reusing the dismissed one.
					mLoadingPopupDialog=null;
				}
			}
		});
	}


	public void SendMessageUnity(String func,String argument) {
		// Every message goes to the Unity object "AndroidReceiverObject"; func names the method
		// called on it and argument is its single string.
		UnityPlayer.UnitySendMessage("AndroidReceiverObject", func, argument);
	}

	public void KakaoYellowID()
	{
		activity = UnityPlayer.currentActivity;
		// getLaunchIntentForPackage returns null when no launchable package matches the name, in
		// which case this method does nothing.
		Intent kakaoIntent = activity.getPackageManager().getLaunchIntentForPackage("goto.kakao.com/@examplestudio");
		if (kakaoIntent != null)
		{
			activity.startActivity(kakaoIntent);
		}
	}
	public void HideAdBanner_Admob()
	{
		activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Admob_base_layout!=null) {
					// INVISIBLE keeps the overlay and banner in the view tree; a later Admob show
					// call re-attaches them and makes them visible again.
					Admob_base_layout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	public void HideAdBanner_Adam()
	{
		activity = UnityPlayer.currentActivity;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Adam_base_layout!=null) {
					Adam_base_layout.setVisibility(View.INVISIBLE);
				}
			}
		});
	}


	public void InitAdmobCPM(String CPM_KEY)
	{
		// Cleared first so a show request made before the new ad loads does nothing.
		mIsCPMLoaded =false;
		mAdmobCPMKey=CPM_KEY;
		this.activity = UnityPlayer.currentActivity;
		Log.d("ROBIN", "InitAdmobCPM_Request0");
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					Log.d("ROBIN", "InitAdmobCPM_Request1");
					interstitial = new InterstitialAd(activity);
					interstitial.setAdUnitId(mAdmobCPMKey);
					Log.d("ROBIN", "InitAdmobCPM_Request2");
					AdRequest adRequest = new AdRequest.Builder().build();

					Log.d("ROBIN", "InitAdmobCPM_Request3");
					interstitial.loadAd(adRequest);


					Log.d("ROBIN", "InitAdmobCPM_Request4");
					// Only onAdLoaded is overridden, so a failed load leaves mIsCPMLoaded false
					// and later show calls just log a failure.
					interstitial.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							mIsCPMLoaded = true;

							Log.d("ROBIN", "InitAdmobCPM_Request5");
						}
					});
				}
				catch(Exception e)
				{
					// Any exception while building or loading is only logged, and the loaded flag
					// stays false.
					Log.d("ROBIN", "Error:"+e.getMessage());
				}
			}
		});
	}
	public void ShowADMobCPM()
	{
		this.activity = UnityPlayer.currentActivity;
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Both checks are needed: the flag says a load finished, and interstitial
					// stays null until InitAdmobCPM's runnable has run. Exceptions from show are
					// discarded.
					if (mIsCPMLoaded&&interstitial!=null) {
						Log.d("ROBIN", "ADMOB CPM LOADED");
						interstitial.show();
					}
					else
					{
						Log.d("ROBIN", "ADMOB CPM LOAD FAIL");
					}
				}catch(Exception e){}
			}
		});
	}

	public void ShowAdBanner_Admob_Top(String ADMOB_KEY)
	{
		mAdType="TOP";
		this.activity = UnityPlayer.currentActivity;
		// setAdUnitId is called only when the view is first created, so a different key passed on
		// a later call is stored here but the existing view keeps its first unit id.
		mAdmobKey =ADMOB_KEY;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// pl makes the overlay cover the whole content area; the banner inside it is
				// pinned to one edge by its own rule.
				RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
				if (Admob_base_layout == null)//이전에 생성한게 없다면, 그냥 추가함
				{
					Admob_base_layout = new RelativeLayout(activity);
					activity.addContentView(Admob_base_layout, pl);

					admobAdView = new com.google.android.gms.ads.AdView(activity);
					admobAdView.setAdListener(new AdmobAdListener());
					admobAdView.setAdSize(AdSize.BANNER);
					admobAdView.setAdUnitId(mAdmobKey);


					AdRequest adRequest = new AdRequest.Builder().build();

					admobAdView.loadAd(adRequest);

					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					admobAdView.setLayoutParams(adParams);
					Admob_base_layout.addView(admobAdView.getRootView(), adParams);

					Admob_base_layout.setVisibility(View.VISIBLE);
				}
				else//이전에 생성한게 있다면 넣지말고 그냥 다시 광고 받아오기
				{
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					((ViewGroup) Admob_base_layout.getParent()).removeView(Admob_base_layout);
					Admob_base_layout.removeView(admobAdView);
					admobAdView.setLayoutParams(adParams);



					Admob_base_layout.addView(admobAdView.getRootView(), adParams);

					activity.addContentView(Admob_base_layout, pl);
					// Undoes an earlier HideAdBanner_Admob.
					Admob_base_layout.setVisibility(View.VISIBLE);

					if(admobAdView!=null) {
						AdRequest adRequest = new AdRequest.Builder().build();
						// A fresh ad is requested for the reused view on every later show call.
						admobAdView.loadAd(adRequest);
					}
				}
			}
		});
	}
	/**
	 * Same flow as ShowAdBanner_Admob_Top but aligned to the bottom; as both share the overlay and
	 * view, calling one after the other moves the single banner.
	 */
	public void ShowAdBanner_Admob(String ADMOB_KEY) {

		this.activity = UnityPlayer.currentActivity;
		mAdType = "BOTTOM";
		mAdmobKey = ADMOB_KEY;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if (Admob_base_layout == null)//이전에 생성한게 없다면, 그냥 추가함
				{
					Log.d("robin", "ShowAdBanner_Admob1");
					Admob_base_layout = new RelativeLayout(activity);
					activity.addContentView(Admob_base_layout, pl);

					admobAdView = new com.google.android.gms.ads.AdView(activity);
					admobAdView.setAdSize(AdSize.BANNER);
					admobAdView.setAdListener(new AdmobAdListener());
					admobAdView.setAdUnitId(mAdmobKey);

					AdRequest adRequest = new AdRequest.Builder().build();
					admobAdView.loadAd(adRequest);


					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					admobAdView.setLayoutParams(adParams);
					Admob_base_layout.addView(admobAdView.getRootView(), adParams);

					Admob_base_layout.setVisibility(View.VISIBLE);
				} else//이전에 생성한게 있다면 넣지말고 그냥 다시 광고 받아오기
				{
					Log.d("robin", "ShowAdBanner_Admob2");
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					((ViewGroup) Admob_base_layout.getParent()).removeView(Admob_base_layout);
					Admob_base_layout.removeView(admobAdView);
					admobAdView.setLayoutParams(adParams);
					Admob_base_layout.addView(admobAdView.getRootView(), adParams);
					// Re-adding puts the overlay back in the content area with the banner now
					// pinned to the bottom.
					activity.addContentView(Admob_base_layout, pl);
					Admob_base_layout.setVisibility(View.VISIBLE);

					if (admobAdView != null) {
						Log.d("robin", "ShowAdBanner_Admob_Top3");
						AdRequest adRequest = new AdRequest.Builder().build();
						admobAdView.loadAd(adRequest);
					}
				}
			}
			});
	}

	/**
	 * The dialog is built only once and reused until HideLoadingIndicatorPopup dismisses and
	 * clears it.
	 */
	public void ShowLoadingIndicatorPopup()
	{
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mLoadingPopupDialog==null) {
					mLoadingPopupDialog = new LoadingPopupDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				}

				mLoadingPopupDialog.show();
			}
		});
	}

	public void ShowExitPopup(String url)
	{
		// The runnable reads the parameter, not the shared field, so a second popup call made
		// before it runs does not change this popup's page.
		mPrivateKey =url;
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExitPopupDialog exitpopup = new ExitPopupDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				exitpopup.show();
				exitpopup.TryExitPopup(url,true);
			}
		});
	}
	public void ShowRecommandPopup(String url)
	{
		// Same as ShowExitPopup except that TryExitPopup gets false as its second argument.
		mPrivateKey =url;
		activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ExitPopupDialog exitpopup = new ExitPopupDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				exitpopup.show();
				exitpopup.TryExitPopup(url,false);
			}
		});
	}

	/**
	 * Like the Admob top method, but neither branch issues an ad request; the key is applied only
	 * through initAdam when the view is first built.
	 */
	public void ShowAdBanner_Adam_Top(String ADAM_KEY)
	{
		Log.d("Robin","ShowAdBanner_Adam_Top");
		activity = UnityPlayer.currentActivity;


			mAdamKey = ADAM_KEY;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Log.d("Robin","ShowAdBanner_Adam_Top1");
					RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);



					if (Adam_base_layout == null)//이전에 생성한게 없다면, 그냥 추가함
					{
						Adam_base_layout = new RelativeLayout(activity);
						activity.addContentView(Adam_base_layout, pl);




						adamAdView = initAdam(mAdamKey);
						RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

						adamAdView.setLayoutParams(adParams);

						// The overlay is not made visible explicitly here; a newly made
						// RelativeLayout is visible by default.
						Adam_base_layout.addView(adamAdView.getRootView(), adParams);
					} else//이전에 생성한게 있다면 기존 뷰를 다시 붙임
					{
						RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						((ViewGroup) Adam_base_layout.getParent()).removeView(Adam_base_layout);
						Adam_base_layout.removeView(adamAdView);
						adamAdView.setLayoutParams(adParams);

						Adam_base_layout.addView(adamAdView.getRootView(), adParams);

						activity.addContentView(Adam_base_layout, pl);
						// Needed because HideAdBanner_Adam leaves the overlay INVISIBLE.
						Adam_base_layout.setVisibility(View.VISIBLE);

						Log.d("Robin","ShowAdBanner_Adam_Top2");
					}
				}
			});
	}
	/**
	 * Bottom variant that shares Adam_base_layout and adamAdView with ShowAdBanner_Adam_Top, so
	 * either call moves the single banner.
	 */
	public void ShowAdBanner_Adam(String ADAM_KEY)
	{
		activity = UnityPlayer.currentActivity;
		mAdamKey = ADAM_KEY;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Robin","ShowAdBanner_Adam");
				RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if (Adam_base_layout == null)//이전에 생성한게 없다면, 그냥 추가함
				{
					Adam_base_layout = new RelativeLayout(activity);
					activity.addContentView(Adam_base_layout, pl);

					adamAdView = initAdam(mAdamKey);
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					adamAdView.setLayoutParams(adParams);
					Adam_base_layout.addView(adamAdView.getRootView(), adParams);
				} else//이전에 생성한게 있다면 기존 뷰를 다시 붙임
				{
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					((ViewGroup) Adam_base_layout.getParent()).removeView(Adam_base_layout);
					Adam_base_layout.removeView(adamAdView);
					adamAdView.setLayoutParams(adParams);

					Adam_base_layout.addView(adamAdView.getRootView(), adParams);

					activity.addContentView(Adam_base_layout, pl);
					Adam_base_layout.setVisibility(View.VISIBLE);
				}
			}
			});
	}
	/**
	 * Builds a new Adam view on the current activity field with listeners that only log, and
	 * returns it for the caller to attach; nothing here adds it to a layout.
	 */
	public AdView initAdam(String _clientid) {
		AdView result = new AdView(activity);
		result.setOnAdClickedListener(new AdView.OnAdClickedListener() {
			public void OnAdClicked() {
				Log.d("ROBIN", "OnAdClicked");
			}
		});

		result.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			public void OnAdFailed(AdError adError, String message) {
				Log.d("ROBIN", "OnAdFailed1 " + adError);
				Log.d("ROBIN", "OnAdFailed2 " + message);
			}
		});

		result.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			public void OnAdLoaded() {
				Log.d("ROBIN", "OnAdLoaded");
			}
		});

		result.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
			public void OnAdWillLoad(String url) {
				Log.d("ROBIN", "OnAdWillLoad");
			}
		});

		result.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			public void OnAdClosed() {
				Log.d("ROBIN", "OnAdClosed");
			}
		});

		result.setClientId(_clientid);
		// Sets the interval at which the view asks for new ads.
		result.setRequestInterval(12);
		result.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		result.setVisibility(View.VISIBLE);
		return result;
	}
}
