/*
 * Shows one model Block as a numbered button and animates its slide across the board. init binds a
 * pooled button to a block, styles it by player, places it at its cell and starts a move toward
 * the board edge. act then watches the position, and each time the button crosses into the next
 * cell it has the block advance one step and asks whether to merge or stop. On stopping, the
 * button snaps to its cell, registers in the board grid and checks whether the targets fit.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.SoundManager;
import com.torsator.splitsplit.model.Block;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Constants;

public class BlockUI extends TextButton
{
	/**
	 * Duration, in seconds, of the moveTo over a full board span, so the speed per cell depends on
	 * the grid count.
	 */
	public static float movingTime = .2f;
	/**
	 * One flag object shared by all buttons. actMethod resets it before each shouldIStop call,
	 * which uses it as an out-parameter.
	 */
	private static BlockUI.Delete delete = new BlockUI.Delete();
	public static TextButtonStyle style = new TextButtonStyle();
	/**
	 * These styles read Assets fields when the class first loads, so Assets.initAssets must
	 * already have run or the font and drawable are null.
	 */
	static
	{
		style.font = Assets.blockFont;
		style.up = new TextureRegionDrawable(Assets.block1);
	}
	public static TextButtonStyle style2 = new TextButtonStyle();
	static
	{
		style2.font = Assets.blockFont;
		style2.up = new TextureRegionDrawable(Assets.block2);
	}
	private BlockUIManager manager;
	private BoardUI boardUI;
	private TargetUIManager targetUIManager;
	private float size;
	private boolean marked;
	Block block;

	public BlockUI()
	{
		super("", style);
		manager = BlockUIManager.getInstance();
		addListener(listener);
	}

	/**
	 * Does nothing while BlockManager reports a block still moving. The hit sound plays only when
	 * block.hit returns true, but manager.hit runs whenever the click is accepted.
	 */
	public void hit ()
	{
		if (!BlockManager.getInstance().checkMoving())
		{
			if (block.hit()) SoundManager.hit();
			manager.hit();
		}
	}

	public ClickListener listener = new ClickListener()
	{
		@Override
		public void clicked (InputEvent event, float x, float y)
		{
			// A click is accepted unless the board has a computer player and it is that player's
			// turn.
			if (!boardUI.getBoard().hasComputer() || boardUI.getBoard().getCurrentPlayer() != boardUI.getBoard().getComputerPlayer()) hit();
		}
	};

	public void init (BoardUI boardUI, TargetUIManager targetUIManager, Block block)
	{
		this.boardUI = boardUI;
		this.targetUIManager = targetUIManager;
		this.block = block;
		marked = false;
		// Cell size in screen pixels. Example: 5 grids (max index 4) give 400 / 5 = 80 virtual
		// units, which is 80 pixels on a 480-wide screen.
		size = ConstantsUI.toRealScreen(ConstantsUI.VIRTUAL_BOARD_SIZE / (boardUI.getBoard().getMaxGridIndex() + 1));

		// A block whose player is neither 0 nor 1 keeps whatever style the pooled button last had.
		if (block.getPlayer() == 0) setStyle(style);
		if (block.getPlayer() == 1) setStyle(style2);

		setSize(size, size);
		setText(block.getNumber() + "");
		// Grid indices times cell size give the button's bottom-left corner in board-table
		// coordinates.
		float x = block.getLocationX() * size;
		float y = block.getLocationY() * size;
		// Moving a full board span is longer than any real slide. act stops the motion with
		// clearActions once the model says to stop.
		float dist = size * boardUI.getBoard().getMaxGridIndex();
		setPosition(x, y);
		// STILL adds no action, so a still block stays on its cell.
		int direction = block.getDirection();
		if (direction == Constants.UP) addAction(Actions.moveTo(x, y + dist, movingTime));
		if (direction == Constants.DOWN) addAction(Actions.moveTo(x, y - dist, movingTime));
		if (direction == Constants.LEFT) addAction(Actions.moveTo(x - dist, y, movingTime));
		if (direction == Constants.RIGHT) addAction(Actions.moveTo(x + dist, y, movingTime));
		boardUI.add(this);
	}

	public void setMarked (boolean marked)
	{
		this.marked = marked;
	}

	public boolean getMarked ()
	{
		return marked;
	}

	/**
	 * Each time the button reaches the next cell, the model advances one step. Example: direction
	 * RIGHT, location 2, size 100 triggers at x >= 300.
	 */
	@Override
	public void act (float delta)
	{
		super.act(delta);
		int direction = block.getDirection();
		if (direction == Constants.STILL) return;
		if (direction == Constants.RIGHT && getX() >= (block.getLocationX() + 1) * size) actMethod();
		if (direction == Constants.LEFT && getX() <= (block.getLocationX() - 1) * size)
		{
			actMethod();
		}
		if (direction == Constants.UP && getY() >= (block.getLocationY() + 1) * size)
		{
			actMethod();
		}
		if (direction == Constants.DOWN && getY() <= (block.getLocationY() - 1) * size)
		{
			actMethod();
		}
	}

	/**
	 * The block moves first, so the merge and stop checks see its new cell. When delete is set,
	 * the button already registered at that cell is returned to the pool, and this button shows
	 * the block's new number. Only a stopped button is written into the grid, so moving buttons
	 * never appear in blockUIs.
	 */
	private void actMethod ()
	{
		block.move();
		delete.delete = false;
		boolean stop = block.shouldIStop(delete);
		if (delete.delete)
		{
			SoundManager.hit();
			manager.free(boardUI.blockUIs[block.getLocationX()][block.getLocationY()]);
			setText(block.getNumber() + "");
		}
		if (stop)
		{
			SoundManager.hit();
			block.stop();
			boardUI.blockUIs[block.getLocationX()][block.getLocationY()] = this;
			clearActions();
			setPosition(block.getLocationX() * size, block.getLocationY() * size);
			// The fit check runs only once a block has stopped, never mid-slide.
			if (targetUIManager.getTargetManager().fit()) boardUI.ifFitThen();
		}
	}

	/**
	 * Mutable holder that lets shouldIStop report a second result beside its boolean return.
	 */
	public static class Delete
	{
		public boolean delete = false;
	}
}
