package br.com.dalvetia.trucomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.truco.model.AnchorLayout;
import app.truco.model.Card;

/**
 * The 2-against-2 table (issue 6). Seats: 1 bottom (player), 2 right, 3 top (partner), 4 left;
 * teams 1+3 and 2+4. Computer seats call truco from their hands (random only in a 1-in-20 branch
 * of weak hands): hands are set so each outcome is certain, or the test reads the answer the seat
 * shows on its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MesaJogoSoloDuplaTest {

    /**
     * Index seat - 1 gives the private field name read by reflection. Renaming those fields breaks
     * every helper here.
     */
    private static final String[] SEATS = {"bottomHand", "rightHand", "topHand", "leftHand"};
    private MesaJogoSoloDuplaActivity a;
    private ActivityController<MesaJogoSoloDuplaActivity> controller;

    @Test
    public void tapPlaysATrickOfFourWonByThePartnersCardForTeam1() {
        start();
        set("stakes", 4); // computer seats call truco only at 2: the trick runs without a call
        setHand(1, 5, 1, 2);
        setHand(2, 9, 3, 2); // beats the player's 5 with its 9
        setHand(3, 12, 1, 2); // the partner beats the 9 with its 12
        setHand(4, 10, 1, 2); // cannot beat the 12: throws its 1
        // The card in slot 1 must end up in slot 4 once played.
        Card mine = hand(1).getFirst();
        a.findViewById(R.id.viewCartaRodape1).performClick();
        // cinza is the unmarked trick colour. 30 s leaves room for the seats' timers.
        Wait.until("four faces on the table and the trick marked", 30000,
                () -> faces() == 4 && bg(R.id.viewDupla1Rodada1) != res(R.color.cinza));
        // The fourth slot holds the card a seat has played.
        assertSame(mine, hand(1).getFourth());
        assertNull(hand(1).getFirst());
        assertNull(((ImageView) a.findViewById(R.id.viewCartaRodape1)).getDrawable());
        List<Integer> ranks = new ArrayList<>();
        for (int s = 1; s <= 4; s++) {
            ranks.add(hand(s).getFourth().getRank());
        }
        // Listed by seat 1 to 4. Seat 4 throws its 1, its worst card, because it cannot beat the
        // 12.
        assertEquals(List.of(5, 9, 12, 1), ranks);
        assertEquals(res(R.color.verde), bg(R.id.viewDupla1Rodada1));
        assertEquals(res(R.color.vermelho), bg(R.id.viewDupla2Rodada1));
    }

    @Test
    public void seatsPlayInTurnFromTheLeadingSeatWhichMovesOnWithEachHand() {
        start();
        assertEquals(List.of(1), highlighted());
        // at 10 to 10 computer seats never call truco: every turn is a play
        set("scoreTeam1", 10);
        set("scoreTeam2", 10);
        // The lead moves one seat each hand. First seat 2 leads, so 2, 3 and 4 play before the
        // player, then 3 and 4, then 4. Then the player leads again with no one before.
        List<List<Integer>> orders = List.of(List.of(2, 3, 4), List.of(3, 4), List.of(4), List.of());
        for (List<Integer> order : orders) {
            // how a hand ends after its last trick
            a.finishHand(true, () -> a.highlightPlayer((Integer) get(a, "roundNumber")));
            // A disabled bottom card marks the new deal.
            Wait.until("the next deal", 15000, () -> !a.findViewById(R.id.viewCartaRodape1).isEnabled());
            List<Integer> played = new ArrayList<>();
            Wait.until("the player's turn in the hand led by " + order, 30000, () -> {
                for (int s = 1; s <= 4; s++) {
                    // Records each seat once, in the order its card reaches the fourth slot.
                    if (hand(s).getFourth() != null && !played.contains(s)) {
                        played.add(s);
                    }
                }
                return a.findViewById(R.id.viewCartaRodape1).isEnabled();
            });
            assertEquals(order, played);
            assertEquals(List.of(1), highlighted());
        }
    }

    @Test
    public void playersAnswerToAnOpponentsCallIsMergedWithThePartners() throws Exception {
        // the player runs, the partner accepts: accepted at 4 and seat 2 plays on
        opponentCalls(10, 8, 1);
        a.findViewById(R.id.viewFugir).performClick();
        assertEquals(R.drawable.aceitar, banner(3));
        assertEquals("4", txt(R.id.txtPontosRodada));
        // Running leaves team 2 at 0, since the partner's accept keeps the hand going.
        assertEquals("0", txt(R.id.txtDupla2PontuacaoAtual));
        assertFalse(a.findViewById(R.id.viewAceitar).isShown());
        Wait.until("seat 2 to play on", 15000, () -> hand(2).getFourth() != null);
        stop();
        // the player accepts, the partner raises: raised to 6
        opponentCalls(12, 11, 9);
        a.findViewById(R.id.viewAceitar).performClick();
        assertEquals(R.drawable.aumentar, banner(3));
        assertEquals("6", txt(R.id.txtPontosRodada));
        // both run: team 2 scores the stake before the raise (dealt again while the weak
        // partner raises by its 1-in-20 chance)
        int tries = 0;
        do {
            // Stops before each redeal so the previous table's timers are spent and cleared.
            stop();
            opponentCalls(1, 2, 3);
            a.findViewById(R.id.viewFugir).performClick();
        } while (banner(3) != R.drawable.fugir && ++tries < 5);
        assertEquals("2", txt(R.id.txtDupla2PontuacaoAtual));
        assertEquals("0", txt(R.id.txtDupla1PontuacaoAtual));
    }

    @Test
    public void opponentsAnswerThePartnersCallWithTheStrongerAnswer() throws Exception {
        // right accepts, left raises: raised to 6, the player answers
        partnerCalls(new int[] {10, 8, 1}, new int[] {12, 11, 9});
        assertEquals("6", txt(R.id.txtPontosRodada));
        assertTrue(a.findViewById(R.id.viewAceitar).isShown());
        stop();
        // both accept: 4, and the partner plays on
        partnerCalls(new int[] {10, 8, 1}, new int[] {10, 8, 1});
        assertEquals("4", txt(R.id.txtPontosRodada));
        assertFalse(a.findViewById(R.id.viewAceitar).isShown());
        Wait.until("the partner to play on", 15000, () -> hand(3).getFourth() != null);
        // both run: team 1 scores the stake before the raise (dealt again while a weak
        // opponent raises by its 1-in-20 chance)
        int tries = 0;
        do {
            stop();
            partnerCalls(new int[] {1, 2, 3}, new int[] {1, 2, 3});
        } while ((banner(2) != R.drawable.fugir || banner(4) != R.drawable.fugir) && ++tries < 5);
        assertEquals("2", txt(R.id.txtDupla1PontuacaoAtual));
        assertEquals("0", txt(R.id.txtDupla2PontuacaoAtual));
    }

    /** One trick each, then a tie: the first trick's winner takes the hand. */
    @Test
    public void splitTricksThenATieGoToTheFirstTricksWinner() {
        start();
        for (int t = 1; t <= 3; t++) {
            set("trickNumber", t);
            // The calls are (true,false), then (false,true), then (true,true) for the tie. Only
            // the third call returns true, and it gives team 1 the stake of 2.
            assertEquals(t == 3, a.decideTrick(t != 2, t != 1));
        }
        assertEquals("2", txt(R.id.txtDupla1PontuacaoAtual));
        assertEquals("0", txt(R.id.txtDupla2PontuacaoAtual));
    }

    /** Leaving the table ends its timers: no seat plays on and the trick is not marked. */
    @Test
    public void destroyCancelsThePendingTurns() {
        start();
        set("stakes", 4);
        a.findViewById(R.id.viewCartaRodape1).performClick();
        // Counted right after the tap, before any turn timer fires.
        int played = played();
        controller.pause().stop().destroy();
        Wait.run(3000);
        assertEquals(played, played());
        // cinza means the first trick was never marked.
        assertEquals(res(R.color.cinza), bg(R.id.viewDupla1Rodada1));
    }

    /** Seat 2 (strong) calls truco at its turn after the player's weak card; partner as given. */
    private void opponentCalls(int... partner) {
        start();
        setHand(1, 1, 2, 3);
        // Seat 2 is strong enough to call at its turn, after the player's weak card.
        setHand(2, 14, 13, 12);
        setHand(3, partner);
        setHand(4, 1, 2, 3);
        a.findViewById(R.id.viewCartaRodape1).performClick();
        Wait.until("seat 2's truco", 15000, () -> a.findViewById(R.id.viewAceitar).isShown());
        assertEquals(R.drawable.truco, banner(2));
    }

    /** The partner (strong) takes its turn on a fresh hand and calls truco; opponents as given. */
    private void partnerCalls(int[] right, int[] left) {
        start();
        setHand(2, right);
        setHand(3, 14, 13, 12);
        setHand(4, left);
        // Gives seat 3 its turn directly, without the player's tap.
        a.playCard(3, null);
        assertEquals(R.drawable.truco, banner(3));
    }

    private void start() {
        controller = Robolectric.buildActivity(MesaJogoSoloDuplaActivity.class).setup();
        a = controller.get();
        // An enabled bottom card means the deal has finished.
        Wait.until("the deal", 15000, () -> a.findViewById(R.id.viewCartaRodape1).isEnabled());
    }

    /** Outlasts the longest timer (4 s) without running the looper, then drops what they posted. */
    @After
    public void stop() throws Exception {
        if (a == null) {
            return;
        }
        Thread.sleep(4500);
        ((Handler) get(a, Activity.class, "mHandler")).removeCallbacksAndMessages(null);
        // Set to null so the @After call after an in-test stop() returns at once.
        a = null;
    }

    private AnchorLayout hand(int seat) {
        return (AnchorLayout) get(a, SEATS[seat - 1]);
    }

    /**
     * Keeps each slot's card name and ImageView and replaces only the rank, in the first three
     * slots.
     */
    private void setHand(int seat, int... ranks) {
        AnchorLayout h = hand(seat);
        Card[] c = new Card[3];
        for (int i = 0; i < 3; i++) {
            // Slots are numbered from 1.
            Card old = h.getAnchorAt(i + 1);
            c[i] = new Card(old.getName(), ranks[i]);
            c[i].setView(old.getView());
        }
        h.setFirst(c[0]);
        h.setSecond(c[1]);
        h.setThird(c[2]);
    }

    private List<Integer> highlighted() {
        List<Integer> seats = new ArrayList<>();
        for (int s = 1; s <= 4; s++) {
            Drawable d = hand(s).getBadge().getBackground();
            // A seat is highlighted when its badge background is amarelo_transparente.
            if (d instanceof ColorDrawable && ((ColorDrawable) d).getColor() == res(R.color.amarelo_transparente)) {
                seats.add(s);
            }
        }
        return seats;
    }

    private int played() {
        int n = 0;
        for (int s = 1; s <= 4; s++) {
            n += hand(s).getFourth() != null ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts seats whose icon shows a drawable, which is the face of a played card.
     */
    private int faces() {
        int n = 0;
        for (int s = 1; s <= 4; s++) {
            n += hand(s).getIcon().getDrawable() != null ? 1 : 0;
        }
        return n;
    }

    private int banner(int seat) {
        Drawable d = hand(seat).getBanner().getDrawable();
        assertNotNull("banner of seat " + seat, d);
        // Gives the resource id the drawable was made from, for comparison with R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    private int bg(int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private int res(int color) {
        return a.getResources().getColor(color);
    }

    private String txt(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void set(String field, int value) {
        try {
            Field f = MesaJogoSoloDuplaActivity.class.getDeclaredField(field);
            f.setAccessible(true);
            // setInt works only on int fields and throws on any other type.
            f.setInt(a, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Object o, String field) {
        // Looks only in the runtime class. A field declared in a superclass needs the
        // three-argument form.
        return get(o, o.getClass(), field);
    }

    private static Object get(Object o, Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
