/*
 * Checks the stateless web helpers: URL parsing and normalising, slugs and encoding, fingerprints,
 * sponsored-link detection, MIME lookup, request parameter parsing, AJAX script output and
 * pagination windows. Servlet request and response objects are java.lang.reflect.Proxy instances
 * backed by a map and a StringWriter, so no container is needed.
 */
package com.cydavik.util.conn;

import static org.junit.Assert.*;

import com.cydavik.util.SponsorLinkDetector;
import com.cydavik.util.URLUtil;
import com.cydavik.util.bean.Link;
import com.cydavik.util.hash.FingerPrint;
import com.cydavik.util.hash.HashUtil;
import com.cydavik.util.mime.MimeType;
import com.cydavik.util.servlet.AjaxResponseHelper;
import com.cydavik.util.servlet.RequestHelper;
import com.cydavik.util.web.paginator.PaginadorBean;
import com.cydavik.util.web.paginator.PaginadorHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class WebHelpersTest {

	@Test
	public void urlParts() throws Exception {
		// The two-label suffix .com.br stays in the domain, and the nucleo is the single label
		// just before it.
		String u = "http://www.news.example.com.br/politica/a.html?x=1&y";
		assertEquals("www.news.example.com.br", URLUtil.getHost(u));
		assertEquals("example.com.br", URLUtil.getDomain(u));
		assertEquals("example", URLUtil.getUrlNucleo(u));
		assertEquals("http://", URLUtil.getProtocol(u));
		assertEquals("http://", URLUtil.getProtocol("www.e.com"));
		assertEquals("/politica/a.html", URLUtil.getPath(u));
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("x", "1");
		// A parameter with no "=" maps to an empty string, not null.
		params.put("y", "");
		assertEquals(params, URLUtil.getParams(u));
		assertEquals("https://www.x.com", URLUtil.getFullHost("https://x.com/a"));
		assertEquals("http://www.x.com", URLUtil.getFullHost("x.com/a"));
	}

	@Test
	public void absoluteUrlsAndLinkFilter() throws Exception {
		assertEquals("http://e.com/a/d.html", URLUtil.toAbsoluteURL("http://e.com/a/b/c.html", "../d.html"));
		// A relative path that starts with the base's last segment "noticias" is not doubled into
		// /noticias/noticias/.
		assertEquals("http://e.com/noticias/id/9", URLUtil.toAbsoluteURL("http://e.com/noticias/", "noticias/id/9"));
		assertTrue(URLUtil.isValidURL("http://e.com/news/story"));
		// Paths that end in a bare number, and URLs with a query, count as invalid.
		assertFalse(URLUtil.isValidURL("http://e.com/news/2"));
		assertFalse(URLUtil.isValidURL("http://e.com/search?q=x"));
		// The two news links are normalised (scheme, www, no trailing slash) into one entry, and
		// the help link is dropped.
		assertEquals(Collections.singletonList("http://www.e.com/news"),
				URLUtil.filterLinks(Arrays.asList("e.com/news", "http://e.com/help", "http://www.e.com/news/")));
		// Links with the same URL but different text are equal and share a hash.
		assertEquals(1, new HashSet<Link>(Arrays.asList(new Link("http://e.com/a", "a"), new Link("http://e.com/a", "b"))).size());
	}

	@Test
	public void slugsEncodingAndFingerprints() {
		// Entities are decoded, accents removed, punctuation dropped and spaces turned into
		// hyphens, so "v2.0" becomes "v20".
		assertEquals("acao-reacao-v20", URLUtil.stringToURL("Ação &amp; Reação v2.0"));
		// Tags are stripped as well, and the second argument replaces the hyphen as separator.
		assertEquals("cafe_bar", URLUtil.stringToURL("Caf&eacute; <b>bar</b>", "_"));
		assertEquals("a+b%26c", URLUtil.encoderUrl("a b&c"));
		// With a charset, the scheme, slashes and the ? and = signs stay, and only the non-ASCII
		// letter and the space are encoded.
		assertEquals("http://e.com/%C3%A1?q=a+b", URLUtil.encoderUrl("http://e.com/á?q=a b", "UTF-8"));
		assertEquals(Arrays.asList(new FingerPrint(HashUtil.hash("http://a"), 8), new FingerPrint(HashUtil.hash("b"), 1)),
				URLUtil.toFingerPrintList(Arrays.asList("http://a", "b")));
		assertNotEquals(new FingerPrint(HashUtil.hash("http://a"), 8), new FingerPrint(HashUtil.hash("http://b"), 8));
	}

	@Test
	public void sponsoredLinks() {
		// The sponsored check needs a known ad host; an sa parameter on another host is not
		// enough.
		assertTrue(SponsorLinkDetector.isSponsoredLink("http://pagead2.googlesyndication.com/aclk?sa=l&ai=B"));
		assertTrue(SponsorLinkDetector.isSponsoredLink("http://rc.r.msn.com/?ld=x"));
		assertFalse(SponsorLinkDetector.isSponsoredLink("http://e.com/?sa=1"));
	}

	@Test
	public void mediaTypesAndExtensions() {
		// Matching ignores case and the charset parameter; an unknown type gives an empty string.
		assertEquals("html", MimeType.getExtFromType("Text/HTML; charset=UTF-8"));
		assertEquals("jpg", MimeType.getExtFromType("image/jpeg"));
		assertEquals("", MimeType.getExtFromType("application/x-unknown"));
		// Takes a file name or a bare extension; unknown and null both give null.
		assertEquals("application/pdf", MimeType.getMimeFromExtensionType("report.pdf"));
		assertEquals("image/jpeg", MimeType.getMimeFromExtensionType("jpeg"));
		assertNull(MimeType.getMimeFromExtensionType("x.unknown"));
		assertNull(MimeType.getMimeFromExtensionType(null));
	}

	@Test
	public void requestParametersAndAjaxReply() throws Exception {
		final Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("n", "42");
		values.put("on", "TRUE");
		values.put("one", "2");
		values.put("d", "31/12/2009");
		values.put("empty", "");
		values.put("q", "a b&c");
		// The proxy answers getParameter from the map and every other call with the keys in
		// insertion order, which fixes the order of the concatenated string.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, args) -> m.getName().equals("getParameter")
						? values.get(args[0]) : Collections.enumeration(values.keySet()));
		RequestHelper h = new RequestHelper(request);
		assertEquals(Integer.valueOf(42), h.getParameterInt("n"));
		assertNull(h.getParameterInt("empty"));
		assertTrue(h.getParameterBoolean("on"));
		// Both "TRUE" and the numeric "2" read as true, while a date string throws a
		// RuntimeException.
		assertTrue(h.getParameterBoolean("one"));
		assertNull(h.getParameterBoolean("missing"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("31/12/2009"), h.getParameterDate("d", "dd/MM/yyyy"));
		// With true as the second argument, a missing parameter gives "" instead of null.
		assertEquals("", h.getParameter("missing", true));
		// Each value is URL-encoded and empty values keep "name=".
		assertEquals("n=42&on=TRUE&one=2&d=31%2F12%2F2009&empty=&q=a+b%26c", h.getParametrosConcatenados());
		try {
			h.getParameterBoolean("d");
			fail();
		} catch (RuntimeException e) {
		}

		final StringWriter out = new StringWriter();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletResponse.class }, (p, m, args) -> new PrintWriter(out));
		AjaxResponseHelper ajax = new AjaxResponseHelper(response);
		// Strings are single-quoted with the apostrophe escaped, numbers and null are written
		// bare, and each call ends with ";".
		ajax.addFunctionCall("show", "it's", 2, null);
		ajax.addFunctionCall("done");
		assertEquals("show('it\\'s', 2, null);done();", out.toString());
	}

	@Test
	public void paginationWindow() {
		// 195 items at 10 per page give 20 pages; page 12 shows links 8 to 17, four pages before
		// it and five after.
		PaginadorHelper helper = new PaginadorHelper(10, 195, 10);
		PaginadorBean bean = helper.calculate(12);
		assertEquals(8, bean.inicio);
		assertEquals(17, bean.fim);
		assertTrue(bean.incluirLinkPularParaPrimeira && bean.incluirLinkAnterior && bean.incluirLinkProxima);
		// On the last page the window stops at 20 and starts four pages back at 16, not at 11.
		bean = helper.calculate(20);
		assertEquals(16, bean.inicio);
		assertEquals(20, bean.fim);
		assertFalse(bean.incluirLinkProxima);
		// 25 items make 3 pages, so page 1 shows 1 to 3 with no links backwards.
		bean = new PaginadorHelper(10, 25, 10).calculate(1);
		assertEquals(1, bean.inicio);
		assertEquals(3, bean.fim);
		assertFalse(bean.incluirLinkAnterior || bean.incluirLinkPularParaPrimeira);
	}
}
