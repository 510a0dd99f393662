/*
 * Fills a full-screen list with one row per score record read from the database through
 * DBOperation. Each row shows a rank icon and name chosen by getRank from the win count, plus the
 * army and its wins, losses and win rate.
 */
package com.torveren.eldano.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torveren.eldano.R;
import com.torveren.eldano.bean.ScoreBean;
import com.torveren.eldano.db.DBOperation;
import com.torveren.eldano.game.data.RankResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Score board: every army, highest win percentage first, with its wins, losses, percentage and
 * the rank its wins have earned.
 */
public class ScoreBoardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scoreboard);

        ListView list = (ListView) findViewById(R.id.lv_score);
        list.setAdapter(new ScoreAdapter(readScores()));
    }

    /**
     * Reads every cursor row into a bean by column name, then closes the cursor and the database
     * helper; the list keeps the query's order.
     */
    private List<ScoreBean> readScores() {
        List<ScoreBean> scores = new ArrayList<ScoreBean>();
        DBOperation operation = new DBOperation(this);
        Cursor cursor = operation.query();
        while (cursor.moveToNext()) {
            ScoreBean score = new ScoreBean();
            score.setMilitary(cursor.getString(cursor.getColumnIndex("military")));
            score.setWin(cursor.getInt(cursor.getColumnIndex("win")));
            score.setFail(cursor.getInt(cursor.getColumnIndex("fail")));
            score.setWinPercent(cursor.getFloat(cursor.getColumnIndex("winpercent")));
            scores.add(score);
        }
        cursor.close();
        operation.close();
        return scores;
    }

    /**
     * The rank for a number of wins: the first whose threshold the wins have not reached, the
     * highest once all are reached.
     */
    public static int getRank(int wins) {
        // Example with thresholds 10, 50 and 100: 5 wins gives 0 and 30 gives 1. Both 60 and 150
        // give 2, since the last index is also returned once all thresholds are reached.
        for (int i = 0; i < RankResources.RANK_THRESHOLDS.length; i++) {
            if (wins < RankResources.RANK_THRESHOLDS[i]) {
                return i;
            }
        }
        return RankResources.RANK_THRESHOLDS.length - 1;
    }

    private class ScoreAdapter extends ArrayAdapter<ScoreBean> {

        ScoreAdapter(List<ScoreBean> scores) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(ScoreBoardActivity.this, 0, scores);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field is set again below so it shows nothing
            // of its former score.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_item_score, parent, false);
            }
            // The score line uses Locale.US so the rate prints with a decimal point, e.g. 66.666
            // as 66.7%.
            ScoreBean score = getItem(position);
            // The rank indexes both RANK_ICONS and RANK_NAMES, so those arrays need at least as
            // many entries as RANK_THRESHOLDS.
            int rank = getRank(score.getWin());
            ((ImageView) convertView.findViewById(R.id.iv_rank)).setImageResource(RankResources.RANK_ICONS[rank]);
            ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(RankResources.RANK_NAMES[rank]);
            ((TextView) convertView.findViewById(R.id.tv_military)).setText(score.getMilitary());
            ((TextView) convertView.findViewById(R.id.tv_score)).setText(String.format(Locale.US,
                    "胜:%d  负:%d  胜率:%.1f%%", score.getWin(), score.getFail(), score.getWinPercent()));
            return convertView;
        }
    }
}
