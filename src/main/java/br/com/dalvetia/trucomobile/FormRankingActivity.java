/*
 * Leaderboard screen built on the games sign-in base activity. After sign-in it loads the solo
 * simples board, and two tab buttons switch between boards. Each switch asks for at most 30 top
 * entries plus the player's own entry; the callbacks fill the shared scores list and the user row
 * only if that board is still current. The ranking flag under preference key "4", shared with the
 * options screen, picks the panel shown and whether sign-in starts automatically. Results arrive
 * asynchronously, and nothing is loaded while sign-in fails.
 */
package br.com.dalvetia.trucomobile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ScoreListAdapter;
import app.truco.model.TimedKey;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;

public class FormRankingActivity
        extends BaseGameActivity {

    SharedPreferences prefs;

    /**
     * Created once in onCreate and refilled in place by the top-scores callback.
     */
    private ArrayList<TimedKey> scores;
    /**
     * Board last requested through loadTopScores; late results for any other board are dropped by
     * comparing against it.
     */
    private String currentLeaderboardId;
    final int requestCodeSimples = 5000;
    final int requestCodeDupla = 5001;

    final boolean flagEnabled = true;

    /**
     * TimedKey is reused as a score row: startTime carries the rank and endTime the raw score.
     */
    public void showUserScore(TimedKey score) {
        LinearLayout lin = (LinearLayout) findViewById(R.id.linearUserScore);
        TextView txtPosicao = (TextView) lin.findViewById(R.id.txtPosicao);
        TextView txtNome = (TextView) lin.findViewById(R.id.txtNome);
        TextView txtPontos = (TextView) lin.findViewById(R.id.txtPontos);

        txtNome.setText(R.string.lbl_voce);
        txtPontos.setText(String.valueOf(score.getEndTime()));
        txtPosicao.setText(String.valueOf(score.getStartTime()));
    }

    public void loadTopScores(String leaderboardId) {
        //Load top scores
        currentLeaderboardId = leaderboardId;
        try {
            // The callback fills the list only when the status code is 0 and the board is still
            // the one last asked for. The list is cleared first, so entries from the other
            // leaderboard do not mix in.
            Games.Leaderboards.loadTopScores(this.getApiClient(), leaderboardId, 2, 0, 30).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                @Override
                public void onResult(Leaderboards.LoadScoresResult result) {
                    if (result != null) {
                        int statusCode = result.getStatus().getStatusCode();
                        if (statusCode == 0 && leaderboardId.equals(currentLeaderboardId)) {
                            scores.clear();
                            for (LeaderboardScore entry : result.getScores()) {
                                TimedKey score = new TimedKey();
                                score.setKey(entry.getScoreHolderDisplayName());
                                score.setEndTime(entry.getRawScore());
                                score.setStartTime(entry.getRank());
                                scores.add(score);
                            }
                            updateRankingList();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions raised while starting the request are only logged, leaving the list as it
            // was.
            Log.e("Load TopScore", e.getMessage());
        }
    }

    /**
     * Reads currentLeaderboardId but never sets it, so it must follow loadTopScores for the same
     * board, as all three callers do, or its result is dropped.
     */
    public void loadUserScore(String leaderboardId) {
        //Load user score
        try {
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(this.getApiClient(), leaderboardId, 2, 0)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                            if (result != null) {
                                int statusCode = result.getStatus().getStatusCode();
                                // When the player has no score entry, getScore() is null and the
                                // user row keeps its previous text.
                                if (statusCode == 0 && result.getScore() != null && leaderboardId.equals(currentLeaderboardId)) {
                                    LeaderboardScore entry = result.getScore();
                                    TimedKey score = new TimedKey();
                                    score.setKey(entry.getScoreHolderDisplayName());
                                    score.setEndTime(entry.getRawScore());
                                    score.setStartTime(entry.getRank());
                                    showUserScore(score);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("Load TopScore", e.getMessage());
        }
    }

    /**
     * With sign-in failing nothing is requested, so the list and user row stay as laid out.
     */
    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // Opens on the simples board with its tab marked pressed, matching onClickRankingSimples.
        loadTopScores(getString(R.string.id_ranking_solo_simples));
        loadUserScore(getString(R.string.id_ranking_solo_simples));

        Button btnRankingSimples = (Button) findViewById(R.id.btnRankingSimples);
        Button btnRankingDupla = (Button) findViewById(R.id.btnRankingDupla);
        btnRankingSimples.setBackground(getDrawable(R.drawable.button_tab_pressed));
        btnRankingDupla.setBackground(getDrawable(R.drawable.button_tab_normal));
    }

    /**
     * A new adapter is built over the same list on each update rather than notifying the old one.
     */
    public void updateRankingList() {
        ListView lv = (ListView) FormRankingActivity.this.findViewById(R.id.listRanking);
        ScoreListAdapter adapter = new ScoreListAdapter(this, scores);
        lv.setAdapter(adapter);
    }

    private boolean rankingJoined = false;

    /**
     * Unlike the options screen, the toggle is stored at once. The panels swap: joining shows the
     * ranking list, leaving shows the join button.
     */
    public void onClickRanking(View view) {
        rankingJoined = !rankingJoined;

        prefs.edit().putBoolean("4", rankingJoined).commit();

        LinearLayout l1, l2;
        l1 = (LinearLayout) findViewById(R.id.linearBtnRanking);
        l2 = (LinearLayout) findViewById(R.id.linearListRanking);
        if (rankingJoined) {
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
        } else {
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);
        }

        // Sign-in is started on every click, whether joining or leaving, and connect-on-start is
        // turned back on for later starts.
        getGameHelper().setConnectOnStart(true);
        getGameHelper().beginUserInitiatedSignIn();
    }

    public void onClickRankingDupla(View view) {
        // Order matters: loadTopScores sets the current board that loadUserScore's callback
        // checks.
        loadTopScores(getString(R.string.id_ranking_solo_dupla));
        loadUserScore(getString(R.string.id_ranking_solo_dupla));

        Button btnRankingSimples = (Button) findViewById(R.id.btnRankingSimples);
        Button btnRankingDupla = (Button) findViewById(R.id.btnRankingDupla);
        btnRankingSimples.setBackground(getDrawable(R.drawable.button_tab_normal));
        btnRankingDupla.setBackground(getDrawable(R.drawable.button_tab_pressed));
    }

    public void onClickRankingSimples(View view) {
        loadTopScores(getString(R.string.id_ranking_solo_simples));
        loadUserScore(getString(R.string.id_ranking_solo_simples));

        Button btnRankingSimples = (Button) findViewById(R.id.btnRankingSimples);
        Button btnRankingDupla = (Button) findViewById(R.id.btnRankingDupla);
        btnRankingSimples.setBackground(getDrawable(R.drawable.button_tab_pressed));
        btnRankingDupla.setBackground(getDrawable(R.drawable.button_tab_normal));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableDebugLog(flagEnabled, "FormRankingActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("FB798B0B5DA351725E3BA855642DBB57")
                .addTestDevice("C6D0829E646BCD0F258B1E4A82B224CE")
                .addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
                .addTestDevice("19DB27B8FDA07919C59DF57DB105816B")
                .build();

        AdView adView = (AdView) this.findViewById(R.id.adView1);
        adView.loadAd(adRequest);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        scores = new ArrayList<>();

        // The saved flag picks the starting panel; onStart reads the same flag to decide on
        // automatic connection.
        rankingJoined = prefs.getBoolean("4", false);

        LinearLayout l1, l2;
        l1 = (LinearLayout) findViewById(R.id.linearBtnRanking);
        l2 = (LinearLayout) findViewById(R.id.linearListRanking);
        if (rankingJoined) {
            l1.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
        } else {
            l1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the existing adapter, if any, before the base resume; there is none until the
        // first list update.
        BaseAdapter ba = (BaseAdapter) ((ListView) findViewById(R.id.listRanking)).getAdapter();
        if (ba != null) {
            ba.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Applied before super.onStart(), so a user who has not joined the ranking is not
        // connected automatically when the screen starts.
        if (!rankingJoined) {
            getGameHelper().setConnectOnStart(false);
        }
        super.onStart();
    }
}
