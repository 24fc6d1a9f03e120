/*
 * Compares texts by a (hash, size) pair. Two prints are equal only when both fields match, and
 * hashCode mixes both fields so equal prints hash alike.
 */
package com.cydavik.util.hash;

/**
 * The hash and the size of a text, so that two texts can be compared without keeping them.
 */
public class FingerPrint {

	private long hash;
	private int size;

	public FingerPrint() {
	}

	public FingerPrint(long hash, int size) {
		this.hash = hash;
		this.size = size;
	}

	public void setHash(long hash) {
		this.hash = hash;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FingerPrint)) {
			return false;
		}
		FingerPrint other = (FingerPrint) obj;
		return hash == other.hash && size == other.size;
	}

	public int hashCode() {
		// Folds the 64-bit hash into an int by XOR of its two halves, then multiplies by 31 and
		// adds size; hash 0 with size 3 gives 3.
		return (int) (hash ^ (hash >>> 32)) * 31 + size;
	}
}
