/*
 * Video view whose measured size depends on a display mode: ORIGINAL fits the video's aspect ratio
 * inside the space given, ZOOM stretches the height to fill the width, and FULL_SCREEN takes the
 * space as given. The class never sets the video size fields itself, and until both are positive
 * only the default sizes are used.
 */
package com.synenix.indianwebbrowserbest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class APINSO_CFC_ScalableVideoView extends VideoView {
    public enum DisplayMode {
        ORIGINAL,
        FULL_SCREEN,
        ZOOM
    }

    public DisplayMode displayMode = DisplayMode.FULL_SCREEN;
    public int videoHeight;
    public int videoWidth;

    public APINSO_CFC_ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.displayMode == DisplayMode.ORIGINAL && this.videoWidth > 0 && this.videoHeight > 0) {
            // Aspect ratios are compared by cross-multiplying: a 1920x1080 video in 1000x1000
            // gives 1,920,000 > 1,080,000, so the height becomes 1080*1000/1920 = 562.
            if (this.videoWidth * height <= width * this.videoHeight) {
                if (this.videoWidth * height < width * this.videoHeight) {
                    width = (this.videoWidth * height) / this.videoHeight;
                }
            } else {
                height = (this.videoHeight * width) / this.videoWidth;
            }
        }else if (this.displayMode != DisplayMode.FULL_SCREEN && this.displayMode == DisplayMode.ZOOM) {
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                if(this.videoWidth < width)
                    height = (this.videoHeight * width) / this.videoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
