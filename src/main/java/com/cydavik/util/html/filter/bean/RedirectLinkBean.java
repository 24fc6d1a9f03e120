/*
 * Holds a redirect tag and its redirect link as two strings, set and read without checks; both
 * start null.
 */
package com.cydavik.util.html.filter.bean;

public class RedirectLinkBean {
	
	private String tagRedirect;
	private String linkRedirect;
	
	public void setTagRedirect(String tagRedirect) {
		this.tagRedirect = tagRedirect;
	}
	
	public void setLinkRedirect(String linkRedirect) {
		this.linkRedirect = linkRedirect;
	}
	
	
	public String getTagRedirect() {
		return this.tagRedirect;
	}
	
	public String getLinkRedirect() {
		return this.linkRedirect;
	}
	
	

}
