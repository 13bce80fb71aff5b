/*
 * Tests hitting and moving blocks on boards built by Boards. A hit splits a block into copies sent
 * towards neighbours. settle() runs the copies to rest so merges and stops can be checked.
 * Multi-player boards add turns and the out-of-move test.
 */
package com.torsator.splitsplit.model;

import static com.torsator.splitsplit.model.Boards.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BlockTest {
	@Test
	public void aHitSplitsTowardsEveryFreeOrEqualNeighbour() {
		// At (1,1) the cells left and up are free and the 1 below is equal, but the 2 to the right
		// differs, so three copies move and the cell is emptied.
		Board b = of("{grids:4,blockInfos:[{number:1,x:1,y:1},{number:2,x:2,y:1},{number:1,x:1,y:2}],targetInfos:[]}");
		assertTrue(b.blocks[1][1].hit());
		assertNull(b.blocks[1][1]);
		assertEquals(1, b.getMoves());
		int moving = 0;
		for (Block block : BlockManager.getInstance().workingBlocks)
			if (block.getDirection() != Constants.STILL)
				moving++;
		assertEquals(3, moving);
	}

	@Test
	public void aBlockWithoutAFreeOrEqualNeighbourOrTurnIsNotHit() {
		// The corner (0,0) has edges up and left and 2s right and below, so the hit is refused and
		// no move is counted.
		Board b = of("{grids:4,blockInfos:[{number:1,x:0,y:0},{number:2,x:1,y:0},{number:2,x:0,y:1}],targetInfos:[]}");
		assertFalse(b.blocks[0][0].hit());
		assertEquals(0, b.getMoves());
		// Zero blocks beside zeros are not hit either.
		b = of("{grids:4,blockInfos:[{number:0,x:0,y:0},{number:0,x:1,y:0},{number:0,x:0,y:1}],targetInfos:[]}");
		assertFalse(b.blocks[0][0].hit());
		// A player-1 block cannot be hit on player 0's turn; after switchPlayer it can, and the
		// hit passes the turn back to 0.
		b = multiPlayer("{grids:5,blockInfos:[{number:1,x:1,y:1,player:1}],targetInfos:[]}");
		assertFalse(b.blocks[1][1].hit());
		b.switchPlayer();
		assertTrue(b.blocks[1][1].hit());
		assertEquals(0, b.getCurrentPlayer());
	}

	@Test
	public void movingBlocksMergeAndStopAtTheEdgeOrADifferentBlock() {
		// From (0,1): the right copy merges with the 1 at (2,1) into a 2 and stops at the edge
		// (3,1); the down copy stops at (0,2) before the 2; the up copy reaches (0,0).
		Board b = of("{grids:4,blockInfos:[{number:1,x:0,y:1},{number:1,x:2,y:1},{number:2,x:0,y:3}],targetInfos:[]}");
		b.blocks[0][1].hit();
		settle();
		assertNull(b.blocks[2][1]);
		assertEquals(2, b.blocks[3][1].getNumber());
		assertEquals(1, b.blocks[0][2].getNumber());
		assertEquals(2, b.blocks[0][3].getNumber());
		assertEquals(1, b.blocks[0][0].getNumber());

		// Zeros do not merge: the right copy stops at (1,1) before the 0 at (2,1), leaving four
		// blocks.
		b = of("{grids:4,blockInfos:[{number:0,x:0,y:1},{number:0,x:2,y:1}],targetInfos:[]}");
		b.blocks[0][1].hit();
		settle();
		assertEquals(0, b.blocks[1][1].getNumber());
		assertEquals(0, b.blocks[2][1].getNumber());
		assertEquals(4, b.getBlockNumbers());
	}

	@Test
	public void aMoveTowardsTheFarEdgeCountsOnEveryBoardSize() {
		Board b = multiPlayer("{grids:6,blockInfos:[{number:1,x:4,y:5},{number:2,x:3,y:5,player:1},{number:2,x:4,y:4,player:1}],targetInfos:[]}");
		assertFalse(b.isPlayerOutOfMove(0));
		b = multiPlayer("{grids:6,blockInfos:[{number:1,x:5,y:4},{number:2,x:5,y:3,player:1},{number:2,x:4,y:4,player:1}],targetInfos:[]}");
		assertFalse(b.isPlayerOutOfMove(0));
		// On a 5 grid the player-0 block at corner (4,4) is shut in by two player-1 blocks of 2,
		// so player 0 is out of moves while player 1 is not.
		b = multiPlayer("{grids:5,blockInfos:[{number:1,x:4,y:4},{number:2,x:3,y:4,player:1},{number:2,x:4,y:3,player:1}],targetInfos:[]}");
		assertTrue(b.isPlayerOutOfMove(0));
		assertFalse(b.isPlayerOutOfMove(1));
	}
}
