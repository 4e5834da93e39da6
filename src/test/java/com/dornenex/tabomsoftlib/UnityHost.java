/*
 * Reads the semicolon-separated calls property and, for each call, reflectively invokes the
 * AndroidPluginManager method named by the first word, passing the remaining words as String
 * arguments. After each call it idles the main looper, then reports what changed: started intents,
 * new log lines, a new toast, the dialog state, and the activity's view tree through print. The
 * counters logCount and toastCount and the shown dialog carry across calls, so each report covers
 * only that call.
 */
package com.dornenex.tabomsoftlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Unity's part, under Robolectric: sets up Unity's player activity, then calls the plug-in by
 * name as a game's scripts do and prints what each call did. Not run by the plain test command:
 * mvn -B test -Dtest=UnityHost -Dcalls="GetLanguageCode;MoveToLink http://example.com"
 * The device's line number, which SendPhoneNumberUnity reads, is -Dline1Number; without it there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// A missing property sets a null number, which is the case of no line number.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(System.getProperty("line1Number"));
		AndroidPluginManager manager = AndroidPluginManager.GetInstance();
		int logCount = ShadowLog.getLogs().size();
		int toastCount = 0;
		Dialog shown = null;
		// An empty property or empty entry, such as after a trailing semicolon, gives an empty
		// first word and is skipped.
		for (String call : System.getProperty("calls", "").split(";")) {
			// Arguments are split on runs of spaces, so no argument can contain one.
			String[] words = call.trim().split(" +");
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			// Every parameter is looked up as String, so a method with other parameter types or
			// another count raises NoSuchMethodException, which is not caught and ends the run.
			Class<?>[] types = new Class<?>[words.length - 1];
			Arrays.fill(types, String.class);
			try {
				Object result = AndroidPluginManager.class.getMethod(words[0], types).invoke(manager, (Object[]) Arrays.copyOfRange(words, 1, words.length));
				shadowOf(Looper.getMainLooper()).idle();
				if (result != null) {
					System.out.println("returned: " + result);
				}
			} catch (InvocationTargetException e) {
				System.out.println("threw: " + e.getCause());
			}

			Intent intent;
			// Drains every intent started during this call. Only intents whose component is a
			// class of this package are built and printed as activities; others, such as view
			// links, are only printed.
			while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
				System.out.println("started: " + intent.toUri(0));
				if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.dornenex.tabomsoftlib.")) {
					Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
					System.out.println("opened " + opened.getClass().getName() + ":");
					print("  ", opened.findViewById(android.R.id.content));
				}
			}
			List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
			// logCount starts at the log count after setup, so setup's lines are skipped and each
			// line is printed once.
			for (; logCount < logs.size(); logCount++) {
				System.out.println("log " + logs.get(logCount).tag + ": " + logs.get(logCount).msg);
			}
			// Compared with the count seen so far, so a toast is printed only after the call that
			// showed it.
			if (ShadowToast.shownToastCount() > toastCount) {
				toastCount = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog is reported while it is showing, and once more after the call that
			// dismissed it; shown is then cleared so it is not reported again.
			if (dialog != null && (dialog.isShowing() || dialog == shown)) {
				System.out.println("dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " showing:" : " dismissed"));
				if (dialog.isShowing()) {
					print("  ", dialog.findViewById(android.R.id.content));
				}
				shown = dialog.isShowing() ? dialog : null;
			}
			System.out.println("screen:");
			print("  ", activity.findViewById(android.R.id.content));
		}
	}

	/**
	 * Prints one line per view, depth-first, indenting each level two more spaces. Each line gives
	 * the view's class and visibility, any top or bottom parent rule, a button's text, and a
	 * WebView's last loaded URL.
	 */
	static void print(String indent, View view)
	{
		String line = indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
			line += rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? " top" : rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? " bottom" : "";
		}
		if (view instanceof Button) {
			line += " \"" + ((Button) view).getText() + "\"";
		}
		if (view instanceof WebView) {
			line += " page " + shadowOf((WebView) view).getLastLoadedUrl();
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(indent + "  ", ((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
