package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class OlTag extends CompositeTag {
	/**
	 * The set of names handled by this tag.
	 */
	private static final String[] mIds = new String[] {"OL"};

	/**
	 * Create a new &lt;ol&gt; tag.
	 */
	public OlTag() {
	}

	/**
	 * Return the set of tag names ("OL") handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names "OL"
	 */
	public String[] getEnders() {
		// A new OL start tag ends the open OL, so a list written inside another list becomes a
		// sibling, not a child.
		return (mIds);
	}
}
