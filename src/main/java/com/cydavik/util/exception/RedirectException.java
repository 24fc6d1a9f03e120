/*
 * An IOException for redirect failures, such as the self-redirect loop in the tests; its message
 * is the method name, ": " and then the text.
 */
package com.cydavik.util.exception;

import java.io.IOException;

/**
 * Too many redirects, or a redirect loop.
 */
public class RedirectException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param where the method that failed
	 * @param message what went wrong
	 */
	public RedirectException(String where, String message) {
		super(where + ": " + message);
	}
}
