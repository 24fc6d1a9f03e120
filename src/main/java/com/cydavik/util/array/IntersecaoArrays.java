/*
 * Holds one run found by ArrayUtil.getIntersecoes: the equal consecutive elements, both source
 * arrays, and the index where the run starts in each.
 */
package com.cydavik.util.array;

public class IntersecaoArrays{

    public String[] intersecao;
    public String[] a;
    public String[] b;
    public int index_em_a;
    public int index_em_b;

    public IntersecaoArrays(final String[] intersecao, final String[] a, final String[] b, final int index_em_a, final int index_em_b){
        this.intersecao = intersecao;
        this.a = a;
        this.b = b;
        this.index_em_a = index_em_a;
        this.index_em_b = index_em_b;
    }
}
