/*
 * Narrows HeadingTag to the single id H4, so H4 headings can be told apart from other headings by
 * their Java type.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.HeadingTag;

public class CydavikHeader4Tag extends HeadingTag {
	private static final String[] mIds = new String[] {"H4"};

	public CydavikHeader4Tag() {
	}

	/**
	 * Return the set of tag names (H4) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}
}
