/*
 * Merges several HTML documents into one page. It keeps everything before and after the first
 * node's body, and fills a single body with the body children of every node in argument order. The
 * built markup is then parsed again, and its first top-level node is returned.
 */
package com.cydavik.util.html.parser;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.tags.BodyTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.util.SimpleNodeIterator;

public class HTMLMerger {
	public static Node merge(Node... nodes) throws ParserException {
		//Map Bodys
		Node node = nodes[0];
		String fhtml = node.toHtml();

		//Get do Body1
    	Parser p = new Parser();
        p.setInputHTML(fhtml);
        NodeList bodyList = p.parse(null).extractAllNodesThatMatch(new NodeClassFilter(BodyTag.class), true);

        // The first node must contain a body tag, because its start and end offsets slice the
        // surrounding markup.
        BodyTag b = (BodyTag) bodyList.elementAt(0);
        
        StringBuilder html = new StringBuilder();
        int begin = b.getStartPosition();
        html.append(fhtml.substring(0, begin));
	    // getText gives the tag's inner text without angle brackets, so the original body
	    // attributes are kept.
	    html.append("<"+b.getText()+">"+"\n");
        
		// The loop includes nodes[0], so the first document's own body content comes first.
		for (Node n : nodes) {
			//Get da NodeList do Body do no atual
			p.setInputHTML(n.toHtml());
			BodyTag bt = (BodyTag) p.parse(new NodeClassFilter(BodyTag.class)).elementAt(0);

			//Iterator da NodeList do Body do no atual
    	    SimpleNodeIterator it = bt.elements();
    	    while (it.hasMoreNodes()) {
				Node nt = it.nextNode();
				html.append(nt.toHtml()+"\n");
				
			}
		}

	    html.append("</body>");
	    // Offset just past the closing body tag, so trailing markup such as the closing html tag
	    // is copied unchanged.
	    int end = b.getEndTag().getEndPosition();
        html.append(fhtml.substring(end, fhtml.length()));
        
	    p.setInputHTML(html.toString());
		return p.parse(null).elementAt(0);
	}
}
