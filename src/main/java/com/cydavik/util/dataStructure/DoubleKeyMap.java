/*
 * Keeps two HashMaps in step through put, one from S to T and one from T to S, so either element
 * of a pair can find the other.
 */
package com.cydavik.util.dataStructure;

import java.util.HashMap;

/**
 * Map that links two elements in both directions.
 * 
 *
 * @param <S>
 * @param <T>
 */
public class DoubleKeyMap <S, T> {
	private HashMap<S, T> mapST;
	private HashMap<T, S> mapTS;

	public DoubleKeyMap(){
		this.mapST = new HashMap<S, T>();
		this.mapTS = new HashMap<T, S>();
	}
	
	public boolean containsT(T el){
		return mapTS.containsKey(el);
	}
	
	public boolean containsS(S el){
		return mapST.containsKey(el);
	}
	
	public S getS(T el) {
		return mapTS.get(el);
	}

	public T getT(S el) {
		return mapST.get(el);
	}

	public void put(S elS, T elT){
		mapST.put(elS, elT);
		mapTS.put(elT, elS);
	}
}
