/*
 * Singleton that pools BlockUI buttons and tracks the ones on screen. init clears the working list
 * and builds a button for each model block. obtain and free move a button between the pool, the
 * working list, the board's grid and its board table. hit makes a new button for every block that
 * is moving.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.torsator.splitsplit.model.Block;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Constants;

public class BlockUIManager
{
	private static BlockUIManager instance = new BlockUIManager();
	private BlockManager blockManager;
	/**
	 * The value 25 is only the list's starting capacity; it grows as needed.
	 */
	Array<BlockUI> workingBlockUIs = new Array<BlockUI>(25);
	private Pool<BlockUI> freeBlockUIs;
	private BoardUI boardUI;

	private BlockUIManager()
	{
		blockManager = BlockManager.getInstance();
		freeBlockUIs = new Pool<BlockUI>()
		{
			@Override
			protected BlockUI newObject ()
			{
				return new BlockUI();
			}
		};
	}

	public static BlockUIManager getInstance ()
	{
		return instance;
	}

	public void init (BoardUI boardUI)
	{
		this.boardUI = boardUI;
		blockManager.init(boardUI.getBoard());
		workingBlockUIs.clear();
		for (Block b : blockManager.workingBlocks)
			boardUI.blockUIs[b.getLocationX()][b.getLocationY()] = obtain(boardUI, b);
	}

	public BlockUI obtain (BoardUI boardUI, Block block)
	{
		BlockUI b = freeBlockUIs.obtain();
		b.init(boardUI, boardUI.getTargetUIManager(), block);
		boardUI.getBoardTable().add(b);
		workingBlockUIs.add(b);
		return b;
	}

	/**
	 * The grid slot cleared comes from the button's block location at the time of the call.
	 */
	public void free (BlockUI b)
	{
		workingBlockUIs.removeValue(b, true);
		freeBlockUIs.free(b);
		boardUI.blockUIs[b.block.getLocationX()][b.block.getLocationY()] = null;
		boardUI.getBoardTable().removeActor(b);
	}

	/**
	 * For each moving block, a button is obtained. If the grid already holds a button at that
	 * block's cell, that button is freed, which also clears the cell.
	 */
	public void hit ()
	{
		for (Block block : blockManager.workingBlocks)
			if (block.getDirection() != Constants.STILL)
			{
				obtain(boardUI, block);
				if (boardUI.blockUIs[block.getLocationX()][block.getLocationY()] != null)
					instance.free(boardUI.blockUIs[block.getLocationX()][block.getLocationY()]);
			}
	}
}
