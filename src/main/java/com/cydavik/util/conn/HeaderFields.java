package com.cydavik.util.conn;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the media type, charset and content length once, in the constructor, from a map whose keys
 * may be non-String or null.
 */
public class HeaderFields {

	private Map headerFields;
	private String mediaType;
	private String charSet;
	private int contentLength;
	public static final String defaultCharSet = "ISO-8859-1";
	private String forceCharset = null;

	/**
	 * Generates a header field from the header fields of a connection.
	 * 
	 * @param headerFields
	 */
	public HeaderFields(Map headerFields) {
		this.headerFields = headerFields;
		getValues();
	}

	/**
	 * Creates a header fields object from some parameters specified.
	 * 
	 * @param mediaType
	 * @param charSet
	 */
	public HeaderFields(String mediaType, String charSet) {
		// This constructor sets an empty header map and leaves contentLength at 0.
		this.headerFields = Collections.EMPTY_MAP;
		this.mediaType = mediaType;
		this.charSet = charSet;
	}

	public String getMediaType() {
		return mediaType;
	}

	public int getContentLength() {
		return contentLength;
	}

	public String getForceCharset() {
		return forceCharset;
	}

	public void setForceCharset(String forceCharset) {
		this.forceCharset = forceCharset;
	}

	public String getCharSet() {
		// A non-blank forceCharset also overwrites the stored charSet, so later calls keep
		// returning it even after forceCharset is cleared.
		if(forceCharset != null && !forceCharset.trim().isEmpty()){
			charSet = forceCharset;
		}
		
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String getCookie() {
		String cookieTmp = "";
		for (Iterator it = headerFields.keySet().iterator(); it.hasNext();) {
			Object obHeader = it.next();
			if (obHeader == null || !(obHeader instanceof String))
				continue; // lista acha que é o statusLine
			String key = (String) obHeader;
			if (key.equalsIgnoreCase("Set-Cookie")) {
				// If several keys match Set-Cookie case-insensitively, the last one wins. Multiple
				// cookies stay in one string for the caller to split.
				String value = headerFields.get(key).toString();
				if (value != null) {
					value = value.replace("[", "");
					value = value.replace("]", "");
					cookieTmp = value; // retorno múltiplo..quem usar q seja
										// esperto...tem que tratar para separar
										// por ;
				}
			}

		}
		return cookieTmp;
	}

	/**
	 * Extracts values from the structure.
	 */
	private void getValues() {
		for (Iterator it = headerFields.keySet().iterator(); it.hasNext();) {
			Object obHeader = it.next();
			if (obHeader == null || !(obHeader instanceof String))
				continue; // lista acha que é o statusLine

			String key = (String) obHeader;

			if (key.equalsIgnoreCase("Content-Length")) {
				String value = headerFields.get(key).toString();
				if (value != null) {
					// Strips the brackets from the value's text form, so "[123]" parses as 123.
					value = value.replace("[", "");
					value = value.replace("]", "");
					try {
						// Any unparseable text falls back to 0. For example, "[12, 34]" becomes
						// "12, 34", which fails to parse.
						contentLength = Integer.parseInt(value);
					} catch (Exception ex) {
						contentLength = 0;
					}
				} else {
					contentLength = 0;
				}
			} else if (key.equalsIgnoreCase("content-type")) {

				String contentType = headerFields.get(key).toString();

				String type[] = contentType.split(";");
				// The media type is the text before the first ';'. For example, "[text/html;
				// charset=UTF-8]" gives "text/html" once the '[' is removed.
				mediaType = type[0];

				if (mediaType.startsWith("[")) {
					mediaType = mediaType.substring(1, mediaType.length());
				}

				if (mediaType.endsWith("]")) {
					mediaType = mediaType.substring(0, mediaType.length() - 1);
				}

				if (contentType != null && contentType.toLowerCase().indexOf("charset=") >= 0) {

					// Drops the last character to remove the closing ']'. "[text/html;
					// charset=UTF-8]" gives "UTF-8".
					charSet = contentType.substring(
							contentType.toLowerCase().indexOf("charset=") + "charset=".length(),
							contentType.length() - 1);
					// Quotes and any parameters after the charset are dropped.
					charSet = charSet.split(";")[0].replace("\"", "").trim();
				}

				
				try{
					// Normalizes to the canonical name, e.g. "utf-8" becomes "UTF-8". A null or
					// unknown name throws here and is left unchanged.
					charSet = Charset.forName(charSet).name();
				}catch(Exception ex){
					// keeps the charset as read from the header
				}
				

			}
		}
	}

	private String readCharset() {
		// TODO implementar uma nova método para detectar o charset
		return null;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Object obj : headerFields.keySet()) {
			if (obj instanceof String) {
				String key = (String) obj;
				sb.append(key).append(" : ").append(headerFields.get(obj)).append("\n");
			}
		}
		return sb.toString();
	}
}
