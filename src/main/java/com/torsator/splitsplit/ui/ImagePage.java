/*
 * Shows a full-screen page that draws the shared background texture stretched to the screen size.
 * Layout is turned off, so children keep the positions they are given. `showMenuBar` does nothing.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImagePage extends Table {
    private TextureRegionDrawable background;

    public ImagePage() {
        setLayoutEnabled(false);
        background = new TextureRegionDrawable(Assets.background);
        background(background);
        background.setMinWidth(ConstantsUI.SCREEN_WIDTH);
        background.setMinHeight(ConstantsUI.SCREEN_HEIGHT);
        setSize(ConstantsUI.SCREEN_WIDTH, ConstantsUI.SCREEN_HEIGHT);
    }

    public void showMenuBar() {

    }
}
