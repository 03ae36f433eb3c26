package app.truco;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

import app.truco.model.Card;

public class TrucoHelperTest {

    static Card[] cards(int... ranks) {
        Card[] c = new Card[ranks.length];
        for (int i = 0; i < c.length; i++) c[i] = new Card("c" + i, ranks[i]);
        return c;
    }

    /** Rank of the card played; partner is the index in table of the partner's card, or -1. */
    static int play(int[] hand, int[] table, int partner) {
        Card[] t = cards(table);
        // The table is built once, so the partner argument is the same Card object that lies on
        // the table.
        return TrucoHelper.chooseBestCardWithTrump(cards(hand), t, new Card[0], partner < 0 ? null : t[partner]).getRank();
    }

    static String decide(int[] hand, int... table) {
        // Passes no partner card and an empty third array.
        return TrucoHelper.decideActionWithTrump(cards(hand), cards(table), new Card[0], null);
    }

    @Test
    public void deckHasFortyCardsRankedByFaceWithFourSpecials() {
        // Fills the static TrucoHelper.deck that the loop below reads.
        TrucoHelper.buildShuffledDeck(null);
        Map<String, Integer> special = new HashMap<>();
        special.put("ouros_7", 11);
        special.put("espadas_a", 12);
        special.put("copas_7", 13);
        special.put("paus_4", 14);
        Set<String> names = new HashSet<>();
        for (Card c : TrucoHelper.deck) {
            names.add(c.getName());
            String face = c.getName().substring(c.getName().indexOf('_') + 1);
            // Plain cards rank 1 to 10 by face order 4 5 6 7 q j k a 2 3. For example, copas_q
            // ranks 5 and paus_3 ranks 10. Only the four specials rank 11 to 14.
            Integer want = special.containsKey(c.getName()) ? special.get(c.getName()) : "4567qjka23".indexOf(face) + 1;
            assertEquals(c.getName(), (int) want, c.getRank());
        }
        assertEquals(40, TrucoHelper.deck.size());
        // Forty distinct names out of forty cards means the deck has no duplicates.
        assertEquals(40, names.size());
        for (String s : new String[]{"copas", "ouros", "paus", "espadas"})
            for (char f : "4567qjka23".toCharArray()) assertTrue(names.contains(s + "_" + f));
    }

    @Test
    public void highestAndLowestReturnEveryTiedCard() {
        // Two cards tie for highest (9 at indices 2 and 4) and two tie for lowest (2 at indices 3
        // and 5).
        Card[] c = cards(7, 7, 9, 2, 9, 2);
        // The results are compared as sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(c[2], c[4])), new HashSet<>(Arrays.asList(TrucoHelper.highestRankCards(c))));
        assertEquals(new HashSet<>(Arrays.asList(c[3], c[5])), new HashSet<>(Arrays.asList(TrucoHelper.lowestRankCards(c))));
    }

    @Test
    public void chooseBestCardOnEachTablePosition() {
        // Leading: a strong three-card hand holds back, a weak one plays its best.
        assertEquals(2, play(new int[]{5, 10, 2}, new int[]{}, -1));
        assertEquals(9, play(new int[]{5, 9, 2}, new int[]{}, -1));
        assertEquals(5, play(new int[]{2, 5}, new int[]{}, -1));
        assertEquals(5, play(new int[]{5}, new int[]{}, -1));
        // One card down: beat it if possible, else throw the worst.
        assertEquals(9, play(new int[]{5, 9, 2}, new int[]{8}, -1));
        assertEquals(2, play(new int[]{5, 7, 2}, new int[]{8}, -1));
        assertEquals(9, play(new int[]{9, 2}, new int[]{8}, -1));
        assertEquals(2, play(new int[]{7, 2}, new int[]{8}, -1));
        assertEquals(2, play(new int[]{2}, new int[]{8}, -1));
        // Two down: the partner's card best (special, or matched by the hand) -> throw the worst.
        assertEquals(2, play(new int[]{13, 5, 2}, new int[]{12, 6}, 0));
        // The partner's 9 equals the hand's best 9, which counts as matched.
        assertEquals(2, play(new int[]{9, 5, 2}, new int[]{9, 6}, 0));
        // The partner's card is the 6, which the opponent's 9 beats. The 10 wins the trick.
        assertEquals(10, play(new int[]{10, 5, 2}, new int[]{9, 6}, 1));
        assertEquals(2, play(new int[]{8, 5, 2}, new int[]{9, 6}, 1));
        assertEquals(2, play(new int[]{2}, new int[]{9, 6}, 1));
        // Three down: the partner's card best -> throw the worst.
        assertEquals(2, play(new int[]{10, 2}, new int[]{5, 9, 7}, 1));
        // The partner's 7 loses to the 9, so the 10 is played to win.
        assertEquals(10, play(new int[]{10, 2}, new int[]{5, 9, 7}, 2));
        assertEquals(2, play(new int[]{8, 2}, new int[]{5, 9, 7}, 2));
        // chooseBestCard has no partner's card: with two or three down it still plays to win.
        assertEquals(10, TrucoHelper.chooseBestCard(cards(10, 5, 2), cards(9, 6), new Card[0]).getRank());
        assertEquals(2, TrucoHelper.chooseBestCard(cards(8, 2), cards(5, 9, 7), new Card[0]).getRank());
    }

    @Test
    public void decideActionByHandStrength() {
        // Only the hand holding a 14 raises.
        assertEquals("AU", decide(new int[]{14, 9, 2}));
        assertEquals("AC", decide(new int[]{10, 8, 2}));
        // Weak hands, or a strong one facing a higher card: "FU", or "AU" 1 time in 20, never "AC".
        assertWeak(new int[]{7, 5, 2});
        assertWeak(new int[]{13, 10, 2}, 14);
    }

    static void assertWeak(int[] hand, int... table) {
        Set<String> seen = new HashSet<>();
        // In 100 draws "FU" is certain in practice. "AU" is missing about 0.6% of the time
        // (0.95^100), so a set without it also passes.
        for (int i = 0; i < 100; i++) seen.add(decide(hand, table));
        assertTrue(seen.toString(), seen.contains("FU") && Arrays.asList("FU", "AU").containsAll(seen));
    }

    @Test
    public void decideActionJudgesTheRealMiddleCard() {
        // Middle is the 8, not the first card (12): "AU" would need a middle of 9 or more.
        assertEquals("AC", decide(new int[]{12, 1, 8}));
    }
}
