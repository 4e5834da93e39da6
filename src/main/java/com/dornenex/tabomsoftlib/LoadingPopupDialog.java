package com.dornenex.tabomsoftlib;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A popup that shows only an indeterminate loading indicator.
 */
public class LoadingPopupDialog extends Dialog {
	public LoadingPopupDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
