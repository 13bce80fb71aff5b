/*
 * Shows a game mode's entry page: a logo and either a star requirement or a start button. The
 * requirement is 20 stars for 5-grid boards and 60 otherwise, plus 10 when there is no computer.
 * While the saved stars are below it, the UnlockInfo hint is shown, and unlock() later swaps the
 * hint for the start button. Start builds a TwoPlayerGame with a random search depth of 3 or 5 and
 * drops it in from the top. It also shows a one-time help page for computer games and pushes the
 * slide page down off the screen.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;
import com.torsator.splitsplit.ui.ImagePage;

public class TwoPlayerGamePage extends ImagePage {
	/**
	 * Describes a game variant: board size, mode and whether one side is the computer.
	 */
	public static interface GameType{
		public int getGrids();
		public int getMode();
		public boolean hasComputer();
	}
	
	private UnlockInfo unlockInfo;

	/**
	 * Hint showing how many stars are needed; its size is the sum of its parts so that it can be
	 * centred.
	 */
	public static class UnlockInfo extends Table{

		public UnlockInfo(int unlockNumber) {
			this.setLayoutEnabled(false);
			
			Label number = new Label(unlockNumber+" " , Level.movesStyle);
			
			Actor unlock;
			// With Chinese assets, one image is used with the number placed at a fixed offset over
			// it; otherwise the row is laid out left to right as number, star icon, text.
			if (Assets.CHINESE){
				unlock = new Image(Assets.unlockHint);
				unlock.setSize(ConstantsUI.toRealScreen(350f), ConstantsUI.toRealScreen(40f));
				this.setSize(unlock.getWidth(), unlock.getHeight());
				
				number.setPosition(ConstantsUI.toRealScreen(158f), 0);
			}else{
			
			unlock = new Label(" in levels to unlock" , Level.movesStyle);
			Image star = new Image(Assets.levelButtonPerfect);
			star.setSize(ConstantsUI.toRealScreen(32f), ConstantsUI.toRealScreen(32f));
			star.setPosition(number.getWidth(), ConstantsUI.toRealScreen(6f));
			unlock.setPosition(number.getWidth() + star.getWidth(), 0);
			
			this.setSize(number.getWidth() + star.getWidth() +  unlock.getWidth(), 
					ConstantsUI.toRealScreen(32f));
			this.add(star);
			}
			this.add(number, unlock);
			this.setPosition((ConstantsUI.SCREEN_WIDTH - this.getWidth()) * .5f, ConstantsUI.toRealScreen(250f));
		
		}
		
	}

	
	private Button start;
	private TwoPlayerGame twoPlayerGame;
	private Stage stage;
	private Group slidePage;
	private GameType gameType;

	public TwoPlayerGamePage(Stage stage, Group slidePage, GameType gameType) {
		this.stage = stage;
		this.slidePage = slidePage;
		this.gameType = gameType;

		Image logo = new Image(Assets.reachModeLogo);
		logo.setSize(ConstantsUI.toRealScreen(480f), ConstantsUI.toRealScreen(300f));
		logo.setPosition(0,  ConstantsUI.SCREEN_HEIGHT - logo.getHeight()
				- ConstantsUI.toRealScreen(50f));
		this.add(logo);
		
		// Games with no computer need 10 more stars; for example, a two-human 5-grid game needs
		// 30.
		int andNumber;
		if (gameType.hasComputer()){
			andNumber = 0;
		}else{
			andNumber = 10;
		}
		
		int unlockNumber = gameType.getGrids() == 5? 20 + andNumber: 60+ andNumber;
		if (Saves.prefs.getInteger("stars", 0) < unlockNumber){
			unlockInfo = new UnlockInfo(unlockNumber);
			this.add(unlockInfo);
		}else{
			createStart();
		}
	}

	/**
	 * Builds the start button, centred horizontally and 80 units below the middle; it is created
	 * only once the page is unlocked.
	 */
	private void createStart(){
		Button.ButtonStyle startStyle = new Button.ButtonStyle();
		startStyle.up = new TextureRegionDrawable(Assets.start);

		float startSize = ConstantsUI.toRealScreen(128f);
		startStyle.up.setMinWidth(startSize);
		startStyle.up.setMinHeight(startSize);

		start = new Button(startStyle);
		start.setPosition((this.getWidth() - startSize) * 0.5f, (this
				.getHeight() - startSize) * 0.5f - ConstantsUI.toRealScreen(80f));

		start.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.click();
				
				twoPlayerGame = new TwoPlayerGame(stage,slidePage, gameType.getGrids(), gameType.getMode(),
						gameType.hasComputer(), MathUtils.random() > 0.5 ? 5
								: 3);

				// The game starts one screen height up and drops to 0,0; showMenuBar runs only
				// after the drop ends.
				twoPlayerGame.setPosition(0, ConstantsUI.SCREEN_HEIGHT);
				twoPlayerGame.addAction(Actions.sequence(
						Actions.moveTo(0, 0, 0.6f, Interpolation.bounceOut),
						new Action() {

							@Override
							public boolean act(float delta) {
								twoPlayerGame.showMenuBar();
								return true;
							}
						}));
				stage.addActor(twoPlayerGame);

				//first time page
				boolean firstTime = Saves.snakeModePrefs.getBoolean(
						"chessModeFirstTime", true);
				// The help page appears only on the first start of a computer game; the flag is
				// flushed at once so later starts skip it.
				if (firstTime && gameType.hasComputer()) {
					InterPage interPage = new InterPage(twoPlayerGame,Assets.help2);
					interPage.setY(ConstantsUI.SCREEN_HEIGHT);
					interPage.addAction(Actions.moveTo(0, 0, 0.6f,
							Interpolation.bounceOut));
					stage.addActor(interPage);

					Saves.snakeModePrefs.putBoolean("chessModeFirstTime",
							false);
					Saves.snakeModePrefs.flush();
					

				}

				slidePage
						.addAction(Actions.moveTo(0, -ConstantsUI.SCREEN_HEIGHT, 0.6f, Interpolation.bounceOut));

			}
		});
		this.add(start);
	}
	
	/**
	 * Takes the current star count and returns true only when it equals the requirement exactly,
	 * replacing the hint with the start button; any other count, above or below, returns false and
	 * changes nothing.
	 */
	public boolean unlock(int stars){

		int andNumber;
		if (gameType.hasComputer()){
			andNumber = 0;
		}else{
			andNumber = 10;
		}
		
		int unlockNumber = gameType.getGrids() == 5? 20 + andNumber: 60+ andNumber;
		if (stars != unlockNumber) return false;

		unlockInfo.remove();
		createStart();

		return true;
	}
	
	public TwoPlayerGame getTwoPlayerGame(){
		return this.twoPlayerGame;
	}

}
