/*
 * Runs one match on a board page. The constructor builds the board, the back button, one marker
 * per player and, against the computer, a difficulty icon; then act() polls the board every frame.
 * act() slides the markers when the turn changes and ends the match when the player to move has no
 * move. In reaching mode the match can also end when the board's fit listener fires. On the
 * computer's turn it waits half a second, searches a move with MiniMaxHeavy and plays it after two
 * seconds. Once the match is over, a GameOver panel slides in while the board slides out, and half
 * a second later the menu bar is lifted away.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.model.MiniMaxHeavy;
import com.torsator.splitsplit.model.Move;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BoardUI;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class TwoPlayerGame extends ImagePage {
	public static final float GAME_OVER_SIZE = ConstantsUI.toRealScreen(300f);
	public static final float GAME_OVER_LOGO_SIZE = ConstantsUI
			.toRealScreen(200f);

	public static final int CHASING_MODE = 0;
	public static final int REACHING_MODE = 1;
	public static final float MINI_BLOCK_TIME = 0.5f;

	public static final float MINI_BLOCK_SIZE = ConstantsUI.toRealScreen(40f);
	public static final float MINI_BLOCK_OFFSET_X = ConstantsUI
			.toRealScreen(100f);
	public static final float MINI_BLOCK_OFFSET_Y = ConstantsUI
			.toRealScreen(40f);
	/**
	 * Left x that centres a marker horizontally; the marker of the player to move slides here.
	 */
	public static final float MINI_BLOCK_CENTER = (ConstantsUI.SCREEN_WIDTH - MINI_BLOCK_SIZE) * .5f;
	private static final float DIFFICULT_X = ConstantsUI.SCREEN_WIDTH - ConstantsUI.toRealScreen(60f);
	private static final float DIFFICULT_SIZE = ConstantsUI.toRealScreen(40f);

	private BoardUI boardUI;
	private Button back;
	/**
	 * Set once the match ends; from then on act() only runs the timer that hides the menu bar.
	 */
	private boolean gameOver;
	private Group slidePage;

	private Image p1;
	private Image p2;
	/**
	 * Player index last seen by act(); a mismatch with the board starts the marker animation.
	 */
	private int currentPlayer;

	/**
	 * Seconds spent on the computer's current turn; reset to 0 after each computer move.
	 */
	private float stateTime;
	/**
	 * True once the search for this computer turn has run, so each turn searches only once.
	 */
	private boolean calculated = false;
	private Move move;
	/**
	 * Seconds since game over; set to -100 after the menu bar is hidden so that happens only once.
	 */
	private float timer;
	private MiniMaxHeavy.Evalulate e;
	/**
	 * Upper bound of the search depth; each search picks a random depth from depth - 2 to depth.
	 */
	private int depth;

	private Image difficult;

	public TwoPlayerGame(Stage stage, Group slidePage, int grids, int mode,
			boolean computer, int depth) {

		this.slidePage = slidePage;
		stateTime = 0;
		timer = 0;
		gameOver = false;
		this.depth = depth;

		if (computer) {
			// Depth 3 shows the normal icon and any other depth the hard one; the entry page
			// passes 3 or 5.
			if (depth == 3) {
				difficult = new Image(Assets.normalButton);
			} else {
				difficult = new Image(Assets.hardButton);
			}
			difficult.setSize(DIFFICULT_SIZE, DIFFICULT_SIZE);
			difficult.setPosition(DIFFICULT_X,ConstantsUI.SCREEN_HEIGHT - Level.MENU_LINE );
			add(difficult);
		}

		boardUI = new BoardUI(grids, true, mode);
		if (computer) {
			// The evaluators and marker images below read getComputerPlayer, so this call comes
			// before them.
			boardUI.getBoard().setComputer();
		}
		currentPlayer = boardUI.getBoard().getCurrentPlayer();
		add(boardUI);

		// Chasing mode has no fit listener, so it ends only through act()'s out-of-moves checks.
		if (mode == BoardUI.CHASING_MODE) {
			e = new MiniMaxHeavy.Evalulate1(boardUI.getBoard().getComputerPlayer());

		}

		if (mode == BoardUI.REACHING_MODE) {
			// A 5-grid board uses Evalulate2 and any other size uses Evalulate2Big.
			if (grids == 5) {
				e = new MiniMaxHeavy.Evalulate2(boardUI.getBoard().getComputerPlayer());
			} else {
				e = new MiniMaxHeavy.Evalulate2Big(boardUI.getBoard().getComputerPlayer());
			}

			boardUI.setFitListener(new BoardUI.FitListener() {

				@Override
				public void ifFitThen() {
					gameOver = true;
					back.setTouchable(Touchable.disabled);

					// The result depends on whose turn it is when the fit happens: if the human is
					// to move, the panel reads "you lose".
					Board b = boardUI.getBoard();
					if (!b.hasComputer()) {
						// two players, no computer
						boardUI.getParent().addActor(
								new GameOver((ImagePage) (boardUI.getParent()),
										""));
					} else if (b.getCurrentPlayer() != b.getComputerPlayer()) {
						// computer wins
						boardUI.getParent().addActor(
								new GameOver((ImagePage) boardUI.getParent(),
										"you lose"));
					} else {
						// player wins
						boardUI.getParent().addActor(
								new GameOver((ImagePage) boardUI.getParent(),
										"you win"));
					}
				}
			});
		}

		back = new Button(MainGame.backStyle);
		back.addListener(new MainGame.BackClickListener(this.slidePage, this));
		back.setPosition(ConstantsUI.toRealScreen(30f), ConstantsUI.SCREEN_HEIGHT
				- Level.MENU_LINE - ConstantsUI.toRealScreen(2f));

		add(back);

		// Against the computer, the computer's side gets the plain mini block and the human's side
		// the Player variant; with two humans both sides get Player variants.
		if (computer && boardUI.getBoard().getComputerPlayer() == 0) {
			p1 = new Image(new TextureRegionDrawable(Assets.miniBlock1));
		} else {
			p1 = new Image(new TextureRegionDrawable(Assets.miniBlock1Player));
		}

		p1.setSize(MINI_BLOCK_SIZE, MINI_BLOCK_SIZE);
		// p1 starts centred and p2 at the right, which is the layout addActionToMiniBlock gives
		// when player 0 is to move.
		p1.setPosition(MINI_BLOCK_CENTER, 
				 ConstantsUI.SCREEN_HEIGHT - Level.MENU_LINE);
		add(p1);

		if (computer && boardUI.getBoard().getComputerPlayer() == 1) {
			p2 = new Image(new TextureRegionDrawable(Assets.miniBlock2));
		} else {
			p2 = new Image(new TextureRegionDrawable(Assets.miniBlock2Player));
		}
		p2.setSize(MINI_BLOCK_SIZE, MINI_BLOCK_SIZE);
		p2.setPosition(
				ConstantsUI.SCREEN_WIDTH - MINI_BLOCK_OFFSET_X
						- MINI_BLOCK_SIZE,  ConstantsUI.SCREEN_HEIGHT - Level.MENU_LINE);
		add(p2);

	}

	/**
	 * Slides the current player's marker to the centre and the other marker to its side slot over
	 * MINI_BLOCK_TIME seconds: p2 waits at the right edge, p1 at MINI_BLOCK_OFFSET_X from the
	 * left. Clearing actions first stops a half-finished slide from running against the new one.
	 */
	private void addActionToMiniBlock() {
		p1.clearActions();
		p2.clearActions();

		float y = p1.getY();
		if (currentPlayer == 0) {
			// player 1
			p1.addAction(Actions.moveTo(MINI_BLOCK_CENTER, y, MINI_BLOCK_TIME,
					Interpolation.swingOut));
			p2.addAction(Actions.moveTo(ConstantsUI.SCREEN_WIDTH
					- MINI_BLOCK_OFFSET_X - MINI_BLOCK_SIZE, y,
					MINI_BLOCK_TIME, Interpolation.swingOut));

		} else {
			p2.addAction(Actions.moveTo(MINI_BLOCK_CENTER, y, MINI_BLOCK_TIME,
					Interpolation.swingOut));
			p1.addAction(Actions.moveTo(MINI_BLOCK_OFFSET_X, y,
					MINI_BLOCK_TIME, Interpolation.swingOut));
		}
	}

	/**
	 * Lifts the difficulty icon, p2, p1 and back off the top in that order. Each 0.3 s slide
	 * starts 0.2 s after the previous one (delays 0, 0.2, 0.4 and 0.6 s), and each actor is
	 * removed once it is out of view.
	 */
	public void hideMenuBar() {
		this.clearActions();
		float time = 0.3f;		
		float h = ConstantsUI.SCREEN_HEIGHT;
		
		
		// The difficulty icon exists only in games against the computer.
		if (boardUI.getBoard().hasComputer()) {
			difficult.addAction(Actions.sequence(Actions.moveTo(difficult.getX(), h,time),
					new Action() {
						
						@Override
						public boolean act(float delta) {
							difficult.remove();
							return true;
						}
					}));
		}
		
		p2.addAction(Actions.sequence(Actions.delay(time - 0.1f), Actions.moveTo(p2.getX(), h,time),
				new Action() {
					
					@Override
					public boolean act(float delta) {
						p2.remove();
						return true;
					}
				}));
		p1.addAction(Actions.sequence(Actions.delay(time*2 - 0.2f), Actions.moveTo(p1.getX(), h, time),
				new Action() {
					
					@Override
					public boolean act(float delta) {
						p1.remove();
						return true;
					}
				}));
		back.addAction(Actions.sequence(Actions.delay(time*3 - 0.3f), Actions.moveTo(back.getX(), h, time),
				new Action() {
					
					@Override
					public boolean act(float delta) {
						back.remove();
						return true;
					}
				}));
		
	}
	public BoardUI getBoardUI(){
		return this.boardUI;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (gameOver) {
			// A negative timer means the menu bar has already been hidden.
			if (timer < 0) {
				return;
			}
			timer += delta;
			if (timer >= 0.5f) {
				hideMenuBar();
				// Pushing the timer far below zero makes the check above return on every later
				// frame.
				timer = -100f;
			}
			return;
		}

		int p = boardUI.getBoard().getCurrentPlayer();

		// The markers animate only when the turn changes.
		if (currentPlayer != p) { // change in player
			currentPlayer = p;
			addActionToMiniBlock();
		}

		Board b = boardUI.getBoard();

		if (!b.hasComputer()) {
			// two players, no computer
			if (b.isPlayerOutOfMove(b.getCurrentPlayer())) {
				// With two humans, the match ends when the player to move has no legal move, and
				// the result text is empty.
				this.add(new GameOver(this, ""));
				gameOver = true;
			}
		} else {
			// player and AI

			// check if out of moves
			if (b.getCurrentPlayer() != b.getComputerPlayer()) {
				// player's turn
				if (b.isPlayerOutOfMove(b.getCurrentPlayer())) {
					this.add(new GameOver(this, "you lose"));
					gameOver = true;
					return;
				}
			} else {
				// Only the computer's turn advances stateTime.
				stateTime += delta;
			}

			// The computer's turn runs in two stages: the search at 0.5 s and the move at 2 s, so
			// the chosen move is not played at once.
			if (b.hasComputer()
					&& b.getCurrentPlayer() == b.getComputerPlayer()) {
				// computer's turn

				if (stateTime > 0.5f && !calculated) {

					// MathUtils.random(int, int) includes both ends, so with depth 5 the search
					// depth is 3, 4 or 5.
					MiniMaxHeavy mmh = new MiniMaxHeavy(b, e, MathUtils.random(
							depth - 2, depth));
					move = mmh.getBestMove();
					calculated = true;

				}

				if (stateTime > 2f) {
					// A null best move is taken to mean the computer has no move, and the human
					// wins.
					if (move == null) {
						gameOver = true;
						this.add(new GameOver(this, "you win"));
					} else {
						// Resetting calculated and stateTime readies the next computer turn.
						boardUI.blockUIs[move.x][move.y].hit();
						calculated = false;
						stateTime = 0;
					}

				}
			}

		}

	}

	/**
	 * Result panel with a logo, a result text and a back button, all placed by hand. It is built
	 * just off-screen to the right and slides to the centre after 0.8 s, while the board slides
	 * out to the left and is then removed.
	 */
	public class GameOver extends Table {
		private Image gameOverLogo;
		private Label winner;
		private Button back;

		public GameOver(ImagePage ip, String gameOverString) {
			SoundManager.newLevel();
			this.setLayoutEnabled(false);
			this.setSize(GAME_OVER_SIZE, GAME_OVER_SIZE);
			// An x of SCREEN_WIDTH puts the panel just past the right edge until its slide begins.
			this.setPosition(ConstantsUI.SCREEN_WIDTH,(ConstantsUI.SCREEN_HEIGHT - GAME_OVER_SIZE) * .5f);

			gameOverLogo = new Image(new TextureRegionDrawable(Assets.gameOver));
			gameOverLogo.setSize(ConstantsUI.toRealScreen(350f),
					ConstantsUI.toRealScreen(250f));
			gameOverLogo.setPosition((GAME_OVER_SIZE - gameOverLogo.getWidth())
					* .5f, ConstantsUI.toRealScreen(200f));

			winner = new Label(gameOverString, Level.movesStyle);
			winner.setPosition((GAME_OVER_SIZE - winner.getWidth()) * .5f,
					ConstantsUI.toRealScreen(120f));

			back = new Button(MainGame.backStyle);
			back.setPosition((GAME_OVER_SIZE - back.getWidth()) * .5f,
					 ConstantsUI.toRealScreen(30f));
			// ip is the page this panel is added to, and back returns through it to the slide
			// page.
			back.addListener(new MainGame.BackClickListener(slidePage, ip));

			this.add(gameOverLogo, winner, back);

			float time = 0.8f;
			boardUI.addAction(Actions.sequence(Actions.delay(time),
					Actions.moveTo(-boardUI.getWidth(), boardUI.getY(), time),
					new Action() {

						@Override
						public boolean act(float delta) {
							boardUI.remove();
							return true;
						}

					}));

			this.addAction(Actions.sequence(
					Actions.delay(time),
					Actions.moveTo((ConstantsUI.SCREEN_WIDTH - this.getWidth()) * .5f,
							this.getY(), time)));

		}

	}

}
