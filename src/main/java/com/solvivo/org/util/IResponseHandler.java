/*
 * Callback that receives a response body as one string.
 */
package com.solvivo.org.util;

public interface IResponseHandler {
	public void handleResponse(String responseText);
}
