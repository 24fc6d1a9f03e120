/*
 * Adapts an Iterator of CustomNode to the Enumeration interface by passing each call straight
 * through, so both share one position and are used up together.
 */
package com.cydavik.util.html.filter.bean;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An Enumeration over an Iterator of CustomNodes.
 */
public class IteratorToEnum implements Enumeration<CustomNode> {

	private final Iterator<CustomNode> iterator;

	public IteratorToEnum(Iterator<CustomNode> iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	public CustomNode nextElement() {
		return iterator.next();
	}
}
