/*
 * Entry page for the snake mode: shows a logo and either unlock info while fewer than 50 stars are
 * saved or a start button. Start loads a MainGame from the snake mode preferences, drops it in
 * from the top, opens its menu bar once it lands, shows a help page on the first run and slides
 * the menu page away. unlock swaps the info for the start button when the star count reaches 50.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class MainGamePage extends ImagePage {
	private Stage stage;
	private Button start;
	private Group slidePage;
	private Actor unlockInfo;
	private MainGame mainGame;
	
	public MainGamePage(Stage s, Group sp){
		stage = s;
		slidePage = sp;
		Image logo = new Image(Assets.snakeModeLogo);
		logo.setSize(ConstantsUI.toRealScreen(480), ConstantsUI.toRealScreen(300));
		logo.setPosition(0, ConstantsUI.SCREEN_HEIGHT - logo.getHeight() - ConstantsUI.toRealScreen(50));
		add(logo);
		if(Saves.prefs.getInteger("stars", 0) < 50){
			unlockInfo = new TwoPlayerGamePage.UnlockInfo(50);
			add(unlockInfo);
		}else{
			createStart();
		}
	}

	private void createStart() {
		Button.ButtonStyle startStyle = new Button.ButtonStyle();
		startStyle.up = new TextureRegionDrawable(Assets.start);
		float startSize = ConstantsUI.toRealScreen(128);
		startStyle.up.setMinWidth(startSize);
		startStyle.up.setMinHeight(startSize);
		start = new Button(startStyle);
		// Centred on the page with its 128-unit size, then lowered by 80 units.
		start.setPosition((getWidth()-startSize)*0.5f, (getHeight()-startSize)*0.5f - ConstantsUI.toRealScreen(80));
		start.addListener(new ClickListener(){
			@Override
			public void clicked( InputEvent event, float x, float y ){
				SoundManager.click();
				MainScreen.inSnakeMode = true;
				mainGame = MainGame.load(stage, slidePage, Saves.snakeModePrefs);
				mainGame.setPosition(0, ConstantsUI.SCREEN_HEIGHT);
				mainGame.addAction(Actions.sequence(
						Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut),
						new Action(){
							@Override
							public boolean act(float delta) {
								// showMenuBar clears this game's actions, so this runs once.
								((MainGame) actor).showMenuBar();
								return false;
							}}));
				stage.addActor(mainGame);
				// The flag defaults to true and is written back as false right after the help page
				// is shown, so the help appears only on the first start.
				boolean firstTime = Saves.snakeModePrefs.getBoolean("snakeModeFirstTime", true);
				if(firstTime == true){
					InterPage interPage = new InterPage(mainGame, Assets.help3);
					interPage.setY(ConstantsUI.SCREEN_HEIGHT);
					interPage.addAction(Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut));
					stage.addActor(interPage);
					Saves.snakeModePrefs.putBoolean("snakeModeFirstTime", false);
					Saves.snakeModePrefs.flush();
				}
				slidePage.addAction(Actions.moveTo(0, -ConstantsUI.SCREEN_HEIGHT, 0.6f, Interpolation.bounceOut));
			}
		});
		add(start);
	}
	
	/**
	 * Only a count of exactly 50 unlocks the page and returns true; any other value leaves it as
	 * it is and returns false.
	 */
	public boolean unlock(int stars){
		if(stars != 50){
			return false;
		}
		else{
			unlockInfo.remove();
			createStart();
			return true;
		}
	}
	
	/**
	 * Returns null until start has been clicked.
	 */
	public MainGame getMainGame(){
		return mainGame;
	}
}
