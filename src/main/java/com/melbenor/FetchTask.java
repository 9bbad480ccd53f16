/*
 * Runs one HTTP GET on a pool thread through NetworkLoader.fetchString and posts the outcome
 * through the handler: a ResultDelivery on success, whose string may be null, or an ErrorDelivery
 * carrying the AsyncError from a FetchException.
 */
package com.melbenor;

import android.os.Handler;

import com.melbenor.activities.AsyncResponseView;

import org.apache.http.client.methods.HttpGet;

final class FetchTask implements Runnable
{
	private final HttpGet request;
	private final Handler handler;
	private final AsyncResponseView callback;
	
	final NetworkLoader loader;
	
	FetchTask(	final NetworkLoader loader,
				final HttpGet request,
				final Handler handler,
				final AsyncResponseView callback)
	{
		this.loader = loader;
		this.request = request;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		try
		{
			final String result = NetworkLoader.fetchString(request);
			// Thread.interrupted also clears the flag; if this thread was interrupted during the
			// fetch, for example by cancelling the Future from fetchAsync, the result is dropped
			// and the view gets no call.
			if (Thread.interrupted())
			{
				throw new InterruptedException();
			}
			handler.post(new ResultDelivery(callback, result));
		}
		catch (final FetchException e)
		{
			handler.post(new ErrorDelivery(callback, e.getError()));
		}
		catch (final InterruptedException e)
		{
			return;
		}
	}
}
