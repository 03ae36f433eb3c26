/*
 * Options screen that loads saved settings into its controls and writes them back only when the
 * save button is pressed. Settings live in the default shared preferences under short keys. Key
 * "1" holds the effects volume, "3" and "2" the selected positions of the galBaralho and
 * galPersonagem galleries, and "4" the ranking flag, which the ranking screen also reads and
 * writes.
 */
package br.com.dalvetia.trucomobile;

import adapter.ImageGalleryAdapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SeekBar;

import app.truco.CardAssets;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FormOpcoesActivity extends Activity {

    SharedPreferences prefs;

    private boolean rankingJoined = false;

    /**
     * Toggles the flag only in memory and relabels the button; nothing is stored until
     * onClickSalvar runs, so leaving without saving drops the change.
     */
    public void onClickRanking(View view) {
        rankingJoined = !rankingJoined;
        Button btn = (Button) findViewById(R.id.btnRanking);
        if (rankingJoined) {
            btn.setText(R.string.btn_sair_ranking);
        } else {
            btn.setText(R.string.btn_participar_ranking);
        }
    }

    public void onClickSalvar(View view) {
        SeekBar vs = (SeekBar) findViewById(R.id.skbVolumeEfeitosSonoros);
        // Each value is committed in its own edit, so one save performs four synchronous writes.
        prefs.edit().putInt("1", vs.getProgress()).commit();

        Gallery gal = (Gallery) (findViewById(R.id.galBaralho));
        prefs.edit().putInt("3", gal.getSelectedItemPosition()).commit();

        gal = (Gallery) (findViewById(R.id.galPersonagem));
        prefs.edit().putInt("2", gal.getSelectedItemPosition()).commit();

        prefs.edit().putBoolean("4", rankingJoined).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opcoes);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C6D0829E646BCD0F258B1E4A82B224CE")
                .addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
                .addTestDevice("FB798B0B5DA351725E3BA855642DBB57")
                .addTestDevice("19DB27B8FDA07919C59DF57DB105816B")
                .build();

        AdView adView = (AdView) this.findViewById(R.id.adView1);
        adView.loadAd(adRequest);

        // prefs is assigned here, before onResume first reads the gallery positions from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        SeekBar vs = (SeekBar) findViewById(R.id.skbVolumeEfeitosSonoros);
        // Volume defaults to 5 when nothing was saved.
        vs.setProgress(prefs.getInt("1", 5));

        rankingJoined = prefs.getBoolean("4", false);

        Button btn = (Button) findViewById(R.id.btnRanking);
        if (rankingJoined) {
            btn.setText(R.string.btn_sair_ranking);
        } else {
            btn.setText(R.string.btn_participar_ranking);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Galleries get fresh adapters on every resume and then their saved positions, falling
        // back to position 0 when nothing is saved.
        Gallery gal = (Gallery) (findViewById(R.id.galBaralho));
        gal.setAdapter(new ImageGalleryAdapter(this, CardAssets.cardBackIds));
        int position = prefs.getInt("3", 0);
        gal.setSelection(position);

        gal = (Gallery) (findViewById(R.id.galPersonagem));
        gal.setAdapter(new ImageGalleryAdapter(this, CardAssets.personIds));
        position = prefs.getInt("2", 0);
        gal.setSelection(position);
    }
}
