package com.cydavik.util;

import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Iterator;

/**
 * The Class ConnectionUtil.
 */
public class ConnectionUtil {

	/**
	 * Gets the content type.
	 * 
	 * @param urlConn
	 *            the url conn
	 * @return the content type
	 */
	private static String getContentType(URLConnection urlConn) {
		String contentType = null;
		Object obHeader;
		String key;

		for (final Iterator it = urlConn.getHeaderFields().keySet().iterator(); it.hasNext();) {
			obHeader = it.next();
			if (obHeader != null && obHeader instanceof String) {
				key = (String) obHeader;
				if (key.equalsIgnoreCase("content-type")) {
					// The list's toString is stored, so brackets stay, e.g. "[text/html;
					// charset=UTF-8]". If several keys match, the last one wins.
					contentType = urlConn.getHeaderFields().get(key).toString();
				}
			}
		}
		return contentType;
	}

	/**
	 * Gets the charset.
	 * 
	 * @param urlConn
	 *            the url conn
	 * @return the charset
	 */
	public static String getCharset(URLConnection urlConn) {

		final String contentType = getContentType(urlConn);
		String charset = null;

		if (contentType != null && contentType.toLowerCase().indexOf("charset=") >= 0) {
			// The length - 1 drops the closing bracket from getContentType, so "[text/html;
			// charset=UTF-8]" gives "UTF-8".
			charset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8, contentType.length() - 1);
		} else {
			charset = "ISO-8859-1";
		}
		return charset;
	}

	/**
	 * Capture cookie.
	 * 
	 * @param connection
	 *            the connection
	 * @return the name=value pairs joined with ";"
	 */
	public static String captureCookie(HttpURLConnection connection) {

		String key = "";
		String value;
		String cookieTmp = "";

		// Starts at 1 because index 0 holds the status line. Stops at the first null key.
		for (int i = 1; (key = connection.getHeaderFieldKey(i)) != null; i++) {
			value = connection.getHeaderField(i);

			if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
				if (value.indexOf("idcookie=null") >= 0) {
					continue;
				}

				// PEGAR SOMENTE O PAR NOME=VALOR DO COOKIE
				if (value.indexOf(";") >= 0) {
					value = value.substring(0, value.indexOf(";"));
				}

				// Pairs are joined with ";". If no cookie is kept, "" is returned.
				if (!cookieTmp.equals("")) {
					cookieTmp += ";" + value;
				} else {
					cookieTmp = value;
				}
			}
		}

		return cookieTmp;
	}

}
