/*
 * Builds the square board view. A background table holds a stack of two tables, one for block
 * buttons and one for target overlays that ignore touches. The view owns the model Board and the
 * blockUIs grid, which BlockUIManager and BlockUI fill and clear. One constructor starts a new
 * game, placing starting blocks and setting targets by mode. The other rebuilds from a
 * Board.BoardInfo. Target fits are forwarded through an optional FitListener.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.torsator.splitsplit.model.Block;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Board;
import com.torsator.splitsplit.model.Constants;
import com.torsator.splitsplit.model.Move;

public class BoardUI extends Table
{
	public static final int NORMAL_MODE = 0;
	public static final int ENDLESS_MODE = 1;
	public static final int REACHING_MODE = 2;
	public static final int CHASING_MODE = 3;
	/**
	 * Border around the board in pixels. On a 480-wide screen it is 10, split evenly on each side
	 * by the half offsets below.
	 */
	private static final float backgroundOffset = ConstantsUI.toRealScreen(10);
	private TextureRegionDrawable background;
	private Board board;
	public BlockUI[][] blockUIs;
	private Table boardTable;
	private Table targetsTable;
	private Stack stack;
	public TargetUIManager targetUIManager;
	private FitListener fitListener;
	private BlockUIManager blockUIManager;
	/**
	 * Holds only one pair, so the random pick in init always returns it: cell (1,1) for player 0
	 * and (max-1, max-1) for player 1.
	 */
	private Array<InitialMove> initialMoves;

	private static class InitialMove
	{
		private Move p1, p2;

		public InitialMove(Move p1, Move p2)
		{
			this.p1 = p1;
			this.p2 = p2;
		}
	}

	/**
	 * initSomeUI runs first because obtaining buttons adds them to boardTable. The Board exists
	 * before BlockUIManager.init because that call reads getBoard.
	 */
	public BoardUI(int grids, boolean isMultiPlayer, int mode)
	{
		super();
		float size = ConstantsUI.toRealScreen(ConstantsUI.VIRTUAL_BOARD_SIZE);
		initSomeUI(size);
		blockUIs = new BlockUI[grids][grids];
		board = new Board(grids, isMultiPlayer);
		initialMoves = new Array<InitialMove>(8);
		initialMoves.add(new InitialMove(new Move(1, 1), new Move(board.getMaxGridIndex() - 1, board.getMaxGridIndex() - 1)));
		blockUIManager = BlockUIManager.getInstance();
		blockUIManager.init(this);
		init(isMultiPlayer);
		targetUIManager = new TargetUIManager(this);
		if (isMultiPlayer)
		{
			// In multiplayer, only reaching mode creates a target. Single-player starts at level
			// 1.
			if (mode == REACHING_MODE) targetUIManager.createTwoPlayerGameTarget();
		}
		else
			targetUIManager.levelUp(1);
	}

	/**
	 * Places no starting blocks itself and sets no targets. Buttons come only from the blocks
	 * BlockManager holds after init with this board.
	 */
	public BoardUI(Board.BoardInfo boardInfo)
	{
		super();
		float size = ConstantsUI.toRealScreen(ConstantsUI.VIRTUAL_BOARD_SIZE);
		initSomeUI(size);
		blockUIs = new BlockUI[boardInfo.grids][boardInfo.grids];
		board = new Board(boardInfo);
		blockUIManager = BlockUIManager.getInstance();
		blockUIManager.init(this);
		targetUIManager = new TargetUIManager(this);
	}

	private void initSomeUI (float s)
	{
		// With layout disabled, each child keeps the position and size set explicitly here.
		setLayoutEnabled(false);

		background = new TextureRegionDrawable(Assets.board);
		background.setMinWidth(backgroundOffset + s);
		background.setMinHeight(backgroundOffset + s);
		background(background);

		stack = new Stack();
		stack.setLayoutEnabled(false);
		stack.setSize(s, s);
		add(stack);

		boardTable = new Table();
		boardTable.setSize(s, s);
		boardTable.setLayoutEnabled(false);
		boardTable.setPosition(backgroundOffset * .5f, backgroundOffset * .5f);
		stack.add(boardTable);

		targetsTable = new Table();
		targetsTable.setLayoutEnabled(false);
		targetsTable.setSize(s, s);
		targetsTable.setPosition(backgroundOffset * .5f, backgroundOffset * .5f);
		targetsTable.setTouchable(Touchable.disabled);
		stack.add(targetsTable);

		// Centres the board, then shifts it 30 pixels down. Example: a 480×800 screen with s = 400
		// gives 410 total, x = 35 and y = 195 - 30 = 165.
		float backgroundSize = s + backgroundOffset;
		float x = (ConstantsUI.SCREEN_WIDTH - backgroundSize) * .5f;
		float y = (ConstantsUI.SCREEN_HEIGHT - backgroundSize) * .5f;
		setSize(backgroundSize, backgroundSize);
		setPosition(x, y - 30f);
	}

	public Board getBoard ()
	{
		return board;
	}

	public Table getBoardTable ()
	{
		return boardTable;
	}

	public Table getTargetsTable ()
	{
		return targetsTable;
	}

	public TargetUIManager getTargetUIManager ()
	{
		return targetUIManager;
	}

	public static interface FitListener
	{
		public abstract void ifFitThen ();
	}

	public void setFitListener (FitListener fl)
	{
		fitListener = fl;
	}

	/**
	 * A no-op when no listener has been set.
	 */
	public void ifFitThen ()
	{
		if (fitListener != null) fitListener.ifFitThen();
	}

	/**
	 * Prints each occupied cell as x, y and number joined with no separator. For example, a block
	 * at (1,2) with number 3 prints [123].
	 */
	public void tell ()
	{
		for (int i = 0; i <= board.getMaxGridIndex(); i++)
			for (int j = 0; j <= board.getMaxGridIndex(); j++)
				if (blockUIs[i][j] != null) System.out.println("[" + blockUIs[i][j].block.getLocationX() + blockUIs[i][j].block.getLocationY() + blockUIs[i][j].block.getNumber() + "]");
	}

	/**
	 * Requires howManyBlocks of at least 1 and at least that many empty cells, because the loop
	 * only returns after placing that many. Numbers count down from blockNumber, which is first
	 * raised to howManyBlocks if smaller. For example, blockNumber 2 with 3 blocks gives 3, 2, 1.
	 */
	public void createBlocks (int blockNumber, int howManyBlocks)
	{
		if (blockNumber - howManyBlocks < 0) blockNumber = howManyBlocks;
		while (true)
		{
			int x = MathUtils.random(board.getMaxGridIndex());
			int y = MathUtils.random(board.getMaxGridIndex());
			if (board.blocks[x][y] == null)
			{
				Block block = BlockManager.getInstance().obtain(0, Constants.STILL, howManyBlocks - 1, blockNumber--, x, y);
				block.stop();
				blockUIs[x][y] = blockUIManager.obtain(this, block);
				// New blocks start fully transparent and fade in over one second.
				blockUIs[x][y].setColor(1, 1, 1, 0);
				blockUIs[x][y].addAction(Actions.fadeIn(1f));
				if (--howManyBlocks == 0) return;
			}
		}
	}

	/**
	 * The single-player loop runs once. It places one block numbered 1 to 3, both bounds included,
	 * at a random cell with indices 0 to max inclusive.
	 */
	public void init (boolean isMultiPlayer)
	{
		if (isMultiPlayer)
		{
			InitialMove im = initialMoves.random();
			Block b = BlockManager.getInstance().obtain(0, Constants.STILL, 0, 1, im.p1.x, im.p1.y);
			b.stop();
			blockUIs[im.p1.x][im.p1.y] = blockUIManager.obtain(this, b);

			b = BlockManager.getInstance().obtain(1, Constants.STILL, 1, 1, im.p2.x, im.p2.y);
			b.stop();
			blockUIs[im.p2.x][im.p2.y] = blockUIManager.obtain(this, b);
		}
		else
			for (int i = 0; i < 1; i++)
			{
				int x = MathUtils.random(board.getMaxGridIndex());
				int y = MathUtils.random(board.getMaxGridIndex());
				int n = MathUtils.random(1, 3);
				Block b = BlockManager.getInstance().obtain(0, Constants.STILL, i, n, x, y);
				b.stop();
				blockUIs[x][y] = blockUIManager.obtain(this, b);
			}
	}
}
