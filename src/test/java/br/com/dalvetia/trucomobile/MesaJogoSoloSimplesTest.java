/*
 * Robolectric tests for the one-against-one truco table activity. Each test calls start(), which
 * builds the activity and waits until the deal is done, then drives the table through clicks,
 * direct calls and the private fields it reads and writes through get and set. The table moves on
 * through timed steps, so each check waits in Wait.until while the main looper runs, instead of
 * asserting straight after a click. The outputs checked are the trick-mark colours (green win, red
 * loss, yellow tie, grey not yet played), the score and stake texts, the dialogs and the started
 * activities. stopTimers cancels the table's pending step after every test.
 */
package br.com.dalvetia.trucomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import app.truco.TrucoHelper;
import app.truco.model.AnchorLayout;
import app.truco.model.Card;

@RunWith(RobolectricTestRunner.class)
public class MesaJogoSoloSimplesTest {

    /**
     * Kept beside the activity so a test can drive the lifecycle itself (pause, stop, start,
     * destroy) and check what happens after it.
     */
    private ActivityController<MesaJogoSoloSimplesActivity> controller;
    /**
     * Set by start(); stopTimers tests it for null, so a test that never reaches start() has no
     * timers to cancel.
     */
    private MesaJogoSoloSimplesActivity a;

    private void start() {
        // The deck is a static field, so it is cleared before each build rather than carried over
        // from an earlier test.
        TrucoHelper.deck = null;
        controller = Robolectric.buildActivity(MesaJogoSoloSimplesActivity.class).setup();
        a = controller.get();
        // The third bottom card being enabled and the truco button being visible together mark the
        // end of the deal and the player's turn. The wait fails after 20 seconds.
        Wait.until("the deal", 20000, () -> v(R.id.viewCartaRodape3).isEnabled()
                && v(R.id.btnTruco).getVisibility() == View.VISIBLE);
    }

    /** The table chains its timers through pendingTask: cancelling the newest one ends the chain. */
    @After
    public void stopTimers() {
        // The loop runs up to 12 rounds of 200 ms, about 2.4 seconds. pendingTask is read again
        // each round, because a step that was already running can store a new task after the
        // previous one is cancelled.
        for (int i = 0; a != null && i < 12; i++) {
            TimerTask task = get("pendingTask");
            if (task != null) {
                task.cancel();
            }
            // Lets work already posted to the looper drain before the next read.
            Wait.run(200);
        }
    }

    @Test
    public void playsOneTrickToItsMarkedResult() {
        start();
        ImageView card = (ImageView) v(R.id.viewCartaRodape1);
        Card played = this.<AnchorLayout>get("bottomHand").getFirst();
        card.performClick();
        // If the computer calls truco, its card does not come until the call is answered, so the
        // call is accepted inside the wait. The loop ends when the first-trick mark stops being
        // grey.
        Wait.until("the computer's card and the marks", 20000, () -> {
            if (v(R.id.viewAceitar).getVisibility() == View.VISIBLE) {
                v(R.id.viewAceitar).performClick(); // the computer called truco
            }
            return color(R.id.viewDupla1Rodada1) != a.getColor(R.color.cinza);
        });
        int mine = played.getRank();
        // The computer's played card is read from the fourth slot of its hand.
        int theirs = this.<AnchorLayout>get("topHand").getFourth().getRank();
        int win = a.getColor(R.color.verde), loss = a.getColor(R.color.vermelho), tie = a.getColor(R.color.amarelo);
        // The higher rank wins the trick. For example, rank 7 against 3 marks team 1 green and
        // team 2 red, 3 against 7 gives the reverse, and equal ranks mark both yellow.
        assertEquals(mine > theirs ? win : mine < theirs ? loss : tie, color(R.id.viewDupla1Rodada1));
        assertEquals(mine > theirs ? loss : mine < theirs ? win : tie, color(R.id.viewDupla2Rodada1));
        // The card has left the hand view and its slot is null. assertShows then checks that the
        // table centre shows the played face.
        assertNull(card.getDrawable());
        assertNull(this.<AnchorLayout>get("bottomHand").getFirst());
        assertShows(played.getName(), (ImageView) v(R.id.viewMesaRodape));
    }

    @Test
    public void handResultAfterTwoAndThreeTricks() {
        start();
        set("turnIndex", 1);
        // trick() returns true only when the trick ends the hand. Two wins for team 1 end it, and
        // team 1 gains the stake of 2.
        assertFalse(trick(1, true, false));
        assertTrue(trick(2, true, false));
        assertScores("2", "0");
        assertEquals(a.getColor(R.color.verde), color(R.id.viewDupla1Rodada2));
        assertEquals(a.getColor(R.color.vermelho), color(R.id.viewDupla2Rodada2));

        // A tie in the first trick marks both sides yellow. Team 2 then wins the second trick and
        // takes the hand: 2 to 2.
        assertFalse(trick(1, true, true));
        assertEquals(a.getColor(R.color.amarelo), color(R.id.viewDupla1Rodada1));
        assertEquals(a.getColor(R.color.amarelo), color(R.id.viewDupla2Rodada1));
        assertTrue(trick(2, false, true));
        assertScores("2", "2");
        assertEquals(a.getColor(R.color.verde), color(R.id.viewDupla2Rodada2));

        // Team 1 wins the first trick and the second is tied, so team 1 takes the hand with two
        // tricks played: 4 to 2.
        assertFalse(trick(1, true, false));
        assertTrue(trick(2, true, true));
        assertScores("4", "2");

        // Team 1, then team 2, then team 2: the hand needs all three tricks and goes to team 2, 4
        // to 4.
        assertFalse(trick(1, true, false));
        assertFalse(trick(2, false, true));
        assertTrue(trick(3, false, true));
        assertScores("4", "4");

        // one trick each, then a tie: the first trick's winner takes the hand
        assertFalse(trick(1, false, true));
        assertFalse(trick(2, true, false));
        assertTrue(trick(3, true, true));
        assertScores("4", "6");

        // three ties: the side that did not open the hand wins it
        trick(1, true, true);
        assertFalse(trick(2, true, true));
        assertTrue(trick(3, true, true));
        assertScores("4", "8");
        set("turnIndex", 2);
        set("stake", 4);
        trick(1, true, true);
        trick(2, true, true);
        assertTrue(trick(3, true, true));
        assertScores("8", "8");
    }

    @Test
    public void trucoClimbsTheLadderToTwelve() {
        start();
        // Ranks 14, 13 and 12 give the computer a strong hand, which raises when it is challenged.
        hand("topHand", new Card("paus_4", 14), new Card("copas_7", 13), new Card("espadas_a", 12));
        assertEquals("2", text(R.id.txtPontosRodada));
        // The player's truco asks for 4 and the computer answers at once with 6, so the stake text
        // jumps from 2 to 6. Accept and raise are then offered to the player.
        v(R.id.btnTruco).performClick(); // 4, and the strong hand raises to 6
        assertEquals("6", text(R.id.txtPontosRodada));
        assertEquals(View.VISIBLE, v(R.id.viewAceitar).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.viewAumentar).getVisibility());
        // The player's raise from 6 shows 10. The computer then raises on its own timer to 12.
        v(R.id.viewAumentar).performClick();
        assertEquals("10", text(R.id.txtPontosRodada));
        Wait.until("the computer's raise to 12", 15000, () -> "12".equals(text(R.id.txtPontosRodada)));
        // After the computer's 12 the accept button is gone and the first card can be played.
        assertEquals(View.GONE, v(R.id.viewAceitar).getVisibility());
        assertTrue(v(R.id.viewCartaRodape1).isEnabled());
        // Even when the action buttons are forced visible at 12, accept shows but raise stays
        // hidden.
        a.setActionButtonsVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, v(R.id.viewAceitar).getVisibility());
        assertEquals(View.GONE, v(R.id.viewAumentar).getVisibility());
    }

    @Test
    public void fugirOnTheComputersTrucoGivesItTheStakeBeforeTheRaise() {
        start();
        // The player's ranks 1, 2 and 3 against the computer's 14, 13 and 12 lead the computer to
        // call truco after the player's card.
        hand("bottomHand", new Card("ouros_4", 1), new Card("ouros_5", 2), new Card("ouros_6", 3));
        hand("topHand", new Card("paus_4", 14), new Card("copas_7", 13), new Card("espadas_a", 12));
        v(R.id.viewCartaRodape1).performClick();
        Wait.until("the computer's truco", 15000, () -> v(R.id.viewFugir).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, v(R.id.viewAumentar).getVisibility());
        // The computer calls before playing, so the top slot at the table centre is still empty.
        assertNull(((ImageView) v(R.id.viewMesaTopo)).getDrawable());
        // Running from the computer's call gives it the stake as it was before the raise, 2, so
        // the score becomes 0 to 2.
        v(R.id.viewFugir).performClick();
        assertScores("0", "2");
        assertEquals(View.GONE, v(R.id.viewFugir).getVisibility());
    }

    @Test
    public void computerFoldingAtTenGivesThePlayerTheGame() {
        start();
        // Ranks 1, 2 and 3 make the computer's hand weak.
        hand("topHand", new Card("copas_4", 1), new Card("copas_5", 2), new Card("copas_6", 3));
        set("team1Score", 10);
        // a weak hand folds, except in decideAction's 1-in-20 raise: then ask again
        for (int n = 0; n < 5 && this.<Integer>get("team1Score") == 10; n++) {
            set("stake", 2);
            // The loop asks up to five times and stops as soon as team1Score changes from 10.
            // Stake is reset to 2 before each ask, so a fold gives 10 + 2 = 12.
            v(R.id.btnTruco).performClick();
        }
        assertEquals("12", text(R.id.txtDupla1PontuacaoAtual));
        // Reaching 12 opens the end dialog with the won title and sets both scores back to 0. Its
        // exit button finishes the activity.
        Dialog end = endDialog();
        assertEquals(a.getString(R.string.lbl_jogo_ganhou),
                ((TextView) end.findViewById(R.id.lblTituloEncerra)).getText().toString());
        assertScores("0", "0");
        end.findViewById(R.id.btnSair).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void trucoAtTenToTenLosesTheGameAndReiniciarDealsAgain() {
        start();
        set("team1Score", 10);
        set("team2Score", 10);
        // With both sides at 10, the player's truco puts team 2 at 12 and shows the lost title.
        v(R.id.btnTruco).performClick();
        assertEquals("12", text(R.id.txtDupla2PontuacaoAtual));
        Dialog end = endDialog();
        assertEquals(a.getString(R.string.lbl_jogo_perdeu),
                ((TextView) end.findViewById(R.id.lblTituloEncerra)).getText().toString());
        assertScores("0", "0");
        // The player's cards stay hidden while the end dialog is up.
        assertEquals(View.GONE, v(R.id.viewCartaRodape1).getVisibility());
        // Reiniciar closes the dialog and a new hand is dealt. The top photo turning transparent
        // yellow shows the computer's turn to open it.
        end.findViewById(R.id.btnReiniciar).performClick();
        assertFalse(end.isShowing());
        // the new hand is dealt and the computer opens it
        Wait.until("a new hand", 15000, () -> v(R.id.viewCartaRodape1).getVisibility() == View.VISIBLE
                && color(R.id.viewFotoTopo) == a.getColor(R.color.amarelo_transparente));
    }

    @Test
    public void backShowsOnePauseDialogAndContinuarClosesIt() {
        start();
        // Back opens the pause dialog.
        a.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        // Pausing and stopping while the dialog is up still leaves exactly one shown dialog.
        controller.pause().stop();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The rules and controls buttons each start an activity, told apart by their HTML extra.
        pause.findViewById(R.id.btnRegras).performClick();
        assertEquals("REGRAS", shadowOf(a).getNextStartedActivity().getStringExtra("HTML"));
        pause.findViewById(R.id.btnControles).performClick();
        assertEquals("CONTROLES", shadowOf(a).getNextStartedActivity().getStringExtra("HTML"));
        pause.findViewById(R.id.btnContinuar).performClick();
        assertFalse(pause.isShowing());
        // After Continuar closed the first dialog, a new pause of the activity opens a different,
        // showing pause dialog.
        controller.start().resume().pause();
        assertNotSame(pause, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving the table ends its timers: neither the computer's move nor the trick's mark comes. */
    @Test
    public void destroyCancelsThePendingSteps() {
        start();
        set("stake", 4); // no truco call, which would hold the computer's card
        // The computer's current card is kept to show later that its next move never came.
        Card before = this.<AnchorLayout>get("topHand").getFourth();
        v(R.id.viewCartaRodape1).performClick();
        controller.pause().stop().destroy();
        // Three seconds is more than the steps after a played card need in the other tests here,
        // yet the computer's slot is unchanged and the first-trick mark stays grey.
        Wait.run(3000);
        assertSame(before, this.<AnchorLayout>get("topHand").getFourth());
        assertEquals(a.getColor(R.color.cinza), color(R.id.viewDupla1Rodada1));
    }

    /** A new sound unloads the sample played before it, not that sample's stream. */
    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void aNewSoundUnloadsThePreviousSample() {
        start();
        // The list is static and start() may already have played sounds, so it is cleared first.
        RecordingSoundPool.unloaded.clear();
        a.playSound(R.raw.aceitar);
        // soundId holds the sample id the table got back from its SoundPool for this sound.
        int sample = this.<Integer>get("soundId");
        // Marks the first sample as loaded, as the platform would, before the next sound is
        // played.
        shadowOf(this.<SoundPool>get("soundPool")).notifyResourceLoaded(R.raw.aceitar, true);
        a.playSound(R.raw.fugir);
        // Exactly one unload happens, and it is of the first sample's id.
        assertEquals(List.of(sample), RecordingSoundPool.unloaded);
    }

    /**
     * A SoundPool shadow that records every unload id and reports success. The list is static so
     * the test can read it without the shadow instance.
     */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        static final List<Integer> unloaded = new ArrayList<>();

        @Implementation
        protected boolean unload(int soundId) {
            unloaded.add(soundId);
            return true;
        }
    }

    @Test
    public void longPressTurnsACardIntoABlankOfRankZero() {
        // Preference "3" holds the chosen card back (see OptionsTest). Here back 2 is saved before
        // the table is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("3", 2).commit();
        start();
        // A long press replaces the second card with the blank of the saved back: name
        // carta_limpa_2 and rank 0.
        v(R.id.viewCartaRodape2).performLongClick();
        Card blank = this.<AnchorLayout>get("bottomHand").getSecond();
        assertEquals("carta_limpa_2", blank.getName());
        assertEquals(0, blank.getRank());
        assertShows("carta_limpa_2", (ImageView) v(R.id.viewCartaRodape2));
    }

    /**
     * Sets which trick of the hand is being played, then resolves it with the given win flags for
     * each team. Both true means a tie.
     */
    private boolean trick(int index, boolean team1, boolean team2) {
        set("trickIndex", index);
        return a.resolveTrick(team1, team2);
    }

    /**
     * Replaces the three cards of a hand field. Each card is bound to the view of anchors 1 to 3
     * (the anchors count from 1) before it is stored, so at least three cards are needed.
     */
    private void hand(String field, Card... cards) {
        AnchorLayout hand = get(field);
        for (int i = 0; i < 3; i++) {
            cards[i].setView(hand.getAnchorAt(i + 1).getView());
        }
        hand.setFirst(cards[0]);
        hand.setSecond(cards[1]);
        hand.setThird(cards[2]);
    }

    /**
     * Waits for any shown dialog; the latest one is taken to be the end dialog.
     */
    private Dialog endDialog() {
        Wait.until("the end dialog", 20000,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Compares only the centre pixel of the drawable resource with the centre pixel of the view's
     * bitmap. The view's drawable must be a BitmapDrawable, or the cast fails.
     */
    private void assertShows(String drawable, ImageView view) {
        int id = a.getResources().getIdentifier(drawable, "drawable", a.getPackageName());
        Bitmap face = BitmapFactory.decodeResource(a.getResources(), id);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(face.getPixel(face.getWidth() / 2, face.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private void assertScores(String team1, String team2) {
        assertEquals(team1, text(R.id.txtDupla1PontuacaoAtual));
        assertEquals(team2, text(R.id.txtDupla2PontuacaoAtual));
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /**
     * Gives 0 for a view whose background is absent or not a plain colour, so such a view never
     * matches a colour resource.
     */
    private int color(int id) {
        return v(id).getBackground() instanceof ColorDrawable ? ((ColorDrawable) v(id).getBackground()).getColor() : 0;
    }

    /**
     * Reads a field declared on the activity class itself, not on a superclass. A wrong name turns
     * into an AssertionError, and a wrong T fails at the caller's cast.
     */
    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        try {
            Field f = MesaJogoSoloSimplesActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Works the same way for writing. Passing an Integer to an int field is unboxed by reflection.
     */
    private void set(String name, Object value) {
        try {
            Field f = MesaJogoSoloSimplesActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(a, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
