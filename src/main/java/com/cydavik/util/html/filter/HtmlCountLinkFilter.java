/*
 * Counts links: numLinkPage grows by one each time onLinkTag turns true after a false byte, so a
 * run of link bytes counts once.
 */
package com.cydavik.util.html.filter;

import java.io.InputStream;

public class HtmlCountLinkFilter extends HtmlInputStreamParser {

	private int numLinkPage = 0;
	private boolean inLink = false;
	
	public HtmlCountLinkFilter(InputStream inputStream) {
		super(inputStream, null, false);
	}
	
	public int getNumLinkPage() {
		return numLinkPage;
	}

	public int filter(int c) {
		
		if (onLinkTag) {
			if (!inLink) {
				numLinkPage++;
			}
			inLink = true;
		} else {
			inLink = false;
		}

		return c;
	}
	
	
	
	public String getPageFilter(){
		
		return "";
		
	}
}
