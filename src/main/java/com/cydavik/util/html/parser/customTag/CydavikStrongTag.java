/*
 * Registers STRONG as a composite htmlparser tag. Listing STRONG among its enders lets a further
 * STRONG tag end the scan of the open one.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class CydavikStrongTag extends CompositeTag {
	private static final String[] mIds = new String[] {"STRONG"};

	public CydavikStrongTag() {
	}

	/**
	 * Return the set of tag names (STRONG) handled by this tag.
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
