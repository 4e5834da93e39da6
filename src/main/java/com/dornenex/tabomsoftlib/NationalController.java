package com.dornenex.tabomsoftlib;

import android.content.Context;

public class NationalController {
	/**
	 * The language code of the device's current locale, such as "ko" or "en".
	 */
	public static String GetNationalCode(Context context)
	{
		return context.getResources().getConfiguration().locale.getLanguage();
	}
}
