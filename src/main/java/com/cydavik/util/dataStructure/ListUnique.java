/*
 * Wraps a list that add keeps free of duplicates, as judged by the subclass's equals(T,T), by
 * scanning every element before appending. addAll goes through add, and get returns the underlying
 * list itself.
 */
package com.cydavik.util.dataStructure;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUnique<T> {

	protected List<T> list;
	
	public ListUnique() {
		this.list = new ArrayList<T>();
	}

	public ListUnique(int initialSize) {
		this.list = new ArrayList<T>(initialSize);
	}

	protected ListUnique(List<T> list) {
		this.list = list;
	}

	/**
	 * Each add scans the whole list, so n adds take about n²/2 comparisons.
	 */
	public void add(T newEl) {
		for (T el : list) {
			if (equals(el, newEl)) {
				return;
			}
		}
		list.add(newEl);
	}

	public abstract boolean equals(T one, T two);

	public int size() {
		return list.size();
	}

	public abstract ListUnique<T> subList(int i, int indFim);

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public void addAll(ListUnique<T> other) {
		for (T otherEl : other.list) {
			add(otherEl);
		}
	}
	
	public List<T> get(){
		return list;
	}

}
