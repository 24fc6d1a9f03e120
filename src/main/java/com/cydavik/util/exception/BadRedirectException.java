/*
 * Signals, as an IOException, a redirect whose target is refused; the message joins the method
 * name and the text with ": ", so ("go", "x") gives "go: x".
 */
package com.cydavik.util.exception;

import java.io.IOException;

/**
 * A redirect to a URL that is listed as bad.
 */
public class BadRedirectException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param where the method that failed
	 * @param message what went wrong
	 */
	public BadRedirectException(String where, String message) {
		super(where + ": " + message);
	}
}
