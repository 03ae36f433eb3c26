/*
 * Robolectric tests for the options screen, which saves sound volume, card back, character and
 * ranking choice to the default preferences under keys "1", "3", "2" and "4". choose() sets the
 * controls on a fresh screen and presses the button beside ranking to save. The tests check the
 * defaults, the values saved and the values shown when the screen is opened again. They also check
 * that both kinds of table build their deck pile, blank card and player photo from the saved back
 * and character.
 */
package br.com.dalvetia.trucomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import adapter.ImageGalleryAdapter;
import app.truco.CardAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Builds a new screen each call, so every value it shows is read again from the saved
     * preferences.
     */
    private static FormOpcoesActivity open() {
        return Robolectric.buildActivity(FormOpcoesActivity.class).setup().get();
    }

    /**
     * volume sets the seek bar, and back and person are gallery positions. clickRanking toggles
     * the ranking choice before saving.
     */
    private static void choose(int volume, int back, int person, boolean clickRanking) {
        FormOpcoesActivity a = open();
        ((SeekBar) a.findViewById(R.id.skbVolumeEfeitosSonoros)).setProgress(volume);
        ((Gallery) a.findViewById(R.id.galBaralho)).setSelection(back);
        ((Gallery) a.findViewById(R.id.galPersonagem)).setSelection(person);
        Button ranking = a.findViewById(R.id.btnRanking);
        if (clickRanking) {
            ranking.performClick();
            assertEquals(a.getString(R.string.btn_sair_ranking), ranking.getText().toString());
            // Toggling ranking alone writes nothing under "4".
            assertFalse("ranking is saved only by the save button",
                    PreferenceManager.getDefaultSharedPreferences(a).contains("4"));
        }
        ViewGroup row = (ViewGroup) ranking.getParent();
        // Finds the save button by position, as the view right after the ranking button in the
        // same row.
        row.getChildAt(row.indexOfChild(ranking) + 1).performClick(); // onClickSalvar
    }

    @Test
    public void chooseSaveReopen() {
        FormOpcoesActivity a = open();
        SeekBar volume = a.findViewById(R.id.skbVolumeEfeitosSonoros);
        Gallery backs = a.findViewById(R.id.galBaralho);
        Gallery people = a.findViewById(R.id.galPersonagem);
        // The defaults are volume 5 of 10, six card backs and 18 characters, with ranking not
        // joined.
        assertEquals(5, volume.getProgress());
        assertEquals(10, volume.getMax());
        assertTrue(backs.getAdapter() instanceof ImageGalleryAdapter);
        assertEquals(6, backs.getAdapter().getCount());
        assertEquals(18, people.getAdapter().getCount());
        assertEquals(a.getString(R.string.btn_participar_ranking),
                ((Button) a.findViewById(R.id.btnRanking)).getText().toString());

        // Saves volume 8, back 3 and character 11, with ranking joined.
        choose(8, 3, 11, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(8, prefs.getInt("1", -1));
        assertEquals(3, prefs.getInt("3", -1));
        assertEquals(11, prefs.getInt("2", -1));
        assertTrue(prefs.getBoolean("4", false));

        // A new screen shows the saved values again, and the ranking button offers to leave.
        a = open();
        assertEquals(8, ((SeekBar) a.findViewById(R.id.skbVolumeEfeitosSonoros)).getProgress());
        assertEquals(3, ((Gallery) a.findViewById(R.id.galBaralho)).getSelectedItemPosition());
        assertEquals(11, ((Gallery) a.findViewById(R.id.galPersonagem)).getSelectedItemPosition());
        assertEquals(a.getString(R.string.btn_sair_ranking),
                ((Button) a.findViewById(R.id.btnRanking)).getText().toString());
    }

    private static int res(Activity a, int id) {
        // Reads, through the shadow, the resource id the ImageView's drawable was made from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tablesUseSavedCardBackAndAvatar() {
        // Saves back 4 and character 7 without touching ranking.
        choose(5, 4, 7, false);
        for (Class<? extends Activity> table : new Class[] {
                MesaJogoSoloSimplesActivity.class, MesaJogoSoloDuplaActivity.class}) {
            Activity t = Robolectric.buildActivity(table).setup().get();
            String name = table.getSimpleName();
            // Back 4 selects both baralho_4 for the pile and carta_limpa_4 for the computer's
            // cards. The player's photo is character 7, and the computer's photo is some other
            // character.
            assertEquals(name, R.drawable.baralho_4, res(t, R.id.viewMonte));
            assertEquals(name, R.drawable.carta_limpa_4, res(t, R.id.viewCartaTopo1));
            assertEquals(name, CardAssets.personIds[7], res(t, R.id.viewFotoRodape));
            assertNotEquals(name, CardAssets.personIds[7], res(t, R.id.viewFotoTopo));
            // Waits for the deal before finishing the table and building the next one.
            Wait.until(name + " deal", 20000,
                    () -> t.findViewById(R.id.btnTruco).getVisibility() == View.VISIBLE);
            t.finish();
        }
    }
}
