/*
 * Shows a customer service chat page in a WebView with JavaScript on and file and content access
 * off, keeping every link inside that same view. The back key steps back through the WebView
 * history before closing the activity, and the left header icon closes it at once.
 */
package com.fennevel.deviceonline.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;

public class OnlineServices extends BaseActivity {

	WebView webview;
	public String URL_ONLINE_SERVICE = "http://www.v5kf.com/public/chat/chat?sid=YOUR_SITE_ID&entry=5&ref=link&group_id=0&worker_id=YOUR_WORKER_ID";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineserver);
		
		webview = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowContentAccess(false);
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(URL_ONLINE_SERVICE);
		webview.setWebViewClient(new webViewClient());
		
		findViewById(R.id.Ig_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only when a history step was taken; a back press with no history calls
		// finish() and still returns false, so default key handling may also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {  
			webview.goBack();
	        return true;  
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
	    return false;  
	}
	
	
	
	
	
	
	 /**  
     *  
     * Web视图  
     */  
	private class webViewClient extends WebViewClient {     
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
           
            // Loading each requested URL in this view and returning true keeps navigation from
            // leaving for another app.
            view.loadUrl(url);  
        return true;  
        }  
    }
}
