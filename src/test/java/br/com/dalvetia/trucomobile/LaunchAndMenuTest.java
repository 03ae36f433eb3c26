/*
 * Robolectric tests that drive the app from its launcher entry through the splash, the main screen
 * and the menu, checking the intents each screen starts and what the text and web screens show.
 * The splash reads and bumps a stored open count and sets the static CardAssets flags that the
 * main screen later reads to decide on the rate button and the interstitial. Because those flags
 * are static and shared by every test in the run, each test that depends on them sets them before
 * building its activity. The helpers find a view by its visible label, click it and read the
 * intent it started.
 */
package br.com.dalvetia.trucomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.truco.CardAssets;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {

    /**
     * Application context used for the shared preferences, the package manager and resource
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Open count stored before the launch -> flagFirst, flagSecond, count after. */
    @Test
    public void launcherOpensSplashWhichCountsTheOpenAndOpensPrincipal() {
        // Resolved from the manifest, so this checks that the splash is the launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashInicialActivity.class.getName(), launch.getComponent().getClassName());
        // Each row is stored count, expected flagFirst, expected flagSecond, count after. At 2
        // neither flag is set and 3 is stored; from 3 flagFirst is set, from 5 flagSecond too; at
        // 6 the count stays 6.
        int[][] cases = {{2, 0, 0, 3}, {3, 1, 0, 4}, {4, 1, 0, 5}, {5, 1, 1, 6}, {6, 1, 1, 6}};
        List<Activity> splashes = new ArrayList<>();
        for (int[] c : cases) {
            // commit writes synchronously, so the splash reads this value in its onCreate.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("VEZES_ABRIU_APP", c[0]).commit();
            // Each splash is kept so the wait below can check that all of them finish.
            splashes.add(Robolectric.buildActivity(SplashInicialActivity.class, launch).setup().get());
            // The flags are static and each launch overwrites them, so they are checked right
            // after every launch.
            assertEquals("flagFirst at " + c[0], c[1] == 1, CardAssets.flagFirst);
            assertEquals("flagSecond at " + c[0], c[2] == 1, CardAssets.flagSecond);
            assertEquals(c[3], PreferenceManager.getDefaultSharedPreferences(app).getInt("VEZES_ABRIU_APP", -1));
        }
        // Each splash's own 1 s timer opens the main screen and finishes it (one shared queue of started intents).
        List<Intent> started = new ArrayList<>();
        Wait.until("PrincipalActivity", 20000, () -> {
            // Started intents are drained on every poll, read through the first splash's shadow
            // since the queue is shared.
            for (Intent i; (i = shadowOf(splashes.get(0)).getNextStartedActivity()) != null; ) started.add(i);
            return splashes.stream().allMatch(Activity::isFinishing);
        });
        // A last drain catches intents started after the final poll.
        for (Intent i; (i = shadowOf(splashes.get(0)).getNextStartedActivity()) != null; ) started.add(i);
        // One start per launch: five splashes, five intents to the main screen.
        assertEquals(cases.length, started.size());
        for (Intent i : started) {
            assertEquals(PrincipalActivity.class, target(i));
        }
    }

    /** A splash not yet shown at its first tick opens the main screen once it shows. */
    @Test
    public void splashWaitsUntilShown() {
        // Built without visible(), so the splash window is not yet shown when its timer first
        // fires.
        ActivityController<SplashInicialActivity> c =
                Robolectric.buildActivity(SplashInicialActivity.class).create().start().resume();
        // Runs past the 1 s tick; the splash must still be open because it was never shown.
        Wait.run(1500);
        assertFalse(c.get().isFinishing());
        // Making it visible lets the pending tick go on to open the main screen.
        c.visible();
        Wait.until("PrincipalActivity", 5000, () -> c.get().isFinishing());
        assertEquals(PrincipalActivity.class, target(shadowOf(c.get()).getNextStartedActivity()));
        c.pause().stop().destroy();
    }

    @Test
    public void principalButtonsOpenTheirScreens() {
        // Both flags are cleared so no ad or rate button left over from an earlier test changes
        // the main screen.
        CardAssets.flagFirst = false;
        CardAssets.flagSecond = false;
        Activity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // Each click consumes the next started intent, so every target is checked right after its
        // own click.
        assertEquals(MesaJogoSoloDuplaActivity.class, target(click(main, R.string.btn_jogo_dupla)));
        assertEquals(MesaJogoSoloSimplesActivity.class, target(click(main, R.string.btn_jogo_simples)));
        assertEquals(FormRankingActivity.class, target(click(main, R.string.btn_ranking)));
        assertEquals(FormOpcoesActivity.class, target(click(main, R.string.btn_opcoes)));
        assertEquals(FormMenuActivity.class, target(click(main, R.string.btn_menu)));
    }

    @Test
    public void rateButtonShowsOnlyWithFlagSecondAndFallsBackToTheWebStore() {
        CardAssets.flagFirst = false;
        CardAssets.flagSecond = false;
        Activity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // With flagSecond false the rate button is hidden but still takes its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnAvalie).getVisibility());
        CardAssets.flagSecond = true;
        main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        View avalie = main.findViewById(R.id.btnAvalie);
        assertEquals(View.VISIBLE, avalie.getVisibility());
        avalie.performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The first attempt targets the store app by its package id.
        assertEquals("market://details?id=br.com.dalvetia.trucomobile", market.getDataString());

        // No store app: only the web page resolves.
        String web = "http://play.google.com/store/apps/details?id=br.com.dalvetia.trucomobile";
        // Only the web URL gets a resolving activity, so the store intent has nothing to handle
        // it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails, which drives
        // the screen to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        avalie.performClick();
        Intent i;
        String last = null;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) last = i.getDataString();
        assertEquals(web, last);
    }

    /** onCreate with flagFirst makes the ad and clears the flag; a resume shows it while loaded, else reloads it and clears the flag. */
    @Test
    public void interstitialIsMadeOnCreateWithFlagFirstAndShownOnLaterResumes() {
        CardAssets.flagFirst = true;
        ActivityController<PrincipalActivity> c = Robolectric.buildActivity(PrincipalActivity.class).setup();
        // onCreate with flagFirst makes the ad and clears the flag.
        assertEquals(false, CardAssets.flagFirst);
        // Setting the flag again stands for a table screen finishing and returning here.
        CardAssets.flagFirst = true; // a table's finish()
        c.pause().resume();
        assertEquals("shown, flag kept", true, CardAssets.flagFirst);
        // The ad was consumed by the previous show, so this resume reloads it and clears the flag
        // instead.
        c.pause().resume();
        assertEquals("not loaded: reloaded, flag cleared", false, CardAssets.flagFirst);
        CardAssets.flagFirst = true;
        c.pause().resume();
        assertEquals("reloaded ad shown", true, CardAssets.flagFirst);

        CardAssets.flagFirst = false;
        // Created with flagFirst false, so no ad object exists.
        c = Robolectric.buildActivity(PrincipalActivity.class).setup();
        CardAssets.flagFirst = true;
        // Two resumes with the flag set: with no ad, neither of them clears it.
        c.pause().resume().pause().resume();
        assertEquals("no ad made: nothing clears the flag", true, CardAssets.flagFirst);
    }

    @Test
    public void menuOpensPagesAndTexts() {
        Activity menu = Robolectric.buildActivity(FormMenuActivity.class).setup().get();
        // Each menu button must start the right screen and carry the key or type that screen
        // reads.
        Intent regras = click(menu, R.string.btn_regras);
        assertEquals(WebViewActivity.class, target(regras));
        assertEquals("REGRAS", regras.getStringExtra("HTML"));
        Intent controles = click(menu, R.string.btn_controles);
        assertEquals(WebViewActivity.class, target(controles));
        assertEquals("CONTROLES", controles.getStringExtra("HTML"));
        Intent ajuda = click(menu, R.string.btn_ajuda);
        assertEquals(TextoMenuActivity.class, target(ajuda));
        assertEquals(1, ajuda.getIntExtra("TIPO_MENU", -1));
        Intent sobre = click(menu, R.string.btn_sobre);
        assertEquals(TextoMenuActivity.class, target(sobre));
        assertEquals(6, sobre.getIntExtra("TIPO_MENU", -1));
    }

    @Test
    public void textScreenShowsAboutForSixAndHelpOtherwise() {
        Activity menu = Robolectric.buildActivity(FormMenuActivity.class).setup().get();
        // Built from the intent the menu started, so it receives the same TIPO_MENU extra.
        Activity sobre = Robolectric.buildActivity(TextoMenuActivity.class, click(menu, R.string.btn_sobre)).setup().get();
        TextView text = sobre.findViewById(R.id.text_padrao);
        assertEquals(app.getString(R.string.Sobre), text.getText().toString());
        assertEquals(app.getColor(R.color.texto_escuro), text.getCurrentTextColor());
        assertEquals(app.getColor(R.color.branco), ((ColorDrawable) sobre.findViewById(R.id.layoutAjuda).getBackground()).getColor());
        // Index 3 is the bottom compound drawable, which only the about text has.
        assertNotNull(text.getCompoundDrawables()[3]);

        Activity ajuda = Robolectric.buildActivity(TextoMenuActivity.class, click(menu, R.string.btn_ajuda)).setup().get();
        text = ajuda.findViewById(R.id.text_padrao);
        assertEquals(app.getString(R.string.texto_ajuda), text.getText().toString());
        assertEquals(app.getColor(R.color.fundo), ((ColorDrawable) ajuda.findViewById(R.id.layoutAjuda).getBackground()).getColor());
        // The help text has no bottom drawable.
        assertNull(text.getCompoundDrawables()[3]);
    }

    @Test
    public void webPageLoadsTheAssetNamedByTheMenu() throws Exception {
        Activity menu = Robolectric.buildActivity(FormMenuActivity.class).setup().get();
        assertEquals("file:///android_asset/regras.html", loaded(click(menu, R.string.btn_regras)));
        assertEquals("file:///android_asset/controles.html", loaded(click(menu, R.string.btn_controles)));
        // An unknown page key loads nothing, so no URL is recorded.
        assertNull(loaded(new Intent(app, WebViewActivity.class).putExtra("HTML", "OUTRA")));
        for (String page : new String[] {"regras.html", "controles.html"}) {
            try (InputStream in = app.getAssets().open(page)) {
                // The \A delimiter makes the whole stream one token, so next() returns the full
                // file.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(page, html.contains("<html") && html.contains("</html>"));
            }
        }
    }

    /**
     * Opens the web screen with the given intent and returns the URL its WebView last loaded, or
     * null.
     */
    private static String loaded(Intent intent) {
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /**
     * Turns the intent's component name into a Class so asserts can compare classes; a missing
     * class fails the test.
     */
    private static Class<?> target(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view showing the given string and returns the intent it started. */
    private static Intent click(Activity activity, int label) {
        // Searches the whole window view tree for a TextView whose text equals the label resource.
        View view = find(activity.getWindow().getDecorView(), activity.getString(label));
        assertNotNull(activity.getString(label), view);
        // performClick returns true only when a click listener ran.
        assertTrue(view.performClick());
        // Null here means the click started no activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence that getText returns, which need not be
        // a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first in child order, so the first matching view wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when neither this view nor any descendant shows the text.
        return null;
    }
}
