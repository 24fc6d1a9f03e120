/*
 * Hands out HTTP proxies from a static array set by setPoolProxy, rotating through them as calls
 * come in. getInstance builds the single shared instance only once that array is non-empty, and
 * returns null before then. getProxy counts each call and moves to the next proxy on every 200th
 * call, wrapping to the first after the last.
 */
package com.cydavik.util.conn;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;

public class ProxyPool {

	private static Proxy[] proxyLst;
	private static ProxyPool proxyPool;
	private int numRequest;
	private int currentProxy = 0;

	public static Proxy getSocketAddress(String host, int port) {
		SocketAddress socAddress = new InetSocketAddress(host, port);
		Proxy proxy = new Proxy(Proxy.Type.HTTP, socAddress);
		return proxy;
	}

	public static void setPoolProxy(Proxy... proxy) {
		proxyLst = proxy;
	}

	public static ProxyPool getInstance() {
		if (proxyPool == null) {
			if(proxyLst == null || proxyLst.length == 0)
				return null;
			proxyPool = new ProxyPool();
		}
		return proxyPool;
	}

	/**
	 * With three proxies, calls 1 to 199 return proxy 0, call 200 moves to proxy 1, call 400 to
	 * proxy 2, and call 600 wraps back to proxy 0.
	 */
	public synchronized Proxy getProxy() {
		numRequest++;
		// Resets the counter below the int limit so the increment cannot overflow.
		if (numRequest > 2147482647)
			numRequest = 0;
		// switches to the next proxy every 200 requests
		if (numRequest % 200 == 0) {
			currentProxy++;
			if (currentProxy > proxyLst.length - 1)
				currentProxy = 0;
		}
		return proxyLst[currentProxy];
	}

	public static void main(String[] args) {
		try {
			Proxy[] lstSoc = new Proxy[3];
			lstSoc[0] = getSocketAddress("192.168.0.1", 3128);
			lstSoc[1] = getSocketAddress("192.168.0.2", 3128);
			lstSoc[2] = getSocketAddress("192.168.0.3", 3128);

			setPoolProxy(lstSoc);

			ProxyPool proxyPool = getInstance();

			for (int i = 0; i < 500; i++) {
				System.out.println(proxyPool.getProxy());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
