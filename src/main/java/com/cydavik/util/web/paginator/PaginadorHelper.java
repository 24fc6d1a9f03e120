/*
 * Computes which page numbers a pagination bar shows. The page count is fixed at construction.
 * calculate returns a window of at most the configured number of links from the current page
 * onward, plus previous, next and jump-to-first flags.
 */
package com.cydavik.util.web.paginator;

public class PaginadorHelper {
	private final int maxLinksPaginacaoExibirPorVez;
	private final int nPaginas;

	public PaginadorHelper(int maxLinksPaginacaoExibirPorVez, int nResultadosTotal, int resultadosPorPagina) {
		this.maxLinksPaginacaoExibirPorVez = maxLinksPaginacaoExibirPorVez;
		// This is ceiling division: 95 results at 10 per page gives 9 + 1 = 10 pages, and 0
		// results give 0 pages.
		this.nPaginas = (nResultadosTotal / resultadosPorPagina) + ((nResultadosTotal % resultadosPorPagina) > 0 ? 1 : 0);
	}

	public PaginadorBean calculate(int paginaAtual) {
		PaginadorBean bean = new PaginadorBean();
		bean.incluirLinkAnterior = paginaAtual > 1;
		bean.incluirLinkProxima = paginaAtual < nPaginas;
		boolean incluirLinkPularParaPrimeira = false;
		int inicio;
		int fim;
		if (nPaginas <= maxLinksPaginacaoExibirPorVez) { // caber tudo
			inicio = 1;
			fim = nPaginas;
		} else {
			inicio = 1;
			if (paginaAtual > maxLinksPaginacaoExibirPorVez / 2) { // não caber
				// With 10 links and 20 pages, page 8 gives inicio = 8 - 5 + 1 = 4 and fim = 13,
				// and inicio > 2 sets the jump flag. Page 18 gives inicio 14, and fim 23 is
				// clipped to 20.
				inicio = ((paginaAtual - maxLinksPaginacaoExibirPorVez / 2) + 1);
			}			
			fim = (inicio + maxLinksPaginacaoExibirPorVez - 1);
			if (nPaginas < fim) {
				fim = nPaginas;
			}
			if(inicio>2) {
				incluirLinkPularParaPrimeira = true;
			}
			
		}
		bean.inicio = inicio;
		bean.fim = fim;
		bean.incluirLinkPularParaPrimeira = incluirLinkPularParaPrimeira;
		return bean;
	}
}
