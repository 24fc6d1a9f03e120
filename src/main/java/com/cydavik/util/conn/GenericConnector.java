/*
 * Fetches web pages over HttpURLConnection with a random User-Agent, optional proxy, cookie and
 * referer, following 301/302 redirects by hand. Every public connect method opens a request
 * through connectGET or connectPOST, which store the live connection, parsed headers and last URL
 * in instance fields; controllerRedirect then reads that connection's status and Location and
 * issues new GETs until a non-redirect answer. Each response stream passes through gzip/deflate
 * decoding and a charset sniff that records the page charset in headerFields. The getters describe
 * only the latest call, and concurrent calls on one instance would overwrite each other's state.
 */
package com.cydavik.util.conn;

import com.cydavik.util.URLUtil;
import com.cydavik.util.exception.BadRedirectException;
import com.cydavik.util.exception.FilterTypeException;
import com.cydavik.util.exception.RedirectException;
import com.cydavik.util.html.filter.FilterHtmlPage;
import com.cydavik.util.html.filter.HtmlCountLinkFilter;
import com.cydavik.util.io.BufferUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class GenericConnector {
	
	//Tempo em segundo	
	protected static int timeToWaitforConn = 180;
	
	/**
	 * connectGET and connectPOST draw a User-Agent header from this array at random for every
	 * request.
	 */
	private static final String[] USER_AGENTS = {
		"Mozilla/5.0 (Windows; U; Windows NT 5.1; ) Gecko/2008052906 Firefox/3.0",
		"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)",
		"Mozilla/5.0 (X11; U; Linux i686 (x86_64); rv:1.8.1.14) Gecko/20080404 Firefox/2.0.0.14",
		"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)",
		"Mozilla/5.0 (Macintosh; U; Intel Mac OS X;) Gecko/20080409 Camino/1.6 (like Firefox/2.0.0.14)",
		"Opera/9.50 (Windows NT 5.1; U;)", 
		"Mozilla/5.0 (Windows; U; Windows NT 5.1;) Gecko/2008052906 Firefox/3.0",
		"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0; SLCC1; .NET CLR 2.0.50727; .NET CLR 3.0.04506; .NET CLR 3.5.21022)",
		"Mozilla/5.0 (Windows; U; Windows NT 6.0; ) Gecko/20080404 Firefox/2.0.0.14",
		"Mozilla/5.0 (Windows; U; Windows NT 5.1;) Gecko/20070508 Firefox/1.5.0.12",
		"Mozilla/5.0 (X11; U; Linux i686 (x86_64);) Gecko/20080404 Firefox/2.0.0.14",
		"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 1.1.4322; .NET CLR 2.0.50",
		"Mozilla/5.0 (X11; U; Linux i686;) Gecko/2008061015 Firefox/3.0",
		"Mozilla/5.0 (NeXTSTEP; U; YATTA;) Gecko/20080404 Firefox/2.0.0.14"	
	};
	
	/**
	 * Replaced by each connectGET/connectPOST; redirect handling, header parsing and the getters
	 * all read whichever request ran last.
	 */
	protected HttpURLConnection connection = null;
	/**
	 * When true, requests ask for gzip or deflate and getConnectionCompact decodes the body.
	 */
	protected boolean hasConnectCompact = false;	
	/**
	 * Set only by connect(String), which buffers the whole body; the other connect methods leave
	 * the previous value.
	 */
	protected byte[] fullPage;
	/**
	 * false turns GETs into HEAD requests; connectPOST ignores it.
	 */
	protected boolean hasDataBody = true;
	//Utilizado para saber se so quer baixar web pages ou de videos, imagens etc...
	protected boolean filterPageType = false;
	//Numero de links da pagina
	protected int numberLinks;
	

	/**
	 * Updated on each redirect hop, so after a chain it holds the final address.
	 */
	private String lastUrlConnect;
	/**
	 * Read from the connection after redirects are resolved; it keeps its old value if a request
	 * throws first.
	 */
	private int responseCode;
	
	/**
	 * Rebuilt from the response headers on every request; loadCharsetPage may write a detected or
	 * default charset into it.
	 */
	protected HeaderFields headerFields;
	/**
	 * Extra request headers, applied in insertion order to every request after the built-in ones.
	 */
	private Map<String, String> properties;
	
	//Lista de urls com padrao de badredirect
	private List<String> badUrlInRedirect = null;
	
	
	/**
	 * Exact URL strings that stop a redirect chain with BadRedirectException when a resolved
	 * Location equals one of them.
	 */
	public void setBadUrlInRedirect(List<String> badUrlInRedirect) {
		this.badUrlInRedirect = badUrlInRedirect;
	}

	public GenericConnector() {
		properties = new LinkedHashMap<String, String>();
	}

	
	/**
	 * GETs the URL, follows redirects, then reads the whole body into fullPage and returns a
	 * reader over that copy, so the network stream is consumed before return. The reader decodes
	 * with the platform default charset, not the one in headerFields.
	 */
	public BufferedReader connect(String iUrl) throws IOException {
		BufferedReader reader = null;
		InputStream isResposta = connectGET(iUrl, "", null);
		if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP	|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
			isResposta = controllerRedirect("", iUrl, "");
		}
		responseCode = connection.getResponseCode();

		fullPage = BufferUtil.doPreBuffer(isResposta).toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(fullPage);
		reader = new BufferedReader( new InputStreamReader(bais));
		return reader;
	}
		

	/**
	 * Same GET and redirect flow as connect(String) but returns the decoded stream unread, for the
	 * caller to consume and close. The cookie is sent on the first request and reused on redirects
	 * that set none.
	 */
	public InputStream connectInputStream(String iUrl, String cookie) throws IOException {
		InputStream isResposta = connectGET(iUrl, "", cookie);
		if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP	|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
			isResposta = controllerRedirect("", iUrl, cookie);
		}
		responseCode = connection.getResponseCode();
		return isResposta;
	}
	
	public InputStream connectInputStream(String iUrl) throws IOException {
		return connectInputStream(iUrl, null);
	}

	
	/**
	 * For POST the arguments swap roles: target is the URL and iUrl is the form body handed to
	 * connectPOST; otherwise iUrl is fetched with GET and target is ignored. Redirects are
	 * resolved against the URL actually requested and always continue with GET.
	 */
	public InputStream connect(String iUrl, String target, String refer, String method, String cookie) throws IOException {
		InputStream isResposta = null;
		String urlRedirect = null;
		// The comparison is case-sensitive, so "post" is sent as GET.
		if (method != null && method.equals("POST")) {
			urlRedirect = target;
			isResposta = connectPOST(target, iUrl, refer, cookie);
		} else {
			urlRedirect = iUrl;
			isResposta = connectGET(iUrl, refer, cookie);
		}
		if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
			isResposta = controllerRedirect(refer, urlRedirect, cookie);
		}
		responseCode = connection.getResponseCode();
		return isResposta;
	}
	
	public InputStream connect(String iUrl, String target, String refer, String method) throws IOException {
		return connect(iUrl, target, refer, method, null);
	}
	
	/**
	 * Picks a decoder from Content-Encoding, ignoring case: gzip, raw deflate (Inflater with
	 * nowrap, no zlib header), or the plain stream for any other value or none.
	 */
	protected InputStream getConnectionCompact() throws IOException {
		InputStream inputReturn = null;
		String encoding = connection.getContentEncoding();
		if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
			inputReturn = new GZIPInputStream(connection.getInputStream());
		} else if (encoding != null && encoding.equalsIgnoreCase("deflate")) {
			inputReturn = new InflaterInputStream(connection.getInputStream(), new Inflater(true));
		} else {
			inputReturn = connection.getInputStream();
		}
		return inputReturn;
	}
	
	/**
	 * True when Content-Type contains application/pdf or text/html, ignoring case; a missing
	 * header fails. Example: "text/html; charset=utf-8" passes, "image/png" fails.
	 */
	protected boolean hasValidType() {
		boolean isValid = false;
		String contentType = connection.getContentType();
		if (contentType != null && (contentType.toLowerCase().indexOf("application/pdf") >= 0 || contentType.toLowerCase().indexOf("text/html") >= 0 )) {
			isValid = true;
		}
		return isValid;
	}
		
	//Get
	protected InputStream connectGET(String iUrl, String referer, String cookie) throws IOException {		
		// Recorded before opening, so a request that throws still leaves this URL as the last one.
		lastUrlConnect = iUrl;
		InputStream isResposta;
		URL urlObj = new URL(iUrl);		

		// A proxy is used only when enabled here and ProxyPool has an instance; otherwise a direct
		// connection is opened.
		if(usePoolProxy && ProxyPool.getInstance() != null) {
			Proxy p = ProxyPool.getInstance().getProxy();
			connection = (HttpURLConnection) urlObj.openConnection(p);	
		}else
			connection = (HttpURLConnection) urlObj.openConnection();	
		
		// Both timeouts take milliseconds; the default of 180 seconds gives 180000.
		connection.setConnectTimeout(timeToWaitforConn * 1000);
		connection.setReadTimeout(timeToWaitforConn * 1000);
		// Automatic redirects are off so controllerRedirect can track cookies, the final URL and
		// the hop limit itself.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("User-Agent", USER_AGENTS[new Random().nextInt(USER_AGENTS.length -1)]);
		// Sent even when empty, unlike connectPOST, which skips an empty referer.
		connection.setRequestProperty("Referer", referer);
		//Necessario para captar dados de paginas que imprimem cookie de sessão
		if (cookie != null && !cookie.equals("")) {
			connection.setRequestProperty("Cookie", cookie);
		}
		
		if(hasDataBody == false) { //Para pegar apenas a resposta de HEAD na pagina.
			connection.setRequestMethod("HEAD");
		}
		
		//Passar as propriedades que deseja ter									
		for (String name : properties.keySet()) {
			// Applied after the defaults, so a property named User-Agent, Referer or Cookie
			// replaces them; in GET the Accept-Encoding set just below still wins over a property.
			connection.setRequestProperty(name, properties.get(name));
		}
		
		// For statuses of 400 and above getInputStream throws, so error pages reach the caller as
		// IOException rather than a stream.
		if (hasConnectCompact) {
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			connection.connect();
			isResposta = getConnectionCompact();		
		}else{
			isResposta = connection.getInputStream();
		}

		// Checked after the body stream is open, so a rejected type still costs a full request.
		if (filterPageType && !hasValidType())
			throw new FilterTypeException("GenericConnector-connectGET", "Filter Invalid");

		// Parsed on every hop, including 301/302, so headerFields always matches the latest
		// response.
		headerFields = new HeaderFields(connection.getHeaderFields());
		isResposta = loadCharsetPage(isResposta, headerFields);
		return isResposta;
	}
		
	//Post
	protected InputStream connectPOST(String iUrl, String parameters, String referer, String cookie) throws IOException {
		// Same setup as connectGET except that an empty Referer is skipped and compression is
		// requested before the extra properties, so a property can override Accept-Encoding.
		lastUrlConnect = iUrl;
		InputStream isResposta;
		DataOutputStream printOut = null;
		URL urlObj = new URL(iUrl);
		
		if (usePoolProxy && ProxyPool.getInstance() != null) {
			connection = (HttpURLConnection) urlObj.openConnection(ProxyPool.getInstance().getProxy());
		} else {
			connection = (HttpURLConnection) urlObj.openConnection();
		}
			
		connection.setConnectTimeout(timeToWaitforConn * 1000);
		connection.setReadTimeout(timeToWaitforConn * 1000);
		connection.setInstanceFollowRedirects(false);		
		connection.setRequestProperty("User-Agent", USER_AGENTS[new Random().nextInt(USER_AGENTS.length -1)]);	
		if (referer != null && !referer.equals("")) {
			connection.setRequestProperty("Referer", referer);
		}
		//Necessario para captar dados de paginas que imprimem cookie de sessão
		if (cookie != null && !cookie.equals("")) {
			connection.setRequestProperty("Cookie", cookie);
		}
		
		if(hasConnectCompact)
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
	
		//Passar as propriedades que deseja ter
		for (String name : properties.keySet()) {
			connection.setRequestProperty(name, properties.get(name));		
		}
		
		// These flags must be set before getOutputStream sends the request; request headers cannot
		// change after that.
		connection.setDoInput(true);
		connection.setDoOutput(true);
		
		printOut = new DataOutputStream(connection.getOutputStream());
		// writeBytes keeps only the low byte of each char, so parameters must already be
		// URL-encoded ASCII, for example a=1&b=x%C3%A9.
		printOut.writeBytes(parameters);
		printOut.flush();
		
		if(hasConnectCompact) {		
			isResposta = getConnectionCompact();
		} else {
			isResposta = connection.getInputStream();		
		}
		
		headerFields = new HeaderFields(connection.getHeaderFields());
		isResposta = loadCharsetPage(isResposta, headerFields);
		return isResposta;
	}
	
	/**
	 * Returns the stream to read and ensures header gets a charset. The body is sniffed only for a
	 * 200 text/html response whose header charset is missing, blank or other than UTF-8 and
	 * ISO-8859-1: it is buffered, its first 1500 bytes are scanned for a UTF-8 meta tag, and a
	 * match goes to setForceCharset.
	 */
	private InputStream loadCharsetPage(InputStream in, HeaderFields header) {
		boolean setCharsetPage = false;
		try{
			boolean forceLoadCharSet = false;	
			if ((header.getCharSet() == null || header.getCharSet().trim().isEmpty()))
				forceLoadCharSet = true;
			else{
				if(!header.getCharSet().equalsIgnoreCase("UTF-8") && !header.getCharSet().equalsIgnoreCase("ISO-8859-1"))
					forceLoadCharSet = true;
			}
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && forceLoadCharSet && header.getMediaType().equalsIgnoreCase("text/html")) {
				byte[] bytes = BufferUtil.doPreBuffer(in).toByteArray();	
				// The buffered copy replaces the consumed stream, also if sniffing fails below.
				in = new ByteArrayInputStream(bytes);			
				// copyOf pads pages shorter than 1500 bytes with zero bytes, and new String
				// decodes with the platform default charset.
				String page = new String(Arrays.copyOf(bytes, 1500));
				bytes = null;
				// The pattern's (.)* does not cross line breaks, so flattening lets a meta tag
				// split over lines still match.
				page = page.replaceAll("\n|\r|\t", " ");
				Matcher ma = PATTERN_META_CHARSET.matcher(page);
				String text = null;
				if (ma.find()){
					// Example: <meta charset="utf-8" /> becomes <META CHARSET=UTF-8 />, the text
					// after CHARSET= is UTF-8 />, and cutting at the first space, slash or >
					// leaves UTF-8, upper-cased.
					text = ma.group().toUpperCase().replaceAll("\"|'", "");
					text = text.substring(text.indexOf("CHARSET=") + 8).trim();
					int end = text.length();
					for (String stop : new String[] { " ", "/", ">" }) {
						int at = text.indexOf(stop);
						if (at != -1)
							end = Math.min(end, at);
					}
					text = text.substring(0, end).trim();
					if(text != null && !text.trim().isEmpty()){
						setCharsetPage = true;
						text = text.replaceAll("(>|<)", "");
						header.setForceCharset(text);																							
					}
				}
				// The finally block still runs after this return, so the ISO-8859-1 default
				// applies when no tag matched.
				return in;				
				
			}
		}catch(Exception e){
			// Detection errors are only printed; the method returns whatever in holds, so charset
			// detection does not fail the request.
			e.printStackTrace();
		}finally{
			// Runs on every path; a header charset other than UTF-8 and ISO-8859-1 is kept as sent
			// when no meta tag matched.
			if(!setCharsetPage && header.getCharSet() == null)
				header.setCharSet("ISO-8859-1");
		}
		return in;
	}
	
	
	//Lista todos os links da pagina e faz analise de conteudo	
	protected void doNumberLinks(InputStream isResposta) {
		// Drains the stream through HtmlCountLinkFilter, discarding the bytes, then takes the link
		// count the filter reports; the caller's stream is consumed and read errors are rethrown
		// unchecked.
		HtmlCountLinkFilter htmlCountLink = new HtmlCountLinkFilter(isResposta);
		try {
			byte[] buf = new byte[1024];
			int bread = htmlCountLink.read(buf);
			while(bread > 0) {
				bread = htmlCountLink.read(buf);
			}
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		numberLinks = htmlCountLink.getNumLinkPage();
	}

	
	//Metodo que controla o redirect da pagina
	protected InputStream controllerRedirect(String referer, String iUrl, String cookieAnt) throws IOException {
		InputStream isResposta = null;
		String urlRedirect;
		boolean hasRedirect = true;
		int countRedirect = 0;
		while(hasRedirect) {
			// The counter rises before the test, so passes 1 to 5 may follow a redirect and pass 6
			// throws RedirectException without checking the status.
			if(++countRedirect < 6) {			
				if( (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) || (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) ) {
					urlRedirect = URLUtil.getHostWithHttp(iUrl);					
					String location = connection.getHeaderField("Location");			
					// A Location starting with http is used as given; anything else is resolved by
					// URLUtil.toAbsoluteURL against the current URL.
					if(location.startsWith("http"))
						urlRedirect = location;
					else						
						urlRedirect = URLUtil.toAbsoluteURL(iUrl, location);
					// Spaces become + before the bad-URL check, so list entries must use the same
					// form, such as /a+b rather than /a b.
					urlRedirect = urlRedirect.replace(" ", "+").trim();										
					//Verificando se url esta na lista de badredirect
					if(badUrlInRedirect != null && badUrlInRedirect.contains(urlRedirect)) {
						throw new BadRedirectException("GenericConnector-controllerRedirect", "Bad URL Redirect");
					}	
					//Para gerenciar redirect dos filtros - gravando a url
					iUrl= urlRedirect;					
					//Controlar cookie
					String cookie = captureCookie();	
					// Cookies from this redirect response replace earlier ones rather than
					// merging; an empty capture falls back to cookieAnt, the cookie of the initial
					// request, not to an earlier hop's.
					if(cookie == null || cookie.trim().isEmpty())
						cookie = cookieAnt;
					
					// Holds the cookie sent on the latest hop, read by getLastCookieSetRedirect.
					lastCookieSetRedirect = cookie;					
				
					isResposta = connectGET(urlRedirect, referer, cookie);
					// The next hop sends this URL as Referer and resolves a relative Location
					// against iUrl, already updated above.
					referer = urlRedirect;
					lastUrlConnect= urlRedirect;
				}else{
					hasRedirect = false;
				}
			}else{
				hasRedirect = false;
				throw new RedirectException("GenericConnector-controllerRedirect", "Many Redirect");
			}
		}
		return isResposta;
	}
	

	//Controle de proxy
	private boolean usePoolProxy;

	/**
	 * Read on every request; ProxyPool must also have an instance for a proxy to be used.
	 */
	public void setUsePoolProxy(boolean usePoolProxy) {
		this.usePoolProxy = usePoolProxy;
	}

	public boolean isUsePoolProxy() {
		return usePoolProxy;
	}

	
	private String lastCookieSetRedirect = null;
	
	public String getLastCookieSetRedirect() {
		return lastCookieSetRedirect;
	}
	
	//Faz a captura de todos os cookies passado na resposta da requizição da pagina
	protected String captureCookie(){
	   //The key of field.
		String key = "";
		String cookieTmp = "";
		// Starts at index 1 because HttpURLConnection keeps the status line, with a null key, at
		// index 0; the loop stops at the first null key. Example: Set-Cookie a=1; Path=/ and b=2;
		// HttpOnly give a=1;b=2, and a value containing idcookie=null is dropped.
		for (int i = 1; (key = connection.getHeaderFieldKey(i)) != null; i++) {
			String value = connection.getHeaderField(i);
			if (key != null && key.equalsIgnoreCase("Set-Cookie")) {
				if ((value.indexOf("idcookie=null")) < 0) {	//Nao pode vir idcookie=null que derruba sessao
					if (value.indexOf(";") >= 0)	//Pegar so a primeira informacao da expera ";"								
						value = value.substring(0, value.indexOf(";"));
					if(!cookieTmp.equals(""))
						cookieTmp += ";"+ value;
					else
						cookieTmp = value;				
				}
			}
		}
		return cookieTmp;
	}
		
	
	public boolean isFilterPageType() {
		return filterPageType;
	}

	public void setFilterPageType(boolean filterPageType) {
		this.filterPageType = filterPageType;
	}

	public HttpURLConnection getHttpURLConnection() {
		return connection;
	}

	public boolean isConnectCompact() {
		return hasConnectCompact;
	}

	public void setConnectCompact(boolean hasConnectCompact) {
		this.hasConnectCompact = hasConnectCompact;
	}

	public boolean isDataBody() {
		return hasDataBody;
	}

	public void setDataBody(boolean dataBody) {
		this.hasDataBody = dataBody;
	}

	public byte[] getFullPage() {
		return fullPage;
	}

	/**
	 * Writes the static field, so the new value, in seconds, applies to every instance from its
	 * next request.
	 */
	public void setTimeToWaitforConn(int timeToWaitforConn) {
		GenericConnector.timeToWaitforConn = timeToWaitforConn;
	}
		
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	/**
	 * Only a UTF-8 declaration matches, so a page whose meta tag names another charset keeps the
	 * header value or the ISO-8859-1 default.
	 */
	private static final Pattern PATTERN_META_CHARSET = Pattern.compile("(?i)\\<meta(.)*charset=\"?UTF-8\"?(.)*/?>");
	public int getNumberLinks() {
		return numberLinks;
	}
	public String getLastUrlConnect() {
		return lastUrlConnect;
	}
	
	//Rever o uso dessa função
	public String getLastUrlConnect(String iUrl) throws IOException {
		InputStream isResposta = null;
		try{
			connectGET(iUrl, "", null);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
				isResposta = controllerRedirect("", iUrl, "");
			}
			responseCode = connection.getResponseCode();
			return lastUrlConnect;
		}finally{
			if(isResposta!=null)
				isResposta.close();
		}
	}
	
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Live map: entries added here are sent as headers on later requests.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}
	
	public HeaderFields getHeaderFields() {
		return headerFields;
	}
		
	/**
	 * Does nothing before the first request, while connection is still null.
	 */
	public void disconnect(){
		if(connection != null)
			connection.disconnect();
	}
	
	/**
	 * Manual check that fetches one page and prints the charset and header fields recorded by
	 * loadCharsetPage.
	 */
	public static void main(String[] args) throws Exception{
		GenericConnector c = new GenericConnector();		
		InputStream in = c.connectInputStream("http://www.tre-mg.jus.br/portal/website/noticias/ano_2009/julho/noticia_0028.html_917596318.html#9");
		System.out.println("charsetPage -> "+c.getHeaderFields().getCharSet());		
		System.out.println(c.getHeaderFields().toString());
		System.exit(0);
		//tags
		HashMap<String, String> filterTagHtml = new HashMap<String, String>();		
		FilterHtmlPage f = new FilterHtmlPage(in, filterTagHtml, c.getHeaderFields().getCharSet(), false);
		f.setApplyTagsRemoval(false);
		f.setConvertHtmlTags(true);
		BufferUtil.doReadInput(f);		
		System.out.println(f.getPageFilter());
		System.exit(0);
	}

}
