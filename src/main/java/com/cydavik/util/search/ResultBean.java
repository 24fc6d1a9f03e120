/*
 * An immutable, serializable pair of a document id and the base it came from. equals is not
 * overridden, so two beans with the same values are still different objects.
 */
package com.cydavik.util.search;

import java.io.Serializable;

/**
 * One search result: the document id and the base (index) it came from.
 */
public class ResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int id;
	private final int base;

	public ResultBean(int id, int base) {
		this.id = id;
		this.base = base;
	}

	public int getId() {
		return id;
	}

	public int getBase() {
		return base;
	}
}
