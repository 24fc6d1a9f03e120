/*
 * Static helpers for collections, lists and maps that keep no state. They check for emptiness,
 * trim lists in place or into new LinkedList copies, count set intersections, join elements into a
 * string and tally counts in maps of AtomicInteger.
 */
package com.cydavik.util.dataStructure;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DataStructureUtil {

	public static boolean isNotEmpty(Collection<?> c) {
		return c != null && !c.isEmpty();
	}
	
	public static boolean isNullOrEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
	
	public static void addAll(Collection<Integer> c, int... arr) {
		for (int element : arr) {
			c.add(element);
		}
	}
	
	/**
	 * Copies the first set so retainAll changes neither argument; the result is how many values
	 * are in both.
	 */
	public static int qtdIntersecoes(Set<Long> hashesQ1, Set<Long> hashesQ2){
		Set<Long> temp = new HashSet<Long>();
		temp.addAll(hashesQ1);
		temp.retainAll(hashesQ2);
		return temp.size();
	}
	
	/**
	 * Removes from the end until the size is reached, so size 3 on [a,b,c,d,e] leaves [a,b,c];
	 * trimAtBeginning below would leave [c,d,e].
	 */
	public static void trim(List<?> list, int size) {
		while (list.size() > size) {
			list.remove(list.size() - 1);
		}
	}

	public static void trimAtBeginning(List<?> list, int size) {
		while (list.size() > size) {
			list.remove(0);
		}
	}

	public static <T> List<T> trimAsCopy(List<T> list, int size) {
		List<T> copy = new LinkedList<T>();
		for (int i = 0; i < list.size() && copy.size() < size; i++) {
			copy.add(list.get(i));
		}
		return copy;
	}

	/**
	 * Walks backward and inserts at the front so the order is kept; size 2 on [a,b,c] gives [b,c].
	 */
	public static <T> List<T> trimAtBeginningAsCopy(List<T> list, int size) {
		List<T> copy = new LinkedList<T>();
		for (int i = list.size() - 1; i >= 0 && copy.size() < size; i--) {
			copy.add(0, list.get(i));
		}
		return copy;
	}
	
	/**
	 * Takes the first size elements in the set's own iteration order.
	 */
	public static <T> Collection<T> trimSet(Set<T> values, int size) {
		List<T> copy = new LinkedList<T>();
		Iterator<T> it = values.iterator();		
		size = Math.min(values.size(), size);
		while(it.hasNext() && size-- > 0){
			copy.add(it.next());
		}
		return copy;
	}


	public static <T> List<T> getCopy(List<T> list) {
		return trimAsCopy(list, list.size());
	}

	/**
	 * An empty collection gives an empty string; otherwise the delimiter goes only between
	 * elements, so [1,2,3] with "," gives "1,2,3".
	 */
	public static String list(Collection<? extends Object> els, String delimiter) {
		Iterator<? extends Object> it = els.iterator();
		if (!it.hasNext()) {
			return new String();
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(it.next().toString());
			while (it.hasNext()) {
				builder.append(delimiter).append(it.next().toString());
			}
			return builder.toString();
		}
	}

	/**
	 * The first call for a key creates its counter with qtd; later calls add to that same
	 * AtomicInteger.
	 */
	public static <T> void incOcorr(Map<T, AtomicInteger> mapCount, T key, int qtd) {
		AtomicInteger count = mapCount.get(key);
		if (count != null) {
			count.addAndGet(qtd);
		} else {
			mapCount.put(key, new AtomicInteger(qtd));
		}
	}

	public static <T> void incOcorr(Map<T, AtomicInteger> mapCount, T key) {
		incOcorr(mapCount, key, 1);
	}

	public static int getSumOfElements(
			Collection<Integer> collection) {
				int m = 0;
				for (Integer e : collection) {
					m += e;
				}
				return m;
			}

	public static <A, B extends Collection<?>> int getSumOfSizesValuesElements(Map<A, B> map) {
		int sum = 0;
		for (B b : map.values()) {
			sum += b.size();
		}
		return sum;
	}
	
	/**
	 * maxSize starts at -1, so the first entry always wins even if empty, and an empty map gives
	 * null. When the flag is true, ties keep the first key in iteration order; when false, a later
	 * key of equal size replaces it.
	 */
	public static <A, B extends Collection<?>> A getLargerCollectionValue(Map<A, B> map, boolean prioridadePrimeiraOuUltima) {
		int maxSize = -1;
		A biggest = null;
		for (A key : map.keySet()) {
			B collectionValue = map.get(key);
			if (collectionValue.size() > maxSize || (!prioridadePrimeiraOuUltima && collectionValue.size() == maxSize)) {
				maxSize = collectionValue.size();
				biggest = key;
			}
			
		}
		return biggest;
	}
	
}
