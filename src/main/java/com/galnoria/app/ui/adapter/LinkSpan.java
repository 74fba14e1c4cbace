/*
 * A clickable text span that paints its range in a colour given as a hex string, underlined only
 * when a link url is set.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    String colorHex;
    String targetName;
    Context  context;
    String linkUrl;

    public LinkSpan(String targetName,String colorHex,Context context,String linkUrl){
        this.targetName=targetName;
        this.colorHex=colorHex;
        this.context=context;
        this.linkUrl=linkUrl;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // colorHex must be a valid colour string such as "#RRGGBB".
        ds.setColor(Color.parseColor(colorHex));
        if(null!=linkUrl) {
            ds.setUnderlineText(true);
        }
        else{
            ds.setUnderlineText(false);
        }
    }
    @Override
    public void onClick(View v) {
        if(null!=targetName){

        }else{
            if(null!=linkUrl){

            }
        }
    }
}
