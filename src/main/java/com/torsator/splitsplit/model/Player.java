/*
 * Declares a single hit action on grid coordinates (x, y) that returns a boolean.
 */
package com.torsator.splitsplit.model;

public interface Player {
	public boolean hit(int x, int y);
}
