/*
 * Holds one downloaded page. The URL, raw bytes and charset are fixed when the object is built,
 * while the cookie and content type stay settable so they can be filled in afterwards.
 */
package com.cydavik.util.bean;

import java.net.URL;
import java.nio.charset.Charset;

/**
 * A downloaded page: its URL, its bytes, their charset, the cookie and the content type.
 */
public class Response {

	private final URL url;
	private final byte[] content;
	private final Charset charset;
	private String cookie;
	private String contentType;

	public Response(URL url, byte[] content, Charset charset) {
		this.url = url;
		this.content = content;
		this.charset = charset;
	}

	public URL getUrl() {
		return url;
	}

	/**
	 * Returns the array itself, so a caller that writes into it changes this response's content.
	 */
	public byte[] getContent() {
		return content;
	}

	public Charset getCharset() {
		return charset;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
