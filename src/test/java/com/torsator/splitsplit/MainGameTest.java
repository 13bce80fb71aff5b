/*
 * Tests the energy game started from page 5: energy falling per tap, scoring by level band,
 * refilling and a new board after a clear, game over with best score, and saving and resuming a
 * game. resume() writes the saved values and board JSON and loads a game from them, skipping the
 * start button and its help page.
 */
package com.torsator.splitsplit;

import static com.torsator.splitsplit.TestGame.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BlockUI;
import com.torsator.splitsplit.ui.BoardUI;

public class MainGameTest {
	/** One block at the corner; one tap sends copies onto both targets. */
	private static final String CORNER = "{grids:4,blockInfos:[{number:1,x:0,y:0}],"
			+ "targetInfos:[{x:3,y:0,number:1,group:0},{x:0,y:3,number:1,group:1}]}";

	@Before
	public void setUp() {
		boot();
	}

	/** Leaves a saved game behind, as the back button does, and starts it as the start button does. */
	private MainGame resume(int energy, int level, int score, String board) {
		// Game over is saved as false, so load resumes the written board with the given energy,
		// level and score.
		Saves.snakeModePrefs.putBoolean(MainGame.GAME_OVER_STRING, false);
		Saves.snakeModePrefs.putInteger(MainGame.ENERGY_STRING, energy);
		Saves.snakeModePrefs.putInteger(MainGame.LEVEL_STRING, level);
		Saves.snakeModePrefs.putInteger(MainGame.SCORE_STRING, score);
		Gdx.files.external(MainGame.JSON_PATH).writeString(board, false);
		MainGame game = MainGame.load(stage, screen.scrollPane.getParent(), Saves.snakeModePrefs);
		stage.addActor(game);
		return game;
	}

	private String energy(MainGame game) {
		// The energy is read as the text of the energy button.
		return ((TextButton) find(game, Assets.energyButton)).getText().toString();
	}

	private BlockUI anyBlock(BoardUI board) {
		// Scans column by column and returns the first cell holding a block, or null on an empty
		// board.
		for (BlockUI[] column : board.blockUIs)
			for (BlockUI b : column)
				if (b != null)
					return b;
		return null;
	}

	@Test
	public void energyFallsATapAndBackOrPauseSavesTheGameForTheNextStart() {
		// 50 stars unlock page 5.
		Saves.prefs.putInteger("stars", 50);
		screen();
		toPage(5);
		click(find(screen.page5, Assets.start));
		run(1);
		// The first start shows a help page, closed here with its quit button.
		click(find(find(stage.getRoot(), InterPage.class), Assets.quit));
		run(1);
		MainGame game = screen.page5.getMainGame();
		// A new game shows 8 energy, and one hit takes it to 7.
		assertEquals("8", energy(game));
		anyBlock(game.getBoardUI()).hit();
		run(1);
		assertEquals("7", energy(game));
		Board before = game.getBoardUI().getBoard();

		// Quit leaves the mode and saves the energy left.
		click(find(game, Assets.quit));
		run(1);
		assertFalse(MainScreen.isInSnakeMode());
		assertEquals(7, Saves.snakeModePrefs.getInteger(MainGame.ENERGY_STRING, 0));
		click(find(screen.page5, Assets.start));
		run(2);
		// The second start shows no help page.
		assertNull(find(stage.getRoot(), InterPage.class));
		MainGame resumed = screen.page5.getMainGame();
		assertEquals("7", energy(resumed));
		Board after = resumed.getBoardUI().getBoard();
		// The resumed board has blocks on the same cells as before; their numbers are not
		// compared.
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				assertEquals(before.blocks[x][y] == null, after.blocks[x][y] == null);

		anyBlock(resumed.getBoardUI()).hit();
		run(1);
		// Pause also saves, here energy 6 after the second hit.
		TestGame.game.pause();
		assertEquals(6, Saves.snakeModePrefs.getInteger(MainGame.ENERGY_STRING, 0));
	}

	@Test
	public void twoTapsOnStartGiveEachGameItsOwnMenuBar() {
		Saves.prefs.putInteger("stars", 50);
		// Skips the help page, so the second tap lands while the first game is still sliding in.
		Saves.snakeModePrefs.putBoolean("snakeModeFirstTime", false);
		screen();
		toPage(5);
		Actor start = find(screen.page5, Assets.start);
		click(start);
		MainGame first = screen.page5.getMainGame();
		click(start);
		run(2);
		assertLandedWithMenuBar(first, screen.page5.getMainGame());
	}

	@Test
	public void reachingTheTargetsScoresByTheLevelBandAndRefillsEnergyAndAClearedBoard() {
		screen();
		// level, score for 7 energy left plus the clear bonus of 50, energy of the next level
		int[][] cases = { { 3, 2 * 28 + 20 + 50, 8 }, { 16, 3 * 28 + 20 + 50, 10 }, { 30, 8 * 28 + 60 + 50, 11 },
				{ 50, 80 * 28 + 200 + 50, 12 } };
		for (int[] c : cases) {
			// Each case starts at 8 energy and score 0 on the corner board, so one hit at (0,0)
			// fills both targets.
			MainGame game = resume(8, c[0], 0, CORNER);
			game.getBoardUI().blockUIs[0][0].hit();
			run(1);
			assertNotNull("level " + c[0], find(game, "" + c[1]));
			assertEquals("" + c[2], energy(game));
			// After two more seconds a new board has targets and blocks and takes touches again.
			run(2);
			Board board = game.getBoardUI().getBoard();
			assertTrue(board.getTargetManager().getTargets().size > 0);
			assertTrue(board.getBlockNumbers() > 0);
			assertEquals(Touchable.enabled, game.getBoardUI().getTouchable());
			// Removed so the next case finds only its own game.
			game.remove();
		}
	}

	@Test
	public void noEnergyLeftEndsTheGameWithScoreAndBest() {
		screen();
		Saves.prefs.putInteger("snakeModeBestScore", 30);
		// With 1 energy the single hit uses the last of it without filling the target, so the
		// score stays 40.
		MainGame game = resume(1, 3, 40, "{grids:4,blockInfos:[{number:1,x:0,y:0}],targetInfos:[{x:2,y:2,number:5,group:0}]}");
		game.getBoardUI().blockUIs[0][0].hit();
		run(2);
		Actor panel = find(game, "score 40").getParent();
		assertNotNull(find(game, "best 30"));
		// The best score rises from 30 to 40 because this score is higher.
		assertEquals(40, Saves.prefs.getInteger("snakeModeBestScore", 0));
		click(find((Group) panel, Assets.quit));
		// Quit on the game-over panel saves the game as over.
		assertTrue(Saves.snakeModePrefs.getBoolean(MainGame.GAME_OVER_STRING, false));
	}
}
