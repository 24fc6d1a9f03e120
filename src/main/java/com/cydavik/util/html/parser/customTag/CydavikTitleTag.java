/*
 * Inherits all TITLE parsing from TitleTag unchanged; only the distinct subclass type is new.
 */
package com.cydavik.util.html.parser.customTag;

import org.htmlparser.tags.TitleTag;

/**
 * The TITLE tag, as a type of its own so that the text inside it can be told apart.
 */
public class CydavikTitleTag extends TitleTag {

	public CydavikTitleTag() {
	}
}
