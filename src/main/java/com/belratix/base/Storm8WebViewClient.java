/*
 * Handles each navigation for the main activity. "market" URLs open in another app, URLs carrying
 * stopLoad=true are ignored, and all others go to the activity's sound handling before the WebView
 * loads them. It shows a progress dialog right away for purchase processing, or if a page is still
 * loading two seconds after it starts. It also picks a background per page and updates the tab
 * bar. onPageFinished cancels the timer and hides the dialog, and the activity's loadPage reaches
 * the same path by calling shouldOverrideUrlLoading directly.
 */
package com.belratix.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class Storm8WebViewClient extends WebViewClient {

    private Storm8MainActivity mainActivity;
    private Timer progressTimer;
    private ProgressDialog progressDialog; 
    
	public Storm8WebViewClient(Storm8MainActivity activity) {
		super();
		mainActivity = activity;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Any URL starting with "market" is handed to the system as an ACTION_VIEW intent instead
    	// of loading in the WebView.
    	if (url.startsWith("market")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mainActivity.startActivity(i);
    	} else if(!url.contains("stopLoad=" + Storm8MainActivity.VALUE_TRUE)) {
    		mainActivity.invokeCallback(url);
    		// The load is started here by loadUrl, and the method returns true, so the WebView
    		// never loads the original request on its own.
    		view.loadUrl(url);
    		
	      	if(url.contains("android_market.php")) {
	      		progressDialog = ProgressDialog.show(mainActivity, null, "Processing...", true);
	      	} else {
	  		  	// Cancelling the previous timer means only the latest load can show the loading
	  		  	// dialog; the timer runs on its own thread, so the dialog is shown through
	  		  	// runOnUiThread.
	  		  	if (progressTimer != null) progressTimer.cancel();
	  		  	progressTimer = new Timer();
	  		  	progressTimer.schedule(new TimerTask() {
				  @Override
				  public void run() {
					  mainActivity.runOnUiThread(new Runnable(){
						  @Override
						  public void run() {
							  if (mainActivity.webView.getProgress() < 100) {
								  if(progressDialog != null) {
									  progressDialog.show();
								  } else {
									  // The dialog is created once and then reused with show and
									  // hide.
									  progressDialog = ProgressDialog.show(mainActivity, null, "Loading...", true);
								  }
							  }
						  }
					  });
				  }
	  		  	}, 2000);
	      	}
	  	  	
  		  	// older Droid builds keep their plain background
	      	if(android.os.Build.MODEL.equals("Droid") && android.os.Build.VERSION.RELEASE != null && android.os.Build.VERSION.RELEASE.compareTo("2.2") < 0) {
	      		//do nothing
	      	} else {
		      	// The first matching page name wins; for example ".../group.php?x=1" gets the
		      	// recruit background, and unknown pages get the default one.
		      	if(url.contains("missions.php")) {
		      		// mission
		      		view.setBackgroundResource(mainActivity.getMissionsBg());
		      	} else if(url.contains("fight.php")){
		      		// fight
		      		view.setBackgroundResource(mainActivity.getFightBg());
		      	} else if(url.contains("equipment.php")) {
		      		// equipment
		      		view.setBackgroundResource(mainActivity.getEquipmentBg());
		      	} else if(url.contains("bank.php")) {
		      		view.setBackgroundResource(mainActivity.getBankBg());
	   	  		} else if(url.contains("hospital.php")) {
	   	  			view.setBackgroundResource(mainActivity.getHospitalBg());
	   	  		} else if(url.contains("group.php")) {
	   	  			view.setBackgroundResource(mainActivity.getRecruitBg());
	   	  		} else {
		      		// else
		      		view.setBackgroundResource(mainActivity.getDefaultBg());
		      	}
      	}
      	
      	// Runs for every loaded URL, including ones started from native code, so the tab bar stays
      	// in step.
      	mainActivity.refreshTabBar(url);
      }
      return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	if(progressTimer != null) {
    		progressTimer.cancel();
    	}
    	if(progressDialog != null) {
    		// The dialog is only hidden, so the same instance can be shown again on the next slow
    		// load.
    		progressDialog.hide();
    	}
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // reset the view and offer the player a retry
        view.clearCache(true);
        // An empty URL takes the normal load branch: it loads "", starts the progress timer, sets
        // the default background and refreshes the tab bar, where no tab matches. Dialog 2 then
        // offers a retry.
        shouldOverrideUrlLoading(mainActivity.webView,"");
        mainActivity.showDialog(2);
    }
}
