/*
 * Registers ten custom tag prototypes on a given htmlparser PrototypicalNodeFactory. A parser
 * using that factory then builds these classes, in place of the library defaults, for the tag
 * names that each prototype declares.
 */
package com.cydavik.util.html.parser;

import com.cydavik.util.html.parser.customTag.CydavikBoldTag;
import com.cydavik.util.html.parser.customTag.CydavikFontTag;
import com.cydavik.util.html.parser.customTag.CydavikHeader1Tag;
import com.cydavik.util.html.parser.customTag.CydavikHeader2Tag;
import com.cydavik.util.html.parser.customTag.CydavikHeader3Tag;
import com.cydavik.util.html.parser.customTag.CydavikHeader4Tag;
import com.cydavik.util.html.parser.customTag.CydavikItalicTag;
import com.cydavik.util.html.parser.customTag.CydavikStrongTag;
import com.cydavik.util.html.parser.customTag.CydavikTitleTag;
import com.cydavik.util.html.parser.customTag.CydavikUnderLineTag;

import org.htmlparser.PrototypicalNodeFactory;

public class HtmlParserUtil {
	
	/**
	 * The passed factory is changed in place and also returned, so it can be used inline, for
	 * example parser.setNodeFactory(HtmlParserUtil.getFactory(new PrototypicalNodeFactory())).
	 */
	public static PrototypicalNodeFactory getFactory(PrototypicalNodeFactory factory) {
		factory.registerTag(new CydavikFontTag());
		factory.registerTag(new CydavikBoldTag());
		factory.registerTag(new CydavikUnderLineTag());
		factory.registerTag(new CydavikItalicTag());
		factory.registerTag(new CydavikHeader1Tag());
		factory.registerTag(new CydavikHeader2Tag());
		factory.registerTag(new CydavikHeader3Tag());
		factory.registerTag(new CydavikHeader4Tag());
		factory.registerTag(new CydavikTitleTag());
		factory.registerTag(new CydavikStrongTag());
		
		return factory;
	}

}
