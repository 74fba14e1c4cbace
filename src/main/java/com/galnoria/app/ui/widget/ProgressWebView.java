/*
 * WebView that carries its own thin horizontal progress bar as a child view, fed by a
 * ProgressChromeClient, and loads pages with caching off.
 */
package com.galnoria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.galnoria.app.R;

public class ProgressWebView extends WebView{
    ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress));
        // AbsoluteLayout params place the bar at x 0, y 0 with full width and a height of 8
        // pixels.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(progressBar);
        // Setting another WebChromeClient later replaces this one and stops the bar updating.
        setWebChromeClient(new ProgressChromeClient(this));
        //不使用缓存：
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar to the current scroll offset so it stays at the top-left of the visible
        // area as the content scrolls.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
