/*
 * Exercises the project's htmlparser helpers on small pages: each case parses a string, applies
 * one helper and checks counts, node identity or the regenerated HTML. The parse helper registers
 * the project's tag classes on the parser's factory before parsing, so a b tag comes back as
 * CydavikBoldTag. The iterator and stream cases need no parsing and work on hand-built lists and
 * byte arrays.
 */
package com.cydavik.util.html;

import static org.junit.Assert.*;

import com.cydavik.util.dataStructure.CustomIterator;
import com.cydavik.util.html.parser.HTMLMerger;
import com.cydavik.util.html.parser.HtmlParserUtil;
import com.cydavik.util.html.parser.NodeListUtil;
import com.cydavik.util.html.parser.NodeUtil;
import com.cydavik.util.html.parser.ParserUtil;
import com.cydavik.util.html.parser.TagUtil;
import com.cydavik.util.html.parser.customTag.CydavikBoldTag;
import com.cydavik.util.inputstream.CydavikInputStream;
import com.cydavik.util.visitor.TagWithTextExtractor;
import com.cydavik.util.visitor.TextCompress;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.PrototypicalNodeFactory;
import org.htmlparser.Tag;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.ParagraphTag;
import org.htmlparser.util.NodeList;
import org.junit.Test;

public class ParseTreeTest {

	/**
	 * Returns only the first top-level node, so each page is wrapped in one root element.
	 */
	private static Node parse(String html) throws Exception {
		Parser p = Parser.createParser(html, "UTF-8");
		// The returned value is ignored; the call is made for its effect on the factory that this
		// parser uses, which the CydavikBoldTag filter below relies on.
		HtmlParserUtil.getFactory((PrototypicalNodeFactory) p.getNodeFactory());
		return p.parse(null).elementAt(0);
	}

	@Test
	public void factoryTagsAndInternalTags() throws Exception {
		Node div = parse("<div><p>one <b>two</b></p><p>three</p></div>");
		// The search reaches nested children: the b inside the first p is found from the div.
		NodeList bold = TagUtil.getInternalTags(div, new NodeClassFilter(CydavikBoldTag.class));
		assertEquals(1, bold.size());
		assertEquals("two", bold.elementAt(0).toPlainTextString());
		assertEquals(2, TagUtil.getInternalTags(div, new NodeClassFilter(ParagraphTag.class)).size());
		// With no filter given, nothing is returned here even though the div holds tags.
		assertEquals(0, TagUtil.getInternalTags(div).size());
	}

	@Test
	public void nodeNavigation() throws Exception {
		Node div = parse("<div><p>a</p><i>b</i><p>c</p></div>");
		Node first = div.getChildren().elementAt(0);
		Node middle = div.getChildren().elementAt(1);
		// getProximoIrmao of the first child is the middle one, getAnteriorIrmao leads back, and
		// the first child has no previous one.
		assertSame(middle, NodeUtil.getProximoIrmao(first));
		assertSame(first, NodeUtil.getAnteriorIrmao(middle));
		assertNull(NodeUtil.getAnteriorIrmao(first));
		// The div is the parsed root, so its last child has nothing after it and getProximo gives
		// null.
		assertNull(NodeUtil.getProximo(div.getChildren().elementAt(2)));
		// Counting from the div at 0, the p is at 1 and its text at 2. getRoot climbs from that
		// text back to the div.
		assertEquals(2, NodeUtil.getNivel(first.getFirstChild()));
		assertSame(div, NodeUtil.getRoot(first.getFirstChild()));
		// Only the three text nodes a, b and c count as leaves.
		assertEquals(3, NodeUtil.getAllLeaf(div).size());
	}

	@Test
	public void removeStructureNullKeepsFormattingTags() throws Exception {
		Node html = parse("<html><body><div><p>one</p><p><b></b><BR><span></span></p><p>two <i>it</i></p></div></body></html>");
		// The empty span is removed, but the empty b and the BR stay, and toHtml keeps the
		// original tag case.
		NodeUtil.removeStrutureNull(html);
		assertEquals("<html><body><div><p>one</p><p><b></b><BR></p><p>two <i>it</i></p></div></body></html>", html.toHtml());
	}

	@Test
	public void nodeListIterator() {
		NodeList list = new NodeList();
		for (String s : new String[] { "a", "b", "c", "d", "e" }) {
			list.add(new TextNode(s));
		}
		// The iterator works on the list itself, so remove() deletes the last returned node from
		// list.
		CustomIterator<TextNode> it = NodeListUtil.createIteratorFrom(list, TextNode.class);
		assertEquals("a", it.next().getText());
		it.remove();
		assertEquals(4, list.size());
		assertEquals("b", it.next().getText());
		// After b, next(2) returns c but moves the cursor two places, so d is skipped: remove then
		// deletes c and the next call gives e.
		assertEquals("c", it.next(2).getText());
		it.remove();
		// The regex adds a space after every character but the last, so the remaining list reads
		// "b d e".
		assertEquals("b d e", list.asString().replaceAll("(.)(?!$)", "$1 "));
		assertEquals("e", it.next().getText());
		assertFalse(it.hasNext());
	}

	@Test
	public void mergesBodies() throws Exception {
		// The first page's head and body attribute are kept, and the second body's children are
		// appended after its own, each set off by a newline.
		Node merged = HTMLMerger.merge(parse("<html><head><title>t</title></head><body class='x'><p>first</p></body></html>"),
				parse("<html><body><p>second</p></body></html>"));
		assertEquals("<html><head><title>t</title></head><body class='x'>\n<p>first</p>\n<p>second</p>\n</body></html>", merged.toHtml());
	}

	@Test
	public void linksTextsAndFormsFromBytes() throws Exception {
		byte[] page = ("<p>Hi <a href='http://e.com/a'>A</a><a href='javascript:void(0)'>J</a></p>"
				+ "<form action='/s'><input name='q'></form>").getBytes("UTF-8");
		// The javascript: href is left out, while its anchor text J still counts among the texts
		// below.
		assertEquals(Arrays.asList("http://e.com/a"), ParserUtil.getLinks(page, "UTF-8"));
		// One entry per text node in page order, keeping the trailing space of "Hi ".
		assertEquals(Arrays.asList("Hi ", "A", "J"), ParserUtil.getTexts(page, "UTF-8"));
		// The full text joins those pieces with no separator.
		assertEquals("Hi AJ", ParserUtil.getFullText(page, "UTF-8"));
		assertEquals("/s", ParserUtil.getForms(page, "UTF-8").get(0).getAttribute("action"));
	}

	@Test
	public void pairsTagsWithNearbyText() throws Exception {
		Parser p = Parser.createParser("<div><a href='x.PDF'>Report</a> <img src='i.png'> caption&nbsp; text <p>far</p></div>", "UTF-8");
		TagWithTextExtractor v = new TagWithTextExtractor();
		// A string element matches link targets by extension regardless of case, so x.PDF is
		// paired here.
		v.addElement(".pdf");
		// A class element matches tags of that type, here the img.
		v.addElement(ImageTag.class);
		p.visitAllNodesWith(v);
		List<String> result = new ArrayList<String>();
		for (Map.Entry<Tag, String> e : v.getResultProcess().entrySet()) {
			result.add(e.getKey().getTagName() + "=" + e.getValue());
		}
		// The link is paired with its own text and the image with the text after it, with &nbsp;
		// turned into a space and spaces collapsed. The text in the later p is not used.
		assertEquals(Arrays.asList("A=Report", "IMG=caption text"), result);
		// Leading and trailing &nbsp; and whitespace are trimmed and " \n " collapses to one
		// space, but the inner &nbsp; stays.
		assertEquals("a b&nbsp;c", TextCompress.getTextoEnxuto(new TextNode("&nbsp;a \n b&nbsp;c&nbsp;")));
	}

	@Test
	public void breakReadEndsTheStream() throws Exception {
		// After breakRead the stream reports end of input although "bc" is unread, and
		// isBreakReadInpuStream shows that the stream was stopped.
		CydavikInputStream in = new CydavikInputStream(new ByteArrayInputStream("abc".getBytes()));
		assertEquals('a', in.read());
		in.breakRead();
		assertEquals(-1, in.read());
		assertTrue(in.isBreakReadInpuStream());
	}
}
