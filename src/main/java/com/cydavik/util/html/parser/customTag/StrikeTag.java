package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class StrikeTag extends CompositeTag {
	private static final String[] mIds = new String[] {"STRIKE"};

	public StrikeTag() {
	}

	/**
	 * Return the set of tag names (STRIKE) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names that will terminate scanning.
	 */
	public String[] getEnders() {
		// A second STRIKE start tag closes the open one rather than nesting inside it.
		return (mIds);
	}
}
