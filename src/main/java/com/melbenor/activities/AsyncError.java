/*
 * Error kinds passed to showError; AbstractAsyncListActivity shows no dialog for UNKNOWN_ERROR.
 */
package com.melbenor.activities;

public enum AsyncError {

	NETWORK_CONNECTION_FAILED,

	UNKNOWN_ERROR,

	BAD_RESPONSE,

	NETWORK_TIMEOUT

}
