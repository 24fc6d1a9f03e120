package com.cydavik.util.servlet;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

/**
 * Esta classe ajuda a realizar chamadas a funcoes javascript no navegador.
 * Ela recebe o objeto de resposta a requisicao ajax e insere o codigo 
 * para ser interpretado no cliente.
 *
 */
public class AjaxResponseHelper {

	private HttpServletResponse response;
	
	public AjaxResponseHelper(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Monta a chamada de uma funcao javascript e escreve essa chamada na 
	 * resposta da requisicao ajax.
	 * 
	 * @param name nome da funcao
	 * @param params parametros da funcao
	 */
	public void addFunctionCall(String name, Object... params) {
		// String arguments are quoted and escaped. Others are appended through their string form,
		// so a null argument becomes the bare word null.
		StringBuilder script = new StringBuilder();
		script.append(name).append("(");
		for(Object param : params) {
			if(param instanceof String) {
				script.append("'").append(escapeJs((String) param)).append("'");
			} else {
				script.append(param);
			}
			script.append(", ");
		}
		
		if(params.length > 0) {
			// Drops the trailing ", " after the last argument, e.g. f('a', 2);. With no arguments
			// the result is f();.
			script.delete(script.length() - 2, script.length());
		}
		
		script.append(");");
		
		try {
			write(script.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}
	
	// Escapa o texto para uso dentro de uma string javascript entre aspas simples.
	private static String escapeJs(String value) {
		// The backslash must be escaped first, or the backslashes added by the later replacements
		// would be doubled.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	/**
	 * Insere o texto passado na requisicao ajax. Esse texto pode ser qualquer
	 * coisa. Para chamadas a funcoes no navegador, use o metodo especifico
	 * addFunctionCall. 
	 * @param script o codigo a ser escrito.
	 */
	public void write(String script) throws IOException {
		// Writes without flushing. getWriter throws IllegalStateException if the response's output
		// stream was already obtained.
		Writer writer = response.getWriter();
		writer.write(script);
	}
	
}
