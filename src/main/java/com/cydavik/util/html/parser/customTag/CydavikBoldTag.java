/*
 * Registers B as a composite htmlparser tag. Listing B among its enders lets a further B tag end
 * the scan of the open one.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class CydavikBoldTag extends CompositeTag {
	private static final String[] mIds = new String[] {"B"};

	public CydavikBoldTag() {
	}

	/**
	 * Return the set of tag names (B) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names that will terminate scanning.
	 */
	public String[] getEnders() {
		return (mIds);
	}
}
