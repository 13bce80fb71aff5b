package com.torsator.splitsplit.model;

import com.badlogic.gdx.utils.Json;

/** Builds boards from their saved form and lets moving blocks run to rest, as the solver does. */
public class Boards {
	public static Board of(String boardInfo) {
		return new Board(new Json().fromJson(Board.BoardInfo.class, boardInfo));
	}

	public static Board multiPlayer(String boardInfo) {
		Board b = of(boardInfo);
		b.setMultiPlayer(true);
		return b;
	}

	public static void settle() {
		while (BlockManager.getInstance().checkMoving())
			for (Block b : BlockManager.getInstance().workingBlocks)
				if (b.getDirection() != Constants.STILL) {
					b.move();
					if (b.shouldIStop(null))
						b.stop();
				}
	}
}
