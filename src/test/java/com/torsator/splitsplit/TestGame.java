package com.torsator.splitsplit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;

/**
 * Runs the game on the headless backend with a mocked GL and a 480x800 screen. Saves go to
 * target/test-home. The game is created once; each reset clears the saves and builds a new
 * MainScreen, as a new start would.
 */
public class TestGame {
	public static SplitSplit game;
	public static MainScreen screen;
	public static Stage stage;

	/** Creates the game once and clears the saves; put saved values, then call screen(). */
	public static void boot() {
		if (game == null) {
			File home = new File("target/test-home").getAbsoluteFile();
			home.mkdirs();
			System.setProperty("user.home", home.getPath());
			new HeadlessApplication(new ApplicationAdapter() {
			});
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			when(gl.glGenTexture()).thenReturn(1);
			Answer<Void> ok = inv -> {
				((IntBuffer) inv.getArgument(2)).put(0, 1);
				return null;
			};
			doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
			doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.graphics = new MockGraphics() {
				@Override
				public int getWidth() {
					return 480;
				}

				@Override
				public int getHeight() {
					return 800;
				}
			};
			game = new SplitSplit();
			game.create();
		}
		MathUtils.random.setSeed(1);
		Saves.prefs.clear();
		Saves.prefs.flush();
		Saves.snakeModePrefs.clear();
		Saves.snakeModePrefs.flush();
		MainScreen.inSnakeMode = false;
	}

	/** A new main screen from the saves, run past its intro. */
	public static MainScreen screen() {
		LevelPage.buttons.clear();
		game.setScreen(new MainScreen());
		return adopt();
	}

	/** Starts the game again, as a new run of the program would. */
	public static MainScreen restart() {
		LevelPage.buttons.clear();
		game.create();
		return adopt();
	}

	private static MainScreen adopt() {
		screen = (MainScreen) game.getScreen();
		screen.resize(480, 800);
		stage = (Stage) screen.inputMultiplexer.getProcessors().first();
		run(4);
		return screen;
	}

	public static void run(float seconds) {
		for (float t = 0; t < seconds; t += 1 / 30f)
			game.getScreen().render(1 / 30f);
	}

	/** Touches the stage at the centre of the actor and lets go. */
	public static void click(Actor a) {
		Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Drags to page n of the main screen, as a player would. */
	public static void toPage(int n) {
		for (int i = 0; i < n; i++)
			drag(400, 100);
	}

	/**
	 * The first actor under g that is of a class, a label with a text, or that draws an atlas
	 * region or a texture.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group g, Object key) {
		for (Actor a : g.getChildren()) {
			Drawable d = a instanceof Image ? ((Image) a).getDrawable() : a instanceof Button ? ((Button) a).getStyle().up : null;
			TextureRegion r = d instanceof TextureRegionDrawable ? ((TextureRegionDrawable) d).getRegion() : null;
			// Regions match by name, since a restart loads the atlas again under the styles kept from before.
			if (key instanceof Class && ((Class<?>) key).isInstance(a) || r != null && (r == key || r.getTexture() == key)
					|| r instanceof AtlasRegion && key instanceof AtlasRegion && ((AtlasRegion) r).name.equals(((AtlasRegion) key).name)
					|| a instanceof Label && ((Label) a).getText().toString().trim().equals(key))
				return (T) a;
			T found = a instanceof Group ? TestGame.<T>find((Group) a, key) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Each page has slid into place, runs no more actions and shows its back button. */
	public static void assertLandedWithMenuBar(Group... pages) {
		for (Group g : pages) {
			assertEquals(0, g.getY(), 0);
			assertEquals(0, g.getActions().size);
			assertTrue(find(g, Assets.quit).getY() < 800);
		}
	}

	/** Drags across the stage from x1 to x2 and lets go. */
	public static void drag(int x1, int x2) {
		stage.touchDown(x1, 400, 0, 0);
		for (int i = 1; i <= 10; i++)
			stage.touchDragged(x1 + (x2 - x1) * i / 10, 400, 0);
		stage.touchUp(x2, 400, 0, 0);
		run(1);
	}
}
