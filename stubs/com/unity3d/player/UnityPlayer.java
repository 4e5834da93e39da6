// Stand-in for the Unity engine's player, which hosts the plug-in: Unity sets the activity, and a
// message to a game object is logged under the tag "Unity" instead of reaching a script.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
