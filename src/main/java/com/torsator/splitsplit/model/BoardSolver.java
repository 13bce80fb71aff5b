/*
 * Searches breadth-first for the fewest hits that make a board fit its targets. Each state pairs a
 * board copy with the hits made so far. For every settled block the search copies the board, hits
 * the block, runs the slide loop until nothing moves, and either returns the result or queues it.
 * Copying a board rebinds the shared BlockManager, so the constructor rebinds it to the real board
 * once the search ends.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

public class BoardSolver {
	LinkedList<SolverStep> states;
	SolverStep solution;

	public BoardSolver(Board board) {
		states = new LinkedList<SolverStep>();
		Array<StepInformation> initialSteps = new Array<StepInformation>();
		// A step-0 entry with coordinates -1,-1 starts every path, which is why getMinSteps
		// subtracts one.
		initialSteps.add(new StepInformation(0, -1, -1));
		SolverStep ss = new SolverStep(new Board(board.getBoardInfo()),
				initialSteps);
		states.add(ss);
		solution = solve();
		BlockManager.getInstance().init(board);
	}

	public int getMinSteps() {
		// Returns -1 when no solution was found; otherwise the number of hits after the starting
		// entry.
		return solution == null ? -1 : solution.steps.size - 1;
	}

	public SolverStep solve() {
		while (!states.isEmpty()) {
			SolverStep state = states.removeFirst();
			// States that are out of moves or hold more than 10 blocks are dropped without being
			// expanded.
			if (state.board.isOutOfMove()) {
				continue;
			}
			if (state.board.getBlockNumbers() > 10)
				continue;
			int maxGridIndex = state.board.getMaxGridIndex();
			for (int i = 0; i <= maxGridIndex; i++) {
				for (int j = 0; j <= maxGridIndex; j++) {
					if (state.board.blocks[i][j] != null) {
						// A fresh copy for each block keeps sibling branches independent, and
						// building it binds the manager to this copy.
						Board b = new Board(state.board.getBoardInfo());
						if (b.blocks[i][j].hit()) {
							int step = state.steps.get(
									state.steps.size - 1).step + 1;
							// States come off the queue in order of depth, so the first path
							// deeper than 10 hits ends the whole search with null.
							if (step > 10) {
								System.out.println("can't solve this board!!");
								return null;
							}
							StepInformation si = new StepInformation(step, i, j);
							// Steps every moving block the same way the game does, passing null
							// because there is no UI piece to mark.
							while (BlockManager.getInstance().checkMoving()) {
								for (Block block : BlockManager.getInstance().workingBlocks) {
									if (block.getDirection() != Constants.STILL) {
										block.move();
										if (block.shouldIStop(null)) {
											block.stop();
										}
									}
								}
							}
							SolverStep newSolverStep = new SolverStep(b, state.steps);
							newSolverStep.steps.add(si);
							if (b.fit()) {
								System.out.println(newSolverStep);
								return newSolverStep;
							}
							states.add(newSolverStep);
						}
					}
				}
			}
		}
		System.out.println("can't solve this board:out of move");
		return null;
	}

	private class StepInformation {
		public int step;
		int x, y;

		public StepInformation(int step, int x, int y) {
			this.step = step;
			this.x = x;
			this.y = y;
		}
	}

	private class SolverStep {
		Board board;
		public Array<StepInformation> steps;

		public SolverStep(Board board, Array<StepInformation> s) {
			this.board = board;
			// Copies the parent's step list, so adding a step to a child leaves the parent and its
			// siblings unchanged.
			steps = new Array<StepInformation>(s);
		}

		public String toString() {
			String s = "";
			for (StepInformation si : steps) {
				s += "step" + si.step + ":  " + si.x + "," + si.y + "\n";
			}
			return s;
		}

	}
}
