/*
 * Builds a help screen three screens wide, with three image pages laid side by side at x = 0, one
 * screen width and two screen widths, so each page fills one screen slot. The first page adds a
 * centred "slide" hint and a version label. The last page adds a back button. Layout is turned
 * off, so every child keeps the position set by hand. setListener must be called before the back
 * button does anything, because the constructor attaches no listener to it.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class Help extends Table {
	private Page page1;
	private Page page2;
	private Page page3;

	private Page page4;
	private Page page5;
	private Page page6;

	private Button back;

	public Help() {
		super();
		setLayoutEnabled(false);
		setSize(ConstantsUI.SCREEN_WIDTH * 3, ConstantsUI.SCREEN_HEIGHT);
		// Each page image is 400 by 480 scaled units, centred inside its own screen slot by the
		// Page constructor.
		page1 = new Page(new TextureRegion(Assets.help1), ConstantsUI.toRealScreen(400), ConstantsUI.toRealScreen(480));
		page1.setX(0);
		Actor hint;
		if (Assets.CHINESE) {
			hint = new Image(Assets.slideHint);
			hint.setSize(ConstantsUI.toRealScreen(120), ConstantsUI.toRealScreen(20));
		} else {
			hint = new Label("slide to learn more", Level.helpStyle);
		}
		// The hint's width must be known here to centre it: the Image gets it on the line above,
		// and a Label sizes itself to its text when built.
		float x = (ConstantsUI.SCREEN_WIDTH - hint.getWidth()) * 0.5f;
		float y = ConstantsUI.toRealScreen(50);
		hint.setPosition(x, y);
		page1.add(hint);
		Label ver = new Label("ver 1.2.4\ncreated by Sam Rivers", Level.helpStyle);
		ver.setPosition(ConstantsUI.toRealScreen(20), ConstantsUI.toRealScreen(20));
		page1.add(ver);

		page2 = new Page(new TextureRegion(Assets.help2), ConstantsUI.toRealScreen(400), ConstantsUI.toRealScreen(480));
		page2.setX(ConstantsUI.SCREEN_WIDTH);

		page3 = new Page(new TextureRegion(Assets.help3), ConstantsUI.toRealScreen(400), ConstantsUI.toRealScreen(480));
		page3.setX(ConstantsUI.SCREEN_WIDTH * 2);

		back = new Button(MainGame.backStyle);
		// The back button reuses the hint's y, so it sits at the same height on the last page.
		back.setPosition((ConstantsUI.SCREEN_WIDTH - back.getWidth()) * 0.5f, y);
		page3.add(back);

		add(page1, page2, page3);
	}

	public void setListener(Group mainPage, Group helpPage) {
		back.addListener(new MainGame.BackClickListener(mainPage, helpPage));
	}

	private class Page extends ImagePage {
		public Page(TextureRegion region, float width, float height) {
			setLayoutEnabled(false);
			Image image = new Image(new TextureRegionDrawable(region));
			image.setSize(width, height);
			// Centring is relative to one screen, not to the page's own width; the page's setX
			// moves the whole group into its slot.
			image.setPosition((ConstantsUI.SCREEN_WIDTH - width) * 0.5f, (ConstantsUI.SCREEN_HEIGHT - height) * 0.5f);
			add(image);
		}
	}
}
