/*
 * Narrows HeadingTag to the single id H3, so H3 headings can be told apart from other headings by
 * their Java type.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.HeadingTag;

public class CydavikHeader3Tag extends HeadingTag {
	private static final String[] mIds = new String[] {"H3"};

	public CydavikHeader3Tag() {
	}

	/**
	 * Return the set of tag names (H3) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}
}
