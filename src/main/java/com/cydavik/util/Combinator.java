package com.cydavik.util;

import java.util.List;

/**
 * The Class Combinator.
 */
public class Combinator {

	/** The words ordered. */
	String[] wordsOrdered;

	/** The number combinations. */
	private int numberCombinations = 0;

	/** The index words. */
	private int indexWords;

	/**
	 * The main method.
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {
		String teste = "teste1 teste2 teste3 teste4";
		String testeAux = teste.replaceAll("teste2", "");
		System.out.println(testeAux);
	}

	/**
	 * Builds every run of consecutive words, longest runs first.
	 * 
	 * @param words
	 *            the words
	 * @return the string[]
	 */
	public String[] doCombinations(List words) {
		// Output holds n(n+1)/2 runs, longest first. For [a, b, c] that is 6: "a b c", "a b", "b
		// c", "a", "b", "c". An empty list gives an empty array.
		numberCombinations = getNumberOfWordsCombination(words.size());
		wordsOrdered = new String[numberCombinations];
		indexWords = numberCombinations - 1;

		int totalOfWords = words.size();
		int numerofInterations = 0;
		int numberOfCombinations = 0;
		int indexNumber = 0;

		for (int i = 0; i < totalOfWords; i++) {
			numberOfCombinations = totalOfWords - i;
			indexNumber = 0;
			String[] wordsAux = new String[numberOfCombinations];
			// Filled back to front, then copied back to front again by setWordsOrdered, so runs of
			// equal length keep their left-to-right order.
			int indexAux = numberOfCombinations - 1;

			for (int j = 0; j < numberOfCombinations; j++) {

				StringBuilder sb = new StringBuilder();
				// Run length is numerofInterations + 1. The last start index is totalOfWords - i -
				// 1, so the last run ends exactly at the final word.
				for (int l = 0; l <= numerofInterations; l++) {
					sb.append(words.get(l + indexNumber) + " ");
				}
				wordsAux[indexAux] = sb.toString().trim();
				indexAux--;
				indexNumber++;
			}
			setWordsOrdered(wordsAux);

			numerofInterations++;
		}

		return wordsOrdered;
	}

	/**
	 * Sets the words ordered.
	 * 
	 * @param word
	 *            the new words ordered
	 */
	private void setWordsOrdered(String[] word) {
		for (int i = 0; i < word.length; i++) {
			wordsOrdered[indexWords] = word[i];
			indexWords--;
		}
	}

	/**
	 * Gets the number of words combination.
	 * 
	 * @param numberOfWord
	 *            the number of word
	 * @return the number of words combination
	 */
	private int getNumberOfWordsCombination(int numberOfWord) {
		int result = 0;

		for (int i = 1; i <= numberOfWord; i++) {
			result = result + i;
		}
		return result;
	}
}
