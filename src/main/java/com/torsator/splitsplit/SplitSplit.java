/*
 * Application entry point. create loads all assets synchronously and opens MainScreen. pause
 * stores the sound setting and the snake-mode game, resume reloads assets, and dispose frees them.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.torsator.splitsplit.ui.Assets;

public class SplitSplit extends Game {
	
	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_NONE);
		Gdx.input.setCatchBackKey(false);
		Gdx.app.log("create()", "created");
		Assets.loadBackground();
		// The stored flag records the sound button as checked, meaning muted, so it is inverted;
		// with no stored value sound starts on.
		SoundManager.setSoundOn(!Saves.prefs.getBoolean("soundButtonChecked", false));
		Assets.assetManager = new AssetManager();
		Assets.loadAssets();
		// Blocks until every queued asset is loaded, so initAssets and MainScreen can fetch them.
		Assets.assetManager.finishLoading();
		Assets.initAssets();
		setScreen(new MainScreen());
	}

	@Override
	public void dispose() {
		Gdx.app.log("dispose()", "disposed");
		Assets.dispose();
		if (Gdx.app.getType() == Application.ApplicationType.Android){
			// On Android the process is ended after assets are freed.
			System.exit(0);
		}
	}
	@Override
	public void resume() {
		Assets.reload();
		Gdx.app.log("resume()", "resumed");
	}
	@Override
	public void pause() {
		Gdx.app.log("pause()", "paused");
		// Stored inverted to match the read in create, and flushed so it persists while the app is
		// paused.
		Saves.prefs.putBoolean("soundButtonChecked", !SoundManager.getSoundOn());
		Saves.prefs.flush();
		
		Screen screen = getScreen();
		// Only the main game page is saved, and only while snake mode is on.
		if(screen instanceof MainScreen&&MainScreen.isInSnakeMode()){
			((MainScreen) screen).page5.getMainGame().save(Saves.snakeModePrefs);
		}
		
	}
}
