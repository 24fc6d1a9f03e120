package com.cydavik.util.position;

import java.util.Comparator;

/**
 * Classe que encapsula informacao de posicao de elementos dentro de uma 
 * sequencia de dados, como caracteres, palavras, frases e paragrafos. 
 * As instancias desta classe permitem que a ordem original dos dados (e em
 * alguns casos, o tamanho dos mesmos) seja recuperada. 
 * 
 */
public class ElementPosition {

	/**
	 * Comparator de ElementPosition que ordena as instancias pelo valor da 
	 * posicao.
	 */
	public static Comparator<ElementPosition> sorterByPosition = new Comparator<ElementPosition>() {
		// Sorts ascending by position. Two instances with the same position compare as equal, so a
		// sorted set built with this comparator keeps only one of them.
		@Override
		public int compare(ElementPosition o1, ElementPosition o2) {
			return o1.getPosition() - o2.getPosition();
		}
		
	};
	
	// Posicao do elemento de texto.
	private int position;
	
	/**
	 * Cria uma nova instancia sem quaisquer outras informacoes do elemento.
	 * 
	 * @param position a posicao do elemento
	 */
	public ElementPosition(int position) {
		this.position = position;
	}

	/**
	 * Obtem a posicao do elemento.
	 * @return inteiro
	 */
	public int getPosition() {
		return position;
	}
	
}
