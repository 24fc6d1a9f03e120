package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class IFrameTag extends CompositeTag {
	private static final String[] mIds = new String[] {"IFRAME"};

	public IFrameTag() {
	}

	/**
	 * Return the set of tag names (IFRAME) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names that will terminate scanning.
	 */
	public String[] getEnders() {
		// Only another opening IFRAME ends an unclosed IFRAME early, so an IFRAME cannot hold
		// another IFRAME as a child.
		return (mIds);
	}
}
