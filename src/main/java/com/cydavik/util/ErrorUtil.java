package com.cydavik.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The Class ErrorUtil.
 */
public class ErrorUtil {

	/**
	 * Erro to string.
	 * 
	 * @param e
	 *            the Exception
	 * @return the stack trace as one line
	 */
	public static String erroToString(Exception e) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String error = "";

		// Turns the stack trace into one line by replacing CR, tab and LF with spaces. Any failure
		// returns the empty string.
		try {
			e.printStackTrace(new PrintStream(out));
			error = out.toString();

			error = error.replaceAll("\r", " ");
			error = error.replaceAll("\t", " ");
			error = error.replaceAll("\n", " ");
		} catch (Exception ex) {
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (Exception ex) {
			}
		}

		return error;
	}
}
