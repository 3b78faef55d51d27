/*
 * A clickable span for one clause link whose colour and underline are set per instance rather than
 * taken from the text's link style.
 */
package com.ixrenix.jiyansdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** A clause link: drawn in its colour, underlined or not; a tap goes to the callback, or opens the link without one. */
public class PrivacySpan extends ClickableSpan {

    private final String url;
    private final int color;
    private final boolean underline;
    private final ClickedCallback clickedCallback;

    public PrivacySpan(String url, int color, boolean underline, ClickedCallback clickedCallback) {
        this.url = url;
        this.color = color;
        this.underline = underline;
        this.clickedCallback = clickedCallback;
    }

    @Override
    public void onClick(View widget) {
        // With a callback, the link is only reported to it and is not opened here.
        if (clickedCallback != null) {
            clickedCallback.handler(url);
        } else {
            // Uri.parse does no checking, so a link that no installed app handles makes
            // startActivity throw ActivityNotFoundException.
            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default of the link colour plus an underline.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    public interface ClickedCallback {
        void handler(String url);
    }
}
