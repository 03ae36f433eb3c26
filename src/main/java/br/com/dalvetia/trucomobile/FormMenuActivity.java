/*
 * Menu screen whose four click handlers each start another screen, passing either a page key or a
 * numeric text type as an intent extra.
 */
package br.com.dalvetia.trucomobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menu: regras e controles abrem WebViewActivity; ajuda e sobre abrem TextoMenuActivity.
 */
public class FormMenuActivity extends Activity {

    /**
     * Public with a single View parameter, the form a layout's onClick attribute needs to bind
     * these handlers.
     */
    public void onClickRegras(View view) {
        openPage("REGRAS");
    }

    public void onClickControles(View view) {
        openPage("CONTROLES");
    }

    public void onClickAjuda(View view) {
        openText(1);
    }

    public void onClickSobre(View view) {
        openText(6);
    }

    /**
     * The HTML key picks the asset page WebViewActivity loads, for example REGRAS loads
     * regras.html.
     */
    private void openPage(String html) {
        Intent t = new Intent(this, WebViewActivity.class);
        t.putExtra("HTML", html);
        startActivity(t);
    }

    /**
     * TextoMenuActivity shows the about text for TIPO_MENU 6 and the help text for any other
     * value.
     */
    private void openText(int tipoMenu) {
        Intent t = new Intent(this, TextoMenuActivity.class);
        t.putExtra("TIPO_MENU", tipoMenu);
        startActivity(t);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
