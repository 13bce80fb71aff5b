/*
 * Tests board info round-tripping through JSON, the solver's fewest hits, and the computer's
 * choice of a move that wins at once.
 */
package com.torsator.splitsplit.model;

import static com.torsator.splitsplit.model.Boards.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.utils.Json;

public class BoardTest {
	@Test
	public void boardInfoIsWrittenAndReadBack() {
		Board b = of("{grids:5,blockInfos:[{number:3,x:1,y:4},{number:0,x:2,y:2,player:1}],"
				+ "targetInfos:[{x:0,y:0,number:2,group:3},{x:4,y:4,number:2,group:3}]}");
		Board c = of(new Json().toJson(b.getBoardInfo()));
		// The grid count is the highest index plus one.
		assertEquals(5, c.getMaxGridIndex() + 1);
		assertEquals(3, c.blocks[1][4].getNumber());
		assertEquals(1, c.blocks[2][2].getPlayer());
		assertEquals(2, c.getBlockNumbers());
		assertEquals(3, c.targets[4][4].getGroup());
		assertEquals(2, c.targets[0][0].getNumber());
	}

	@Test
	public void theSolverFindsTheFewestHitsOrAnswersMinusOne() {
		// A 1 in one corner reaches a target of 1 in the opposite corner in two hits; a 2 can
		// never fill a target of 1, so the solver answers -1.
		assertEquals(2, new BoardSolver(of("{grids:4,blockInfos:[{number:1,x:0,y:0}],targetInfos:[{x:3,y:3,number:1}]}")).getMinSteps());
		assertEquals(-1, new BoardSolver(of("{grids:4,blockInfos:[{number:2,x:0,y:0}],targetInfos:[{x:3,y:3,number:1}]}")).getMinSteps());
	}

	@Test
	public void theComputerTakesAMoveThatWinsAtOnce() {
		Board b = multiPlayer("{grids:5,blockInfos:[{number:1,x:0,y:4},{number:1,x:2,y:0},{number:2,x:2,y:3,player:1}],targetInfos:[]}");
		Move m = new MiniMaxHeavy(b, new MiniMaxHeavy.Evalulate2(0), 3).getBestMove();
		assertEquals(2, m.x);
		assertEquals(0, m.y);
		// After the search, BlockManager still points at the board that was passed in.
		assertSame(b, BlockManager.getInstance().getBoard());
	}
}
