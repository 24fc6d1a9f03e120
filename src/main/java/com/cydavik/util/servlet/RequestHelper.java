package com.cydavik.util.servlet;

import com.cydavik.util.string.StringUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Esta classe ajuda o desenvolvedor a tratar os dados de um request. Ela
 * possui metodos de extracao e de tratamento de parametros.  
 *
 */
public class RequestHelper {

	protected HttpServletRequest request;
	
	public RequestHelper(HttpServletRequest request) {
		this.request = request;
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	
	/**
	 * Obtem o valor do parametro do request como string. 
	 * @param param ID do parametro.
	 * @return retorna o valor do parametro ou null.
	 */
	public String getParameter(String param) {
		return getParameter(param, false);
	}
	
	/**
	 * With forceNotNull, a missing parameter becomes "". A parameter that is present keeps its
	 * value, even when empty.
	 */
	public String getParameter(String param, boolean forceNotNull) {
		String s = request.getParameter(param);
		if(forceNotNull && s == null) {
			s = "";
		}
		return s;
	}

	
	/**
	 * Realiza o parse do request, tratando a string como um int. 
	 * @param param ID do parametro.
	 * @return retorna o valor do parametro devidamente tratado.
	 */
	public Integer getParameterInt(String param) {
		// Returns null when StringUtil.isNullOrEmpty holds. Integer.parseInt does not trim, so "
		// 5" or "abc" throws NumberFormatException.
		param = request.getParameter(param);
		if(StringUtil.isNullOrEmpty(param)) {
			return null;
		}
		return Integer.parseInt(param);
	}
	
	/**
	 * Accepts true or false in any letter case. Otherwise the value is read as an integer: nonzero
	 * is true ("2" gives true) and "0" is false. Anything else throws RuntimeException.
	 */
	public Boolean getParameterBoolean(String param) {
		param = request.getParameter(param);
		if(StringUtil.isNullOrEmpty(param)) {
			return null;
		} else {
			if("true".equalsIgnoreCase(param)) {
				return true;
			} else if("false".equalsIgnoreCase(param)) {
				return false;
			} else {
				try {
					int i = Integer.parseInt(param);
					return i != 0;
				} catch(Exception e) {
					throw new RuntimeException("unknown boolean value: " + param);
				}
			}
		}
	}
	
	/**
	 * Realiza o parse do request, extraindo o valor do parametro e atribuindo esse
	 * valor a um objeto da classe Date utilizando o formato fornecido.
	 * @param param ID do parametro.
	 * @param format formato de data do valor do parametro.
	 * @return retorna o valor do parametro devidamente tratado.
	 */
	public Date getParameterDate(String param, DateFormat format) {
		// Parse errors are wrapped in RuntimeException. DateFormat.parse may stop early, so
		// trailing text after a valid date can still be accepted.
		param = request.getParameter(param);
		if(StringUtil.isNullOrEmpty(param)) {
			return null;
		}
		try {
			return format.parse(param);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Realiza o parse do request, extraindo o valor do parametro e atribuindo esse
	 * valor a um objeto da classe Date utilizando o formato fornecido.
	 * @param param ID do parametro.
	 * @param format formato de data do valor do parametro.
	 * @return retorna o valor do parametro devidamente tratado.
	 */
	public Date getParameterDate(String param, String format) {
		// Creates a new format on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return getParameterDate(param, new SimpleDateFormat(format));
	}
	
	/**
	 * Cria uma string com todos os parametros do request concatenados no formato utilizado
	 * por uma URL. 
	 * @return string com todos os parametros.
	 */
	public String getParametrosConcatenados() {
		// For multi-valued parameters, getParameter returns only the first value.
		StringBuilder buffer = new StringBuilder();
        Enumeration<String> e = request.getParameterNames();
		while(e.hasMoreElements()) {
			String p = e.nextElement();
			String value = request.getParameter(p);
			buffer.append(URLEncoder.encode(p, StandardCharsets.UTF_8)).append("=").append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			// Puts "&" only between pairs, never after the last one. A request with no parameters
			// gives "".
			if(e.hasMoreElements()) {
				buffer.append("&");
			}
		}
		return buffer.toString();
	}
	
}
