/*
 * Holds the fields of an e-mail message: recipients, copies, subject, body, and sender and
 * reply-to addresses built as InternetAddress objects from a name and an address string.
 * createMail fills only recipients, subject and message, leaving copies empty and sender and
 * reply-to null.
 */
package com.cydavik.util.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.internet.InternetAddress;

public class Mail {

	private String[] receivers    = new String[0];
	private String[] copies       = new String[0];
	private String subject;
	private String message;

	private InternetAddress from, reply;

	/**
	 * The array is stored as given, not copied; passing an explicit null replaces the empty
	 * default with null.
	 */
	public void setReceivers(String... receivers) {
		this.receivers = receivers;
	}

	public void setCopies(String... copies) {
		this.copies = copies;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * When the name cannot be encoded the error is printed and the previous sender, null by
	 * default, is kept.
	 */
	public void setFrom(String nome, String email) {
		try {
			this.from = new InternetAddress(email, nome);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void setReply(String nome, String email) {
		try {
			if(nome != null){
				this.reply = new InternetAddress(email, nome);
			}else{
				this.reply = new InternetAddress(email);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public InternetAddress getFrom() {
		return from;
	}

	public InternetAddress getReply() {
		return reply;
	}

	public String[] getReceivers() {
		return receivers;
	}

	public String[] getCopies() {
		return copies;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}


	public static Mail createMail(String[] receivers, String subject, String message){
		Mail m = new Mail();
		m.setReceivers(receivers);
		m.setSubject(subject);
		m.setMessage(message);
		return m;
	}

}
