package com.cydavik.util;

import com.cydavik.util.conn.GenericConnector;
import com.cydavik.util.hash.FingerPrint;
import com.cydavik.util.hash.HashUtil;
import com.cydavik.util.html.HtmlDecode;
import com.cydavik.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class URLUtil {

	/**
	 * Matched with find() against the lower-cased query, so a keyword anywhere in it rejects the
	 * URL, even inside a longer parameter name.
	 */
	private static final Pattern PATTERN_INVALID_QUERY = Pattern.compile("(search|find|keyword|term|query|q=)");
	/**
	 * Tested against the lower-cased path with the query appended. A document extension at the end
	 * or before a space, or any of the words help, support or 404, rejects the URL.
	 */
	private static final Pattern PATTERN_INVALID_PATH = Pattern.compile("((.doc|.pdf|.mp3|.pps)( |$)|(help|support|404))");
	/**
	 * Rejects hosts containing help followed by one more character, such as help.site.example.
	 */
	private static final Pattern PATTERN_INVALID_HOST = Pattern.compile("(help.)");

	/**
	 * Longest path segment between slashes, in characters, that isValidURL accepts; a segment of
	 * 31 characters fails the URL.
	 */
	private static final int MAX_CHAR_INNER_BAR = 30;
	
	public static URL makeURL(String url) throws MalformedURLException {
		if(StringUtil.trim(url).isEmpty()) throw new IllegalArgumentException("Cannot have an empty URL!");
		
		if(url.indexOf("://") == -1) {	// missing protocol name, adopt "http://"
			url = "http://" + url;
		}
		URL theURL = new URL(url);
		
		return theURL;
	}
	
	public static String getUrlNucleo(String fullUrl) throws MalformedURLException{
		String[] domains = {"aero", "biz", "cat", "com", "coop", "info", "jobs", "mobi", "museum", "name", "net", "org", "pro", "travel", "gov", "edu", "mil", "int"};
		String nucleo = null;
		URL url = new URL(fullUrl);
		String host = url.getHost();
		// Any host with four digit groups separated by single characters is treated as an IP
		// address and returned whole.
		Pattern pattern = Pattern.compile("\\d+.\\d+.\\d+.\\d+");
		if(pattern.matcher(host).find()){
			return host;
		}
		StringTokenizer st = new StringTokenizer(host, ".");
		Stack<String> stack = new Stack<String>();
		
		while(st.hasMoreTokens()){
			stack.push(st.nextToken());
		}
		
		// Each pop overwrites nucleo, so the leftmost of the trailing two-letter labels is kept as
		// the answer in case nothing else remains.
		while(!stack.isEmpty() && stack.peek().length() == 2){
			nucleo = stack.pop();
		}
		if(!stack.isEmpty() && !stack.peek().equals("www")){
			for(String dom: domains){
				if(stack.peek().equals(dom)){
					nucleo = stack.pop();
					if(stack.isEmpty() || stack.peek().equals("www")){
						return nucleo;
					}
				}
			}
			return stack.pop();
		}
		
		
		return nucleo;
	}
	
	/**
	 * When parsing fails, the host is cut by hand from just after the first // (or from the start)
	 * up to the next slash, so host.example/a gives host.example.
	 */
	public static String getHost(String url) {
		try {
			URL ur = new URL(url);
			url = ur.getHost();
		}
		catch(Exception e) {
			int begin = url.indexOf("//");
			if(begin >= 0) {
				begin += 2;
			}
			else begin = 0;
			
			int end = url.indexOf("/", begin);
			if(end == -1) end = url.length();
			url = url.substring(begin, end);
				
		}
		return url;
	}
	
	public static String getDomain(String url){
		try {
			String nucleo = URLUtil.getUrlNucleo(url);
			int begin = url.indexOf(nucleo);
			int end = url.indexOf("/", begin);
			if(end == -1) end = url.length();
			return url.substring(begin,end);
		}
		catch(Exception e) {
			return url;
		}
	}
	
	public static String getProtocol(String url) {
		try {
			URL ur = new URL(url);
			String protocol = ur.getProtocol() + "://";
			return protocol;
		}
		catch(Exception e) {
			// An address without a scheme is taken as http, as in getFullHost.
			String protocol = url.indexOf(":") < 0 ? "http://" : url.substring(0, url.indexOf(":")) + "://";
			return protocol;
		}
	}
	
	public static String getPath(String url) {
		try {
			URL ur = new URL(url);
			String path = ur.getPath();
			return path;
		}
		catch(Exception e) {
			String path = "/";
			int begin = url.indexOf("/", 8);
			if(begin > 0) {
				int end = url.indexOf("?");
				if(end < 0) end = url.length();										
				path = url.substring(begin, end);
			}
			return path;
		}
	}
	
	/**
	 * Builds a slug: accents are removed, the lower-cased text goes through HtmlDecode, tags are
	 * stripped and dots are dropped, so 2.0 becomes 20. Each run of non-word characters becomes
	 * one space, and the trimmed words are joined by separator, so Hello, World! with - gives
	 * hello-world.
	 */
	public static String stringToURL(String str, String separator){
		str = StringUtil.removeAccent(str);
		str = HtmlDecode.decodeHtmlCharacters(str.toLowerCase(),true);
		str = str.replaceAll("<[^>]*>", "");
		str = StringUtil.trim(str);
		str = str.replace(".", "");
		str = str.replaceAll("\\W+"," ");
		str = StringUtil.trim(str).replaceAll(" ", separator);
		return str;
	}
	
	public static String stringToURL(String str){
		return stringToURL(str,"-");
	}
	
	/**
	 * Splits the raw query on & and each pair on =. Values stay percent-encoded. A name without =,
	 * or with more than one =, maps to an empty string. A repeated name keeps its last value but
	 * the position of its first appearance.
	 */
	public static Map<String, String> getParams(String url) throws MalformedURLException {
		URL ur = new URL(url);
		Map<String, String> map = new LinkedHashMap<String, String>();
		if(ur.getQuery() != null) {
			for(String param : ur.getQuery().split("&")) {
				String[] value = param.split("=");
				if(value.length == 2) {
					map.put(value[0], value[1]);
				}
				else {
					map.put(value[0], "");
				}
			}
		}
		return map;
	}

	/* Formats the url to be considerated a Absolute URl It is give a BASE URL:
			* http://www.site.example/blogs/camisetas/ And a relative link: abc/def
			* This method will convert the relative link in a absoulte: abc/def ->
			* http://www.site.example/blogs/camisetas/abc/def */
	
	public static String toAbsoluteURL(String base, String link) throws MalformedURLException {
		
			try {
				// Links taken from HTML may carry the &amp; entity; it is turned back into &
				// before resolving.
				link = link.replaceAll("&amp;", "&");
				// When the base ends in a directory and the link starts with that same directory
				// name, the repeated segment is dropped. Base .../blogs/camisetas/ with link
				// camisetas/abc then resolves to .../blogs/camisetas/abc, not
				// .../camisetas/camisetas/abc.
				if (base.endsWith("/") && !link.startsWith("/")){
					String tmp  = base.replaceAll("/$", "");
					tmp = tmp.substring(tmp.lastIndexOf("/")+1);
					if (link.contains("/")){
						String tmp2 = link.substring(0,link.indexOf("/"));
						if (tmp.equals(tmp2)){
							link = link.substring(link.indexOf("/")+1);
						}
					}
				}
				// Escape spaces and turn the "&#45;" entity, with or without its '&', into a hyphen
				base = base.replaceAll(" ", "%20");
				link = link.replaceAll(" ", "%20");
				base = base.replaceAll("&?#45;", "-");
				link = link.replaceAll("&?#45;", "-");
				URL url = new URL(new URL(base), link);
				String path = url.getFile();
				boolean modified = false;
				boolean absolute = link.startsWith("/");
				// For relative links, leading /../, /./ and /. left on the resolved file part are
				// stripped repeatedly, so /../../x becomes /x; the file part includes any query.
				if (!absolute) {
					while (path.startsWith("/.")) {
						if (path.startsWith("/../")) {
							path = path.substring(3);
							modified = true;
						} else if (path.startsWith("/./") || path.startsWith("/.")) {
							path = path.substring(2);
							modified = true;
						} else
							break;
					}
				}
				/* Fixes wrong url with \ char */
				int index;
				// A slash followed by a backslash loses the backslash, so /a/\b becomes /a/b.
				while (-1 != (index = path.indexOf("/\\"))) {
					path = path.substring(0, index+1) + path.substring(index+2);
					modified = true;
				}
				// Rebuilding from url keeps scheme and host and replaces only the file part, and
				// happens only when a cleanup changed something.
				if (modified) url = new URL(url, path);
				
				return url.toString();
				
			} catch (Exception e) {
				// Any failure, a null argument among them, surfaces as a MalformedURLException
				// naming both inputs as rewritten so far.
				throw new MalformedURLException("Url invalida:\n\tlink: " + link + "\n\tbase: " +base);
		}
	}
	
	/* Formats the urls to be considerated a Absolute URLs 
	* It is give a BASE URL:
	* http://www.site.example/blogs/camisetas/ And a list of relative links: abc/def
	* This method will convert the all relative links in a absoulte: abc/def ->
	* http://www.site.example/blogs/camisetas/abc/def */
	
	public static List<String> toAbsoluteURL(String base, List<String> links) throws MalformedURLException {
		// Converts in order; the first link that cannot be resolved aborts the whole list with its
		// exception.
		List<String> relatives = new ArrayList<String>();
			for(String link : links) {
				relatives.add(toAbsoluteURL(base, link));
			}
			return relatives;
	}

	public static String getHostWithHttp(String url){
		int indexIni;
		int indexFim;
		String host;
		String urlAux = url;

		if(!urlAux.endsWith("/")){
			urlAux = urlAux + "/";
		}

		indexIni = urlAux.indexOf("://")+3;
		host = urlAux.substring(indexIni);
		indexFim = host.indexOf("/");
		host = urlAux.substring(0,indexIni+indexFim);

		return host;
	}

	public static String getHostWithDirectory(String url){
		int indexFim = url.lastIndexOf("/");
		String host = url.substring(0,indexFim);

		return host;
	}

	
	/*Return the last URL redirect*/
	public static String getLastUrl(String url) throws IOException
	{
		// The result comes from the connector's getLastUrlConnect, so it is read only after
		// connectInputStream has run; one trailing slash is then removed.
		GenericConnector con = null;
		InputStream in = null;
		try
		{
			con = new GenericConnector();
			in = con.connectInputStream(url);

			url = con.getLastUrlConnect();
			if(url.endsWith("/"))
				url = url.substring(0, url.length()-1);
		}
		finally
		{
			// Each release step has its own catch, so a failure there, or a null left by a failed
			// connect, does not skip the other step. Errors here are swallowed while a connect
			// error still propagates.
			try
			{
				 in.close();
			}
			catch(Exception e){}
			try
			{
				 con.disconnect();
			}
			catch(Exception e){}
			in = null;
			con = null;
		}
		return url;
	}
	
	/**
	 * Pairs each link's HashUtil hash with its length in characters, keeping input order.
	 */
	public static List<FingerPrint> toFingerPrintList(List<String> links) {
		List<FingerPrint> all = new ArrayList<FingerPrint>();
		for(String link : links) {
			long hash = HashUtil.hash(link);
			int size = link.length();
			all.add(new FingerPrint(hash, size));
		}
		return all;
	}
	
	public static boolean isValidURL(String url) {
		try {
			// Checks run cheapest first; a null url throws NullPointerException, since only
			// MalformedURLException is caught.
			if(url.length() > 250) return false;
			if(url.contains("@")) return false;
			if(url.contains("#")) return false;
			URL ur = new URL(url);
			String host = ur.getHost();
			if(PATTERN_INVALID_HOST.matcher(host).find()) return false;
						
			String path = ur.getPath().toLowerCase();
			String query = ur.getQuery();
			if(query == null) query = "";
			path += query;

			// Path plus query is rejected for any digit, any segment over MAX_CHAR_INNER_BAR, or a
			// path-pattern match, so /page/12 fails on its digits.
			if(!path.equals("")) {
				for(char c : path.toCharArray())
					if(Character.isDigit(c)) return false;
				
				StringTokenizer st = new StringTokenizer(path, "/");
				while (st.hasMoreTokens()) {
					String tk = st.nextToken();
					if(tk.length() > MAX_CHAR_INNER_BAR) return false;
				}
				
				if(PATTERN_INVALID_PATH.matcher(path).find()) return false;
				
			}

			if(query == null) return true;
			
			// The query alone is then lower-cased and tested against the search keywords, so
			// ?q=shoes fails here.
			query = query.toLowerCase();
			if(PATTERN_INVALID_QUERY.matcher(query).find()) return false;

			return true;
		}
		catch(MalformedURLException ex) {
			return false;
		}
	}
		
	
	public static List<String> filterLinks(Collection<String> links) {
		Set<String> urls = new HashSet<String>();
		for(String link : links) {
			try {
				String url = formatLink(link);
				
				if(isValidURL(url)) urls.add(url);
			} catch (MalformedURLException e) { }
		}
		return new ArrayList<String>(urls);
	}
	
	
	
	public static String formatLink(String url) throws MalformedURLException {
		url = url.trim();
		
		String protocol = "http://";
		if(url.startsWith("https://")) protocol = "https://";
		else if(!url.startsWith(protocol)) {
			url = protocol + url;
		}
		
		String host = new URL(url).getHost();
		int split = host.split("\\.").length;
		
		if(split < 2) throw new MalformedURLException();
		else if(split < 3) {
			url = protocol + "www." + url.substring(protocol.length(), url.length());
		}
		if(url.endsWith("/")) {
			url = url.substring(0, url.length()-1);
		}
		
		return url;
	}
	
	/**
	 * get full domain from url 
	 * @param url {@link String}
	 * @return {@link String} 
	 * @throws MalformedURLException 
	 */
	public static String getFullHost(String url) throws MalformedURLException {
		url = url.toLowerCase().trim();
		if(!url.startsWith("http://") && !url.startsWith("https://")) url = "http://"+url;
		URL full = new URL(url);
		return formatLink(full.getProtocol() + "://" + full.getHost());
	}
	
	/**
	 * Split {@link String} url into multiple sub url 
	 * @param url {@link String}
	 * @return {@link Collection}<{@link String}>
	 * @throws MalformedURLException
	 */
	public static Collection<String> splitUrl(String url) throws MalformedURLException {
		url = formatLink(url);
		Set<String> urls = new HashSet<String>();
		
		try {
			String temp = URLDecoder.decode(url, "UTF-8");
			int pos = temp.indexOf("http", 8);
			if(pos != -1) {
				temp = temp.substring(pos, temp.length());
				urls.add(temp);
			}
		} catch (UnsupportedEncodingException e1) { }
		
		urls.add(url);
		URL ur = new URL(url);
		String protocol = ur.getProtocol() + "://";
		url = ur.getHost() + ur.getPath();
		
		String[] tokens = url.split("/");
		for(int i = 0; i < tokens.length; i++) {
			if(!tokens[i].trim().equals("")) {
				StringBuilder sb = new StringBuilder(protocol);
				for(int j = 0; j <= i; j++) {
					sb.append(tokens[j] + "/");
				}
				sb.delete(sb.length()-1, sb.length());
				urls.add(sb.toString());
			}
		}
		return urls;
	}
	
	public static int getDepth(String url) throws MalformedURLException {
		URL link = new URL(url);
		// String.split drops trailing empty strings, so /a/b and /a/b/ both give 2, and an empty
		// path or / gives 0 after the clamp.
		int depth = link.getPath().split("/").length - 1;
		link = null;
		return (depth < 0) ? 0 : depth;
	}
		
	/**
	 * Get the url size, without protocol and www.
	 * @param url
	 * @return url size
	 */
	public static int getUrlSize(String url){
		
		url = url.replace("http://", "");
		url = url.replace("https://", "");
		url = url.replace("www.", "");
		if(url.endsWith("/"))
			url = url.substring(0, url.length()-1);
		
		return url.length();
		
	}
	
	/**
	 * Scanned in order by simplificaUrl; the first prefix that matches is removed on each pass.
	 */
	private static List<String> initialUrlTermsToRemove = new LinkedList<String>();
	static{
		
		initialUrlTermsToRemove.add("http://");
		initialUrlTermsToRemove.add("https://");
		initialUrlTermsToRemove.add("ftp://");
		initialUrlTermsToRemove.add("www.");
		
	}
	
	/**
	 * Simplifica a url, removendo novamente os protocolos e 'barras' no final da url.
	 * @param url
	 * @return url simplificada.
	 */
	public static String simplificaUrl( String url ){

		if( url != null && !url.isEmpty() ){

			url = url.trim();
			
			while( !url.isEmpty() &&
				   url.endsWith("/")){
				url = url.substring( 0, url.length() - 1 );
			}

			int idx = 1;
			while( !url.isEmpty() && 
				   idx >= 0 ){
				idx = -1;
				for( String t : URLUtil.initialUrlTermsToRemove ){
					if( url.startsWith(t) ){
						idx = t.length();
						break;
					}
				}
				if( idx >= 0 ){
					url = url.substring(idx);
				}
			}

		}

		return url;

	}
	
	public static String getHref(String link){
		StringBuilder hrefValue = new StringBuilder();
		if(link != null){
			link = link.replace("href = ","href=");
			link = link.replace("href =\" ","href=\"");
			link = link.replace("href = \"","href=\"");
			link = link.replace("href = ","href=");
			
			link = link.replace("href =' ","href='");
			link = link.replace("href = '","href='");
			// "href" is found in any case; the value is read from the tag as written.
			int idx = link.toLowerCase().indexOf("href");
			// The name must be preceded by a space, a quote or the string start, and followed
			// directly by =. A quoted value runs to the matching quote and an unquoted one to the
			// next space, so for <a href='x.html'> the result is x.html. No match or null input
			// gives an empty string.
			if(idx != -1){
				char charAnt = idx == 0 ? ' ' : link.charAt(idx-1);
				char charAft = link.charAt(idx+4);
				if( (charAnt == ' ' || charAnt == '\'' || charAnt == '"') && charAft == '=' ){
					idx += 5;
					char tokenIni = link.charAt(idx);
					char tokenFim = ' ';
					if(tokenIni == '\'' || tokenIni == '"'){
						tokenFim = tokenIni;
						idx = idx + 1;
					}
					
					for(int i = idx; i < link.length(); i++){
						if(link.charAt(i) == tokenFim){
							break;
						}
						hrefValue.append(link.charAt(i));	
					}
				}
				
			}
		}
		return hrefValue.toString();
	}
	
	/**
	 * Same scan as getHref, for color=, on a lower-cased copy, so the value comes back
	 * lower-cased: <font color="#FF0000"> gives #ff0000.
	 */
	public static String getFont(String link){
		StringBuilder colorValue = new StringBuilder();
		if(link != null){
			link = link.toLowerCase();
			
			int idx = link.indexOf("color");
			if(idx != -1){
				char charAnt = idx == 0 ? ' ' : link.charAt(idx-1);
				char charAft = link.charAt(idx+5);
				if( (charAnt == ' ' || charAnt == '\'' || charAnt == '"') && charAft == '=' ){
					idx += 6;
					char tokenIni = link.charAt(idx);
					char tokenFim = ' ';
					if(tokenIni == '\'' || tokenIni == '"'){
						tokenFim = tokenIni;
						idx = idx + 1;
					}
					
					for(int i = idx; i < link.length(); i++){
						if(link.charAt(i) == tokenFim){
							break;
						}
						colorValue.append(link.charAt(i));	
					}
				}
			}
		}
		return colorValue.toString();
	}
	
	/**
	 * Encoder a URL. 
	 * @param url
	 * @return url String codificada
	 */
	public static String encoderUrl(String url){
		
		// UTF-8 is a charset every Java runtime must support; the catch only answers the checked
		// exception. Form encoding turns spaces into + and escapes / : ? & = as well.
		try{
			return URLEncoder.encode(url, "UTF-8");
		}
		catch(Exception e){
			return URLEncoder.encode(url);
		}
	}
	
	/**
	 * Encoder a URL. 
	 * @param url
	 * @param charSet
	 * @return url String codificada
	 */
	public static String encoderUrl(String url, String charSet){
		// Given back unchanged when the charset is unknown.
		String source = url;
		try{
			/* Substitui as váriaveis conhecidas por strings fixas
			 * para não encoder através do método java */
			url = url.replace(":", "_cydavik_A_");
			url = url.replace("/", "_cydavik_B_");
			// Shielding % keeps sequences that are already percent-encoded intact instead of
			// turning them into %25.
			url = url.replace("%", "_cydavik_C_");
			url = url.replace("?", "_cydavik_D_");
			url = url.replace("&", "_cydavik_E_");
			url = url.replace("=", "_cydavik_F_");
			url = url.replace("#", "_cydavik_G_");
			url = url.replace("(", "_cydavik_H_");
			url = url.replace(")", "_cydavik_I_");
			url = url.replace("[", "_cydavik_J_");
			url = url.replace("]", "_cydavik_K_");
			
			// A null or empty charset falls back to ISO-8859-1.
			String myCharSet = "ISO-8859-1";
			if(charSet != null && !charSet.isEmpty()){
				myCharSet = charSet;
			}
			url = URLEncoder.encode(url, myCharSet);
			
			/* Retorna as string fixas para as variáveis conhecidas 
			 * já encodadas*/
			url = url.replace("_cydavik_A_", ":");
			url = url.replace("_cydavik_B_", "/");
			url = url.replace("_cydavik_C_", "%");
			url = url.replace("_cydavik_D_", "?");
			url = url.replace("_cydavik_E_", "&");
			url = url.replace("_cydavik_F_", "=");
			url = url.replace("_cydavik_G_", "#");
			url = url.replace("_cydavik_H_", "(");
			url = url.replace("_cydavik_I_", ")");
			url = url.replace("_cydavik_J_", "[");
			url = url.replace("_cydavik_K_", "]");
					
		}
		catch(Exception e){
			url = source;
		}
		return url;
	}
	
	
	/**
	 * Repeats the duplicate-directory step of toAbsoluteURL on a sample pair and prints both names
	 * compared; both are noticias here, so t2 becomes id/935/.
	 */
	public static void main(String[] args){
		
		String t1= "http://www.clube.example/noticias/";
		String t2= "noticias/id/935/";
		
		if (t1.endsWith("/") && !t2.startsWith("/")){
			String tmp  = t1.replaceAll("/$", "");
			tmp = tmp.substring(tmp.lastIndexOf("/")+1);
			System.out.println(tmp);
			if (t2.contains("/")){
				String tmp2 = t2.substring(0,t2.indexOf("/"));
				System.out.println(tmp2);
				if (tmp.equals(tmp2)){
					t2 = t2.substring(t2.indexOf("/")+1);
				}
			}
		}
		
		
	}
		
}
