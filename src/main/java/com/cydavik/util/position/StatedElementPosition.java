package com.cydavik.util.position;

/**
 * Classe que define informacoes de posicao com tamanho de um elemento de texto. 
 * Instancias desta classe provem maiores informacoes sobre a localizacao de 
 * elementos que, por exemplo, ElementPosition
 * 
 */
public class StatedElementPosition extends ElementPosition {

	/**
	 * End position of the element. The start is the inherited position, so sorterByPosition orders
	 * these elements by their start only.
	 */
	private int endPos;
	
	/**
	 * Cria uma nova instancia sem quaisquer outras informacoes do elemento.
	 * 
	 * @param startPosition a posicao inicial do elemento
	 * @param endPosition a posicao final do elemento
	 */
	public StatedElementPosition(int startPosition, int endPosition) {
		super(startPosition);
		this.endPos = endPosition;
	}
	
	/**
	 * Obtem a posicao final assumida pelo elemento.
	 * @return inteiro
	 */
	public int getEndPosition() {
		return endPos;
	}
	
}
