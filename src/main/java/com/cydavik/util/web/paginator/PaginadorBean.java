/*
 * Holds the page-link range and the navigation-link flags that PaginadorHelper.calculate fills in.
 */
package com.cydavik.util.web.paginator;

public class PaginadorBean {

	public boolean incluirLinkAnterior;
	public int inicio;
	public int fim;
	public boolean incluirLinkPularParaPrimeira;
	public boolean incluirLinkProxima;

}
