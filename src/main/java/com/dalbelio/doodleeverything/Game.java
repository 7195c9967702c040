package com.dalbelio.doodleeverything;

import com.buongiorno.wrapper.MainApplication;
import com.dalbelio.Utils.GameResource;

/**
 * The application: makes the game's resources and settings, then starts the modules that are set
 * up with the application.
 */
public class Game extends MainApplication
{
	private static GameResource mGameResource;

	public static GameResource getGameResource() {
		return mGameResource;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the modules start, so getGameResource already returns it while they set up.
		mGameResource = new GameResource(this);
		GameService.InitAppInit(this);
		GameService.CreateExtendsLibs(this);
	}
}
