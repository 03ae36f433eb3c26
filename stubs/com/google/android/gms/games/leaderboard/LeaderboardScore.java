// Stand-in for the game-services leaderboard entry: who holds it, the raw score and its rank.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

	private final String scoreHolderDisplayName;
	private final long rawScore;
	private final long rank;

	LeaderboardScore(String scoreHolderDisplayName, long rawScore, long rank){
		this.scoreHolderDisplayName = scoreHolderDisplayName;
		this.rawScore = rawScore;
		this.rank = rank;
	}

	public String getScoreHolderDisplayName(){
		return scoreHolderDisplayName;
	}

	public long getRawScore(){
		return rawScore;
	}

	public long getRank(){
		return rank;
	}
}
