/*
 * Binds a caller's list of TimedKey scores to rows inflated from item_ranking, filling three text
 * fields per row; the adapter keeps the caller's list rather than a copy of its own, so the count
 * is that list's size at each call.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.truco.model.TimedKey;
import br.com.dalvetia.trucomobile.R;

import java.util.ArrayList;

/**
 * Uma linha por placar: posicao (start time), nome (key) e pontos (end time), como a linha do
 * usuario em FormRankingActivity.
 */
public class ScoreListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TimedKey> scores;

    public ScoreListAdapter(Context context, ArrayList<TimedKey> scores) {
        this.context = context;
        this.scores = scores;
    }

    @Override
    public int getCount() {
        return scores.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TimedKey itself, while the item id is only the position.
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; new rows inflate with attachToRoot false because the
        // list view adds them to the parent itself.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        // The numbers go through String.valueOf below because setText with a bare int would treat
        // it as a string resource id.
        TimedKey score = scores.get(position);
        ((TextView) row.findViewById(R.id.txtPosicao)).setText(String.valueOf(score.getStartTime()));
        ((TextView) row.findViewById(R.id.txtNome)).setText(score.getKey());
        ((TextView) row.findViewById(R.id.txtPontos)).setText(String.valueOf(score.getEndTime()));
        return row;
    }
}
