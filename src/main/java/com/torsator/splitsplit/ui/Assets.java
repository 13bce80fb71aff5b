/*
 * Holds the game's fonts, atlas regions and textures as static fields that the UI classes share.
 * Loading takes two phases. loadAssets queues files on the shared AssetManager and lets
 * SoundManager queue its own. initAssets, which can only succeed once the manager has finished
 * those files, reads them back into the fields. The CHINESE flag gates eight hint images in both
 * phases, so it must hold the same value across the two calls. The background texture is built
 * directly from its file, and reload and dispose release it.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.torsator.splitsplit.SoundManager;

public class Assets
{
	/**
	 * When false, neither phase touches the eight hint images, and slideHint through unlockHint
	 * remain null.
	 */
	public static boolean CHINESE = true;
	/**
	 * One manager is used for every queued file. A file is only readable through get after the
	 * manager has finished loading it, and lookups match on both path and type.
	 */
	public static AssetManager assetManager = new AssetManager();

	public static BitmapFont blockFont;
	public static BitmapFont levelFont;
	public static BitmapFont helpFont;

	public static TextureAtlas blockblock;
	public static AtlasRegion background;
	public static AtlasRegion block1;
	public static AtlasRegion block2;
	public static AtlasRegion board;
	public static AtlasRegion gameOver;
	public static AtlasRegion good;
	public static AtlasRegion levelButtonLocked;
	public static AtlasRegion levelButtonNormal;
	public static AtlasRegion levelButtonPerfect;
	public static AtlasRegion levelsBackground;
	public static AtlasRegion levelsLogo;
	public static AtlasRegion logo;
	public static AtlasRegion miniBlock1;
	public static AtlasRegion miniBlock1Player;
	public static AtlasRegion miniBlock2;
	public static AtlasRegion miniBlock2Player;
	public static AtlasRegion next;
	public static AtlasRegion perfect;
	public static AtlasRegion quit;
	public static AtlasRegion reachModeLogo;
	public static AtlasRegion restart;
	public static AtlasRegion start;
	public static AtlasRegion snakeModeLogo;
	public static Array<AtlasRegion> targets;
	public static AtlasRegion energyButton;
	public static AtlasRegion helpButton;
	public static AtlasRegion hardButton;
	public static AtlasRegion normalButton;
	public static AtlasRegion soundOffButton;
	public static AtlasRegion soundOnButton;

	public static Texture backgroundTexture;
	public static Texture help1, help2, help3;
	public static Texture good2, perfect2;

	public static TextureRegion slideHint, helpHint1, helpHint2, helpHint3, helpHint4, helpHint13, modeUnlocked, unlockHint;

	/**
	 * Only queues work; nothing is usable when this returns. Each path queued here must match the
	 * path read back in initAssets exactly.
	 */
	public static void loadAssets ()
	{
		SoundManager.loadAssets();
		assetManager.load("fonts/block.fnt", BitmapFont.class);
		assetManager.load("fonts/level.fnt", BitmapFont.class);
		assetManager.load("fonts/help.fnt", BitmapFont.class);
		assetManager.load("gfx/blockblock.pack", TextureAtlas.class);
		assetManager.load("gfx/helpPage1.png", Texture.class);
		assetManager.load("gfx/helpPage2.png", Texture.class);
		assetManager.load("gfx/helpPage3.png", Texture.class);
		assetManager.load("gfx/good.png", Texture.class);
		assetManager.load("gfx/perfect.png", Texture.class);
		if (CHINESE)
		{
			assetManager.load("gfx/slideHint.png", Texture.class);
			assetManager.load("gfx/helpHint1.png", Texture.class);
			assetManager.load("gfx/helpHint2.png", Texture.class);
			assetManager.load("gfx/helpHint3.png", Texture.class);
			assetManager.load("gfx/helpHint4.png", Texture.class);
			assetManager.load("gfx/helpHint13.png", Texture.class);
			assetManager.load("gfx/modeUnlocked.png", Texture.class);
			assetManager.load("gfx/unlockHint.png", Texture.class);
		}
	}

	/**
	 * Reads back every file queued by loadAssets and assigns the static fields. AssetManager.get
	 * throws if a file has not finished loading, so this must follow completed loading.
	 */
	public static void initAssets ()
	{
		SoundManager.initAssets();
		blockFont = assetManager.get("fonts/block.fnt", BitmapFont.class);
		// Linear filtering keeps glyphs smooth, because the font is drawn at a scale other than 1
		// on most screens.
		blockFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The scale follows screen width: a 700-pixel-wide screen draws the block font at scale 1,
		// and a 1400-pixel screen at 2. The level and help fonts use 1000 as their reference width
		// instead.
		blockFont.getData().setScale(ConstantsUI.SCREEN_WIDTH / 700f);

		levelFont = assetManager.get("fonts/level.fnt", BitmapFont.class);
		levelFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		levelFont.getData().setScale(ConstantsUI.SCREEN_WIDTH / 1000f);

		helpFont = assetManager.get("fonts/help.fnt", BitmapFont.class);
		helpFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		helpFont.getData().setScale(ConstantsUI.SCREEN_WIDTH / 1000f);

		blockblock = assetManager.get("gfx/blockblock.pack", TextureAtlas.class);
		// TextureAtlas.findRegion returns null for an unknown name, so a missing region only shows
		// up later, as a null field.
		background = blockblock.findRegion("background");
		block1 = blockblock.findRegion("block1");
		block2 = blockblock.findRegion("block2");
		board = blockblock.findRegion("board");
		gameOver = blockblock.findRegion("gameOver");
		good = blockblock.findRegion("good");
		levelButtonLocked = blockblock.findRegion("levelButtonLocked");
		levelButtonNormal = blockblock.findRegion("levelButtonNormal");
		levelButtonPerfect = blockblock.findRegion("levelButtonPerfect");
		levelsBackground = blockblock.findRegion("levelsBackground");
		levelsLogo = blockblock.findRegion("levelsLogo");
		logo = blockblock.findRegion("logo");
		miniBlock1 = blockblock.findRegion("miniBlock1");
		miniBlock1Player = blockblock.findRegion("miniBlock1Player");
		miniBlock2 = blockblock.findRegion("miniBlock2");
		miniBlock2Player = blockblock.findRegion("miniBlock2Player");
		next = blockblock.findRegion("next");
		perfect = blockblock.findRegion("perfect");
		quit = blockblock.findRegion("quit");
		// The field is filled from the atlas region named chessModeLogo, not one matching its own
		// name.
		reachModeLogo = blockblock.findRegion("chessModeLogo");
		restart = blockblock.findRegion("restart");
		start = blockblock.findRegion("start");
		snakeModeLogo = blockblock.findRegion("snakeModeLogo");

		// Index 0 holds target1 and index 4 holds target5. A fresh Array is built on each call.
		targets = new Array<AtlasRegion>();
		targets.add(blockblock.findRegion("target1"));
		targets.add(blockblock.findRegion("target2"));
		targets.add(blockblock.findRegion("target3"));
		targets.add(blockblock.findRegion("target4"));
		targets.add(blockblock.findRegion("target5"));

		energyButton = blockblock.findRegion("energyButton");
		helpButton = blockblock.findRegion("helpButton");
		hardButton = blockblock.findRegion("hardButton");
		normalButton = blockblock.findRegion("normalButton");
		soundOffButton = blockblock.findRegion("soundOffButton");
		soundOnButton = blockblock.findRegion("soundOnButton");

		help1 = assetManager.get("gfx/helpPage1.png", Texture.class);
		help2 = assetManager.get("gfx/helpPage2.png", Texture.class);
		help3 = assetManager.get("gfx/helpPage3.png", Texture.class);

		good2 = assetManager.get("gfx/good.png", Texture.class);
		perfect2 = assetManager.get("gfx/perfect.png", Texture.class);

		// Each hint texture is wrapped in a region that covers the whole image.
		if (CHINESE)
		{
			slideHint = new TextureRegion(assetManager.get("gfx/slideHint.png", Texture.class));
			helpHint1 = new TextureRegion(assetManager.get("gfx/helpHint1.png", Texture.class));
			helpHint2 = new TextureRegion(assetManager.get("gfx/helpHint2.png", Texture.class));
			helpHint3 = new TextureRegion(assetManager.get("gfx/helpHint3.png", Texture.class));
			helpHint4 = new TextureRegion(assetManager.get("gfx/helpHint4.png", Texture.class));
			helpHint13 = new TextureRegion(assetManager.get("gfx/helpHint13.png", Texture.class));
			modeUnlocked = new TextureRegion(assetManager.get("gfx/modeUnlocked.png", Texture.class));
			unlockHint = new TextureRegion(assetManager.get("gfx/unlockHint.png", Texture.class));
		}
	}

	/**
	 * Disposes the current background before rebuilding it. loadBackground must have run first, or
	 * backgroundTexture is null here.
	 */
	public static void reload ()
	{
		backgroundTexture.dispose();
		loadBackground();
	}

	/**
	 * Queues the jpg on the manager and also builds a separate Texture directly from the same
	 * file. backgroundTexture holds the direct one, so disposing it leaves the manager's copy
	 * alone.
	 */
	public static void loadBackground ()
	{
		assetManager.load("gfx/background.jpg", Texture.class);
		backgroundTexture = new Texture(Gdx.files.internal("gfx/background.jpg"));
	}

	/**
	 * Unloads four sound files by path and disposes the directly built background. The fonts,
	 * atlas and other textures stay held by the manager.
	 */
	public static void dispose ()
	{
		assetManager.unload("sfx/keySound1.wav");
		assetManager.unload("sfx/keySound2.wav");
		assetManager.unload("sfx/keySound3.wav");
		assetManager.unload("sfx/keySound4.wav");
		backgroundTexture.dispose();
	}
}
