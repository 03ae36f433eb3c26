/*
 * Robolectric tests for the leaderboard flow: wins from each table's end dialog, joining from that
 * dialog, and the ranking screen. Preference "4" records whether the player has joined. score()
 * reads the player's current leaderboard score through a signed-in client, so each check compares
 * a board before and after an action. end() opens a table's end dialog directly, as a won or lost
 * game would. finishDeal() waits for the deal and then closes the table.
 */
package br.com.dalvetia.trucomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import adapter.ScoreListAdapter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The local player's raw score on a board, 0 when none, read through a signed-in client. */
    private static long score(int board) {
        GoogleApiClient client = new GoogleApiClient();
        client.connect();
        // Holds -1 until the result callback runs. A -1 return means the callback had not run by
        // the time score() returned.
        long[] raw = {-1};
        // The score is read while the method runs. A missing score counts as 0.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client,
                RuntimeEnvironment.getApplication().getString(board), 2, 0)
                .setResultCallback(r -> raw[0] = r.getScore() == null ? 0 : r.getScore().getRawScore());
        return raw[0];
    }

    private static void finishDeal(Activity table) {
        Wait.until("deal", 20000, () -> table.findViewById(R.id.btnTruco).getVisibility() == View.VISIBLE);
        table.finish();
    }

    /**
     * Builds either table type as the game activity that exposes sign-in.
     */
    private static BaseGameActivity table(Class<?> c) {
        return (BaseGameActivity) Robolectric.buildActivity(c.asSubclass(Activity.class)).setup().get();
    }

    /** Ends the game as the table's own code does at 12 points. */
    private static void end(BaseGameActivity table, boolean won) {
        if (table instanceof MesaJogoSoloSimplesActivity) {
            ((MesaJogoSoloSimplesActivity) table).showEndGameDialog(won, () -> { });
        } else {
            ((MesaJogoSoloDuplaActivity) table).showEndGameDialog(won, () -> { });
        }
    }

    @Test
    public void winFromEndDialogCountsOnTheTablesBoard() {
        // Joined beforehand, so each table signs in when it is built.
        prefs().edit().putBoolean("4", true).commit();
        int[] boards = {R.string.id_ranking_solo_simples, R.string.id_ranking_solo_dupla};
        Class<?>[] tables = {MesaJogoSoloSimplesActivity.class, MesaJogoSoloDuplaActivity.class};
        // i picks the table and its board, and 1 - i picks the other board.
        for (int i = 0; i < 2; i++) {
            long before = score(boards[i]), other = score(boards[1 - i]);
            BaseGameActivity table = table(tables[i]);
            assertTrue(table.isSignedIn());
            // A loss leaves the board as it was. A win adds exactly 1 to the table's own board and
            // leaves the other board untouched.
            end(table, false);
            assertEquals("a loss counts nothing", before, score(boards[i]));
            end(table, true);
            assertEquals(before + 1, score(boards[i]));
            assertEquals("the other board is untouched", other, score(boards[1 - i]));
            finishDeal(table);
        }
    }

    @Test
    public void notJoinedEndDialogJoinsThenOpensRanking() {
        // Not joined, so the table does not sign in and a win is not submitted.
        prefs().edit().putBoolean("4", false).commit();
        long before = score(R.string.id_ranking_solo_simples);
        ActivityController<MesaJogoSoloSimplesActivity> c =
                Robolectric.buildActivity(MesaJogoSoloSimplesActivity.class).setup();
        BaseGameActivity table = c.get();
        assertFalse(table.isSignedIn());
        end(table, true);
        assertEquals(before, score(R.string.id_ranking_solo_simples));
        Button ranking = ShadowDialog.getLatestDialog().findViewById(R.id.btnRanking);
        // The end dialog's ranking button offers to join.
        assertEquals(table.getString(R.string.btn_participar_ranking), ranking.getText().toString());

        // The first press joins (saves "4" as true), signs in and submits the win that is still
        // waiting, which adds 1.
        ranking.performClick();
        assertTrue(prefs().getBoolean("4", false));
        assertTrue(table.isSignedIn());
        assertEquals(before + 1, score(R.string.id_ranking_solo_simples));

        // Once joined, the same button opens the ranking screen.
        ranking.performClick();
        assertEquals(FormRankingActivity.class.getName(),
                shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        // Coming back from the ranking screen signs in again, but the score stays at before + 1.
        c.pause().stop().restart().start().resume(); // back from the ranking screen, signs in again
        assertEquals("the win is submitted once", before + 1, score(R.string.id_ranking_solo_simples));
        finishDeal(table);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The resource id a tab button's background was made from, which tells pressed from normal.
     */
    private static int tab(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The list holds the player's row with this board's score, and the user row the same. */
    private static void showsBoard(FormRankingActivity a, int board) {
        // The list holds a single row in position 1 with this board's score. The user row shows
        // the lbl_voce label, the same score and position 1.
        long points = score(board);
        ListView list = a.findViewById(R.id.listRanking);
        assertTrue(list.getAdapter() instanceof ScoreListAdapter);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(row, R.id.txtPosicao));
        assertEquals(String.valueOf(points), text(row, R.id.txtPontos));
        View user = a.findViewById(R.id.linearUserScore);
        assertEquals(a.getString(R.string.lbl_voce), text(user, R.id.txtNome));
        assertEquals(String.valueOf(points), text(user, R.id.txtPontos));
        assertEquals("1", text(user, R.id.txtPosicao));
    }

    @Test
    public void joinSeeBothBoardsThenLeave() {
        prefs().edit().putBoolean("4", true).commit();
        // Wins put scores on both boards, more on 1-against-1, so the tabs show different rows.
        BaseGameActivity dupla = table(MesaJogoSoloDuplaActivity.class);
        BaseGameActivity simples = table(MesaJogoSoloSimplesActivity.class);
        // One win on the 2-player board, then up to 50 wins on the 1-against-1 board until its
        // score is the higher one, so the two tabs show different values.
        end(dupla, true);
        for (int i = 0; i < 50 && score(R.string.id_ranking_solo_simples)
                <= score(R.string.id_ranking_solo_dupla); i++) {
            end(simples, true);
        }
        finishDeal(dupla);
        finishDeal(simples);
        // Leaves the ranking so the ranking screen opens on its join panel.
        prefs().edit().putBoolean("4", false).commit();

        FormRankingActivity a = Robolectric.buildActivity(FormRankingActivity.class).setup().get();
        View join = a.findViewById(R.id.linearBtnRanking), list = a.findViewById(R.id.linearListRanking);
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(a.isSignedIn());

        ViewGroup panel = (ViewGroup) join;
        // The last child of the join panel is its join button. Pressing it saves "4" as true,
        // swaps the panels, signs in and shows the 1-against-1 board with that tab pressed.
        panel.getChildAt(panel.getChildCount() - 1).performClick(); // onClickRanking
        assertTrue(prefs().getBoolean("4", false));
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(a.isSignedIn());
        showsBoard(a, R.string.id_ranking_solo_simples);
        assertEquals(R.drawable.button_tab_pressed, tab(a, R.id.btnRankingSimples));
        assertEquals(R.drawable.button_tab_normal, tab(a, R.id.btnRankingDupla));

        // The other tab swaps the board shown and which tab looks pressed.
        a.findViewById(R.id.btnRankingDupla).performClick();
        showsBoard(a, R.string.id_ranking_solo_dupla);
        assertEquals(R.drawable.button_tab_normal, tab(a, R.id.btnRankingSimples));
        assertEquals(R.drawable.button_tab_pressed, tab(a, R.id.btnRankingDupla));

        // A board with no score yet: the list empties, the user row is skipped, and the screen goes on.
        a.loadTopScores("board without scores");
        a.loadUserScore("board without scores");
        assertTrue("no score is no error", ShadowLog.getLogsForTag("Load TopScore").isEmpty());
        assertEquals(0, ((ListView) a.findViewById(R.id.listRanking)).getAdapter().getCount());
        a.findViewById(R.id.btnRankingSimples).performClick();
        showsBoard(a, R.string.id_ranking_solo_simples);

        // Joined already: opens on the list, signed in.
        FormRankingActivity b = Robolectric.buildActivity(FormRankingActivity.class).setup().get();
        assertEquals(View.VISIBLE, b.findViewById(R.id.linearListRanking).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.linearBtnRanking).getVisibility());
        assertTrue(b.isSignedIn());
        showsBoard(b, R.string.id_ranking_solo_simples);

        // The last child of the list panel leaves the ranking. It saves "4" as false and brings
        // the join panel back on screen a.
        panel = (ViewGroup) list;
        panel.getChildAt(panel.getChildCount() - 1).performClick(); // leave
        assertFalse(prefs().getBoolean("4", true));
        assertEquals(View.VISIBLE, join.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
