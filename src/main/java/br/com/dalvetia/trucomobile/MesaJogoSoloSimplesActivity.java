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

public class MesaJogoSoloSimplesActivity extends BaseGameActivity {
	int soundId;
	final int requestCodeFirst = 5000;
	final int requestCodeSecond = 5001;
	private AnchorLayout bottomHand;
	private AnchorLayout topHand;
	private Drawable bottomCard1Image;
	private Drawable bottomCard2Image;
	private Drawable bottomCard3Image;
	private int deckIndex;
	private TimerTask pendingTask;
	// Every delayed step runs on this one timer, cancelled when the screen is destroyed.
	private final Timer timer = new Timer();
	SoundPool soundPool;
	SharedPreferences prefs;
	private Dialog dialog;
	int playingStreamId = -1;
	private int cardBackIndex = 0;
	private int cardBackResId = 0;
	private int blankCardResId = 0;
	private int photoIndex = 0;
	private boolean rankingJoined = false;
	private boolean pendingRankingSubmit = false;
	private boolean rankingShown = false;
	/**
	 * Jogador que abre a mão: 1 = jogador, 2 = computador
	 */
	private int turnIndex = 0;
	/**
	 * Numero da rodada 1 a 3
	 */
	private int trickIndex = 1;
	/**
	 * Valor da rodada
	 */
	private int stake = 2;
	private int team1Score = 0;
	private int team2Score = 0;
	private String round1Result = "";
	private String round2Result = "";
	private String round3Result = "";
	private boolean trucoPending = false;
	/**
	 * 0: ninguém pediu truco
	 * 1: jogador pediu truco
	 * 2: computador pediu truco
	 */
	private int trucoCaller = 0;
	private boolean firstRound = true;
	private AdRequest adRequest = null;

	@Override
	public void onSignInFailed() {
	}
	
	@Override
	public void onSignInSucceeded() {
		// A win recorded before sign-in is submitted here once, then the flag is cleared so it is
		// not submitted again.
		if(pendingRankingSubmit && isSignedIn()) {
			submitRankingScore(getApiClient(), getString(R.string.id_ranking_solo_simples));
			
			pendingRankingSubmit = false;
		}
	}
	
	private static void submitRankingScore(GoogleApiClient client, String leaderboardId) {
		// This reads the player's current leaderboard score and submits it plus one, so the
		// leaderboard counts wins. A status code of 0 means the read succeeded, and a missing
		// score counts as 0.
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client, leaderboardId, 2, 0).setResultCallback(
				new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
					@Override
					public void onResult(Leaderboards.LoadPlayerScoreResult result) {
						if (result != null
								&& result.getStatus().getStatusCode() == 0) {
							long currentScore = result.getScore() != null ? result
									.getScore().getRawScore() : 0;
							currentScore++;
							Games.Leaderboards.submitScore(client,
									leaderboardId, currentScore);
						}
					}
				});
	}

	public void OnClickCarta(View view) {
		// toca som da carta
		playSound(R.raw.jogar_carta);

		// posiciona cartas na mesa
		playCard(1, view);

		// desabilita as cartas enquanto roda animacao

		setCardsEnabled(false);

		// dinamicamente verifica se esconde botao truco
		Button btnTruco = (Button) findViewById(R.id.btnTruco);
		if (btnTruco.getVisibility() == View.VISIBLE)
			btnTruco.setVisibility(View.GONE);
	}

	/*
	 * Joga uma carta e passa a vez
	 * 
	 * @param player
	 * 
	 * @param view
	 */
	public void playCard(int player, View view) {
		// Any card played closes a pending truco, so a later card does not trigger
		// resolveTrucoAnswer again.
		trucoPending = false;
		trucoCaller = 0;

		if (player > 1) {
			/*
			 * Controles de truco
			 */
			String actionResult = "";
			
			AnchorLayout anchorPlayHand = getHand(player);
			
			Card[] cardsToAsk = anchorPlayHand.getAnchors();
			Card[] playedCards = this.getPlayedCards(countPlayedCards());
			Card[] fellowCards = new Card[0];

			//Não é possível pedir truco na mão de ferro (10 a 10)
			if (stake == 2 &&
				!(team1Score == 10 && team2Score == 10)) {
					// "AC" and "AU" both make the computer call truco; any other result means it
					// plays a card.
					actionResult = TrucoHelper.decideAction(cardsToAsk, playedCards, fellowCards);
					
					if (actionResult.equals("AC") 
							||  actionResult.equals("AU")) {
							 trucoPending = true;
							 trucoCaller = player;
							 anchorPlayHand.getBanner()
							 .setImageDrawable(getResources().getDrawable(R.drawable.truco));
							 
							 changeStake(true);							 
							 setActionButtonsVisibility(View.VISIBLE); // -> aguarda o usuario decidir entre as tres opções na tela
							
							 pendingTask = new TimerTask() {
								 @Override
								 public void run() {
									 // post runnable to main thread
									 runOnUiThread(new Runnable() {
										 @Override
										 public void run() {
											 topHand.getBanner()
											 .setImageDrawable(null);
										 }
									 });
								 }
							 };
							 // The truco banner is cleared after 2 s, while the answer buttons
							 // stay up.
							 timer.schedule(pendingTask, 2000);
							 
							 // The computer asked for truco, so its card is not played yet. It is
							 // played by resolveTrucoAnswer once the player accepts or after the
							 // raise chain ends.
							 return;
					}
			} 
			

			/*
			 * Selecionar carta se não está trucando
			 */						
			Card cardToUse = TrucoHelper.chooseBestCard(cardsToAsk, playedCards, fellowCards);
			if (cardToUse == null) {
				// This is the fallback when the helper picks no card: the card at the filled count
				// is played.
				cardToUse = anchorPlayHand.getAnchorAt(anchorPlayHand.countFilled());
			}
			
			anchorPlayHand.setFourth(cardToUse);
						
			//Play card sound
			playSound(R.raw.jogar_carta);
									
			ViewAnimUtils.moveToSlotLarge(this,
					anchorPlayHand, cardToUse, 500, 
					anchorPlayHand.getBounds()[0],
					anchorPlayHand.getBounds()[1]
					);
		} else {
			// descobre qual carta foi tocada
			int cardIdx = 0;
			if (view.getId() == R.id.viewCartaRodape1) {
				cardIdx = 1;
			} else if (view.getId() == R.id.viewCartaRodape2) {
				cardIdx = 2;
			} else if (view.getId() == R.id.viewCartaRodape3) {
				cardIdx = 3;
			}

			// marca a carta escolhida como jogada
			bottomHand.setFourth(bottomHand.getAnchorAt(cardIdx));

			// anima a carta até a mesa
			ViewAnimUtils.moveToSlotSmall(this,
					bottomHand, bottomHand.getAnchorAt(cardIdx), 500, 
					bottomHand.getBounds()[0],
					bottomHand.getBounds()[1]
					);
		}

		// passa a vez ou, se a mão terminou, avalia o resultado
		if (turnIndex != player + 1
						&& !(player >= 2 && turnIndex == 1)) {
			if (player >= 2) {
				startTurn(1);
			} else {
				startTurn(player + 1);
			}
		} else {
			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//Verifica qual carta jogada é maior e marca!
							Card[] trickCards = new Card[] { bottomHand.getFourth(),
									topHand.getFourth()};
							trickCards = TrucoHelper.highestRankCards(trickCards);
							boolean isTeam1Done = false;
							boolean isTeam2Done = false;
							for(int i = 0; i < trickCards.length; i++) {
								//Verifica se o time 1 teve carta decisiva
								if(bottomHand.getFourth().getName().equals(trickCards[i].getName())) {
									bottomHand.getIcon().setBackgroundColor(getResources().getColor(
											R.color.amarelo_transparente));
									isTeam1Done = true;
								}
								else if(topHand.getFourth().getName().equals(trickCards[i].getName())) {
									topHand.getIcon().setBackgroundColor(getResources().getColor(
											R.color.amarelo_transparente));
									isTeam2Done = true;
								}							
							}
							
							boolean isRoundDone = resolveTrick(isTeam1Done, isTeam2Done);

							// trickIndex is advanced here even when the round ends, and the
							// reshuffle in endRound sets it back to 1.
							trickIndex++;
							
							pendingTask = new TimerTask() {
								@Override
								public void run() {
									// post runnable to main thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											endRound(isRoundDone, new Runnable() {
										        public void run() {
										        	startTurn(turnIndex);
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

	}

	/*
	 * Anima uma carta saindo do monte
	 * 
	 * @param anchorLayout
	 * 
	 * @param card
	 * 
	 * @param delay
	 */
	public void scheduleDealAnimation(
			final AnchorLayout anchorLayout, final Card card, int delay) {
		// roda anim depois de um tempo
		pendingTask = new TimerTask() {
			@Override
			public void run() {
				// post runnable to main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						ViewAnimUtils.animateFromView(MesaJogoSoloSimplesActivity.this, anchorLayout, card, 500, findViewById(R.id.viewMonte));						
					}
				});
			}
		};

		// Slots are numbered 1..6, alternating between the two hands, so the cards leave the pile
		// at 150, 300 … 900 ms.
		timer.schedule(pendingTask, delay * 150);
	}

	public void startRound(final Runnable onRoundStart) {
		// The opener alternates 1, 2, 1 … Because the field starts at 0, the player opens the
		// first round.
		turnIndex = turnIndex == 2 ? 1 : turnIndex + 1;

		// limpa cores de placar de rodadas ganhas
		findViewById(R.id.viewDupla1Rodada1).setBackgroundColor(
				getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla1Rodada2).setBackgroundColor(
				getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla1Rodada3).setBackgroundColor(
				getResources().getColor(R.color.cinza));

		findViewById(R.id.viewDupla2Rodada1).setBackgroundColor(
				getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla2Rodada2).setBackgroundColor(
				getResources().getColor(R.color.cinza));
		findViewById(R.id.viewDupla2Rodada3).setBackgroundColor(
				getResources().getColor(R.color.cinza));

		((TextView) findViewById(R.id.txtPontosRodada)).setText(String
				.valueOf(stake));

		setCardsEnabled(false);

		setActionButtonsVisibility(View.GONE);

		if (bottomHand == null) {
			bottomHand = new AnchorLayout();
		}

		bottomHand.setMode(1);
		// Cards are taken from the end of the deck, six per round, with the index decremented
		// before each read. endRound reshuffles and resets deckIndex to the deck size before the
		// next startRound, so the index never goes below zero.
		deckIndex-- ;
		bottomHand.setFirst(TrucoHelper.deck.get(deckIndex));
		bottomHand.getFirst()
				.setView((ImageView) findViewById(R.id.viewCartaRodape1));
		deckIndex-- ;
		bottomHand.setSecond(TrucoHelper.deck.get(deckIndex));
		bottomHand.getSecond()
				.setView((ImageView) findViewById(R.id.viewCartaRodape2));
		deckIndex-- ;
		bottomHand.setThird(TrucoHelper.deck.get(deckIndex));
		bottomHand.getThird()
				.setView((ImageView) findViewById(R.id.viewCartaRodape3));
		bottomHand.setIcon((ImageView) findViewById(R.id.viewMesaRodape));
		bottomHand.setBadge((ImageView) findViewById(R.id.viewFotoRodape));
		bottomHand.setContainer((LinearLayout) findViewById(R.id.linearTruco));

		if (topHand == null) {
			topHand = new AnchorLayout();
		}
		topHand.setMode(3);
		deckIndex-- ;
		topHand.setFirst(TrucoHelper.deck.get(deckIndex));
		topHand.getFirst().setView(
				(ImageView) findViewById(R.id.viewCartaTopo1));
		topHand.getFirst().getView()
				.setImageDrawable(getResources().getDrawable(blankCardResId));
		deckIndex-- ;
		topHand.setSecond(TrucoHelper.deck.get(deckIndex));
		topHand.getSecond().setView(
				(ImageView) findViewById(R.id.viewCartaTopo2));
		topHand.getSecond().getView()
				.setImageDrawable(getResources().getDrawable(blankCardResId));
		deckIndex-- ;
		topHand.setThird(TrucoHelper.deck.get(deckIndex));
		topHand.getThird().setView(
				(ImageView) findViewById(R.id.viewCartaTopo3));
		topHand.getThird().getView()
				.setImageDrawable(getResources().getDrawable(blankCardResId));
		topHand.setIcon((ImageView) findViewById(R.id.viewMesaTopo));
		topHand.setBadge((ImageView) findViewById(R.id.viewFotoTopo));
		topHand.setBanner((ImageView) findViewById(R.id.viewApostaTopo));

		// seta imagem da carta 1
		int card1ResId = TrucoHelper.getResourceId(
				(bottomHand.getFirst()).getName(), this,
						"drawable");
		bottomCard1Image = TrucoHelper.loadScaledDrawable(card1ResId, this);
		bottomHand.getFirst().getView()
				.setImageDrawable(bottomCard1Image);
		bottomHand.getFirst().getView()
				.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						// troca a carta 1 por uma carta limpa
						bottomHand.setFirst(new Card(("carta_limpa_" + cardBackIndex), 0));

						// associa a carta à sua view
						bottomHand.getFirst().setView(
								(ImageView) findViewById(R.id.viewCartaRodape1));

						// seta imagem da carta 1
						int card1ResId = TrucoHelper
								.getResourceId(bottomHand.getFirst()
										.getName(), MesaJogoSoloSimplesActivity.this, "drawable");
						bottomCard1Image = TrucoHelper.loadScaledDrawable(
								card1ResId, MesaJogoSoloSimplesActivity.this);
						bottomHand.getFirst().getView()
								.setImageDrawable(bottomCard1Image);

						return false;
				}
			});
		
		// seta imagem da carta 2
		int card2ResId = TrucoHelper.getResourceId(
				(bottomHand.getSecond()).getName(), this,
						"drawable");
		bottomCard2Image = TrucoHelper.loadScaledDrawable(card2ResId, this);
		bottomHand.getSecond().getView()
				.setImageDrawable(bottomCard2Image);
		bottomHand.getSecond().getView()
				.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						// troca a carta 2 por uma carta limpa
						bottomHand.setSecond(new Card(("carta_limpa_" + cardBackIndex), 0));

						// associa a carta à sua view
						bottomHand.getSecond().setView(
								(ImageView) findViewById(R.id.viewCartaRodape2));

						// seta imagem da carta 2
						int card2ResId = TrucoHelper
								.getResourceId(bottomHand.getSecond()
										.getName(), MesaJogoSoloSimplesActivity.this, "drawable");
						bottomCard2Image = TrucoHelper.loadScaledDrawable(
								card2ResId, MesaJogoSoloSimplesActivity.this);
						bottomHand.getSecond().getView()
								.setImageDrawable(bottomCard2Image);

						return false;
					}
				});

		// seta imagem da carta 3
		int card3ResId = TrucoHelper.getResourceId(
				(bottomHand.getThird()).getName(), this, "drawable");
		bottomCard3Image = TrucoHelper.loadScaledDrawable(card3ResId, this);
		bottomHand.getThird().getView()
				.setImageDrawable(bottomCard3Image);
		bottomHand.getThird().getView()
				.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						// troca a carta 3 por uma carta limpa
						bottomHand.setThird(new Card(("carta_limpa_" + cardBackIndex), 0));

						// associa a carta à sua view
						bottomHand.getThird().setView(
								(ImageView) findViewById(R.id.viewCartaRodape3));

						// seta imagem da carta 3
						int card3ResId = TrucoHelper
								.getResourceId(bottomHand.getThird()
										.getName(), MesaJogoSoloSimplesActivity.this, "drawable");
						bottomCard3Image = TrucoHelper.loadScaledDrawable(
								card3ResId, MesaJogoSoloSimplesActivity.this);
						bottomHand.getThird().getView()
								.setImageDrawable(bottomCard3Image);

						return false;
					}
				});

		bottomHand.getBadge().setBackgroundColor(
				getResources().getColor(R.color.amarelo_transparente));

		// na primeira rodada as cartas são distribuídas pelo onCreate
		if (firstRound) {
			firstRound = false;
		} else {
			// anima
			dealCards(new Runnable() {
		        public void run() {
					if(onRoundStart != null) 
						onRoundStart.run();

					if(turnIndex == 1) {
						setCardsEnabled(true);
						// The player is enabled only when opening; otherwise startTurn schedules
						// the computer's card. No truco at 10 to 10.
						Button btnTruco = (Button) findViewById(R.id.btnTruco);
						if (!(team1Score == 10 && team2Score == 10))
							btnTruco.setVisibility(View.VISIBLE);
					}
		        }
		    });
		}				
	}

	/*
	 * Limpa a mesa e, se a rodada acabou, recolhe as cartas e inicia a
	 * próxima rodada ou encerra o jogo informando o vencedor
	 */
	public void endRound(final boolean isRoundDone, final Runnable onRoundStart) {
		// limpa a mesa
		bottomHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		topHand.getIcon().setBackgroundColor(getResources().getColor(android.R.color.transparent));
		bottomHand.getIcon().setImageDrawable(null);
		topHand.getIcon().setImageDrawable(null);
		bottomHand.setFourth(null);
		topHand.setFourth(null);	

		if(isRoundDone) {
			if(getTableState() > 0)
				playSound(R.raw.dar_cartas_simples);

			scheduleCollectAnimation(bottomHand, bottomHand.getFirst(), 1);
			scheduleCollectAnimation(topHand, topHand.getFirst(), 2);
			scheduleCollectAnimation(bottomHand, bottomHand.getSecond(), 3);
			scheduleCollectAnimation(topHand, topHand.getSecond(), 4);
			scheduleCollectAnimation(bottomHand, bottomHand.getThird(), 5);
			scheduleCollectAnimation(topHand, topHand.getThird(), 6);

			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							long seed = System.nanoTime();

							// embaralha o baralho
							Collections.shuffle(TrucoHelper.deck, new Random(seed));

							deckIndex = TrucoHelper.deck.size();
							
							// reseta rodada
							trickIndex = 1;
							
							// volta o valor da rodada para 2
							stake = 2;

							// Reaching 12 ends the game. The dialog's restart button then starts a
							// new round, and the scores are zeroed now, while the dialog is
							// already showing.
							if (team1Score >= 12 || team2Score >= 12) {								
								final boolean team1Won;
								// indica qual foi a dupla ganhadora
								if (team1Score >= 12) {
									team1Won = true;
								} else {
									team1Won = false;
								}

								// exibe dialog de fim de jogo
								showEndGameDialog(team1Won,
										new Runnable() {
											public void run() {
												startRound(onRoundStart);
											}
										});
								
								// zera os pontos das duas duplas
								team1Score = 0;
								((TextView) findViewById(R.id.txtDupla1PontuacaoAtual))
										.setText(String.valueOf(team1Score));								
  
								team2Score = 0;
								((TextView) findViewById(R.id.txtDupla2PontuacaoAtual))
										.setText(String.valueOf(team2Score));								
							} else {								
								startRound(onRoundStart);
							}
						}
					});
				}
			};			

			// The last collect starts at 900 ms and runs 500 ms, so 1950 ms gives the animations
			// time to finish before the deck is reshuffled and dealt again.
			timer.schedule(pendingTask, 1950);
		} else {
		      if(onRoundStart != null) {
		    	  onRoundStart.run();
		      }
		}
	}

	/*
	 * Marca o resultado da mão e pontua a dupla que venceu a rodada
	 */
	public boolean resolveTrick(boolean isTeam1Done, boolean isTeam2Done) {
		boolean isRoundDone = false;
		
		// The round markers are looked up by name, so trickIndex must stay within 1..3 to match
		// viewDupla1Rodada1..3 and viewDupla2Rodada1..3.
		String trickName = "viewDupla1Rodada" + String.valueOf(trickIndex);
		int dupla1ResId = TrucoHelper.getResourceId(trickName,
						this, "id");
		View dupla1Rodada = findViewById(dupla1ResId);

		trickName = "viewDupla2Rodada" + String.valueOf(trickIndex);
		int dupla2ResId = TrucoHelper.getResourceId(trickName,
				this, "id");
		View dupla2Rodada = findViewById(dupla2ResId);

		String curRound = "";

		// quando a rodada é resolvida, a dupla vencedora é escrita aqui
		String roundWinner = "";

		if (isTeam1Done && isTeam2Done) {
			// empate: marca as duas duplas em amarelo
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.amarelo));
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.amarelo));
			curRound = "E";
		} else if (isTeam1Done) {
			// dupla 1 vence a mão: verde para ela e vermelho para a outra
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.verde));
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.vermelho));
			curRound = "D1G";
		} else if (isTeam2Done) {
			// dupla 2 vence a mão: verde para ela e vermelho para a outra
			dupla2Rodada.setBackgroundColor(getResources().getColor(R.color.verde));
			dupla1Rodada.setBackgroundColor(getResources().getColor(R.color.vermelho));
			curRound = "D2G";
		}

		/*
		 * Verifica se a rodada já tem vencedor
		 */
		if (trickIndex == 1) {
			round1Result = curRound;
		} else if (trickIndex == 2) {
			round2Result = curRound;

			// Same team winning both hands, or a tie on one of the two, decides the round. Two
			// ties leave it open for the third hand.
			if (round1Result == round2Result
					&& round1Result != "E") {
				// mesma dupla venceu as duas mãos
				isRoundDone = true;
				roundWinner = curRound;
			} else if (round1Result != round2Result) {
				if (round1Result == "E") {
					// empate na primeira: vence quem ganhou a segunda
					isRoundDone = true;
					roundWinner = curRound;
				} else if (round2Result == "E") {
					// empate na segunda: vence quem ganhou a primeira
					roundWinner = round1Result;
					isRoundDone = true;
				}
			}
		} else if (trickIndex == 3) {
			round3Result = curRound;
			if (round1Result == "E" && round2Result == "E"
					&& round3Result == "E") {
				// três empates: o resultado depende de quem abriu a rodada
				if (turnIndex == 1 || turnIndex == 3) {
					roundWinner = "D2G";
				} else {
					roundWinner = "D1G";
				}
			} else if (round2Result == "E" && round3Result == "E") {
				roundWinner = round1Result;
			} else if (round3Result == "E") {
				roundWinner = round1Result;
			} else {
				roundWinner = curRound;
			}

			// a terceira mão sempre encerra a rodada
			round3Result = roundWinner;
			isRoundDone = true;
		}
		
		//Marca pontos da vitória
		if(isRoundDone) {
			if (roundWinner == "D1G") {
				team1Score += stake;
				((TextView) findViewById(R.id.txtDupla1PontuacaoAtual))
						.setText(String.valueOf(team1Score));
			} else if (roundWinner == "D2G") {
				// marca pontos pra dupla 2
				team2Score += stake;
				((TextView) findViewById(R.id.txtDupla2PontuacaoAtual))
						.setText(String.valueOf(team2Score));
			}
		}

		return isRoundDone;
	}

	public void playSound(int sound) {
		// Only one effect plays at a time: the previous stream is stopped and its sample unloaded
		// before the next sound loads. playingStreamId starts at -1, so the first call skips this.
		if (playingStreamId > 0) {
			soundPool.stop(playingStreamId);
			soundPool.unload(soundId);
		}

		// o som toca quando o carregamento termina
		soundId = soundPool.load(this, sound, 1);
	}

	public void scheduleCollectAnimation(
			final AnchorLayout anchorLayout, final Card card, int delay) {
		// roda anim depois de um tempo
		pendingTask = new TimerTask() {
			@Override
			public void run() {
				// post runnable to main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(card != null) {
							ViewAnimUtils.animateToView(MesaJogoSoloSimplesActivity.this, 
									anchorLayout, card, 500, findViewById(R.id.viewMonte));							
						}
					}
				});
			}
		};

		timer.schedule(pendingTask, delay * 150);
	}

	public void dealCards(final Runnable onDeal) {
		// Bounds are taken from the card views before they are hidden below, so the animations use
		// the measured positions.
		bottomHand.setBounds(ViewAnimUtils.computeCenterBounds(this, bottomHand.getFirst().getView()));
		topHand.setBounds(ViewAnimUtils.computeSmallBounds(this, topHand.getFirst().getView()));
		
		bottomHand.positionInWindow(this);
		topHand.positionInWindow(this);		
		
		bottomHand.centerView(this, findViewById(R.id.viewFotoRodape));
		topHand.centerView(this, findViewById(R.id.linearLayout1));
		
		bottomHand.getFirst().getView().setVisibility(View.GONE);
		bottomHand.getSecond().getView().setVisibility(View.GONE);
		bottomHand.getThird().getView().setVisibility(View.GONE);
		
		setCardsEnabled(false);

		topHand.getFirst().getView().setVisibility(View.GONE);
		topHand.getSecond().getView().setVisibility(View.GONE);
		topHand.getThird().getView().setVisibility(View.GONE);
		
		pendingTask = new TimerTask() {
			@Override
			public void run() {
				// post runnable to main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {												
						// toca audio
						playSound(R.raw.dar_cartas_simples);
						
						scheduleDealAnimation(bottomHand, bottomHand.getFirst(), 1);
						scheduleDealAnimation(topHand, topHand.getFirst(), 2);
						scheduleDealAnimation(bottomHand, bottomHand.getSecond(), 3);
						scheduleDealAnimation(topHand, topHand.getSecond(), 4);
						scheduleDealAnimation(bottomHand, bottomHand.getThird(), 5);
						scheduleDealAnimation(topHand, topHand.getThird(), 6);						
						
						pendingTask = new TimerTask() {
							@Override
							public void run() {
								// post runnable to main thread
								runOnUiThread(new Runnable() {
									@Override
									public void run() {			
										if(onDeal != null) {
											onDeal.run();
										}					
									}
								});
							}
						};

						// This matches the deal stagger: the last card starts at 900 ms and
						// animates 500 ms, so onDeal runs after all six cards have arrived.
						timer.schedule(pendingTask, 1950);
					}
				});
			}
		};

		timer.schedule(pendingTask, 500);
	}

	// aumenta ou diminui o valor da aposta
	public void changeStake(boolean raise) {
		// The stake climbs 2, 4, 6, 10, 12 and stays at 12. Lowering walks back the same steps and
		// leaves 2 unchanged.
		if (raise) {
			if (stake == 2) {
				stake = 4;
			} else if (stake == 4) {
				stake = 6;
			} else if (stake == 6) {
				stake = 10;
			} else if (stake == 10) {
				stake = 12;
			}
		} else {
			if (stake == 4) {
				stake = 2;
			} else if (stake == 6) {
				stake = 4;
			} else if (stake == 10) {
				stake = 6;
			} else if (stake == 12) {
				stake = 10;
			}
		}
	}

	public void showEndGameDialog(final boolean playerWon, final Runnable onDialogClose) {
		// custom dialog
		dialog = new Dialog(this, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_encerra_jogo);

		// Burocracia de AdMob
		AdView adView = (AdView) dialog
				.findViewById(R.id.adView1);
		adView.loadAd(adRequest);

		TextView lblTituloEncerra = (TextView) dialog
				.findViewById(R.id.lblTituloEncerra);

		// modifica texto de acordo com dupla vencedora
		if (playerWon) {
			lblTituloEncerra.setText(getString(R.string.lbl_jogo_ganhou));
		} else {
			lblTituloEncerra.setText(getString(R.string.lbl_jogo_perdeu));
		}

		Button btnReset = (Button) dialog
				.findViewById(R.id.btnReiniciar);

		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing this lets onPause and onStop show the pause dialog again.
				rankingShown = false;
				
				onDialogClose.run();

				// The button is disabled so a second tap cannot restart the game twice.
				v.setEnabled(false);

				dialog.dismiss();
				dialog = null;
			}
		});

		Button btnRankingAtivar = (Button) dialog
				.findViewById(R.id.btnRanking);

		if (!rankingJoined) {
			btnRankingAtivar
					.setText(getString(R.string.btn_participar_ranking));
		} else {
			btnRankingAtivar.setText(getString(R.string.btn_ranking));
			
			//submete automaticamente a pontuação
			if(playerWon && isSignedIn()) {
				submitRankingScore(getApiClient(), getString(R.string.id_ranking_solo_simples));
			}
		}

		btnRankingAtivar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!rankingJoined) {
					// ativa a participação no ranking
					//Submete o score após o login se o jogador ganhou
					if(playerWon) {
						// The submit waits for the sign-in started below and is sent from
						// onSignInSucceeded().
						pendingRankingSubmit = true;						
					}
					
					rankingShown = true;

					getGameHelper().setConnectOnStart(true);
					getGameHelper().beginUserInitiatedSignIn();

					// salva para ativo
					SharedPreferences.Editor editor = prefs
							.edit();
					// Key "4" is the same preference onCreate reads into rankingJoined.
					editor.putBoolean("4", true).commit();

					rankingJoined = true;

					((Button) v).setText(getString(R.string.btn_ranking));
				} else {
					Intent i = new Intent(
							MesaJogoSoloSimplesActivity.this,
							FormRankingActivity.class);
					startActivity(i);
				}
			}
		});

		Button btnClose = (Button) dialog
				.findViewById(R.id.btnSair);
		btnClose.setOnClickListener(new View.OnClickListener() {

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
	 * This returns null for any player other than 1 or 2.
	 */
	public AnchorLayout getHand(int player) {
		AnchorLayout playHand = null;

		if (player == 1) {
			playHand = bottomHand;
		} else if (player == 2) {
			playHand = topHand;
		}

		return playHand;
	}

	public void setCardsEnabled(boolean enabled) {
		if(bottomHand != null && bottomHand.getFirst() != null)
			bottomHand.getFirst().getView().setEnabled(enabled);
		if(bottomHand != null && bottomHand.getSecond() != null)
			bottomHand.getSecond().getView().setEnabled(enabled);
		// The hands may not exist yet on the first startRound, hence the null checks.
		if(bottomHand != null && bottomHand.getThird() != null)
			bottomHand.getThird().getView().setEnabled(enabled);
	}

	public Card[] getPlayedCards(int count) {
		Card[] cards = new Card[count];

		int i = 0;
		// The array size must match countPlayedCards, and it is filled with the bottom hand's card
		// first, then the top hand's.
		if (bottomHand.getFourth() != null) {
			cards[i++] = bottomHand.getFourth();
		}

		if (topHand.getFourth() != null) {
			cards[i++] = topHand.getFourth();
		}

		return cards;
	}

	/*
	 * Marca o jogador da vez; o computador joga após 2 segundos
	 */
	public void startTurn(final int turn) {
		// remove marca de jogador atual
		bottomHand.getBadge().setBackgroundColor(
				getResources().getColor(android.R.color.transparent));
		topHand.getBadge().setBackgroundColor(
				getResources().getColor(android.R.color.transparent));
		// marca jogador atual
		getHand(turn).getBadge().setBackgroundColor(
				getResources().getColor(R.color.amarelo_transparente));


		if (turn > 1) {
			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
								playCard(turn, null);							
						}
					});
				}
			};

			timer.schedule(pendingTask, 2000);
		} else {
			setCardsEnabled(true);

			// dinamicamente verifica se mostra botao truco
			Button btnTruco = (Button) findViewById(R.id.btnTruco);
			if (stake == 2 &&
				!(team1Score == 10 && team2Score == 10)
				) {
				btnTruco.setVisibility(View.VISIBLE);
			}

			playSound(R.raw.sua_vez);
		}
	}
	
	public void setActionButtonsVisibility(int visibility) {
		// atualiza visiblidade da toda a área de responder truco
		
		View view = findViewById(R.id.viewAumentar);
		// The raise button stays hidden once the stake reaches 12, the top of the changeStake
		// sequence.
		if(stake >= 12) {
			view.setVisibility(View.GONE);
		} else { 
			view.setVisibility(visibility);
		} 
		

		LinearLayout linearAceitarFugir = (LinearLayout) findViewById(R.id.linearAceitarFugir);
		linearAceitarFugir.setVisibility(visibility);

		view = findViewById(R.id.viewAceitar);
		view.setVisibility(visibility);
		
		view = findViewById(R.id.viewFugir);
		view.setVisibility(visibility);
	}
	
	@Override
	public void finish() {
		// roundCount cycles 1, 2, 1 … each time the table closes, and flagFirst is set when it
		// wraps back to 1.
		if (CardAssets.roundCount >= 2) {
			CardAssets.roundCount = 1;
			CardAssets.flagFirst = true;
		} else {
			CardAssets.roundCount++;
			CardAssets.flagFirst = false;
		}
		super.finish();
	}

	public void setRandomPhotos() {
		int personsId[] = new int[2];
		personsId[0] = photoIndex;

		for (int i = 1; i < personsId.length; i++) {
			while (personsId[i] == 0) {
				// This draws a photo index for the opponent. With 10 photos, (int)(random*10 - 1)
				// + 1 lands in 1..9, and gives 0 only when Math.random returns exactly 0. The loop
				// retries on 0 and on the player's own index, so the two photos always differ.
				int personId = (int) (Math.random()
						* CardAssets.personIds.length - 1) + 1;

				if (personId <= 0)
					continue;

				if (personId == personsId[0] || personId == personsId[1]) {
					personId = 0;
				}

				personsId[i] = personId;
			}
		}

		((ImageView) findViewById(R.id.viewFotoRodape))
				.setImageDrawable(getResources().getDrawable(
						CardAssets.personIds[personsId[0]]));
		((ImageView) findViewById(R.id.viewFotoTopo))
				.setImageDrawable(getResources().getDrawable(
						CardAssets.personIds[personsId[1]]));
	}

	public int countPlayedCards() {
		int count = 0;

		if (bottomHand.getFourth() != null) {
			count++;
		}

		if (topHand.getFourth() != null) {
			count++;
		}

		return count;
	}

	public int getTableState() {
		// This returns 0 only when all six hand slots are empty, which skips the collect sound in
		// endRound.
		if (bottomHand.getSecond() == null && topHand.getSecond() == null
				&& bottomHand.getFirst() == null
				&& topHand.getFirst() == null
				&& bottomHand.getThird() == null
				&& topHand.getThird() == null) {
			// nenhuma carta nas mãos
			return 0;
		} else {
			return 1;
		}
	}
	
	public void resolveTrucoAnswer() {
		//o computador joga a carta se foi ele quem pediu truco
		if(trucoPending && trucoCaller != 1) {
			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							playCard(trucoCaller, null);
						}
					});
				}
			};
			timer.schedule(pendingTask, 2000);
		} else if(trucoCaller == 1) {
			setCardsEnabled(true);
		}
	}
	
	/**
	 * The computer's reply to the player's truco or raise: raise, accept, or fold.
	 */
	public void handleOpponentTruco() {
		String action = ""; // AC, AU, FU
		
		String actionResult = "";
		
		/*
		 * Controles de truco
		 */

		Card[] cardsToAsk = topHand.getAnchors();
		Card[] playedCards = this.getPlayedCards(countPlayedCards());
		Card[] fellowCards = new Card[0];

		actionResult = TrucoHelper.decideAction(cardsToAsk, playedCards, fellowCards);
		if(actionResult.equals("AU"))
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aumentar));
		else if(actionResult.equals("AC"))
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.aceitar));
		else
			topHand.getBanner().setImageDrawable(getResources().getDrawable(R.drawable.fugir));
		
		//2 segundos para avisar a decisão do adversario
		pendingTask = new TimerTask() {
            @Override
            public void run() {
                // post runnable to main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	//Remove banner do adversário
                    	topHand.getBanner()
						 .setImageDrawable(null);						                               
                    }
                });
            }
        };
        timer.schedule(pendingTask, 2000);
		
		// Any result other than "AU" or "AC" is treated as a fold.
		action = actionResult.equals("AU") ? "AU" : actionResult.equals("AC") ? "AC" : "FU";
		
		if(action.equals("FU")) {
			//adversário foge da rodada e conta ponto pra dupla 1
			
			changeStake(false);
			// Folding first undoes the raise that was just asked for, so the other team scores the
			// value before it. For example, a truco that took the stake from 2 to 4 and was
			// refused awards 2.
			team1Score = team1Score + stake;
			((TextView) findViewById(R.id.txtDupla1PontuacaoAtual))
					.setText(String.valueOf(team1Score));
			// endRound(false) only clears the table right away. The delayed endRound(true) then
			// collects the cards, reshuffles and starts the next round, and the opener changes
			// there.
			endRound(false, null);

			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endRound(true, new Runnable() {
								public void run() {
									startTurn(turnIndex);
								}
							});
						}
					});
				}
			};

			timer.schedule(pendingTask, 3000);
		} else if(action.equals("AC")) {
			((TextView) findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stake));
			resolveTrucoAnswer();
		} else if(action.equals("AU")){
			changeStake(true);
			((TextView) findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stake));
			
			// At 12 there is nothing left to raise, so the answer is resolved without asking the
			// player.
			if(stake >= 12) {
				resolveTrucoAnswer();
			} else {										
				setActionButtonsVisibility(View.VISIBLE); // -> aguarda o usuario decidir entre as tres opções na tela
			}
		}
	}
	
	public void handleRaise() {
			changeStake(true);
			((TextView) findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stake));
			
			if(stake >= 12) {
				resolveTrucoAnswer();
			} else {					
				pendingTask = new TimerTask() {
					@Override
					public void run() {
						// post runnable to main thread
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//Remove banner do adversário
								topHand.getBanner()
								 .setImageDrawable(null);
								
								// The computer answers the player's raise after the 2 s banner
								// delay.
								handleOpponentTruco();
							}
						});
					}
				};
				timer.schedule(pendingTask, 2000);
			}
	}
	
	public void showPauseDialog() {				
		// custom dialog
		dialog = new Dialog(this,
				android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_pause_jogo);

		// Burocracia de AdMob
		AdView adView = (AdView) dialog
				.findViewById(R.id.adView1);
		adView.loadAd(adRequest);

		Button btnClose = (Button) dialog
				.findViewById(R.id.btnSair);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);

				dialog.dismiss();
				finish();
			}
		});
		
		Button btnContinuar = (Button) dialog
				.findViewById(R.id.btnContinuar);
		
		btnContinuar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;								
			}
		});
		
		Button btnControles = (Button) dialog
				.findViewById(R.id.btnControles);
		
		btnControles.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				
				// exibe activity para colocar o html correto das imagens e dos textos
				Intent i = new Intent(
						MesaJogoSoloSimplesActivity.this,
						WebViewActivity.class);
		
				Bundle b = new Bundle();
				b.putString("HTML", "CONTROLES");
				i.putExtras(b);
		
				startActivity(i);
			}
		});
		
		Button btnRegras = (Button) dialog
				.findViewById(R.id.btnRegras);
		
		btnRegras.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				
				// exibe activity para colocar o html correto das imagens e dos textos
				Intent i = new Intent(
						MesaJogoSoloSimplesActivity.this,
						WebViewActivity.class);
		
				Bundle b = new Bundle();
				b.putString("HTML", "REGRAS");
				i.putExtras(b);
		
				startActivity(i);
			}
		});

		dialog.show();
	}

	@Override
	public void onBackPressed() {
		showPauseDialog();
	}

	public void onClickAceitar(View view) {
		setActionButtonsVisibility(View.GONE);

		playSound(R.raw.aceitar);

		((TextView) findViewById(R.id.txtPontosRodada)).setText(String.valueOf(stake));

		resolveTrucoAnswer();
	}

	public void onClickAumentar(View view) {
		setActionButtonsVisibility(View.GONE);

		playSound(R.raw.aumentar);

		handleRaise();
	}

	public void onClickFugir(View view) {
		setActionButtonsVisibility(View.GONE);

		// toca som de fugir
		playSound(R.raw.fugir);

		// computador ganha os pontos da rodada
		changeStake(false);
		team2Score = team2Score + stake;
		((TextView) findViewById(R.id.txtDupla2PontuacaoAtual))
				.setText(String.valueOf(team2Score));
		endRound(false, null);

		pendingTask = new TimerTask() {
			@Override
			public void run() {
				// post runnable to main thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						endRound(true, new Runnable() {
					        public void run() {
					        	startTurn(turnIndex);
					        }
					    });
					}
				});
			}
		};

		timer.schedule(pendingTask, 3000);
	}

	public void onClickTruco(View view) {
		trucoCaller = 1;
		
		view.setVisibility(View.GONE);

		setCardsEnabled(false);

		// toca som de truco
		playSound(R.raw.aumentar);
		
		// At 10 to 10 calling truco is not allowed. The computer is set straight to 12, which ends
		// the game on the delayed endRound.
		if(team1Score == 10 && team2Score == 10) {
			//Computador ganha o jogo pois o jogador pediu truco na mão de ferro
			team2Score = 12;
			((TextView) findViewById(R.id.txtDupla2PontuacaoAtual))
					.setText(String.valueOf(team2Score));
			endRound(false, null);

			pendingTask = new TimerTask() {
				@Override
				public void run() {
					// post runnable to main thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endRound(true, new Runnable() {
						        public void run() {
						        	startTurn(turnIndex);
						        }
						    });
						}
					});
				}
			};

			timer.schedule(pendingTask, 3000);
		} else {
			changeStake(true);
			
			handleOpponentTruco();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		enableDebugLog(true, "MesaJogoSoloActivity");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mesa_jogo_solo_simples);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Anuncios
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("FB2F3868A68F8C2150714CDFBA46E6CE")
				.addTestDevice("C6C296EACD07B1DF7703CE5452CC49DE")
				.addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
				.addTestDevice("198B3D648537CFAC080E8D16ADC1ACDA")
				.build();

		AdView adView = (AdView) findViewById(R.id.adView1);
		adView.loadAd(adRequest);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(MesaJogoSoloSimplesActivity.this);

		// lê se a opcao de participar do ranking esta ativa
		rankingJoined = prefs.getBoolean("4", false);

		// Up to 16 streams are allowed, on the music stream to match setVolumeControlStream
		// below.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// The stored volume is scaled by 0.1, so the default 5 plays at 0.5.
				float streamVolume = prefs.getInt("1", 5);
				streamVolume *= 0.1f;

				// The sound loaded last in playSound plays as soon as its load completes.
				playingStreamId = soundPool.play(soundId, streamVolume,
						streamVolume, 1, 0, 1);
			}
		});

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		cardBackIndex = prefs.getInt("3", 0);
		cardBackResId = TrucoHelper.getResourceId("baralho_"
				+ cardBackIndex, this, "drawable");

		blankCardResId = TrucoHelper.getResourceId(
				"carta_limpa_" + cardBackIndex, this, "drawable");

		// lê index da foto do jogador
		photoIndex = prefs.getInt("2", 0);

		setRandomPhotos();

		// define monte de cartas
		((ImageView) findViewById(R.id.viewMonte))
				.setImageDrawable(getResources()
						.getDrawable(cardBackResId));

		// The deck is built on first use and reshuffled when it already exists, then dealt from
		// its end.
		if (TrucoHelper.deck == null) {
			TrucoHelper.buildShuffledDeck(this);
		} else {
			long seed = System.nanoTime();

			// embaralha baralho
			Collections.shuffle(TrucoHelper.deck, new Random(seed));
		}
		
		deckIndex = TrucoHelper.deck.size();

		// dinamicamente verifica se esconde botao truco
		Button btnTruco = (Button) findViewById(R.id.btnTruco);
		btnTruco.setVisibility(View.GONE);

		startRound(null);
		
		final RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.relativeMesaJogoSolo);
		// Posting waits for the first layout pass, so the views have sizes when dealCards measures
		// them.
		rootLayout.post(new Runnable() {
		    public void run() {
		    	// distribui as cartas depois que o layout foi medido
		    	dealCards(new Runnable() {
		            public void run() {
		    			setCardsEnabled(true);

		    			// dinamicamente verifica se mostra botao truco
		    			Button btnTruco = (Button) findViewById(R.id.btnTruco);
		    			btnTruco.setVisibility(View.VISIBLE);
		            }
		        });
		    }
		});				
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		soundPool.release();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the activity pauses the game unless it is finishing, the ranking screen was
		// opened, or a dialog is already up.
		if (!isFinishing() && !rankingShown && dialog == null) {
			showPauseDialog();
		}
	}

	@Override
	protected void onStart() {
		// Sign-in is switched off until the player opts into the ranking.
		if(!rankingJoined)
			getGameHelper().setConnectOnStart(false);

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (!isFinishing() && !rankingShown && dialog == null) {
			showPauseDialog();
		}
	}
}
