/*
 * Checked exception that carries the AsyncError a failed fetch reports to the view.
 */
package com.melbenor;

import com.melbenor.activities.AsyncError;

final class FetchException extends Exception
{
	private AsyncError error;

	FetchException(AsyncError error)
	{
		this.error = error;
	}

	final AsyncError getError()
	{
		return error;
	}
}
