// Stand-in for the game-services leaderboards: one local player's raw score per leaderboard id, in memory for the JVM's life.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Time span and collection are ignored. Without a signed-in client every call gets status 4 and
 * no score, and a submit is dropped.
 */
public class Leaderboards {

	private static final String PLAYER_NAME = "Jogador";
	private static final int SIGN_IN_REQUIRED = 4;
	private static final Map<String, Long> scores = new ConcurrentHashMap<>();

	public static class LoadPlayerScoreResult {

		private final Status status;
		private final LeaderboardScore score;

		private LoadPlayerScoreResult(Status status, LeaderboardScore score){
			this.status = status;
			this.score = score;
		}

		public Status getStatus(){
			return status;
		}

		public LeaderboardScore getScore(){
			return score;
		}
	}

	public static class LoadScoresResult {

		private final Status status;
		private final List<LeaderboardScore> scores;

		private LoadScoresResult(Status status, List<LeaderboardScore> scores){
			this.status = status;
			this.scores = scores;
		}

		public Status getStatus(){
			return status;
		}

		public List<LeaderboardScore> getScores(){
			return scores;
		}
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int collection){
		if (!signedIn(client)) {
			return new PendingResult<>(new LoadPlayerScoreResult(new Status(SIGN_IN_REQUIRED), null));
		}
		return new PendingResult<>(new LoadPlayerScoreResult(new Status(0), playerScore(leaderboardId)));
	}

	/**
	 * With one local player the ranking is that player's score alone, at rank 1.
	 */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId,
			int span, int collection, int maxResults){
		List<LeaderboardScore> top = new ArrayList<>();
		if (!signedIn(client)) {
			return new PendingResult<>(new LoadScoresResult(new Status(SIGN_IN_REQUIRED), top));
		}
		LeaderboardScore score = playerScore(leaderboardId);
		if (score != null && maxResults > 0) {
			top.add(score);
		}
		return new PendingResult<>(new LoadScoresResult(new Status(0), top));
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score){
		if (signedIn(client)) {
			// Keeps any score, even a worse one, unlike the real service, which keeps the best.
			scores.put(leaderboardId, score);
		}
	}

	private static boolean signedIn(GoogleApiClient client){
		return client != null && client.isConnected();
	}

	private static LeaderboardScore playerScore(String leaderboardId){
		Long raw = scores.get(leaderboardId);
		return raw == null ? null : new LeaderboardScore(PLAYER_NAME, raw, 1);
	}
}
