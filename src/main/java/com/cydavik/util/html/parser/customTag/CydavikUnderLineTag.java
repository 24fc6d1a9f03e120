/*
 * Registers U as a composite htmlparser tag. Listing U among its enders lets a further U tag end
 * the scan of the open one.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class CydavikUnderLineTag extends CompositeTag {
	private static final String[] mIds = new String[] {"U"};

	public CydavikUnderLineTag() {
	}

	/**
	 * Return the set of tag names (U) handled by this tag.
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
