/*
 * Carries one quotation result: its text, a not-confirmed flag and a found flag; only the found
 * flag can change after construction.
 */
package com.cydavik.util.citacao;

public class Cite {
	private String text;
	private boolean citeNotConfirm;
	private boolean foundCitacao;
	
	/**
	 * Leaves text null; only the public constructor sets it.
	 */
	protected Cite(boolean citeNotFound, boolean hadCitacao) {
		citeNotConfirm = citeNotFound;
		foundCitacao = hadCitacao;
	}
	
	public Cite(String text, boolean citeNotFound, boolean hadCitacao) {
		this(citeNotFound, hadCitacao);
		this.text=text;
	}

	public String getText() {
		return text;
	}

	public void setFoundCitacao(boolean hadCitacao) {
		this.foundCitacao = hadCitacao;
	}
	
	public boolean isFoundCitacao() {
		return foundCitacao;
	}

	public boolean isCiteNotConfirm() {
		return citeNotConfirm;
	}

}
