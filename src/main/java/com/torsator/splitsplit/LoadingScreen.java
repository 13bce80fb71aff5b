/*
 * Clears to white and draws the background image until the asset manager reports that everything
 * is loaded, then initialises the assets and switches to MainScreen. The constructor queues the
 * assets and blocks in finishLoading, so loading is done before the first frame.
 */
package com.torsator.splitsplit;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.torsator.splitsplit.ui.Assets;
import com.torsator.splitsplit.ui.ConstantsUI;

public class LoadingScreen implements Screen {

	private Game game;
	private OrthographicCamera camera;
	private Viewport viewport;
	private SpriteBatch batch;

	public LoadingScreen(Game game) {
		this.game = game;
		camera = new OrthographicCamera();
		viewport = new ScreenViewport(camera);
		batch = new SpriteBatch();
		// Centres the camera on half the window size, so drawing coordinates start at the
		// bottom-left corner.
		camera.position.set(Gdx.graphics.getWidth() * 0.5f, Gdx.graphics.getHeight() * 0.5f, 0);
		camera.update();
		Assets.assetManager = new AssetManager();
		Assets.loadAssets();
		Assets.assetManager.finishLoading();
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl20.glClearColor(1, 1, 1, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(Assets.backgroundTexture, 0, 0, ConstantsUI.SCREEN_WIDTH, ConstantsUI.SCREEN_HEIGHT);
		batch.end();
		// update() returns true once nothing is left to load. dispose is called here because
		// Game.setScreen only calls hide on the old screen.
		if (Assets.assetManager.update()) {
			Assets.initAssets();
			game.setScreen(new MainScreen());
			dispose();
		}

	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		batch.dispose();
	}

}
