/*
 * An immutable, serializable time span in milliseconds; the constructor does not check that start
 * comes before end.
 */
package com.cydavik.util.time;

import java.io.Serializable;

/**
 * A span of time, from start to end in milliseconds.
 */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long start;
	private final long end;

	public Range(long start, long end) {
		this.start = start;
		this.end = end;
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}
}
