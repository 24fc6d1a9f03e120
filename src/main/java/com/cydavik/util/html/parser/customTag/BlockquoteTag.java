package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class BlockquoteTag extends CompositeTag {
	
	private static final String[] mIds = new String[] {"BLOCKQUOTE"};

	public BlockquoteTag() {
	}

	/**
	 * Return the set of tag names handled by this tag (BLOCKQUOTE).
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tags that will terminate scanning of this tag.
	 */
	public String[] getEnders() {
		// Listing the tag's own name as an ender means a second opening BLOCKQUOTE ends this one
		// instead of nesting inside it.
		return (mIds);
	}
}
