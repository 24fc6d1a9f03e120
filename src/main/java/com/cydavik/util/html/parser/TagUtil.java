package com.cydavik.util.html.parser;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.util.NodeList;

public class TagUtil {
	
	/**
	 * Collects, depth-first in document order, the given node and each descendant that at least
	 * one filter accepts. With no filters the result is empty.
	 */
	public static NodeList getInternalTags(final Node node, NodeFilter... filters){
		NodeList list = new NodeList();
		for (int i = 0; i < filters.length; i++) {
			// The break adds a node once even when several filters accept it.
			if(filters[i].accept(node)){
				list.add(node);
				break;
			}
		}
		
		NodeList childrens = node.getChildren();
		if(childrens!=null){
			for (int i = 0; i < childrens.size(); i++) {
				// Appends the elements of the subtree's list, not the list as one item, so the
				// result stays flat.
				list.add(TagUtil.getInternalTags(childrens.elementAt(i), filters));
			}
		}
		return list;
	}
	
	/**
	 * Parses a page fetched by URL and prints each link tag found below its first top-level node.
	 */
	public static void main(String[] args) throws Exception {
		Parser parser = new Parser("http://www.jusbrasil.com.br");
		NodeList list = getInternalTags(parser.parse(null).elementAt(0), new NodeClassFilter(LinkTag.class));
		for (Node node : list.toNodeArray()) {
			System.out.println(node.toHtml());
		}
	}

}
