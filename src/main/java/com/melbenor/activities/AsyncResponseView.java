/*
 * Receives the outcome of a fetch: either the response text or an AsyncError kind.
 */
package com.melbenor.activities;

public interface AsyncResponseView {

	public void setResponse(String response);

	public void showError(AsyncError errorCode);
}
