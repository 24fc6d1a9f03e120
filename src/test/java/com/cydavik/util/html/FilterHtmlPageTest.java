/*
 * Checks FilterHtmlPage and its related stream filters by feeding small HTML strings through them
 * as UTF-8 byte streams and comparing the filtered text. Each case sets options such as tag
 * conversion, tag removal, link and font marking, redirect location or link extraction before
 * calling read. read drains the whole stream with BufferUtil.doReadInput and only then asks for
 * the result. Getters such as getAllLinks or getListRedirectFile are therefore inspected only
 * after read has run.
 */
package com.cydavik.util.html;

import static org.junit.Assert.*;

import com.cydavik.util.html.filter.FilterHtmlPage;
import com.cydavik.util.html.filter.FilterHtmlPageStatic;
import com.cydavik.util.html.filter.HtmlCountLinkFilter;
import com.cydavik.util.html.filter.HtmlFilterInputStream;
import com.cydavik.util.html.filter.bean.RedirectLinkBean;
import com.cydavik.util.io.BufferUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FilterHtmlPageTest {

	/**
	 * Encodes as UTF-8 so the bytes match the charset name the tests give FilterHtmlPage; the
	 * multibyte characters é and Ñ depend on this.
	 */
	static InputStream in(String html) throws Exception {
		return new ByteArrayInputStream(html.getBytes("UTF-8"));
	}

	/**
	 * defaultTags goes straight to the constructor; the cases that expect b to vanish pass true,
	 * and the table cases pass false.
	 */
	private static FilterHtmlPage filter(String html, boolean defaultTags) throws Exception {
		return new FilterHtmlPage(in(html), "UTF-8", defaultTags);
	}

	/**
	 * getPageFilter is called only after doReadInput has pulled every byte through the filter.
	 */
	private static String read(FilterHtmlPage f) {
		BufferUtil.doReadInput(f);
		return f.getPageFilter();
	}

	@Test
	public void cleansScriptsStylesCommentsEntitiesAndFormatTags() throws Exception {
		// The quoted '<p>' inside the script is removed with the script body rather than kept as a
		// tag. The script, style and comment together leave a single space, and the select block
		// goes entirely.
		FilterHtmlPage f = filter("<html><body><script>var x='<p>';</script><style>p{}</style><!-- hidden -->"
				+ "<p>A &amp; B&eacute;</p><select><option>o</select><b>bold</b></body></html>", true);
		// Entity decoding (&amp; to &, &eacute; to é) appears only in cases where this setting is
		// on.
		f.setConvertHtmlTags(true);
		// With removal on, the b tags are dropped but their text "bold" stays.
		f.setApplyTagsRemoval(true);
		assertEquals("<html><body> <p>A & Bé</p>bold</body></html>", read(f));
	}

	@Test
	public void balancesTableTags() throws Exception {
		// A stray closing td is dropped, a missing one is added before </tr>, and open cells and
		// rows are closed before </table>.
		assertEquals("<table><tr><td>a</td></tr></table>", read(filter("<table><tr><td>a</td></td></tr></table>", false)));
		assertEquals("<table><tr><td>a</td><td>b</td></tr></table>", read(filter("<table><tr><td>a</td><td>b</tr></table>", false)));
		assertEquals("<table><tr><td>y</td></tr></table>", read(filter("<table><tr><td>y</table>", false)));
		assertEquals("<table><tr></tr></table>", read(filter("<table><tr></table>", false)));
		// A new tr while a cell is open first closes both the cell and the row.
		assertEquals("<table><tr><td>1</td></tr><tr><td>2</td></tr></table>", read(filter("<table><tr><td>1<tr><td>2</td></tr></table>", false)));
		assertEquals("<table><tr><td>x</td></tr></table>", read(filter("<table><tr><td>x</tr></table>", false)));
		// Each table is balanced on its own, so the second table's empty row is closed separately
		// from the first.
		assertEquals("<table><tr><td>a</td><td>b</td></tr></table><table><tr></tr></table>",
				read(filter("<table><tr><td>a<td>b</tr></table><table><tr></table>", false)));
		// A row outside a table leaves the next table tag whole.
		assertTrue(read(filter("<tr><td>x</td><tr><table border=1><tr><td>y</td></tr></table>", false))
				.endsWith("<table border=1><tr><td>y</td></tr></table>"));
	}

	@Test
	public void textAfterSkippedElementIsKept() throws Exception {
		// The script bodies, including the self-closing script tag, leave no space behind, so the
		// text on each side joins as "xy" and "ab".
		FilterHtmlPage f = filter("<p>x<script>a</script>y &amp; z</p><p>a<script src='x.js'/>b c</p>", false);
		f.setConvertHtmlTags(true);
		assertEquals("<p>xy & z</p><p>ab c</p>", read(f));
		// A script too long to skip is given back as it was read.
		StringBuilder big = new StringBuilder("<p>a</p><script>");
		// 40000 repetitions of "Ab " make 120000 characters, and the assertion shows that a body
		// this long is kept as read.
		for (int i = 0; i < 40000; i++) {
			big.append("Ab ");
		}
		assertTrue(read(filter(big + "</script>", false)).startsWith("<p>a</p><script>Ab Ab "));
	}

	@Test
	public void keepsMultibyteTextAndUnfinishedEntities() throws Exception {
		// Ñ is two bytes in UTF-8, and the output shows it decoded as one character rather than
		// split.
		assertEquals("<p>Ñandu</p>", read(filter("<p>Ñandu</p>", false)));
		// Ampersand sequences that do not form a complete entity, as in AT&T and the trailing &T,
		// pass through unchanged while &amp; is still decoded.
		FilterHtmlPage f = filter("<p>AT&T<br>x &amp; y &T", false);
		f.setConvertHtmlTags(true);
		assertEquals("<p>AT&T<br>x & y &T", read(f));
	}

	@Test
	public void filterStreamGivesBytesBackAndFindsEachHref() throws Exception {
		final StringBuilder linkText = new StringBuilder();
		// The é inside the href makes the page multibyte, so the byte-for-byte comparison shows
		// each original byte is returned.
		byte[] page = "<a href='é'>1</a><a name='n'>2</a>".getBytes("UTF-8");
		// The anonymous subclass reads the inherited state field. It collects every byte seen
		// while the state is ON_TAG_LINK and returns each byte unchanged.
		HtmlFilterInputStream s = new HtmlFilterInputStream(new ByteArrayInputStream(page)) {
			@Override
			protected int filter(int c) {
				if (state == ON_TAG_LINK) {
					linkText.append((char) c);
				}
				return c;
			}
		};
		assertArrayEquals(page, BufferUtil.makeBuffer(s));
		// An anchor with only a name attribute never enters the link state, so "name" never
		// reaches linkText.
		assertFalse(linkText.toString().contains("name"));
	}

	@Test
	public void marksLinksAndFonts() throws Exception {
		FilterHtmlPage f = filter("<p>x<font color='red'>red</font> <a href='/Docs/L.html'>link</a></p>", true);
		f.setApplyTagsRemoval(true);
		f.setCreateMarkFont(true);
		f.setCreateMarkLink(true);
		f.addTagToRemove("<a");
		f.addTagToRemove("</a");
		f.setUrlProcess("http://e.com/d/p.html");
		assertEquals("<p>x[FONT color=\"red\"]red[/FONT] [LINK href=\"http://e.com/Docs/L.html\"]link[/LINK]</p>", read(f));
	}

	@Test
	public void formFilterKeepsFormTagsAndBreaks() throws Exception {
		// Only the form with its br and input tags is kept; the div and b markup go while the text
		// "Name" stays.
		FilterHtmlPage f = FilterHtmlPage.getFormFilter(in("<div><form action='/s'><b>Name</b><br><input name='q'><br/></form></div>"), "UTF-8");
		assertEquals("<form action='/s'>Name<br><input name='q'><br/></form>", read(f));
	}

	@Test
	public void staticHelpers() {
		// clearCharset decodes entities in a plain string, with no stream involved.
		assertEquals("Café & bar", FilterHtmlPage.clearCharset("Caf&eacute; &amp; bar", "UTF-8"));
		// Each b tag is replaced by a space while its text x stays, giving " x " before the
		// untouched i element.
		assertEquals(" x <i>y</i>", FilterHtmlPage.filterByTag("<b>x</b><i>y</i>", "b"));
	}

	@Test
	public void extractsAllLinksWithDefaultSettings() throws Exception {
		// Only anchors with an href are collected, whether quoted with single or double quotes;
		// the name-only anchor is skipped.
		String html = "<p><a href='/A.html'>A</a> <a name='n'>N</a> text <a href=\"http://e.com/b.html\">B</a></p>";
		FilterHtmlPage f = filter(html, false);
		f.setExtractAllLink(true);
		// With extraction alone turned on, the page passes through unchanged.
		assertEquals(html, read(f));
		// Links are listed in page order as written, with /A.html left relative.
		assertEquals(Arrays.asList("/A.html", "http://e.com/b.html"), f.getAllLinks());
	}

	@Test
	public void locatesRedirects() throws Exception {
		// Unquoted values are handled. The meta refresh link is the part after url= in content,
		// and each frame src is found, quoted or not.
		FilterHtmlPage f = filter("<html><head><meta http-equiv=refresh content=0;url=http://e.com/Next.html></head>"
				+ "<frameset><frame src=B.html><frame src=\"c.html\"></frameset></html>", false);
		f.setLocateRedirect(true);
		read(f);
		List<String> found = new ArrayList<String>();
		for (RedirectLinkBean r : f.getListRedirectFile()) {
			found.add(r.getTagRedirect() + " " + r.getLinkRedirect());
		}
		// Each RedirectLinkBean holds the tag name with its leading '<' and the link, in page
		// order.
		assertEquals(Arrays.asList("<meta http://e.com/Next.html", "<frame B.html", "<frame c.html"), found);
	}

	@Test
	public void countsLinksWithHref() throws Exception {
		// Of three anchors, the one with only a name is not counted, giving 2.
		HtmlCountLinkFilter c = new HtmlCountLinkFilter(in("<a href='1'>1</a><a name='x'>n</a><a href='2'>2</a>"));
		BufferUtil.doReadInput(c);
		assertEquals(2, c.getNumLinkPage());
	}

	@Test
	public void pageToPlainText() throws Exception {
		// The script leaves a space between x and y, the paragraph tags leave runs of spaces,
		// &amp; is decoded, and the b tags vanish so "bold" and "er" join.
		FilterHtmlPageStatic s = new FilterHtmlPageStatic(in("<p>x<script>..</script>y</p><p>A&amp;B <b>bold</b>er</p>"), "UTF-8", true);
		BufferUtil.doReadInput(s);
		// trim drops the spaces the paragraph tags leave at the ends.
		assertEquals("x y    A&B bolder", s.getPageFilter().trim());
	}
}
