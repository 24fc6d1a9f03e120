/*
 * Static helpers that drain an InputStream in 1024-byte chunks into an output stream, a byte array
 * or a string, or that read it and discard the bytes. Checked exceptions are rethrown wrapped in
 * RuntimeException, and none of the methods close the streams they are given.
 */
package com.cydavik.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class BufferUtil {

	private BufferUtil() {

	}

	/**
	 * 6 × 1024 × 1024 = 6291456 bytes, the default limit for `makeBufferLimited`. The field is
	 * public and not final, so callers can change it for all users.
	 */
	public static int MAX_FILE_READ = (1024 * 1024)*6;

	public static byte[] makeBuffer(InputStream in) {
		return doPreBuffer(in).toByteArray();
	}

	public static byte[] makeBufferLimited(InputStream in) {
		return doPreBuffer(in, MAX_FILE_READ).toByteArray();
	}

	/**
	 * If the charset name is rejected, a warning is printed and the bytes are decoded with the
	 * platform default charset instead.
	 */
	public static String makeString(InputStream in, String charset) {

		ByteArrayOutputStream out = doPreBuffer(in);
		try {
			return out.toString(charset);
		} catch (Exception e) {
			System.err.println("ALERTA: falha de charset na leitura do stream");
			return out.toString();
		}
	}

	public static void doPassBuffer(InputStream isResposta, OutputStream out) {
		try {
			consume(isResposta, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	public static ByteArrayOutputStream doPreBuffer(InputStream isResposta) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			consume(isResposta, baos);
			return baos;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * The limit is checked after each chunk is written, so the result can exceed `maxRead` by up
	 * to 1023 bytes. For example, with `maxRead` 1500 and full 1024-byte reads, it stops after
	 * 2048 bytes.
	 */
	public static ByteArrayOutputStream doPreBuffer(InputStream isResposta,
			int maxRead) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte buf[] = new byte[1024];
			int bread = isResposta.read(buf), numBufferRead = 0;

			while (bread >= 0) {
				baos.write(buf, 0, bread);
				numBufferRead += bread;
				if (numBufferRead >= maxRead) {
					break;
				}
				bread = isResposta.read(buf);
			}

			return baos;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Reads the stream to its end and discards everything.
	 */
	public static void doReadInput(InputStream isResposta) {

		try {
			byte buf[] = new byte[1024];

			int bread = isResposta.read(buf);

			while (bread >= 0) {
				bread = isResposta.read(buf);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Copies until `read` returns -1; a read that returns 0 bytes writes nothing and the loop
	 * continues.
	 */
	public static void consume(InputStream in, OutputStream out)
			throws IOException {
		byte buf[] = new byte[1024];
		int bread = in.read(buf);
		while (bread >= 0) {
			out.write(buf, 0, bread);
			bread = in.read(buf);
		}
	}

	public static void consume(InputStreamReader in, OutputStreamWriter out)
			throws IOException {
		char buf[] = new char[1024];
		int bread = in.read(buf);
		while (bread >= 0) {
			out.write(buf, 0, bread);
			bread = in.read(buf);
		}
	}

	/**
	 * Reads and discards input until end of stream or until the running count reaches `maxRead`.
	 */
	public static void doReadInput(InputStream isResposta, int maxRead) {

		try {
			byte buf[] = new byte[1024];

			int bread = isResposta.read(buf), numBufferRead = 0;

			while (bread >= 0) {
				bread = isResposta.read(buf);
				numBufferRead += bread;
				if (numBufferRead >= maxRead) {
					break;
				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Falls back to ISO-8859-1 when the named charset fails, including a null name, and then to
	 * the platform default; it never returns null for a non-null string.
	 */
	public static byte[] getVetByte(String codeToByte,String charSet) {
		byte[] codeByte = null;
		try {
			codeByte = codeToByte.getBytes(charSet);
		} catch (Exception e) {
			try {
				codeByte = codeToByte.getBytes("ISO-8859-1");
			} catch (Exception ex) {
				codeByte = codeToByte.getBytes();
			}
		}
		return codeByte;
	}

}
