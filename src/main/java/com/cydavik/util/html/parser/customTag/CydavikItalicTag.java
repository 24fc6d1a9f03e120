package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class CydavikItalicTag extends CompositeTag {
	private static final String[] mIds = new String[] {"I"};

	public CydavikItalicTag() {
	}

	/**
	 * Return the set of tag names (I) handled by this tag.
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
