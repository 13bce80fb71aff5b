/*
 * A board piece that reacts to a hit, reporting whether it acted.
 */
package com.torsator.splitsplit.model;

public interface Item {
	public boolean hit();
}
