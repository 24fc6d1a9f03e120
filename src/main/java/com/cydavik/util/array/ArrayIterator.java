package com.cydavik.util.array;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a fixed array. set writes straight into the array given to the constructor; add
 * and remove always throw.
 */
public class ArrayIterator<T> implements ListIterator<T> {

	protected T[] array;
	protected int length;      // invariant length = array.length
	protected int cursor;
	protected int lastIndex;

	public ArrayIterator(T[] array) {
		this.array = array;
		length = array.length;
		// -1 marks "not started": next() then begins at index 0 and previous() at the last
		// element, so a fresh iterator can walk either way.
		cursor = -1;
		// Stays -1 until next() or previous() succeeds; set() relies on that to fail with
		// IllegalStateException.
		lastIndex = -1;
	}

	/**
	 * Verifica da mesma forma que o hasPrevious. Para o caso de o cursor estar na
	 * posição inicial -1, ele verifica se o tamanho do array informado e maior que 0.
	 */
	public boolean hasNext() {
		if (cursor == -1)
            return length > 0;
        return cursor < length;
	}

	/**
	 * Implementado da mesma forma que o previous. Para o caso de o cursor estar na
	 * posição inicial -1, ele posiciona o índice no início.
	 * Depois tenta retornar um elemento. Se ocorrer a exceção ArrayIndexOutOfBoundsException,
	 * então cria e lança uma NoSuchElementException. Se tudo ocorrer bem, atualiza o
	 * cursor força ele a se posicionar após o elemento retornado.
	 */
	public T next() {
		int index = cursor;
		if (index == -1) index = 0;
		try {
			T element = array[index];
			lastIndex = index;
			// The cursor sits just past the returned element. After the last one it equals length,
			// so hasNext() turns false and another next() throws.
			cursor = index+1;
			return element;
	    }
		catch (ArrayIndexOutOfBoundsException e) {
			NoSuchElementException ex =
					new NoSuchElementException("ArrayIndexOutOfBoundsException");
			ex.initCause(e);
			throw ex;
	    }
	}

	/**
	 * Retorna verdadeiro, desde que exista elementos anteriores. Para ter elemento
	 * anterior ela só verifica se o cursor está em uma posição maior que o índice
	 * inicial 0. Se o cursor está na posição inicial -1, verifica se o array
	 * possui algum elemento.
	 */
	public boolean hasPrevious() {
		if (cursor == -1)
            return length > 0;
        return cursor > 0;
	}
	/* O cursor dá sempre o índice do próximo elemento a ser retornado por next().
	 * Quando se inicia o cursor assume o índice -1.
	 */

	/**
	 * Retorna o elemento anterior ao cursor e posiciona o cursor no índice
	 * desse mesmo elemento. Com o cursor na posição inicial -1, parte do fim do array.
	 */
	public T previous() {
		int index = cursor;
		if (index == -1) index = length;
		try {
			// Pre-decrement: from cursor 3 this reads index 2; from cursor 0 it reads -1, which
			// throws and becomes NoSuchElementException.
			T previous = array[--index];
			lastIndex = index;
			// The cursor is left on the returned element, so a following next() returns that same
			// element again.
			cursor = index;
			return previous;
	    }
		catch (ArrayIndexOutOfBoundsException e) {
			NoSuchElementException ex =
					new NoSuchElementException("ArrayIndexOutOfBoundsException");
			ex.initCause(e);
			throw ex;
	    }
	}

	public int nextIndex() {
		return cursor == -1 ? 0 : cursor;
	}

	public int previousIndex() {
		return nextIndex() - 1;
	}

	public void set(T e) {
		try {
			// A lastIndex of -1 makes this write throw, which is turned into
			// IllegalStateException.
			array[lastIndex] = e;
	    }
		catch (ArrayIndexOutOfBoundsException ex) {
			IllegalStateException rethrow = new
					IllegalStateException("Neither next() nor previous() have been called");
			rethrow.initCause(ex);
			throw rethrow;
	    }
	}

	/**
	 * Código abaixo, não é permitido a remoção de elementos do array, uma vez
	 * que o número de elemento é fixo e corresponde ao tamanho do array.
	 */
	public void remove() {
		throw new UnsupportedOperationException("Size of array is fixed");
	}

	/**
	 * Código abaixo, não é permitido adicionar elementos uma vez que a capacidade
	 * do array é fixa.
	 */
	public void add(T e) {
		throw new UnsupportedOperationException("Size of array is fixed");
	}
}
