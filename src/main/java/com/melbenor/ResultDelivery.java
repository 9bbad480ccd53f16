/*
 * Runnable that passes a fetched string, possibly null, to the view's setResponse; FetchTask posts
 * it so it runs on the handler's thread.
 */
package com.melbenor;

import com.melbenor.activities.AsyncResponseView;

final class ResultDelivery implements Runnable
{
	private final AsyncResponseView callback;
	private final String result;

	ResultDelivery(AsyncResponseView callback, String result)
	{
		this.callback = callback;
		this.result = result;
	}
	
	@Override
	public final void run()
	{
		callback.setResponse(result);
	}
}
