/*
 * Finds the part of an HTML page that holds most of its text and writes that text into
 * codeFilterHtml, optionally wrapped in GOSHME relevance markers. detectExtractor parses the page
 * and mirrors the largest html or body element as a CustomNode tree (createTree). It then totals
 * text sizes and page shares (tagSizes), flags ad and results leaves (tagAds), and lets
 * locateTemplate choose the nodes whose children detectCode writes out. createTree fills the
 * relevance phrase lists by enclosing tag, detectCode removes the phrases it writes inline, and
 * getCodeFilter appends what is left. All of this is instance state that detectExtractor never
 * resets, so the setters must run before detectExtractor and getCodeFilter after it.
 */
package com.cydavik.util.html.filter;

import com.cydavik.util.hash.FingerPrint;
import com.cydavik.util.hash.HashUtil;
import com.cydavik.util.html.filter.bean.CustomNode;
import com.cydavik.util.html.filter.bean.ExtractorBean;
import com.cydavik.util.html.parser.HtmlParserUtil;
import com.cydavik.util.html.parser.customTag.CydavikBoldTag;
import com.cydavik.util.html.parser.customTag.CydavikHeader1Tag;
import com.cydavik.util.html.parser.customTag.CydavikHeader2Tag;
import com.cydavik.util.html.parser.customTag.CydavikHeader3Tag;
import com.cydavik.util.html.parser.customTag.CydavikItalicTag;
import com.cydavik.util.html.parser.customTag.CydavikStrongTag;
import com.cydavik.util.html.parser.customTag.CydavikTitleTag;
import com.cydavik.util.html.parser.customTag.CydavikUnderLineTag;
import com.cydavik.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.PrototypicalNodeFactory;
import org.htmlparser.Tag;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.Bullet;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.MetaTag;
import org.htmlparser.util.NodeList;

/**
 * Extracts the main text block of an HTML page by each node's share of the text, skipping ad
 * sections, and writes the text with CYDAVIK relevance markers into codeFilterHtml.
 */
public class Extractor {

	/**
	 * Receives "start;end" source positions of each chosen node that has no children, in
	 * detectExtractor.
	 */
	private final List<String> listOfPoint = new ArrayList<String>();

	/**
	 * HTML of every child node kept by detectExtractor, appended in tree order and never cleared.
	 */
	public StringBuilder textPage = new StringBuilder();

	/**
	 * Sum of the trimmed lengths of every non-empty text leaf not matched as static; tagSizes
	 * divides by it to get each node's share of the page.
	 */
	private double totalSizeText = 0;

	private boolean indexAltImage = true;

	/**
	 * Set to true at the start of detectExtractor, and to false when neither an html nor a body
	 * element is found or when an exception escapes the extraction.
	 */
	public boolean validPage = true;

	/**
	 * detectCode and getCodeFilter only append to this buffer, so it grows across every page
	 * processed by the same instance.
	 */
	private final StringBuilder codeFilterHtml = new StringBuilder();

	/**
	 * Lowercase substrings searched for in a parent's class attribute by contains. A match sends
	 * text to list A, but only after keywordsSubHead has failed, because "subtitle" also contains
	 * "title".
	 */
	private static final String[] keywordsHead = { "headline", "headtitle", "title", "articlehead", "header_1" };

	private static final String[] keywordsSubHead = { "subhead", "subtitle", "header_2" };

	/**
	 * Word sequences that mark an ad section. The constructor compiles them into adPattern so the
	 * words may differ in case and be separated by whitespace or &nbsp;.
	 */
	private static final String[][] adMark = { { "sponsored", "links" }, { "link", "patrocinado" },
			{ "featured", "services" }, { "sponsored", "results" }, { "sponsored", "listings" },
			{ "sponsor", "results" }, { "sponsored", "matches" } };

	private Pattern adPattern;

	private Pattern resultPattern;

	/**
	 * First link whose anchor text contains "pdf" or whose URL contains ".pdf", both
	 * case-insensitive; createTree stops looking once it is set.
	 */
	private String linkPDF = null;

	/**
	 * Static, so every instance shares it, and each constructor call overwrites it with its debug
	 * argument.
	 */
	public static boolean debugRelevance = false;

	public static boolean debugExtractor = false;

	/**
	 * Starts at -1, and detectCode adds the piece count of each plain body text, so after
	 * extraction it is one less than that total. It stays -1 unless relevance detection wrote
	 * plain text.
	 */
	private int numTermBody = -1;

	public int getNumTermBody() {
		return numTermBody;
	}

	public String getLinkPDF() {
		return linkPDF;
	}

	/**
	 * Define se o algoritmo ira detectar palavras de relevancia de acordo com a
	 * tag HTML
	 */
	private boolean detectRelevancePhrase = false;

	public void setDetectRelevancePhrase(boolean detectRelevancePhrase) {
		this.detectRelevancePhrase = detectRelevancePhrase;
	}

	/**
	 * The URL with the target's pieces removed and '/' and '.' turned into '_';
	 * verifyOnMetaAndOnUrl looks for body terms inside it.
	 */
	private String urlToAnalyser = "";

	/**
	 * Distinct body terms found in urlToAnalyser. Its size is the GOSHMENORM value of the URL
	 * block, and getCodeFilter clears it.
	 */
	private HashSet<String> termInUrl = new HashSet<String>();

	public void setUrlToAnalyser(String lastUrl, String target) {

		String[] urlTarget = target.split("(\\.|/| )");

		for (int i = 0; i < urlTarget.length; i++) {
			lastUrl = lastUrl.replace(urlTarget[i].trim(), "");
		}

		lastUrl = lastUrl.replaceAll("/", "_").replaceAll("\\.", "_");

		urlToAnalyser = lastUrl;

	}

	/**
	 * Splits on each single '.', '/' or space, so adjacent separators leave empty pieces that
	 * still count: "a  b" gives three pieces, while String.split drops trailing empties. The
	 * length of the result is the GOSHMENORM count used everywhere.
	 */
	public String[] getSplitText(String text) {
		if (text == null || text.isEmpty()) {
			return new String[0];
		}
		String[] textSplit = text.split("(\\.|/| )");
		return textSplit;
	}

	public void setIndexAltImage(boolean indexAltImage) {
		this.indexAltImage = indexAltImage;
	}

	/**
	 * Cole&ccedil;&otilde;es com as palavras de acordo com o tipo de relevancia
	 */
	private final List<String> phraseRelevanceA = new ArrayList<String>();
	private final List<String> phraseRelevanceB = new ArrayList<String>();
	private final List<String> phraseRelevanceC = new ArrayList<String>();
	private final List<String> phraseRelevanceD = new ArrayList<String>();
	private final List<String> phraseRelevanceE = new ArrayList<String>();
	/**
	 * Body terms found in the URL, with repeats kept, unlike termInUrl.
	 */
	private final List<String> phraseRelevanceURL = new ArrayList<String>();
	private final List<String> phraseRelevanceMeta = new ArrayList<String>();
	/**
	 * Every piece of abstract, description and keywords meta content, whether or not that content
	 * is static.
	 */
	private Set<String> metaTags = new HashSet<String>();
	/**
	 * Meta terms that also occur in counted body text.
	 */
	private Set<String> bodyOnMetaTags = new HashSet<String>();

	/**
	 * Start positions of the text nodes added to each list, kept in parallel; detectCode uses them
	 * to find phrases it writes inline. Positions of alt text in list C belong to image tags, and
	 * detectCode never matches them because it only handles text nodes.
	 */
	private final List<Integer> idxStartphraseRelevanceA = new ArrayList<Integer>();
	private final List<Integer> idxStartphraseRelevanceB = new ArrayList<Integer>();
	private final List<Integer> idxStartphraseRelevanceC = new ArrayList<Integer>();
	private final List<Integer> idxStartphraseRelevanceD = new ArrayList<Integer>();
	private final List<Integer> idxStartphraseRelevanceE = new ArrayList<Integer>();

	/**
	 * Text equal to this, ignoring case, is kept out of lists D and E in createTree. detectCode
	 * writes it without markers when it sits under italic, underline, bold, strong or header 3
	 * tags. A null or empty value turns this off.
	 */
	private String keywordSearch = "";

	public void setKeywordSearch(String keywordSearch) {
		this.keywordSearch = keywordSearch;
	}

	public List<String> getPhraseRelevanceA() {
		return phraseRelevanceA;
	}

	public List<String> getPhraseRelevanceB() {
		return phraseRelevanceB;
	}

	public List<String> getPhraseRelevanceC() {
		return phraseRelevanceC;
	}

	public boolean isIndexAltImage() {
		return indexAltImage;
	}

	/**
	 * Called for each counted text leaf. Pieces under three characters are skipped, and the rest
	 * are matched case-sensitively against metaTags and as substrings of urlToAnalyser. Only meta
	 * terms collected earlier in createTree's walk can match. Example: with urlToAnalyser
	 * "___news_sports_html", the text "Sports news" adds "news" but not "Sports".
	 */
	private void verifyOnMetaAndOnUrl(String text) {

		String[] terms = this.getSplitText(text);

		for (int i = 0; i < terms.length; i++) {

			if (terms[i].length() < 3) {
				continue;
			}

			if (metaTags.contains(terms[i])) {
				bodyOnMetaTags.add(terms[i]);
			}

			if (urlToAnalyser.contains(terms[i])) {
				termInUrl.add(terms[i]);
				phraseRelevanceURL.add(terms[i]);
			}
		}
	}

	/**
	 * With relevance detection on, appends one block for each non-empty list from A to D. Each
	 * block is wrapped in its GOSHMES/GOSHMEE markers, and every phrase is prefixed by GOSHMENORM
	 * and its piece count. After detectExtractor these lists hold only phrases not already written
	 * inline. Lists E and Meta are never emitted. Each call appends again to the same buffer,
	 * except the URL block, which is skipped once termInUrl has been cleared.
	 */
	public StringBuilder getCodeFilter() {

		Iterator<String> iter;

		if (detectRelevancePhrase) {

			if (phraseRelevanceA.size() > 0) {
				codeFilterHtml.append(" GOSHMESA ");
				iter = phraseRelevanceA.iterator();
				while (iter.hasNext()) {
					String item = iter.next();
					codeFilterHtml.append("GOSHMENORM" + this.getSplitText(item).length + " " + item + " ");
				}
				codeFilterHtml.append(" GOSHMEEA ");
			}

			if (phraseRelevanceB.size() > 0) {
				codeFilterHtml.append(" GOSHMESB ");
				iter = phraseRelevanceB.iterator();
				while (iter.hasNext()) {
					String item = iter.next();
					codeFilterHtml.append("GOSHMENORM" + this.getSplitText(item).length + " " + item + " ");
				}
				codeFilterHtml.append(" GOSHMEEB ");
			}

			if (phraseRelevanceC.size() > 0) {
				codeFilterHtml.append(" GOSHMESC ");
				iter = phraseRelevanceC.iterator();
				while (iter.hasNext()) {
					String item = iter.next();
					codeFilterHtml.append("GOSHMENORM" + this.getSplitText(item).length + " " + item + " ");
				}
				codeFilterHtml.append(" GOSHMEEC ");
			}

			if (phraseRelevanceD.size() > 0) {
				codeFilterHtml.append(" GOSHMESD ");
				iter = phraseRelevanceD.iterator();
				while (iter.hasNext()) {
					String item = iter.next();
					codeFilterHtml.append("GOSHMENORM" + this.getSplitText(item).length + " " + item + " ");
				}
				codeFilterHtml.append(" GOSHMEED ");
			}

			// The URL block's norm is the distinct count, while its body lists every occurrence
			// from phraseRelevanceURL.
			if (phraseRelevanceURL.size() > 0 && termInUrl.size() > 0) {
				codeFilterHtml.append(" GOSHMESB GOSHMENORM" + termInUrl.size());
				iter = phraseRelevanceURL.iterator();
				while (iter.hasNext()) {
					String item = iter.next();
					codeFilterHtml.append(" " + item + " ");
				}
				termInUrl.clear();

				codeFilterHtml.append(" GOSHMEEB ");
			}

			// Meta terms seen in the body go in a B block whose norm is the size of the whole meta
			// term set, not of the matched subset.
			if (bodyOnMetaTags != null && bodyOnMetaTags.size() > 0 && metaTags.size() > 0) {
				codeFilterHtml.append(" GOSHMESB GOSHMENORM" + metaTags.size());
				for (String term : bodyOnMetaTags) {
					codeFilterHtml.append(" " + term + " ");
				}
				codeFilterHtml.append(" GOSHMEEB ");
			}

			// The remaining meta terms go in a D block. Its norm is also the full meta term count,
			// even though the matched terms are skipped.
			if (metaTags != null && metaTags.size() > 0) {
				codeFilterHtml.append(" GOSHMESD GOSHMENORM" + metaTags.size());
				for (String term : metaTags) {
					if (bodyOnMetaTags != null && bodyOnMetaTags.contains(term)) {
						continue;
					}
					codeFilterHtml.append(" " + term + " ");
				}
				codeFilterHtml.append(" GOSHMEED ");
			}

		}

		return codeFilterHtml;
	}

	/**
	 * Fun&ccedil;&atilde;o que busca as dimens&otilde;es do texto se referindo ao n&oacute;
	 * atual
	 * 
	 * @param root
	 */

	private void tagSizes(CustomNode root) {
		// Post-order: children are totaled first, so each node's size becomes its own size plus
		// its whole subtree's. Each child then gets calcPerc with the children's total and a share
		// of the page text. Example: children of sizes 30 and 10 with totalSizeText 200 add 40 to
		// the parent and get page shares 15 and 5. With no counted text, 0/0 gives NaN, which
		// fails every comparison in locateTemplate.
		int totalSize = 0;
		Iterator<CustomNode> iter = root.childrenIter();
		while (iter.hasNext()) {
			CustomNode aNode = iter.next();
			if (aNode.hasChildren()) {
				tagSizes(aNode);
			}
			totalSize += aNode.getSize();
		}

		root.setSize(root.getSize() + totalSize);

		Iterator<CustomNode> iter1 = root.childrenIter();
		while (iter1.hasNext()) {
			CustomNode aNode = iter1.next();
			aNode.calcPerc(totalSize);

			double size = aNode.getSize();
			double pergeral = (100.0 * size / this.totalSizeText);

			aNode.precTextgeral = pergeral;

		}

	}

	private List<FingerPrint> listStatic;

	/**
	 * A null listStatic becomes an empty list, so no text is treated as static.
	 */
	public Extractor(boolean debug, List<FingerPrint> listStatic) {
		debugRelevance = debug;
		if (listStatic == null) {
			this.listStatic = new ArrayList<FingerPrint>();
		} else {
			this.listStatic = listStatic;
		}
		StringBuffer pat = new StringBuffer();
		pat.append('(');
		// Builds a case-insensitive alternation: each letter becomes a class such as [sS], and
		// words are joined by runs of whitespace or &nbsp;. Example: {"sponsored","links"} also
		// matches "SPONSORED&nbsp;Links".
		for (int i = 0; i < adMark.length; i++) {
			if (i > 0) {
				pat.append('|');
			}
			for (int k = 0; k < adMark[i].length; k++) {
				if (k > 0) {
					pat.append("([\t\n\r ]|&nbsp;)+");
				}
				for (int j = 0; j < adMark[i][k].length(); j++) {
					pat.append('[');
					pat.append(Character.toLowerCase(adMark[i][k].charAt(j)));
					pat.append(Character.toUpperCase(adMark[i][k].charAt(j)));
					pat.append(']');
				}
			}
		}
		pat.append(')');
		adPattern = Pattern.compile(pat.toString());

		// Case-sensitive and needs a leading space: "Search results" matches, but "Results" at the
		// start of a text does not.
		resultPattern = Pattern.compile("( results)");
	}

	/**
	 * Marca os n&oacute;s de texto que contem propagandas bem como os resultados
	 * 
	 * @param root
	 */
	private void tagAds(CustomNode root) {
		// Only text leaves are matched; any node with children is recursed into instead. One leaf
		// can get both flags.
		Iterator<CustomNode> iter = root.childrenIter();
		while (iter.hasNext()) {
			CustomNode aNode = iter.next();
			if (aNode.hasChildren()) {
				tagAds(aNode);
			} else if (aNode.isText()) {
				String text = aNode.getText();
				Matcher m = adPattern.matcher(text);
				if (m.find()) {
					aNode.setAds();
				}
				m = resultPattern.matcher(text);
				if (m.find()) {
					aNode.setResults();
				}
			}
		}
	}

	/**
	 * Counts createTree calls on this instance and is never reset, so the limit covers every page
	 * this instance parses.
	 */
	private int numRecurProcess = 0;

	public int getNumRecurProcess() {
		return numRecurProcess;
	}

	/**
	 * Children are visited in document order, and each is built recursively before it is
	 * classified, which fixes the order of every phrase list. Text leaves get their size here,
	 * feeding totalSizeText; non-text leaves get size 0.
	 */
	private CustomNode createTree(Node nodeRoot) {
		NodeList nodeList = nodeRoot.getChildren();
		CustomNode superNode = new CustomNode(nodeRoot, (nodeList != null ? nodeList.size() : 0));
		superNode.setStartNode(nodeRoot.getStartPosition());
		superNode.setEndNode(nodeRoot.getEndPosition());

		// Defini&ccedil;&atilde;o de limite de percorrimento recursivo da vari&aacute;vel superNode.
		if (numRecurProcess++ > 5000) {
			// The post-increment lets calls 1 to 5001 through. From the 5002nd call on, the node
			// is returned with no children, though its parent still adds it.
			return superNode;
		}

		if (nodeList != null) {
			// One FingerPrint is reused for every child, and its hash and length are compared with
			// the listStatic entries through contains.
			FingerPrint fingerTmp = new FingerPrint();
			for (int i = 0; i < nodeList.size(); i++) {
				// Any exception while handling a child drops that child from the tree, and the
				// loop goes on with the next one.
				try {
					CustomNode child = createTree(nodeList.elementAt(i));
					child.setParent(superNode);

					Node nodeChild = nodeList.elementAt(i);

					/*
					 * Verifica se eh um node final de texto, o node nao tem mais componentes
					 */
					if (nodeChild.getChildren() == null) {

						/*
						 * Se for um node do tipo TextNode
						 */
						if (nodeChild instanceof TextNode) {

							Node nodeEle = nodeList.elementAt(i);

							// removeSpace followed by trim gives the string whose length and hash
							// are used. detectCode repeats both steps, so its strings equal the
							// ones listed here.
							String tmp = StringUtil.removeSpace(nodeEle.getText());
							tmp = tmp.trim();

							Node nodePai = nodeEle.getParent();

							// The linkPDF == null test keeps only the first qualifying link.
							if (nodePai != null && linkPDF == null && nodePai instanceof LinkTag) {
								LinkTag link = (LinkTag) nodePai;
								String urlLink = link.getLink();

								if (tmp.toLowerCase().contains("pdf") || urlLink.toLowerCase().contains(".pdf")) {
									linkPDF = link.getLink();
								}
							}

							fingerTmp.setHash(HashUtil.hash(tmp));
							fingerTmp.setSize(tmp.length());

							// The parsed node's text is blanked as well, so later passes over the
							// parse tree see it as empty.
							if (listStatic.contains(fingerTmp)) {
								// Texto estatico: nao entra na arvore
								nodeChild.setText("");
								child.setSize(0);
								continue;
							} else {

								// Empty text keeps size 0 and adds nothing to totalSizeText.
								if (!tmp.equals("")) {
									int size = tmp.length();
									totalSizeText += size;
									child.setSize(size);

									if (detectRelevancePhrase) {

										verifyOnMetaAndOnUrl(tmp);

										// Tags are checked on both the parent and the grandparent,
										// so text in a link inside a CydavikHeader1Tag still goes
										// to A. The first matching branch wins, in the order A, B,
										// C, D, E.
										Node nodeSuper = nodeChild.getParent().getParent();

										if (nodeChild.getParent() instanceof CydavikHeader1Tag
												|| nodeChild.getParent() instanceof CydavikTitleTag
												|| (nodeSuper != null && nodeSuper instanceof CydavikHeader1Tag)) {
											if (debugRelevance) {
												System.out.println("phraseRelevanceA -> " + tmp);
											}
											phraseRelevanceA.add(tmp);
											idxStartphraseRelevanceA.add(nodeEle.getStartPosition());

										} else if (nodeChild.getParent() instanceof CydavikHeader2Tag
												|| (nodeSuper != null && nodeSuper instanceof CydavikHeader2Tag)) {
											if (debugRelevance) {
												System.out.println("phraseRelevanceB -> " + tmp);
											}
											idxStartphraseRelevanceB.add(nodeEle.getStartPosition());
											phraseRelevanceB.add(tmp);

										} else if (nodeChild.getParent() instanceof CydavikHeader3Tag
												|| nodeChild.getParent() instanceof CydavikBoldTag
												|| nodeChild.getParent() instanceof CydavikStrongTag
												|| (nodeSuper != null
														&& (nodeSuper instanceof CydavikHeader3Tag
																|| nodeSuper instanceof CydavikBoldTag
																|| nodeSuper instanceof CydavikStrongTag))) {

											if (debugRelevance) {
												System.out.println("phraseRelevanceC -> " + tmp);
											}

											idxStartphraseRelevanceC.add(nodeEle.getStartPosition());
											phraseRelevanceC.add(tmp);

										} else if (nodeChild.getParent() instanceof CydavikItalicTag
												|| nodeChild.getParent() instanceof CydavikUnderLineTag
												|| (nodeSuper != null && (nodeSuper instanceof CydavikItalicTag
														|| nodeSuper instanceof CydavikUnderLineTag))) {

											if (debugRelevance) {
												System.out.println("phraseRelevanceD -> " + tmp);
											}

											if (keywordSearch == null || keywordSearch.isEmpty()
													|| !tmp.equalsIgnoreCase(keywordSearch)) {
												idxStartphraseRelevanceD.add(nodeEle.getStartPosition());

												phraseRelevanceD.add(tmp);
											}
										} else if (nodeChild.getParent() instanceof Bullet
												|| (nodeSuper != null && nodeSuper instanceof Bullet)) {
											if (debugRelevance) {
												System.out.println("phraseRelevanceE -> " + tmp);
											}

											if (keywordSearch == null || keywordSearch.isEmpty()
													|| !tmp.equalsIgnoreCase(keywordSearch)) {
												idxStartphraseRelevanceE.add(nodeEle.getStartPosition());
												phraseRelevanceE.add(tmp);
											}

										} else {

											// Without a relevance tag, the parent's class
											// attribute decides. Subhead keywords are checked
											// first, so class "subtitle" gives B and "headline"
											// gives A. A parent that is not a Tag ends in the
											// empty catch, and the text goes to no list.
											try {

												Tag tag = (Tag) nodeChild.getParent();
												String attrClasse = tag.getAttribute("class");

												if (attrClasse != null && contains(keywordsSubHead, attrClasse)) {
													if (debugRelevance) {
														System.out.println("phraseRelevanceB -> " + tmp);
													}

													idxStartphraseRelevanceB.add(nodeEle.getStartPosition());
													phraseRelevanceB.add(tmp);

												} else if (attrClasse != null && contains(keywordsHead, attrClasse)) {
													if (debugRelevance) {
														System.out.println("phraseRelevanceA -> " + tmp);
													}

													idxStartphraseRelevanceA.add(nodeEle.getStartPosition());
													phraseRelevanceA.add(tmp);

												}
											} catch (Exception ex) {

											}
										}
									}
								} else {
									child.setSize(0);
								}
							}

						} else if (detectRelevancePhrase && nodeList.elementAt(i) instanceof MetaTag) {

							// Content from abstract, description or keywords meta tags is split
							// into metaTags terms even when it is static. Only non-static content
							// is added to phraseRelevanceMeta.
							MetaTag metaTag = (MetaTag) nodeList.elementAt(i);

							String codeMeta = metaTag.getAttribute("CONTENT");
							String name = metaTag.getAttribute("name");

							if (codeMeta != null && name != null
									&& (name.equalsIgnoreCase("abstract") || name.equalsIgnoreCase("description")
											|| name.equalsIgnoreCase("keywords"))) {

								fingerTmp.setHash(HashUtil.hash(codeMeta));
								fingerTmp.setSize(codeMeta.length());

								String[] textMeta = this.getSplitText(codeMeta);

								for (String termMeta : textMeta) {
									metaTags.add(termMeta);
								}

								if (!listStatic.contains(fingerTmp)) {
									if (debugRelevance) {
										System.out.println("phraseRelevanceB -> " + codeMeta);
									}
									phraseRelevanceMeta.add(codeMeta);
								}
							}
						} else if (nodeList.elementAt(i) instanceof ImageTag) {
							ImageTag tagImage = (ImageTag) nodeList.elementAt(i);
							String altImage = tagImage.getAttribute("alt");

							// Alt text goes to list C whether or not detectRelevancePhrase is set,
							// unless setIndexAltImage(false) turned it off.
							if (altImage != null && indexAltImage) {
								if (debugRelevance) {
									System.out.println("phraseRelevanceC " + altImage);
								}
								phraseRelevanceC.add(altImage);
								idxStartphraseRelevanceC.add(tagImage.getStartPosition());
							}
						} else {

							/*
							 * For all other types of node without children the size is zero
							 */

							child.setSize(0);
						}

					}

					// Every child that gets here without an exception is added, including internal
					// nodes; static text has already left through continue.
					superNode.add(child);
				} catch (Exception ex) {
				}
			}
		}

		return superNode;
	}

	/**
	 * Filtra a p&aacute;gina preservando texto e retirando elementos de formata&ccedil;&atilde;o
	 *
	 */

	private void detectCode(Node nodeRoot) {
		// Walks the parse tree post-order, so text is written in document order, and acts only on
		// TextNode instances. With relevance detection on, a text whose start position was
		// recorded is removed from the first list holding that position. This means getCodeFilter
		// does not append it a second time.
		NodeList nodeList = null;
		try {
			nodeList = nodeRoot.getChildren();

			if (nodeList != null) {
				for (int i = 0; i < nodeList.size(); i++) {
					Node node = nodeList.elementAt(i);
					detectCode(node);
				}
			}

			if (nodeRoot instanceof TextNode) {

				// Debug mode appends the raw text and rewrites the parsed node's text as
				// highlighted HTML, so later reads of that node return the highlighted form.
				if (debugExtractor) {

					codeFilterHtml.append(nodeRoot.getText() + " ");
					nodeRoot.setText("<SPAN STYLE='font-size:20; background-color:yellow'><b>" + nodeRoot.getText()
							+ "</b></span> ");

				} else {

					String strBuffer = StringUtil.removeSpace(nodeRoot.getText());
					strBuffer = strBuffer.trim();

					if (debugRelevance) {
						System.out.println(strBuffer);
					}

					if (!detectRelevancePhrase) {
						codeFilterHtml.append(strBuffer + " ");
					} else {

						// A parent that is null or not a Tag raises an exception that is caught
						// below, and that text is not written.
						Tag tag = (Tag) nodeRoot.getParent();
						String attrClasse = tag.getAttribute("class");

						if (idxStartphraseRelevanceA.contains(nodeRoot.getStartPosition())) {
							// remove(Object) drops the first equal string, which matches because
							// createTree stored the same removeSpace-and-trim result.
							phraseRelevanceA.remove(strBuffer);
						} else if (idxStartphraseRelevanceB.contains(nodeRoot.getStartPosition())) {
							phraseRelevanceB.remove(strBuffer);
						} else if (idxStartphraseRelevanceC.contains(nodeRoot.getStartPosition())) {
							phraseRelevanceC.remove(strBuffer);
						} else if (idxStartphraseRelevanceD.contains(nodeRoot.getStartPosition())) {
							phraseRelevanceD.remove(strBuffer);
						} else if (idxStartphraseRelevanceE.contains(nodeRoot.getStartPosition())) {
							phraseRelevanceE.remove(strBuffer);
						}

						// Inline markers look only at the direct parent, unlike createTree, which
						// also checks the grandparent. Example: "Java news" under CydavikBoldTag
						// is written as " GOSHMESC GOSHMENORM2 Java news GOSHMEEC ".
						if (nodeRoot.getParent() instanceof CydavikItalicTag
								|| nodeRoot.getParent() instanceof CydavikUnderLineTag) {

							if (debugRelevance) {
								System.out.println("ADD D");
							}

							if (keywordSearch != null && !keywordSearch.isEmpty()
									&& strBuffer.equalsIgnoreCase(keywordSearch)) {
								codeFilterHtml.append(strBuffer + " ");
							} else {
								codeFilterHtml.append(
										" GOSHMESD GOSHMENORM" + this.getSplitText(strBuffer).length + " " + strBuffer + " GOSHMEED ");
							}

						} else if (nodeRoot.getParent() instanceof CydavikBoldTag
								|| nodeRoot.getParent() instanceof CydavikStrongTag
								|| nodeRoot.getParent() instanceof CydavikHeader3Tag) {

							if (debugRelevance) {
								System.out.println("ADD C");
							}

							if (keywordSearch != null && !keywordSearch.isEmpty()
									&& strBuffer.equalsIgnoreCase(keywordSearch)) {
								codeFilterHtml.append(strBuffer + " ");
							} else {
								codeFilterHtml.append(
										" GOSHMESC GOSHMENORM" + this.getSplitText(strBuffer).length + " " + strBuffer + " GOSHMEEC ");
							}

						} else if (nodeRoot.getParent() instanceof CydavikHeader2Tag) {

							if (debugRelevance) {
								System.out.println("ADD B");
							}

							codeFilterHtml.append(
									" GOSHMESB GOSHMENORM" + this.getSplitText(strBuffer).length + " " + strBuffer + " GOSHMEEB ");

						} else if (nodeRoot.getParent() instanceof CydavikHeader1Tag
								|| nodeRoot.getParent() instanceof CydavikTitleTag) {

							if (debugRelevance) {
								System.out.println("ADD A");
							}

							codeFilterHtml.append(
									" GOSHMESA GOSHMENORM" + this.getSplitText(strBuffer).length + " " + strBuffer + " GOSHMEEA ");

						} else if (nodeRoot.getParent() instanceof Bullet) {
							if (debugRelevance) {
								System.out.println("ADD E");
							}

							codeFilterHtml.append(
									" GOSHMESE GOSHMENORM" + this.getSplitText(strBuffer).length + " " + strBuffer + " GOSHMEEE ");

						} else {

							// Without a relevance tag the class attribute is used as in
							// createTree, and plain text adds its piece count to numTermBody.
							if (attrClasse != null) {

								if (attrClasse != null && contains(keywordsSubHead, attrClasse)) {
									if (debugRelevance) {
										System.out.println("ADD B");
									}
									codeFilterHtml.append(" GOSHMESB GOSHMENORM" + this.getSplitText(strBuffer).length + " "
											+ strBuffer + " GOSHMEEB ");

								} else if (attrClasse != null && contains(keywordsHead, attrClasse)) {
									if (debugRelevance) {
										System.out.println("ADD A");
									}
									codeFilterHtml.append(" GOSHMESA GOSHMENORM" + this.getSplitText(strBuffer).length + " "
											+ strBuffer + " GOSHMEEA ");
								} else {
									numTermBody += this.getSplitText(strBuffer).length;
									codeFilterHtml.append(strBuffer + " ");
								}
							} else {
								numTermBody += this.getSplitText(strBuffer).length;
								codeFilterHtml.append(strBuffer + " ");
							}
						}
					}
					strBuffer = null;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			nodeList = null;
		}
	}

	/**
	 * Lowercases text and tests each keyword as a substring; for example, class "ArticleHeadline"
	 * matches "headline". Both callers check text for null first.
	 */
	private boolean contains(String[] vet, String text) {
		for (int i = 0; i < vet.length; i++) {
			if (text.toLowerCase().indexOf(vet[i]) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the CustomNode root, or null when neither an html nor a body element is found;
	 * validPage tells the two cases apart. Lists, buffers, totalSizeText and numRecurProcess are
	 * not reset, so a second page on the same instance adds to the first.
	 */
	public CustomNode detectExtractor(String page, String charSet) {
		List<ExtractorBean> resultNosFolhas = new ArrayList<ExtractorBean>();
		CustomNode nodeRoot = null;
		Parser parser = null;
		NodeList list = null;
		Iterator<CustomNode> children = null;
		try {
			validPage = true;
			parser = Parser.createParser(page, charSet);

			HtmlParserUtil.getFactory((PrototypicalNodeFactory) parser.getNodeFactory());

			list = parser.parse(new TagNameFilter("html"));

			int listSize = list.size();

			if (listSize == 0) {
				// A fresh parser with the same factory setup is built for the body search.
				parser = Parser.createParser(page, charSet);
				HtmlParserUtil.getFactory((PrototypicalNodeFactory) parser.getNodeFactory());
				list = parser.parse(new TagNameFilter("body"));
				listSize = list.size();
			}

			if (listSize == 0) {
				validPage = false;
				return nodeRoot;
			}

			// Picks the element with the most direct children. Because the test is a strict <,
			// ties keep the earliest; for example, child counts 2, 7, 7 choose index 1.
			int bodyIndex = 0;

			int currentSize = list.elementAt(0).getChildren() == null ? 0 : list.elementAt(0).getChildren().size();
			for (int i = 1; i < list.size(); i++) {
				int itemSize = list.elementAt(i).getChildren() == null ? 0 : list.elementAt(i).getChildren().size();
				if (currentSize < itemSize) {
					bodyIndex = i;
					currentSize = itemSize;
				}
			}
			// Order matters here: tagSizes needs the sizes and totalSizeText from createTree, and
			// locateTemplate reads the shares and ad flags set by the two passes before it.
			nodeRoot = createTree(list.elementAt(bodyIndex));
			tagSizes(nodeRoot);
			tagAds(nodeRoot);
			children = nodeRoot.childrenIter();

			this.locateTemplate(nodeRoot, children, resultNosFolhas);

			// Each chosen node's children are written in order, skipping ad runs. An ad child
			// turns writing off, and it turns on again at the next child with the results flag, or
			// just after an ad child whose share is at least 10. Example: children text, ad (share
			// 5), x, results, y write text, results and y; with the ad's share at 12, x is written
			// too.
			for (Iterator<ExtractorBean> iter = resultNosFolhas.iterator(); iter.hasNext();) {
				ExtractorBean item = iter.next();
				Iterator<CustomNode> childrenBest = item.getNoPai().childrenIter();
				boolean addNode = true;

				// A chosen node with no children is written whole.
				if (!childrenBest.hasNext()) {
					listOfPoint.add(item.getNoPai().getStartNode() + ";" + item.getNoPai().getEndNode());
					item.getNoPai().setPartResult(true);
					this.detectCode(item.getNoPai().getRef());
				}

				CustomNode nodeEle;
				while (childrenBest.hasNext()) {
					nodeEle = childrenBest.next();

					if (nodeEle.hasAds()) {
						addNode = false;
					} else {
						if (!addNode) {
							if (nodeEle.hasResults()) {
								addNode = true;
							}
						}
						if (addNode) {
							nodeEle.setPartResult(true);

							this.detectCode(nodeEle.getRef());
							textPage.append(nodeEle.getHtml());
						}
					}

					if (!addNode) {
						double valPorcentagem = nodeEle.getPerc();
						if (nodeEle.hasAds() && valPorcentagem >= 10) {
							addNode = true;
						}
					}
				}
			}

		} catch (Exception e) {
			validPage = false;
		} finally {
			resultNosFolhas = null;
			parser = null;
			list = null;
			children = null;
		}
		return nodeRoot;
	}

	/**
	 * Localiza o template da P&aacute;gina de forma recursiva
	 * 
	 * @param nodePai
	 * @param children
	 * @param resultNosFolhas
	 * @throws NumberFormatException
	 */

	private void locateTemplate(CustomNode nodePai, Iterator<CustomNode> children, List<ExtractorBean> resultNosFolhas)
			throws NumberFormatException {

		// Ranks the children of nodePai and takes them in that order, up to and including the
		// first whose page share is above 60. If the very first one passes 60, the search goes
		// down into it, or records it when it has no children. Otherwise the run is a result: if
		// nodePai holds at least 70 percent of the page, its ranked children are recorded while
		// their running share stays at or below 70. Failing that, nodePai itself is recorded.
		ExtractorBean extractorBean;
		List<ExtractorBean> listNo = new ArrayList<ExtractorBean>();

		Iterator<ExtractorBean> iter;

		while (children.hasNext()) {
			CustomNode nodeEle = children.next();

			extractorBean = new ExtractorBean();
			extractorBean.setNoPorcentagem(nodeEle.getPerc());
			extractorBean.setPorcentGeral(nodeEle.precTextgeral);
			extractorBean.setNo(nodeEle);
			extractorBean.setHasAdds(nodeEle.hasAds());

			if (nodeEle.getChildCount() >= 1) {
				extractorBean.setHasChild(true);
			} else {
				extractorBean.setHasChild(false);
			}

			extractorBean.setNoPai(nodePai);

			listNo.add(extractorBean);
		}

		// modOrder is static on ExtractorBean, so setting it here affects every later sort that
		// uses that class's ordering.
		ExtractorBean.modOrder = 1;
		Collections.sort(listNo);
		List<ExtractorBean> bestNos = new ArrayList<ExtractorBean>();

		int cntNos = 0;
		CustomNode filho = null;
		boolean paiIsResult = false;

		for (iter = listNo.iterator(); iter.hasNext();) {

			cntNos++;

			ExtractorBean item = iter.next();
			if (item.getPorcentGeral() > 60) {
				bestNos.add(item);
				break;
			} else {
				paiIsResult = true;
				bestNos.add(item);
			}

		}

		boolean finishNo = false;

		if (paiIsResult) {
			double sumPercentGeral = 0;
			finishNo = true;
			int addnode = 0;

			// Example: shares 50, 15 and 10 in ranked order under a parent at 80 give running sums
			// 50, 65 and 75, so the first two children are recorded and the third is not.
			if (nodePai.precTextgeral >= 70) {

				for (iter = bestNos.iterator(); iter.hasNext();) {
					ExtractorBean item = iter.next();
					filho = item.getNo();
					sumPercentGeral += filho.precTextgeral;

					// Once the running sum passes 70, no later child is added, although the loop
					// still walks them. The addnode == 0 test makes sure the first child is always
					// recorded.
					if (sumPercentGeral <= 70 || addnode == 0) {
						addnode++;
						extractorBean = new ExtractorBean();
						extractorBean.setNoPorcentagem(filho.getPerc());
						extractorBean.setHasAdds(filho.hasAds());
						// Each recorded bean stores the child under setNoPai, and detectExtractor
						// reads it back as the node whose children are written.
						extractorBean.setNoPai(filho);
						resultNosFolhas.add(extractorBean);
					}
				}
			} else {
				extractorBean = new ExtractorBean();
				extractorBean.setNoPorcentagem(nodePai.getPerc());
				extractorBean.setHasAdds(nodePai.hasAds());
				extractorBean.setNoPai(nodePai);
				resultNosFolhas.add(extractorBean);
			}
		}

		// Reached only when the first ranked child passed 60, so bestNos holds just that child, or
		// nothing when nodePai has no children.
		if (!finishNo) {

			for (iter = bestNos.iterator(); iter.hasNext();) {
				ExtractorBean item = iter.next();
				if (item.getNo().childrenIter() != null && item.getNo().childrenIter().hasNext()) {
					this.locateTemplate(item.getNo(), item.getNo().childrenIter(), resultNosFolhas);
				} else {

					filho = item.getNo();

					extractorBean = new ExtractorBean();
					extractorBean.setNoPorcentagem(filho.getPerc());
					extractorBean.setHasAdds(filho.hasAds());
					extractorBean.setNoPai(filho);

					resultNosFolhas.add(extractorBean);
				}

			}
		}
	}
}
