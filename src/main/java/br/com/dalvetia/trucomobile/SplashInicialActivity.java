/*
 * Splash screen that counts app launches in the default preferences and sets the CardAssets flags
 * that later screens read, then opens the main screen once its content is shown. The count read
 * under VEZES_ABRIU_APP turns on flagFirst from the fourth launch and flagSecond from the sixth.
 */
package br.com.dalvetia.trucomobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ScrollView;

import app.truco.CardAssets;

import java.util.Timer;
import java.util.TimerTask;

public class SplashInicialActivity extends Activity {

    private Timer timer;

    public void openPrincipalIfShown() {
        ScrollView sv = (ScrollView) findViewById(R.id.ScrollMostraPergunta);
        // isFinishing stops a second start when another tick runs after finish() but before
        // onDestroy cancels the timer.
        if (sv.isShown() && !isFinishing()) {
            Intent t = new Intent(this, PrincipalActivity.class);
            startActivity(t);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_inicial);

        // Reset on every launch.
        CardAssets.roundCount = 2;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int abriuApp = prefs.getInt("VEZES_ABRIU_APP", 0);

        if (abriuApp >= 3) {
            CardAssets.flagFirst = true;
        } else {
            CardAssets.flagFirst = false;
        }

        if (abriuApp >= 5) {
            CardAssets.flagSecond = true;
        } else {
            CardAssets.flagSecond = false;
        }

        // Counting stops once 6 is stored: a stored 5 becomes 6, later reads of 6 are never
        // written back, and both thresholds keep passing.
        if (abriuApp <= 5) {
            prefs.edit().putInt("VEZES_ABRIU_APP", abriuApp + 1).commit();
        }

        // The task runs every second, from 1 second on, until the screen is destroyed. The main
        // screen opens, on the UI thread, at the first run that finds the scroll view shown.
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        openPrincipalIfShown();
                    }
                });
            }
        };

        timer = new Timer();
        timer.scheduleAtFixedRate(timerTaskObj, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling ends the repeating task, so no tick runs against the destroyed screen.
        timer.cancel();
        super.onDestroy();
    }
}
