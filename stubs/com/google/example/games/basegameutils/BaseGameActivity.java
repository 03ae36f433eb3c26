// Stand-in for the game-services base activity: signs in locally (no network) through its GameHelper.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {

	private final GameHelper gameHelper = new GameHelper(this);

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public void enableDebugLog(boolean enabled, String tag){
		gameHelper.enableDebugLog(enabled, tag);
	}

	public GameHelper getGameHelper(){
		return gameHelper;
	}

	public GoogleApiClient getApiClient(){
		return gameHelper.getApiClient();
	}

	public boolean isSignedIn(){
		return gameHelper.getApiClient().isConnected();
	}

	/**
	 * Stays signed in after stop, unlike the real activity, which disconnects in onStop.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		gameHelper.onStart();
	}
}
