/*
 * Shows a fading-in LOADING... label, then after 1.5 s slides itself one screen width to the left
 * while the given group slides in from the right to x 0, and finally removes itself from its
 * parent.
 */
package com.torsator.splitsplit;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static com.torsator.splitsplit.ui.ConstantsUI.*;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.torsator.splitsplit.ui.ImagePage;

public class PrePage extends ImagePage {
	
	private final static float FALLING_TIME = 0.3f;
	
	/**
	 * Label that starts at the top edge and, after delayTime, falls to (x, y) in FALLING_TIME
	 * seconds.
	 */
	private class Letter extends Label{
		
		public Letter(String letter,LabelStyle style,float x,float y,float delayTime){
			super(letter, style);
		    setPosition(x, SCREEN_HEIGHT);
		    addAction(sequence(delay(delayTime),moveTo(x, y,FALLING_TIME)));
		}
	}
	
	private Group slidePage;

	public PrePage(Group sp) {
		slidePage = sp;
		
		Label loading = new Label("LOADING...", Level.movesStyle);
		loading.setPosition((SCREEN_WIDTH - loading.getWidth()) * 0.5f, SCREEN_HEIGHT*0.5f-toRealScreen(50f));
		loading.setColor(1,1,1,0);
		loading.addAction(fadeIn(0.5f));
		this.add(loading);
				
				// The group starts one screen to the right and arrives in 0.98 s, just before this
				// page finishes its 1.0 s exit.
				slidePage.setPosition(SCREEN_WIDTH, 0);
			
				slidePage.addAction(sequence(delay(1.5f),moveTo(0, 0, 0.98f)));
				this.addAction(sequence(delay(1.5f),
				moveTo(-SCREEN_WIDTH, 0,1.0f),
				new Action(){
					// Runs once the slide ends; returning true marks the action complete so it is
					// not run again.
					public boolean act(float delta) {
						remove();
						return true;
					}
					
				}));
	}

	
}
