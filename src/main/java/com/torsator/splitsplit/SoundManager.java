/*
 * Static sound player: loadAssets queues four key sounds in the shared asset manager, and
 * initAssets fetches them once loading has finished. The play methods act only while soundOn is
 * set.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.torsator.splitsplit.ui.Assets;

public class SoundManager{
	
	/**
	 * click and hit hold the same four sounds; each play picks one at random at half volume.
	 */
	private static Array<Sound> click = new Array(5);
	private static Array<Sound> hit = new Array(5);
	private static Sound perfectLevelComplete;
	private static Sound goodLevelComplete;
	private static Sound newLevel;
	private static Sound gameOver;
	private static boolean soundOn;
	
	public static void setSoundOn(boolean on){
		soundOn = on;
	}
	
	public static boolean getSoundOn(){
		return soundOn;
	}
	
	public static void loadAssets(){
		Assets.assetManager.load("sfx/keySound1.wav", Sound.class);
		Assets.assetManager.load("sfx/keySound2.wav", Sound.class);
		Assets.assetManager.load("sfx/keySound3.wav", Sound.class);
		Assets.assetManager.load("sfx/keySound4.wav", Sound.class);
	}
	
	public static void initAssets(){
		// AssetManager.get throws if the file is not loaded yet, so this must follow
		// finishLoading.
		click.add(Assets.assetManager.get("sfx/keySound1.wav", Sound.class));
		click.add(Assets.assetManager.get("sfx/keySound2.wav", Sound.class));
		click.add(Assets.assetManager.get("sfx/keySound3.wav", Sound.class));
		click.add(Assets.assetManager.get("sfx/keySound4.wav", Sound.class));
		// Each call adds four more entries to both arrays; a repeat call doubles them but leaves
		// each sound's chance unchanged.
		hit.addAll(click);
	}
	
	public static void click(){
	    if(soundOn) {
	    	// Before initAssets the array is empty and Array.random returns null.
	    	click.random().play(0.5f);
	    }
	}
	
	public static void hit(){
		if(soundOn){
			hit.random().play(0.5f);
		}
	}
	
	public static void perfectLevelComplete(){
		// Each of these four sounds plays only when its field has been set and sound is on.
		if(perfectLevelComplete!=null&&soundOn){
			perfectLevelComplete.play();
		}
	}
	
	public static void goodLevelComplete(){
		if(goodLevelComplete!=null&&soundOn){
			goodLevelComplete.play();
		}
	}
	
	public static void newLevel(){
		if(newLevel!=null&&soundOn){
			newLevel.play();
		}
	}
	
	public static void gameOver(){
		if(gameOver!=null&&soundOn){
			gameOver.play();
		}
	}
	
}
