/*
 * Narrows HeadingTag to the single id H2, so H2 headings can be told apart from other headings by
 * their Java type.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.HeadingTag;

public class CydavikHeader2Tag extends HeadingTag {
	private static final String[] mIds = new String[] {"H2"};

	public CydavikHeader2Tag() {
	}

	/**
	 * Return the set of tag names (H2) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}
}
