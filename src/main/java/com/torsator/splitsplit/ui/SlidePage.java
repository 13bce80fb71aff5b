/*
 * Provides a horizontally paged scroll pane and its row of page indicator dots. Each frame, `act`
 * limits overscroll past the last page and, once the finger is lifted, snaps the scroll to a whole
 * page. The page it snaps to is tracked in `pastX`, a multiple of the screen width. When the page
 * changes, the optional indicator is told which dot to highlight.
 */
package com.torsator.splitsplit.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class SlidePage extends ScrollPane {
    public static class SlidePageWidget extends Table {
        Array<Image> widgets = new Array<Image>(10);
        TextureRegionDrawable drawable1;
        TextureRegionDrawable drawable2;
        int currentWidget;
        /**
         * Lays out one dot per page side by side and centres the row near the bottom of the
         * screen. The first dot is highlighted with `drawable1`, and the others are drawn with
         * `drawable2`.
         */
        public SlidePageWidget(int howManyPages) {
            setLayoutEnabled(false);
            float widgetSize = ConstantsUI.toRealScreen(10.0f);
            for (int i=0; i<howManyPages; i++) {
                Image widget = new Image(Assets.levelButtonPerfect);
                widget.setSize(widgetSize, widgetSize);
                widget.setPosition(i*widgetSize, 0);
                widgets.add(widget);
                add(widget);
            }
            setSize(howManyPages*widgetSize, widgetSize);
            drawable1 = new TextureRegionDrawable(Assets.levelButtonNormal);
            drawable2 = new TextureRegionDrawable(Assets.levelButtonPerfect);
            currentWidget = 0;
            widgets.get(currentWidget).setDrawable(drawable1);
            setPosition((ConstantsUI.SCREEN_WIDTH - getWidth())*0.5f,
                    ConstantsUI.toRealScreen(30.0f));
        }

        /**
         * Expects `page` in 0..howManyPages-1, or `widgets.get` fails. Only the old dot and the
         * new dot are redrawn.
         */
        public void setPage(int page) {
            if (currentWidget != page) {
                widgets.get(currentWidget).setDrawable(drawable2);
                widgets.get(page).setDrawable(drawable1);
                currentWidget = page;
            }
        }
    }

    private SlidePageWidget slidePageWidget;
    /**
     * `offset` is the drag distance a swipe must exceed to change page. With a width of 480 it is
     * 80 pixels.
     */
    private float width, height, offset;
    private float currentX, pastX;
    private int howManyPages;
    public SlidePage(Table pages, int howManyPages, SlidePageWidget slidePageWidget) {
        super(pages);
        this.slidePageWidget = slidePageWidget;
        this.howManyPages = howManyPages;
        width = Gdx.graphics.getWidth();
        offset = width/6;
        height = Gdx.graphics.getHeight();
        setSize(width, height);
        // Disables flinging, so `act` does the snapping the moment the finger lifts.
        setFlingTime(0.0f);
        currentX = 0;
        pastX = 0;
    }

    @Override
    public void act(float delta) {
        // `currentX` is read before `super.act` updates the scroll, so both the clamp and the snap
        // below use last frame's position.
        currentX = getScrollX();
        float d = currentX - pastX;
        // With 3 pages and a width of 480, the last page starts at 960. Dragging past 1010 is held
        // at 1010, and on release anywhere between 960 and 1010 the pane springs back to 960.
        if (currentX > (howManyPages-1)*width) {
            if (currentX > (howManyPages-1)*width+50) {
                setScrollX((howManyPages-1)*width+50);
            } else {
                if (!Gdx.input.isTouched()) {
                    setScrollX((howManyPages-1)*width);
                }
            }
        }
        super.act(delta);

        //snapping
        if (currentX >= 0 && currentX <= (howManyPages-1)*width && d != 0 &&
                !Gdx.input.isTouched() && !isFlinging() && currentX != pastX) {
            // Compares the drag against the last snapped page. A swipe longer than `offset` moves
            // one page, and anything shorter snaps back to the current page.
            if (d > offset) {
                pastX += width;
            }
            if (d < -offset) {
                pastX -= width;
            }
            if (slidePageWidget != null) {
                // The +1 absorbs float truncation. For example, `pastX` 959.9 gives `(959+1)/480 =
                // 2`.
                slidePageWidget.setPage(((int)pastX+1)/(int)width);
            }
            setScrollX(pastX);
        }
    }
}
