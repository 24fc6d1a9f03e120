/*
 * Static helpers for factorial-based counting, averages, population standard deviation and a
 * triangular weighting array.
 */
package com.cydavik.util.math;

import java.util.Collection;

public class MathUtil {

	/**
	 * Any x of 1 or less returns 1; a long holds exact results only up to x = 20.
	 */
	public static long fatorial(int x){
		if(x <= 1)
			return 1;
		long r = 1;
		for(int i = 2; i <= x; i++)
			r *= i;
		
		return r;
	}
	
	public static long arranjo(int n, int p){
		return fatorial(n) / fatorial(n - p);
	}
	
	/**
	 * For n = 5, p = 2 this gives 120 / (6 * 2) = 10, while arranjo gives 120 / 6 = 20.
	 */
	public static long combinacao(int n, int p){
		return fatorial(n) / (fatorial(n - p) * fatorial(p));
	}
	
	public static double avg(Collection<Integer> values) {
		double sum = 0;
		for(int i : values){
			sum += i;
		}
		// An empty collection gives 0 / 0, which is NaN.
		return sum / values.size();
	}
	
	public static double avg(int...values) {
		double sum = 0;
		for(int i : values){
			sum += i;
		}
		return sum / values.length;
	}
	
	public static double desvioPadrao(Collection<Integer> values, double avg){
		double sum = 0;
		for(int i : values){
			sum += Math.pow(i - avg, 2);
		}
		return Math.sqrt(sum / values.size());
	}
	
	public static double desvioPadrao(Collection<Integer> values){
		return desvioPadrao(values,avg(values));
	}
	
	/**
	 * Rises linearly to 1 at the middle index and falls back, with both ends left at 0; n = 5
	 * gives middle index 2 and [0, 0.5, 1, 0.5, 0].
	 */
	public static double[] funcaoDistribuicao(int n){
		double distanciasTermoMedio[];
		int idxTermoMedio = (n+1)/2 - 1;
		double razao;
		distanciasTermoMedio = new double[n];
		
		distanciasTermoMedio[idxTermoMedio] = 1;
		razao = 1.0 / idxTermoMedio;
		
		for(int i = 1; i < idxTermoMedio; i++){
			distanciasTermoMedio[i] = razao * i;
		}
		
		razao = 1.0 / (distanciasTermoMedio.length - idxTermoMedio - 1);
		
		for(int i = idxTermoMedio+1; i < distanciasTermoMedio.length-1; i++){
			distanciasTermoMedio[i] = 1.0 - razao * (i - idxTermoMedio);
		}
		
		return distanciasTermoMedio;
	}
}
