/*
 * Creates and tracks the targets on one board, for level play and for the two-player finish. Each
 * Target constructor writes itself into board.targets, so every reset clears that grid as well as
 * the list. The placement loops pick random cells again until they land on a cell with no target
 * whose block, if any, does not already show the wanted number.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class TargetManager {
	/**
	 * Upper level bounds of the tiers used by mainGameLevelUp.
	 */
	public static final int LEVEL1 = 3;
	public static final int LEVEL2 = 8;
	public static final int LEVEL3 = 16;
	public static final int LEVEL4 = 22;
	public static final int LEVEL5 = 30;
	public static final int LEVEL6 = 38;
	public static final int LEVEL7 = 46;
	public static final int LEVEL8 = 54;
	
	private int maxGridIndex;
	private Board board;
	private Array<Target> targets;
	
	public TargetManager(Board board){
		this.board = board;
		targets = new Array<Target>(8);
		maxGridIndex = board.getMaxGridIndex();
	}
	
	public Target obtain(int x, int y, int number, int group){
		Target t = new Target(board, x, y, number, group);
		targets.add(t);
		return t;
	}
	
	public Array<Target> getTargets(){
		return targets;
	}
	
	public int getLowestTarget(){
		// Returns 100 when there are no targets.
		int l = 100;
		for (Target t : targets)
			if (l > t.getNumber())
				l = t.getNumber();
		return l;
	}
	
	// true if a zero target fits or all targets fit
	public boolean fit(){
		// No fit is reported while any block is still moving.
		if (targets.size == 0 || BlockManager.getInstance().checkMoving())
			return false;
		
		// A fitting number-0 target ends the game on its own; otherwise every target must fit.
		for (Target t : targets){
			//check for ending of two player game
			if (t.getNumber() == 0 && t.fit()){
				return true;
			}
		}

		for (Target t : targets){
			if (!t.fit()){
				return false;
			}
		}
		return true;
	}
	
	public void createTwoPlayerGameTarget(){
		targets.clear();
	    for (int i = 0; i <= maxGridIndex; i++)
			for (int j = 0; j <= maxGridIndex; j++)
				board.targets[i][j] = null;
		
	    // MathUtils.random(4) is inclusive, giving a group from 0 to 4.
	    int group = MathUtils.random(4);
		// Max index 4 (5x5) gets a single centre target at (2,2), and max index 5 (6x6) gets the
		// four middle cells. Other sizes get no target.
		if (board.getMaxGridIndex() ==  4){
			Target t = new Target(board, board.getMaxGridIndex() / 2, board.getMaxGridIndex() / 2, 0, group);
			targets.add(t);
		}else if(board.getMaxGridIndex() ==  5){
			Target t = new Target(board, 2, 2, 0, group);
			targets.add(t);
			t = new Target(board, 3, 3, 0, group);
			targets.add(t);
			t = new Target(board, 2, 3, 0, group);
			targets.add(t);
			t = new Target(board, 3, 2, 0, group);
			targets.add(t);
		}
	}
	
	public void levelUp(int level){
		targets.clear();
	    for (int i = 0; i <= maxGridIndex; i++)
			for (int j = 0; j <= maxGridIndex; j++)
				board.targets[i][j] = null;
		mainGameLevelUp(level);
	}
	
	/**
	 * The target number is the board's highest number plus range; for example, highest 8 with
	 * range 1 gives 9. The loop only ends once a free cell exists.
	 */
	private Target createTarget1(int range, int group){
		int min = board.getHighestNumber();
		int n = (min + range);
		int x, y;
		do{
			x = MathUtils.random(maxGridIndex);
			y = MathUtils.random(maxGridIndex);
		} while(board.targets[x][y] != null || (board.blocks[x][y] != null &&
				board.blocks[x][y].getNumber() == n));
		Target t = new Target(board, x, y, n, group);
		targets.add(t);
		return t;
	}
	
	/**
	 * For example, level 3 gets one edge target at highest+1, level 5 gets one target at
	 * highest+1, and level 20 gets two targets at highest and highest+1. g1 and g2 are always
	 * distinct groups.
	 */
	public void mainGameLevelUp(int level) {
		if (level <= LEVEL1){
			createEdgeTarget(board.getHighestNumber() + 1, MathUtils.random(4));
		} else if (level <= LEVEL2){
			createTarget1(1, MathUtils.random(4));
		} else {
			int g1 = MathUtils.random(4);
			int g2;
			do{
				g2 = MathUtils.random(4);
			} while (g1 == g2);
			if (level <= LEVEL3){
				createTarget1(0, g1);
				createTarget1(0, g2);
			} else if (level <= LEVEL4){
				createTarget1(0, g1);
				createTarget1(1, g2);
			} else if (level <= LEVEL5){
				// Levels 25 to 30 have a 25% chance of three targets with the fixed groups 0, 1
				// and 4.
				if (level >= LEVEL5 - 5 && Math.random() < 0.25){
					createTarget1(0, 0);
					createTarget1(0, 1);
					createTarget1(0, 4);
				} else {
					createTarget1(1, g1);
					createTarget1(1, g2);
				}
			} else if (level <= LEVEL6){
				if (level >= LEVEL6 - 6 && Math.random() < 0.4f){
					createTarget1(0, 1);
					createTarget1(1, 2);
					createTarget1(1, 3);
				} else {
					createTarget1(1, g1);
					createTarget1(2, g2);
				}
			} else if (level <= LEVEL7){
				// The strict > here limits the 50% three-target variant to levels 41 to 46.
				if (level > LEVEL7 - 6 && Math.random() < 0.5){
					createTarget1(1, 1);
					createTarget1(1, 2);
					createTarget1(1, 3);
				} else {
					createTarget1(2, g1);
					createTarget1(2, g2);
				}
			} else {
				// From level 49 upward, a draw below 0.1 gives four targets and a draw from 0.1 to
				// 0.3 gives three. Anything else falls through to the default set of three.
				if (level >= LEVEL8 - 5){
					double rand = Math.random();
					if (rand < 0.1){
						createTarget1(0, 0);
						createTarget1(0, 1);
						createTarget1(1, 2);
						createTarget1(1, 4);
						return;
					}
					else if (rand < 0.3){
						createTarget1(1, 1);
						createTarget1(1, 4);
						createTarget1(1, 3);
						return;
					}
				}
				createTarget1(1, 2);
				createTarget1(1, 0);
				createTarget1(2, 3);
			}
		}
	}

	/**
	 * Picks row 0 or the last row and a random column, then swaps them half the time so left and
	 * right edges occur too. With max 4, (4,1) may become (1,4).
	 */
	private void createEdgeTarget(int number, int group) {
		int i, j;
		do{
			if (MathUtils.random(1.0f) < 0.5f)
				i = 0;
			else
				i = board.getMaxGridIndex();
			j = MathUtils.random(board.getMaxGridIndex());
			if (MathUtils.random(1.0f) < 0.5){
				int temp = i;
				i = j;
				j = temp;
			}
		} while (board.targets[i][j] != null || (board.blocks[i][j] != null &&
				board.blocks[i][j].getNumber() == number));
		Target t = new Target(board, i, j, number, group);
		targets.add(t);
	}
	
	/**
	 * Same scheme one ring inward: one coordinate is 1 or max-1 and the other lies in 1..max-1.
	 */
	private void createCenterTarget(int number, int group){
		int i, j;
		do{
			if (MathUtils.random(1.0f) < 0.5f)
				i = 1;
			else
				i = board.getMaxGridIndex() - 1;
			j = MathUtils.random(1, board.getMaxGridIndex() - 1);
			if (MathUtils.random(1.0f) < 0.5){
				int temp = i;
				i = j;
				j = temp;
			}
		} while (board.targets[i][j] != null || (board.blocks[i][j] != null &&
				board.blocks[i][j].getNumber() == number));
		Target t = new Target(board, i, j, number, group);
		targets.add(t);
	}
	
	
	//in board, can't conflict with border
	private Target createTarget(int x, int y, int direction, int push,
			int number, int group){
		Target target = null;
		// LEFT is -x, RIGHT is +x, UP is +y and DOWN is -y. Returns null if the cell falls off the
		// board. A non-null target is already in board.targets but not in this manager's list.
		if (direction == Constants.LEFT){
			if (x - push >= 0){
				target = new Target(board, x - push, y, number, group);
			}
		} else if (direction == Constants.RIGHT){
			if (x + push <= maxGridIndex){
				target = new Target(board, x + push, y, number, group);
			} 
		} else if (direction == Constants.UP){
			if (y + push <= maxGridIndex){
				target = new Target(board, x, y + push, number, group);
			}
		} else if (direction == Constants.DOWN){
			if (y - push >= 0){
				target = new Target(board, x, y - push, number, group);
			}
		}
		return target;
	}
	
	/**
	 * Places two linked targets in different directions from a random anchor, numbered number1+n
	 * and number2+n. The anchor cell gets no target.
	 */
	private void createTarget2(int range, int minNumber, int number1, int number2, int group) {
		int min = Math.max(minNumber, board.getHighestNumber());
		int n = (min + MathUtils.random(range));
		int minPush1 = number1 - number2 + 1;
		
		int x, y;
		int push1, push2;
		int direction1, direction2;
		x = MathUtils.random(0, maxGridIndex);
		y = MathUtils.random(0, maxGridIndex);
		// Distance to the farthest edge; for example, x=1, y=3 with max 4 gives 3. A push up to
		// this size fits in at least one direction.
		int maxPush = Math.max(Math.max(x, maxGridIndex - x),
			Math.max(y, maxGridIndex - y));
		push1 = MathUtils.random(minPush1, maxPush);
		push2 = MathUtils.random(1, maxPush);
		direction1 = MathUtils.random(3);
		Target t1 = null;
		// Turns through the directions until the push stays on the board.
		while (t1 == null){
			t1 = createTarget(x, y, direction1, push1, number1 + n, group);
			if (t1 == null){
				direction1 = Constants.increaseDirection(direction1);
			}
		}
		
		do{
			direction2 = MathUtils.random(3);
		} while (direction2 == direction1);
		Target t2 = null;
		//after three failed directions, shorten the push
		int round = 0;
		// Turns while skipping direction1, and after three misses shortens push2 by one.
		while (t2 == null){
			t2 = createTarget(x, y, direction2, push2, number2 + n, group);
			if (t2 == null){
				direction2 = Constants.increaseDirection(direction2);
				if (direction2 == direction1)
					direction2 = Constants.increaseDirection(direction2);
				round++;
				if (round == 3){
					round = 0;
					push2--;
				}
			}
		}

		// Each member requires the other, so Target.fit holds only when both cells match with the
		// same block index.
		t1.addGroupMember(t2);
		t2.addGroupMember(t1);
		
		targets.add(t1);
		targets.add(t2);
	}
}
