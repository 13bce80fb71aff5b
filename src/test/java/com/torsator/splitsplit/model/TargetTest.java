/*
 * Tests when targets count as fitted: a zero target beside blocks, and group targets needing still
 * blocks from one hit.
 */
package com.torsator.splitsplit.model;

import static com.torsator.splitsplit.model.Boards.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class TargetTest {
	@Test
	public void aZeroTargetFitsAloneWhateverTheNumber() {
		// A zero target fits over a 3, while a target of 4 under a 3 does not.
		Board b = of("{grids:5,blockInfos:[{number:3,x:2,y:2}],targetInfos:[{x:2,y:2,number:0},{x:0,y:0,number:5,group:1}]}");
		assertTrue(b.fit());
		b = of("{grids:5,blockInfos:[{number:3,x:2,y:2},{number:5,x:0,y:0}],targetInfos:[{x:2,y:2,number:4},{x:0,y:0,number:5,group:1}]}");
		assertFalse(b.fit());
	}

	@Test
	public void groupTargetsNeedStillBlocksFromOneHit() {
		String targets = "targetInfos:[{x:0,y:0,number:1},{x:3,y:0,number:1}]}";
		Board b = of("{grids:4,blockInfos:[{number:1,x:0,y:0},{number:1,x:3,y:0}]," + targets);
		// Blocks placed on the targets without a hit do not fit, and moving copies fit only once
		// settled.
		assertFalse(b.fit());
		b = of("{grids:4,blockInfos:[{number:1,x:1,y:0}]," + targets);
		b.blocks[1][0].hit();
		assertFalse(b.fit());
		settle();
		assertTrue(b.fit());
	}
}
