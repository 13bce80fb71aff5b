package com.torsator.splitsplit.model;

/**
 * A grid cell to hit, addressed by x and y.
 */
public class Move {
	public int x;
	public int y;

	public Move(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
