/*
 * A square grid of blocks and targets, together with turn state and a round counter. BoardInfo
 * turns the grid contents into JSON fields and back. Board(BoardInfo) rebuilds a board from them,
 * binding the shared BlockManager to the new board and linking each target to every other target
 * in its group. Queries report lowest and highest block numbers and whether moves remain, and
 * fit() is answered by the TargetManager. Several checks read the manager's workingBlocks, so they
 * describe whichever board the manager is bound to.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Board {
	private int grids;
	private boolean isMultiPlayer;
	private int currentPlayer;
	private boolean hasComputer;
	private int computerPlayer;

	/**
	 * Round counter passed to newly split blocks as their index; increaseRound() advances it
	 * together with moves.
	 */
	private int index;

	private int moves;

	/**
	 * Indexed [x][y], with x in 0..grids-1; only settled blocks appear here.
	 */
	public Block[][] blocks;
	public Target[][] targets;
	private TargetManager tm;

	public static class BoardInfo implements Json.Serializable {
		public int grids;

		public Array<Block.BlockInfo> blockInfos;
		public Array<Target.TargetInfo> targetInfos;

		public BoardInfo() {
		}

		/**
		 * Scans x-major, then y, so block and target order follows grid position.
		 */
		public BoardInfo(Board b) {
			blockInfos = new Array<Block.BlockInfo>();
			targetInfos = new Array<Target.TargetInfo>();
			grids = b.grids;
			for (int i = 0; i < b.grids; i++) {
				for (int j = 0; j < b.grids; j++) {
					if (b.blocks[i][j] != null)
						blockInfos.add(b.blocks[i][j].getBlockInfo());
					if (b.targets[i][j] != null)
						targetInfos.add(b.targets[i][j].getTargetInfo());
				}
			}
		}

		@Override
		public void write(Json json) {
			json.writeValue("grids", grids);
			json.writeValue("blockInfos", blockInfos);
			json.writeValue("targetInfos", targetInfos);
		}

		@Override
		public void read(Json json, JsonValue jsonData) {
			// grids defaults to 4 when the field is absent. Each element is parsed again from its
			// own JSON text into the info class.
			grids = jsonData.getInt("grids", 4);
			JsonValue blockValues;
			Block.BlockInfo bi;
			blockValues = jsonData.get("blockInfos");
			blockInfos = new Array<Block.BlockInfo>();
			for (JsonValue.JsonIterator i = blockValues.iterator(); i.hasNext();) {
				bi = json.fromJson(Block.BlockInfo.class, i.next().toString());
				blockInfos.add(bi);
			}	
			JsonValue targetValues;
			Target.TargetInfo ti;
			targetValues = jsonData.get("targetInfos");
			targetInfos = new Array<Target.TargetInfo>();
			for (JsonValue.JsonIterator i = targetValues.iterator(); i.hasNext();) {
				ti = json.fromJson(Target.TargetInfo.class, i.next().toString());
				targetInfos.add(ti);
			}
		}
	}

	public Board(int grids, boolean isMultiPlayer) {
		this.grids = grids;
		this.isMultiPlayer = isMultiPlayer;
		currentPlayer = 0;
		blocks = new Block[grids][grids];
		targets = new Target[grids][grids];
		tm = new TargetManager(this);
		index = 0;

		moves = 0;
	}

	/**
	 * Rebinds the shared BlockManager to this board, so any board it served before loses that
	 * binding. Turn settings stay at their defaults: single player, player 0.
	 */
	public Board(BoardInfo boardInfo) {
		this.grids = boardInfo.grids;
		blocks = new Block[grids][grids];
		targets = new Target[grids][grids];
		BlockManager bm = BlockManager.getInstance();
		bm.setBoard(this);
		index = 0;
		moves = 0;
		// Blocks get indices 0, 1, 2 and so on, leaving index equal to the block count. stop()
		// places each block in the grid.
		for (Block.BlockInfo bi : boardInfo.blockInfos) {
			Block b = bm.obtain(bi.player, Constants.STILL, index++, bi.number,
					bi.x, bi.y);
			b.stop();
		}

		tm = new TargetManager(this);

		for (Target.TargetInfo ti : boardInfo.targetInfos) {
			tm.obtain(ti.x, ti.y, ti.number, ti.group);
		}
		// For each target, adds every other target with the same group number. Three targets in
		// group 1 each end up with two members.
		for (int i = 0; i < tm.getTargets().size; i++) {
			Target target = tm.getTargets().get(i);
			int g = target.getGroup();
			for (Target t : tm.getTargets()) {
				if (target != t && g == t.getGroup())
					target.addGroupMember(t);
			}
		}

	}

	/**
	 * Frees every current block and rebuilds blocks from the info. A local index numbers them, so
	 * the round counter and the targets are left unchanged.
	 */
	public void setBoard(BoardInfo bi) {
		BlockManager bm = BlockManager.getInstance();
		for (int i = 0; i < grids; i++) {
			for (int j = 0; j < grids; j++)
				if (blocks[i][j] != null)
					bm.free(blocks[i][j]);
		}
		int index = 0;
		for (Block.BlockInfo blockInfo : bi.blockInfos) {
			Block b = bm.obtain(blockInfo.player, Constants.STILL, index++,
					blockInfo.number, blockInfo.x, blockInfo.y);
			b.stop();
		}
	}

	/**
	 * True when the manager's list is empty, which reflects the board the manager is bound to.
	 */
	public boolean isClear() {
		return BlockManager.getInstance().workingBlocks.size == 0;
	}

	public void tell() {
		for (int i = 0; i < grids; i++) {
			for (int j = 0; j < grids; j++) {
				if (blocks[i][j] != null)
					System.out.println("{" + blocks[i][j].getLocationX()
							+ blocks[i][j].getLocationY()
							+ blocks[i][j].getNumber() + "}");
			}
		}
	}

	public void setMultiPlayer(boolean m) {
		isMultiPlayer = m;
	}

	public void setComputer() {
		if (isMultiPlayer) {
			hasComputer = true;
			// MathUtils.random(1) returns 0 or 1, picking either seat for the computer.
			computerPlayer = MathUtils.random(1);
		}
	}

	public boolean hasComputer() {
		return hasComputer;
	}

	public int getComputerPlayer() {
		return computerPlayer;
	}

	public void setCurrentPlayer(int c) {
		currentPlayer = c;
	}

	public int getCurrentPlayer() {
		return currentPlayer;
	}

	public boolean isMultiPlayer() {
		return isMultiPlayer;
	}

	public void switchPlayer() {
		// Toggles between player 0 and player 1.
		currentPlayer = 1 - currentPlayer;
	}

	/**
	 * Compares the smallest block number with the smallest target. Lowest block 3 against lowest
	 * target 2 gives true. With no blocks the lowest number is 1000.
	 */
	public boolean isOutOfMove() {
		int lowestBlock = getLowestNumber();
		int lowestTarget = tm.getLowestTarget();
		return lowestBlock > lowestTarget;
	}

	/**
	 * True when none of the player's live blocks could split in any direction.
	 */
	public boolean isPlayerOutOfMove(int player) {
		for (Block b : BlockManager.getInstance().workingBlocks) {
			if (b.getPlayer() == player && b.checkCreatedNew()) {
				return false;
			}
		}
		return true;
	}

	public BoardInfo getBoardInfo() {
		return new BoardInfo(this);
	}

	public int getIndex() {
		return index;
	}

	public void setMoves(int m) {
		moves = m;
	}

	public int getMoves() {
		return moves;
	}

	public TargetManager getTargetManager() {
		return tm;
	}

	/**
	 * Called once per successful hit, so moves counts hits and index stamps the blocks created by
	 * the next split.
	 */
	public void increaseRound() {
		index++;
		moves++;
	}

	public int getPlayerBlockNumber(int player) {
		int n = 0;
		for (Block b : BlockManager.getInstance().workingBlocks) {
			if (b.getPlayer() == player)
				n++;
		}
		return n;
	}

	public int getMaxGridIndex() {
		return grids - 1;
	}

	public int getBlockNumbers() {
		int number = 0;
		for (int i = 0; i < grids; i++) {
			for (int j = 0; j < grids; j++) {
				if (blocks[i][j] != null) {
					number++;
				}
			}
		}
		return number;
	}

	/**
	 * Starts at 1000, which is returned unchanged for an empty grid.
	 */
	public int getLowestNumber() {
		int number = 1000;
		for (int i = 0; i < grids; i++) {
			for (int j = 0; j < grids; j++) {
				if (blocks[i][j] != null && number > blocks[i][j].getNumber()) {
					number = blocks[i][j].getNumber();
				}
			}
		}
		return number;
	}

	/**
	 * Returns 0 for an empty grid.
	 */
	public int getHighestNumber() {
		int number = 0;
		for (int i = 0; i < grids; i++) {
			for (int j = 0; j < grids; j++) {
				if (blocks[i][j] != null && number < blocks[i][j].getNumber()) {
					number = blocks[i][j].getNumber();
				}
			}
		}
		return number;
	}

	public boolean fit() {
		return tm.fit();
	}
}
