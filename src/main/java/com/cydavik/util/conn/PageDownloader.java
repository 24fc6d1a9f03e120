package com.cydavik.util.conn;

import com.cydavik.util.bean.Response;
import com.cydavik.util.exception.ConnectionException;
import com.cydavik.util.io.BufferUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Static helpers that fetch a page through GenericConnector and wrap it in a Response.
 */
public class PageDownloader {

    /**
     * Kept in seconds. The pool is given milliseconds, so 180 becomes 180000.
     */
    private static int timeOut = 180; //seconds
    private static final URLPool pool = new URLPool(100,timeOut*1000);

    public static void setTimeOut(int timeout){
        timeOut = timeout;
        // Updates the field and the pool together so they stay in step.
        pool.setTimeOut(timeOut*1000);
    }

    /**
     * Downloads a page with a GET request.
     * @param url
     * @return
     *       null on a non-connection error
     * @throws ConnectionException
     */
    public static Response downloadPageHTML(String url) throws ConnectionException {
        return downloadPageHTML(null,url,null,null,null);
    }

    /**
     * Downloads a page with a GET request, sending the given cookie.
     * @param url The URL of the target 
     * @param cookie
     * @return
     * @throws ConnectionException
     */
    public static Response downloadPageHTML(String url, String cookie) throws ConnectionException {
        return downloadPageHTML(null,url,null,cookie,null);
    }
    
    public static Response downloadPageHTML (File file, String charset) throws IOException{
    	FileInputStream in = null;
    	try{
	        in = new FileInputStream(file);
	        byte[] page = BufferUtil.makeBuffer(in);
	        // Charset.forName throws on a null or unknown name, and the stream is still closed in
	        // finally.
	        Response resp = new Response(file.toURI().toURL(), page, Charset.forName(charset));
	        return resp;
    	}finally{
    		if(in != null){in.close();}
    	}
    }

    public static void main(String args[]) throws Exception{
       downloadPageHTML("http://www.jusbrasil.com.br", "JSESSIONID=<session-id>;K-JSESSIONID-0xce75e3d5=<session-id>;");
    }

    /**
     * Method to download a page from a website.
     *
     *
     * @param params Parameters to make the request
     * @param target URL
     * @param refer Reffer
     * @param cookie Coockie
     * @param type POST or GET
     * @return page a Object structure Page content in plain HTML and the parameters.
     * @throws ConnectionException
     */
    public static Response downloadPageHTML(String params, String target, String refer, String cookie,
                                      String type) throws ConnectionException {
        //params pode ser nulo se for GET
        InputStream in = null;
        GenericConnector conn = null;
        try {
            conn = new GenericConnector();
            // A null params means GET. On the other branch, type must be non-null because
            // toUpperCase is called on it.
            if (params == null) {
                if (cookie != null) {
                    in = conn.connectInputStream(target, cookie);
                } else {                    
                	in = conn.connectInputStream(target);
                }
            } else {
                in = conn.connect(type.equalsIgnoreCase("POST") ? params : target + "?" + params,target,refer,type.toUpperCase(),cookie);
            }
            
            // The charset comes from the response headers, so it can only be read after
            // connecting.
            String charset = conn.getHeaderFields().getCharSet();
            String html = BufferUtil.doPreBuffer(in).toString(charset);
            String url = target;
            if (params != null) {
                url += "?" + params;
            }

            Response page = new Response(new URL(url),html.getBytes(charset), Charset.forName(charset));
            
            // A caller's non-blank cookie is kept; otherwise the server's Set-Cookie value is
            // used.
            if (cookie != null && !cookie.trim().equals("")) {
                page.setCookie(cookie);
            } else {
                page.setCookie(conn.getHeaderFields().getCookie());
            }

            //Incluir o tipo do content..text/html, octet stream ou qq outra coisa.
            page.setContentType(conn.getHttpURLConnection().getContentType());

            return page;

        } catch (Exception ex) {
        	// Only IOExceptions become ConnectionException. Any other failure returns null.
        	ex.printStackTrace();
            if (ex instanceof IOException) {
                throw new ConnectionException(ex.getMessage());
            }

            return null;
        } finally {
            // Each cleanup step swallows its own exception, so a null conn or in from an early
            // failure doesn't replace the outcome.
            try {conn.disconnect();} catch (Exception e){}
            try {
                in.close();
            } catch (Exception ex) {
            }
        }
    }

}
