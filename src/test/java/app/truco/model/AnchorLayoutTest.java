/*
 * Checks how AnchorLayout reports its cards: which slots getAnchors returns, and how
 * setAnchorByName picks the slot to overwrite.
 */
package app.truco.model;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AnchorLayoutTest {

    @Test
    public void anchorsSkipGapsAndFallBackToThePlayedCard() {
        Card a = new Card("a", 1), c = new Card("c", 3), d = new Card("d", 4);
        AnchorLayout l = new AnchorLayout();
        // With only the fourth slot set, getAnchors falls back to that single card.
        l.setFourth(d);
        assertArrayEquals(new Card[]{d}, l.getAnchors());
        l.setFirst(a);
        // The second slot stays empty; the result skips it instead of holding null, and the fourth
        // card drops out once any of the first three is set.
        l.setThird(c);
        assertArrayEquals(new Card[]{a, c}, l.getAnchors());
    }

    @Test
    public void setAnchorByNameReplacesOnlyTheMatchingSlot() {
        Card b = new Card("b", 2), c = new Card("c", 3), x = new Card("x", 9);
        AnchorLayout l = new AnchorLayout();
        l.setSecond(b);
        l.setThird(c);
        l.setAnchorByName("c", x);
        assertArrayEquals(new Card[]{b, x}, l.getAnchors());
        // No slot holds a card named none, so the anchors stay the same.
        l.setAnchorByName("none", new Card("y", 5));
        assertArrayEquals(new Card[]{b, x}, l.getAnchors());
    }
}
