/*
 * Shows the levels passed in its arguments as a grid of coloured text cells and opens the game
 * activity for a tapped level. The arguments must hold the list under "data". The click listener
 * reads the same list by position, so cells and clicks match.
 */
package com.torveren.eldano.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torveren.eldano.R;
import com.torveren.eldano.activity.EldaNoActivity;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.game.data.LevelData;

import java.util.List;

/**
 * One page of levels: open ones start the game at that level, locked ones are greyed and do
 * nothing.
 */
public class LevelFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_level, container, false);
        final List<LevelData> levels = (List<LevelData>) getArguments().getSerializable("data");
        // Resource id 0 is passed because getView builds plain TextViews itself.
        grid.setAdapter(new ArrayAdapter<LevelData>(getActivity(), 0, levels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only TextViews are ever created here, so a recycled view can be cast; every
                // property is set again because the old cell may have shown a locked level.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
                LevelData level = getItem(position);
                // A locked level shows the character 锁 on grey; an open one shows its number on
                // green.
                cell.setText(level.locked ? "锁" : String.valueOf(level.level));
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(120);
                cell.setTextSize(20);
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(level.locked ? Color.GRAY : Color.rgb(0x2E, 0x7D, 0x32));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LevelData level = levels.get(position);
                if (level.locked) {
                    return;
                }
                // The intent carries the level and difficulty, marks the game as a challenge and
                // records the level select screen as its origin.
                Intent intent = new Intent(getActivity(), EldaNoActivity.class);
                intent.putExtra(GameKeys.LEVEL_KEY, level.level);
                intent.putExtra(GameKeys.DIFFICULTY_KEY, level.difficulty);
                intent.putExtra(GameKeys.TYPE_KEY, GameKeys.TYPE_CHALLENGE);
                intent.putExtra(GameKeys.FROM_TYPE_KEY, GameKeys.FROM_LEVEL_SELECT);
                startActivity(intent);
            }
        });
        return grid;
    }
}
