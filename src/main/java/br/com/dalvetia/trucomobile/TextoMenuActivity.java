/*
 * Shows the help text layout and, when launched with TIPO_MENU 6, restyles it with a white
 * background, dark text, a logo drawable below the text and the Sobre string.
 */
package br.com.dalvetia.trucomobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TextoMenuActivity extends Activity{


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texto_ajuda);
        TextView txt_ajuda = (TextView) findViewById(R.id.text_padrao);
        View view = findViewById(R.id.layoutAjuda);
        Intent intent = getIntent();
        // Reads the extra directly, so the launching intent must carry extras; any value other
        // than 6 keeps the layout's default look.
        if(intent.getExtras().getInt("TIPO_MENU") == 6) {
        	view.setBackgroundColor(getResources().getColor(R.color.branco));
            txt_ajuda.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.logo_distribuidora);
            txt_ajuda.setTextColor(getResources().getColor(R.color.texto_escuro));
            txt_ajuda.setText(R.string.Sobre);
        }
    }
}
