package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class TBodyTag extends CompositeTag {
	/**
	 * The set of names handled by this tag.
	 */
	private static final String[] mIds = new String[] {"TBODY"};

	/**
	 * Create a new &lt;tbody&gt; tag.
	 */
	public TBodyTag() {
	}

	/**
	 * Return the set of tag names ("TBODY") handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}

	/**
	 * Return the set of tag names "TBODY" that end the table body.
	 */
	public String[] getEnders() {
		// A new TBODY start tag closes the open table body, so consecutive unclosed TBODY sections
		// become siblings.
		return (mIds);
	}
}
