/*
 * Holds an immutable length and height; toString prints both, so new Rectangle(2, 3) gives
 * "Rectangle[length=2.0, height=3.0]".
 */
package com.cydavik.util.math;

/**
 * A length and a height.
 */
public class Rectangle {

	private final double length;
	private final double height;

	public Rectangle(double length, double height) {
		this.length = length;
		this.height = height;
	}

	public double getLength() {
		return length;
	}

	public double getHeight() {
		return height;
	}

	public String toString() {
		return "Rectangle[length=" + length + ", height=" + height + "]";
	}
}
