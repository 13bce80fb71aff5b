/*
 * Converts design units on a 480×800 virtual screen into real pixels, scaling by screen width
 * alone. The screen size is read at class load, so Gdx.graphics must already exist.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.Gdx;

public class ConstantsUI
{
	public static final float VIRTUAL_SCREEN_WIDTH = 480;
	public static final float VIRTUAL_SCREEN_HEIGHT = 800;
	public static final int SCREEN_WIDTH = Gdx.graphics.getWidth();
	public static final int SCREEN_HEIGHT = Gdx.graphics.getHeight();
	public static final float VIRTUAL_BOARD_SIZE = 400f;
	public static final float FONT_SIZE = 56;
	public static final float FONT_TO_BLOCK = 0.62222224f;
	public static final float FONT_SCALE = (toRealScreen(VIRTUAL_BOARD_SIZE) / 4) * FONT_TO_BLOCK / FONT_SIZE;

	/**
	 * Example: on a 720-pixel-wide screen, 400 virtual units become 600 pixels.
	 */
	public static float toRealScreen (float size)
	{
		return (SCREEN_WIDTH / VIRTUAL_SCREEN_WIDTH) * size;
	}
}
