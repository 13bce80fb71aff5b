/*
 * Plays through the level pages on the headless game from TestGame. Each test starts from cleared
 * saves, puts any saved values, then builds a main screen with screen(). It taps blocks or buttons
 * and runs frames of 1/30 s so slides and moves can finish. It then checks the completion panel,
 * the save keys ("levelN", "starLevelN", "stars", "noHint") and the locked or starred state of the
 * level buttons.
 */
package com.torsator.splitsplit;

import static com.torsator.splitsplit.TestGame.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.model.BoardSolver;
import com.torsator.splitsplit.model.Target;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BoardUI;

public class LevelTest {
	@Before
	public void setUp() {
		// Clears both preference stores and reseeds the random source, so no progress leaks
		// between tests.
		boot();
	}

	/** Opens level 1 from the first levels page. */
	private Level openLevelOne() {
		// One drag reaches the first levels page; run(2) lets the opened level slide in before
		// getLevel is read.
		toPage(1);
		click(LevelPage.buttons.get(0));
		run(2);
		return screen.page1.getLevel();
	}

	/** Adds a level to the stage the way the level buttons do. */
	private Level show(String level, int minMoves) {
		// Builds the info by hand so a test can give its own minMoves; show("1", 0) makes a
		// one-hit solve count as over the minimum.
		LevelPage.LevelInfo info = new LevelPage.LevelInfo();
		info.level = level;
		info.boardInfo = LevelPage.levelMap.get(level).boardInfo;
		info.minMoves = minMoves;
		Level l = new Level(screen, stage, screen.scrollPane.getParent(), info);
		stage.addActor(l);
		return l;
	}

	private Level newestLevel() {
		// peek returns the child added to the root most recently; the method returns null if that
		// child is not a Level.
		Actor last = stage.getRoot().getChildren().peek();
		return last instanceof Level ? (Level) last : null;
	}

	@Test
	public void levelButtonsAreLockedUntilTheLevelBeforeIsSolved() {
		// Saves are put before screen(), because the level buttons are built from the saves when
		// the screen is made.
		Saves.prefs.putBoolean("level2", true);
		Saves.prefs.putBoolean("starLevel1", true);
		screen();
		assertSame(LevelPage.buttonStarStyle, LevelPage.buttons.get(0).getStyle());
		TextButton two = LevelPage.buttons.get(1), three = LevelPage.buttons.get(2);
		assertFalse(two.isDisabled());
		assertEquals("2", two.getText().toString());
		assertTrue(three.isDisabled());
		// A locked button shows no number.
		assertEquals("", three.getText().toString());
		assertTrue(LevelPage.buttons.get(99).isDisabled());
		Actor hint = find(screen.page1, Assets.next);
		assertNotNull(hint);
		openLevelOne();
		// Opening a level removes the hint and saves "noHint", so a fresh screen no longer shows
		// it.
		assertNull(hint.getStage());
		assertTrue(Saves.prefs.getBoolean("noHint", false));
		screen();
		assertNull(find(screen.page1, Assets.next));
	}

	@Test
	public void twoTapsOnALevelButtonGiveEachLevelItsOwnMenuBar() {
		screen();
		toPage(1);
		click(LevelPage.buttons.get(0));
		Level first = newestLevel();
		// The second tap comes before any frame runs, while the first level is still sliding in.
		click(LevelPage.buttons.get(0));
		Level second = newestLevel();
		run(2);
		assertLandedWithMenuBar(first, second);
	}

	@Test
	public void solvingALevelInItsMinMovesIsPerfectAndOpensTheNext() {
		screen();
		Level level = openLevelOne();
		// Level one is solved by one hit on the block at (1,1); run(3) lets the copies move and
		// the panel appear.
		level.getBoardUI().blockUIs[1][1].hit();
		run(3);
		Level.LevelComplete panel = find(level, Level.LevelComplete.class);
		assertNotNull(find(panel, Assets.perfect2));
		// Moves used over the minimum moves.
		assertNotNull(find(panel, "1/1"));
		assertTrue(Saves.prefs.getBoolean("level2", false));
		assertTrue(Saves.prefs.getBoolean("starLevel1", false));
		assertEquals(1, Saves.prefs.getInteger("stars", 0));
		assertFalse(LevelPage.buttons.get(1).isDisabled());
		assertEquals("2", LevelPage.buttons.get(1).getText().toString());
		assertSame(LevelPage.buttonStarStyle, LevelPage.buttons.get(0).getStyle());
		// One star does not reach a mode threshold, so no unlock notice shows.
		assertNull(find(panel, Assets.modeUnlocked));
	}

	@Test
	public void solvingInMoreMovesIsGoodAndCountsNoStar() {
		screen();
		// With minMoves 0, the single hit is over the minimum, so the result is good rather than
		// perfect.
		Level level = show("1", 0);
		level.getBoardUI().blockUIs[1][1].hit();
		run(3);
		assertNotNull(find(find(level, Level.LevelComplete.class), Assets.good2));
		assertEquals(0, Saves.prefs.getInteger("stars", 0));
		assertTrue(Saves.prefs.getBoolean("level2", false));
	}

	@Test
	public void theStarThatReachesAThresholdUnlocksAMode() {
		// 19 saved stars plus the star from a perfect solve make 20, which unlocks page 3; page 4
		// needs 30 and stays locked.
		Saves.prefs.putInteger("stars", 19);
		screen();
		assertNull(find(screen.page3, Assets.start));
		Level level = openLevelOne();
		level.getBoardUI().blockUIs[1][1].hit();
		run(3);
		assertEquals(20, Saves.prefs.getInteger("stars", 0));
		assertNotNull(find(screen.page3, Assets.start));
		assertNull(find(screen.page4, Assets.start));
		assertNotNull(find(find(level, Level.LevelComplete.class), Assets.modeUnlocked));
	}

	@Test
	public void restartReplayNextAndBack() {
		screen();
		Level level = openLevelOne();
		BoardUI first = level.getBoardUI();
		// Restart swaps in a new board UI, drops the old one, and puts the block back at (1,1).
		click(find(level, Assets.restart));
		run(1);
		assertNotSame(first, level.getBoardUI());
		assertNull(first.getParent());
		assertNotNull(level.getBoardUI().getBoard().blocks[1][1]);

		level.getBoardUI().blockUIs[1][1].hit();
		run(3);
		Level.LevelComplete panel = find(level, Level.LevelComplete.class);
		click(find(panel, Assets.restart));
		run(1.5f);
		assertNull(panel.getParent());
		assertNotNull(level.getBoardUI().getBoard().blocks[1][1]);
		// After a restart from the panel the level takes touches again.
		assertEquals(Touchable.enabled, level.getTouchable());

		level.getBoardUI().blockUIs[1][1].hit();
		run(3);
		Actor next = find(find(level, Level.LevelComplete.class), Assets.next);
		int actors = stage.getRoot().getChildren().size;
		// Next is clicked twice with no frame between. The child count then matches the count
		// before, so only one new level replaces the old one.
		click(next);
		click(next);
		run(1);
		Level two = newestLevel();
		assertNull(level.getStage());
		assertEquals(actors, stage.getRoot().getChildren().size);
		Board board = two.getBoardUI().getBoard();
		// Level 2 starts with a block of 1 on a target of 2 at (3,1).
		assertEquals(1, board.blocks[3][1].getNumber());
		assertEquals(2, board.targets[3][1].getNumber());

		click(find(two, Assets.quit));
		run(1);
		assertNull(two.getStage());
		// Quit slides the levels group back to y 0.
		assertEquals(0, screen.scrollPane.getParent().getY(), 0);
	}

	@Test
	public void theLastLevelCompletesAndLeadsToTheFirst() {
		screen();
		Level last = show("100", 7);
		// Checks the fit directly, without a hit, so the last level completes at once.
		last.getBoardUI().ifFitThen();
		run(3);
		Level.LevelComplete panel = find(last, Level.LevelComplete.class);
		assertNotNull(find(panel, Assets.perfect2));
		assertEquals(1, Saves.prefs.getInteger("stars", 0));
		click(find(panel, Assets.next));
		run(1);
		Board board = newestLevel().getBoardUI().getBoard();
		// Next after the last level opens level 1: a block of 1 at (1,1) and a target of 1 at
		// (3,1).
		assertEquals(1, board.blocks[1][1].getNumber());
		assertEquals(1, board.targets[3][1].getNumber());
	}

	@Test
	public void everyLevelIsSolvableInItsMinMoves() {
		// For all 100 levels, checks the grid size (4 or 5), the target groups (0 to 4), and that
		// the stored minMoves equals the solver's fewest hits; the message names the failing
		// level.
		assertEquals(100, LevelPage.levelMap.size);
		for (int i = 1; i <= 100; i++) {
			LevelPage.LevelInfo info = LevelPage.levelMap.get("" + i);
			assertTrue(info.boardInfo.grids == 4 || info.boardInfo.grids == 5);
			for (Target.TargetInfo t : info.boardInfo.targetInfos)
				assertTrue(t.group >= 0 && t.group <= 4);
			assertEquals("level " + i, info.minMoves, new BoardSolver(new Board(info.boardInfo)).getMinSteps());
		}
	}
}
