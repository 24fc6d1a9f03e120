/*
 * Keeps a pool size, fixed when the object is built, and a timeout in milliseconds that setTimeOut
 * may replace later.
 */
package com.cydavik.util.conn;

/**
 * The size of the download pool and its timeout in milliseconds.
 */
public class URLPool {

	private final int size;
	private int timeOut;

	public URLPool(int size, int timeOut) {
		this.size = size;
		this.timeOut = timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
