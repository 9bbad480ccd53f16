/*
 * Base of the four package screens.
 */
package com.melbenor.installer;

public abstract class AbstractPackagesListActivity extends PackagesBaseActivity {

	/**
	 * Called when a command reply arrives: closes the progress dialog that the command listeners
	 * opened, since the command branch of setResponse does not pass the reply on.
	 */
	public final void resetState() {
		dismissProgress();
	}
}
