/*
 * Strips HTML from a byte stream as it is read and collects the visible text in buffPageFilter.
 * Each byte reaches filter after the parser has set state and tagName. Text bytes are copied, line
 * breaks and most tag edges become spaces, entities are decoded when convertHtmlTags is set, and
 * img alt values are copied when addTextAltImage is set. The stream must be read through before
 * getPageFilter or getPageFilterBuilder returns anything.
 */
package com.cydavik.util.html.filter;

import com.cydavik.util.conn.GenericConnector;
import com.cydavik.util.html.HtmlDecode;
import com.cydavik.util.io.BufferUtil;
import com.cydavik.util.string.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterHtmlPageStatic extends HtmlInputStreamParser {

	/**
	 * Holds an open entity from its '&' until ';' or a space closes it; hasHtmlTag marks that one
	 * is open.
	 */
	private final StringBuilder buffHtmlCode = new StringBuilder();
	private boolean hasHtmlTag = false;

	/**
	 * Text bytes are written here as read, while decoded entities and alt text are encoded with
	 * charSet.
	 */
	private final ByteArrayOutputStream buffPageFilter = new ByteArrayOutputStream(
			1024);

	/**
	 * Used both to encode written strings and to decode the buffer; the constructors keep this
	 * default for a null or empty name.
	 */
	private String charSet = "ISO-8859-1";

	private boolean convertHtmlTags = false;

	private boolean addTextAltImage = false;

	private static final Map<String, String> filterTagHtml = initFilter();

	private static Map<String, String> initFilter() {
		Map<String, String> filterTag = new HashMap<String, String>();
		filterTag.put("<script", "/script>;/>");
		filterTag.put("<style", "/style>");
		filterTag.put("<select", "/select>");

		return filterTag;
	}
	
	
	private boolean filterRodape=false;
	/**
	 * Indica que o código identificado no inicio e no final deve ser eliminado do conteudo filtrado
	 */
	public void setFilterIntoRodape(boolean introRodape) throws IOException{
		if(introRodape){
			throw new IOException("O codigo de filtro de introducao e rodape nao esta implementado ainda.");
		}else{
			this.filterRodape=introRodape;
		}
	}
	
	
	
	
	public FilterHtmlPageStatic(InputStream inputStream, String charSet,
			boolean convertHtmlTags) {
		super(inputStream, filterTagHtml, false);

		if (charSet != null && !charSet.equals("")) {

			this.charSet = charSet;
		}

		this.convertHtmlTags = convertHtmlTags;
	}

	public FilterHtmlPageStatic(InputStream inputStream, String charSet) {
		super(inputStream, filterTagHtml, false);

		if (charSet != null && !charSet.equals("")) {

			this.charSet = charSet;
		}
	}

	/**
	 * Matched one byte at a time inside an img tag: cntMatch is the next index to compare, endChar
	 * ends the value and sbAlt holds it. Only a lowercase ' alt=' is found.
	 */
	private final char attrFind[] = { ' ', 'a', 'l', 't', '=' };

	private char endChar;

	private int cntMatch = 0;

	private boolean matchAttri = false;

	private final StringBuilder sbAlt = new StringBuilder();

	
	/**
	 * processTextInterval compares a word against ini as a whole, and against fim as a list split
	 * by ', '.
	 */
	private String ini="titulo";
	private String fim="art, capitulo, secao";
	private Map<String, List<String>> mapValues=new HashMap<String,List<String>>();
	private Map<String, List<String>> mapExtractor=new HashMap<String,List<String>>();
	
	public void addElemens(){
		List<String> endWords=new ArrayList<String>();
		endWords.add("art");
		endWords.add("capitulo");
		endWords.add("secao");
		mapValues.put("titulo",endWords);
	}
	private StringBuilder spIni=new StringBuilder();
	private StringBuilder spCode=new StringBuilder();
	private boolean findIni=false;
	private boolean findEnd=false;
	
	/**
	 * Returns c on every path, but read ignores the result, so this method works only through
	 * buffPageFilter and the shared fields. An exception is printed and the rest of the step is
	 * skipped.
	 */
	protected int filter(int c) {
		try {
			
			
			// Line breaks and tabs become one space each and return early, so they never reach
			// processTextInterval.
			if(c=='\n' || c=='\r' || c=='\t'){
				buffPageFilter.write(' ');
				return c;
			}
			
			
			if (convertHtmlTags) {

				// Peeks at the byte after '&' and pushes it back so read still returns it. An '&'
				// followed by a space or by the end of input stays plain text.
				if (state == ON_TEXT && c == '&') {

					int c1 = in.read();

					if (c1 >= 0 && c1 != ' ') {
						hasHtmlTag = true;
					}

					if (c1 >= 0) {
						((PushbackInputStream) in).unread(c1);
					}
				}

				// Example: '&amp' is gathered one byte at a time, then ';' completes it and the
				// string goes to HtmlDecode.decode; a null result writes the raw text instead.
				if (state == ON_TEXT && hasHtmlTag == true
						&& (c == ';' || c == ' ')) {

					hasHtmlTag = false;

					buffHtmlCode.append((char) c);

					final String code = HtmlDecode.decode(buffHtmlCode
							.toString());

					if (code != null) {

						buffPageFilter.write(code.getBytes(charSet));

					} else {
						buffPageFilter.write(buffHtmlCode.toString().getBytes(
								charSet));
					}

					buffHtmlCode.setLength(0);

					return c;
				}

				// A tag or the end of input ends a partial entity, whose text is kept as is.
				if (state == ON_TAG || c < 0) {
					buffPageFilter.write(buffHtmlCode.toString().getBytes(charSet));
					buffHtmlCode.setLength(0);
					hasHtmlTag = false;
				}

				if (hasHtmlTag == true) {

					buffHtmlCode.append((char) c);

					return c;
				}
			}

			if (state == ON_TEXT && !onComment) {
				
				if (c != '>' && c != '<'){
					processTextInterval(c, true);								
					buffPageFilter.write(c);
				}			
			}

			if (addTextAltImage && state == ON_TAG
					&& tagName.equalsIgnoreCase("<IMG")) {

				if (matchAttri) {
					// An unquoted value also ends at the tag's '>'.
					if ((char) c == endChar || (endChar == ' ' && c == '>')) {
						buffPageFilter.write(sbAlt.toString().getBytes(charSet));
						sbAlt.setLength(0);
						matchAttri = false;
					} else {
						sbAlt.append((char) c);
					}

				} else {
					// Example: on ' alt="x"' the five bytes raise cntMatch to 4, the quote is read
					// here and becomes endChar, and 'x' is collected until the closing quote
					// writes it. That opening quote is consumed here, so read never returns it.
					if (attrFind[cntMatch] == (char) c) {
						if (cntMatch == (attrFind.length - 1)) {

							int startChar = in.read();
							if (startChar == '\'' || startChar == '\"') {
								endChar = (char) startChar;
							} else {
								endChar = ' '; // Espaço
								((PushbackInputStream) in).unread(startChar);
							}

							matchAttri = true;
							cntMatch = 0;
						} else {
							cntMatch++;
						}

					} else {
						cntMatch = 0;
					}
				}
			}

			// Bold tags are skipped so text around <b> stays joined; any other '<' or '>' writes a
			// space. tagName already names the new tag when '<' arrives, because read scans the
			// tag before calling filter.
			if ((c == '>' || c == '<') && !tagName.equalsIgnoreCase("<b")
					&& !tagName.equalsIgnoreCase("</b"))

			{
				buffPageFilter.write(' ');
				processTextInterval(c,false);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return c;
	}
	
	/**
	 * Splits text into words at spaces and dots. A word matching ini after clearNodeText starts
	 * copying into spCode, and a word of the comma list fim sets findEnd. When findEnd is set the
	 * copy is printed and both flags are cleared. A tag boundary (append false) is recorded as a
	 * space.
	 */
	private void processTextInterval(int c,boolean append){			
		// Example: with ini 'titulo', the word 'titulo' sets findIni; later 'capitulo' sets
		// findEnd because ', capitulo, ' occurs in ', art, capitulo, secao, ', while 'cap' does
		// not.
		if((c==' ' || c=='.')&& spIni.length()>0){
			if((spIni.toString().length()==ini.length()) &&  StringUtil.clearNodeText(true, spIni.toString().toLowerCase(), null, null).equalsIgnoreCase(ini))
				findIni=true;
			if(findIni && (", " + fim + ", ").contains(", " + spIni.toString().toLowerCase() + ", "))
				findEnd=true;
			spIni.setLength(0);
		}
	
		
		if(findIni){
			if(!append)
				spCode.append(' ');
			else
				spCode.append((char)c);
		}
			
		// The span is printed on the space or dot that ends the fim word, and that byte is
		// included.
		if(findEnd){
			System.out.println(spCode.toString());
			spCode.setLength(0);
			findEnd=false;
			findIni=false;
		}
		if(c!=' ' && c!='.' && append)
			spIni.append((char)c);
	}

	
	/**
	 * Decodes with charSet, or the platform default if that name is unsupported, then cuts
	 * trailing characters not in StringUtil.validChars. Example: if only the last two fall outside
	 * the set, limit stops at length - 3 and two are removed; if none is in the set the result is
	 * empty. Returns null when nothing was written.
	 */
	public String getPageFilter() {

		if (buffPageFilter.size() > 0) {

			String r;

			try {

				r = buffPageFilter.toString(charSet);

			} catch (UnsupportedEncodingException ex) {

				ex.printStackTrace();
				r = buffPageFilter.toString();
			}

			if (r != null) {
				int limit = r.length() - 1;

				for (int i = limit; i >= 0; i--) {
					if (StringUtil.validChars.contains(r.charAt(i)))
						break;
					limit--;
				}

				if (limit < r.length() - 1) {

					r = r.substring(0, limit + 1);
				}
			}

			return r;
		} else {
			return null;
		}

	}

	/**
	 * Decodes the same way as getPageFilter, but without the trailing cut, and returns null when
	 * nothing was written.
	 */
	public StringBuilder getPageFilterBuilder() {

		if (buffPageFilter.size() > 0) {

			try {

				return new StringBuilder(buffPageFilter.toString(charSet));

			} catch (UnsupportedEncodingException ex) {
				return new StringBuilder(buffPageFilter.toString());
			}

		} else {
			return null;
		}
	}

	public void setConvertHtmlTags(boolean convertHtmlTags) {
		this.convertHtmlTags = convertHtmlTags;
	}

	/**
	 * Sample run: after the stream goes through BufferUtil.doReadInput, the filtered text is
	 * wrapped in an html element and passed to an Extractor, whose code filter is printed.
	 */
	public static void main(String... args) {
		try {

			boolean filter = true;

			GenericConnector g = new GenericConnector();
			
			InputStream by = g.connectInputStream(
					"http://www.sample-site.example/");

			if (filter) {

				FilterHtmlPage filterHtml = new FilterHtmlPage(
						by, g.getHeaderFields().getCharSet(), true);

				filterHtml.setConvertHtmlTags(true);
				
				filterHtml.setRemoveComment(true);
				

				BufferUtil.doReadInput(filterHtml);


				System.out.println("");
				System.out.println("");
				System.out.println("");
				
				StringBuilder pageFormated=new StringBuilder();
				pageFormated.append("<html>").append(filterHtml.getPageFilterBuilder().toString()).append("</html>");
				
				Extractor extractor=new Extractor(false, new ArrayList<>());
				extractor.setDetectRelevancePhrase(false);
				extractor.setIndexAltImage(true);
									
				
				extractor.detectExtractor(pageFormated.toString(), g.getHeaderFields().getCharSet());				
				
				System.out.println(extractor.getCodeFilter().toString());				

				
			}

		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}

	public void setAddTextAltImage(boolean addTextAltImage) {
		this.addTextAltImage = addTextAltImage;
	}

	public boolean isAddTextAltImage() {
		return addTextAltImage;
	}
}
