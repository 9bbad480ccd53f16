/*
 * Splash activity that shows its layout and starts a SplashTimer thread, which reads waiting and
 * durationMillis to decide when to leave. A touch-down clears waiting so that the timer ends
 * early.
 */
package com.melbenor;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class SplashScreen extends Activity
{
    /**
     * volatile because the UI thread writes it while the timer thread polls it.
     */
    protected volatile boolean waiting = true;
    protected int durationMillis = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.xi_splashscreen);
	new SplashTimer(this).start();
    };
    
    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
        if (evt.getAction() == MotionEvent.ACTION_DOWN)
        {
            waiting = false;
        }
        return true;
    }
}
