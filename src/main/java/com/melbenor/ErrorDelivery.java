/*
 * Runnable that passes one error to the view's showError; FetchTask posts it through a Handler so
 * the call runs on that handler's thread.
 */
package com.melbenor;

import com.melbenor.activities.AsyncError;
import com.melbenor.activities.AsyncResponseView;

final class ErrorDelivery implements Runnable
{
	private final AsyncResponseView callback;
	private final AsyncError error;

	ErrorDelivery(AsyncResponseView callback, AsyncError error)
	{
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run()
	{
		callback.showError(error);
	}
}
