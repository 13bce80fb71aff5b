/*
 * Keeps the on-screen target buttons in step with the board's `TargetManager`. The pattern for
 * every model change is the same: update the model, then `cleanUp` removes the old buttons, then
 * `init` builds one button per current target. The level-up animation disables touch on the board
 * and back button, frees the block under each target, and wiggles each target into its four
 * neighbours. Each time a target arrives at a neighbour, the block there is freed and a click
 * plays. After a fade-out, a single callback refills an empty board, advances the level and
 * enables touch again.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.torsator.splitsplit.SoundManager;
import com.torsator.splitsplit.model.BlockManager;
import com.torsator.splitsplit.model.Target;
import com.torsator.splitsplit.model.TargetManager;

public class TargetUIManager {
    /**
     * Seconds for each single move of the wiggle. Each target makes eight moves, about 0.96 s,
     * before its 0.6 s fade.
     */
    public static final float MOVE_TIME = 0.12f;
    private BoardUI boardUI;
    private Array<TargetUI> targetUIs;
    private TargetManager targetManager;

    public TargetUIManager(BoardUI boardUI) {
        this.boardUI = boardUI;
        this.targetManager = boardUI.getBoard().getTargetManager();
        targetUIs = new Array<TargetUI>(8);
        init();
    }

    public TargetManager getTargetManager() {
        return targetManager;
    }

    /**
     * Replaces the targets with the two-player layout and rebuilds the buttons to match.
     */
    public void createTwoPlayerGameTarget() {
        targetManager.createTwoPlayerGameTarget();
        cleanUp();
        init();
    }

    public void animationLevelUp(final int level, final Button back) {
        boardUI.setTouchable(Touchable.disabled);
        back.setTouchable(Touchable.disabled);
        // Stops each pulse and shows every target fully opaque. It then frees the block and block
        // UI at each target's cell, and this code expects a block UI to be present there.
        for (final TargetUI targetUI : targetUIs) {
            int x = targetUI.getPositionX();
            int y = targetUI.getPositionY();
            targetUI.clearActions();
            targetUI.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            BlockManager.getInstance().free(boardUI.blockUIs[x][y].block);
            BlockUIManager.getInstance().free(boardUI.blockUIs[x][y]);
        }
        for (final TargetUI targetUI : targetUIs) {
            //wiggle
            int x = targetUI.getPositionX();
            int y = targetUI.getPositionY();
            // Visits left, right, down and up in turn, returning to the target's own cell after
            // each visit.
            Action a1 = createMoveAction(x-1, y, x, y);
            Action a2 = createMoveAction(x+1, y, x, y);
            Action a3 = createMoveAction(x, y-1, x, y);
            Action a4 = createMoveAction(x, y+1, x, y);
            targetUI.addAction(Actions.sequence(
                a1, a2, a3, a4,
                Actions.fadeOut(0.6f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Every target ends in the same frame, but only the first levels up: that
                        // rebuilds targetUIs, so the others find themselves gone.
                        if (!targetUIs.contains(targetUI, true))
                            return true;
                        // If the wiggle left no blocks on the board, fresh blocks are created
                        // before the level advances.
                        if (boardUI.getBoard().getBlockNumbers() == 0) {
                            boardUI.createBlocks(3, 2);
                        }
                        levelUp(level);
                        boardUI.setTouchable(Touchable.enabled);
                        back.setTouchable(Touchable.enabled);
                        return true;
                    }
                }
            ));
        }
    }

    /**
     * Builds a move from (oldX, oldY) to (x, y) and back, using the cell size as the step. On
     * arrival it frees any block at (x, y). The bounds check skips neighbours off the board, such
     * as x = -1 for a target in column 0.
     */
    private Action createMoveAction(final int x, final int y, final int oldX, final int oldY) {
        float distance = ConstantsUI.toRealScreen(ConstantsUI.VIRTUAL_BOARD_SIZE)/(boardUI.getBoard().getMaxGridIndex()+1);
        return Actions.sequence(
                Actions.moveTo(x*distance, y*distance, MOVE_TIME),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        SoundManager.click();
                        int maxGridIndex = boardUI.getBoard().getMaxGridIndex();
                        if (x >= 0 && x <= maxGridIndex && y >= 0 && y <= maxGridIndex) {
                            if (boardUI.blockUIs[x][y] != null) {
                                BlockManager.getInstance().free(boardUI.blockUIs[x][y].block);
                                BlockUIManager.getInstance().free(boardUI.blockUIs[x][y]);
                            }
                        }
                        return true;
                    }
                },
                Actions.moveTo(oldX*distance, oldY*distance, MOVE_TIME)
        );
    }

    /**
     * `cleanUp` must run after the model changes but before `init`, so the old buttons leave the
     * targets table and the list before the new ones are added.
     */
    public void levelUp(int level) {
        targetManager.levelUp(level);
        cleanUp();
        init();
    }

    private void cleanUp() {
        for (TargetUI targetUI : targetUIs) {
            boardUI.getTargetsTable().removeActor(targetUI);
        }
        targetUIs.clear();
    }

    /**
     * Adds one button per model target to the board's targets table and to `targetUIs`.
     */
    private void init() {
        for (Target target : targetManager.getTargets()) {
            TargetUI targetUI = new TargetUI(boardUI, target);
            boardUI.getTargetsTable().add(targetUI);
            targetUIs.add(targetUI);
        }
    }
}
