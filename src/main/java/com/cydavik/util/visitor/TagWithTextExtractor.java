/*
 * Walks an HTML node tree, numbering each visited tag and each non-blank text node in visit order.
 * It collects every text node, plus the tags whose class was registered and the links whose
 * lowercased URL ends with a registered extension. getResultProcess then pairs each collected tag
 * with the nearest qualifying text from the unbroken run of texts directly before or after it in
 * that list. Registrations must be made before the visit. clearExtractor resets the list and
 * counter between documents but keeps the registrations.
 */
package com.cydavik.util.visitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.visitors.NodeVisitor;

public class TagWithTextExtractor extends NodeVisitor {
	private final boolean debug;

	/**
	 * Distância máxima, em número de posições de nós a partir do elemento, que um
	 * texto poderá estar distante
	 */
	private final int MAX_DIST_FROM_TXT;

	/** Tamanho mínimo do texto para ser considerado */
	private final int TEXT_MIN_LENGTH;

	public TagWithTextExtractor() {
		// By default a text may be up to 7 positions away and must be at least 3 characters long.
		this(7, 3);
	}

	public TagWithTextExtractor(int MAX_DIST_TXT, int TEXT_MIN_LENGTH) {
		this(MAX_DIST_TXT, TEXT_MIN_LENGTH, false);
	}

	public TagWithTextExtractor(int MAX_DIST_TXT, int TEXT_MIN_LENGTH, boolean debug) {
		this.MAX_DIST_FROM_TXT = MAX_DIST_TXT;
		this.TEXT_MIN_LENGTH = TEXT_MIN_LENGTH;
		this.debug = debug;
	}

	/**
	 * Collected nodes in visit order. Positions increase along the list, with gaps where tags were
	 * counted but not collected.
	 */
	List<NodePosition> nodes = new ArrayList<NodePosition>();
	int index = 0;
	Set<String> extensoesLinksObter = new HashSet<String>();
	Set<Class> tagsObter = new HashSet<Class>();

	public void addElement(String extensaoLink) {
		extensoesLinksObter.add(extensaoLink.toLowerCase());
	}

	public void addElement(Class<? extends Tag> tagClass) {
		tagsObter.add(tagClass);
	}

	@Override
	public void visitTag(final Tag tag) {
		// Every tag advances the counter, even one that is not collected, so uncollected tags
		// widen the distance between a collected tag and its texts.
		index++;
		if (tagsObter.contains(tag.getClass())) {
			nodes.add(new NodePosition(tag, index));
		} else if (tag instanceof LinkTag) {
			final LinkTag linkTag = (LinkTag) tag;
			// Both the link and the registered extensions are lowercased, so matching ignores
			// case: ".PDF" registered matches "file.pdf".
			final String link = linkTag.getLink().toLowerCase();
			for (final String ext : extensoesLinksObter) {
				if (link.endsWith(ext)) {
					nodes.add(new NodePosition(tag, index));
					// Returning here stops the same link from being added once for each extension
					// it matches.
					return;
				}
			}
		}
	}

	@Override
	public void visitStringNode(final Text text) {
		// Blank texts, or texts holding only &nbsp;, are not collected and do not advance the
		// counter.
		if (TextCompress.getTextoEnxuto(text).length() > 0) {
			nodes.add(new NodePosition(text, ++index));
		}
	}

	protected List<NodePosition> getNodePositions() {
		return nodes;
	}

	public void clearExtractor() {
		index = 0;
		nodes.clear();
	}

	public Map<Tag, String> getResultProcess() {
		final Map<Tag, String> result = new LinkedHashMap<Tag, String>();
		for (int i = 0; i < nodes.size(); i++) {
			final NodePosition no = nodes.get(i);
			if (no.getNode() instanceof Tag) {
				final Tag tag = (Tag) no.getNode();
				String textoAntes = null;
				NodePosition nodeAntes = null;
				String textoDepois = null;
				NodePosition nodeDepois = null;
				int jDepois = -10;
				// The scan stops at the first non-text entry, so only texts lying between this tag
				// and the previous collected tag are candidates. The closest qualifying text wins.
				for (int j = i - 1; j >= 0; j--) {
					final NodePosition anterior = nodes.get(j);
					if (!(anterior.getNode() instanceof Text)) {
						break;
					}
					final String temp = TextCompress.getTextoEnxuto(anterior.getNode());
					if (temp.length() >= TEXT_MIN_LENGTH
							&& Math.abs(no.getPosition() - anterior.getPosition()) <= MAX_DIST_FROM_TXT) {
						textoAntes = temp;
						nodeAntes = anterior;
						break;
					}
				}

				for (int j = i + 1; j < nodes.size(); j++) {
					final NodePosition posterior = nodes.get(j);
					if (!(posterior.getNode() instanceof Text)) {
						break;
					}
					final String temp = TextCompress.getTextoEnxuto(posterior.getNode());
					if (temp.length() >= TEXT_MIN_LENGTH
							&& Math.abs(no.getPosition() - posterior.getPosition()) <= MAX_DIST_FROM_TXT) {
						textoDepois = temp;
						nodeDepois = posterior;
						jDepois = j;
						break;
					}
				}

				if (debug && no != null && (nodeAntes != null || nodeDepois != null)) {
					System.out.println("Posicao do elemento: " + no.getPosition());
					if (nodeAntes != null) {
						System.out.println("Posicao do texto anterior (" + textoAntes + "):" + nodeAntes.getPosition());
					}
					if (nodeDepois != null) {
						System.out.println("Posicao do texto posterior (" + textoDepois + "):" + nodeDepois.getPosition());
					}
					System.out.println();
				}
				// A tie goes to the preceding text: with the tag at 10, the text before at 8 and
				// the text after at 12, both distances are 2, so the text before is used.
				if (textoAntes != null && textoDepois != null) {
					final int x = no.getPosition();
					final int a = nodeAntes.getPosition();
					final int b = nodeDepois.getPosition();
					if (Math.abs(x - a) <= Math.abs(x - b)) {
						result.put(tag, textoAntes);
					} else {
						result.put(tag, textoDepois);
						// Removing the chosen following text stops a later tag from taking it as
						// its preceding text. The removed index is greater than i, so the outer
						// loop index stays valid.
						nodes.remove(jDepois);
					}
				} else {
					if (textoDepois != null) {
						result.put(tag, textoDepois);
						nodes.remove(jDepois);
					} else {
						// With no qualifying text on either side, this stores null, so every
						// collected tag still appears as a key.
						result.put(tag, textoAntes);
					}
				}
			}
		}
		return result;
	}
}
