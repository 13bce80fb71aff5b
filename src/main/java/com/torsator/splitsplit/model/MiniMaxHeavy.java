/*
 * Chooses a move for the computer player by alpha-beta minimax over a private copy of the board.
 * The constructor copies the board, runs miniMax at once and keeps the result for getBestMove.
 * miniMax, max and min each try a hit on every occupied cell, settle the board through
 * moveToStill, score it with an Evalulate and then restore the snapshot and the current player
 * before the next try. Blocks are settled through the shared BlockManager singleton, so the
 * constructor re-initialises it with the caller's board afterwards.
 */
package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Array;

public class MiniMaxHeavy {
	private Board board;
	private Evalulate evalulate;
	private int grids;
	private Move bestMove;
	
	/**
	 * Builds the copy from the board's BoardInfo, so search moves never touch the caller's board.
	 * The search runs here, so constructing the object is the expensive step.
	 */
	public MiniMaxHeavy(Board b, Evalulate e, int depth){
		board = new Board(b.getBoardInfo());
		board.setMultiPlayer(true);
		board.setCurrentPlayer(b.getCurrentPlayer());
		evalulate = e;
		grids = b.getMaxGridIndex();
		bestMove = miniMax(depth);
		//re-init the block manager with the original board
		BlockManager.getInstance().init(b);

	}
	
	public Move getBestMove(){
		return bestMove;
	}
	
	/**
	 * Scores a board from getMaxPlayer's side, where larger is better for it. The search treats
	 * any score at or beyond 200 either way as a decided game.
	 */
	public static interface Evalulate{
		public int evalulate(Board b);
		public int getMaxPlayer();
	}
	
	public static class Evalulate1 implements Evalulate{
		private int maxPlayer;
		
		public Evalulate1(int maxPlayer){
			this.maxPlayer = maxPlayer;
		}

		@Override
		public int evalulate(Board b) {
			// Players are numbered 0 and 1, so 1 - maxPlayer is the opponent; the score is the
			// difference in block counts.
			return b.getPlayerBlockNumber(maxPlayer) - b.getPlayerBlockNumber(1 - maxPlayer);
		}
		
		public int getMaxPlayer(){
			return maxPlayer;
		}
		
	}
	
	public static class Evalulate2 implements Evalulate{
		/**
		 * Weights indexed the same way as blocks[i][j] on a 5x5 board. The centre's 300 alone
		 * passes the 200 cutoff. For example, owning the centre while the opponent holds only one
		 * corner gives 300 - 1 = 299.
		 */
		private int[][] valueTable = new int[][]{
			{1,2,8,2,1},
			{2,3,4,3,2},
			{8,4,300,4,8},
			{2,3,4,3,2},
			{1,2,8,2,1},
		};
		
		private int maxPlayer;

		public Evalulate2(int maxPlayer){
			this.maxPlayer = maxPlayer;
		}
		
		@Override
		public int evalulate(Board b) {
			int grids = b.getMaxGridIndex();
			int score = 0;
			for(int i = 0; i <= grids;i++)
				for (int j = 0; j <= grids; j++){
					if (b.blocks[i][j] == null)
						continue;
					if (b.blocks[i][j].getPlayer() == maxPlayer)
						score += valueTable[i][j];
					else
						score -= valueTable[i][j];
				}
		return score;
		}
		
		public int getMaxPlayer(){
			return maxPlayer;
		}
		
	}

	public static class Evalulate2Big implements Evalulate{
		/**
		 * The same weighting for a 6x6 board, where the four middle cells each carry the 300.
		 */
		private int[][] valueTable = new int[][]{
			{1,2,8,8,2,1},
			{2,3,4,4,3,2},
			{8,4,300,300,4,8},
			{8,4,300,300,4,8},
			{2,3,4,4,3,2},
			{1,2,8,8,2,1},
		};
		
		private int maxPlayer;

		public Evalulate2Big(int maxPlayer){
			this.maxPlayer = maxPlayer;
		}
		
		@Override
		public int evalulate(Board b) {
			int grids = b.getMaxGridIndex();
			int score = 0;
			for(int i = 0; i <= grids;i++)
				for (int j = 0; j <= grids; j++){
					if (b.blocks[i][j] == null)
						continue;
					if (b.blocks[i][j].getPlayer() == maxPlayer)
						score += valueTable[i][j];
					else
						score -= valueTable[i][j];
				}
		return score;
		}
		
		public int getMaxPlayer(){
			return maxPlayer;
		}
		
	}

	/**
	 * Returned when one side has no move left, and used as the outer alpha-beta window.
	 */
	public static final int INFINITY = 300;

	
	/**
	 * A move that leaves the opponent without moves, or scores above 200, is returned at once.
	 * Otherwise every move is scored by min, and one of the moves that tie for best is picked at
	 * random.
	 */
	public Move miniMax(int depth){
		Array<Move> bestMoves = new Array<Move>(10);
		// Starts below -INFINITY, so a move whose line scores -INFINITY is still recorded.
		int bestValue = - INFINITY -200;
		for (int i = 0; i <= grids; i++)
			for (int j = 0; j <= grids; j++){
				if (board.blocks[i][j] == null)
					continue;
				Board.BoardInfo boardInfo = board.getBoardInfo();
				int player = board.getCurrentPlayer();
				if (board.blocks[i][j].hit()){
					moveToStill();
					int e = evalulate.evalulate(board); 
					if (board.isPlayerOutOfMove(1 - evalulate.getMaxPlayer()) ||
						e > 200){
						return new Move(i, j);
					}
					int value = min(depth - 1, -INFINITY, INFINITY);
					if (value > bestValue){
						bestValue = value;
						bestMoves.clear();
						bestMoves.add(new Move(i , j));
					} else if (value == bestValue){
						bestMoves.add(new Move(i , j));
					}
				}
				//undo hit()
				board.setBoard(boardInfo);
				board.setCurrentPlayer(player);
			}
		// libGDX's Array.random returns null if no hit succeeded.
		return bestMoves.random();
	}
	
	/**
	 * Stops at depth 0, at a decided score, or when the window has closed (beta <= alpha).
	 */
	private int max(int depth, int alpha, int beta){
		int evalValue = evalulate.evalulate(board);
		if (depth == 0 || evalValue >= 200
			|| evalValue <= -200 || beta <= alpha)
			return evalValue;

		if (board.isPlayerOutOfMove(evalulate.getMaxPlayer()))
			return -INFINITY;
		if (board.isPlayerOutOfMove(1 - evalulate.getMaxPlayer()))
			return INFINITY;
		int bestValue = -INFINITY;
		for (int i = 0; i <= grids; i++)
			for (int j = 0; j <= grids; j++){
				if (board.blocks[i][j] == null)
					continue;
				Board.BoardInfo boardInfo = board.getBoardInfo();
				int player = board.getCurrentPlayer();
				if (board.blocks[i][j].hit()){
					moveToStill();
					// Passing max(bestValue, alpha) down narrows the window for the min level
					// below.
					bestValue = Math.max(bestValue, min(depth - 1, Math.max(bestValue, alpha), beta));
					board.setBoard(boardInfo);
					board.setCurrentPlayer(player);
				}
			}

		return bestValue;
	}
	
	/**
	 * Mirrors max: it minimises over replies and passes min(bestValue, beta) down as the new beta.
	 */
	private int min(int depth, int alpha, int beta){
		int evalValue = evalulate.evalulate(board);
		if (depth == 0 || evalValue >= 200
			|| evalValue <= -200)
			return evalValue;

		if (board.isPlayerOutOfMove(evalulate.getMaxPlayer()))
			return -INFINITY;
		if (board.isPlayerOutOfMove(1 - evalulate.getMaxPlayer()))
			return INFINITY;
		int bestValue = INFINITY;
		for (int i = 0; i <= grids; i++)
			for (int j = 0; j <= grids; j++){
				if (board.blocks[i][j] == null)
					continue;
				Board.BoardInfo boardInfo = board.getBoardInfo();
				int player = board.getCurrentPlayer();
				if (board.blocks[i][j].hit()){
					moveToStill();
					bestValue = Math.min(bestValue, max(depth - 1, alpha, Math.min(bestValue, beta)));
					board.setBoard(boardInfo);
					board.setCurrentPlayer(player);
				}
			}

		return bestValue;
	}
	
	/**
	 * Steps every moving block until BlockManager reports none moving, so evaluation sees a
	 * settled board.
	 */
	private void moveToStill(){
		while(BlockManager.getInstance().checkMoving()){
			for (Block b : BlockManager.getInstance().workingBlocks){
				if (b.getDirection() == Constants.STILL)
					continue;
				b.move();
				if (b.shouldIStop(null)){
					b.stop();
				}
			}
		}
	}
	
	
}
