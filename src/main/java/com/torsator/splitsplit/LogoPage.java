/*
 * Title page: the constructor places the logo above the screen, the help button left of it and the
 * sound toggle right of it, with the slide hint fully transparent. show() then moves them into
 * place after a one-second delay and fades the hint in. The page group takes no touches until the
 * sound button's move ends. Help drops in a three-page help slide page from above while the page
 * group slides down off screen.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;
import com.torsator.splitsplit.ui.SlidePage;

public class LogoPage extends ImagePage {

	private Image logo;
	private Group slidePage;
	private Button help, soundButton;
	private Actor slideHint;

	public LogoPage(Group sp) {
		slidePage = sp;
		logo = new Image(Assets.logo);

		logo.setSize(ConstantsUI.toRealScreen(450), ConstantsUI.toRealScreen(450));
		// Centred horizontally, with its bottom at the top screen edge, just out of view until
		// show moves it down.
		logo.setPosition((ConstantsUI.SCREEN_WIDTH - logo.getWidth()) * 0.5f, ConstantsUI.SCREEN_HEIGHT);
		add(logo);

		Button.ButtonStyle bs = new Button.ButtonStyle();
		bs.up = new TextureRegionDrawable(Assets.helpButton);
		bs.up.setMinWidth(ConstantsUI.toRealScreen(64));
		bs.up.setMinHeight(ConstantsUI.toRealScreen(64));

		help = new Button(bs);
		// Its width to the left of x = 0, so it starts off screen and slides in.
		help.setPosition(-help.getWidth(), ConstantsUI.toRealScreen(120));
		help.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.click();

				Help help = new Help();
				// The help slide page gets three pages and their widget; setListener receives both
				// the current page group and the new one.
				SlidePage.SlidePageWidget widgets = new SlidePage.SlidePageWidget(3);
				SlidePage helpSlidePage = new SlidePage(help, 3, widgets);
				help.setListener(slidePage, helpSlidePage);
				helpSlidePage.setPosition(0, ConstantsUI.SCREEN_HEIGHT);
				helpSlidePage.addAction(Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut));
				// Added to the page group's parent so it sits beside the group instead of moving
				// with it.
				slidePage.getParent().addActor(helpSlidePage);
				slidePage.addAction(Actions.moveTo(0, -ConstantsUI.SCREEN_HEIGHT, 0.6f, Interpolation.bounceOut));

			}
		});
		add(help);

		// The Chinese build uses an image; any other build uses a text label in Level.helpStyle.
		if (Assets.CHINESE) {
			slideHint = new Image(Assets.slideHint);
			slideHint.setSize(ConstantsUI.toRealScreen(120), ConstantsUI.toRealScreen(20));
		} else {
			slideHint = new Label("slide to see more", Level.helpStyle);
		}
		slideHint.setPosition((ConstantsUI.SCREEN_WIDTH - slideHint.getWidth()) * 0.5f,
				ConstantsUI.toRealScreen(80));
		// Alpha 0 so the later fadeIn starts from invisible.
		slideHint.setColor(1, 1, 1, 0);
		add(slideHint);

		Button.ButtonStyle sbs = new Button.ButtonStyle();
		sbs.up = new TextureRegionDrawable(Assets.soundOnButton);
		sbs.up.setMinWidth(ConstantsUI.toRealScreen(64));
		sbs.up.setMinHeight(ConstantsUI.toRealScreen(64));

		// The checked state shows the sound-off texture, so checked means sound off.
		sbs.checked = new TextureRegionDrawable(Assets.soundOffButton);
		sbs.checked.setMinWidth(ConstantsUI.toRealScreen(64));
		sbs.checked.setMinHeight(ConstantsUI.toRealScreen(64));

		soundButton = new SoundButton(sbs);

		// x at SCREEN_WIDTH places it just past the right edge.
		soundButton.setPosition(ConstantsUI.SCREEN_WIDTH, ConstantsUI.toRealScreen(230));

		add(soundButton);

		show();
	}

	public void show() {
		// Swipes are blocked during the intro and turned back on by the last action of the sound
		// button's sequence, at 1.8 s; the hint fades in from 2.0 s to 2.8 s.
		slidePage.setTouchable(Touchable.disabled);
		float delayTime = 1;
		// Target y is vertically centred and then raised by 140 units.
		logo.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveTo(logo.getX(), (ConstantsUI.SCREEN_HEIGHT - logo.getHeight())
				* 0.5f + ConstantsUI.toRealScreen(140), 0.8f)));
		help.addAction(Actions.sequence(Actions.delay(delayTime),
				Actions.moveTo((ConstantsUI.SCREEN_WIDTH - help.getWidth()) * 0.5f, help.getY(), 0.8f)));
		slideHint.addAction(Actions.sequence(Actions.delay(1 + delayTime), Actions.fadeIn(0.8f)));
		soundButton.addAction(Actions.sequence(Actions.delay(delayTime),
				Actions.moveTo((ConstantsUI.SCREEN_WIDTH - soundButton.getWidth()) * 0.5f, soundButton.getY(), 0.8f),
				new Action() {
					@Override
					public boolean act(float delta) {
						slidePage.setTouchable(Touchable.enabled);
						return true;
					}
				}));
	}

	private class SoundButton extends Button {

		public SoundButton(Button.ButtonStyle bs) {
			super(bs);
			// The starting checked state comes from the stored pref, defaulting to sound on.
			boolean checked = Saves.prefs.getBoolean("soundButtonChecked", false);
			setChecked(checked);
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Button's own click listener, added before this one, has already toggled the
					// checked state, so isChecked gives the new state.
					boolean soundOff = SoundButton.this.isChecked();
					if (soundOff) {
						SoundManager.setSoundOn(false);
					} else {
						SoundManager.setSoundOn(true);
						// The click sound plays only when sound is turned on, so it can be heard.
						SoundManager.click();
					}
				}
			});
		}

	}
}
