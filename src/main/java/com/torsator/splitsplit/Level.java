/*
 * Runs one puzzle level as a page: a board in the middle, a top menu bar (back, level number, move
 * counter, restart) and, for some level numbers, a help hint. Each frame `act` copies the current
 * board's move count into the counter. When a board reports it is solved, `levelFitListener` hides
 * the menu bar and saves progress unless in debug mode: it unlocks the next level's button and
 * awards a star. It then slides the board out and a `LevelComplete` panel in. The `boardUI` field
 * is replaced by both restart paths, and every board created here shares the one fit listener.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.BoardUI;
import com.torsator.splitsplit.ui.ImagePage;

import static com.badlogic.gdx.math.Interpolation.bounceOut;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.torsator.splitsplit.Saves.debug;
import static com.torsator.splitsplit.Saves.prefs;
import static com.torsator.splitsplit.SoundManager.click;
import static com.torsator.splitsplit.ui.Assets.CHINESE;
import static com.torsator.splitsplit.ui.ConstantsUI.SCREEN_HEIGHT;
import static com.torsator.splitsplit.ui.ConstantsUI.SCREEN_WIDTH;
import static com.torsator.splitsplit.ui.ConstantsUI.toRealScreen;
import static java.lang.Integer.parseInt;

public class Level extends ImagePage {
    /**
     * Side of the square completion panel, scaled by `toRealScreen` like every size on this page.
     */
    public static final float LEVEL_COMPLETE_SIZE = toRealScreen(350);

    /**
     * `restartSize` is subtracted from the screen width so the restart button's left edge sits its
     * own size plus a small margin from the right side.
     */
    public static float backSize = toRealScreen(64), restartSize = toRealScreen(64);

    /**
     * Distance below the screen top where menu bar items rest once shown; while hidden they sit at
     * y = `SCREEN_HEIGHT`, just above the visible area.
     */
    public static final float MENU_LINE = toRealScreen(80);

    public static Button.ButtonStyle nextStyle = new Button.ButtonStyle();

    static {
        // The 42-unit minimum sizes make the next button at least that large whatever the
        // texture's own size.
        nextStyle.up = new TextureRegionDrawable(Assets.next);
        nextStyle.up.setMinWidth(toRealScreen(42));
        nextStyle.up.setMinHeight(toRealScreen(42));
    }

    /**
     * `movesStyle` serves the move counter, the level number and the panel's score; `helpStyle`
     * serves text hints and the unlocked note.
     */
    public static Label.LabelStyle movesStyle, helpStyle;

    static {
        movesStyle = new Label.LabelStyle();
        movesStyle.font = Assets.levelFont;
        movesStyle.fontColor = Color.BLACK;

        helpStyle = new Label.LabelStyle();
        helpStyle.font = Assets.helpFont;
        helpStyle.fontColor = Color.BLACK;
    }

    /**
     * Stage the next level's page is added to when the next button is tapped.
     */
    private Stage stage;

    /**
     * Handed on to every back listener and to the next `Level` page.
     */
    private Group slidePage;

    /**
     * Supplies the level number as a string, `minMoves` for the counter and star rule, and
     * `boardInfo` to build boards.
     */
    private LevelPage.LevelInfo levelInfo;

    /**
     * Current board, read by `act` each frame; both restart paths replace it.
     */
    private BoardUI boardUI;

    private Label moves, level;

    private Button back, restart;

    /**
     * Holds the incoming board while a menu-bar restart slides, until the final action swaps it
     * into `boardUI`.
     */
    private BoardUI nextBoard;

    private MainScreen mainScreen;

    /**
     * Shared by the first board and every replacement, so whichever board is on screen reports
     * completion here.
     */
    private BoardUI.FitListener levelFitListener = new BoardUI.FitListener() {
        @Override
        public void ifFitThen() {
            hideMenuBar();

            boolean newModeUnlocked = false;

            // This is the number of the level that follows. Finishing level 7 gives 8, so the key
            // "level8" is stored and buttons index 7 is unlocked, since level N sits at index N-1.
            // The last level has no level after it, so finishing it unlocks nothing.
            int levelNum = parseInt(levelInfo.level) + 1;

            // In debug mode nothing is saved or unlocked, but the completion panel still appears.
            if (!debug) {
                // The size check keeps `get(levelNum-1)` in range. The saved flag makes the unlock
                // happen only once per level.
                if (levelNum <= LevelPage.buttons.size && !prefs.getBoolean("level"+levelNum, false)) {
                    prefs.putBoolean("level"+levelNum, true);

                    TextButton b = LevelPage.buttons.get(levelNum-1);
                    b.setText(""+levelNum);
                    b.setTouchable(Touchable.enabled);
                    b.setDisabled(false);
                }

                // A star needs moves at or under `minMoves` and no earlier star for this level.
                // With 4 stars saved, `stars` becomes 5, and `unlock(5)` decides whether a new
                // mode opens.
                if (currentMoves <= levelInfo.minMoves && !prefs.getBoolean("starLevel" + levelInfo.level, false)) {
                    LevelPage.buttons.get(parseInt(levelInfo.level) - 1)
                            .setStyle(LevelPage.buttonStarStyle);

                    int stars = prefs.getInteger("stars", 0) + 1;
                    prefs.putBoolean("starLevel" + levelInfo.level, true);
                    prefs.putInteger("stars", stars);
                    newModeUnlocked = mainScreen.unlock(stars);
                }

                // One flush writes the unlock and star changes together.
                prefs.flush();
            }

            float time = 1;

            // Worked out outside the debug check, so the panel shows the perfect image even when
            // nothing is saved.
            final boolean isStar = currentMoves <= levelInfo.minMoves;
            SoundManager.newLevel();
            // The board's parent is this page, since the board was added with `add`. The panel
            // begins off the right edge.
            lc = new LevelComplete((Level)boardUI.getParent(), isStar, newModeUnlocked);
            // Board and panel both refuse taps until the slide ends, so the panel's buttons cannot
            // act mid-animation.
            boardUI.setTouchable(Touchable.disabled);
            boardUI.getParent().addActor(lc);
            lc.setTouchable(Touchable.disabled);

            // After 0.6 s the panel swings to the horizontal centre over 1 s while the board
            // swings left by its own width. The board's closing action removes it and only then
            // lets the panel take taps.
            lc.addAction(sequence(delay(0.6f), moveTo((SCREEN_WIDTH- lc.getWidth())*0.5f, lc.getY(), time, swingOut)));
            boardUI.addAction(sequence(delay(0.6f), moveTo(-boardUI.getWidth(), boardUI.getY(), time, swingOut), new Action() {
                @Override
                public boolean act(float delta) {
                    boardUI.remove();
                    lc.setTouchable(Touchable.enabled);
                    return true;
                }
            }));
        }
    };
    /**
     * Last move count seen by `act`; the label is rewritten only when it changes, and the panel
     * reads it for the score.
     */
    private int currentMoves = 0;
    private LevelComplete lc;

    public BoardUI getBoardUI() {
        return boardUI;
    }

    public Level(MainScreen ms, Stage s, Group sp, LevelPage.LevelInfo info) {
        mainScreen = ms;
        stage = s;
        slidePage = sp;
        levelInfo = info;
        // The fit listener is attached before the board goes on the page, so a finish is never
        // missed.
        boardUI = new BoardUI(levelInfo.boardInfo);
        boardUI.setFitListener(levelFitListener);
        add(boardUI);

        // Only levels 1 to 4 and 13 get a hint. With `CHINESE` set the hint is a 450×80 image
        // centred just below the board; otherwise `showHelp` adds a text label.
        int l = parseInt(info.level);
        if (l == 1) {
            if (CHINESE) {
                Image helpHint1 = new Image(Assets.helpHint1);
                helpHint1.setSize(toRealScreen(450), toRealScreen(80));
                float height = boardUI.getY() - helpHint1.getHeight();
                helpHint1.setPosition((SCREEN_WIDTH - helpHint1.getWidth()) * 0.5f, height);
                add(helpHint1);
            }
            else
            showHelp("tap the block to move towards four directions,\nreach the fading target to complete the level");
        }
        else if (l == 2) {
            if (CHINESE) {
                Image helpHint2 = new Image(Assets.helpHint2);
                helpHint2.setSize(toRealScreen(450), toRealScreen(80));
                float height = boardUI.getY() - helpHint2.getHeight();
                helpHint2.setPosition((SCREEN_WIDTH - helpHint2.getWidth()) * 0.5f, height);
                add(helpHint2);
            }
            else
            showHelp("a moving block's number+1 when hits a same block,\ntry to reach the target with the same number");
        }
        else if (l == 3) {
            if (CHINESE) {
                Image helpHint3 = new Image(Assets.helpHint3);
                helpHint3.setSize(toRealScreen(450), toRealScreen(80));
                float height = boardUI.getY() - helpHint3.getHeight();
                helpHint3.setPosition((SCREEN_WIDTH - helpHint3.getWidth()) * 0.5f, height);
                add(helpHint3);
            }
            else
            showHelp("a moving block stops when hits a different block,\nrestart by tapping the button in the top right corner");
        }
        else if (l == 4) {
            if (CHINESE) {
                Image helpHint4 = new Image(Assets.helpHint4);
                helpHint4.setSize(toRealScreen(450), toRealScreen(80));
                float height = boardUI.getY() - helpHint4.getHeight();
                helpHint4.setPosition((SCREEN_WIDTH - helpHint4.getWidth()) * 0.5f, height);
                add(helpHint4);
            }
            else
            showHelp("a moving block keeps moving when hits a same block,\ntry to complete the level with the shortest moves");
        }
        else if (l == 13) {
            // Level 13's hint starts above the screen top and later drops onto the board's top
            // edge.
            Actor help13;
            if (CHINESE) {
                help13 = new Image(Assets.helpHint13);
                help13.setSize(toRealScreen(450), toRealScreen(80));
                float height = boardUI.getY() - help13.getHeight();
                help13.setPosition((SCREEN_WIDTH - help13.getWidth()) * 0.5f, height);
                add(help13);
            }
            else
                help13 = showHelp("targets of the same color must be reached at the same time");
            // Only y is overridden, so the horizontal centring from either branch is kept.
            help13.setPosition(help13.getX(), SCREEN_HEIGHT + 20);
            Action disableAction = new Action() {
                @Override
                public boolean act(float delta) {
                    boardUI.setTouchable(Touchable.disabled);
                    return true;
                }
            };
            Action enableAction = new Action() {
                @Override
                public boolean act(float delta) {
                    boardUI.setTouchable(Touchable.enabled);
                    return true;
                }
            };

            // Just above the board's top edge, with a 15-unit gap.
            final float landedY = boardUI.getY() + boardUI.getHeight() + toRealScreen(15);

            // Board taps stay off for the 2 s wait plus the 0.8 s bounce, about 2.8 s, so play
            // starts only after the hint has landed.
            help13.addAction(sequence(disableAction, delay(2f), moveTo(help13.getX(), landedY, 0.8f, bounceOut), enableAction));
        }

        // The counter reads "  0/min", with two leading spaces. Like the other bar items it starts
        // at `SCREEN_HEIGHT`, out of view until `showMenuBar` slides it down.
        moves = new Label("  0/"+ levelInfo.minMoves, movesStyle);
        moves.setPosition(SCREEN_WIDTH - toRealScreen(200), SCREEN_HEIGHT);
        add(moves);

        level = new Label(info.level, movesStyle);
        level.setPosition(toRealScreen(120), SCREEN_HEIGHT);
        add(level);

        back = new Button(MainGame.backStyle);
        back.setPosition(toRealScreen(25), SCREEN_HEIGHT);
        back.addListener(new MainGame.BackClickListener(slidePage, this));
        add(back);

        restart = new Button(MainGame.restartStyle);
        restart.setPosition(SCREEN_WIDTH-restartSize - toRealScreen(10), SCREEN_HEIGHT);
        // A restart builds a fresh board from the same `boardInfo`. It slides in from the right
        // while the old board slides out left over 0.8 s, and the old board's final action swaps
        // the `boardUI` field.
        restart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                click();
                // Blocks a second restart until the swap; without it another `nextBoard` would be
                // built while `boardUI` still points at the old board.
                restart.setTouchable(Touchable.disabled);

                float px = boardUI.getX();
                float py = boardUI.getY();

                moves.setText("  0/"+levelInfo.minMoves);

                float time = 0.8f;

                float boardUISize = boardUI.getWidth();

                nextBoard = new BoardUI(levelInfo.boardInfo);
                // The incoming board takes no taps until it has replaced the old one.
                nextBoard.setTouchable(Touchable.disabled);
                nextBoard.setFitListener(levelFitListener);
                nextBoard.setPosition(SCREEN_WIDTH, py);
                nextBoard.addAction(moveTo(px, py, time, swingOut));
                add(nextBoard);

                boardUI.addAction(sequence(moveTo(-boardUISize, py, time, swingOut), new Action() {
                    @Override
                    public boolean act(float delta) {
                        boardUI.remove();
                        boardUI = nextBoard;
                        boardUI.setTouchable(Touchable.enabled);
                        restart.setTouchable(Touchable.enabled);
                        return true;
                    }
                }));
            }
        });
        add(restart);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        int newMoves = boardUI.getBoard().getMoves();
        if (currentMoves != newMoves) {
            currentMoves = newMoves;
            moves.setText("  "+currentMoves+"/"+ levelInfo.minMoves);
        }
    }

    /**
     * The label is centred 50 units below the board's bottom edge and returned so level 13 can
     * animate it.
     */
    private Actor showHelp(String s) {
        Label help = new Label(s, helpStyle);

        //show under board
        float height = boardUI.getY() - toRealScreen(50);

        help.setPosition((SCREEN_WIDTH - help.getWidth()) * 0.5f, height);
        add(help);

        return help;
    }

    /**
     * Shows all four bar items and slides each down to `SCREEN_HEIGHT - MENU_LINE` over 0.3 s.
     * With time 0.3 the delays are 0.2, 0.4, 0.6 and 0.8 s, so back, level, moves and restart
     * arrive one after another; `offset` is zero.
     */
    @Override
    public void showMenuBar() {
        float time = 0.3f;
        float offset = toRealScreen(0);

        back.setVisible(true);
        level.setVisible(true);
        moves.setVisible(true);
        restart.setVisible(true);

        back.addAction(sequence(delay(time-0.1f), moveTo(back.getX(), SCREEN_HEIGHT-MENU_LINE + offset, time)));
        level.addAction(sequence(delay(2*time-0.2f), moveTo(level.getX(), SCREEN_HEIGHT-MENU_LINE, time)));
        moves.addAction(sequence(delay(3*time-0.3f), moveTo(moves.getX(), SCREEN_HEIGHT-MENU_LINE, time)));
        restart.addAction(sequence(delay(4*time-0.4f), moveTo(restart.getX(), SCREEN_HEIGHT-MENU_LINE +offset, time)));
    }

    /**
     * Slides the items back up to `SCREEN_HEIGHT`: restart at once, then moves at 0.2 s, level at
     * 0.4 s and back at 0.6 s. All are made invisible only after back, the last, finishes at 0.9
     * s.
     */
    public void hideMenuBar() {
        Action hideAction = new Action() {
            @Override
            public boolean act(float delta) {
                restart.setVisible(false);
                level.setVisible(false);
                moves.setVisible(false);
                back.setVisible(false);
                return true;
            }
        };

        float time = 0.3f;
        restart.addAction(moveTo(restart.getX(), SCREEN_HEIGHT, time));
        level.addAction(sequence(delay(2*time-0.2f), moveTo(level.getX(), SCREEN_HEIGHT, time)));
        moves.addAction(sequence(delay(time-0.1f), moveTo(moves.getX(), SCREEN_HEIGHT, time)));
        back.addAction(sequence(delay(3*time-0.3f), moveTo(back.getX(), SCREEN_HEIGHT, time), hideAction));
    }

    /**
     * Panel shown over a solved level, with layout turned off so every child keeps the absolute
     * position given here.
     */
    public class LevelComplete extends Table {
        private Level newLevel;
        /**
         * Inside this class `level` means this owning page, not the outer level-number label.
         */
        private Level level;
        private Button r;

        public LevelComplete(Level owner, boolean isStar, boolean newModeUnlocked) {
            level = owner;
            setLayoutEnabled(false);
            setSize(LEVEL_COMPLETE_SIZE, LEVEL_COMPLETE_SIZE);
            setPosition(SCREEN_WIDTH, (SCREEN_HEIGHT- LEVEL_COMPLETE_SIZE)*0.5f);

            Image levelState;
            // Perfect image for a star finish, good otherwise, sized 350×150 and placed 200 units
            // up inside the panel.
            if (isStar)
                levelState = new Image(Assets.perfect2);
            else
                levelState = new Image(Assets.good2);
            float levelStateWidth = toRealScreen(350);
            float levelStateHeight = toRealScreen(150);
            levelState.setSize(levelStateWidth, levelStateHeight);
            levelState.setPosition((LEVEL_COMPLETE_SIZE - levelStateWidth)*0.5f, toRealScreen(200));


            if (newModeUnlocked) {
                Actor unlocked;

                if (CHINESE) {
                    unlocked = new Image(Assets.modeUnlocked);
                    unlocked.setSize(toRealScreen(100), toRealScreen(20));
                }
                else
                unlocked = new Label("New mode unlocked!!!", helpStyle);

                // Centred horizontally, 50 units below the panel's bottom edge.
                unlocked.setPosition((getWidth()-unlocked.getWidth())*0.5f, -toRealScreen(50));
                add(unlocked);
            }

            // Holds the button row and, below it, the back button.
            Table t = new Table();

            r = new Button(MainGame.restartStyle);
            r.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    click();

                    // Disables the whole page, panel included, while the restart slides.
                    level.setTouchable(Touchable.disabled);

                    // Assigns the outer `boardUI`. The new board's default position is read first
                    // as the target, then it is moved off the right edge to slide back in.
                    boardUI = new BoardUI(LevelComplete.this.level.levelInfo.boardInfo);
                    boardUI.setFitListener(levelFitListener);

                    float px = boardUI.getX();
                    float py = boardUI.getY();
                    float time = 1;
                    boardUI.setPosition(SCREEN_WIDTH, py);

                    LevelComplete.this.level.add(boardUI);
                    boardUI.addAction(moveTo(px, py, time, swingOut));

                    // The grandparent of `r` is this panel (`r` is in `t`, `t` in the panel). It
                    // slides off to the left. Its final action removes it, resets the counter
                    // text, brings back the menu bar and re-enables the page.
                    r.getParent().getParent().addAction(sequence(moveTo(-(SCREEN_WIDTH-px), r.getParent().getParent().getY(), time, swingOut), new Action() {
                        @Override
                        public boolean act(float delta) {
                            r.getParent().getParent().remove();
                            moves.setText("  0/"+ levelInfo.minMoves);
                            LevelComplete.this.level.showMenuBar();
                            LevelComplete.this.level.setTouchable(Touchable.enabled);
                            return true;
                        }
                    }));
                }
            });

            // Frozen at the move count when the panel was built, against `minMoves`.
            Label score = new Label(currentMoves+"/"+levelInfo.minMoves, movesStyle);

            Button nextLevel = new Button(nextStyle);
            nextLevel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    click();
                    // The page, and the panel on it, take no more taps while it slides out.
                    level.setTouchable(Touchable.disabled);

                    // after the last level, start again from the first one
                    int nextNumber = parseInt(levelInfo.level) +1;
                    String next;
                    // Numbers above 100 wrap to "1"; `levelMap` is keyed by the level number as a
                    // string.
                    if (nextNumber > 100)
                        next = "1";
                    else
                        next = "" + nextNumber;

                    // The new page starts one screen width to the right. Over 0.6 s the old page
                    // slides to -`SCREEN_WIDTH` and is removed, while the new one slides to 0 and
                    // then shows its menu bar.
                    newLevel = new Level(mainScreen, stage, slidePage, LevelPage.levelMap.get(next));
                    newLevel.setPosition(SCREEN_WIDTH, 0);
                    stage.addActor(newLevel);

                    float time = 0.6f;
                    level.addAction(sequence(moveTo(-SCREEN_WIDTH, 0, time), new Action() {
                        @Override
                        public boolean act(float delta) {
                            level.remove();
                            return true;
                        }
                    }));
                    newLevel.addAction(sequence(moveTo(0, 0, time), new Action() {
                        @Override
                        public boolean act(float delta) {
                            newLevel.showMenuBar();
                            return true;
                        }
                    }));
                }
            });

            t.setLayoutEnabled(false);
            // The width is the three row items side by side; the height is three button heights.
            // With a 64-unit button the row sits at y = 128 and the table is 192 tall.
            t.setSize(r.getWidth() + score.getWidth() + nextLevel.getWidth(), r.getHeight() * 3);

            float h = r.getHeight()*2;
            r.setPosition(0, h);
            score.setPosition(r.getWidth(), h);
            nextLevel.setPosition(r.getWidth()+score.getWidth(), h);

            Button b = new Button(MainGame.backStyle);
            b.addListener(new MainGame.BackClickListener(slidePage, level));
            // Back button centred under the row at the table's bottom.
            b.setPosition((t.getWidth()-b.getWidth())*0.5f, 0);

            t.add(r,score, nextLevel,b);
            // Table centred horizontally along the panel's bottom edge.
            t.setPosition((LEVEL_COMPLETE_SIZE -t.getWidth())*0.5f, toRealScreen(0));

            add(levelState, t);
        }
    }
}
