/*
 * Each TryExitPopup call builds the dialog's content anew, replacing any earlier content. It adds
 * a WebView loading the given page, which fills the height the buttons leave. When isExit is true
 * it adds an OK button that dismisses the dialog and finishes the owner activity. A Cancel button
 * that only dismisses is always added last. The constructor casts its context to Activity, so it
 * must be given one.
 */
package com.dornenex.tabomsoftlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a page; the exit popup can end the game, the recommend popup can only be closed.
 */
public class ExitPopupDialog extends Dialog {
	public ExitPopupDialog(Context context, int theme)
	{
		super(context, theme);
		setOwnerActivity((Activity) context);
	}

	public void TryExitPopup(String url, boolean isExit)
	{
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		WebView webView = new WebView(context);
		webView.loadUrl(url);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		if (isExit) {
			Button exitButton = new Button(context);
			exitButton.setText(android.R.string.ok);
			exitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					getOwnerActivity().finish();
				}
			});
			layout.addView(exitButton);
		}
		Button closeButton = new Button(context);
		closeButton.setText(android.R.string.cancel);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(closeButton);
		setContentView(layout);
	}
}
