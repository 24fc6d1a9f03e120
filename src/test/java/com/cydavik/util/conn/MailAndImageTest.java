/*
 * Exercises mail delivery and image resizing against real local resources instead of mocks. Mail
 * tests start a GreenMail SMTPS server, send through the MailSSL singleton and read the received
 * MimeMessage back. A child JVM runs this class's main to show that a queued send finishes after
 * main returns. Image tests write real PNG and JPEG files in a JUnit temporary folder and check
 * the sizes, formats and bytes on disk.
 */
package com.cydavik.util.conn;

import static org.junit.Assert.*;

import com.cydavik.util.image.ImageUtil;
import com.cydavik.util.mail.Mail;
import com.cydavik.util.mail.MailSSL;
import com.cydavik.util.math.Rectangle;
import com.cydavik.util.math.Resizer;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailAndImageTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A loopback SMTPS server on the port that the test mail.properties names.
	 */
	public static GreenMail startMailServer() {
		// ServerSetupTest.SMTPS is GreenMail's test setup for SMTPS, and setUser registers the
		// account the server accepts.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTPS);
		mail.setUser("alerts", "secret");
		mail.start();
		return mail;
	}

	/**
	 * Run only as the child process started by sendsMailOverSsl: it queues one mail and returns at
	 * once, so the JVM must deliver it and still exit.
	 */
	public static void main(String[] args) {
		MailSSL.getInstance().sendAsTask(Mail.createMail(new String[] { "to@localhost" }, "last", "x"));
	}

	@Test
	public void sendsMailOverSsl() throws Exception {
		GreenMail server = startMailServer();
		try {
			Mail mail = Mail.createMail(new String[] { "to@localhost" }, "Olá", "<b>corpo</b>");
			mail.setCopies("cc@localhost");
			mail.setReply(null, "reply@localhost");
			MailSSL.getInstance().sendAsTask(mail);
			// The send is queued rather than done inline, so the test waits up to 10 s for the
			// first message.
			assertTrue(server.waitForIncomingEmail(10000, 1));
			MimeMessage received = server.getReceivedMessages()[0];
			assertEquals("Olá", received.getSubject());
			// The Mail never sets a sender, so this address must come from the mail settings
			// MailSSL uses.
			assertEquals("sender@localhost", received.getFrom()[0].toString());
			assertEquals("reply@localhost", received.getReplyTo()[0].toString());
			assertEquals("to@localhost", received.getRecipients(Message.RecipientType.TO)[0].toString());
			assertEquals("cc@localhost", received.getRecipients(Message.RecipientType.CC)[0].toString());
			// startsWith rather than equals, so extra content-type parameters after the charset do
			// not fail the check.
			assertTrue(received.getContentType().startsWith("text/html; charset=UTF-8"));
			assertEquals("<b>corpo</b>", received.getContent());

			// A program that queues a mail and returns from main still delivers it, and ends.
			Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), MailAndImageTest.class.getName()).inheritIO().start();
			// waitFor returns false if the child is still alive after 60 s, which catches a queued
			// task that keeps the JVM running.
			assertTrue(program.waitFor(60, TimeUnit.SECONDS));
			// GreenMail stores one message per recipient, so the first mail counts twice (to and
			// cc) and the child's mail makes three.
			assertTrue(server.waitForIncomingEmail(10000, 3));
			List<String> subjects = new ArrayList<String>();
			for (MimeMessage m : server.getReceivedMessages()) {
				subjects.add(m.getSubject());
			}
			assertTrue(subjects.contains("last"));
		} finally {
			// Stopping in finally frees the SMTPS port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void fitsImageInBox() throws Exception {
		File original = tmp.newFile("wide.png");
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_ARGB), "png", original);
		File resized = new File(tmp.getRoot(), "out/wide.jpg");
		// 400x200 into a 100x100 box scales by 1/4 to 100x50; the missing "out" directory and the
		// .jpg name show the call creates parents and picks the format from the extension.
		assertTrue(ImageUtil.resizeToFit(original, resized, 100, 100));
		BufferedImage result = ImageIO.read(resized);
		assertEquals(100, result.getWidth());
		assertEquals(50, result.getHeight());
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(resized)).next().getFormatName());

		File copy = tmp.newFile("copy.png");
		// 100x50 already fits 200x200, so it returns false and copies the file byte for byte, even
		// under a .png name.
		assertFalse(ImageUtil.resizeToFit(resized, copy, 200, 200));
		assertTrue(Arrays.equals(Files.readAllBytes(resized.toPath()), Files.readAllBytes(copy.toPath())));

		File fitting = tmp.newFile("fitting.jpg");
		// The image overload still writes the 60x30 image when no resize is needed, and its
		// transparent pixels come back white in the JPEG.
		assertFalse(ImageUtil.resizeToFit(new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB), fitting, 100, 100, null));
		BufferedImage written = ImageIO.read(fitting);
		assertEquals(60, written.getWidth());
		assertEquals(30, written.getHeight());
		assertEquals(0xFFFFFF, written.getRGB(10, 10) & 0xFFFFFF);

		// A forced read that fails leaves no file open.
		BufferedImage noise = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		// Random noise barely compresses, so cutting the PNG in half truncates the pixel data;
		// seed 1 keeps the bytes the same on every run.
		Random random = new Random(1);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				noise.setRGB(x, y, random.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise, "png", png);
		File broken = tmp.newFile("broken.png");
		Files.write(broken.toPath(), Arrays.copyOf(png.toByteArray(), png.size() / 2));
		// Counting entries in /proc/self/fd works only on Linux; a leak of one descriptor per
		// attempt would add 20 and exceed the margin of 5.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			try {
				ImageUtil.readImage(broken, true);
				fail();
			} catch (Exception e) {
			}
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 5);

		// 50x100 into 100x201 scales by min(2, 2.01) = 2, giving 100x200; resizeToFit returns null
		// when 10x10 already fits 20x20.
		Rectangle r = Resizer.resize(50, 100, 100, 201);
		assertEquals(100, r.getLength(), 0);
		assertEquals(200, r.getHeight(), 0);
		assertNull(Resizer.resizeToFit(10, 10, 20, 20));
	}
}
