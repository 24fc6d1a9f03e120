package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class CiteTag extends CompositeTag {
	private static final String[] mIds = new String[] {"CITE"};

	public CiteTag() {
	}

	/**
	 * Return the set of tag names (CITE) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names that will terminate scanning.
	 */
	public String[] getEnders() {
		// An opening CITE met while a CITE is open closes the open one, so CITE elements do not
		// nest in the parsed tree.
		return (mIds);
	}
}
