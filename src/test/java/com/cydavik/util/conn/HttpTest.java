/*
 * Runs GenericConnector, PageDownloader, URLUtil, ConnectionUtil and WrapperConnection against a
 * loopback HttpServer started once per class, plus a second server that acts as an HTTP proxy.
 * Each context plays one scenario: redirect chains that set cookies, a redirect loop, gzip, slow
 * and flaky replies, and an echo of method, query, body and Cookie header. All tests share both
 * servers and the static base URL, and flakyHits counts requests for the whole class, so /flaky
 * answers differently only on its first hit.
 */
package com.cydavik.util.conn;

import static org.junit.Assert.*;

import com.cydavik.util.ConnectionUtil;
import com.cydavik.util.URLUtil;
import com.cydavik.util.bean.Response;
import com.cydavik.util.exception.BadRedirectException;
import com.cydavik.util.exception.ConnectionException;
import com.cydavik.util.exception.FilterTypeException;
import com.cydavik.util.exception.RedirectException;
import com.cydavik.util.io.BufferUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpTest {

	private static HttpServer server;
	private static HttpServer proxy;
	private static String base;
	/**
	 * Counts /flaky requests for the whole test class; only the first one gets the slow 404.
	 */
	private static final AtomicInteger flakyHits = new AtomicInteger();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().add("Content-Type", type);
		}
		// A length of -1 tells HttpServer there is no body at all, while 0 would switch to chunked
		// encoding, so an empty body is sent as -1.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		// Closing the body stream completes the exchange.
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void redirect(HttpExchange ex, int code, String location) throws IOException {
		ex.getResponseHeaders().add("Location", location);
		// Each hop sets step=<path without its slash>, so the last redirect cookie shows which hop
		// set it: /r1 then /r2 gives step=r2.
		ex.getResponseHeaders().add("Set-Cookie", "step=" + ex.getRequestURI().getPath().substring(1) + "; Path=/");
		reply(ex, code, null, new byte[0]);
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets the slow and flaky handlers run alongside other requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/page", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			reply(ex, 200, "text/html; charset=UTF-8", "<html><body>Olá página</body></html>".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/meta", ex -> reply(ex, 200, "text/html",
				"<html><head><meta charset=\"utf-8\"><title>Olá mundo</title></head><body>ação</body></html>".getBytes(StandardCharsets.UTF_8)));
		// /r1 uses a relative Location and /r2 an absolute one, so both forms must be resolved.
		server.createContext("/r1", ex -> redirect(ex, 302, "/r2"));
		server.createContext("/r2", ex -> redirect(ex, 301, base + "/page"));
		// Redirects to itself forever, for the loop check.
		server.createContext("/loop", ex -> redirect(ex, 302, "/loop"));
		// Unlike redirect(), this cookie has no attributes, so the test can check that a value
		// without ";" is kept whole.
		server.createContext("/bare", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "k=v");
			ex.getResponseHeaders().add("Location", "/page");
			reply(ex, 302, null, new byte[0]);
		});
		// Sends no Content-Type at all; the download is expected to fall back to ISO-8859-1.
		server.createContext("/plain", ex -> reply(ex, 200, null, "sem tipo".getBytes()));
		server.createContext("/flaky", ex -> {
			// The first call waits 600 ms and then answers 404, and later calls answer 200 "ok";
			// against a 300 ms limit the first getPage gives up before the 404 arrives.
			if (flakyHits.incrementAndGet() == 1) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
				}
				reply(ex, 404, "text/html", "no".getBytes());
			} else {
				reply(ex, 200, "text/html; charset=UTF-8", "ok".getBytes());
			}
		});
		server.createContext("/bad", ex -> redirect(ex, 302, base + "/blocked"));
		// A non-HTML type, used by the page type filter check.
		server.createContext("/file", ex -> reply(ex, 200, "application/zip", new byte[] { 1, 2, 3 }));
		server.createContext("/missing", ex -> reply(ex, 404, "text/html", "no".getBytes()));
		server.createContext("/slow", ex -> {
			try {
				// Waits 1500 ms, far beyond the 200 ms limit used against it.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
			reply(ex, 200, "text/html; charset=UTF-8", "late".getBytes());
		});
		server.createContext("/gzip", ex -> {
			String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
			String extra = ex.getRequestHeaders().getFirst("X-Extra");
			byte[] body = ("<p>zipped " + extra + "</p>").getBytes(StandardCharsets.UTF_8);
			// Compresses only when the client asks for gzip, so the expected text shows the
			// connector both sent Accept-Encoding and inflated the reply; X-Extra shows custom
			// headers are sent.
			if (accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
					gz.write(body);
				}
				body = bytes.toByteArray();
				ex.getResponseHeaders().add("Content-Encoding", "gzip");
			}
			reply(ex, 200, "text/html; charset=UTF-8", body);
		});
		server.createContext("/echo", ex -> {
			String body = new String(BufferUtil.makeBuffer(ex.getRequestBody()), StandardCharsets.UTF_8);
			// getRawQuery is null when there is no query, and getFirst is null when there is no
			// Cookie header, hence the "null" parts of the expected texts.
			String text = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body + " "
					+ ex.getRequestHeaders().getFirst("Cookie");
			reply(ex, 200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		// A loopback HTTP proxy: it gets the absolute URL in the request line.
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers with the request URI, which for a proxied request is the absolute URL; seeing it
		// proves the proxy was used, and the target host never needs to exist.
		proxy.createContext("/", ex -> reply(ex, 200, "text/html; charset=UTF-8",
				("proxied " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8)));
		proxy.start();
	}

	@AfterClass
	public static void stop() {
		// stop(0) closes at once without waiting for open exchanges.
		server.stop(0);
		proxy.stop(0);
	}

	private static String read(InputStream in, String charset) throws IOException {
		return new String(BufferUtil.makeBuffer(in), charset);
	}

	@Test
	public void fetchesPageFollowingRedirectsWithCookies() throws Exception {
		GenericConnector c = new GenericConnector();
		// /r1 leads to /r2 and then to /page, and the body read is that final page decoded as
		// UTF-8.
		assertEquals("<html><body>Olá página</body></html>", read(c.connectInputStream(base + "/r1"), "UTF-8"));
		// After redirects, getLastUrlConnect reports the final URL, not the one requested.
		assertEquals(base + "/page", c.getLastUrlConnect());
		// The last redirect cookie is the one from /r2 with its "; Path=/" cut off, while the
		// header fields below keep the final page's full Set-Cookie value.
		assertEquals("step=r2", c.getLastCookieSetRedirect());
		assertEquals(200, c.getResponseCode());
		assertEquals("UTF-8", c.getHeaderFields().getCharSet());
		assertEquals("sid=abc; Path=/", c.getHeaderFields().getCookie());
		// URLUtil.getLastUrl follows the same chain on its own and reaches the same final URL.
		assertEquals(base + "/page", URLUtil.getLastUrl(base + "/r1"));
		// No global trust-all: the JVM's host name check is left in place.
		assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("e.com", null));

		// A cookie without attributes keeps its whole value.
		c = new GenericConnector();
		c.connectInputStream(base + "/bare");
		assertEquals("k=v", c.getLastCookieSetRedirect());
		// With redirects off the raw 302 is seen, so captureCookie reads that response's
		// Set-Cookie directly.
		HttpURLConnection bare = (HttpURLConnection) new URL(base + "/bare").openConnection();
		bare.setInstanceFollowRedirects(false);
		assertEquals("k=v", ConnectionUtil.captureCookie(bare));

		// connect returns a reader; the page is on one line, so readLine yields all of it.
		BufferedReader reader = new GenericConnector().connect(base + "/page");
		assertEquals("<html><body>Olá página</body></html>", new String(reader.readLine().getBytes()));
	}

	@Test
	public void redirectErrors() throws Exception {
		try {
			// A self-redirect must end in RedirectException instead of looping.
			new GenericConnector().connectInputStream(base + "/loop");
			fail();
		} catch (RedirectException e) {
		}
		GenericConnector c = new GenericConnector();
		// A redirect whose target is in the bad list is refused with BadRedirectException before
		// that target is fetched.
		c.setBadUrlInRedirect(Collections.singletonList(base + "/blocked"));
		try {
			c.connectInputStream(base + "/bad");
			fail();
		} catch (BadRedirectException e) {
		}
	}

	@Test
	public void pageTypeFilterCompressionAndProperties() throws Exception {
		GenericConnector c = new GenericConnector();
		// With the filter on, the application/zip page below is refused with FilterTypeException;
		// setConnectCompact makes the request gzip-capable, and entries in getProperties go out as
		// request headers.
		c.setFilterPageType(true);
		c.setConnectCompact(true);
		c.getProperties().put("X-Extra", "yes");
		assertEquals("<p>zipped yes</p>", read(c.connectInputStream(base + "/gzip"), "UTF-8"));
		try {
			c.connectInputStream(base + "/file");
			fail();
		} catch (FilterTypeException e) {
		}
	}

	@Test
	public void headRequestAndCharsetFromMeta() throws Exception {
		GenericConnector c = new GenericConnector();
		// With the body turned off the request is HEAD, so the stream is empty and read gives -1
		// at once.
		c.setDataBody(false);
		assertEquals(-1, c.connectInputStream(base + "/page").read());
		assertEquals("HEAD", c.getHttpURLConnection().getRequestMethod());

		c = new GenericConnector();
		// /meta sends text/html with no charset, so UTF-8 must be found in the page's meta tag.
		String page = read(c.connectInputStream(base + "/meta"), "UTF-8");
		assertEquals("UTF-8", c.getHeaderFields().getCharSet());
		assertTrue(page.contains("ação"));
		// PageDownloader must find the same charset and return the raw bytes undecoded.
		Response r = PageDownloader.downloadPageHTML(base + "/meta");
		assertEquals("UTF-8", r.getCharset().name());
		assertTrue(new String(r.getContent(), r.getCharset()).contains("Olá mundo"));
	}

	@Test
	public void usesProxyFromPool() throws Exception {
		// The proxy is set through a static call, and only connectors with setUsePoolProxy(true)
		// route through it.
		ProxyPool.setPoolProxy(ProxyPool.getSocketAddress("127.0.0.1", proxy.getAddress().getPort()));
		GenericConnector c = new GenericConnector();
		c.setUsePoolProxy(true);
		assertEquals("proxied http://example.invalid/x", read(c.connectInputStream("http://example.invalid/x"), "UTF-8"));
	}

	@Test
	public void postsForm() throws Exception {
		GenericConnector c = new GenericConnector();
		// The echo shows POST, no query, "a=1&b=2" as body and k=v as Cookie, so connect sends its
		// first argument as the body and its last as the cookie.
		assertEquals("POST null a=1&b=2 k=v", read(c.connect("a=1&b=2", base + "/echo", base, "POST", "k=v"), "UTF-8"));
		assertEquals(200, c.getResponseCode());
	}

	@Test
	public void downloadsAsResponse() throws Exception {
		// The cookie and content type come from the page's response headers, with attributes and
		// charset left in.
		Response r = PageDownloader.downloadPageHTML(base + "/page");
		assertEquals("<html><body>Olá página</body></html>", new String(r.getContent(), r.getCharset()));
		assertEquals("sid=abc; Path=/", r.getCookie());
		assertEquals("text/html; charset=UTF-8", r.getContentType());

		// With a cookie argument the Response keeps the cookie sent, and the echo shows it as the
		// Cookie header; the two spaces mark an empty body.
		r = PageDownloader.downloadPageHTML(base + "/echo", "c=1");
		assertEquals("c=1", r.getCookie());
		assertEquals("GET null  c=1", new String(r.getContent(), r.getCharset()));

		// For a GET the data is appended as the query and the Response URL includes it; a
		// lowercase method name is accepted.
		r = PageDownloader.downloadPageHTML("a=1", base + "/echo", null, null, "get");
		assertEquals(base + "/echo?a=1", r.getUrl().toString());
		assertEquals("GET a=1  null", new String(r.getContent(), r.getCharset()));

		// For a POST the same data travels as the body, and with a null cookie no Cookie header is
		// sent.
		r = PageDownloader.downloadPageHTML("a=1", base + "/echo", null, null, "post");
		assertEquals("POST null a=1 null", new String(r.getContent(), r.getCharset()));

		// With no Content-Type the charset falls back to ISO-8859-1.
		r = PageDownloader.downloadPageHTML(base + "/plain");
		assertEquals("ISO-8859-1", r.getCharset().name());
		assertEquals("sem tipo", new String(r.getContent(), r.getCharset()));

		// A local file is read in the charset given, and the Response URL is the file's URI.
		File f = tmp.newFile("p.html");
		Files.write(f.toPath(), "<p>é</p>".getBytes(StandardCharsets.ISO_8859_1));
		r = PageDownloader.downloadPageHTML(f, "ISO-8859-1");
		assertEquals("<p>é</p>", new String(r.getContent(), r.getCharset()));
		assertEquals(f.toURI().toURL(), r.getUrl());

		try {
			// A 404 surfaces as the checked ConnectionException.
			PageDownloader.downloadPageHTML(base + "/missing");
			fail();
		} catch (ConnectionException e) {
		}
	}

	@Test
	public void backgroundDownloadWithTimeout() throws Exception {
		// With a 5000 ms limit the wrapper follows /r1 to the end and reports the final URL.
		WrapperConnection w = new WrapperConnection(base + "/r1", 5000);
		assertEquals("<html><body>Olá página</body></html>", new String(w.getPage(), w.getCharSet()));
		assertEquals(base + "/page", w.getLastUrl());
		try {
			// A 200 ms limit against a 1500 ms reply makes getPage give up with an IOException
			// whose message starts with "Time Out excedido".
			new WrapperConnection(base + "/slow", 200).getPage();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Time Out excedido"));
		}
		// After a timeout the next call waits for the running task, not for a stale result.
		w = new WrapperConnection(base + "/flaky", 300);
		try {
			w.getPage();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Time Out excedido"));
		}
		// After 1500 ms the first request's 404 has arrived; the next getPage must not return it,
		// and /flaky answers its second hit with "ok".
		Thread.sleep(1500);
		assertEquals("ok", new String(w.getPage(), w.getCharSet()));
	}
}
