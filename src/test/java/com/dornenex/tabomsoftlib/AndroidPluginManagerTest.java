/*
 * Drives the plug-in manager under Robolectric and checks its effects through shadows. Unity
 * messages appear as log lines under the "Unity" tag, while started intents, toasts and dialogs
 * are read from their shadows. Banners are checked through the views and layouts the manager
 * exposes. Each test gets a fresh activity as Unity's current activity and a fresh singleton. Work
 * posted to the main looper, such as the ad stubs' load callbacks, runs only when idle is called.
 */
package com.dornenex.tabomsoftlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginManagerTest {
	Activity activity;
	AndroidPluginManager manager;

	@Before
	public void start() throws Exception
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before GetInstance, since the tests expect the manager to act on this activity: its
		// window flag, its started intents and its dialogs.
		UnityPlayer.currentActivity = activity;
		// Clearing the static _instance makes GetInstance build a new manager for this test's
		// activity instead of reusing the one from an earlier test.
		Field instance = AndroidPluginManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = AndroidPluginManager.GetInstance();
		// Runs whatever the manager posted to the main looper while starting.
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The messages logged under one tag, in logging order.
	 */
	static List<String> logs(String tag)
	{
		List<String> result = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			result.add(item.msg);
		}
		return result;
	}

	static ViewGroup content(Activity activity)
	{
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	/**
	 * The view passed to setContentView, found as the first child of the dialog's content frame;
	 * for ExitPopupDialog, its vertical layout.
	 */
	static ViewGroup content(Dialog dialog)
	{
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * RelativeLayout.TRUE when the rule is set in the view's params, 0 when not; this throws
	 * ClassCastException if the view's params are not RelativeLayout params.
	 */
	static int rule(View view, int verb)
	{
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
	}

	@Test
	public void startKeepsTheScreenOnAndTestLogs()
	{
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(manager, AndroidPluginManager.GetInstance());
		AndroidPluginManager.TEST();
		assertEquals(Arrays.asList("TEST"), logs("TEST"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void languageCodeIsTheDevicesLanguage()
	{
		manager.GetLanguageCode();
		// With the ko qualifier the locale's language is ko, and it reaches the receiver object as
		// the argument of LanguageCode.
		assertEquals(Arrays.asList("AndroidReceiverObject.LanguageCode(ko)"), logs("Unity"));
	}

	@Test
	public void installCheckAnswersYesOrNo()
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.app";
		shadowOf(activity.getPackageManager()).installPackage(info);
		manager.IsInstallApplication("com.example.app");
		manager.IsInstallApplication("com.example.missing");
		// The package name is followed by :Y when it is installed and :N when it is not.
		assertEquals(Arrays.asList("AndroidReceiverObject.CheckInstallApplication(com.example.app:Y)",
				"AndroidReceiverObject.CheckInstallApplication(com.example.missing:N)"), logs("Unity"));
	}

	@Test
	public void phoneNumberShowsAsLocalNumber()
	{
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// The +82 prefix is expected to become a leading 0, so +821012345678 shows as 01012345678.
		telephony.setLine1Number("+821012345678");
		manager.SendPhoneNumberUnity();
		assertEquals("01012345678", ShadowToast.getTextOfLatestToast());
		// No number, or too short a one, shows nothing and does not crash.
		telephony.setLine1Number(null);
		manager.SendPhoneNumberUnity();
		telephony.setLine1Number("12345");
		manager.SendPhoneNumberUnity();
		// Only the first call showed a toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void cafeOpensInMainActivity()
	{
		manager.MoveToCafe();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The link that MoveToCafe puts in the intent's extra reaches MainActivity, whose only
		// content view is the WebView.
		assertEquals("http://cafe.naver.com/examplestudio", shadowOf((WebView) content(main).getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void linkStartsAViewIntent()
	{
		manager.MoveToLink("http://example.com/page");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/page"), intent.getData());
	}

	@Test
	public void yellowIdLaunchesOnlyAnInstalledPackage()
	{
		manager.KakaoYellowID();
		// While no activity answers for the package, the call starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A MAIN/LAUNCHER filter on a component of the package the manager asks for makes it
		// launchable, so the second call starts exactly that component.
		ComponentName kakao = new ComponentName("goto.kakao.com/@examplestudio", "Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(kakao);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(kakao, filter);
		manager.KakaoYellowID();
		assertEquals(kakao, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void loadingPopupShowsHidesAndIsBuiltAfresh()
	{
		// Hiding before anything was shown must not fail.
		manager.HideLoadingIndicatorPopup();
		manager.ShowLoadingIndicatorPopup();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof LoadingPopupDialog && first.isShowing());
		manager.HideLoadingIndicatorPopup();
		// A second hide must not fail either.
		manager.HideLoadingIndicatorPopup();
		assertFalse(first.isShowing());
		manager.ShowLoadingIndicatorPopup();
		// Each show builds a new LoadingPopupDialog instead of showing the old one again.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitPopupShowsThePageAndEndsTheGame()
	{
		manager.ShowExitPopup("http://example.com/exit");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup layout = content(dialog);
		assertEquals("http://example.com/exit", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
		// The children are the WebView, OK and Cancel, so child 1 is the OK button, which
		// dismisses the dialog and finishes the activity.
		assertEquals(3, layout.getChildCount());
		layout.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recommendPopupShowsThePageAndOnlyCloses()
	{
		manager.ShowRecommandPopup("http://example.com/recommend");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup layout = content(dialog);
		assertEquals("http://example.com/recommend", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
		// There is no OK button here, so child 1 is Cancel, which dismisses the dialog and leaves
		// the activity running.
		assertEquals(2, layout.getChildCount());
		layout.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void admobBannerMovesFromTopToBottomAndHides()
	{
		// Hiding before any banner exists must not fail.
		manager.HideAdBanner_Admob();
		manager.ShowAdBanner_Admob_Top("ca-app-pub-1");
		// The AdMob stub reports its load through the main looper, so the ROBIN log appears only
		// after idling.
		idle();
		View banner = manager.admobAdView;
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(Arrays.asList("Admob onAdLoaded"), logs("ROBIN"));

		// Showing again reuses the same view and base layout, which stays in the activity's
		// content, and swaps the top rule for a bottom one.
		manager.ShowAdBanner_Admob("ca-app-pub-1");
		assertSame(banner, manager.admobAdView);
		assertSame(manager.Admob_base_layout, banner.getParent());
		assertEquals(content(activity), manager.Admob_base_layout.getParent());
		assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

		manager.HideAdBanner_Admob();
		// Hiding only makes the base layout invisible, and the next show makes it visible again.
		assertEquals(View.INVISIBLE, manager.Admob_base_layout.getVisibility());
		manager.ShowAdBanner_Admob_Top("ca-app-pub-1");
		assertEquals(View.VISIBLE, manager.Admob_base_layout.getVisibility());
	}

	@Test
	public void interstitialShowsOnlyAfterItsLoad()
	{
		manager.ShowADMobCPM();
		// Before InitAdmobCPM there is nothing to show, so a failure is logged.
		assertTrue(logs("ROBIN").contains("ADMOB CPM LOAD FAIL"));
		manager.InitAdmobCPM("ca-app-pub-2");
		manager.ShowADMobCPM();
		idle();
		manager.ShowADMobCPM();
		manager.InitAdmobCPM("ca-app-pub-3");
		manager.ShowADMobCPM();
		// Only one show is logged. The show right after each init comes before the stub's posted
		// load has run, so neither displays anything. The show after idling displays ca-app-pub-2.
		assertEquals(Arrays.asList("show ca-app-pub-2"), logs("InterstitialAd"));
		// Runs the load still pending from the second init.
		idle();
	}

	@Test
	public void adamBannerMovesFromTopToBottomAndHides()
	{
		// Unlike the AdMob test there is no idle and no load log, since the Ad@m stub never loads.
		manager.HideAdBanner_Adam();
		manager.ShowAdBanner_Adam_Top("adam-1");
		View banner = manager.adamAdView;
		assertSame(manager.Adam_base_layout, banner.getParent());
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));

		manager.ShowAdBanner_Adam("adam-1");
		assertSame(banner, manager.adamAdView);
		assertEquals(content(activity), manager.Adam_base_layout.getParent());
		assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

		manager.HideAdBanner_Adam();
		assertEquals(View.INVISIBLE, manager.Adam_base_layout.getVisibility());
	}

	@Test
	public void messageIsRelayedToTheReceiver()
	{
		manager.SendMessageUnity("OnResult", "done");
		// The first argument is the method name and the second is the message sent to
		// AndroidReceiverObject.
		assertEquals(Arrays.asList("AndroidReceiverObject.OnResult(done)"), logs("Unity"));
	}
}
