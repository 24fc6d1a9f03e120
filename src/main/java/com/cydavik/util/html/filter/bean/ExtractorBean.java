/*
 * Pairs a CustomNode and its parent node with two percentages and two flags so that the pairs can
 * be sorted. compareTo picks its ordering from the static modOrder, which every instance shares: 1
 * sorts by porcentGeral, and any other value sorts by noPorcentagem. Both orderings are
 * descending, so modOrder has to be set before a sort and stays in force for every later sort.
 */
package com.cydavik.util.html.filter.bean;

public class ExtractorBean implements Comparable<ExtractorBean> {

	
	private double noPorcentagem;
	private boolean hasAdds;
	private CustomNode no;
	private CustomNode noPai;
	private boolean hasChild;
	public static int modOrder = 0;
	
	private double porcentGeral;

	public void setNoPorcentagem(double noPorcentagem) {
		this.noPorcentagem = noPorcentagem;
	}

	public void setHasAdds(boolean hasAdds) {
		this.hasAdds = hasAdds;
	}

	public void setNo(CustomNode no) {
		this.no = no;
	}

	public void setNoPai(CustomNode noPai) {
		this.noPai = noPai;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setPorcentGeral(double porcentGeral) {
		this.porcentGeral = porcentGeral;
	}

	public double getNoPorcentagem() {
		return noPorcentagem;
	}

	public boolean getHasAdds() {
		return hasAdds;
	}

	public CustomNode getNo() {
		return no;
	}

	public CustomNode getNoPai() {
		return noPai;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public double getPorcentGeral() {
		return porcentGeral;
	}

	/**
	 * Descending order: 30 against 10 gives -1, so the 30 entry sorts first. The argument is cast,
	 * so a non-ExtractorBean throws ClassCastException.
	 */
	public int orderNoPorcentagem(Object aThat) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;

		ExtractorBean that = (ExtractorBean) aThat;
		if (this.noPorcentagem == that.getNoPorcentagem()) {
			return EQUAL;
		} else {
			if (this.noPorcentagem < that.getNoPorcentagem()) {
				return AFTER;
			} else {
				return BEFORE;
			}
		}
	}
	
	/**
	 * Also orders by noPorcentagem, highest first, and it is the order compareTo uses unless
	 * modOrder is 1.
	 */
	public int orderNoGeral(Object aThat) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;

		ExtractorBean that = (ExtractorBean) aThat;
		if (this.noPorcentagem == that.getNoPorcentagem()) {
			return EQUAL;
		} else {
			if (this.noPorcentagem < that.getNoPorcentagem()) {
				return AFTER;
			} else {
				return BEFORE;
			}
		}
	}

	/**
	 * Same descending rule applied to porcentGeral; the values must match exactly with == to count
	 * as equal.
	 */
	public int orderGeral(ExtractorBean that) {
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;

		if (this.porcentGeral == that.porcentGeral) {
			return EQUAL;
		} else {
			if (this.porcentGeral < that.porcentGeral) {
				return AFTER;
			} else {
				return BEFORE;
			}
		}
	}

	@Override
	public int compareTo(ExtractorBean aThat) {
		if(modOrder == 1) {
			return this.orderGeral(aThat);
		} else {
			return this.orderNoGeral(aThat);
		}
	}

}
