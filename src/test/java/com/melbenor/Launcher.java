package com.melbenor;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays Android. It starts the launcher activity of the manifest, lets it
 * hand over as on a phone (its own timer), starts what it asked for and prints that screen.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		final Activity splash = Host.launch();
		System.out.println("Started " + splash.getClass().getSimpleName());
		final Activity home = Host.follow(splash);
		System.out.println("Started " + home.getClass().getSimpleName() + ": "
				+ ((TextView) home.findViewById(R.id.titlebar_text)).getText());
		final GridView grid = home.findViewById(R.id.home_panel);
		for (String label : Host.rows(grid.getAdapter(), grid, R.id.label)) {
			System.out.println("  [" + label + "]");
		}
	}
}
