package app.browser2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ui.BrowserWebView;

/**
 * Passes long presses on to the browser unless they follow a double tap.
 */
public class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener 
{
    public BrowserWebView browser;
    public boolean longPressEnabled = true;
    /** The down time of the last double tap's second press. */
    public long doubleTapDownTime;

    public BrowserGestureListener(BrowserWebView browser) 
	{
        this.browser = browser;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
	{
        // Turned off so that holding after a double tap does not also fire the long-press action.
        longPressEnabled = false;
        doubleTapDownTime = e.getDownTime();
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e)
	{
        if (longPressEnabled) {
            browser.handleLongPress();
        }
    }

    @Override
    public void onShowPress(MotionEvent e)
	{
        // Each new press that is shown turns long press back on, but not the second press of a
        // double tap, which is shown too.
        longPressEnabled = e.getDownTime() != doubleTapDownTime;
    }


}
