/*
 * Shows a help image with a button that swaps this page for the next one using a vertical slide.
 * In the constructor, the next page is detached, its actions are cleared, and it is parked one
 * screen height above the view. On a click, the next page drops to y = 0 over 0.6 seconds with a
 * bounce and then shows its menu bar. Over the same time, this page drops to minus one screen
 * height and removes itself.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class InterPage extends ImagePage {
	private ImagePage nextPage;
	private Button nextButton;
	private Image help;

	private float width = ConstantsUI.toRealScreen(400);
	private float height = ConstantsUI.toRealScreen(480);

	public InterPage(ImagePage next, Texture helpImage) {
		super();
		setLayoutEnabled(false);

		nextPage = next;
		// Detaching and clearing the next page stops any earlier parent or running animation from
		// fighting the slide-in.
		nextPage.remove();
		nextPage.clearActions();
		nextPage.setPosition(0, ConstantsUI.SCREEN_HEIGHT);

		help = new Image(new TextureRegionDrawable(new TextureRegion(helpImage)));
		help.setSize(width, height);
		help.setPosition((ConstantsUI.SCREEN_WIDTH - width) * 0.5f, (ConstantsUI.SCREEN_HEIGHT - height) * 0.5f);
		add(help);

		nextButton = new Button(MainGame.backStyle);
		nextButton.setPosition((ConstantsUI.SCREEN_WIDTH - nextButton.getWidth()) * 0.5f,
				ConstantsUI.toRealScreen(60));
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.click();
				// slide the next page down into view, then show its menu bar
				nextPage.addAction(Actions.sequence(
						Actions.sequence((Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut)), new Action() {
							@Override
							public boolean act(float delta) {
								// Returning true finishes this one-off step, so the menu bar
								// appears only once the page has landed.
								nextPage.showMenuBar();
								return true;
							}
						})));
				// slide this page out below the screen and drop it afterwards
				addAction(Actions.sequence((Actions.moveTo(0, -ConstantsUI.SCREEN_HEIGHT, 0.6f, Interpolation.bounceOut)), new Action() {
					@Override
					public boolean act(float delta) {
						// Removal runs only after the slide-out ends, so the page stays visible
						// during the animation.
						remove();
						return true;
					}
				}));
				// Relies on this page still having a parent at click time; the next page joins
				// that same parent so its queued slide starts running.
				getParent().addActor(nextPage);
			}
		});
		add(nextButton);
	}

}
