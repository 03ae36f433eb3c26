// Stand-in for the game-services entry point: only the in-memory leaderboards.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {

	public static final Leaderboards Leaderboards = new Leaderboards();

	private Games(){
	}
}
