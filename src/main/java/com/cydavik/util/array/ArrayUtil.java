package com.cydavik.util.array;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers for int, String and Object arrays. Array equality here is by length and element
 * values, not by reference.
 */
public class ArrayUtil {

    /**
     * Default test for eliminaRepetidos: two patterns are repeats only with the same length and
     * the same values in the same order.
     */
    private static final CriterioSimilaridade criterioSimilaridade = new CriterioSimilaridade() {
        @Override
        public boolean isSemelhante(int[] padrao, int[] padraoOutro) {
            return ArrayUtil.equals(padrao, padraoOutro);
        }
    };

    private ArrayUtil() { }

    /**
     * Keeps the elements of x, in x's order, whose contents also occur in y. A value repeated in x
     * is kept each time.
     */
    public static List<int[]> getComuns(List<int[]> x, List<int[]> y) {
        List<int[]> comuns = new ArrayList<int []>();
        for(int[] xEl : x) {
            if(contem(y, xEl)) {
                comuns.add(xEl);
            }
        }
        return comuns;
    }

    public static boolean contem(String[] elemento, ArrayList<String[]> colecao) {
        for(String[] elem : colecao) {
            if(ArrayUtil.equals(elemento, elem))
                return true;
        }
        return false;
    }

    public static boolean contem(String[] elementos, String string) {
        return indexOf(elementos, string)>=0;
    }

    /**
     * Returns a new array and leaves the input unchanged, unlike invert.
     */
    public static int[] reverserOrder(int[] array) {
        int[] newArray = new int[array.length];
        int cnt = 0;
        for(int i = newArray.length-1 ; 0<=i  ; i--){
            newArray[cnt++] = array[i];
        }
        return newArray;
    }

    public static int[] addElement(int[] array, int addElement) {
        int [] newArray = new int[array.length+1];
        int cnt = 0;

        boolean hasElement = false;

        for(int i = 0; i < array.length; i++){
            if(array[i]==addElement){
                hasElement=true;
            }
            newArray[cnt++] = array[i];
        }

        if(!hasElement) newArray[cnt] = addElement;

        return hasElement ? array : newArray;
    }

    public static boolean contemIgnoreCase(String[] elementos, String string) {
        return indexOfIgnoreCase(elementos, string)>=0;
        // É maior o igual pois ela retorna o indice do proprio elemento, e se encontrar o elemento no inicio do array,
        // o indice sera zero.
    }

    private static boolean contem(List<int[]> y, int[] el) {
        return indexOf(y, el)>=0;
    }

    /**
     * Matching calls string.equals, so a null string throws NullPointerException, while null
     * entries in the array just never match.
     */
    public static int indexOf(String[] elementos, String string) {
        for(int i = 0; i < elementos.length; i++){
            if(string.equals(elementos[i]))
                return i;
        }
        return -1;
    }

    public static int indexOfIgnoreCase(String[] elementos, String string) {
        for(int i = 0; i < elementos.length; i++){
            if(string.equalsIgnoreCase(elementos[i]))
                return i;
        }
        return -1;
    }


    public static int indexOf(List<int[]> y, int[] el) {
        for(int i = 0; i < y.size(); i++){
            if(equals(el,y.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * Arrays of different length are unequal. A null entry in a throws NullPointerException.
     */
    public static final boolean equals(String[] a, String[] b) {
        if(a.length!=b.length)
            return false;
        for(int i = 0; i < a.length; i++){
            if(!a[i].equals(b[i])) return false;
        }
        return true;
    }

    public static final boolean equals(int[] a, int[] b) {
        if(a.length!=b.length)
            return false;
        for(int i = 0; i < a.length; i++){
            if(a[i]!=b[i]) return false;
        }
        return true;
    }

    /**
     * Removes, in place, every later element equal to an earlier one and keeps the first
     * occurrence: [A,B,A,C,B] becomes [A,B,C].
     */
    public static void eliminaRepetidos(List<int[]> list) {
        int last = list.size() - 1;
        for(int i = 0 ; i < last ; i++){
            int[] padrao = list.get(i);
            // Scanning j downward means remove(j) only shifts elements already checked, so no
            // candidate is skipped; last shrinks to stay the final valid index.
            for(int j = last ; i < j ; j--){
                int[] padraoOutro = list.get(j);
                if(criterioSimilaridade.isSemelhante(padrao, padraoOutro)){
                    list.remove(j);
                    last--;
                }
            }
        }
    }

    /**
     * Same as above with a caller-given test; isSemelhante always receives the earlier element
     * first.
     */
    public static void eliminaRepetidos(List<int[]> list, CriterioSimilaridade criterioSimilaridade) {
        int last = list.size() - 1;
        for(int i = 0 ; i < last ; i++){
            int[] padrao = list.get(i);
            for(int j = last ; i < j ; j--){
                int[] padraoOutro = list.get(j);
                if(criterioSimilaridade.isSemelhante(padrao, padraoOutro)){
                    list.remove(j);
                    last--;
                }
            }
        }
    }

    /**
     * Integer division truncates: lengths 2 and 3 give 2. An empty list divides by zero and throws
     * ArithmeticException.
     */
    public static int getMedia(ArrayList<String[]> arrays) {
        return ArrayUtil.getTotalLengths(arrays) / arrays.size();
    }

    public static int getTotalLengths(AbstractList<String[]> arrays) {
        int total = 0;
        for(String[] array : arrays){
            total += array.length;
        }
        return total;
    }

    public static Integer[] convertToArray(Collection<Integer> values) {
        Integer[] vetIds = new Integer[values.size()];
        values.toArray(vetIds);
        return vetIds;
    }

    public static int[] convertToIntegerArray(Collection<Integer> values) {
        Integer[] vetIds = ArrayUtil.convertToArray(values);
        int[] vetIds2 = new int[vetIds.length];
        for (int i = 0; i < vetIds.length; i++) {
            Integer integer = vetIds[i];
            // A null entry becomes 0, so a 0 in the result cannot be told apart from a null in the
            // collection.
            if(null==integer) vetIds2[i] = 0;
            else vetIds2[i] = vetIds[i];
        }
        return vetIds2;
    }

    /***
     * Método que determina se um SubArray ocorre dentro do array maior.
     *
     * @param original Array onde ocorrerá a pesquisa do SubArray;
     * @param outra SubArray a ser pesquisado.
     * @return <code>true</code> sempre que um array ocorrer dentro do outro; e <code>false</code> c.c.
     */
    public static boolean isSubArray(Object[] original, Object[] outra){
        // An empty outra never enters the inner loop, so the result is false.
        if(outra.length>original.length) return false;
        int j = 0;

        for(int i = 0; i<original.length; i++){

            // Stops once fewer than outra.length elements remain from i, so original[j + i] stays
            // in range. With lengths 5 and 2, i runs 0 to 3.
            if(i>original.length-outra.length)
                return false;

            j = 0;
            while( j < outra.length ){

                // equals is called on outra's element, so a null in outra throws, while a null in
                // original is only a mismatch.
                if(!outra[j].equals(original[j + i]))
                    break;

                if(j == outra.length-1) return true;
                j++;
            }
        }
        return false;
    }

    public static boolean isSubArray(int[] original, int[] outra){
        int index = indexOf(original, outra);
        if (index >= 0)
            return true;
        return false;
    }

    /**
     * First index where outra occurs contiguously in original, or -1. An empty outra also gives
     * -1.
     */
    public static int indexOf(int[] original, int[] outra) {
        if(outra.length>original.length) return -1;
        int j = 0;

        for(int i = 0; i<original.length; i++){

            if(i>original.length-outra.length)
                return -1;

            j = 0;
            while( j < outra.length ){

                if(outra[j]!=original[j + i])
                    break;

                if(j == outra.length-1) return i;
                j++;
            }
        }
        return -1;
    }

    /***
     * M&eacute;todo para inverter o array.
     * Ex.: [0, 1, 2, 3] ==> [3, 2, 1, 0]
     * Ex.: [0, 1, 2, 3, 4] ==> [4, 3, 2, 1, 0]
     *
     * @param array Array a ser invertido.
     */
    public static void invert(int[] array){
        // Swaps in place up to the middle. An odd-length array keeps its centre element where it
        // is.
        for(int pos = 0; pos < array.length/2; pos++){
            int mirrorPos = array.length-pos-1;
            // O termino da condicionalidade possui um menos 1 pois o array começa em zero
            // e o termino é o tamanho dele.

            int temp = array[pos];
            array[pos] = array[mirrorPos];
            array[mirrorPos] = temp;
        }
    }

    /**
     * M&eacute;todo para retornar um SubArray.
     * @param strTmp Array original;
     * @param idx   Indice final (exclusivo) desejado no Array original, ou o inicial se ini for -1;
     * @param ini   Indice inicial desejado no Array original, ou -1 para copiar de idx at&eacute; o fim.
     * @return SubArray desejado.
     */
    public static String[] getSubArray(String[] strTmp, int idx, int ini){
        int cnt = 0;
        // With ini == -1, idx becomes the start and the copy runs to the end: ([a,b,c,d], 1, -1)
        // gives [b,c,d], and ([a,b,c,d], 3, 1) gives [b,c].
        if( -1 == ini ){
            ini = idx;
            idx = strTmp.length;
        }
        String[] tmp = new String[idx-ini];
        for(int i = ini; i < idx; i++){
            tmp[cnt++] = strTmp[i];
        }
        return tmp;
    }

    /**
     * Same argument order as the String version: end first, then start, or start then -1.
     */
    public static int[] getSubArray(int[] strTmp, int idx, int ini){
        if(-1==ini){
            ini = idx;
            idx = strTmp.length;
        }
        int[] tmp = new int[idx-ini];
        int cnt = 0;
        for(int i = ini; i < idx; i++){
            tmp[cnt++] = strTmp[i];
        }
        return tmp;
    }

    /**
     * Retorna o sub array a partir do indice indicado
     * @param array Array pai;
     * @param inicio Indice para inicio da copia, para o sub-array.
     * @return Sub-array desejado.
     */
    public static int[] getSubArray(int array[], int inicio){
        // fim is inclusive, so length-1 reaches the last element. An inicio equal to length gives
        // an empty array.
        return getSubArrayIncludingEnd(array, inicio, array.length-1);
    }

    /**
     * Both ends are inclusive: (a, 2, 4) copies three elements, and fim = inicio-1 yields an empty
     * array.
     */
    public static int[] getSubArrayIncludingEnd(int[] a, int inicio, int fim) {
        int cnt = 0;
        int[] tmp = new int[fim - inicio + 1];
        for(int i = inicio; i <= fim; i++)
            tmp[cnt++] = a[i];
        return tmp;
    }


    public static String[] getSubArrayIncludingEnd(String[] a, int inicio, int fim) {
        int cnt = 0;
        String[] tmp = new String[fim - inicio + 1];
        for(int i = inicio; i <= fim; i++){
            tmp[cnt++] = a[i];
        }
        return tmp;
    }


    /**
     * Se 'outra' for o in&iacute;cio de 'original', retorna os elementos de 'original'
     * que vêm depois dele.
     * @param original Array original.
     * @param outra Array a ser pesquisado
     * @return Elementos de 'original' ap&oacute;s o prefixo 'outra', ou null caso
     * 'outra' n&atilde;o seja prefixo de 'original'.
     */
    public static String[] getFirstSubArrayLater(String[] original, String[] outra) {

        // An empty outra skips the loop below and returns null.
        if(outra.length>original.length)
            return null;

        for(int i = 0; i<outra.length; i++){
            if(!original[i].equals(outra[i])) return null;
            // End comes first in this call, so it copies original[outra.length .. length-1]. An
            // exact match gives an empty array, not null.
            if(i == outra.length-1) return getSubArray(original, original.length, outra.length);
        }
        return null;
    }

    public static int[] getFirstSubArrayLater(int[] original, int[] outra){
        if(outra.length>original.length) return null;
        for(int i = 0; i<outra.length; i++){
            if(original[i]!=outra[i]) return null;
            if(i == outra.length-1) return getSubArray(original, original.length, outra.length);
        }
        return null;
    }

    /**
     * Gera o sub array de 'original' que antecede a primeira ocorr&ecirc;ncia de 'outra'.
     * @param original Array original.
     * @param outra Array a ser pesquisado.
     * @return Conjunto de elementos contidos imediatamente antes de 'outra' dentro do 'original',
     * ou null se 'outra' n&atilde;o ocorrer.
     */
    public static String[] getFirstSubArrayBefore(String[] original, String[] outra){
        // An occurrence at index 0 yields an empty array, which differs from the null returned
        // when there is no occurrence.
        if(outra.length>original.length) return null;
        int j = 0;

        for(int i = 0; i<original.length; i++){

            if(i > original.length - outra.length)
                return null;
            j = 0;
            while( j < outra.length ){

                if( !outra[j].equals( original[j + i] ) )
                    break;

                if(j == outra.length-1){
                    String[] sub = new String[i];
                    for(int cop = 0; cop<sub.length; cop++)
                        sub[cop] = original[cop];
                    return sub;
                }
                j++;
            }
        }
        return null;
    }

    public static int[] getFirstSubArrayBefore(int[] original, int[] contido) {
        if(contido.length>original.length) return null;
        int j = 0;

        for(int i = 0; i<original.length; i++){

            if(i>original.length-contido.length)
                return null;

            j = 0;
            while( j < contido.length && contido[j] == original[j + i] ){

                if(j == contido.length-1){
                    int[] sub = new int[i];
                    for(int cop = 0; cop<sub.length; cop++)
                        sub[cop] = original[cop];
                    return sub;
                }
                j++;
            }
        }
        return null;
    }

    /**
     * Gera, para cada ocorr&ecirc;ncia de 'contido' em 'original', o sub array
     * de 'original' que a antecede.
     * @param original Array original.
     * @param contido Array a ser pesquisado.
     * @return Lista dos sub arrays que antecedem cada ocorr&ecirc;ncia de 'contido',
     * ou null se n&atilde;o houver nenhuma.
     */
    public static List<int[]> getAllFirstSubArraysBefore(int[] original, int[] contido){
        // Every start index is tried, so overlapping occurrences each count: [1,1,1] with [1,1]
        // gives the prefixes [] and [1].
        if(contido.length>original.length) return null;
        int j = 0;

        // Created only on the first match, so no occurrence returns null, not an empty list.
        List<int[]> subArraysBefore = null;

        for(int i = 0; i<original.length; i++){

            if(i>original.length-contido.length)
                return subArraysBefore;

            j = 0;
            while( j < contido.length && contido[j] == original[j + i] ){

                if(j == contido.length-1){
                    int[] sub = new int[i];
                    for(int cop = 0; cop<sub.length; cop++)
                        sub[cop] = original[cop];
                    if(null==subArraysBefore) subArraysBefore = new ArrayList<int[]>();
                    subArraysBefore.add(sub);
                }
                j++;
            }
        }
        return subArraysBefore;
    }

    public static int[] stringToVetInt(String vet, String split){
        // split takes a regular expression, so separators such as "." or "|" must be escaped.
        // Trailing empty pieces are dropped, and a non-numeric piece throws NumberFormatException.
        String[] tmp = vet.split(split);
        int[] vetInt = new int[tmp.length];
        for(int i = 0; i < tmp.length; i++)
            vetInt[i] = Integer.parseInt(tmp[i]);
        tmp = null;
        return vetInt;
    }

    public static String vetToString(String[] vet){
        String str = "";
        for(String element : vet){
            str = str+element;
        }
        return str;
    }

    public static String vetToString(Object[] vet) {
        String str = "";
        for(Object element : vet){
            str = str+element;
        }
        return str;
    }

    public static String vetToString(int[] vet) {
        String str = "";
        for(int element : vet){
            str = str+element;
        }
        return str;
    }

    /**
     * The separator goes only between elements: [a,b,c] with ',' gives "a,b,c".
     */
    public static String vetToString(String[] vet, char sep) {
        String str = "";
        for(int i = 0; i < vet.length; i++){
            str = str + ( i<vet.length-1 ? vet[i] + sep : vet[i] );
        }
        return str;
    }

    public static String vetToString(String[] vet, String sep) {
        StringBuilder str = new StringBuilder();
        for(int i = 0; i < vet.length; i++){
            str.append(vet[i]);
            if(i<vet.length-1)
                str.append(sep);
        }
        return str.toString();
    }

    public static String vetToString(int[] vet, char sep) {
        StringBuilder str = new StringBuilder();
        for(int i = 0; i < vet.length; i++){
            str.append( i<vet.length-1 ? String.valueOf(vet[i]) + sep : String.valueOf(vet[i]) );
        }
        return str.toString();
    }

    /**
     * Calls toString directly, so a null element throws, unlike the version without a separator.
     */
    public static String vetToString(Object[] vet, char sep) {
        StringBuilder str = new StringBuilder();
        for(int i = 0; i < vet.length; i++){
            str.append(
                    ( i<vet.length-1 ? vet[i].toString() + sep : vet[i].toString() ));
        }
        return str.toString();
    }

    /**
     * M&eacute;todo para converter o array informado para String.
     * @param vet Array de inteiros a ser convertido para String;
     * @return Array de String equivalente ao array informado.
     */
    public static String[] convert(int[] vet) {
        String[] a = new String[vet.length];
        for(int i = 0; i < a.length; i++)
            a[i] = String.valueOf(vet[i]);
        return a;
    }

    public static String[] convert(Collection<Integer> vet){
        String[] a = new String[vet.size()];
        int idx = 0;
        for(Integer el : vet)
            a[idx++] = String.valueOf(el);
        return a;
    }

    /***
     * M&eacute;todo para converter o array informado para int.
     * @param vet Array de String a ser convertido;
     * @return Array de inteiros equivalente ao informado.
     */
    public static int[] convert(String[] vet){
        // Entries that fail to parse, including null, are left as 0.
        int[] a = new int[vet.length];
        for(int i = 0; i < a.length; i++){
            try{
                a[i] = Integer.parseInt(vet[i]);
            }catch (Exception e) {
            }
        }
        return a;
    }

    /**
     * Unlike convert, a bad entry throws NumberFormatException, and the elements added before it
     * stay in c.
     */
    public static void convertAndStore(String[] vet, Collection<Integer> c){
        for(String s : vet){
            c.add(Integer.valueOf(s));
        }
    }

    public static int[] convert(Integer[] vet) {
        // A null entry fails on unboxing, is caught, and stays 0.
        int[] a = new int[vet.length];
        for(int i = 0; i < a.length; i++){
            try{
                a[i] = vet[i];
            }catch (Exception e) {
            }
        }
        return a;
    }

    public static <T> List<T> convertAsList(T[] vet) {
        List<T> a = new ArrayList<T>();
        for(T s : vet){
            a.add(s);
        }
        return a;
    }

    /**
     * Método para converter o array informado para uma lista de inteiros.
     * @param vet Vetor de String para ser convertido
     * @return Lista de inteiros.
     */
    public static List<Integer> convertToList(String[] vet){
        // Unparseable strings are dropped, so the list can be shorter than the array.
        List<Integer> a = new LinkedList<Integer>();
        for(String s : vet){
            try{
                a.add(Integer.valueOf(s));
            }catch (Exception e) {
            }
        }
        return a;
    }

    public static List<Integer> convertToList(int[] vet){
        List<Integer> a = new LinkedList<Integer>();
        for(int s : vet)
            a.add(Integer.valueOf(s));
        return a;
    }

    /**
     * Método para concatenar dois arrays.
     * OBS: Esse método não faz nenhuma espécie de validação ou impedimento de repetição dos
     * valores ao concatenar.
     * @param a Array zero;
     * @param b Array um
     * @return Array concatenado.
     */
    public static byte[] concat(byte[] a, byte[] b){
        // A null side returns the other array itself, not a copy, so later writes to the result
        // reach the caller's array.
        if(a==null) return b;
        if(b==null) return a;

        byte[] conc = new byte[a.length + b.length];

        System.arraycopy(a, 0, conc, 0, a.length);
        System.arraycopy(b, 0, conc, a.length, b.length);
        return conc;
    }

    /**
     * Método para concatenar dois arrays.
     * OBS: Esse método não faz nenhuma espécie de validação ou impedimento de repetição dos
     * valores ao concatenar.
     * @param a Array zero;
     * @param b Array um
     * @return Array concatenado.
     */
    public static int[] concat(int[] a, int[] b){
        if(a==null) return b;
        if(b==null) return a;

        int[] conc = new int[a.length + b.length];

        System.arraycopy(a, 0, conc, 0, a.length);
        System.arraycopy(b, 0, conc, a.length, b.length);
        return conc;
    }

    public static String[] concat(String[]... arrays){
        // With no arrays, or only nulls, the result is null. A single array comes back as the same
        // instance.
        String[] conc = null;
        for(String[] array : arrays)
            conc = concatP(conc, array);
        return conc;
    }

    private static String[] concatP(String[] a, String[] b){
        if(a==null) return b;
        if(b==null) return a;

        String[] conc = new String[a.length + b.length];

        System.arraycopy(a, 0, conc, 0, a.length);
        System.arraycopy(b, 0, conc, a.length, b.length);
        return conc;
    }


    public static String[] concat(String[] a, String b){
        // A null a yields a one-element array holding b, even when b is null.
        if(a==null) return new String[]{b};
        if(b==null) return a;

        String[] conc = new String[a.length + 1];

        System.arraycopy(a, 0, conc, 0, a.length);
        conc[conc.length-1] = b;
        return conc;
    }

    /**
     * M&eacute;todo para fazer o deslocamento circular dos elementos do vetor.
     * @param temp Vetor de elementos a sofrerem o deslocamento;
     * @param qtdGiros Quantidade de deslocamentos desejados.
     * @return Array com os deslocamentos realizados.
     */
    public static int[] shifDesloc(int[] temp, int qtdGiros) {

        // O resto pode ser negativo; o laço abaixo o traz para o intervalo [0, length).
        qtdGiros = qtdGiros % temp.length;

        while(qtdGiros < 0)
            qtdGiros = qtdGiros + temp.length;
        // A zero shift returns the input itself, not a copy.
        if(qtdGiros==0)
            return temp;

        // Rotates left: [1,2,3,4] by 1 gives [2,3,4,1], and by -1 gives [4,1,2,3].
        int[] array = new int[temp.length];
        System.arraycopy(temp, qtdGiros, array, 0, temp.length-qtdGiros);
        System.arraycopy(temp, 0, array, temp.length-qtdGiros, qtdGiros);
        return array;
    }

    /***
     * M&eacute;todo para ordenar por o comprimento dos arrays. Ex.: Padr&otilde;es.
     *
     * @param arrays Padr&otilde; a ser ordenado.
     * @return Padr&otilde; ordenado.
     */
    public static ArrayList<String[]> ordenaPorLength(ArrayList<String[]> arrays) {
        // Each array goes in before the first strictly longer one, so equal lengths keep their
        // input order. The input list is not modified.
        ArrayList<String[]> ordenado = new ArrayList<String[]>();
        for(int i = 0; i < arrays.size(); i++){
            String[] elem = arrays.get(i);
            boolean inseriu = false;
            for(int j = 0; j < ordenado.size(); j++){
                String[] outro = ordenado.get(j);
                if(elem.length < outro.length){
                    ordenado.add(j, elem);
                    inseriu = true;
                    break;
                }
            }
            if(!inseriu)
                ordenado.add(elem);
        }

        return ordenado;
    }

    /**
     * Longest run from ind_a in a and ind_b in b where both arrays agree, taken from a. It is
     * empty when the first pair differs.
     */
    public static String[] getIntersecao(String[] a, String[] b, final int ind_a, final int ind_b){
        int q = 0;
        while(ind_a+q<=a.length-1 && ind_b+q<=b.length-1){
            if(!a[ind_a+q].equals(b[ind_b+q]))
                return getSubArrayIncludingEnd(a, ind_a, ind_a+q-1);
            q++;
        }
        return getSubArrayIncludingEnd(a, ind_a, ind_a+q-1);
    }

    /**
     * Encontra todas as intersec&ccedil;&otilde;es existentes entre
     * estes dois arrays.
     */
    public static ArrayList<IntersecaoArrays> getIntersecoes(String[] a, String[] b) {
        ArrayList<IntersecaoArrays> intersecoes = new ArrayList<IntersecaoArrays>();
        for(int i = 0; i < a.length; i++){
            int j = 0;
            while(j<b.length){
                if(a[i].equals(b[j])){
                    String[] intersecao = getIntersecao(a, b, i, j);
                    if(intersecao.length>0)
                        intersecoes.add(new IntersecaoArrays(intersecao, a, b, i, j));
                    // After a match, i moves by length-1 because the for loop adds one more, and
                    // the scan of b resumes right after the run with a's next element.
                    i += intersecao.length-1;
                    j += intersecao.length;
                }else
                    j++;
            }
        }
        return intersecoes;
    }

    public static IntersecaoArrays getMaiorIntersecao(String[] a, String[] b){
        ArrayList<IntersecaoArrays> intersecoes = getIntersecoes(a, b);
        IntersecaoArrays maiorIntersecao = null;
        for(IntersecaoArrays intersecao : intersecoes){
            // Strict > keeps the earliest of runs with equal length. With no intersections the
            // result is null.
            if(null==maiorIntersecao || intersecao.intersecao.length > maiorIntersecao.intersecao.length)
                maiorIntersecao = intersecao;
        }
        return maiorIntersecao;
    }

    public static String[] splitIgnorandoIntervalos(String aa, char c, char d, char e) {
        ArrayList<String> splits = new ArrayList<String>();
        int indInicioAbertura = -1;
        int qtdAbertos = 0;
        // c is used as a regular expression, so characters such as '.' or '|' do not split
        // literally.
        String[] spls = aa.split(String.valueOf(c));
        // Rejoins pieces while d and e are unbalanced: with c=',', d='(', e=')' the text
        // "a,(b,c),d" gives [a, (b,c), d].
        for(int i = 0; i < spls.length; i++){
            String spl = spls[i];
            for(int q = 0; q < spl.length(); q++){
                char temp = spl.charAt(q);
                if(temp==d){
                    qtdAbertos++;
                }else if(temp==e){
                    qtdAbertos--;
                }
            }
            if(qtdAbertos==0){
                if(indInicioAbertura==-1) // qtdAbertos ja esta em zero.
                    splits.add(spl);
                else{
                    StringBuffer novoSplit = new StringBuffer();
                    for(int aberto = indInicioAbertura; aberto <= i; aberto++)
                        novoSplit.append(aberto<i ? spls[aberto]+c : spls[aberto]);
                    splits.add(novoSplit.toString());
                    indInicioAbertura = -1;
                }
            }else{
                if(indInicioAbertura==-1)
                    indInicioAbertura = i;
            }
        }
        String[] splitsA = new String[splits.size()];
        splitsA = splits.toArray(splitsA);
        return splitsA;
    }

}
