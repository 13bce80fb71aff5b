/*
 * Plays the two-player and computer games from pages 3 to 7. The tests check that star thresholds
 * lock those pages, that turns alternate with the mini blocks marking the side to move, and that
 * the game ends when a side has no move or a block reaches the centre. hitA and strand work on
 * BlockManager's working blocks directly, to make a move or take one away.
 */
package com.torsator.splitsplit;

import static com.torsator.splitsplit.TestGame.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torsator.splitsplit.model.Block;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ImagePage;

public class TwoPlayerGameTest {
	@Before
	public void setUp() {
		boot();
	}

	/** Swipes to the page, taps start and, where it shows, the first-start help page. */
	private TwoPlayerGame start(int page, TwoPlayerGamePage gamePage) {
		// Swipes to the page, taps start, and closes the help page when it shows.
		toPage(page);
		click(find(gamePage, Assets.start));
		run(1);
		InterPage help = find(stage.getRoot(), InterPage.class);
		if (help != null) {
			click(find(help, Assets.quit));
			run(1);
		}
		return gamePage.getTwoPlayerGame();
	}

	private void hitA(TwoPlayerGame game, int player) {
		// Hits the first working block of that player; does nothing if the player has none.
		for (Block block : BlockManager.getInstance().workingBlocks)
			if (block.getPlayer() == player) {
				game.getBoardUI().blockUIs[block.getLocationX()][block.getLocationY()].hit();
				return;
			}
	}

	/** Takes every block of a player off the board, so that side has no move left. */
	private void strand(int player) {
		// Walks a copy of the working blocks, so free can change the list during the loop.
		for (Block block : BlockManager.getInstance().workingBlocks.toArray(Block.class))
			if (block.getPlayer() == player)
				BlockManager.getInstance().free(block);
	}

	@Test
	public void lockedPagesShowTheirStarThresholdsAndUnlockAtThem() {
		screen();
		// Locked pages 3 to 7 show their star thresholds: 20, 30, 50, 60 and 70.
		assertNotNull(find(screen.page3, "20"));
		assertNotNull(find(screen.page4, "30"));
		assertNotNull(find(screen.page5, "50"));
		assertNotNull(find(screen.page6, "60"));
		assertNotNull(find(screen.page7, "70"));
		// unlock answers true only at or past the threshold, e.g. page 4 stays locked at 20 but
		// opens at 30, which also removes the "30" label.
		assertFalse(screen.page4.unlock(20));
		assertNull(find(screen.page4, Assets.start));
		assertTrue(screen.page4.unlock(30));
		assertNotNull(find(screen.page4, Assets.start));
		assertNull(find(screen.page4, "30"));
		assertFalse(screen.page5.unlock(49));
		assertTrue(screen.page5.unlock(50));
		assertNotNull(find(screen.page5, Assets.start));
		Saves.prefs.putInteger("stars", 70);
		screen();
		for (ImagePage page : new ImagePage[] { screen.page3, screen.page4, screen.page5, screen.page6, screen.page7 })
			assertNotNull(find(page, Assets.start));
	}

	@Test
	public void theComputerPlaysItsTurnsUntilTheHumanIsStuck() {
		// 60 stars unlock page 6, the game against the computer.
		Saves.prefs.putInteger("stars", 60);
		screen();
		TwoPlayerGame game = start(6, screen.page6);
		assertFalse(Saves.snakeModePrefs.getBoolean("chessModeFirstTime", true));
		assertTrue(find(game, Assets.normalButton) != null || find(game, Assets.hardButton) != null);
		Board b = game.getBoardUI().getBoard();
		int computer = b.getComputerPlayer();
		// If the human is to move, one human hit first gives the computer the turn.
		if (b.getCurrentPlayer() != computer) {
			hitA(game, 1 - computer);
			run(1);
		}
		int moves = b.getMoves();
		// Within three seconds the computer makes exactly one move and hands the turn back.
		run(3);
		assertEquals(moves + 1, b.getMoves());
		assertEquals(1 - computer, b.getCurrentPlayer());
		// With the human's blocks gone and the human to move, the game is lost.
		strand(1 - computer);
		run(2);
		assertNotNull(find(game, "you lose"));
		click(find(find(game, TwoPlayerGame.GameOver.class), Assets.quit));
		run(1);
		assertNull(game.getStage());
	}

	@Test
	public void reachingTheCentreEndsTheComputerGame() {
		screen();
		for (int winner = 0; winner < 2; winner++) {
			TwoPlayerGame game = new TwoPlayerGame(stage, screen.scrollPane.getParent(), 5, 2, true, 3);
			stage.addActor(game);
			Board b = game.getBoardUI().getBoard();
			// With the computer as current player the reach shows "you win"; with the human
			// current it shows "you lose".
			b.setCurrentPlayer(winner == 0 ? b.getComputerPlayer() : 1 - b.getComputerPlayer());
			game.getBoardUI().ifFitThen();
			run(2);
			assertNotNull(find(game, winner == 0 ? "you win" : "you lose"));
			// Game over takes the board off the screen.
			assertNull(game.getBoardUI().getParent());
		}
	}

	@Test
	public void twoPlayersTakeTurnsUntilTheSideToMoveIsStuck() {
		// 30 stars unlock page 4, the two-player game.
		Saves.prefs.putInteger("stars", 30);
		screen();
		TwoPlayerGame game = start(4, screen.page4);
		Board b = game.getBoardUI().getBoard();
		Actor mini1 = find(game, Assets.miniBlock1Player), mini2 = find(game, Assets.miniBlock2Player);
		hitA(game, 0);
		run(1);
		assertEquals(1, b.getCurrentPlayer());
		// The side to move has its mini block at MINI_BLOCK_CENTER; the other side's mini block
		// sits at MINI_BLOCK_OFFSET_X.
		assertEquals(TwoPlayerGame.MINI_BLOCK_CENTER, mini2.getX(), 1);
		assertEquals(TwoPlayerGame.MINI_BLOCK_OFFSET_X, mini1.getX(), 1);
		hitA(game, 1);
		run(1);
		assertEquals(0, b.getCurrentPlayer());
		assertEquals(TwoPlayerGame.MINI_BLOCK_CENTER, mini1.getX(), 1);
		// Each player's hit counts as a move, so two turns make 2.
		assertEquals(2, b.getMoves());
		strand(0);
		run(2);
		assertNotNull(find(game, TwoPlayerGame.GameOver.class));
	}
}
