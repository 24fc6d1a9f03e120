package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.CompositeTag;

public class PartTag extends CompositeTag {
	private static final long serialVersionUID = 1L;

	private static final String[] mIds =   new String[] {"Part"};

	public PartTag()  {
	}

	/**
	 * Return the set of tag ids (Part) handled by this tag.
	 */
	public String[] getIds() {
		return (mIds);
	}
	
	public String[] getEnders() {
		// The id is written "Part", not upper case like the other tags; a second Part start tag
		// ends the open one.
		return (mIds);
	}
}
