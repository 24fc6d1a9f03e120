/*
 * Downloads a URL on a shared cached thread pool and lets callers wait for it with a timeout. The
 * getters start the download lazily through connect while no page is held. connect submits this
 * object as a task unless one is already running, then polls the volatile finish flag until run
 * sets it or the time runs out. run stores the bytes, final URL and charset from GenericConnector,
 * or the IOException, which connect rethrows to the caller.
 */
package com.cydavik.util.conn;

import com.cydavik.util.io.BufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WrapperConnection implements Runnable{
	public static boolean debug = false;
	
	private static Executor executor = Executors.newCachedThreadPool();
	
	private int timeOut = 60000;
	private volatile byte[] page;
	private String url;
	private volatile String lastUrl;
	private volatile String charSet;
	private volatile boolean finish;
	private volatile IOException ex = null;
	/**
	 * Set while a task runs, so a caller after a timeout waits for it instead of starting another.
	 */
	private volatile boolean running;
	
	@Override
	public void run() {
		GenericConnector genericConnector = null;
		InputStream in = null;
			try{
				// Clearing the page first means the getters keep calling connect until a download
				// has fully succeeded.
				page = null;
				if(debug){System.out.println("WrapperConnection> Start connection to: "+url);}
				genericConnector = new GenericConnector();
				genericConnector.setTimeToWaitforConn(timeOut);
				in = genericConnector.connectInputStream(url);
				if(debug){System.out.println("WrapperConnection> Connected! Downloading page...");}
				page = BufferUtil.makeBuffer(in);
				lastUrl = genericConnector.getLastUrlConnect();
				if(debug){System.out.println("WrapperConnection> Last url: "+ lastUrl);}
				charSet = genericConnector.getHeaderFields().getCharSet();
				if(debug){System.out.println("WrapperConnection> Charset: "+charSet);}
			}catch(IOException ex){
				if(debug){System.out.println("WrapperConnection> Error: "+ ex.getMessage());}
				this.ex = ex;
			}finally{
				// Set in finally so a failed download also ends the caller's polling loop.
				finish = true;
				running = false;
				if(debug){System.out.println("WrapperConnection> Finish! ");}
				if(genericConnector != null){genericConnector.disconnect();}
				try {if(in != null)in.close();} catch (Exception ex) {}
			}
	}
	
	/**
	 * The timeout, in milliseconds, is used both as GenericConnector's connection wait and as
	 * connect's polling limit.
	 */
	public WrapperConnection(String url, int timeOut){
		this(url);
		this.timeOut = timeOut;
	}
	
	public WrapperConnection(String url){
		this.url = url;		
	}
	
	private void connect() throws IOException{
		long startTime = System.currentTimeMillis();
		try {
			// A timed-out task keeps running in the pool; a later call waits for it. A new task
			// starts without what an earlier one left.
			if(!running){
				running = true;
				finish = false;
				this.ex = null;
				executor.execute(this);
			}
			// Polls every 50 ms, so a 100 ms timeout gives about two checks.
			while(!finish){
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {}
				if(System.currentTimeMillis() - startTime > timeOut){
					throw new IOException("Time Out excedido: "+ url);
				}
			}
			
			if(this.ex != null){
				throw this.ex;
			}
		} finally{
			// Clearing finish and the error here means one result is reported to only one caller;
			// a stored page makes later getters skip connect.
			finish = false;
			this.ex = null;
		}
	}
	
	/**
	 * After a failed or timed-out download the page is still null, so the next call waits or tries
	 * again.
	 */
	public byte[] getPage() throws IOException{
		if(page == null){
			connect();
		}
		return page;
	}
	
	public String getCharSet() throws IOException{
		if(page == null){
			connect();
		}
		return charSet;
	}
	
	public String getLastUrl() throws IOException{
		if(page == null){
			connect();
		}
		return lastUrl;
	}
	
	public static void main(String[] args) throws IOException {
		debug = true;
		WrapperConnection wc = new WrapperConnection("http://www.google.com",100);
		try{System.out.println(new String(wc.getPage(), wc.getCharSet()));}catch(Exception ex){ex.printStackTrace();}
		System.out.println(new String(wc.getPage(), wc.getCharSet()));
	}

}
