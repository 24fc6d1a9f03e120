/*
 * Scales a length and height to fit inside a maximum box while keeping their ratio, and tests
 * whether a shape is too elongated.
 */
package com.cydavik.util.math;

public class Resizer {

	public static Rectangle resize(double length, double height, double maxLength, double maxHeight){
		if(maxLength <= 0 && maxHeight <= 0){
			throw new IllegalArgumentException("negative dimensions are not allowed");
		}
		// A non-positive maximum is derived from the other one by the same ratio.
		if(maxLength <= 0){
			maxLength = (length * maxHeight) / height;
		}
		if(maxHeight <= 0){
			maxHeight = (height * maxLength) / length;
		}
		double temp = (length * maxHeight) / height;
		// For main's case, 50x100 into 100x201 gives temp 100.5, too long, so the result is length
		// 100 and height 200.
		if(temp <= maxLength){
			length = temp;
			height = maxHeight;
		} else {
			height = (height * maxLength) / length;
			length = maxLength;
		}
		return new Rectangle(length, height);
	}

	public static Rectangle resizeToFit(int length, int height, int maxLength, int maxHeight){
		// Returns null when both sides are already strictly inside the maxima.
		if(length < maxLength && height < maxHeight){
			return null;
		}

		return Resizer.resize(length, height, maxLength, maxHeight);
	}

	public static boolean isOverProportion(double limiar, double width, double height){
		return height / width < limiar || width / height < limiar;
	}
	
	public static void main(String[] args) {
		Rectangle r = resize(50, 100, 100, 201);
		System.out.println(r);
	}
}
