/*
 * Runs the HTML Extractor on small pages and checks what it keeps. The extract helper builds an
 * Extractor with relevance-phrase detection, parses the page and asserts it is valid. The tests
 * then read the title and heading phrases, the PDF link, textPage and the marked-up code filter.
 * Fingerprints passed at construction make matching text blocks drop out.
 */
package com.cydavik.util.html;

import static org.junit.Assert.*;

import com.cydavik.util.hash.FingerPrint;
import com.cydavik.util.hash.HashUtil;
import com.cydavik.util.html.filter.Extractor;
import com.cydavik.util.html.filter.bean.CustomNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.junit.Test;

public class ExtractorTest {

	/**
	 * Holds an h1, an h2, bold text, a link to a PDF and a footer, with no html or head.
	 */
	private static final String BODY = "<body><h1>Big News</h1><h2>Sub Line</h2>"
			+ "<div><p>First paragraph of the main story with <b>bold words</b> and plenty of text to count.</p>"
			+ "<p>Second paragraph, also long enough to be the main content of this page.</p>"
			+ "<p><a href='/files/report.pdf'>the report</a></p><p>Copyright footer</p></div></body>";

	private Extractor extract(String page, List<FingerPrint> statics) {
		Extractor ex = new Extractor(false, statics);
		ex.setDetectRelevancePhrase(true);
		// detectExtractor parses the page and sets validPage; the root must be non-null for the
		// getters to be read.
		CustomNode root = ex.detectExtractor(page, "UTF-8");
		assertNotNull(root);
		assertTrue(ex.validPage);
		return ex;
	}

	@Test
	public void extractsMainTextWithRelevancePhrases() {
		Extractor ex = extract("<html><head><title>Page Title</title></head>" + BODY + "</html>", null);
		// The title and the h1 are A-phrases and the h2 is a B-phrase.
		assertEquals(Arrays.asList("Page Title", "Big News"), ex.getPhraseRelevanceA());
		assertEquals(Collections.singletonList("Sub Line"), ex.getPhraseRelevanceB());
		assertEquals("/files/report.pdf", ex.getLinkPDF());
		// textPage holds the bold text in upper case, while the code filter keeps its case and
		// wraps it in the GOSHMESC and GOSHMEEC markers.
		assertTrue(ex.textPage.toString().contains("BOLD WORDS"));
		String code = ex.getCodeFilter().toString();
		assertTrue(code, code.startsWith("First paragraph of the main story with  GOSHMESC GOSHMENORM2 bold words GOSHMEEC"));
		assertTrue(code, code.contains("GOSHMESA GOSHMENORM2 Page Title GOSHMENORM2 Big News"));
	}

	@Test
	public void customNodeIsATreeNode() {
		CustomNode root = new Extractor(false, null).detectExtractor("<html><body><p>a</p><p>b</p></body></html>", "UTF-8");
		// children() yields the same count as getChildCount, and each child's parent points back
		// to the root.
		List<TreeNode> children = Collections.list(root.children());
		assertEquals(root.getChildCount(), children.size());
		assertSame(root, children.get(0).getParent());
		CustomNode html = new CustomNode("<p>x</p>");
		assertFalse(html.hasChildren());
		// A CustomNode built from markup has no children, and toString ends with "| " followed by
		// that markup.
		assertTrue(html.toString().endsWith("| <p>x</p>"));
	}

	@Test
	public void bodyOnlyPageGetsRelevanceMarkers() {
		Extractor ex = extract(BODY, null);
		assertEquals(Collections.singletonList("Big News"), ex.getPhraseRelevanceA());
		assertTrue(ex.getCodeFilter().toString().contains("GOSHMESC GOSHMENORM2 bold words GOSHMEEC"));
	}

	@Test
	public void staticTextIsLeftOut() {
		List<FingerPrint> statics = new ArrayList<FingerPrint>();
		String page = "<html><body><div><p>Menu entry</p><p>Story text</p></div></body></html>";
		assertTrue(extract(page, statics).getCodeFilter().toString().contains("Menu entry"));
		// The fingerprint is the text's hash plus its length (10), so the matching paragraph is
		// left out of the next extraction.
		statics.add(new FingerPrint(HashUtil.hash("Menu entry"), "Menu entry".length()));
		String code = extract(page, statics).getCodeFilter().toString();
		assertFalse(code, code.contains("Menu entry"));
		assertTrue(code, code.contains("Story text"));
	}

	@Test
	public void keywordTextKeepsItsSpace() {
		Extractor ex = new Extractor(false, null);
		ex.setDetectRelevancePhrase(true);
		ex.setKeywordSearch("words");
		ex.detectExtractor("<html><body><div><p>Some text <b>words</b>and more text.</p><p>Other paragraph of text.</p></div></body></html>", "UTF-8");
		// With a keyword search, no markers are written and a space is added after "words" where
		// the HTML had none.
		assertEquals("Some text words and more text. ", ex.getCodeFilter().toString());
	}

	@Test
	public void pageWithoutHtmlOrBodyIsInvalid() {
		Extractor ex = new Extractor(false, null);
		// Without html or body tags, detectExtractor returns null and marks the page invalid.
		assertNull(ex.detectExtractor("<p>just a fragment</p>", "UTF-8"));
		assertFalse(ex.validPage);
	}
}
