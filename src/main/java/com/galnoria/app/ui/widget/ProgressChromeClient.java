/*
 * Mirrors a WebView's load progress on the bar of its owning ProgressWebView, hiding the bar at
 * 100 and showing and updating it for any lower value.
 */
package com.galnoria.app.ui.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
    final ProgressWebView owner;

    public ProgressChromeClient(ProgressWebView owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress == 100){
            owner.progressBar.setVisibility(View.GONE);
        }else{
            // Shows again a bar hidden by a finished load once a new load reports progress.
            if(owner.progressBar.getVisibility() == View.GONE){
                owner.progressBar.setVisibility(View.VISIBLE);
            }
            owner.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
