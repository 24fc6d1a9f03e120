package com.cydavik.util.position;

/**
 * Classe que encapsula os dados de posicao de uma string de texto. 
 * Instancias desta classe carregam o texto original e sua posicao em uma 
 * sequencia.
 * 
 */
public class TextPosition extends ElementPosition {

	/**
	 * Stored as given, null included. Ordering never reads it and relies only on the inherited
	 * position.
	 */
	private String text;
	
	/**
	 * Cria uma nova instancia com o texto e posicao dados.
	 * @param text texto
	 * 
	 * @param position posicao do texto na sequencia
	 */
	public TextPosition(String text, int position) {
		super(position);
		this.text = text;
	}

	/**
	 * Obtem o texto do elemento. Este metodo pode retornar null se a instancia 
	 * nao tiver informacoes sobre o texto original. Por exemplo, nos metodos 
	 * criados para recuperar as posicoes de textos, o texto pode nao conter
	 * mais os caracteres especiais.
	 * @return string ou null
	 */
	public String getText() {
		return text;
	}
}
