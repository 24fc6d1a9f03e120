/*
 * Declares three quotation processing modes; the constants carry no data or behavior of their own.
 */
package com.cydavik.util.citacao;

/**
 * Area de citação
 * 
 * PROCESS_ALL : Processa todo conteudo do texto
 * PROCESS_SPAN : Processa e retorna apenas o conteudo das tag html span
 * PROCESS_NEW : Processa todo conteudo e usa a marcação como Opinion
 */
public enum CitacaoProcess {
	PROCESS_ALL, PROCESS_SPAN, PROCESS_NEW
}
