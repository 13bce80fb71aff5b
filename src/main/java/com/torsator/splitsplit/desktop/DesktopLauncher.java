/*
 * Starts the game in a desktop window 480 pixels wide and 800 high, the same screen size the
 * headless tests use.
 */
package com.torsator.splitsplit.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.torsator.splitsplit.SplitSplit;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new SplitSplit(), config);
	}
}
