package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class ParagraphTag extends CompositeTag {
	/**
	 * The set of names handled by this tag.
	 */
	private static final String[] mIds = new String[] {"P"};

	/**
	 * Create a new &lt;p&gt; tag.
	 */
	public ParagraphTag() {
	}

	/**
	 * Return the set of tag names ("P") handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names "P" that next end the paragraph.
	 */
	public String[] getEnders() {
		// A new P start tag closes the open paragraph, so unclosed paragraphs like <p>a<p>b come
		// out as two siblings.
		return (mIds);
	}
}
