package com.melbenor.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.melbenor.R;
import com.melbenor.util.StringUtils;

/**
 * This class provides an Activity implementation for an async data fetching.
 * In short this class makes sure that all the view state needed is restored
 * also in case of a change of configuration
 * 
 */
public abstract class AbstractAsyncListActivity extends AbstractListActivity
		implements AsyncResponseView {
	protected String response = null;

	/**
	 * Restores the response saved in the bundle or retained across a
	 * configuration change.
	 * 
	 * @param extras
	 *            the saved state, may be null
	 */
	public void restoreState(Bundle extras) {
		try {
			if (extras != null) {
				response = (String) extras.getSerializable("com.melbenor.ResponseKey");
			}

			if (response == null) {
				// Get the last version if is available
				response = (String) getLastNonConfigurationInstance();
			}
		} catch (ClassCastException e) {
			Log.d(logTag, "Cast to string error-beccato");
			this.showError(AsyncError.UNKNOWN_ERROR);
		}
	}

	/**
	 * Shows a dialog offering to retry for the given error.
	 */
	@Override
	public final void showError(AsyncError errorCode) {
		try {
			switch (errorCode) {
			case NETWORK_CONNECTION_FAILED:

				AlertDialog.Builder errorNetworkBuilder = new AlertDialog.Builder(this);
				errorNetworkBuilder.setMessage(R.string.Error_label_networkError);
				errorNetworkBuilder.setPositiveButton(
						R.string.Error_label_clickToRetry, new NetworkRetryListener(this));
				errorNetworkBuilder.setOnCancelListener(new NetworkCancelListener(this));
				errorNetworkBuilder.create().show();
				break;
			case BAD_RESPONSE:

				AlertDialog.Builder errorResponseBuilder = new AlertDialog.Builder(this);
				errorResponseBuilder.setMessage(R.string.Error_label_badResponse);
				errorResponseBuilder.setPositiveButton(
						R.string.Error_label_clickToRetry,
						new BadResponseRetryListener(this));
				errorResponseBuilder.setOnCancelListener(new BadResponseCancelListener(
						this));
				errorResponseBuilder.create().show();
				break;
			case NETWORK_TIMEOUT:

				AlertDialog.Builder errorNetworkTimeoutBuilder = new AlertDialog.Builder(
						this);
				errorNetworkTimeoutBuilder.setMessage(R.string.Error_label_requestTimedOut);
				errorNetworkTimeoutBuilder.setPositiveButton(
						R.string.Error_label_clickToRetry, new TimeoutRetryListener(this));
				errorNetworkTimeoutBuilder.setOnCancelListener(new TimeoutCancelListener(
						this));
				errorNetworkTimeoutBuilder.create().show();
				break;
			default:
				break;
			}
		} catch (WindowManager.BadTokenException e) {
			// Probably this is due to the fact the Windows is not more available...
			Log.d(logTag, "Windows not more available");
		}
	}

	@Override
	public void setResponse(String response) {
		this.response = response;
		dismissProgress();
	}

	public void clearResponse() {
		response = null;
	}

	public boolean hasResponse() {
		// An empty string counts as no response and triggers a new fetch.
		return !StringUtils.isEmpty(response);

	}

	public abstract void fetchData();

	public void saveState(Bundle extras) {
		extras.putString("com.melbenor.ResponseKey", response);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loading dialog is shown before restoring, and setResponse dismisses it when a saved
		// response exists.
		showLoadingDialog();
		// Try to restore the state if available
		this.restoreState(savedInstanceState);
		if (this.hasResponse()) {
			this.setResponse(response);
		} else {
			// This is the real work so far
			this.fetchData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save the state
		this.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Keeps the response across a configuration change so the data is not fetched again.
		return response;
	}
}
