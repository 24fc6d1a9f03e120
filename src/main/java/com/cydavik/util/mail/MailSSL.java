/*
 * Sends HTML mail from one background thread. sendAsTask queues a job on the shared instance's
 * executor, so mails go out one at a time in the order queued. Each job builds a new
 * PropertiesFileLoader for the "mail" bundle, forces SSL on, fills a MimeMessage from the Mail
 * fields and hands it to Transport, logging in only when a user is configured.
 */
package com.cydavik.util.mail;

import com.cydavik.util.PropertiesFileLoader;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail over SMTP with SSL. Its settings are the javax.mail properties of the "mail" bundle
 * on the classpath (mail.smtp.host, mail.smtp.port, mail.smtp.user, mail.from ...) and
 * mail.smtp.password, the password of mail.smtp.user (an empty user sends without logging in).
 */
public class MailSSL {

	/**
	 * Created eagerly when the class loads; the private constructor makes this the only instance,
	 * and so the only owner of the sender executor.
	 */
	private static final MailSSL instance = new MailSSL();

	// One sender thread, not a daemon, so a queued mail is sent before the program ends; it
	// ends itself after five idle seconds.
	private final ExecutorService sender = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	private MailSSL() {
	}

	public static MailSSL getInstance() {
		return instance;
	}

	/**
	 * Sends the mail on a background thread; a failure is printed.
	 */
	public void sendAsTask(final Mail mail) {
		// Returns at once after queueing; the Mail object is read later on the sender thread, so
		// the caller should not change it after this call.
		sender.execute(new Runnable() {
			public void run() {
				try {
					send(mail);
				} catch (Exception e) {
					// Any failure is only printed, whether a bad address, a missing setting or an
					// SMTP error; the caller has already returned and gets no signal.
					e.printStackTrace();
				}
			}
		});
	}

	private void send(Mail mail) throws Exception {
		PropertiesFileLoader loader = new PropertiesFileLoader("mail");
		Properties props = new Properties();
		// Copies every key of the bundle into the session properties, including
		// mail.smtp.password, which is read back below for the login.
		for (String key : loader.getKeys()) {
			props.put(key, loader.getString(key));
		}
		// Set after the copy, so SSL stays on even if the bundle says otherwise.
		props.put("mail.smtp.ssl.enable", "true");
		Session session = Session.getInstance(props);

		MimeMessage message = new MimeMessage(session);
		if (mail.getFrom() != null) {
			message.setFrom(mail.getFrom());
		} else {
			// With no sender in the Mail, the no-argument setFrom takes the address from the
			// session's properties, such as mail.from.
			message.setFrom();
		}
		// getReceivers and getCopies are iterated directly, so they must not be null; one
		// malformed address throws and aborts the whole mail.
		for (String to : mail.getReceivers()) {
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
		}
		for (String cc : mail.getCopies()) {
			message.addRecipient(Message.RecipientType.CC, new InternetAddress(cc));
		}
		if (mail.getReply() != null) {
			message.setReplyTo(new InternetAddress[] { mail.getReply() });
		}
		// The subject and body are both encoded as UTF-8, and the body is always sent as HTML.
		message.setSubject(mail.getSubject(), "UTF-8");
		message.setContent(mail.getMessage(), "text/html; charset=UTF-8");
		String user = props.getProperty("mail.smtp.user", "");
		// An empty or absent mail.smtp.user sends without authentication; otherwise that user logs
		// in with mail.smtp.password, which is passed as null if it is absent.
		if (user.isEmpty()) {
			Transport.send(message);
		} else {
			Transport.send(message, user, props.getProperty("mail.smtp.password"));
		}
	}
}
