/*
 * Direction codes for block movement, plus helpers that reverse a direction or turn it.
 */
package com.torsator.splitsplit.model;

public class Constants {
	
	
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;
	public static final int STILL = -1;

	
	public static int getOppositeDirection(int d){
		return d == LEFT ? RIGHT : (d == RIGHT ? LEFT : (d == UP ? DOWN :UP));
	}
	/**
	 * Turns clockwise, UP→RIGHT→DOWN→LEFT. Any other input, STILL included, gives UP.
	 */
	public static int increaseDirection(int d){
		return d == UP ? RIGHT : (d == RIGHT ? DOWN : (d == DOWN ? LEFT :UP));
	}
	
	
	
}
