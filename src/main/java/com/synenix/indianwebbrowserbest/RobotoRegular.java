/*
 * A TextView for XML layouts that, when constructed, switches to a font loaded from the app's
 * assets, drawn in bold style.
 */
package com.synenix.indianwebbrowserbest;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoRegular extends TextView {
    public RobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    /**
     * Passing Typeface.BOLD asks for bold, and Android synthesizes it if the font has no bold
     * weight.
     */
    public void applyCustomFont() {
        // The font file is loaded from assets on every construction.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "proximanova-regular-webfont.ttf"), Typeface.BOLD);
    }
}
