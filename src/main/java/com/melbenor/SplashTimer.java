/*
 * Thread that waits up to the screen's durationMillis in 50 ms steps, or until a touch clears the
 * waiting flag, then finishes the splash and starts the activity for the com.melbenor.Home action.
 */
package com.melbenor;

import android.content.Intent;

final class SplashTimer extends Thread
{
    final SplashScreen screen;

    SplashTimer(SplashScreen screen)
    {
    	super();
    	this.screen = screen;
    }

    @Override
    public final void run()
    {
        int i = 0;
        try
        {
            // Time only advances while still waiting; a touch ends the wait early.
            do
            {
                // With durationMillis 2000, the loop returns after 40 sleeps of 50 ms unless
                // waiting is cleared first.
                if (!this.screen.waiting || i >= this.screen.durationMillis)
                    return;
                sleep(50L);
                if (!this.screen.waiting)
                    continue;
                i += 50;
            } while (true);
        }
        catch (InterruptedException e)
        {
            return;
        }
        finally
        {
            // The finally block runs on each return and after an interruption, so both finish and
            // the start of Home happen in every case.
            this.screen.finish();
            this.screen.startActivity(new Intent("com.melbenor.Home"));
            this.interrupt();
        }
    }
}
