/*
 * Narrows HeadingTag to the single id H1, so H1 headings can be told apart from other headings by
 * their Java type.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.HeadingTag;

public class CydavikHeader1Tag extends HeadingTag {
	private static final String[] mIds = new String[] {"H1"};

	public CydavikHeader1Tag() {
	}

	/**
	 * Return the set of tag names (H1) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}
}
