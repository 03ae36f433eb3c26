package br.com.dalvetia.trucomobile;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import anim.ViewAnimUtils;
import app.truco.model.AnchorLayout;
import app.truco.model.Card;
import app.truco.CardAssets;
import app.truco.TrucoHelper;

/**
 * Extends BaseGameActivity so the screen can use getApiClient, getGameHelper and isSignedIn for
 * the Play Games leaderboard.
 */
public class MesaJogoSoloDuplaActivity extends BaseGameActivity {
	/**
	 * Seats by mode: bottom is the user (mode 1), right is a computer (2), top is the user's
	 * partner (3) and left is a computer (4). Bottom and top score for team one; right and left
	 * score for team two. startRound creates each hand once and reuses it afterwards.
	 */
	private AnchorLayout bottomHand;
	private AnchorLayout rightHand;
	private AnchorLayout topHand;
	private AnchorLayout leftHand;
	
	/**
	 * Scaled images of the user's three face-up cards, reloaded every round and whenever a long
	 * press replaces a card.
	 */
	private Drawable bottomCard1Drawable, bottomCard2Drawable, bottomCard3Drawable;

	/**
	 * Next draw position in TrucoHelper.deck, counting down from the deck size. Each startRound
	 * takes twelve cards (indexes size-1 down to size-12), and finishHand resets the position to
	 * the size after reshuffling.
	 */
	private int deckIndex;
	/**
	 * Holds only the most recently scheduled task; earlier tasks stay queued on the timer whatever
	 * this field later points to.
	 */
	private TimerTask pendingTask;
	// Every delayed step runs on this one timer, cancelled when the screen is destroyed.
	private final Timer timer = new Timer();
	SharedPreferences prefs;
	SoundPool soundPool;
	/**
	 * Sample id from the latest SoundPool.load; the load-complete listener in onCreate plays it.
	 */
	int soundId;
	/**
	 * Non-null while the pause or end-game dialog is open, which stops onPause and onStop from
	 * stacking another pause dialog.
	 */
	private Dialog dialog;
	final int resultCodeGame = 5000;
	final int resultCodeRanking = 5001;
	final boolean adsEnabled = true;
	/**
	 * Stays -1 until the first sound plays; playSound stops and unloads the previous sound only
	 * when this is positive.
	 */
	int streamId = -1;
	/**
	 * Deck style read from preference "3". It selects the "baralho_" drawable shown on the pile
	 * and the "carta_limpa_" drawable shown on face-down cards.
	 */
	private int deckStyle = 0;
	private int deckDrawable = 0;
	private int emptyCardDrawable = 0;
	private int photoIndex = 0;
	
	/**
	 * rankingJoined mirrors preference "4". rankingPending asks onSignInSucceeded to submit a win
	 * once sign-in ends. rankingOpened suppresses the pause dialog while the sign-in flow has the
	 * screen.
	 */
	private boolean rankingJoined = false, rankingPending = false, rankingOpened = false;
	
    /**
     * Incrementa em um a pontuacao do jogador no ranking (Google Play Games).
     */
    private static void submitScore(final GoogleApiClient mGoogleApiClient,
	                                final String idRanking)	{
		
	  // Reads the player's current raw score on the given leaderboard and submits that value plus
	  // one, so each call adds one point.
	  Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, idRanking,
      2, 0).setResultCallback(new
      ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
        @Override
        public void onResult(Leaderboards.LoadPlayerScoreResult scoreResult) {
          // obter o placar
          if (scoreResult != null && scoreResult.getStatus().getStatusCode() == 0) {
            // A player with no score yet starts from 0 and is submitted as 1; a raw score of 7 is
            // submitted as 8. Anything other than status code 0 submits nothing.
            long placarAtual = 0L;
          	if (scoreResult.getScore() != null)
          		placarAtual = scoreResult.getScore().getRawScore();
            Games.Leaderboards.submitScore(mGoogleApiClient, idRanking, placarAtual + 1);
          }
        }
      });
	}

	/**
	 * Metodo para jogar carta
	 * @param view
	 */
	public void OnClickCarta(View view) {
		// Tap handler for the user's three card views: plays the tapped card as seat 1, then locks
		// the cards so only one can be played per turn.
		playSound(R.raw.jogar_carta);
		playCard(1, view);
		setActionsEnabled(false);
		Button btnTruco = (Button)findViewById(R.id.btnTruco);
		// After the user plays a card, the truco button is hidden so no bet can be called until
		// highlightPlayer shows it again.
		if (btnTruco.getVisibility() == View.VISIBLE)
			btnTruco.setVisibility(View.GONE);
	}
		
	/**
	 * The result goes to TrucoHelper as its last argument. It is null for mode 1 and while the
	 * mapped seat has not played in the current trick.
	 */
	public Card getHandCard(AnchorLayout hand) {
		Card cartaHand = null;
		
		// Maps each seat's mode to its partner's played card: mode 2 reads the left seat, 3 reads
		// the bottom and 4 reads the right. Mode 1 and any other mode return null.
		if (hand.getMode() == 2)
			cartaHand = leftHand.getFourth();
		else if (hand.getMode() == 3)
			cartaHand = bottomHand.getFourth();
		else if (hand.getMode() == 4)
			cartaHand = rightHand.getFourth();
		
		return cartaHand;
	}

    /**
     * trickNumber runs 1 to 3 within a hand and picks the trick markers decideTrick paints. stakes
     * follows the 2, 4, 6, 10, 12 ladder. roundNumber cycles 1 to 4 and names the seat that opens
     * each trick.
     */
    private int trickNumber = 1;
	private int stakes = 2;
	private int roundNumber = 0;
	private int scoreTeam1 = 0;
	private int scoreTeam2 = 0;
	/**
	 * Outcome of each trick in the current hand: "E" for a tie, "D1G" for team one, "D2G" for team
	 * two, or "" before the trick is decided.
	 */
	private String leadingTrick1 = "";
	private String leadingTrick2 = "";
	private String leadingTrick3 = "";

	/**
	 * Combines the partner's decision with the user's answer to a computer's truco. The partner's
	 * choice is shown on the top banner, and all banners clear after 2 s.
	 */
	public String resolveTrucoResponse(String instinctResult) {
		String returnVal = "FU";
		String decision = TrucoHelper.decideActionWithTrump(topHand.getAnchors(), getPlayedCards(countPlayedCards()), new Card[] {}, getHandCard(topHand));
		if (decision.equals("AU"))
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aumentar));
		else if (decision.equals("AC"))
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aceitar));
		else
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.fugir));
		
    	pendingTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						rightHand.getBanner().setImageDrawable(null);
						topHand.getBanner().setImageDrawable(null);
						leftHand.getBanner().setImageDrawable(null);
                    }
                });
            }
        };
        timer.schedule(pendingTask, 2000);
        
		// The stronger answer wins, in the order AU, then AC, then FU. For example, the user
		// answers "FU" and the partner decides "AC", so the result is "AC". The result is "FU"
		// only when both fold.
		if (decision.equals("AU") || instinctResult.equals("AU"))
			returnVal = "AU";
		else if (decision.equals("AC") || instinctResult.equals("AC"))
			returnVal = "AC";
		
		return returnVal;
	}

	/**
	 * Metodo recursivo que executa jogadas de acordo com o computador
	 * @param player
	 * @param currentCard
	 */
	public void playCard(int player, View currentCard) {
		// Any new play clears the pending truco. A computer that called truco therefore reaches
		// this method again through resolveRaisedTruco, and this time it plays a card.
		trucoPending = false;
		trucoCaller = 0;
		
		// Seats 2 to 4 are computers and need no view; seat 1 is the user and must pass the tapped
		// card view.
		if (player > 1) {
			// Computador
			AnchorLayout hand = getHandByPosition(player);
			Card cartaComp = null;
			Card[] cardsToAsk = hand.getAnchors();
			Card[] playedCards = getPlayedCards(countPlayedCards());
			Card[] fellowCards = new Card[] { };
			Card cartaHand = getHandCard(hand);
			
			// A computer considers calling truco only while stakes are still at 2 and the two
			// teams are not both at 10. Once stakes have risen, the truco branch is skipped and a
			// card is played.
			if (stakes == 2 && (scoreTeam1 != 10 || scoreTeam2 != 10)) {
			 	String trucoAction = TrucoHelper.decideActionWithTrump(cardsToAsk, playedCards, fellowCards, cartaHand);
			 	if (trucoAction.equals("AC") || trucoAction.equals("AU")) {
			 		trucoPending = true;
			 		trucoCaller = player;
			 		hand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.truco));
			 		// When the partner at the top calls, the right and left computers answer at
			 		// once through askTrucoResponse. When an opponent calls, the Aumentar, Aceitar
			 		// and Fugir buttons are shown for the user instead.
			 		if (hand.getMode() == 3) {
			 			adjustStakes(true);
			 			askTrucoResponse();
			 		}
			 		else {
			 			adjustStakes(true);
						setResponseButtonsVisibility(View.VISIBLE);
			 		}
			 		
			 		pendingTask = new TimerTask() {
			            @Override
			            public void run() {
			                runOnUiThread(new Runnable() {
			                    @Override
			                    public void run() {
									rightHand.getBanner().setImageDrawable(null);
									topHand.getBanner().setImageDrawable(null);
									leftHand.getBanner().setImageDrawable(null);
			                    }
			                });
			            }
			        };
			        timer.schedule(pendingTask, 2000);
			        // The return leaves the card unplayed and the turn unchanged. The caller plays
			        // only after the bet is settled, through resolveRaisedTruco or the user's
			        // response handlers.
			        return;
			 	}
			} 
			
			// If TrucoHelper picks nothing, the hand falls back to getAnchorAt with the count
			// returned by countFilled.
			cartaComp = TrucoHelper.chooseBestCardWithTrump(cardsToAsk, playedCards, fellowCards, cartaHand);
			if (cartaComp == null) {
				int cardIndex = hand.countFilled();
				cartaComp = hand.getAnchorAt(cardIndex);
			}
					
			// Putting the card in the fourth slot is what makes it count as played for
			// countPlayedCards, getPlayedCards and the trick evaluation.
			hand.setFourth(cartaComp);
			
			playSound(R.raw.jogar_carta);
			ViewAnimUtils.moveToSlotLarge(this, hand, cartaComp, 500, hand.getBounds()[0], hand.getBounds()[1]);
		}
		else {
			// Jogador
			int handIndex = 0;
			// Maps the tapped view to card index 1, 2 or 3; a view with any other id leaves the
			// index at 0.
			if (currentCard.getId() == R.id.viewCartaRodape1)
				handIndex = 1;
			else if (currentCard.getId() == R.id.viewCartaRodape2)
				handIndex = 2;
			else if (currentCard.getId() == R.id.viewCartaRodape3)
				handIndex = 3;
			bottomHand.setFourth(bottomHand.getAnchorAt(handIndex));
			ViewAnimUtils.moveToSlotSmall(this, bottomHand, bottomHand.getAnchorAt(handIndex), 500, bottomHand.getBounds()[0], bottomHand.getBounds()[1]);
		}

		// The trick is complete when the seat just before the round's opener plays. With
		// roundNumber 2, play goes 2, 3, 4, 1, so player 1 closes it (2 == 1 + 1). With
		// roundNumber 1, seat 4 closes it.
		if (roundNumber == player + 1 || (player >= 4 && roundNumber == 1)) {
			// The 500 ms wait lines up with the 500 ms card animation, so the trick is judged
			// after the last card lands.
			pendingTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	// More than one card comes back when cards share the top rank; if
                        	// these come from both teams, both flags become true and decideTrick
                        	// records a tie.
                        	Card[] cartaAtual = TrucoHelper.highestRankCards(new Card[] {
                            		bottomHand.getFourth(),
                            		rightHand.getFourth(),
                            		topHand.getFourth(),
                            		leftHand.getFourth()
                            	});
                            
                        	boolean team1Playing = false, team2Playing = false;
                            // Each top card is matched by name against the seats in the fixed
                            // order bottom, right, top, left. That seat's table icon is
                            // highlighted and its team's flag is set.
                            for (int x = 0; x < cartaAtual.length; x++) {
                            	if (bottomHand.getFourth().getName().equals(
                            			cartaAtual[x].getName())) {
									bottomHand.getIcon().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
                            		team1Playing = true;
                            	}
                            	else if (rightHand.getFourth().getName().equals(
                            			cartaAtual[x].getName())) {
									rightHand.getIcon().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
                            		team2Playing = true;
                            	}
                            	else if (topHand.getFourth().getName().equals(
                            			cartaAtual[x].getName())) {
									topHand.getIcon().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
                            		team1Playing = true;
                            	}
                            	else if (leftHand.getFourth().getName().equals(
                            			cartaAtual[x].getName())) {
									leftHand.getIcon().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
                            		team2Playing = true;
                            	}
                            }
                            // Decides the trick and advances trickNumber before the 4 s pause, so
                            // the next decideTrick call paints the next pair of markers.
                            final boolean endHand = decideTrick(team1Playing, team2Playing);
                            trickNumber++;                            
                            
                            pendingTask = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        	// When the hand is not over, finishHand only clears
                                        	// the played cards and runs the callback at once. The
                                        	// next trick then opens again from the seat given by
                                        	// roundNumber.
                                        	finishHand(endHand, new Runnable() {
												
												@SuppressWarnings("synthetic-access")
												@Override
												public void run() {
                                        			highlightPlayer(roundNumber);
												}
											});
                                        }
                                    });
                                }
                            };
                            timer.schedule(pendingTask, 4000);
                        }
                    });
                }
            };
            timer.schedule(pendingTask, 500);
		}
		else {
		 	// Passes the turn clockwise, with seat 4 wrapping to the user's seat 1.
		 	if (player >= 4)
		 		highlightPlayer(1);
	       	else
	       		highlightPlayer(player + 1);
		}
	}
	
	/**
	 * Starts moving one card from the pile view to its hand after mult * 150 ms, so consecutive
	 * mult values give a staggered deal. For example, mult 1 starts at 150 ms and mult 12 at 1800
	 * ms.
	 */
	public void dealCardAnimated(final AnchorLayout anchor, final Card card, int mult) {
		pendingTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	ViewAnimUtils.animateFromView(MesaJogoSoloDuplaActivity.this, anchor, card, 500, findViewById(R.id.viewMonte));                       
                    }
                });
            }
        };
        timer.schedule(pendingTask, mult * 150);
	}

	public void startRound(final Runnable onFinishDefault) {
		// The opening seat rotates 1, 2, 3, 4, 1 each hand. The very first call moves roundNumber
		// from 0 to 1.
		if (roundNumber == 4)
			roundNumber = 1;
		else roundNumber++;
		
		// Resets all six trick markers to grey for the new hand.
		findViewById(R.id.viewDupla1Rodada1).setBackgroundColor(getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla1Rodada2).setBackgroundColor(getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla1Rodada3).setBackgroundColor(getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla2Rodada1).setBackgroundColor(getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla2Rodada2).setBackgroundColor(getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla2Rodada3).setBackgroundColor(getResources().getColor(R.color.cinza));

		((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
		
		setActionsEnabled(false);
		setResponseButtonsVisibility(View.GONE);

		// distribuir cartas
		if (bottomHand == null)
			bottomHand = new AnchorLayout(); // jogador
		bottomHand.setMode(1);
		// Each seat takes three consecutive cards from the end of the deck, in the order bottom,
		// right, top, left. Twelve cards are consumed, so the deck must hold at least twelve cards
		// after each reset of deckIndex.
		deckIndex--;
		bottomHand.setFirst(TrucoHelper.deck.get(deckIndex));
		bottomHand.getFirst().setView(((ImageView)findViewById(R.id.viewCartaRodape1)));
		deckIndex--;
		bottomHand.setSecond(TrucoHelper.deck.get(deckIndex));
		bottomHand.getSecond().setView(((ImageView)findViewById(R.id.viewCartaRodape2)));
		deckIndex--;
		bottomHand.setThird(TrucoHelper.deck.get(deckIndex));
		bottomHand.getThird().setView(((ImageView)findViewById(R.id.viewCartaRodape3)));		
		bottomHand.setIcon(((ImageView)findViewById(R.id.viewMesaRodape)));
		bottomHand.setBadge(((ImageView)findViewById(R.id.viewFotoRodape)));
		bottomHand.setContainer((LinearLayout)findViewById(R.id.linearTruco));
		
		if (rightHand == null)
			rightHand = new AnchorLayout(); // computador 1
		rightHand.setMode(2);
		deckIndex--;
		rightHand.setFirst(TrucoHelper.deck.get(deckIndex));
		rightHand.getFirst().setView(((ImageView)findViewById(R.id.viewCartaDireita1)));
		// Computer and partner cards show the face-down drawable; only the user's cards get their
		// real faces below.
		rightHand.getFirst().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		rightHand.setSecond(TrucoHelper.deck.get(deckIndex));
		rightHand.getSecond().setView(((ImageView)findViewById(R.id.viewCartaDireita2)));
		rightHand.getSecond().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		rightHand.setThird(TrucoHelper.deck.get(deckIndex));
		rightHand.getThird().setView(((ImageView)findViewById(R.id.viewCartaDireita3)));
		rightHand.getThird().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		rightHand.setIcon(((ImageView)findViewById(R.id.viewMesaDireita)));
		rightHand.setBadge(((ImageView)findViewById(R.id.viewFotoDireita)));
		rightHand.setBanner(((ImageView)findViewById(R.id.viewApostaDireita)));
		
		if (topHand == null)
			topHand = new AnchorLayout(); // parceiro
		topHand.setMode(3);
		deckIndex--;
		topHand.setFirst(TrucoHelper.deck.get(deckIndex));
		topHand.getFirst().setView(((ImageView)findViewById(R.id.viewCartaTopo1)));
		topHand.getFirst().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		topHand.setSecond(TrucoHelper.deck.get(deckIndex));
		topHand.getSecond().setView(((ImageView)findViewById(R.id.viewCartaTopo2)));
		topHand.getSecond().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		topHand.setThird(TrucoHelper.deck.get(deckIndex));
		topHand.getThird().setView(((ImageView)findViewById(R.id.viewCartaTopo3)));
		topHand.getThird().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		topHand.setIcon(((ImageView)findViewById(R.id.viewMesaTopo)));
		topHand.setBadge(((ImageView)findViewById(R.id.viewFotoTopo)));
		topHand.setBanner(((ImageView)findViewById(R.id.viewApostaTopo)));
		
		if (leftHand == null)
			leftHand = new AnchorLayout(); // computador 2
		leftHand.setMode(4);
		deckIndex--;
		leftHand.setFirst(TrucoHelper.deck.get(deckIndex));
		leftHand.getFirst().setView(((ImageView)findViewById(R.id.viewCartaEsquerda1)));
		leftHand.getFirst().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		leftHand.setSecond(TrucoHelper.deck.get(deckIndex));
		leftHand.getSecond().setView(((ImageView)findViewById(R.id.viewCartaEsquerda2)));
		leftHand.getSecond().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		deckIndex--;
		leftHand.setThird(TrucoHelper.deck.get(deckIndex));
		leftHand.getThird().setView(((ImageView)findViewById(R.id.viewCartaEsquerda3)));
		leftHand.getThird().getView().setImageDrawable(getResources().getDrawable(emptyCardDrawable));
		leftHand.setIcon(((ImageView)findViewById(R.id.viewMesaEsquerda)));
		leftHand.setBadge(((ImageView)findViewById(R.id.viewFotoEsquerda)));
		leftHand.setBanner(((ImageView)findViewById(R.id.viewApostaEsquerda)));

		// Looks up the drawable whose resource name equals the card's name, then loads a scaled
		// copy for the user's first card.
		bottomCard1Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
				bottomHand.getFirst().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
		bottomHand.getFirst().getView().setImageDrawable(bottomCard1Drawable);
		bottomHand.getFirst().getView().setOnLongClickListener(new View.OnLongClickListener() {	    	
	        @Override
	        public boolean onLongClick(View v) {
				// A long press swaps the card for a new Card named after the face-down image of
				// the current deck style, with 0 as its second argument, and shows that image.
				bottomHand.setFirst(new Card("carta_limpa_" + deckStyle, 0));
				bottomHand.getFirst().setView(((ImageView)findViewById(R.id.viewCartaRodape1)));
				bottomCard1Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
						bottomHand.getFirst().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
				bottomHand.getFirst().getView().setImageDrawable(bottomCard1Drawable);
				// Returning false leaves the long press unconsumed.
				return false;
		    }
	    });
		bottomCard2Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
				bottomHand.getSecond().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
		bottomHand.getSecond().getView().setImageDrawable(bottomCard2Drawable);
		bottomHand.getSecond().getView().setOnLongClickListener(new View.OnLongClickListener() {	    	
	        @Override
	        public boolean onLongClick(View v) {
				bottomHand.setSecond(new Card("carta_limpa_" + deckStyle, 0));
				bottomHand.getSecond().setView(((ImageView)findViewById(R.id.viewCartaRodape2)));
				bottomCard2Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
						bottomHand.getSecond().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
				bottomHand.getSecond().getView().setImageDrawable(bottomCard2Drawable);
				return false;
		    }
	    });
		bottomCard3Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
				bottomHand.getThird().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
		bottomHand.getThird().getView().setImageDrawable(bottomCard3Drawable);
		bottomHand.getThird().getView().setOnLongClickListener(new View.OnLongClickListener() {	    	
	        @Override
	        public boolean onLongClick(View v) {
				bottomHand.setThird(new Card("carta_limpa_" + deckStyle, 0));
				bottomHand.getThird().setView(((ImageView)findViewById(R.id.viewCartaRodape3)));
				bottomCard3Drawable = TrucoHelper.loadScaledDrawable(TrucoHelper.getResourceId(
						bottomHand.getThird().getName(), MesaJogoSoloDuplaActivity.this, "drawable"), MesaJogoSoloDuplaActivity.this);
				bottomHand.getThird().getView().setImageDrawable(bottomCard3Drawable);
				return false;
		    }
	    });
		
		// Marks the user's badge as active.
		bottomHand.getBadge().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
 
		// The first hand is filled here but dealt from onCreate's posted Runnable once the layout
		// exists, so this call skips dealCards and only clears the flag.
		if (firstDeal) {
			firstDeal = false;
		}
		else {
			dealCards(new Runnable() {
				
				@Override
				public void run() {
					// After the deal, the caller's step runs first. Only in hands the user opens
					// (roundNumber 1) are the cards enabled and the truco button shown.
					if (onFinishDefault != null)
						onFinishDefault.run();
					if (roundNumber == 1) {
						setActionsEnabled(true);
						((Button)findViewById(R.id.btnTruco)).setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	
	/**
	 * Clears all seat icons and played cards. With hadWinner false it only runs the callback. With
	 * hadWinner true it collects every remaining card, then after 1950 ms reshuffles, resets
	 * trickNumber and stakes, and either shows the end-game dialog or starts the next round.
	 */
	public void finishHand(boolean hadWinner, final Runnable onFinishDefault) {
		bottomHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		rightHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		topHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		leftHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		bottomHand.getIcon().setImageDrawable(null);
		rightHand.getIcon().setImageDrawable(null);
		topHand.getIcon().setImageDrawable(null);
		leftHand.getIcon().setImageDrawable(null);

		// Emptying the fourth slots resets countPlayedCards to 0 for the next trick.
		bottomHand.setFourth(null);
		rightHand.setFourth(null);
		topHand.setFourth(null);
		leftHand.setFourth(null);
		
		if (hadWinner) {
		  // The collection sound plays only if at least one of the twelve hand slots still holds a
		  // card.
		  if (hasCardsInPlay() > 0)
			  playSound(R.raw.dar_cartas);
		  // Collects in the same seat order and with the same 150 ms steps as the deal.
		  // collectCardAnimated skips null slots.
		  collectCardAnimated(bottomHand, bottomHand.getFirst(), 1);
		  collectCardAnimated(rightHand, rightHand.getFirst(), 2);
		  collectCardAnimated(topHand, topHand.getFirst(), 3);
		  collectCardAnimated(leftHand, leftHand.getFirst(), 4);
		  collectCardAnimated(bottomHand, bottomHand.getSecond(), 5);
		  collectCardAnimated(rightHand, rightHand.getSecond(), 6);
		  collectCardAnimated(topHand, topHand.getSecond(), 7);
		  collectCardAnimated(leftHand, leftHand.getSecond(), 8);
		  collectCardAnimated(bottomHand, bottomHand.getThird(), 9);
		  collectCardAnimated(rightHand, rightHand.getThird(), 10);
		  collectCardAnimated(topHand, topHand.getThird(), 11);
		  collectCardAnimated(leftHand, leftHand.getThird(), 12);
		  pendingTask = new TimerTask() {
			  @Override
			  public void run() {
				  runOnUiThread(new Runnable() {
					  @Override
					  public void run() {
						  // Shuffles the shared deck with a time-based seed and restarts the draw
						  // position at the top for the next startRound.
						  long seed = System.nanoTime();
						  Collections.shuffle(TrucoHelper.deck, new Random(seed));
						  deckIndex = TrucoHelper.deck.size();
						  trickNumber = 1;
						  stakes = 2;
						  // A team reaching 12 ends the game. The dialog title reports a win when
						  // team one reached 12, and its restart button starts a new round with
						  // the same callback.
						  if (scoreTeam1 >= 12 || scoreTeam2 >= 12) {						    	
						      showEndGameDialog(scoreTeam1 >= 12, new Runnable() {
						    	@Override
						    	public void run() {
									startRound(onFinishDefault);
								}
						      });
							  
						      // Scores reset right after the dialog opens, while the dialog is
						      // still on screen. The restart button only starts a fresh round from
						      // zero.
						      scoreTeam1 = 0;
						      ((TextView)findViewById(R.id.txtDupla1PontuacaoAtual)).setText(String.valueOf(scoreTeam1));
							  scoreTeam2 = 0;
							  ((TextView)findViewById(R.id.txtDupla2PontuacaoAtual)).setText(String.valueOf(scoreTeam2));
						  }		
						  else {
							  startRound(onFinishDefault);
						  }
					  }
				  });
			  }
		  };
		  // 1950 ms is 150 ms after the last collection task, which starts at 12 * 150 = 1800 ms.
		  timer.schedule(pendingTask, 1950L);		  
	  }
	  else {
		  // Without a winner the callback runs synchronously, so callers that clear the table and
		  // then schedule a later finishHand(true) see the cleared table first.
		  if (onFinishDefault != null)
			  onFinishDefault.run();
	  }
  }
	
	/**
	 * Records which team won the current trick, colours its pair of markers, and decides whether
	 * the hand is over. When it is, the stakes are added to the winning team's score, and the
	 * result tells the caller whether to collect and redeal.
	 */
	public boolean decideTrick(boolean team1IsLeading, boolean team2IsLeading) {
		// Marker views are found by name, so trickNumber must be 1, 2 or 3 for the lookup to match
		// viewDupla1Rodada1 to viewDupla2Rodada3.
		View dupla1Rodada = findViewById(TrucoHelper.getResourceId("viewDupla1Rodada"
				+ String.valueOf(trickNumber), this, "id"));
		View dupla2Rodada = findViewById(TrucoHelper.getResourceId("viewDupla2Rodada"
				+ String.valueOf(trickNumber), this, "id"));
		String leadingTeam = "";
		
		// A tie paints both markers yellow. Otherwise the winner is painted green and the loser
		// red.
		if (team1IsLeading && team2IsLeading) {
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.amarelo));
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.amarelo));
			leadingTeam = "E";
		}
		else if (team1IsLeading) {
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.verde));
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.vermelho));
			leadingTeam = "D1G";
		}
		else if (team2IsLeading) {
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.vermelho));
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.verde));
			leadingTeam = "D2G";
		}
		
		boolean endHand = false;
		// The first trick never ends the hand.
		if (trickNumber == 1) {
			leadingTrick1 = leadingTeam;
		}
		else if (trickNumber == 2) {
			leadingTrick2 = leadingTeam;
			// In trick 2, the same non-tied winner twice ends the hand. Two ties in a row ("E",
			// "E") match neither test, so play goes on to trick 3.
			if (leadingTrick1 == leadingTrick2 && leadingTrick1 != "E")
				endHand = true;
			else if (leadingTrick1 != leadingTrick2
					&& (leadingTrick1 == "E" || leadingTrick2 == "E")) {
				// With exactly one tie in the first two tricks, the hand ends. A tied first trick
				// leaves the second trick's winner as the winner. A tied second trick hands the
				// win back to the first trick's winner; for example, "D2G" then "E" scores for
				// team two.
				if (leadingTrick1 == "E")
					endHand = true;
				else {
					if (leadingTrick2 == "E") {
						endHand = true;
						leadingTeam = leadingTrick1;
					}
				}
			}
		}
		else if (trickNumber == 3) {
			leadingTrick3 = leadingTeam;
			// Three ties award the hand by the opening seat: rounds 1 and 3 go to team two, and
			// rounds 2 and 4 go to team one.
			if (leadingTrick1 == "E" && leadingTrick2 == "E" && leadingTrick3 == "E") {
				// empate final
				if (roundNumber == 1 || roundNumber == 3)
					leadingTeam = "D2G";
				else
					leadingTeam = "D1G";
			}
			else if (leadingTrick2 == "E" && leadingTrick3 == "E")
				leadingTeam = leadingTrick1;
			else if (leadingTrick3 == "E")
				leadingTeam = leadingTrick1;
			// Trick 3 always ends the hand. A tied third trick, or tied second and third tricks,
			// fall back to the first trick's winner; otherwise the third trick's winner takes it.
			leadingTrick3 = leadingTeam;

			endHand = true;
		}
		
		// The points added are the current stakes; for example, a hand raised once to 4 adds 4 to
		// the winner.
		if (endHand) {
		  if (leadingTeam == "D1G") {
			scoreTeam1+= stakes;
			((TextView)findViewById(R.id.txtDupla1PontuacaoAtual)).setText(String.valueOf(scoreTeam1));
		  }
		  else if (leadingTeam == "D2G") {
			scoreTeam2+= stakes;
			((TextView)findViewById(R.id.txtDupla2PontuacaoAtual)).setText(String.valueOf(scoreTeam2));
		  }
		}

		return endHand;
	}
	
	/**
	 * Stops and unloads the previous sound before loading the new one. Playback starts in the
	 * load-complete listener from onCreate, which plays whatever soundId holds when loading
	 * finishes.
	 */
	public void playSound(int track) {
		if (streamId > 0) {
			soundPool.stop(streamId);
			soundPool.unload(soundId);
		}
		soundId = soundPool.load(this, track, 1);		
	}
	
	/**
	 * Mirror of dealCardAnimated: after mult * 150 ms it moves a card from its hand back to the
	 * pile view. A null card is skipped.
	 */
	public void collectCardAnimated(final AnchorLayout anchor, final Card card, int mult) {
		pendingTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if (card != null)
                    		ViewAnimUtils.animateToView(MesaJogoSoloDuplaActivity.this, anchor, card, 500, findViewById(R.id.viewMonte));
                    }
                });
            }
        };
        timer.schedule(pendingTask, mult * 150);
	}

	/**
	 * Measures each hand's position from its first card view, hides all twelve card views, and
	 * after 500 ms starts the staggered deal. The callback runs 1950 ms after that, so it comes
	 * 2450 ms after the call.
	 */
	public void dealCards(final Runnable onFinishDefault) {
		// capturar dimensoes da tela
		bottomHand.setBounds(ViewAnimUtils.computeCenterBounds(this, bottomHand.getFirst().getView()));
		rightHand.setBounds(ViewAnimUtils.computeLargeBounds(this, rightHand.getFirst().getView()));						
		topHand.setBounds(ViewAnimUtils.computeSmallBounds(this, topHand.getFirst().getView()));
		leftHand.setBounds(ViewAnimUtils.computeOffsetBounds(this, leftHand.getFirst().getView()));

		bottomHand.positionInWindow(this);
		rightHand.positionInWindow(this);
		topHand.positionInWindow(this);
		leftHand.positionInWindow(this);

		bottomHand.centerView(this, findViewById(R.id.viewFotoRodape));
		rightHand.centerView(this, findViewById(R.id.linearLayout1));
		topHand.centerView(this, findViewById(R.id.viewApostaTopo));
		leftHand.centerView(this, findViewById(R.id.linearLayout2));
		
		// escondendo as cartas
		bottomHand.getFirst().getView().setVisibility(View.GONE);
		bottomHand.getSecond().getView().setVisibility(View.GONE);
		bottomHand.getThird().getView().setVisibility(View.GONE);
		setActionsEnabled(false);

		rightHand.getFirst().getView().setVisibility(View.GONE);
		rightHand.getSecond().getView().setVisibility(View.GONE);
		rightHand.getThird().getView().setVisibility(View.GONE);
		
		topHand.getFirst().getView().setVisibility(View.GONE);
		topHand.getSecond().getView().setVisibility(View.GONE);
		topHand.getThird().getView().setVisibility(View.GONE);
		
		leftHand.getFirst().getView().setVisibility(View.GONE);
		leftHand.getSecond().getView().setVisibility(View.GONE);
		leftHand.getThird().getView().setVisibility(View.GONE);
		
		pendingTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	// The deal sound and all twelve deal tasks are queued from the UI thread
                    	// at the same moment, so their 150 ms steps share one starting point.
                    	playSound(R.raw.dar_cartas);
                    	
                    	dealCardAnimated(bottomHand, bottomHand.getFirst(), 1);
                    	dealCardAnimated(rightHand, rightHand.getFirst(), 2);
                    	dealCardAnimated(topHand, topHand.getFirst(), 3);
                    	dealCardAnimated(leftHand, leftHand.getFirst(), 4);
                    	dealCardAnimated(bottomHand, bottomHand.getSecond(), 5);
                    	dealCardAnimated(rightHand, rightHand.getSecond(), 6);
                    	dealCardAnimated(topHand, topHand.getSecond(), 7);
                    	dealCardAnimated(leftHand, leftHand.getSecond(), 8);
                    	dealCardAnimated(bottomHand, bottomHand.getThird(), 9);
                    	dealCardAnimated(rightHand, rightHand.getThird(), 10);
                    	dealCardAnimated(topHand, topHand.getThird(), 11);
                    	dealCardAnimated(leftHand, leftHand.getThird(), 12);
                    	
                    	pendingTask = new TimerTask() {
            	            @Override
            	            public void run() {
            	                runOnUiThread(new Runnable() {
            	                    @Override
            	                    public void run() {
            							if (onFinishDefault != null)
            								onFinishDefault.run();
            	                    }
            	                });
            	            }
            	        };
            	        timer.schedule(pendingTask, 1950);
                    }
                });
            }
        };
        timer.schedule(pendingTask, 500);
	}
	
	/**
	 * Moves stakes one step along 2, 4, 6, 10, 12 when raising, or one step back when lowering.
	 * Raising at 12 and lowering at 2 leave stakes unchanged, as does any value off the ladder.
	 */
	public void adjustStakes(boolean add) {
        if (add) {
     		if (stakes == 2)
     			stakes = 4;
     		else if (stakes == 4)
     			stakes = 6;
     		else if (stakes == 6)
     			stakes = 10;
     		else if (stakes == 10)
     			stakes = 12;
        }
     	else {
     		if (stakes == 4)
     			stakes = 2;
     		else if (stakes == 6)
     			stakes = 4;
     		else if (stakes == 10)
     			stakes = 6;
     		else if (stakes == 12)
     			stakes = 10;
     	}
	}
	
	/**
	 * Full-screen, non-cancelable end-of-game dialog. Its title reports win or loss, and its
	 * buttons restart through onReinitCallback, join or open the leaderboard, or close the screen.
	 */
	public void showEndGameDialog(final boolean userWon, final Runnable onReinitCallback) {
		dialog = new Dialog(
   	         this,
   	         android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		 dialog.setCancelable(false);
		 dialog.setContentView(R.layout.dialog_encerra_jogo);		 
		 AdView adView = (AdView) dialog.findViewById(R.id.adView1);
	     adView.loadAd(adRequest);
		 TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTituloEncerra);
		 if (userWon)
			 lblTitle.setText(getString(R.string.lbl_jogo_ganhou));
		 else
			 lblTitle.setText(getString(R.string.lbl_jogo_perdeu));
		 
		 
  	     Button btnReiniciar = (Button) dialog.findViewById(R.id.btnReiniciar);
  	     btnReiniciar.setOnClickListener(new View.OnClickListener() {
  	    	 @Override
  	    	 public void onClick(View v) {
  	    		 // Clears rankingOpened so pause handling resumes, runs the restart step, and
  	    		 // disables the button before dismissing so a second tap cannot restart twice.
  	    		 rankingOpened = false;
  	    		 onReinitCallback.run();
			     v.setEnabled(false);
			     dialog.dismiss();
			     dialog = null;
  	    	 }
  	     });
  	     final Button btnRanking = (Button) dialog.findViewById(R.id.btnRanking);
  	     // A player who has not joined sees the join label. A player already in the ranking gets a
  	     // won game submitted as soon as the dialog opens, if signed in.
  	     if (!rankingJoined) {
  	    	 btnRanking.setText(getString(R.string.btn_participar_ranking));
  	     }
  	     else {
  	    	 btnRanking.setText(getString(R.string.btn_ranking));
			 if (userWon && isSignedIn()) {
			   submitScore(getApiClient(), getString(R.string.id_ranking_solo_dupla));
			 }
  	     }
	     btnRanking.setOnClickListener(new View.OnClickListener() {
	    	 @Override
	    	 public void onClick(View v) {
	    		// Joining starts Play Games sign-in, stores preference "4" so later sessions
	    		// remember the choice, and relabels the button. A won game is flagged as pending
	    		// so onSignInSucceeded can submit it.
	    		if (!rankingJoined) {
	    			if (userWon)
	    				rankingPending = true;
	    			// Set before sign-in takes the screen, so onPause and onStop do not cover the
	    			// flow with the pause dialog.
	    			rankingOpened = true;
					getGameHelper().setConnectOnStart(true);
					getGameHelper().beginUserInitiatedSignIn();
				    // marcar que ja participa do ranking
					prefs.edit().putBoolean("4", true).commit();
					rankingJoined = true;
					((Button)v).setText(getString(R.string.btn_ranking));
	    		}
	    		else {
	    		    // For players who have already joined, this button opens FormRankingActivity.
	    		    Intent intent = new Intent(MesaJogoSoloDuplaActivity.this, FormRankingActivity.class);
	    			startActivity(intent);
	    		}
	    	 }
	     });
  	     
		 Button btnSair = (Button)dialog.findViewById(R.id.btnSair);
	     btnSair.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
				 v.setEnabled(false);
				 dialog.dismiss();
				 finish();
		     }
		 });
	     
	     dialog.show();
	}
	
	/**
	 * Maps seat numbers 1 to 4 to the bottom, right, top and left hands; any other number returns
	 * null.
	 */
	public AnchorLayout getHandByPosition(int position) {
		AnchorLayout hand = null;
		
		if (position == 1)
			hand = bottomHand;
		else if (position == 2)
			hand = rightHand;
		else if (position == 3)
			hand = topHand;
		else if (position == 4)
			hand = leftHand;
		
		return hand;
	}
	
	/**
	 * Enables or disables the user's three card views, skipping a hand or card that is not there
	 * yet.
	 */
	public void setActionsEnabled(boolean val) {
		if (bottomHand != null && bottomHand.getFirst() != null)
			bottomHand.getFirst().getView().setEnabled(val);
		if (bottomHand != null && bottomHand.getSecond() != null)
			bottomHand.getSecond().getView().setEnabled(val);				
		if (bottomHand != null && bottomHand.getThird() != null)
			bottomHand.getThird().getView().setEnabled(val);
	}
	
	/**
	 * Packs the played cards in seat order bottom, right, top, left, with no gaps. The totalCards
	 * argument must be at least the number of non-null played cards, which is why callers pass
	 * countPlayedCards().
	 */
	public Card[] getPlayedCards(int totalCards) {
		Card[] cardsPlayed = new Card[totalCards];
		int currIndex = 0;
		if (bottomHand.getFourth() != null) {
			cardsPlayed[0] = bottomHand.getFourth();
			currIndex = 1;
		}
		if (rightHand.getFourth() != null) {
			cardsPlayed[currIndex] = rightHand.getFourth();
			currIndex++;
		}
		if (topHand.getFourth() != null) {
			cardsPlayed[currIndex] = topHand.getFourth();
			currIndex++;
		}
		if (leftHand.getFourth() != null) {
			cardsPlayed[currIndex] = leftHand.getFourth();
			currIndex++;
		}
		
		return cardsPlayed;
	}
	
	/**
	 * Moves the yellow badge to the given seat. A computer seat plays after a 2 s pause; the
	 * user's seat gets enabled cards, the truco button while stakes are 2, and the turn sound.
	 */
	public void highlightPlayer(final int player) {
		bottomHand.getBadge().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		rightHand.getBadge().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		topHand.getBadge().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		leftHand.getBadge().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		// getHandByPosition returns null outside 1 to 4, so player must be a valid seat here.
		getHandByPosition(player).getBadge().setBackgroundColor(getResources().getColor(R.color.amarelo_transparente));
		
		if (player > 1) {			
			pendingTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	playCard(player, null);
                        }
                    });
                }
            };
            timer.schedule(pendingTask, 2000);
		}
		else {
			setActionsEnabled(true);
			Button btnTruco = (Button)findViewById(R.id.btnTruco);
			if (stakes == 2)
				btnTruco.setVisibility(View.VISIBLE);
			playSound(R.raw.sua_vez);
		}
	}
	
	public void setResponseButtonsVisibility(int visibility) {
		View btnAumentar = findViewById(R.id.viewAumentar);
		// Raising is not offered once stakes reach 12, even when the other response buttons are
		// shown.
		if (stakes >= 12)
			btnAumentar.setVisibility(View.GONE);
		else
			btnAumentar.setVisibility(visibility);
		LinearLayout linearAceitarFugir = (LinearLayout) findViewById(R.id.linearAceitarFugir);
		linearAceitarFugir.setVisibility(visibility);
		findViewById(R.id.viewAceitar).setVisibility(visibility);
		findViewById(R.id.viewFugir).setVisibility(visibility);
	}
	
	@Override
	public void finish() {
		// Cycles CardAssets.roundCount between 1 and 2 each time the screen closes. Going from 2
		// back to 1 sets flagFirst true, and going from 1 to 2 sets it false.
		if (CardAssets.roundCount >= 2) {
			CardAssets.roundCount = 1;
			CardAssets.flagFirst = true;
		}
		else {
			CardAssets.roundCount++;
			CardAssets.flagFirst = false;
		}
		
		super.finish();
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	  // Submits the win saved when the user joined the ranking from the end-game dialog, then
	  // clears the flag so it is submitted once.
	  if (rankingPending && isSignedIn()) {
	    submitScore(getApiClient(), getString(R.string.id_ranking_solo_dupla));
		rankingPending = false;
	  }
	}
	
    /**
     * Gives the user's badge the photo chosen in preference "2", and gives the three other seats
     * distinct random photos from CardAssets.personIds.
     */
    public void assignRandomPhotos() {
    	int photoCache[] = new int[4];
    	photoCache[0] = photoIndex;
    	for (int x = 1; x < photoCache.length; x++) {
    		while (photoCache[x] == 0) {
    			// Picks an index from 1 to length-1. For example, with 10 photos, 0.55 * 10 - 1 =
    			// 4.5 truncates to 4, and adding 1 gives 5. The loop repeats until the draw is
    			// positive and unused, so personIds needs at least three usable indexes besides
    			// the user's.
    			int randomIndex = (int)((Math.random() * CardAssets.personIds.length) - 1) + 1;
    			if (randomIndex <= 0 || 
    					(randomIndex == photoCache[0] || randomIndex == photoCache[1]
    					|| randomIndex == photoCache[2] || randomIndex == photoCache[3]))
    				photoCache[x] = 0;
    			else
    				photoCache[x] = randomIndex;
    		}
    	}
    	
    	((ImageView)findViewById(R.id.viewFotoRodape)).setImageDrawable(
				getResources().getDrawable(CardAssets.personIds[photoCache[0]]));							
		((ImageView)findViewById(R.id.viewFotoEsquerda)).setImageDrawable(
				getResources().getDrawable(CardAssets.personIds[photoCache[1]]));
		((ImageView)findViewById(R.id.viewFotoTopo)).setImageDrawable(
				getResources().getDrawable(CardAssets.personIds[photoCache[2]]));
		((ImageView)findViewById(R.id.viewFotoDireita)).setImageDrawable(
				getResources().getDrawable(CardAssets.personIds[photoCache[3]]));
    }

	/**
	 * Counts the seats whose fourth slot holds a played card, giving 0 to 4. getPlayedCards needs
	 * this count as its array size.
	 */
	public int countPlayedCards() {
		int totalCartas = 0;
		if (bottomHand.getFourth() != null)
			totalCartas++;
		if (rightHand.getFourth() != null)
			totalCartas++;
		if (topHand.getFourth() != null)
			totalCartas++;
		if (leftHand.getFourth() != null)
			totalCartas++;
		
		return totalCartas;
	}
	
	/**
	 * Returns 0 only when all twelve hand slots are empty, and 1 otherwise.
	 */
	public int hasCardsInPlay() {
		if (bottomHand.getFirst() == null && rightHand.getFirst() == null
				&& topHand.getFirst() == null && leftHand.getFirst() == null
				&& bottomHand.getSecond() == null && rightHand.getSecond() == null
				&& topHand.getSecond() == null && leftHand.getSecond() == null
				&& bottomHand.getThird() == null && rightHand.getThird() == null
				&& topHand.getThird() == null && leftHand.getThird() == null)
			return 0;
		else
			return 1;
	}
	
	/**
	 * Ends a settled truco. A computer caller plays its card after 2 s, and stakes are now above
	 * 2, so it skips the truco branch. If the user called, their cards are re-enabled.
	 */
	public void resolveRaisedTruco() {
		 if (trucoPending && trucoCaller != 1) {
       	  pendingTask = new TimerTask() {
	            @Override
	            public void run() {
	                runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	playCard(trucoCaller, null);
	                    }
	                });
	            }
	        };
	        timer.schedule(pendingTask, 2000);
      	}
      	else if (trucoCaller == 1)
      		setActionsEnabled(true);
	}
	
	/**
	 * The right and left computers each decide on the bet raised by team one. Each banner shows
	 * its answer, and the stronger of the two answers (AU, then AC, then FU) settles the bet.
	 */
	public void askTrucoResponse() {
		Card[] cardsToAsk = rightHand.getAnchors();
        Card[] playedCards = getPlayedCards(countPlayedCards());
        Card[] fellowCards = new Card[] { };
        String trucoAction = TrucoHelper.decideActionWithTrump(cardsToAsk, playedCards, fellowCards, getHandCard(leftHand));
        if (trucoAction.equals("AU"))
        	rightHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aumentar));
        else if (trucoAction.equals("AC"))
        	rightHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aceitar));
        else
          	rightHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.fugir));
        String trucoAction2 = TrucoHelper.decideActionWithTrump(leftHand.getAnchors(), playedCards, fellowCards, getHandCard(rightHand));
        if (trucoAction2.equals("AU"))
        	leftHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aumentar));
        else if (trucoAction2.equals("AC"))
        	leftHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aceitar));
        else
          	leftHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.fugir));
        
        // If either opponent raises, the answer is "AU"; otherwise it is "AC" if either accepts.
        // The result is "FU" only when both fold.
        String returnVal = "FU";
       	if (trucoAction.equals("AU") || trucoAction2.equals("AU"))
       		returnVal = "AU";
       	else if (trucoAction.equals("AC") || trucoAction2.equals("AC"))
       		returnVal = "AC";
       	pendingTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						rightHand.getBanner().setImageDrawable(null);
						topHand.getBanner().setImageDrawable(null);
						leftHand.getBanner().setImageDrawable(null);
                    }
                });
            }
        };
        timer.schedule(pendingTask, 2000);
       	
       	if (returnVal.equals("FU")) {
       		// Folding undoes the last raise, and team one scores the stakes in force before the
       		// bet. For example, a call moved stakes from 2 to 4, so the fold drops them back to 2
       		// and team one gains 2.
       		adjustStakes(false);
     		scoreTeam1+= stakes;
     		((TextView)findViewById(R.id.txtDupla1PontuacaoAtual)).setText(String.valueOf(scoreTeam1));
        	// Clears the table at once, then after 3 s collects the cards and redeals. The next
        	// hand's first trick is handed to the new roundNumber seat.
        	finishHand(false, null);
        	pendingTask = new TimerTask() {
                @SuppressWarnings("synthetic-access")
				@Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							finishHand(true, new Runnable() {
								@Override
								public void run() {
									highlightPlayer(roundNumber);
								}
							});
                        }
                    });
                }
            };
            timer.schedule(pendingTask, 3000);
        }
        else if (returnVal.equals("AC")) {
        	((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
        	// Accepting keeps the raised stakes and lets the caller continue.
        	resolveRaisedTruco();
        }
        else if (returnVal.equals("AU")) {
			// A counter-raise puts the decision back on the user through the response buttons,
			// unless stakes have hit 12, where no further raise exists and play resumes.
			adjustStakes(true);
			((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
			if (stakes >= 12)
				resolveRaisedTruco();
			else
				setResponseButtonsVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Raises the stakes one step after the user's or partner's counter-raise. At 12 play resumes;
	 * otherwise, after 2 s the banners are cleared and the two opponents are asked again.
	 */
	public void continueAfterRaise() {
		adjustStakes(true);
		((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
		if (stakes >= 12)
			resolveRaisedTruco();
		else {
			pendingTask = new TimerTask() {
	            @Override
	            public void run() {
	                runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
						  rightHand.getBanner().setImageDrawable(null);
						  topHand.getBanner().setImageDrawable(null);
						  leftHand.getBanner().setImageDrawable(null);
						  askTrucoResponse();
	                    }
	                });
	            }
	        };
	        timer.schedule(pendingTask, 2000);
		}
	}

	/**
	 * Full-screen, non-cancelable pause menu. Its buttons leave the screen, resume play, or open
	 * WebViewActivity with "CONTROLES" or "REGRAS" as the HTML extra.
	 */
	public void showPauseDialog() {
		dialog = new Dialog(
   	         this,
   	         android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		dialog.setCancelable(false);			
  	    dialog.setContentView(R.layout.dialog_pause_jogo);
  	    AdView adView = (AdView) dialog.findViewById(R.id.adView1);
  	    adView.loadAd(adRequest);
		Button btnSair = (Button)dialog.findViewById(R.id.btnSair);
		btnSair.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				dialog.dismiss();
				finish();
		    }
		});
		Button btnContinuar = (Button)dialog.findViewById(R.id.btnContinuar);
		btnContinuar.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing the field lets onPause and onStop show the pause dialog again later.
				dialog = null;
		    }
		});
		Button btnControles = (Button)dialog.findViewById(R.id.btnControles);
		btnControles.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				Intent it = new Intent(MesaJogoSoloDuplaActivity.this, WebViewActivity.class);
		    	Bundle conteudo = new Bundle();			
		    	conteudo.putString("HTML", "CONTROLES");
		    	it.putExtras(conteudo);				
		    	MesaJogoSoloDuplaActivity.this.startActivity(it);  
		    }
		});
		Button btnRegras = (Button)dialog.findViewById(R.id.btnRegras);
		btnRegras.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				Intent it = new Intent(MesaJogoSoloDuplaActivity.this, WebViewActivity.class);
		    	Bundle conteudo = new Bundle();			
		    	conteudo.putString("HTML", "REGRAS");
		    	it.putExtras(conteudo);				
		    	MesaJogoSoloDuplaActivity.this.startActivity(it);  
		    }
		});
		dialog.show();
	}
	
	@Override
	public void onBackPressed() {
		// The back key opens the pause menu instead of closing the screen directly.
		showPauseDialog();
	}

    /**
     * firstDeal makes startRound skip dealing the first hand. trucoPending and trucoCaller are set
     * when a computer calls truco, and trucoCaller is also set to 1 by the user's truco button;
     * playCard clears both.
     */
    private boolean firstDeal = true;
    private AdRequest adRequest = null;
    private boolean trucoPending = false;
    private int trucoCaller = 0;
	
	/**
	 * Preparar a atividade.
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		enableDebugLog(true, "MesaJogoSoloActivity");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mesa_jogo_solo_dupla);
		
	    // Keeps the display on while the table is open.
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    // The same ad request is reused for the table banner and for both dialogs' banners.
	    adRequest = new AdRequest.Builder()
	    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .addTestDevice("FB798B0B5DA351725E3BA855642DBB57")
        .addTestDevice("C6D0829E646BCD0F258B1E4A82B224CE")
        .addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
        .addTestDevice("19DB27B8FDA07919C59DF57DB105816B").build();
	    
	    AdView adView1 = (AdView) findViewById(R.id.adView1);
	    
	    adView1.loadAd(adRequest);
	    
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Read before onStart so the Play Games helper connects automatically only for players who
	    // have joined the ranking.
	    rankingJoined = prefs.getBoolean("4", false);
		
	    // Up to 16 simultaneous streams on the music stream; the listener plays each sound once
	    // its load completes.
	    soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
	    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				
			  // Preference "1" holds volume in tenths; the default 5 gives 0.5 on both channels.
			  float volume = prefs.getInt("1", 5) * 0.1f;
			  streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
			}
		});
	    
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    deckStyle = prefs.getInt("3", 0);
	    deckDrawable = TrucoHelper.getResourceId("baralho_" + deckStyle,
				this, "drawable"); 
	    emptyCardDrawable = TrucoHelper.getResourceId("carta_limpa_" + deckStyle,
				this, "drawable");
		
	    // The user's own photo index from preference "2" must be read before assignRandomPhotos
	    // uses it for slot 0.
	    photoIndex = prefs.getInt("2", 0);
	    // sortear fotos
	    assignRandomPhotos();
		
		((ImageView)findViewById(R.id.viewMonte)).setImageDrawable(
				getResources().getDrawable(deckDrawable)); 
		
		// Montar baralho de cartas
		if (TrucoHelper.deck == null) {
  		  // The deck is static and kept between screens. It is built only the first time and
  		  // reshuffled on later openings.
  		  TrucoHelper.buildShuffledDeck(this);
		}
		else {
  		  long seed = System.nanoTime();
		  Collections.shuffle(TrucoHelper.deck, new Random(seed));
		}
		deckIndex = TrucoHelper.deck.size();
		
		Button btn = ((Button)findViewById(R.id.btnTruco));
		btn.setVisibility(View.GONE);
			
		// Fills the first hand without dealing it, because firstDeal is still true, so the hand
		// objects exist before the posted deal below measures their views.
		startRound(null);
		
		final RelativeLayout rel = (RelativeLayout) findViewById(R.id.relativeMesaJogoSolo);
	    // Posting to the root layout defers dealing until after this method returns, when the
	    // views have positions for dealCards to measure. The user opens the first hand, so their
	    // cards and truco button are enabled afterwards.
	    rel.post(new Runnable() {
            @Override
            public void run() {
            	dealCards(new Runnable() {
					
					@Override
					public void run() {						
						setActionsEnabled(true);
						Button btn = ((Button)findViewById(R.id.btnTruco));
						btn.setVisibility(View.VISIBLE);
					}
				});				
            }
        });
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling the timer drops every queued step, so no delayed task touches the views after
		// destruction; the sound pool is released after that.
		timer.cancel();
		soundPool.release();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the screen mid-game shows the pause menu, except while finishing, during ranking
		// sign-in, or when a dialog is already open.
		if (!isFinishing() && !rankingOpened &&
				dialog == null) {
  		  showPauseDialog();
		}			
	}

	
	@Override
	public void onConfigurationChanged(Configuration arg0) {
		super.onConfigurationChanged(arg0);
	}	
	
	@Override
	protected void onStart() {
		// Google Play Games
	    if (!rankingJoined)
	        getGameHelper().setConnectOnStart(false);

		// Auto-connect is switched off before the base class starts, unless the player has joined
		// the ranking.
		super.onStart();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Same guard as onPause, so a stop without a prior pause dialog still pauses the game.
		if (!isFinishing() && !rankingOpened &&
				dialog == null) {
  		  showPauseDialog();
		}			
	}

	
	/**
	 * Metodo para a resposta "Aceitar"
	 * @param view
	 */
	public void onClickAceitar(View view) {
		// Answers a computer's truco by accepting. If the partner raises instead, the bet goes
		// back to the opponents; otherwise the raised stakes are shown and the caller continues.
		setResponseButtonsVisibility(View.GONE);		
		playSound(R.raw.aceitar);
		
		String decision = resolveTrucoResponse("AC");
		if (decision.equals("AU"))
			continueAfterRaise();
		else {
			((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
			resolveRaisedTruco();
		}
	}
	
	/**
	 * Metodo para a resposta "Aumentar"
	 * @param view
	 */
	public void onClickAumentar(View view) {
		// Answers a computer's truco by raising. The partner's decision only updates the banner,
		// since the stakes rise either way.
		setResponseButtonsVisibility(View.GONE);			
		playSound(R.raw.aumentar);
			
		resolveTrucoResponse("AU");
		continueAfterRaise();
	}
	
	/**
	 * Metodo para a resposta "Fugir"
	 * @param view
	 */
	public void onClickFugir(View view) {
		setResponseButtonsVisibility(View.GONE);			
		playSound(R.raw.fugir);
		
		// Folding stands only if the partner also folds. If the partner accepts or raises, the bet
		// continues as if the team had answered that way.
		String decision = resolveTrucoResponse("FU");
		if (decision.equals("AC")) {
			((TextView)findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stakes));
			resolveRaisedTruco();
		}
		else if (decision.equals("AU"))
			continueAfterRaise();
		else if (decision.equals("FU")) {
			// As in askTrucoResponse, the fold undoes the last raise, and team two scores the
			// stakes from before the bet, then the hand ends.
			adjustStakes(false);
			scoreTeam2+= stakes;
			((TextView)findViewById(R.id.txtDupla2PontuacaoAtual)).setText(String.valueOf(scoreTeam2));
			finishHand(false, null);
        	pendingTask = new TimerTask() {
                @SuppressWarnings("synthetic-access")
				@Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							finishHand(true, new Runnable() {
								@Override
								public void run() {
									highlightPlayer(roundNumber);
								}
							});
                        }
                    });
                }
            };
            timer.schedule(pendingTask, 3000);
		}
	}
	
	/**
	 * Metodo para a aposta de truco
	 * @param view
	 */
	public void onClickTruco(View view) {
		// Marks the user as the caller so resolveRaisedTruco re-enables their cards once the
		// opponents accept.
		trucoCaller = 1;
		view.setVisibility(View.GONE);
		setActionsEnabled(false);

		playSound(R.raw.aumentar);
		
	    // When both teams are at 10, a truco call awards team two 12 points, and the later
	    // finishHand(true) then opens the end-game dialog as a loss.
	    if (scoreTeam1 == 10 && scoreTeam2 == 10)
	    {
	    	// truco com as duas duplas em 10: a dupla adversaria vence o jogo
	    	scoreTeam2 = 12;
	    	((TextView)findViewById(R.id.txtDupla2PontuacaoAtual)).setText(String.valueOf(scoreTeam2));
			finishHand(false, null);
        	pendingTask = new TimerTask() {
                @SuppressWarnings("synthetic-access")
				@Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
							finishHand(true, new Runnable() {
								@Override
								public void run() {
									highlightPlayer(roundNumber);
								}
							});
                        }
                    });
                }
            };
            timer.schedule(pendingTask, 3000);
	    }
	    else {	
		   // The button is shown only while stakes are 2, so this raises them to 4 before the
		   // opponents answer.
		   adjustStakes(true);
		   askTrucoResponse();
	    }
	}
}
