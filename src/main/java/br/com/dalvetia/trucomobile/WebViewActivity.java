/*
 * Loads a banner ad, then shows one of two bundled HTML asset pages in a WebView, chosen by the
 * HTML string extra.
 */
package br.com.dalvetia.trucomobile;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // Builds the ad request with the listed identifiers registered as test devices, so those
        // devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("FB798B0B5DA351725E3BA855642DBB57")
                .addTestDevice("C6D0829E646BCD0F258B1E4A82B224CE")
                .addTestDevice("f7c98904-1a80-447d-a707-f2ae7c9eaefc")
                .addTestDevice("19DB27B8FDA07919C59DF57DB105816B")
                .build();

        AdView mAdView = (AdView) findViewById(R.id.adView1);
        mAdView.loadAd(adRequest);
        Bundle bundle = getIntent().getExtras();
        webView = (WebView) findViewById(R.id.webView1);
        // The HTML extra must be present; CONTROLES and REGRAS each load their asset file, and any
        // other value leaves the WebView without a page.
        if (bundle.getString("HTML").equals("CONTROLES")){
            webView.loadUrl("file:///android_asset/controles.html");
        } else if(bundle.getString("HTML").equals("REGRAS")) {
            webView.loadUrl("file:///android_asset/regras.html");
        }
    }
}
