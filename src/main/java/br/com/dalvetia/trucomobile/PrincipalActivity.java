/*
 * Main menu: shows a banner ad, routes buttons to the game, options and ranking screens, and
 * offers a rating link. CardAssets.flagFirst and flagSecond, set by the splash screen, decide
 * whether an interstitial is created and whether the rating button is visible. One AdRequest built
 * in onCreate is reused for the banner and every interstitial load.
 */
package br.com.dalvetia.trucomobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.truco.CardAssets;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PrincipalActivity extends Activity {

    private AdRequest adRequest;

    /**
     * Runs on each resume. The interstitial is shown only while flagFirst is set and an ad object
     * exists; if the ad has not finished loading, flagFirst is cleared and a new load starts.
     */
    public void showInterstitialIfReady() {
        if (CardAssets.flagFirst && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                CardAssets.flagFirst = false;
                //Chama loadAd() para pré-carregar o próximo
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    public void onAvalieClick(View view) {
        // The store app's market scheme is tried first; if no activity handles it, the web page
        // for the same listing opens instead.
        try {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void onClickMenu(View view) {
        Intent t = new Intent(this, FormMenuActivity.class);
        startActivity(t);
    }

    public void onClickOpcoes(View view) {
        Intent t = new Intent(this, FormOpcoesActivity.class);
        startActivity(t);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        this.adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("FB798B0B5DA351725E3BA855642DBB57")
                .addTestDevice("C6D0829E646BCD0F258B1E4A82B224CE")
                .addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
                .addTestDevice("19DB27B8FDA07919C59DF57DB105816B")
                .build();

        AdView adView = (AdView) this.findViewById(R.id.adView1);
        adView.loadAd(this.adRequest);

        // The flag is cleared right after the check, so a recreated activity does not build a
        // second interstitial until flagFirst is set again.
        if (CardAssets.flagFirst) {
            CardAssets.flagFirst = false;
            this.interstitialAd = new InterstitialAd(this);
            //Define um ID de bloco de anúncio intersticial
            this.interstitialAd.setAdUnitId(getString(R.string.id_editor_tela_inteira));
            this.interstitialAd.loadAd(this.adRequest);
        }

        ImageView btnAvalie = (ImageView) findViewById(R.id.btnAvalie);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (CardAssets.flagSecond) {
            btnAvalie.setVisibility(View.VISIBLE);
        } else {
            btnAvalie.setVisibility(View.INVISIBLE);
        }

    }

    public void onJogoMultiPlayerSimpleClick(View view) {
        Intent t = new Intent(this, MesaJogoSoloSimplesActivity.class);
        startActivity(t);
    }

    public void onJogoSoloClick(View view) {
        Intent t = new Intent(this, MesaJogoSoloDuplaActivity.class);
        startActivity(t);
    }

    public void onRankingClick(View view) {
        Intent t = new Intent(this, FormRankingActivity.class);
        startActivity(t);
    }

    /**
     * Stays null when flagFirst was off at creation, which showInterstitialIfReady checks before
     * using it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onResume() {
        showInterstitialIfReady();
        super.onResume();
    }
}
