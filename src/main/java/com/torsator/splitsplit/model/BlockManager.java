/*
 * A single shared pool of Block objects bound to one board at a time. workingBlocks lists every
 * live block, moving or settled. obtain() draws a block from the pool, initialises it against the
 * bound board and lists it. free() unlists it, returns it to the pool and clears its grid cell.
 * setBoard() or init() must bind a board before any obtain or free. Each switch empties the list
 * without returning its blocks to the pool.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class BlockManager {
    private Board board;

    /**
     * Holds both settled blocks and ones still in motion, so it can differ from the grid while a
     * split is being played out.
     */
    public Array<Block> workingBlocks;
    private Pool<Block> freeBlocks;

    private static BlockManager instance = new BlockManager();

    private BlockManager() {
        workingBlocks = new Array<Block>(25);
        freeBlocks = new Pool<Block>() {
            protected Block newObject() {
                return new Block();
            }
        };
    }

    public Board getBoard() {
        return board;
    }

    /**
     * Prints the fields run together without separators: x=1, y=2, STILL, number 3 prints as
     * {12-13}.
     */
    public void tell() {
        for (Block block : workingBlocks) {
            System.out.println("{" + block.getLocationX() + block.getLocationY()
                    + block.getDirection() + block.getNumber() + "}");
        }
    }

    public boolean checkMoving() {
        for (Block block : workingBlocks) {
            if (block.getDirection() != Constants.STILL) {
                return true;
            }
        }
        return false;
    }

    public void setBoard(Board board) {
        this.board = board;
        workingBlocks.clear();
    }

    /**
     * Rebuilds the list from a board's grid. The solver calls this to rebind to the real board
     * after it has simulated moves on copies.
     */
    public void init(Board board) {
        this.board = board;
        workingBlocks.clear();
        for (int i = 0; i <= board.getMaxGridIndex(); i++) {
            for (int j = 0; j <= board.getMaxGridIndex(); j++) {
                if (board.blocks[i][j] != null) {
                    workingBlocks.add(board.blocks[i][j]);
                }
            }
        }
    }

    public static BlockManager getInstance() {
        return instance;
    }

    /**
     * Clears the grid cell at the block's current location, whichever block was settled there.
     */
    public void free(Block block) {
        workingBlocks.removeValue(block, true);
        freeBlocks.free(block);
        board.blocks[block.getLocationX()][block.getLocationY()] = null;
    }

    public Block obtain(int player, int direction, int index, int number,
                        int locationX, int locationY) {
        Block block = freeBlocks.obtain();
        block.init(board, player, direction, index, number, locationX, locationY);
        workingBlocks.add(block);
        return block;
    }

}
