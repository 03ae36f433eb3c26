// Stand-in for the game-services sign-in helper: sign-in always succeeds at once and is remembered by its client.
package com.google.example.games.basegameutils;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	private final BaseGameActivity activity;
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private boolean connectOnStart = true;
	private String debugTag;

	GameHelper(BaseGameActivity activity){
		this.activity = activity;
	}

	public void setConnectOnStart(boolean connectOnStart){
		this.connectOnStart = connectOnStart;
	}

	public void beginUserInitiatedSignIn(){
		signIn();
	}

	void enableDebugLog(boolean enabled, String tag){
		debugTag = enabled ? tag : null;
	}

	GoogleApiClient getApiClient(){
		return apiClient;
	}

	void onStart(){
		if (connectOnStart) {
			signIn();
		}
	}

	/**
	 * Connect and the success callback both finish before signIn returns, unlike the library,
	 * whose connect is asynchronous.
	 */
	private void signIn(){
		apiClient.connect();
		if (debugTag != null) {
			Log.d(debugTag, "signed in");
		}
		activity.onSignInSucceeded();
	}
}
