package com.cydavik.util.search;

import com.cydavik.util.array.ArrayUtil;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Encapsula dados relativos a uma resposta do modulo Zig. Instancias desta classe
 * nao deverao ser criadas a partir da API do modulo, sendo utilizadas apenas
 * pelos proprios algoritmos da API para devolver resultados de pesquisas ao
 * modulo web. Para recuperar as informacoes das instancias podem ser utilizados
 * alguns dos metodos get disponiveis para tanto.
 * 
 */
public class QueryResponse<T extends ResultBean> implements Serializable {

	/**
	 * Called with no arguments, the varargs call gives an empty array whose runtime type is the
	 * erased bound ResultBean[]. So result starts empty rather than null.
	 */
	protected T[] result = createArray();

	protected int hits;
	protected long timeSearch;
	protected int[] distinctBases;
	protected String queryExpand;

	@SuppressWarnings("unchecked")
	private T[] createArray(T... items) {
		return items;
	}
	
	/**
	 * Obtem a quantidade total de resultados obtidos.
	 * @return a quantidade de documentos como inteiro.
	 */
	public int getHits() {
		return hits;
	}
	
	public void setHits(int hits) {
		this.hits = hits;
	}
	
	public void setResult(T[] result) {
		this.result = result;
	}
	
	public T[] getAllResults() {
		return result;
	}
	
	/**
	 * Linear scan that returns the first result with this id, or null if none has it.
	 */
	public T getResult(int id) {
		for(T res : result) {
			if(res.getId() == id) {
				return res;
			}
		}
		return null;
	}

	
	/**
	 * Obtem os IDs dos documentos contidos no resultado da consulta.
	 * @return array de inteiros com os IDs.
	 */
	public int[] getIds() {
		// A null result gives an empty array instead of an exception.
		if(result == null) {
			return new int[0];
		}
		
		int[] ids = new int[result.length];
		
		for(int i = 0; i < result.length; ++i) {
			ids[i] = result[i].getId();
		}
		
		return ids;
	}
	
	
	public void setDistinctBases(int[] distinctBases) {
		this.distinctBases = distinctBases;
	}
	
		
	public void setTimeSearch(long timeSearch) {
		this.timeSearch = timeSearch;
	}
	
	
	public long getTimeSearch() {
		return timeSearch;
	}
	
	public void setQueryExpand(String queryExpand) {
		this.queryExpand = queryExpand;
	}
	
	public String getQueryExpand() {
		return queryExpand;
	}
	
	/**
	 * When no bases were set, they are derived from the results in first-seen order with
	 * duplicates dropped. For example, bases 3, 1, 3 give [3, 1].
	 */
	public int[] getDistinctBases() {
		if(distinctBases == null) {
			Set<Integer> set = new LinkedHashSet<Integer>();
			for (T res : result) {
				set.add(res.getBase());
			}
			return ArrayUtil.convertToIntegerArray(set);
		} else {
			return distinctBases;
		}
	}
	
	/**
	 * Returns -1 when no result has this id.
	 */
	public int getBase(int id) {
		for (T res : result) {
			if(res.getId() == id) {
				return res.getBase();
			}
		}
		return -1;
	}
	
}
