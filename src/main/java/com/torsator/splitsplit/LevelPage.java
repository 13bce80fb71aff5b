/*
 * Builds a level-selection page. A static block loads every level definition from data/levels.json
 * into levelMap, keyed by each entry's level string, and sets up the button styles that all pages
 * share. The constructor lays out one button per level from start to end in a five-column table
 * inside a scroll pane, locking any level not recorded as unlocked. A click builds a Level from
 * the map entry and drops it in from above while the page group slides down. When that slide ends,
 * the level's menu bar appears and the hint arrow is removed for good.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class LevelPage extends ImagePage {

	/**
	 * Locked buttons are disabled, so they draw the disabled (locked) texture of this style; the
	 * style is shared by every button.
	 */
	public static TextButton.TextButtonStyle buttonUnlockedStyle = new TextButton.TextButtonStyle();
	public static TextButton.TextButtonStyle buttonStarStyle = new TextButton.TextButtonStyle();
	/**
	 * Static, so it is shared across all pages; insert(i - 1, b) needs the array to already hold
	 * at least i - 1 buttons.
	 */
	public static Array<TextButton> buttons = new Array<TextButton>(100);
	/**
	 * 64 design units scaled to the real screen; the table and scroll pane are sized as five of
	 * these.
	 */
	public static final float BUTTON_SIZE = ConstantsUI.toRealScreen(64);

	public static ObjectMap<String, LevelInfo> levelMap;

	static {
		buttonUnlockedStyle.up = new TextureRegionDrawable(Assets.levelButtonNormal);
		buttonUnlockedStyle.font = Assets.levelFont;
		buttonUnlockedStyle.up.setMinWidth(BUTTON_SIZE);
		buttonUnlockedStyle.up.setMinHeight(BUTTON_SIZE);
		buttonUnlockedStyle.disabled = new TextureRegionDrawable(Assets.levelButtonLocked);
		buttonUnlockedStyle.disabled.setMinWidth(BUTTON_SIZE);
		buttonUnlockedStyle.disabled.setMinHeight(BUTTON_SIZE);

		buttonStarStyle.up = new TextureRegionDrawable(Assets.levelButtonPerfect);
		buttonStarStyle.font = Assets.levelFont;
		buttonStarStyle.up.setMinWidth(BUTTON_SIZE);
		buttonStarStyle.up.setMinHeight(BUTTON_SIZE);

		levelMap = new ObjectMap<String, LevelInfo>();

		JsonReader reader = new JsonReader();
		FileHandle handle = Gdx.files.internal("data/levels.json");
		JsonValue levels = reader.parse(handle);

		JsonValue.JsonIterator i = levels.iterator();
		Json json = new Json();
		while (i.hasNext()) {
			// Each top-level JSON element is turned back into text and parsed into a LevelInfo; a
			// repeated level string replaces the earlier entry in the map.
			JsonValue level = i.next();
			LevelInfo li = json.fromJson(LevelInfo.class, level.toString());
			levelMap.put(li.level, li);
		}

	}

	private MainScreen mainScreen;
	private Level newLevel;
	private Stage stage;
	private Group slidePage;
	private HitHint hit;
	private ScrollPane levels;

	public LevelPage(MainScreen ms, Stage s, Group sp, int start, int end) {
		mainScreen = ms;
		stage = s;
		slidePage = sp;

		Table levelsTable = new Table();
		levelsTable.setWidth(BUTTON_SIZE * 5);

		// An end of 0 means through the last level, taking the map size as the highest level
		// number; the range is inclusive at both ends.
		if(end == 0) end = levelMap.size;
		
		for (int i = start; i <= end; i++) {
			// A number with no matching key makes get return null, and this line then throws.
			String  levelString = levelMap.get("" + i).level;
			TextButton b = new TextButton(levelString, buttonUnlockedStyle);
			// In debug mode every button stays unlocked and uses the plain style.
			if (!Saves.debug) {
				// Level 1 is always playable; any other level needs the pref "level" plus its name
				// set to true, and locked buttons also lose their number text.
				if (i != 1) {
					if (!Saves.prefs.getBoolean("level" + levelString, false)) {
						b.setDisabled(true);
						b.setTouchable(Touchable.disabled);
						b.setText("");
					}
				}
				// Applied after the lock check, so a starred level gets the star texture in place
				// of the normal one.
				if (Saves.prefs.getBoolean("starLevel" + levelString, false)) {
					b.setStyle(buttonStarStyle);
				}
			}
			b.setSize(BUTTON_SIZE, BUTTON_SIZE);
			b.addListener(new LevelClickListener(levelString));
			buttons.insert(i - 1, b);
			levelsTable.add(b);
			// Breaks the row after multiples of five, e.g. start 3 gives a first row of 3, 4, 5
			// and then 6 to 10.
			if (i % 5 == 0)
				levelsTable.row();
		}

		Image levelsLogo = new Image(Assets.levelsLogo);
		levelsLogo.setSize(ConstantsUI.toRealScreen(480), ConstantsUI.toRealScreen(200));
		levelsLogo.setPosition(0,
				ConstantsUI.SCREEN_HEIGHT - levelsLogo.getHeight() - ConstantsUI.toRealScreen(30));
		add(levelsLogo);

		ScrollPane.ScrollPaneStyle levelsStyle = new ScrollPane.ScrollPaneStyle();
		levelsStyle.background = new TextureRegionDrawable(Assets.levelsBackground);
		levels = new ScrollPane(levelsTable, levelsStyle);

		// A square five buttons wide plus 10 units of margin, centred and then lowered by 50
		// units.
		float levelsSize = BUTTON_SIZE * 5 + ConstantsUI.toRealScreen(10);
		levels.setSize(levelsSize, levelsSize);
		levels.setPosition((ConstantsUI.SCREEN_WIDTH - levelsSize) * 0.5f,
				(ConstantsUI.SCREEN_HEIGHT - levelsSize) * 0.5f - ConstantsUI.toRealScreen(50));
		add(levels);

	}

	/**
	 * Fields are filled by Json from matching JSON keys.
	 */
	public static class LevelInfo {
		String level;

		Board.BoardInfo boardInfo;
		int minMoves;
	}

	/**
	 * Reads the scroll pane's position, so it only works after the constructor. The arrow sits
	 * over the first column, about one button above the pane's top edge.
	 */
	public void addHint() {
		if (!Saves.prefs.getBoolean("noHint", false)) {
			hit = new HitHint();
			hit.setDefault(levels.getX() + (BUTTON_SIZE - hit.getWidth()) * 0.5f + ConstantsUI.toRealScreen(4),
					levels.getY() + BUTTON_SIZE * 6 - ConstantsUI.toRealScreen(8));
			add(hit);
		}
	}

	/**
	 * Null until a level button is clicked; after that, the Level from the latest click.
	 */
	public Level getLevel() {
		return newLevel;
	}

	private class HitHint extends Image {

		private float target = ConstantsUI.toRealScreen(8);
		private float current = 0;
		/**
		 * Used only until setDefault sets the resting y.
		 */
		private float defaultHeight = 200;

		public HitHint() {
			super(Assets.next);
			setSize(ConstantsUI.toRealScreen(40), ConstantsUI.toRealScreen(40));
			setRotation(-90);
		}

		public void setDefault(float x, float y) {
			setPosition(x, y);
			defaultHeight = y;
		}

		@Override
		public void act(float deltaTime) {
			super.act(deltaTime);
			// Each frame closes a deltaTime * 15 share of the gap, about a quarter at 60 fps.
			// Within 0.01, target flips sign and current resets, so the arrow bobs 8 units up,
			// then 8 down.
			current = MathUtils.lerp(current, target, deltaTime * 15);
			setY(defaultHeight + current);
			if (Math.abs(current - target) < 0.01) {
				target = -target;
				current = 0;
			}
		}

	}

	private class LevelClickListener extends ClickListener {

		/**
		 * Key into levelMap for the level this button opens.
		 */
		String  level = "";

		public LevelClickListener(String  s) {
			level = s;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			SoundManager.click();
			// Every click builds a fresh Level and overwrites newLevel.
			newLevel = new Level(mainScreen, stage, slidePage, levelMap.get(level));
			// Starts one screen height above and falls to 0 in 0.6 s, while the page group falls
			// by the same height over the same time.
			newLevel.setPosition(0, ConstantsUI.SCREEN_HEIGHT);
			newLevel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut), new Action() {

				@Override
				public boolean act(float delta) {
					// Returning true ends the sequence, so this runs exactly once, after the slide-in
					// ends, and on its own level even when a second tap has made a newer one.
					((Level) actor).showMenuBar();
					// hit is null when addHint was never called or the hint was already recorded
					// as used; the flush writes noHint to storage at once.
					if (hit != null) {
						hit.remove();
						Saves.prefs.putBoolean("noHint", true);
						Saves.prefs.flush();
					}
					return true;
				}

			}));
			// Added to the stage rather than the page group, so it does not move with the group.
			stage.addActor(newLevel);
			slidePage.addAction(Actions.moveTo(0, -ConstantsUI.SCREEN_HEIGHT, 0.6f, Interpolation.bounceOut));
		}

	}

}
