/*
 * Shows one target on the board as a button sized to one grid cell and placed at the target's
 * cell. The label is the target's number, and the style is chosen by its group. The button pulses
 * forever: a 1.5 s fade in, a 1.5 s fade out and a 2 s pause. The grid coordinates are exposed so
 * the manager can find the blocks underneath.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.torsator.splitsplit.model.Target;

public class TargetUI extends TextButton {

    //there will be finite number of targets used, so we will just cache them.
    public static Array<TextButtonStyle> styles = new Array<TextButtonStyle>();

    static {
        // Builds one style per group index 0 to 4. `Assets.blockFont` and at least five
        // `Assets.targets` must be loaded before the class is first used, and every target group
        // must fall in 0..4.
        for (int i=0; i<5; i++) {
            TextButtonStyle style = new TextButtonStyle();
            style.font = Assets.blockFont;
            style.up = new TextureRegionDrawable(Assets.targets.get(i));
            styles.add(style);
        }
    }

    private BoardUI boardUI;
    private float size;
    private Target target;

    public TargetUI(BoardUI boardUI, Target target) {
        super(""+target.getNumber(), styles.get(target.getGroup()));
        // A target numbered 0 shows no label.
        if (target.getNumber() == 0) {
            setText("");
        }
        this.target = target;
        // The cell size is the virtual board size divided by the number of cells per side. With
        // `maxGridIndex` 5, that is a sixth of the board, converted to screen units.
        size = ConstantsUI.toRealScreen(ConstantsUI.VIRTUAL_BOARD_SIZE/(boardUI.getBoard().getMaxGridIndex()+1));
        setSize(size, size);
        setOrigin(size*0.5f, size*0.5f);
        // Starts fully transparent so the first fade-in is visible.
        setColor(1.0f, 1.0f, 1.0f, 0.0f);
        setPosition(target.getX()*size, target.getY()*size);

        addAction(Actions.forever(
                Actions.sequence(
                    Actions.fadeIn(1.5f),
                    Actions.fadeOut(1.5f),
                    Actions.delay(2.0f)
                )
        ));
    }

    /**
     * Returns grid coordinates, not pixels.
     */
    public int getPositionX() {
        return target.getX();
    }

    public int getPositionY() {
        return target.getY();
    }
}
