/*
 * Runs an energy-limited endless mode on one board: each move on the board spends one energy, and
 * when the board reports a fit the fit listener scores the energy left, advances the level and
 * refills energy by level band. The constructor either builds a fresh board or restores one from a
 * JSON file in external storage, with the counters that load reads from preferences. act keeps the
 * energy label in step with the board's move count and, once energy is spent and the blocks have
 * stayed still for 0.8 seconds, shows the game-over panel and records the best score. The back
 * listeners save progress through save before sliding the page away.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.model.BoardSolver;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BoardUI;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class MainGame extends ImagePage {
	public static final int LEVEL_UP_SCORE = 20;
	public static final int CLEAR_SCORE = 50;
	public static final String JSON_PATH = "snakeMode.json";
	public static final String ENERGY_STRING = "energy";
	public static final String LEVEL_STRING = "level";
	public static final String SCORE_STRING = "score";
	public static final String GAME_OVER_STRING = "gameOver";
	public static final float GAME_OVER_SIZE = ConstantsUI.toRealScreen(350);
	public static Button.ButtonStyle backStyle = new Button.ButtonStyle();
	public static Button.ButtonStyle restartStyle = new Button.ButtonStyle();
	static {
		backStyle.up = new TextureRegionDrawable(Assets.quit);
		float size = ConstantsUI.toRealScreen(46);
		backStyle.up.setMinWidth(size);
		backStyle.up.setMinHeight(size);
		restartStyle.up = new TextureRegionDrawable(Assets.restart);
		size = ConstantsUI.toRealScreen(46);
		restartStyle.up.setMinWidth(size);
		restartStyle.up.setMinHeight(size);
	}

	private Button back;
	private BoardUI board;
	private Label scoreLabel;
	private TextButton energyLabel;
	private int cEnergy;
	private int pEnergy;
	private int level;
	private int score;
	private boolean gameOver = false;
	private Group slidePage;
	private float time;
	/**
	 * Runs on each fit. getScore is called before level++ and before energy is refilled, so the
	 * reward uses the old level band and the energy still left. Setting both pEnergy and cEnergy
	 * to the same value, with moves reset to zero, keeps act from changing energy again until the
	 * next move.
	 */
	private BoardUI.FitListener fitListener = new BoardUI.FitListener() {

		@Override
		public void ifFitThen() {
			SoundManager.newLevel();
			// act disables touch when energy reaches zero, so a fit made with the last move has to
			// turn input back on here or the new level could not be played.
			if (!board.isTouchable()) {
				board.setTouchable(Touchable.enabled);
				back.setTouchable(Touchable.enabled);
			}
			board.getBoard().setMoves(0);
			score += getScore();
			level++;
			if(level <= 8){
				pEnergy = 8;
				cEnergy = 8;
			}else if(level <= 16){
				pEnergy = 10;
				cEnergy = 10;
			}else if(level <= 22){
				pEnergy = 10;
				cEnergy = 10;
			}else if(level <= 30){
				pEnergy = 11;
				cEnergy = 11;
			}else if(level <= 38){
				pEnergy = 11;
				cEnergy = 11;
			}else if(level <= 46){
				pEnergy = 12;
				cEnergy = 12;
			}else{
				pEnergy = 12;
				cEnergy = 12;
			}
			board.getTargetUIManager().animationLevelUp(level, back);
			// When the count for player block 0 is zero, the board is rebuilt and a further
			// CLEAR_SCORE is added on top of the level reward.
			if (board.getBoard().getPlayerBlockNumber(0) == 0) {
				board.init(false);
				score += CLEAR_SCORE;
			}
			// The score label is replaced by a new one, centred by its own width at the menu line
			// height.
			scoreLabel.remove();
			scoreLabel = new Label("" + score, Level.movesStyle);
			add(scoreLabel);
			scoreLabel.setPosition(
					(ConstantsUI.SCREEN_WIDTH - scoreLabel.getWidth()) * 0.5f,
					ConstantsUI.SCREEN_HEIGHT - Level.MENU_LINE);
			energyLabel.setText("" + cEnergy);
		}
	};

	/**
	 * The triple (8, 0, 0) is what the two-argument constructor passes and marks a new game; any
	 * other triple restores the board from JSON_PATH. If reading or parsing fails, a fresh board
	 * is built but the energy, level and score passed in are kept. The labels and back button
	 * start at SCREEN_HEIGHT, off the top edge, until showMenuBar slides them down.
	 */
	public MainGame(Stage s, Group sp, int en, int le, int sc) {
		slidePage = sp;
		score = sc;
		pEnergy = en;
		cEnergy = en;
		level = le;
		time = 0;
		if (en == 8 && le == 0 && sc == 0) {
			board = new BoardUI(4, false, BoardUI.NORMAL_MODE);
		} else {
			try {
				FileHandle handle = Gdx.files.external(JSON_PATH);
				Json json = new Json();
				Board.BoardInfo bi = json.fromJson(Board.BoardInfo.class, handle);
				board = new BoardUI(bi);
			} catch (Exception e) {
				board = new BoardUI(4, false, BoardUI.NORMAL_MODE);
			}
		}
		board.setFitListener(fitListener);
		add(board);
		scoreLabel = new Label("" + score, Level.movesStyle);
		scoreLabel.setPosition(
				(ConstantsUI.SCREEN_WIDTH - scoreLabel.getWidth()) * 0.5f,
				ConstantsUI.SCREEN_HEIGHT);
		add(scoreLabel);
		TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle();
		tbs.font = Assets.levelFont;
		tbs.up = new TextureRegionDrawable(Assets.energyButton);
		tbs.up.setMinWidth(ConstantsUI.toRealScreen(50));
		tbs.up.setMinHeight(ConstantsUI.toRealScreen(50));
		energyLabel = new TextButton("" + cEnergy, tbs);
		energyLabel.setPosition(
				ConstantsUI.SCREEN_WIDTH - energyLabel.getWidth()
						- ConstantsUI.toRealScreen(30),
				ConstantsUI.SCREEN_HEIGHT);
		add(energyLabel);
		back = new Button(backStyle);
		back.setPosition(ConstantsUI.toRealScreen(30),
				ConstantsUI.SCREEN_HEIGHT);
		back.addListener(new BackAndSaveClickListener(slidePage, this));
		add(back);
	}

	public MainGame(Stage s, Group sp) {
		this(s, sp, 8, 0, 0);
	}

	/**
	 * A finished game, or a board with no blocks, only sets the game-over flag, so the next load
	 * starts over. Otherwise the board JSON overwrites the file and the three counters are stored
	 * with the flag cleared.
	 */
	public void save(Preferences pre) {
		if (gameOver || board.getBoard().getBlockNumbers() == 0) {
			pre.putBoolean(GAME_OVER_STRING, true);
			pre.flush();
		} else {
			FileHandle handle = Gdx.files.external(JSON_PATH);
			Json json = new Json();
			Board.BoardInfo bi = board.getBoard().getBoardInfo();
			String s = json.toJson(bi);
			s = json.prettyPrint(s);
			handle.writeString(s, false);
			pre.putInteger(ENERGY_STRING, cEnergy);
			pre.putInteger(LEVEL_STRING, level);
			pre.putInteger(SCORE_STRING, score);
			pre.putBoolean(GAME_OVER_STRING, false);
			pre.flush();
		}
	}

	/**
	 * The flag defaults to true, so with no saved preferences a new game starts.
	 */
	public static MainGame load(Stage s, Group sp, Preferences pre) {
		boolean go = pre.getBoolean(GAME_OVER_STRING, true);
		MainGame game;
		if (go == true) {
			// start new game
			game = new MainGame(s, sp);
		} // continue
		else {
			int en = pre.getInteger(ENERGY_STRING, 8);
			int le = pre.getInteger(LEVEL_STRING, 0);
			int sc = pre.getInteger(SCORE_STRING, 0);
			game = new MainGame(s, sp, en, le, sc);
		}
		return game;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!gameOver) {
			int moves = board.getBoard().getMoves();
			if (pEnergy - cEnergy != moves) {
				cEnergy = pEnergy - moves;
				energyLabel.setText("" + cEnergy);
			}
			// check if moving or not
			if (BlockManager.getInstance().checkMoving()) {
				time = 0;
			} else {
				time += delta;
			}

			// Input is locked as soon as energy runs out, but game over waits for 0.8 seconds of
			// stillness, so the last move's animation finishes and a fit can still refill energy.
			// gameOver then stops all further checks, so the panel is added once.
			if (cEnergy <= 0) {
				board.setTouchable(Touchable.disabled);
				back.setTouchable(Touchable.disabled);
			}
			if (cEnergy <= 0 && time > 0.8f) {
				int best = Saves.prefs.getInteger("snakeModeBestScore", 0);
				add(new GameOver(this, score, best));
				if (score > best) {
					Saves.prefs.putInteger("snakeModeBestScore", score);
					Saves.prefs.flush();
				}
				hideMenuBar();
				gameOver = true;
			}
		}
	}

	@Override
	public void showMenuBar() {
		float time = 0.3f;
		clearActions();
		float h = ConstantsUI.SCREEN_HEIGHT - Level.MENU_LINE
				- ConstantsUI.toRealScreen(2);
		back.addAction(Actions.sequence(Actions.moveTo(back.getX(), h, time)));
		scoreLabel.addAction(Actions.sequence(Actions.delay(time - 0.1f),
				Actions.moveTo(scoreLabel.getX(), h, time)));
		energyLabel.addAction(Actions.sequence(Actions.delay(2 * time - 0.2f),
				Actions.moveTo(energyLabel.getX(), h, time)));
	}

	/**
	 * Reverses showMenuBar, with energy first and back last, and removes each actor once it has
	 * reached the top edge.
	 */
	public void hideMenuBar() {
		clearActions();
		float time = 0.3f;
		float h = ConstantsUI.SCREEN_HEIGHT;
		energyLabel.addAction(Actions.sequence(
				Actions.moveTo(energyLabel.getX(), h, time), new Action() {

					@Override
					public boolean act(float delta) {
						energyLabel.remove();
						return true;
					}
				}));
		scoreLabel.addAction(Actions.sequence(
				Actions.delay(time - 0.1f),
				Actions.moveTo(scoreLabel.getX(), h, time), new Action() {

					@Override
					public boolean act(float delta) {
						scoreLabel.remove();
						return true;
					}
				}));
		back.addAction(Actions.sequence(Actions.delay(2 * time - 0.2f),
				Actions.moveTo(back.getX(), h, time), new Action() {

					@Override
					public boolean act(float delta) {
						back.remove();
						return true;
					}
				}));
	}

	/**
	 * Runs a BoardSolver on the current board and returns its minimum step count.
	 */
	public int solve() {
		BoardSolver solver = new BoardSolver(board.getBoard());
		return solver.getMinSteps();
	}
	
	public BoardUI getBoardUI(){
		return board;
	}

	/**
	 * The new board gets a listener that only plays the level-up animation with level 15; it
	 * neither scores nor changes energy.
	 */
	public void setBoardUI(Board.BoardInfo bi) {
		removeActor(board);
		board = new BoardUI(bi);
		board.setFitListener(new BoardUI.FitListener(){

			@Override
			public void ifFitThen() {
				board.getTargetUIManager().animationLevelUp(15, back);
			}});
		add(board);
	}
	
	/**
	 * Reward is a multiple of the triangular sum of remaining energy plus a level bonus. Example:
	 * level 5 with 3 energy left gives 2 * 6 + 20 = 32; level 20 with 3 left gives 4 * 6 + 40 =
	 * 64.
	 */
	private int getScore(){
		int s;
		if(level <= 8){
			s = 2 * getSum(cEnergy) + LEVEL_UP_SCORE;
		}else if(level <= 16){
			s = 3 * getSum(cEnergy) + LEVEL_UP_SCORE;
		}else if(level <= 22){
			s = 4 * getSum(cEnergy) + LEVEL_UP_SCORE*2;
		}else if(level <= 30){
			s = 8 * getSum(cEnergy) + LEVEL_UP_SCORE*3;
		}else if(level <= 38){
			s = 20 * getSum(cEnergy) + LEVEL_UP_SCORE*6;
		}else if(level <= 46){
			s = 40 * getSum(cEnergy) + LEVEL_UP_SCORE*8;
		}else{
			s = 80 * getSum(cEnergy) + LEVEL_UP_SCORE*10;
		}
		return s;
	}
	
	/**
	 * Adds energy, energy - 1, ..., 1, so 4 gives 10 and 0 gives 0.
	 */
	private int getSum(int energy){
		int sum = 0;
		while(energy != 0){
			sum += energy--;
		}
		return sum;
	}

	/**
	 * Panel with layout disabled, so each child keeps the position set by hand. It starts at the
	 * right edge and slides to the centre over 0.8 s while the board slides off to the left and is
	 * removed. Its back button saves through BackAndSaveClickListener, and because gameOver is
	 * already true by then, save stores only the game-over flag.
	 */
	private class GameOver extends Table {
		private ImagePage ip;
		private Image gameOver;
		private Label score;
		private Label best;
		private Button back;

		public GameOver(ImagePage i, int s, int b) {
			ip = i;
			setLayoutEnabled(false);
			setSize(GAME_OVER_SIZE, GAME_OVER_SIZE);
			setPosition(ConstantsUI.SCREEN_WIDTH, ConstantsUI.toRealScreen(200)
					- ConstantsUI.toRealScreen(30));
			gameOver = new Image(Assets.gameOver);
			gameOver.setSize(ConstantsUI.toRealScreen(350),
					ConstantsUI.toRealScreen(250));
			gameOver.setPosition((getWidth() - gameOver.getWidth()) * 0.5f,
					ConstantsUI.toRealScreen(200));
			score = new Label("score " + s, Level.movesStyle);
			score.setPosition((getWidth() - score.getWidth()) * 0.5f,
					ConstantsUI.toRealScreen(150));
			best = new Label("best " + b, Level.movesStyle);
			best.setPosition((getWidth() - best.getWidth()) * 0.5f,
					ConstantsUI.toRealScreen(100));
			back = new Button(backStyle);
			back.setPosition((getWidth() - back.getWidth()) * 0.5f, 0);
			back.addListener(new BackAndSaveClickListener(slidePage, ip));
			add(gameOver, score, best, back);
			float time = 0.8f;
			board.addAction(Actions.sequence(
					Actions.moveTo(-board.getWidth(), board.getY(), time),
					new Action() {

						@Override
						public boolean act(float delta) {
							board.remove();
							return true;
						}
					}));
			addAction(Actions.moveTo((ConstantsUI.SCREEN_WIDTH - getWidth())
					* 0.5f, getY(), time));
		}

	}

	/**
	 * Drops slidePage in from the top while imagePage bounces down off the screen over 0.6 s, and
	 * removes imagePage once that move ends.
	 */
	public static class BackClickListener extends ClickListener {
		protected Group slidePage;
		protected Group imagePage;

		public BackClickListener(Group sp, Group ip) {
			slidePage = sp;
			imagePage = ip;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			SoundManager.click();
			slidePage.setPosition(0, ConstantsUI.SCREEN_HEIGHT);
			slidePage.addAction(Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut));
			imagePage
					.addAction(Actions.sequence(Actions.moveTo(0,
							-ConstantsUI.SCREEN_HEIGHT, 0.6f,
							Interpolation.bounceOut), new Action() {

						@Override
						public boolean act(float delta) {
							imagePage.remove();
							return true;
						}
					}));
		}
	}
	
	public static class BackAndSaveClickListener extends BackClickListener{

		public BackAndSaveClickListener(Group sp, Group ip) {
			super(sp, ip);
		}
		
		@Override
		public void clicked (InputEvent event, float x, float y){
			// imagePage is cast to MainGame, so this listener works only on a MainGame page.
			// Saving happens before the slide, while the page is still attached, and snake mode is
			// cleared before super.clicked runs.
			Gdx.app.log("quit", "clicked");
			((MainGame)imagePage).save(Saves.snakeModePrefs);
			Gdx.app.log("quit", "saved");
			MainScreen.inSnakeMode = false;
			super.clicked(event, x, y);
		}
	}
}
