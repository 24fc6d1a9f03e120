/*
 * Pairs a parsed HTML node with the integer position it received during a visit.
 */
package com.cydavik.util.visitor;

import com.cydavik.util.position.ElementPosition;

import org.htmlparser.Node;

class NodePosition extends ElementPosition {

	private final Node node;

	public NodePosition(final Node node, final int position) {
		super(position);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

}
