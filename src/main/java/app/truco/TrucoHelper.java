/*
 * Builds the shuffled 40-card truco deck in the static deck field, loads and scales card images,
 * and makes the computer player's card and action choices. chooseBestCardWithTrump and
 * decideActionWithTrump both treat the number of cards on the table as the position in the round
 * and the hand size as cards left. They pick extreme cards through highestRankCards and
 * lowestRankCards, and decideActionWithTrump also gets a middle card from findCardExcluding. The
 * two short wrappers pass a null trump, and ranks are plain ints where a higher value beats a
 * lower one.
 */
package app.truco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.truco.model.Card;

public class TrucoHelper {

    /**
     * Baralho do jogo.
     */
    public static List<Card> deck;

    /**
     * Constroi o baralho embaralhado para uma mão e o guarda em deck.
     */
    public static void buildShuffledDeck(Context context){

        // Ten cards per suit. Within a suit the ranks climb 4=1, 5=2, 6=3, 7=4, q=5, j=6, k=7,
        // a=8, 2=9, 3=10. Four cards break that ladder and outrank everything else: paus_4 is 14,
        // copas_7 13, espadas_a 12 and ouros_7 11.
        deck = new ArrayList<Card>();
        deck.add(new Card("copas_4", 1));
        deck.add(new Card("copas_5", 2));
        deck.add(new Card("copas_6", 3));
        deck.add(new Card("copas_7", 13));
        deck.add(new Card("copas_q", 5));
        deck.add(new Card("copas_j", 6));
        deck.add(new Card("copas_k", 7));
        deck.add(new Card("copas_a", 8));
        deck.add(new Card("copas_2", 9));
        deck.add(new Card("copas_3", 10));
        deck.add(new Card("ouros_4", 1));
        deck.add(new Card("ouros_5", 2));
        deck.add(new Card("ouros_6", 3));
        deck.add(new Card("ouros_7", 11));
        deck.add(new Card("ouros_q", 5));
        deck.add(new Card("ouros_j", 6));
        deck.add(new Card("ouros_k", 7));
        deck.add(new Card("ouros_a", 8));
        deck.add(new Card("ouros_2", 9));
        deck.add(new Card("ouros_3", 10));
        deck.add(new Card("paus_4", 14));
        deck.add(new Card("paus_5", 2));
        deck.add(new Card("paus_6", 3));
        deck.add(new Card("paus_7", 4));
        deck.add(new Card("paus_q", 5));
        deck.add(new Card("paus_j", 6));
        deck.add(new Card("paus_k", 7));
        deck.add(new Card("paus_a", 8));
        deck.add(new Card("paus_2", 9));
        deck.add(new Card("paus_3", 10));
        deck.add(new Card("espadas_4", 1));
        deck.add(new Card("espadas_5", 2));
        deck.add(new Card("espadas_6", 3));
        deck.add(new Card("espadas_7", 4));
        deck.add(new Card("espadas_q", 5));
        deck.add(new Card("espadas_j", 6));
        deck.add(new Card("espadas_k", 7));
        deck.add(new Card("espadas_a", 12));
        deck.add(new Card("espadas_2", 9));
        deck.add(new Card("espadas_3", 10));

        // Seeding from nanoTime gives a different order on each call, while a fixed seed would
        // repeat the same deal every time.
        long seed = System.nanoTime();
        Collections.shuffle(deck, new Random(seed));
    }



    /**
     *
     * Retorna o ID de um recurso a partir do seu nome
     *
     * @param name o nome do recurso em string ("truco" = /res/drawable/truco.png)
     * @param context o contexto usado para obter os recursos
     * @param type o tipo de recurso em string (ex.: "drawable")
     * @return o ID de referência ao recurso correspondente
     *
     */
    public static int getResourceId(String name, Context context, String type) {
        // getIdentifier looks the name up under the given type in the app's own package and
        // returns 0 when no such resource exists, so callers must treat 0 as not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());


    }


    /**
     *
     * Dá o drawable em tamanho regular para uma activity
     *
     * @param resId o id do recurso referido
     * @param context a activity em que o drawable deve ser aplicado
     * @return um drawable de tamanho 70x100dp para os ImageView
     *
     */
    public static Drawable loadScaledDrawable(int resId, Context context) {
        // The cast requires resId to name a bitmap drawable; any other drawable kind throws
        // ClassCastException here.
        Bitmap bm = ((BitmapDrawable) context.getResources().getDrawable(resId)).getBitmap();
        int heightDp = 100;
        // Converts dp to pixels with the screen density: at density 2.0 the card becomes 140x200
        // px, and at 1.5 it becomes 105x150. The int cast drops any fraction.
        int heightPixel = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        int widthDp = 70;
        int widthPixel = (int) (widthDp * context.getResources().getDisplayMetrics().density);
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bm, widthPixel, heightPixel, true));

    }




    /**
     *
     * Percorre as cartas comparando cada uma com os nomes de first e second
     *
     * @return a primeira carta que passa na comparacao, ou a ultima carta
     *
     */
    public static Card findCardExcluding(Card first, Card second, Card[] cards) {
        // found is overwritten on every pass, so when every card matches first or second the loop
        // ends holding the last card, and an empty array returns null. Example: names A, B, C with
        // first A and second B return C, while A, B alone return B.
        Card found = null;
        for (int i = 0; i < cards.length; i++) {

            if (first.getName().equals(cards[i].getName()) || second.getName().equals(cards[i].getName())) {

            } else {
                found = cards[i];
                break;
            }
            found = cards[i];
        }
        return found;
    }


    /**
     *
     * Escolhe a melhor carta para a melhor situação
     *
     * @param playerCards as cartas do jogador inteligente
     * @param tableCards a carta sobre a mesa
     * @param offPlayerCards as cartas do outro jogador (não usado)
     * @return a carta melhor para jogar
     *
     */

    public static Card chooseBestCard(Card[] playerCards, Card[] tableCards, Card[] offPlayerCards) {
        return chooseBestCardWithTrump(playerCards, tableCards, offPlayerCards, null);
    }

    /**
     * trumpCard may be null, as the single-argument wrapper passes it; then it matches no card.
     * bestCurrentCard is null with an empty table and is only read when matchPos is at least 1.
     */
    public static Card chooseBestCardWithTrump(Card[] playerCards, Card[] tableCards, Card[] offPlayerCards, Card trumpCard) {
        Card bestCurrentCard = null;
        if(tableCards.length > 0) {
            // highestRankCards puts the last of any tied cards at index 0, so a tie resolves to
            // the later card in array order.
            bestCurrentCard = highestRankCards(tableCards)[0];
        }
        // Both calls index cards[0], so playerCards must not be empty.
        Card bestResponseCard = highestRankCards(playerCards)[0];
        Card worstResponseCard = lowestRankCards(playerCards)[0];

        int matchPos = tableCards.length; // Position in the match
        int cardsLeft = playerCards.length;

        // Three cards already down. If the trump's rank ties the table's best, dump the worst
        // card. Otherwise play the best when it at least ties the table's best, else the worst.
        // Example: own best 9 against table best 10 plays the worst card.
        if(matchPos == 3){
            return (trumpCard != null && trumpCard.getRank() == bestCurrentCard.getRank()) ? worstResponseCard : (bestResponseCard.getRank() < bestCurrentCard.getRank()) ? worstResponseCard : bestResponseCard;
        }
        else if(matchPos == 2){
            // Two cards down with two or three in hand. Dump the worst when the table's best
            // matches the trump rank and is 11 or higher, or when the own best also matches that
            // rank. Otherwise use the same cover-or-dump comparison.
            if(cardsLeft == 3 || cardsLeft == 2){
                if(trumpCard != null && trumpCard.getRank() == bestCurrentCard.getRank() && bestCurrentCard.getRank() >= 11){
                    return worstResponseCard;
                }else if(trumpCard != null && trumpCard.getRank() == bestCurrentCard.getRank() && bestResponseCard.getRank() == trumpCard.getRank()){
                    return worstResponseCard;
                }
                return (bestResponseCard.getRank() < bestCurrentCard.getRank()) ? worstResponseCard : bestResponseCard;
            }else if(cardsLeft == 1){
                // With one card left, best and worst are the same card.
                return bestResponseCard;
            }
        }
        else if(matchPos == 1){
            // One card down: the rule is identical for three and two cards left. Equal ranks count
            // as covering, so the best card is played on a tie.
            if(cardsLeft == 3){
                return (bestResponseCard.getRank() < bestCurrentCard.getRank()) ? worstResponseCard : bestResponseCard;
            }else if(cardsLeft == 2){
                return (bestResponseCard.getRank() < bestCurrentCard.getRank()) ? worstResponseCard : bestResponseCard;
            }else if(cardsLeft == 1){
                return bestResponseCard;
            }
        } else if(matchPos == 0){
            if(cardsLeft == 3){
                // Leading with three cards: a best card of rank 10 or more is held back and the
                // worst is led, while weaker hands lead their best. Example: ranks 12, 5, 3 lead
                // the 3.
                return (bestResponseCard.getRank() >= 10) ? worstResponseCard : bestResponseCard;
            }else if(cardsLeft == 2){
                return bestResponseCard;
            }else if(cardsLeft == 1){
                return worstResponseCard;
            }
        }

        // Reached when the table holds more than three cards or the hand size is above three, so
        // callers must handle null.
        return null;
    }


    /**
     * Two passes: the first finds the top rank and counts the cards sharing it, resetting the
     * count to 1 at each new maximum. The second fills the result from its end backwards. Example:
     * ranks 9, 10, 10 give counter 2, so cards[1] lands at index 1 and cards[2] at index 0. An
     * empty array throws.
     */
    public static Card[] highestRankCards(Card[] cards) {
        int tempHighestRank = cards[0].getRank();
        int counter = 1;
        for (int i = 1; i < cards.length; i++) {
            if (tempHighestRank < cards[i].getRank()) {
                tempHighestRank = cards[i].getRank();
                counter = 1;
            } else if (tempHighestRank == cards[i].getRank()) {
                counter++;
            }
        }
        Card[] subarray = new Card[counter];
        for (int i = 0; i < cards.length; i++) {
            if (tempHighestRank == cards[i].getRank()) {
                subarray[counter - 1] = cards[i];
                counter--;
            }
        }
        return subarray;
    }

    public static String decideAction(Card[] playerCards, Card[] tableCards, Card[] offPlayerCards) {
        return decideActionWithTrump(playerCards, tableCards, offPlayerCards, null);
    }

    /**
     * Returns "AU", "AC" or "FU", or "" when no branch applies to the hand size.
     */
    public static String decideActionWithTrump(Card[] playerCards, Card[] tableCards, Card[] offPlayerCards, Card trumpCard) {
        Card bestCurrentCard = null;
        if(tableCards.length > 0) {
            bestCurrentCard = highestRankCards(tableCards)[0];
        }

        Card bestResponseCard = null;
        Card worstResponseCard = null;
        Card middleResponseCard = null;

        // With an empty hand all three stay null. No branch handles zero cards left, so the method
        // returns "" without reading them.
        if(playerCards.length > 0) {
            bestResponseCard = highestRankCards(playerCards)[0];
            worstResponseCard = lowestRankCards(playerCards)[0];
            // The middle card is the first card that is neither the best nor the worst.
            middleResponseCard = findCardExcluding(bestResponseCard, worstResponseCard, playerCards);
        }

        int matchPos = tableCards.length; // Position in the match
        int cardsLeft = playerCards.length;
        // Leading: "AU" when the best is 11 or more and the second card is 9 or more; this is the
        // middle card with three in hand and the worst with two. "AC" needs 10+ and 8+, and a
        // single card needs 11+ for "AU" or 9+ for "AC". Otherwise "AU" comes at random one time
        // in twenty, since (int)(Math.random()*20) equals 10 for one of twenty equally likely
        // values. Example: ranks 12, 9, 2 give "AU".
        if(matchPos == 0){
            if(cardsLeft == 3){
                return (bestResponseCard.getRank() >= 11 && middleResponseCard.getRank() >= 9) ? "AU" : (bestResponseCard.getRank() >= 10 && middleResponseCard.getRank() >= 8) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 2){
                return (bestResponseCard.getRank() >= 11 && worstResponseCard.getRank() >= 9) ? "AU" : (bestResponseCard.getRank() >= 10 && worstResponseCard.getRank() >= 8) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 1){
                return (bestResponseCard.getRank() >= 11) ? "AU" : (bestResponseCard.getRank() >= 9) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }
        }
        else if(matchPos == 1){
            // Following one card: the same thresholds apply, but each also needs the own best to
            // at least tie the table's best card. With one card left the "AC" threshold drops to
            // 8.
            if(cardsLeft == 3){
                return (bestResponseCard.getRank() >= 11 && middleResponseCard.getRank() >= 9) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 10 && middleResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 2){
                return (bestResponseCard.getRank() >= 11 && middleResponseCard.getRank() >= 9) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 10 && middleResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 1){
                return (bestResponseCard.getRank() >= 11) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }
        }
        else {
            // Covers every table size of two or more, unlike chooseBestCardWithTrump, and repeats
            // the one-card-down rules exactly.
            if(cardsLeft == 3){
                return (bestResponseCard.getRank() >= 11 && middleResponseCard.getRank() >= 9) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 10 && middleResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 2){
                return (bestResponseCard.getRank() >= 11 && middleResponseCard.getRank() >= 9) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 10 && middleResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }else if(cardsLeft == 1){
                return (bestResponseCard.getRank() >= 11) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AU" : (bestResponseCard.getRank() >= 8) && (bestResponseCard.getRank() >= bestCurrentCard.getRank()) ? "AC" : ((int) (Math.random() * 20) == 10) ? "AU" : "FU";
            }
        }

        // Only reached when the hand size is zero or above three.
        return "";
    }


    /**
     * Mirror of highestRankCards with the comparisons reversed. Index 0 holds the last of the tied
     * lowest cards in array order, and an empty array throws.
     */
    public static Card[] lowestRankCards(Card[] cards) {
        int tempLowestRank = cards[0].getRank();
        int counter = 1;
        for (int i = 1; i < cards.length; i++) {
            if (tempLowestRank > cards[i].getRank()) {
                tempLowestRank = cards[i].getRank();
                counter = 1;
            } else if (tempLowestRank == cards[i].getRank()) {
                counter++;
            }
        }
        Card[] subarray = new Card[counter];
        for (int i = 0; i < cards.length; i++) {
            if (tempLowestRank == cards[i].getRank()) {
                subarray[counter - 1] = cards[i];
                counter--;
            }
        }
        return subarray;
    }
}
