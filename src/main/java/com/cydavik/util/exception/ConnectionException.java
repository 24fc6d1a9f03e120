/*
 * A checked exception outside the IOException family that carries only a message about a failed
 * download.
 */
package com.cydavik.util.exception;

/**
 * Thrown when a page cannot be downloaded.
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
