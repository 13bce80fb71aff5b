/*
 * Global debug switch and two preference stores, opened when the class is first used, so Gdx.app
 * must already exist.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Saves {
	public static boolean debug = false;
	public static Preferences prefs = Gdx.app.getPreferences("blockBlockSaves.prefs");
	public static Preferences snakeModePrefs = Gdx.app.getPreferences("snakeModePrefs.prefs");
}
