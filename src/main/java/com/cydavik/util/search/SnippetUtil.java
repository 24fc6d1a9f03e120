package com.cydavik.util.search;

import com.cydavik.util.string.StringUtil;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.SimpleFragmenter;
import org.apache.lucene.search.highlight.SimpleHTMLFormatter;

/**
 * Classe util para extrair snippets de textos. Essa classe normalmente eh utiliza
 * apos uma busca ao indice, para marcar os trechos de texto que deram match, deste
 * modo podendo ser mostrado trecho nos resultados da pesquisa (muito semelhante
 * ao que o Google mostra nos seus resultados). Instancias da classe SnippetUtil
 * devem ser setadas (opcionalmente) com um analyzer. Apenas os metodos set e get
 * referentes ao analyzer podem ser chamados aps setar o analyzer.
 * 
 */
public class SnippetUtil {

	private String tokenDelemiter; 
	private int numFragments;
	private int fragmentSize;
	
	private Analyzer analyzer;
	
	public SnippetUtil() {
		// Defaults: up to 3 fragments of about 80 characters each, joined with "...".
		this(new StandardAnalyzer(), 3, 80, "...");
	}
	
	public SnippetUtil(Analyzer analyzer, int numFragments, int fragmentSize, String tokenDelemiter) {
		this.analyzer = analyzer;
		this.numFragments = numFragments;
		this.fragmentSize = fragmentSize;
		this.tokenDelemiter = tokenDelemiter;
	}
	
	public String getTokenDelemiter() {
		return tokenDelemiter;
	}
	
	public void setTokenDelemiter(String tokenDelemiter) {
		this.tokenDelemiter = tokenDelemiter;
	}
	
	public int getNumFragments() {
		return numFragments;
	}
	
	public void setNumFragments(int numFragments) {
		this.numFragments = numFragments;
	}
	
	public int getFragmentSize() {
		return fragmentSize;
	}
	
	public void setFragmentSize(int fragmentSize) {
		this.fragmentSize = fragmentSize;
	}
	
	
	/**
	 * Seta o analyzer usado para gerar os snippets. Deve ser o mesmo analyzer
	 * que foi usado no modulo ZIG na construcao do IndexWriter.
	 * @param analyzer analyzer.
	 */
	public void setAnalyzer(Analyzer analyzer) {
		this.analyzer = analyzer;
	}
	
	/**
	 * Obtem o analyzer usado neste SnippetUtil.
	 * @return the Analyzer
	 */
	public Analyzer getAnalyzer() {
		return analyzer;
	}
	
	public String buildSnippet(String text, String keywords) throws ParseException {
		String markedResult = null;
		
		// Null or blank keywords return null without any highlighting.
		if (keywords == null || keywords.trim().isEmpty()) 
		{
			return markedResult;
		}		
		
		//## Texto ## eh o nome do campo no indice onde esta o texto da noticia.

		String field = "Texto";

		// The field name must match the one passed to tokenStream below, or the query terms will
		// not score against the text's tokens.
		QueryParser parser = new QueryParser(field, analyzer);
		Query query = null;
		try	{
			query = parser.parse(keywords);
		} catch(Exception e) {
			// Remove a pontuacao e tenta novamente.
			keywords = keywords.replaceAll("\\p{Punct}", " "); 
			keywords = StringUtil.removeSpace(keywords).trim();
			
			// This is the second attempt, made after punctuation is stripped. If it also fails,
			// the ParseException goes to the caller.
			query = parser.parse(keywords);
		}

		// SimpleHTMLFormatter's default wraps matched terms in bold tags.
		final Highlighter highlighter = new Highlighter(new SimpleHTMLFormatter(), new QueryScorer(query));
		highlighter.setTextFragmenter(new SimpleFragmenter(fragmentSize));
		
		//tokenStream pegar a partir do campo ## Texto ##, definido acima.
		final TokenStream tokenStream = analyzer.tokenStream(field, new StringReader(text));

		// An IOException is only printed, and the method then returns null.
		try	{
			markedResult = highlighter.getBestFragments(tokenStream, text, numFragments, tokenDelemiter).trim();
		} catch (IOException ex) {
			System.err.println(ex);
		}

		return markedResult;
	}
	
}
