/*
 * Signals, as an IOException, a page whose type is rejected; the message joins the method name and
 * the text with ": ", so ("m", "t") gives "m: t".
 */
package com.cydavik.util.exception;

import java.io.IOException;

/**
 * The page's type is not one the connector accepts.
 */
public class FilterTypeException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param where the method that failed
	 * @param message what went wrong
	 */
	public FilterTypeException(String where, String message) {
		super(where + ": " + message);
	}
}
