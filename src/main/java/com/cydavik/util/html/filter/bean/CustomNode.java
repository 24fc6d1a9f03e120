/*
 * Models one node of a page tree that wraps either a parsed htmlparser Node or a raw html string,
 * and keeps its child nodes in a list. Nodes are linked upward through setParent, and setAds and
 * setResults follow those links to flag every ancestor. The caller sets a size and a total, and
 * calcPerc turns them into a percentage that toString prints. The class implements Swing's
 * TreeNode so that generic tree code can read children and the parent. add does not link the
 * parent, so setParent must be called on each child for the upward flagging to reach its
 * ancestors.
 */
package com.cydavik.util.html.filter.bean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

import org.htmlparser.Node;
import org.htmlparser.nodes.TextNode;

public class CustomNode implements TreeNode {
	
	private CustomNode parent;
	//<TAG_>
	private String html;
	//</TAG_>
	
	public double prec;
	
	private boolean ads;
	private boolean results;

	//<NORMAL_NODE>
	private ArrayList<CustomNode> childList;
    /**
     * Stays true for the Node constructor and the single-string constructor; only the
     * four-argument constructor clears it.
     */
    private boolean isSimple = true;
    private Node ref;
    //</NORMAL_NODE>
    
    
    private int size;
    
    private int endNode;
    private int startNode;
    
    /**
     * Public and never assigned in this class; toString prints it as the first column.
     */
    public double precTextgeral;
    
    /**
     * Quando marcado, o html do no eh destacado em getHtml().
     */
    private boolean partResult;
    
    public Node getRef() {
		return this.ref;
	}
    
    
    //<TEXT_PART>
    public CustomNode(Node ref, int childSize) {
    		// childSize is only the initial capacity, and the list still grows past it.
    		try {
    			this.ref = ref;
    			this.childList = new ArrayList<CustomNode>(childSize);
    		}catch(Exception e) {
    		}
	}
    //</TEXT_PART>
    
    //<TAG_>
    public CustomNode(final String html) {
    	// Leaves childList null. hasChildren copes with that, but add, childrenIter, optimize and
    	// the TreeNode child methods need the list, so they only suit nodes built by the other
    	// constructors.
    	this.html = html;
    }
    
    public CustomNode(final String html, final double prec, final boolean ads, final int childSize) {
    	this(html);
    	this.prec = prec;
    	this.ads = ads;
    	this.isSimple = false;
        this.childList = new ArrayList<CustomNode>(childSize);
    }
    //</TAG_>
	
    public void setParent(final CustomNode parent) {
    	this.parent = parent;
    }
    
	/**
	 * Does not set the child's parent; call child.setParent(this) as well, or setAds and
	 * setResults on the child stop at the child.
	 */
	public void add(final CustomNode child) {
		this.childList.add(child);
	}
	
	public Iterator<CustomNode> childrenIter() {
		return this.childList.iterator();
	}
	
	/**
	 * Recurses to the root, so marking a leaf under parent P and root R sets the flag on the leaf,
	 * on P and on R; the cost grows with depth.
	 */
	public void setAds() {
		this.ads = true;
		if(this.parent != null) {
			this.parent.setAds();
		}
	}
	
	public void setResults() {
		this.results = true;
		if(this.parent != null) {
			this.parent.setResults();
		}
	}
	
	public boolean hasAds() {
		return this.ads;
	}
	
	public boolean hasResults() {
		return this.results;
	}

	public double getPerc() {
		return this.prec;
	}
	
	/**
	 * When both ref and html are set, the ref's markup wins; with neither set the result is an
	 * empty string. When partResult is set, the whole markup, tags included, is upper-cased and
	 * wrapped in a yellow bold span.
	 */
	public String getHtml() {
		String codePage = "";
		if(this.html != null) {
			codePage = this.html;
		}
		if(this.ref != null) {
			codePage = this.ref.toHtml();
		}
		if(this.partResult) {
			codePage = "<SPAN STYLE='font-size:20; background-color:yellow'><b>"+ codePage.toUpperCase()+ "</b></span>";
		}
		return codePage;
	}

	public boolean isSimple() {
		return this.isSimple;
	}
	
	/**
	 * Drops spare list capacity; meant for after the last child has been added.
	 */
	public void optimize() {
		this.childList.trimToSize();
	}

	public void setSize(final int size) {
		this.size = size;
	}
	
	public void setEndNode(final int endNode) {
		this.endNode = endNode;
	}
	
	public void setStartNode(final int startNode) {
		this.startNode = startNode;
	}
	
	public void setPartResult(final boolean partResult) {
		this.partResult = partResult;
	}
	
	public int getSize() {
		return this.size;
	}
	
	public int getEndNode() {
		return this.endNode;
	}
	
	public int getStartNode() {
		return this.startNode;
	}
	
	public boolean isPartResult() {
		return this.partResult;
	}

	/**
	 * Uses double arithmetic, so size 25 over totalSize 200 gives 12.5. A zero total yields
	 * Infinity, or NaN when size is also 0, rather than an exception.
	 */
	public void calcPerc(final int totalSize) {
		this.prec = (100.00d * this.size)/totalSize;
	}
	
	public boolean hasChildren() {
		return (this.childList != null && this.childList.size() > 0);
	}
	
	/**
	 * False whenever ref is null, as it is for nodes built from an html string.
	 */
	public boolean isText() {
		return this.ref instanceof TextNode;
	}
	
	/**
	 * Needs ref, so nodes built from an html string fail here; toString shows their html instead.
	 */
	public String getText() {
		return this.ref.getText();
	}
	
	///////////////////////////////////
	//<TREE_NODE>
	@Override
	public boolean getAllowsChildren() {
		return false;
	}

	@Override
	public boolean isLeaf() {
		return this.childList.size() == 0;
	}
	
	@Override
	public int getIndex(TreeNode node) {
		return this.childList.indexOf(node);
	}

	@Override
	public TreeNode getChildAt(int childIndex) {
		return this.childList.get(childIndex);
	}

	@Override
	public int getChildCount() {
		return this.childList.size();
	}

	@Override
	public TreeNode getParent() {
		return this.parent;
	}

	@Override
	public Enumeration children() {
		// Returns an Enumeration built over the child list's iterator, because TreeNode requires
		// that type.
		return new IteratorToEnum(this.childList.iterator());
	}
	//</TREE_NODE>
	///////////////////////////////////
	
	
	@Override
	public String toString() {
		//<Prec. Text Geral> | <Prec. Item> | <Ads> | <Size> | <Html>
		NumberFormat format = NumberFormat.getInstance();
		// Exactly three decimals in the default locale, so a size of 1234 prints as 1,234.000 in
		// English and 1.234,000 in Portuguese.
		format.setMaximumFractionDigits(3);
		format.setMinimumFractionDigits(3);
		return format.format(this.precTextgeral)+" | "+format.format(this.prec)+" | "+
				this.ads+" | "+format.format(this.size)+" | "+(this.ref != null ? this.ref.toHtml() : this.html);
	}
	
}
