// Stand-in for the game-services API client: holds only whether the local player is signed in.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	private boolean connected;

	public interface ConnectionCallbacks {
	}

	public interface OnConnectionFailedListener {
	}

	public void connect(){
		// Connected at once, unlike the real client, which connects asynchronously.
		connected = true;
	}

	public boolean isConnected(){
		return connected;
	}
}
