/*
 * Static helpers that walk and edit an htmlparser node tree: root, depth, siblings, leaves,
 * inserting before a node, and pruning empty structure. removeStrutureNull gathers every leaf
 * first. For each leaf it scans the parent's children and removes blank text and childless tags,
 * except the names in forceNotClearTag, then repeats on the parent whenever one is left empty. A
 * paragraph with no text node anywhere beneath it loses all its children. The sibling helpers find
 * the node by equals in its parent's child list, so the node needs a parent.
 */
package com.cydavik.util.html.parser;

import com.cydavik.util.html.parser.customTag.ParagraphTag;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.Bullet;
import org.htmlparser.tags.BulletList;
import org.htmlparser.util.NodeList;

public class NodeUtil {
	
	/**
	 * Lowercase tag names, both opening and with a leading slash, that pruning keeps even when
	 * childless; the possibleRemove regex output is matched against them.
	 */
	private static List<String> forceNotClearTag = new ArrayList<String>();
	
	static {
		forceNotClearTag.add("h1");
		forceNotClearTag.add("/h1");
		forceNotClearTag.add("h2");
		forceNotClearTag.add("/h2");
		forceNotClearTag.add("h3");
		forceNotClearTag.add("/h3");
		forceNotClearTag.add("h4");
		forceNotClearTag.add("/h4");
		forceNotClearTag.add("h5");
		forceNotClearTag.add("/h5");

		forceNotClearTag.add("br");
		forceNotClearTag.add("b");
		forceNotClearTag.add("/b");
		forceNotClearTag.add("i");
		forceNotClearTag.add("/i");
		forceNotClearTag.add("u");
		forceNotClearTag.add("/u");

		forceNotClearTag.add("nobr");
		forceNotClearTag.add("/nobr");
		forceNotClearTag.add("wbr");
		forceNotClearTag.add("/wbr");
		forceNotClearTag.add("big");
		forceNotClearTag.add("/big");
	}

	private NodeUtil() {
	}

	public static Node getRoot(Node node) {
		Node root = null;
		// Returns the node itself when it has no parent, and null for a null argument.
		for (Node temp = node; temp != null; temp = temp.getParent()) {
			root = temp;
		}

		return root;
	}

	/**
	 * Returns the child that follows the first one equal to node, or null when node is last or not
	 * found.
	 */
	public static Node getProximoIrmao(Node node) {
		Node parent = node.getParent();
		boolean oProximo = false;

		NodeList irmaos = parent.getChildren();
		Node irmaosEl = null;

		for (int i = 0; i < irmaos.size(); i++) {
			irmaosEl = irmaos.elementAt(i);
			if (oProximo) {
				return irmaosEl;
			}
			if (irmaosEl.equals(node)) {
				oProximo = true;
			}
		}
		return null;
	}

	/**
	 * Null both when node is the first child and when it is absent.
	 */
	public static Node getAnteriorIrmao(Node node) {
		Node parent = node.getParent();
		Node oAnterior = null;
		NodeList irmaos = parent.getChildren();
		Node irmaosEl = null;

		for (int i = 0; i < irmaos.size(); i++) {
			irmaosEl = irmaos.elementAt(i);
			if (irmaosEl.equals(node)) {
				return oAnterior;
			}

			oAnterior = irmaosEl;
		}

		return null;
	}

	/**
	 * Rebuilds the child list and puts nodeToAdd before every child equal to node; if node is
	 * absent, the parent just gets an identical list.
	 */
	public static void insertElementAnt(Node node, Node nodeToAdd) {
		Node parent = node.getParent();
		NodeList irmaos = parent.getChildren();
		NodeList newElements = new NodeList();
		Node irmaosEl = null;

		for (int i = 0; i < irmaos.size(); i++) {
			irmaosEl = irmaos.elementAt(i);
			if (irmaosEl.equals(node)) {
				newElements.add(nodeToAdd);
			}

			newElements.add(irmaosEl);
		}
		parent.setChildren(newElements);
	}

	/**
	 * Falls back only one level, to the parent's next sibling. When the parent is also a last
	 * child, or its parent is the top of the tree, the result is null even if later nodes exist.
	 */
	public static Node getProximo(Node node) {
		Node proximo = NodeUtil.getProximoIrmao(node);

		// Olha o Irmao
		if (proximo != null) {
			return proximo;
		}

		// Se nao tem irmao busca o tio; a parent at the top has none
		return node.getParent().getParent() == null ? null : NodeUtil.getProximoIrmao(node.getParent());
	}

	public static NodeList getAllLeaf(Node node) {
		NodeList allLeaf = new NodeList();
		getAllLeaf(node, allLeaf);
		return allLeaf;
	}
	
	/**
	 * A node whose child list is present but empty adds nothing, since it is neither recursed into
	 * nor counted as a leaf.
	 */
	public static void getAllLeaf(Node node, NodeList allLeaf) {
		Node nodeChild = null;
		if (node.getChildren() != null) {
			NodeList nodeChildren = node.getChildren();
			for (int i = 0; i < nodeChildren.size(); i++) {
				nodeChild = nodeChildren.elementAt(i);
				getAllLeaf(nodeChild, allLeaf);
			}
		} else {
			allLeaf.add(node);
		}
	}

	/**
	 * A node with no parent is at level 0, and a child of the root is at level 1.
	 */
	public static int getNivel(Node node) {
		int nivel = 0;

		Node ancestral = node.getParent();

		while (ancestral != null) {
			nivel++;
			ancestral = ancestral.getParent();
		}

		return nivel;
	}

	/**
	 * True only when the parent is a BulletList whose tag name starts with "ol"; any exception,
	 * such as a null argument, gives false.
	 */
	public static boolean isOrderedLi(Bullet firstLiBeforeText) {
		try {
			Node parent = firstLiBeforeText.getParent();
			if (!(parent instanceof BulletList)) {
				return false;
			}
			BulletList liList = (BulletList) parent;
			String name = liList.getTagName().toLowerCase();
			if (!name.startsWith("ol")) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void removeStrutureNull(Node nodeRoot) {
		NodeList allLeaf = NodeUtil.getAllLeaf(nodeRoot);

		Node nodeLeaf = null;

		for (int i = 0; i < allLeaf.size(); i++) {
			nodeLeaf = allLeaf.elementAt(i);
			removeNodes(nodeLeaf);
		}

	}

	private static void removeNodes(Node node) {
		Node nodeFather = node.getParent();
		if (nodeFather != null) {
			NodeList nodeChildren = nodeFather.getChildren();

			Node nodeChild = null;
			int numChildren = nodeChildren.size();
			// Backwards, so a removal does not shift the children still to be checked.
			for (int i = numChildren - 1; i >= 0; i--) {
				nodeChild = nodeChildren.elementAt(i);

				if (nodeChild == null) {
					nodeChildren.remove(nodeChild);
				}

				if (possibleRemove(nodeChild)) {
					nodeChildren.remove(nodeChild);
				}
			}

			// Para parrafos sem TextNode todos os filhos devem ser removidos, esses geralmente eh "&nbsp;" ou <br>.
			if (nodeFather instanceof ParagraphTag) {
				NodeList lstNode = new NodeList();
				nodeFather.collectInto(lstNode, new NodeClassFilter(TextNode.class));
				if (lstNode.size() == 0) {
					nodeChildren.removeAll();
				}
			}
			
			// Recursion climbs as long as a parent is left with no children, so emptiness spreads
			// upward until a level still has content.
			if (nodeChildren.size() == 0) {
				removeNodes(nodeFather);
			}
		}
	}

	// Textos vazios e tags sem filhos (exceto as de forceNotClearTag) podem ser removidos.
	private static boolean possibleRemove(Node node) {
		if (node instanceof TextNode) {
			String codeText = node.getText().trim();
			// Whitespace-only text, such as a run of spaces, counts as empty.
			if (codeText.isEmpty()) {
				return true;
			}
		} else {
			// The regex keeps the leading optional slash and word characters of the lowercased tag
			// text, so "H1 class='x'" becomes "h1" and "/B" becomes "/b", which are then looked up
			// in forceNotClearTag.
			if(node!=null && !forceNotClearTag.contains(node.getText().toLowerCase().replaceAll("(?s)^(/?\\w*).*", "$1"))){
				if(node.getChildren() == null || node.getChildren().size() == 0){
					return true;
				}
			}
		}

		return false;
	}
}
