/*
 * Builds the app's single scene2d screen. Eight pages are placed side by side at multiples of
 * SCREEN_WIDTH inside a table that SlidePage scrolls: a logo page, two level pages, four
 * two-player pages and the main game page. A page-indicator widget fades in over them. For the
 * first second render draws only the background image, and after that it acts and draws the stage.
 * Input goes through a multiplexer that offers each event to the stage first and then to this
 * screen, whose keyDown holds debug-only shortcuts acting on page5, page3 and page2.
 */
package com.torsator.splitsplit;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.torsator.splitsplit.ui.ConstantsUI.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torsator.splitsplit.LevelPage.LevelInfo;
import com.torsator.splitsplit.TwoPlayerGamePage.GameType;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.model.Board.BoardInfo;
import com.torsator.splitsplit.model.BoardSolver;
import com.torsator.splitsplit.model.MiniMaxHeavy;
import com.torsator.splitsplit.model.Move;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BoardUI;
import com.torsator.splitsplit.ui.ImagePage;
import com.torsator.splitsplit.ui.SlidePage;
import com.torsator.splitsplit.ui.SlidePage.SlidePageWidget;

public class MainScreen implements Screen, InputProcessor {

	/**
	 * Move count from the last debug ENTER solve, written as minMoves by the S shortcut; it stays
	 * 0 until a solve runs and, being static, is shared by every MainScreen.
	 */
	private static int minSteps = 0;
	/**
	 * SplitSplit.pause reads this through isInSnakeMode to decide whether to save the main game to
	 * the snake-mode preferences.
	 */
	public static boolean inSnakeMode = false;
	/**
	 * Seconds accumulated by render; while below 1.0 only the background is drawn.
	 */
	private float loadingTime = 0;

	private OrthographicCamera camera;
	private Viewport viewport;
	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;
	private Stage stage;
	SlidePage scrollPane;

	/**
	 * Kept as fields because unlock, keyDown and SplitSplit.pause reach these pages after
	 * construction.
	 */
	MainGamePage page5;
	LevelPage page1;
	LevelPage page2;
	TwoPlayerGamePage page3;
	TwoPlayerGamePage page4;
	TwoPlayerGamePage page6;
	TwoPlayerGamePage page7;

	public MainScreen() {
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		batch = new SpriteBatch();
		// Centres the camera on the initial screen size so drawing coordinates start at the
		// bottom-left corner.
		camera.position.set(Gdx.graphics.getWidth() * 0.5f,
				Gdx.graphics.getHeight() * 0.5f, 0);
		camera.update();

		inputMultiplexer = new InputMultiplexer();

		// Outer container for the scrolling pane and the page indicator; it is also handed to
		// every page, and its layout is disabled below so children keep their own positions.
		Table slidePage = new Table();

		stage = new Stage(viewport, batch);
		Table table = new Table();
		// Layout off so each page keeps the x set with setX instead of being arranged by the
		// table.
		table.setLayoutEnabled(false);
		table.setWidth(SCREEN_WIDTH * 5);

		// The count 8 matches the eight pages added to the table; the indicator starts transparent
		// and fades in over 0.8 s after a 1.5 s delay.
		SlidePageWidget widgets = new SlidePageWidget(8);
		widgets.setColor(1, 1, 1, 0);
		widgets.addAction(sequence(delay(1.5f), fadeIn(0.8f)));
		scrollPane = new SlidePage(table, 8, widgets);
		// page0 keeps the default x of 0, so it is the leftmost page.
		ImagePage page0 = new LogoPage(slidePage);
		page5 = new MainGamePage(stage,slidePage);
		page5.setX(SCREEN_WIDTH * 5);
		page1 = new LevelPage(this,stage, slidePage, 1, 50);
		page1.addHint();
		page1.setX(SCREEN_WIDTH);
		page2 = new LevelPage(this,stage, slidePage, 51, 0);
		page2.setX(SCREEN_WIDTH * 2);

		// The four two-player pages differ only in their GameType: page3 and page6 play against
		// the computer, page4 and page7 do not, page3 and page4 use 5 grids, page6 and page7 use
		// 6, and all use REACHING_MODE.
		page3 = new TwoPlayerGamePage(stage, slidePage,new GameType(){

			@Override
			public boolean hasComputer() {
				return true;
			}

			@Override
			public int getMode() {
				return BoardUI.REACHING_MODE;
			}

			@Override
			public int getGrids() {
				return 5;
			}});
		
		page4 = new TwoPlayerGamePage(stage, slidePage,new GameType(){

			@Override
			public boolean hasComputer() {
				return false;
			}

			@Override
			public int getMode() {
				return BoardUI.REACHING_MODE;
			}

			@Override
			public int getGrids() {
				return 5;
			}});
		page4.setX(SCREEN_WIDTH * 4);
		page3.setX(SCREEN_WIDTH * 3);
		
		page6 = new TwoPlayerGamePage(stage, slidePage,new GameType(){

			@Override
			public boolean hasComputer() {
				return true;
			}

			@Override
			public int getMode() {
				return BoardUI.REACHING_MODE;
			}

			@Override
			public int getGrids() {
				return 6;
			}});
		page6.setX(SCREEN_WIDTH * 6);
		
		page7 = new TwoPlayerGamePage(stage, slidePage,new GameType(){

			@Override
			public boolean hasComputer() {
				return false;
			}

			@Override
			public int getMode() {
				return BoardUI.REACHING_MODE;
			}

			@Override
			public int getGrids() {
				return 6;
			}});
		page7.setX(SCREEN_WIDTH * 7);

		// Visual order follows the setX offsets, not this argument order: page1 is added sixth but
		// sits one screen width from the left.
		table.add(page0, page2, page3, page4,page5,page1,page6,page7);

		slidePage.setLayoutEnabled(false);
		slidePage.setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
		slidePage.add(scrollPane, widgets);
		stage.addActor(slidePage);

		// Stage is added first so widgets get touches and keys before this screen; only events the
		// stage does not handle reach the handlers here.
		inputMultiplexer.addProcessor(stage);
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public static boolean isInSnakeMode() {
		return inSnakeMode;
	}

	@Override
	public void show() {
	}

	public void render(float delta) {
		Gdx.gl20.glClearColor(1, 1, 1, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// With a delta of about 1/60 s this branch runs for roughly 60 frames before the stage
		// appears.
		if (loadingTime < 1.0f) {
			loadingTime += delta;
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			batch.draw(Assets.background, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			batch.end();
		} else {
			stage.act(delta);
			stage.draw();
			// The frame-rate text is drawn with the screen's own batch after the stage has
			// finished drawing.
			if (Saves.debug) {
				batch.setProjectionMatrix(camera.combined);
				batch.begin();
				Assets.blockFont.draw(batch,
						"" + Gdx.graphics.getFramesPerSecond(), 20, 50);
				batch.end();
			}
		}

	}

	/**
	 * Asks pages 3, 4, 5, 6 and 7 in that order and stops at the first that returns true, so later
	 * pages are not asked once one succeeds.
	 */
	public boolean unlock(int stars) {
		return page3.unlock(stars)||page4.unlock(stars)||page5.unlock(stars)||page6.unlock(stars)||page7.unlock(stars);
	}

	public void resize(int width, int height) {
		// Updates only the viewport; the camera keeps the position set in the constructor.
		viewport.update(width, height);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void hide() {
	}

	public void dispose() {
		batch.dispose();
	}

	// Debug-only keyboard shortcuts for solving, saving and loading boards
	public boolean keyDown(int keycode) {
		// Outside debug mode no shortcut runs, but keyDown still returns true, so every key that
		// reaches this screen is reported as handled.
		if (Saves.debug) {
			if (keycode == Input.Keys.ENTER) {
				// Keeps the returned move count for a later S press.
				minSteps = page5.getMainGame().solve();

			}
			
			if(keycode==Input.Keys.W){
				// Writes the current main board as pretty-printed JSON, replacing the file because
				// append is false; R reads the same file back.
				FileHandle handle = Gdx.files.absolute("/Users/devuser/Documents/board.json");
				Json json = new Json();
				BoardInfo bi = page5.getMainGame().getBoardUI().getBoard().getBoardInfo();
				String s = json.toJson(bi);
				s = json.prettyPrint(s);
				handle.writeString(s, false);
			}
			
			if(keycode==Input.Keys.R){
				FileHandle handle = Gdx.files.absolute("/Users/devuser/Documents/board.json");
				Json json = new Json();
				BoardInfo bi = json.fromJson(BoardInfo.class, handle);				
				// Replaces the main game's board with the one read from the file.
				page5.getMainGame().setBoardUI(bi);
			}
			

			if (keycode == Input.Keys.E) {
				// E and M both inspect the board of page3, a computer-opponent page.
				Board board = page3.getTwoPlayerGame().getBoardUI().getBoard();
				System.out.println("evalulate:"
						+ new MiniMaxHeavy.Evalulate1(0).evalulate(board));
			}

			if (keycode == Input.Keys.T) {
				page5.getMainGame().getBoardUI().tell();
			}

			if (keycode == Input.Keys.M) {
				Board board = page3.getTwoPlayerGame().getBoardUI().getBoard();
				// Searches page3's board for the current player and prints the chosen move as x,y.
				MiniMaxHeavy mmh = new MiniMaxHeavy(board,
						new MiniMaxHeavy.Evalulate2(board.getCurrentPlayer()),6);
				Move bestMove = mmh.getBestMove();
				System.out.println(bestMove.x + "," + bestMove.y);
			}

			if (keycode == Input.Keys.L) {
				// Only constructs the solver on page2's level board; the instance is not kept.
				new BoardSolver(page2.getLevel().getBoardUI().getBoard());
			}

			if (keycode == Input.Keys.S) {
				// Appends one LevelInfo per press because append is true, so repeated presses
				// leave several JSON objects in the file; level is always "1" and minMoves comes
				// from the last ENTER.
				FileHandle handle = Gdx.files.absolute("/Users/devuser/Documents/levels.json");
				Json json = new Json();
				LevelInfo li = new LevelInfo();
				li.level = "1";
				li.boardInfo = page5.getMainGame().getBoardUI().getBoard().getBoardInfo();
				li.minMoves = minSteps;
				String s = json.toJson(li);
				s = json.prettyPrint(s);
				handle.writeString(s, true);
			}
		}

		return true;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean mouseMoved(int x, int y) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
