package com.cydavik.util.search;

import com.cydavik.util.time.DateUtil;
import com.cydavik.util.time.Range;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Esta classe encapsula dados relacionados a uma consulta ao modulo Zig. O 
 * usuario deve instanciar esta classe e utilizar os metodos set para personalizar 
 * a autalizacao dos resultados.
 * 
 */
public class QueryRequest implements Serializable, Cloneable {

	public static enum Order {RELEVANCE, DATE, SCORE, ALPHABETIC}
	public static enum Operator {AND, OR}
	
	protected String keywords;
	protected String[] fields;
	protected int slop;
	protected Range range;
	/**
	 * getBases turns a null set through setBases back into an empty array, so the getter never
	 * returns null.
	 */
	protected String[] bases = new String[0];
	protected int numResults;
	protected int offset;
	protected Order order = Order.RELEVANCE;
	protected Operator operator = Operator.AND;
	protected boolean loadSnippet = true;
	protected boolean longCache = false;
	protected boolean loadFontes = false;
	
	protected String snippetTokenDelimiter = "";
	protected int snippetNumFragments = 0;
	protected int snippetFragmentSize = 0;
	
	public void setLoadSnippet(boolean loadSnippet) {
		this.loadSnippet = loadSnippet;
	}
	
	public boolean isLoadSnippet() {
		return loadSnippet;
	}
	
	public String getKeywords() {
		return keywords;
	}
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	public Range getRange() {
		return range;
	}
	
	public void setRange(Range range) {
		this.range = range;
	}
	
	public String[] getBases() {
		if(bases == null) {
			bases = new String[0];
		}
		return bases;
	}
	
	/**
	 * Controla se o algoritmo deve buscar as fontes dos resultados. A fonte diz 
	 * respeito ao campo na tabela de indexacao que possui o nome da tabela onde
	 * o documento encontra-se.
	 * @param loadFontes se verdadeiro, carrega as fontes, caso contrario nao as carrega.
	 */
	public void setLoadFontes(boolean loadFontes) {
		this.loadFontes = loadFontes;
	}
	
	public boolean isLoadFontes() {		
		return loadFontes;
	}
	
	public void setBases(String[] bases) {
		this.bases = bases;
	}
	
	public int getNumResults() {
		return numResults;
	}
	
	public void setNumResults(int numResults) {
		this.numResults = numResults;
	}
	
	/**
	 * Obtem o offset deste request.
	 * @return offset como inteiro.
	 */
	public int getOffset() {
		return offset;
	}
	
	public void setOffset(int start) {
		this.offset = start;
	}
	
	public Order getOrder() {
		return order;
	}
	
	public void setOrder(Order order) {
		this.order = order;
	}
	
	public Operator getOperator() {
		return operator;
	}
	
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * Replaces null with an empty array, also after setFields(null), so this getter never returns
	 * null.
	 */
	public String[] getFields() {
		if(fields == null) {
			fields = new String[0];
		}
		return fields;
	}
	
	public void setFields(String... fields) {
		this.fields = fields;
	}
	
	public int getSlop() {
		return slop;
	}
	
	public void setSlop(int slop) {
		this.slop = slop;
	}
	
	/**
	 * Builds a cache key from the request. Fields, slop, longCache itself and the snippet settings
	 * are left out, so requests that differ only in those give the same hash.
	 */
	@Override
	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append("K:").append(keywords);
		
		// Without a range both dates stay 0, so every request without a range shares the same date
		// part of the key.
		long dateStart = 0, dateEnd = 0;
		if(range != null) {
			dateStart = range.getStart();
			dateEnd = range.getEnd();
		}
		
		// Rounds the start down to a 30-second boundary, e.g. 95000 ms gives 95000 - 5000 = 90000.
		// With longCache it rounds to a day of 86400000 ms counted from the epoch in UTC, e.g.
		// 90000000 gives 86400000.
		long diff = dateStart % 30000;
		if(longCache) {
			diff = dateStart % (1000 * 60 * 60 * 24);
		}
		
		sb.append("S:").append(dateStart - diff);
		
		if(longCache) {
			diff = dateEnd % (1000 * 60 * 60 * 24);
		} else {
			diff = dateEnd % 30000;
		}
		
		sb.append("E:").append(dateEnd - diff);
		
		// Adiciona as bases, se houverem.
		if(bases != null && bases.length > 0) {
			sb.append("F:");
			for(String b : bases) {
				sb.append(b);
			}
		}
		
		sb.append("Or:").append(order);
		sb.append("Op:").append(operator);
		sb.append("NR:").append(numResults);
		sb.append("OFS").append(offset);
		sb.append("SNI").append(loadSnippet);
		sb.append("FNT").append(loadFontes);
		
		return this.hashCode(sb.toString());
	}
	
	/**
	 * Uses the same formula as String.hashCode, with int overflow wrapping, so the result equals
	 * input.hashCode().
	 */
	public int hashCode(String input) {
		int h = 0;
		int len = input.length();
		
		for(int i = 0; i < len; ++i) {
			h = 31 * h + input.charAt(i);
		}
		
		return h;
	}
	
	/**
	 * Apenas chama o metodo clone da classe Object.
	 * @return clone do objeto atual.
	 */
	@Override
	public Object clone() {
		// The copy is shallow: the arrays and the range are shared with the clone. Because this
		// class implements Cloneable, the null branch is never taken.
		try {
			return super.clone();
		} catch(CloneNotSupportedException e) {
			return null;
		}
	}
	
	/**
	 * Define a configuracao de cache usada para o request atual. Caso verdadeiro, 
	 * o request sera cacheado usando como base o periodo de um dia. Caso falso,
	 * o request sera cacheado usando como base o periodo de 30 segundos. Na 
	 * segunda situacao, o request eh cacheado como se fosse novo, o que implica
	 * no uso do hashCode nas datas de inicio e final. Na primeira situacao, antes
	 * de criarmos o hashCode a partir dos datas a dada duas alteracoes, primeiro
	 * extraimos o valor em millis do inicio e do final e depois subtraimos esses
	 * valores da quantidade de milissegundos que ha em um dia. Isso "zera" os 
	 * millis, tornando que o dia de inicio e final sejam always "00:00:00:00", 
	 * possibilitando o cache longo! 
	 * @param longCache se verdadeiro, ativa o cache longo, senao, desativa-o.
	 */
	public void setLongCache(boolean longCache) {
		this.longCache = longCache;
	}
	
	public void setSnippetFragmentSize(int snippetFragmentSize) {
		this.snippetFragmentSize = snippetFragmentSize;
	}
	
	public void setSnippetNumFragments(int snippetNumFragments) {
		this.snippetNumFragments = snippetNumFragments;
	}
	
	public void setSnippetTokenDelimiter(String snippetTokenDelimiter) {
		this.snippetTokenDelimiter = snippetTokenDelimiter;
	}
	
	/**
	 * Obtem o tamanho do fragmento para o snippet deste request.
	 * @return inteiro representando o tamanho do fragmento.
	 */
	public int getSnippetFragmentSize() {
		return snippetFragmentSize;
	}
	
	/**
	 * Quantidade de fragmentos para o snippet que este request deve procurar.
	 * @return inteiro representando a quantidade de fragmentos do snippet.
	 */
	public int getSnippetNumFragments() {
		return snippetNumFragments;
	}
	
	/**
	 * Obtem o token delimiter que este request eh setado. 
	 * @return o token delimiter como string
	 */
	public String getSnippetTokenDelimiter() {
		return snippetTokenDelimiter;
	}
	
	/**
	 * Clears the time of day in local time, then moves back one day. The range ends now. For
	 * example, at 15:42:10 on day D the start is 00:00:00.000 on D-1.
	 */
	public static QueryRequest getQueryDay() {
		Calendar cal = DateUtil.discardHoursPrecision(new Date().getTime());
		QueryRequest query = new QueryRequest();
		cal.add(Calendar.DATE,-1);
		query.setRange(new Range(cal.getTimeInMillis(),new Date().getTime()));
		return query;
	}
	
	/**
	 * Same as getQueryDay, but goes back seven days.
	 */
	public static QueryRequest getQueryWeek() {
		Calendar cal = DateUtil.discardHoursPrecision(new Date().getTime());
		QueryRequest query = new QueryRequest();
		cal.add(Calendar.DATE,-7);
		query.setRange(new Range( cal.getTimeInMillis(),new Date().getTime()));
		
		
		return query;
	}
	
	/**
	 * Goes back one calendar month. Calendar clamps the day, so March 31 becomes the last day of
	 * February.
	 */
	public static QueryRequest getQueryMonth() {
		Calendar cal = DateUtil.discardHoursPrecision(new Date().getTime());
		QueryRequest query = new QueryRequest();
		cal.add(Calendar.MONTH,-1);
		query.setRange(new Range( cal.getTimeInMillis(),new Date().getTime()));
		
		return query;
	}
}
