/*
 * A player-owned numbered piece on the board grid that splits when hit and slides in a direction
 * until it stops. hit() creates one moving copy for each direction whose neighbour cell is empty
 * or holds an equal nonzero number, then frees itself. The caller then repeats move() and
 * shouldIStop() on each copy and calls stop() when it halts. A copy that lands on an occupied cell
 * frees the occupant and raises its own number by one. Instances come from BlockManager's pool, so
 * init() must run after every obtain.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Pool;
import com.torsator.splitsplit.ui.BlockUI;

public class Block implements Item, Pool.Poolable {
    private int index;
    private int number;
    /**
     * Either one of the four Constants directions or Constants.STILL; move() reads it to pick the
     * axis and sign.
     */
    private int direction;

    private int locationX;
    private int locationY;

    /**
     * Grid that stop() writes into and that every neighbour check reads; it is set only by init().
     */
    private Board board;

    private int player;
    private BlockManager manager;

    /**
     * Snapshot of position, number and owner used for saving. Direction and index are not kept, so
     * blocks rebuilt from it start settled.
     */
    public static class BlockInfo {
        public int number;
        public int x, y;
        public int player;

        public BlockInfo() {
        }

        public BlockInfo(Block b) {
            this.x = b.locationX;
            this.y = b.locationY;
            this.number = b.number;
            this.player = b.player;
        }
    }

    /**
     * The manager comes from the shared singleton, so every block frees into and obtains from the
     * same pool.
     */
    public Block() {
        index = 0;
        direction = Constants.STILL;
        player = 0;
        manager = BlockManager.getInstance();
    }

    /**
     * Overwrites the fields a pooled block carries over. An out-of-range direction or a negative
     * number leaves that field as it was from the block's previous use.
     */
    public void init(Board board, int player, int direction, int index, int number, int x,
                     int y) {
        this.board = board;
        this.player = player;
        setDirection(direction);
        setIndex(index);
        setNumber(number);
        setLocation(x, y);
    }

    public BlockInfo getBlockInfo() {
        return new BlockInfo(this);
    }

    public int getPlayer() {
        return player;
    }

    /**
     * Values outside STILL..DOWN are ignored and the previous direction is kept.
     */
    public void setDirection(int d) {
        if (d <= Constants.DOWN && d >= Constants.STILL) {
            direction = d;
        }
    }

    public int getDirection() {
        return direction;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLocation(int x, int y) {
        locationX = x;
        locationY = y;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    /**
     * Negative values are ignored, so the number keeps whatever it held before.
     */
    public void setNumber(int n) {
        if (n >= 0) {
            number = n;
        }
    }

    public int getNumber() {
        return number;
    }

    /**
     * Advances one cell without any bounds check: UP raises Y and DOWN lowers it. shouldIStop()
     * must approve the next cell before move() is called again.
     */
    public void move() {
        if (direction != Constants.STILL) {
            if (direction == Constants.LEFT) {
                locationX--;
            }
            if (direction == Constants.RIGHT) {
                locationX++;
            }
            if (direction == Constants.UP) {
                locationY++;
            }
            if (direction == Constants.DOWN) {
                locationY--;
            }
        }
    }

    /**
     * Called after each move(). If the current cell is occupied, the occupant is freed and this
     * block absorbs it. The block keeps going only if the next cell in its direction is inside the
     * grid and is empty or holds an equal nonzero number. A moving block is not in the grid until
     * stop(), so this check sees only settled blocks.
     */
    public boolean shouldIStop(BlockUI.Delete deleteOldOne) {
        boolean shouldStop = true;
        if (direction != Constants.STILL) {
            if (board.blocks[locationX][locationY] != null) {// if not first
                // get rid of double hit
                manager.free(board.blocks[locationX][locationY]);
                if (deleteOldOne != null)
                    deleteOldOne.delete = true;
                // Merging raises the number by one. For example, a 2 landing on a 2 becomes a 3,
                // and the next neighbour must then be empty or hold a 3 for the slide to continue.
                number++;
            }

            // A zero-numbered block can only pass through empty cells, because equal-number
            // merging requires a nonzero number.
            if (direction == Constants.LEFT) {
                if (locationX != 0 && (board.blocks[locationX - 1][locationY] == null || (board.blocks[locationX - 1][locationY].getNumber() == number && number != 0))) {
                    shouldStop = false;
                }
            } else if (direction == Constants.RIGHT) {
                if (locationX != board.getMaxGridIndex() && (board.blocks[locationX + 1][locationY] == null
                        || (board.blocks[locationX + 1][locationY].getNumber() == number && number != 0))) {
                    shouldStop = false;
                }
            } else if (direction == Constants.UP) {
                if (locationY != board.getMaxGridIndex() && (board.blocks[locationX][locationY + 1] == null
                        || (board.blocks[locationX][locationY + 1].getNumber() == number && number != 0))) {
                    shouldStop = false;
                }
            } else if (direction == Constants.DOWN) {
                if (locationY != 0 && (board.blocks[locationX][locationY - 1] == null
                        || (board.blocks[locationX][locationY - 1].getNumber() == number && number != 0))) {
                    shouldStop = false;
                }
            }
        }
        return shouldStop;
    }

    /**
     * Fixes the block at its current cell, replacing whatever the grid held there. Its return
     * value is always false.
     */
    public boolean stop() {
        direction = Constants.STILL;
        board.blocks[locationX][locationY] = this;
        return false;
    }

    /**
     * Acts only on the current player's turn. For example, a block at the corner (0,0) of a 4×4
     * grid can spawn at most RIGHT and UP copies.
     */
    @Override
    public boolean hit() {
        boolean hit = false;
        if (board.getCurrentPlayer() == player) {
            int create = 0;
            if (locationX > 0) {// left
                if (board.blocks[locationX - 1][locationY] == null
                        || (board.blocks[locationX - 1][locationY].getNumber() == number && number != 0)) {
                    // Every new copy starts on this cell with the same number, and all copies
                    // share the board's current round index.
                    manager.obtain(player, Constants.LEFT, board.getIndex(), number, locationX, locationY);
                    create++;
                }
            }
            if (locationX < board.getMaxGridIndex()) {// right
                if (board.blocks[locationX + 1][locationY] == null
                        || (board.blocks[locationX + 1][locationY].getNumber() == number && number != 0)) {
                    manager.obtain(player, Constants.RIGHT, board.getIndex(), number, locationX, locationY);
                    create++;
                }
            }
            if (locationY < board.getMaxGridIndex()) {// up
                if (board.blocks[locationX][locationY + 1] == null
                        || (board.blocks[locationX][locationY + 1].getNumber() == number && number != 0)) {
                    manager.obtain(player, Constants.UP, board.getIndex(), number, locationX, locationY);
                    create++;
                }
            }
            if (locationY > 0) {// down
                if (board.blocks[locationX][locationY - 1] == null
                        || (board.blocks[locationX][locationY - 1].getNumber() == number && number != 0)) {
                    manager.obtain(player, Constants.DOWN, board.getIndex(), number, locationX, locationY);
                    create++;
                }
            }

            // The copies are obtained before this block is freed, and free() clears this cell. The
            // round advances and the turn passes only when at least one copy was made; otherwise
            // the block stays and hit() returns false.
            if (create > 0) {
                board.increaseRound();
                manager.free(this);
                if (board.isMultiPlayer()) {
                    board.switchPlayer();
                }
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Applies the same four neighbour tests as hit() but creates nothing. Board.isPlayerOutOfMove
     * uses it to see whether any split is possible.
     */
    public boolean checkCreatedNew() {
        int create = 0;
        if (locationX > 0) {// left
            if (board.blocks[locationX - 1][locationY] == null
                    || (board.blocks[locationX - 1][locationY].getNumber() == number && number != 0)) {
                create++;
            }
        }
        if (locationX < board.getMaxGridIndex()) {// right
            if (board.blocks[locationX + 1][locationY] == null
                    || (board.blocks[locationX + 1][locationY].getNumber() == number && number != 0)) {
                create++;
            }
        }
        if (locationY < board.getMaxGridIndex()) {// up
            if (board.blocks[locationX][locationY + 1] == null
                    || (board.blocks[locationX][locationY + 1].getNumber() == number && number != 0)) {
                create++;
            }
        }
        if (locationY > 0) {// down
            if (board.blocks[locationX][locationY - 1] == null
                    || (board.blocks[locationX][locationY - 1].getNumber() == number && number != 0)) {
                create++;
            }
        }

        return create > 0;
    }

    /**
     * Only the owner is cleared; init() overwrites the other fields on the next obtain.
     */
    @Override
    public void reset() {
        player = 0;
    }

}
