/*
 * Classifies a URL as a sponsored link by checking it for substrings typical of four ad networks;
 * url must not be null, since each check calls contains on it.
 */
package com.cydavik.util;

public class SponsorLinkDetector {
	/**
	 * Método responsável por identificar um link patrocinado. 
	 * @param url
	 * @return Boolean
	 */
	public static boolean isSponsoredLink(String url){
		if(googleLink(url) || overtureLink(url) || adbrightLink(url) || msnLink(url)){
			return true;
		}
		return false;
	}
	
	public static boolean googleLink(String url){
		// Both ai= and sa= must appear, plus either google or pagead, so a plain google.com search
		// URL is not matched.
		if(url.contains("ai=") && url.contains("sa=") && (url.contains("google") || url.contains("pagead"))){
			return true;
		}
		return false;
	}
	
	private static boolean overtureLink(String url){		
		if( ((url.contains("yargs=") || url.contains("xargs=")) && url.contains("overture.com")) ){
			return true;
		}
		return false;
	}
	
	private static boolean adbrightLink(String url){
		if(url.contains("adbrite.com") && url.contains("keyword_id")){
			return true;
		}
		return false;
	}
	
	private static boolean msnLink(String url){
		if(url.contains("r.msn.com") && url.contains("ld=")){
			return true;
		}
		return false;
	}
}
