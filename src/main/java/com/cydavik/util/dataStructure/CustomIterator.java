/*
 * Abstract iterator base that keeps a position in index, which subclasses advance in their next
 * methods. reset, back and setIndex move that position directly, and next(Class) delegates with an
 * offset of 1.
 */
package com.cydavik.util.dataStructure;

import java.util.Iterator;

public abstract class CustomIterator<E> implements Iterator<E>{

	protected int index = 0;
	
	public void reset(){
		index = 0;
	}
	
	/**
	 * Moves the index back one position.
	 * @return the new index
	 */
	public int back(){
		return --index;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int idx) {
		this.index = idx;
	}

	public abstract E next(int off);

	public abstract <E> E next(Class<E> cl, int off);

	public <E> E next(Class<E> cl) {
		return next(cl, 1);
	}

}
