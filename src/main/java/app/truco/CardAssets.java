package app.truco;

import br.com.dalvetia.trucomobile.R;

/**
 * Holds the image id tables for player avatars and card backs, plus shared static match state that
 * any class can read and change.
 */
public class CardAssets {
    public static Boolean flagFirst = false;
    public static Boolean flagSecond = false;
    /**
     * Starts at 2 on every launch; each table's finish() cycles it 1, 2 and sets flagFirst when
     * it wraps back to 1.
     */
    public static int roundCount = 2;
    /**
     * Identificadores das possiveis personalidades.
     */
    public static final int[] personIds = {
            R.drawable.person_agente,
            R.drawable.person_anjo,
            R.drawable.person_aviadora,
            R.drawable.person_bombeira,
            R.drawable.person_cavaleiro,
            R.drawable.person_chinesa,
            R.drawable.person_deusa,
            R.drawable.person_india,
            R.drawable.person_mago,
            R.drawable.person_mechicano,
            R.drawable.person_medico,
            R.drawable.person_policial,
            R.drawable.person_professor,
            R.drawable.person_professora,
            R.drawable.person_rainha,
            R.drawable.person_rei,
            R.drawable.person_roqueira,
            R.drawable.person_sheikh,};
    /**
     * Identificadores para os revestimentos possiveis do baralho.
     */
    public static final int[] cardBackIds = {
            R.drawable.carta_limpa_0,
            R.drawable.carta_limpa_1,
            R.drawable.carta_limpa_2,
            R.drawable.carta_limpa_3,
            R.drawable.carta_limpa_4,
            R.drawable.carta_limpa_5,};

}
