/*
 * Extracts pieces of a page given as bytes in a named charset: http links, text node contents, all
 * text joined, and form tags. Each method decodes the bytes with that charset, creates a new
 * Parser over the resulting string, and parses with a class filter. The results keep document
 * order and are returned as new lists.
 */
package com.cydavik.util.html.parser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Parser;
import org.htmlparser.Text;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.FormTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.util.SimpleNodeIterator;

public class ParserUtil {
	
	public static List<String> getLinks(byte[] page, String charset) throws UnsupportedEncodingException, ParserException{
		List<String> links = new ArrayList<String>();
		
		// An unknown charset name throws UnsupportedEncodingException before any parsing starts.
		Parser p = Parser.createParser(new String(page, charset), charset);
		NodeList nodes = p.parse(new NodeClassFilter(LinkTag.class));
	    SimpleNodeIterator it= nodes.elements();
	    while (it.hasMoreNodes()) {
	      LinkTag lt = (LinkTag)it.nextNode();
	      // Only links the library reports as http pass. Links starting with "ymsgr:" in exactly
	      // that case, or "javascript:" in any case, are dropped, and duplicates are kept.
	      if (lt.isHTTPLink()) {
	    	  String link = lt.extractLink();
	    	  if (link.startsWith("ymsgr:") || link.toLowerCase().startsWith("javascript:")) {
					continue;
	    	  }
	    	  links.add(link);
	      }
	    }
	    return links;		
	}
	
	/**
	 * @param page Conteudo html da pagina a ser coletado o texto;
	 * @param charset Encondig da pagina;
	 * @return List com os textos da pagina.
	 */
	public static List<String> getTexts(byte[] page, String charset) throws Exception {
		Parser p = null;
		try {
			List<String> texts = new ArrayList<String>();
			p = Parser.createParser(new String(page, charset), charset);
			NodeList list = p.parse(new NodeClassFilter(TextNode.class));
			
			for (SimpleNodeIterator it = list.elements(); it.hasMoreNodes();) {
				Text tag = (Text) it.nextNode();
				texts.add(tag.getText());
			}
			return texts;
		} catch (Exception e) {
			throw e;
		} finally {
			p = null;
		}
	}
	
	public static String getFullText(byte[] page, String charset) throws Exception {
		StringBuilder text = new StringBuilder();
		List<String> texts = getTexts(page, charset);
		// Pieces are joined with no separator, so "Hello" and "World" give "HelloWorld".
		for (String p : texts) {
			text.append(p);
		}
		return text.toString();
	}
	
	public static List<FormTag> getForms(byte[] page, String charset) throws Exception {
		Parser parser = null;
		try {
			List<FormTag> forms = new ArrayList<FormTag>();
			parser = Parser.createParser(new String(page, charset), charset);
			NodeList nodes = parser.parse(new NodeClassFilter(FormTag.class));
			for (SimpleNodeIterator it = nodes.elements(); it.hasMoreNodes();) {
				FormTag form = (FormTag) it.nextNode();
				forms.add(form);
			}
			return forms;
		} finally {
			parser = null;
		}
	}

}
