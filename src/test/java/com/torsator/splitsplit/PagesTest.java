/*
 * Tests the main screen outside the levels: the title page layout, its background reload on
 * resume, horizontal paging that snaps on release with a dot row that follows, the sound toggle
 * saved across a restart, and the help pages that slide in over the title. drag() moves across the
 * stage at y 400 and runs one second, so each check sees the settled scroll.
 */
package com.torsator.splitsplit;

import static com.torsator.splitsplit.TestGame.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.SlidePage;
import com.torsator.splitsplit.ui.SlidePage.SlidePageWidget;

public class PagesTest {
	@Before
	public void setUp() {
		boot();
	}

	private LogoPage logoPage() {
		return find(screen.scrollPane, LogoPage.class);
	}

	/**
	 * Returns the index of the dot child that holds the levelButtonNormal region, which the
	 * asserts expect to equal the current page; -1 if none does.
	 */
	private int dot() {
		SlidePageWidget dots = find(stage.getRoot(), SlidePageWidget.class);
		for (int i = 0; i < dots.getChildren().size; i++)
			if (find(dots, Assets.levelButtonNormal) == dots.getChildren().get(i))
				return i;
		return -1;
	}

	@Test
	public void startSlidesTheTitlePageIn() {
		screen();
		Image logo = find(logoPage(), Assets.logo);
		Button help = find(logoPage(), Assets.helpButton);
		Button sound = find(logoPage(), Assets.soundOnButton);
		// The logo stays below the top edge of 800, and both buttons are centred on the 480 width
		// within one pixel.
		assertTrue(logo.getY() + logo.getHeight() < 800);
		assertEquals((480 - help.getWidth()) / 2, help.getX(), 1);
		assertEquals((480 - sound.getWidth()) / 2, sound.getX(), 1);
		assertEquals(1, find(stage.getRoot(), SlidePageWidget.class).getColor().a, 0.01);
		assertEquals(Touchable.enabled, screen.scrollPane.getParent().getTouchable());
		// a resume loads the background again and releases the old one
		Texture old = Assets.backgroundTexture;
		game.resume();
		assertNotSame(old, Assets.backgroundTexture);
		// A disposed texture reports handle 0.
		assertEquals(0, old.getTextureObjectHandle());
	}

	@Test
	public void aReleaseSnapsToTheNearestPageAndTheDotsFollow() {
		screen();
		// A 300-pixel drag left moves one page, to scroll 480.
		drag(400, 100);
		assertEquals(480, screen.scrollPane.getScrollX(), 0);
		assertEquals(1, dot());
		// A 50-pixel drag snaps back to the same page.
		drag(400, 350);
		assertEquals(480, screen.scrollPane.getScrollX(), 0);
		toPage(7);
		assertEquals(7 * 480, screen.scrollPane.getScrollX(), 0);
		assertEquals(7, dot());
		// A 300-pixel drag right goes back one page, from 7 * 480 to 6 * 480.
		drag(100, 400);
		assertEquals(6 * 480, screen.scrollPane.getScrollX(), 0);
		assertEquals(6, dot());
		// past the end and back, then past the start and back
		drag(479, -60);
		assertEquals(7 * 480, screen.scrollPane.getScrollX(), 0);
		assertEquals(7, dot());
		screen();
		drag(400, 100);
		drag(0, 530);
		assertEquals(0, screen.scrollPane.getScrollX(), 0);
		assertEquals(0, dot());
		drag(400, 100);
		assertEquals(480, screen.scrollPane.getScrollX(), 0);
	}

	@Test
	public void theSoundChoiceIsKeptAcrossStarts() {
		screen();
		click(find(logoPage(), Assets.soundOnButton));
		assertFalse(SoundManager.getSoundOn());
		// Pause saves the choice, and restart re-creates the game from the saves, so sound stays
		// off and the button stays checked.
		game.pause();
		restart();
		assertFalse(SoundManager.getSoundOn());
		Button sound = find(logoPage(), Assets.soundOnButton);
		assertTrue(sound.isChecked());
		click(sound);
		assertTrue(SoundManager.getSoundOn());
		game.pause();
		assertFalse(Saves.prefs.getBoolean("soundButtonChecked", true));
	}

	@Test
	public void helpPagesSlideAndTheLastOneLeadsBack() {
		screen();
		Group title = screen.scrollPane.getParent();
		click(find(logoPage(), Assets.helpButton));
		run(1);
		Help help = find(stage.getRoot(), Help.class);
		SlidePage pages = (SlidePage) help.getParent();
		// The title group slides down by the screen height while the help pages slide to y 0.
		assertEquals(-800, title.getY(), 0);
		assertEquals(0, pages.getY(), 0);
		drag(400, 100);
		drag(400, 100);
		// Two drags reach the third help page, at 2 * 480.
		assertEquals(2 * 480, pages.getScrollX(), 0);
		click(find(help, Assets.quit));
		run(1);
		assertEquals(0, title.getY(), 0);
		assertNull(pages.getStage());
	}
}
