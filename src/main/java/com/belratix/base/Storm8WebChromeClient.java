/*
 * Shows a page's JavaScript alerts and confirms as the app's own dialogs, titled with the app
 * name, and answers each JsResult from the button that is pressed.
 */
package com.belratix.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class Storm8WebChromeClient extends WebChromeClient {

	private Storm8MainActivity mainActivity;

	public Storm8WebChromeClient(Storm8MainActivity activity) {
		super();
		mainActivity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Returning true tells the WebView that the dialog is handled here, so it shows none of
		// its own and waits for result to be answered.
		showDialog(message, result, false);
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		showDialog(message, result, true);
		return true;
	}

	private void showDialog(String message, final JsResult result, boolean withCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		// The dialog is not cancelable, so it can only close through a button that answers result,
		// which the waiting script needs.
		builder.setTitle(mainActivity.getAppName())
		       .setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                result.confirm();
		           }
		       });
		// Only a confirm gets a Cancel button, which answers result with cancel().
		if (withCancel) {
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                result.cancel();
		           }
		       });
		}
		builder.show();
	}
}
