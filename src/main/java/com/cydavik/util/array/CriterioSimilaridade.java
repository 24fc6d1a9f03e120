/*
 * Decides whether two int arrays count as alike; eliminaRepetidos removes each later list entry
 * matching an earlier one.
 */
package com.cydavik.util.array;

public interface CriterioSimilaridade {
    boolean isSemelhante(final int[] padrao, final int[] padraoOutro);
}
