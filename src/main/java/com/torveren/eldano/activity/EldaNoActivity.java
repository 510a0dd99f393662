/*
 * Runs the game screen and keeps the current army's win/loss record. onCreate loads that record
 * into the ScoreBean field entity, then builds the views and loads sounds; initView reads entity,
 * so initiaMilitary must run before it. Button handlers pass through the GameSurfaceView to its
 * game thread to restart the game or show piece kinds. onGameEnd adds each result to entity and
 * writes it back through DBOperation. Game type, difficulty and level travel as intent extras, and
 * updateLevel rewrites the level extra in place.
 */
package com.torveren.eldano.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torveren.eldano.game.GameThread;
import com.torveren.eldano.game.GameSurfaceView;
import com.torveren.eldano.R;
import com.torveren.eldano.bean.ScoreBean;
import com.torveren.eldano.db.DBOperation;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.eldano.game.data.SoundPlayer;
import com.torveren.eldano.util.LevelProgress;
import com.torveren.eldano.helper.EldanoHelper;
import com.umeng.analytics.MobclickAgent;

public class EldaNoActivity extends Activity {
    public static final String TAG = "EldaNoActivity";
    private GameSurfaceView jqView;
    private GameThread gameThread;

    private ImageButton all;
    private ImageButton siling;
    private ImageButton eldano;
    private ImageButton dilei;
    private ImageButton zhadan;

    private String userInfo;
    private TextView rank;
    private String military;
    private DBOperation score;
    private ScoreBean entity;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        context = this;
        Log.i(TAG, "onCreate");

        initiaMilitary();
        initView();
        initData();
    }

    /**
     * Fills entity for the army named in preferences, asking the helper with the fallback
     * "firstArmy". That value is treated as a first run: the default name is stored as current and
     * a zero row is inserted, so later updates keyed by that name find a row.
     */
    public void initiaMilitary() {
        Log.i(TAG, "initiaMilitary");
        String nodata = "你的军队";
        military = EldanoHelper.getCurrentMilitaryInfo(getApplicationContext(),
                "military", "firstArmy");
        if (military.equals("firstArmy")) {
            EldanoHelper.saveCurrentMilitaryInfo(getApplicationContext(),
                    "military", nodata);
            ContentValues mContent = new ContentValues();
            mContent.put("military", nodata);
            mContent.put("win", 0);
            mContent.put("fail", 0);
            mContent.put("winpercent", 0.0f);
            score = new DBOperation(this);
            score.insert(mContent);
            score.close();

            entity = new ScoreBean();
            entity.setMilitary(nodata);
            entity.setWin(0);
            entity.setFail(0);
            entity.setWinPercent(0.0f);
        } else {
            score = new DBOperation(this);
            entity = new ScoreBean();
            // The loop keeps the values of the last matching row; if no row matches, entity keeps
            // its field defaults.
            Cursor cursor = score.queryMilitary(military);
            while (cursor.moveToNext()) {
                entity.setMilitary(cursor.getString(cursor
                        .getColumnIndex("military")));
                entity.setWin(cursor.getInt(cursor
                        .getColumnIndex("win")));
                entity.setFail(cursor.getInt(cursor
                        .getColumnIndex("fail")));
                entity.setWinPercent(cursor.getFloat(cursor
                        .getColumnIndex("winpercent")));
            }
            cursor.close();
            score.close();
        }
    }

    public void initView() {
        Log.i(TAG, "initView");
        jqView = (GameSurfaceView) findViewById(R.id.Eldano_view);
        // The rank line puts the win and loss counts after their labels, e.g. a record of 3 wins
        // and 1 loss shows 3 and 1.
        userInfo = entity.getMilitary() + "  胜:" 
        + entity.getWin() + "  负:"
                + entity.getFail();
        rank = (TextView) findViewById(R.id.tv_rank);
        rank.setText(userInfo);

        all = (ImageButton) findViewById(R.id.imageView1);
        siling = (ImageButton) findViewById(R.id.imageView2);
        eldano = (ImageButton) findViewById(R.id.imageView3);
        dilei = (ImageButton) findViewById(R.id.imageView4);
        zhadan = (ImageButton) findViewById(R.id.imageView5);
    }

    private void initData() {
        Log.i(TAG, "initData");
        // Sound loading uses the activity stored in context, so it must come after that field is
        // set in onCreate.
        SoundPlayer.loadSounds(context);
    }

    /** The game's type, difficulty and level come with the intent; -1 when absent. */
    public int getGameType() {
        return getIntent().getIntExtra(GameKeys.TYPE_KEY, -1);
    }

    public int getDifficulty() {
        return getIntent().getIntExtra(GameKeys.DIFFICULTY_KEY, -1);
    }

    public int getLevel() {
        return getIntent().getIntExtra(GameKeys.LEVEL_KEY, -1);
    }

    /**
     * Adds the finished game to the current army's record.
     */
    public void onGameEnd(boolean win) {
        if (win) {
            entity.setWin(entity.getWin() + 1);
        } else {
            entity.setFail(entity.getFail() + 1);
        }
        // The rate is stored as a percentage, not a fraction. One of the counts was just raised,
        // so for non-negative counts the divisor is at least 1. For example, 3 wins and 1 loss
        // followed by a win gives 4 and 1, and 100 * 4 / 5 = 80.0; the 100f factor makes the
        // division float.
        entity.setWinPercent(100f * entity.getWin() / (entity.getWin() + entity.getFail()));
        ContentValues values = new ContentValues();
        values.put("win", entity.getWin());
        values.put("fail", entity.getFail());
        values.put("winpercent", entity.getWinPercent());
        // The update is keyed by army name, so it depends on the row inserted on first run or by
        // ProfileActivity; a new DBOperation is opened and closed for each result.
        DBOperation operation = new DBOperation(this);
        operation.update(entity.getMilitary(), values);
        operation.close();
    }

    /**
     * After a win the next level is the one this screen plays.
     */
    public void updateLevel() {
        // Writes into this activity's own intent, so later getLevel calls return the new level;
        // the difficulty passed is -1 when the intent carries none.
        getIntent().putExtra(GameKeys.LEVEL_KEY, LevelProgress.getCurrentLevel(this, getDifficulty()));
    }

    /**
     * Does nothing until the surface view has a game thread.
     */
    public void start(View view) {
        if (jqView.getGameThread() != null) {
            jqView.getGameThread().restartGame();
        }
    }

    public void close(View view) {
        quit();
    }

    /**
     * These five handlers take a View, which fits layout onClick binding, and each maps its button
     * to one code for seeEnemy.
     */
    public void all(View view) {
        seeEnemy(1);
    }

    public void siling(View view) {
        seeEnemy(2);
    }

    public void dilei(View view) {
        seeEnemy(3);
    }

    public void eldano(View view) {
        seeEnemy(4);
    }

    public void zhadan(View view) {
        seeEnemy(5);
    }

    /**
     * Codes 1 to 5 each set one display flag on the game thread to true, and any other code does
     * nothing. With no thread yet the click is dropped, and only code 1 logs that.
     */
    public void seeEnemy(int choice) {
        Log.i(TAG, "seeEnemy = " + choice);
        switch (choice) {
        case 1:
            if (jqView.getGameThread() != null) {
                jqView.getGameThread().setShowTitle(true);
            } else {
                Log.i(TAG, "game thread == null");
            }
            break;
        case 2:
            if (jqView.getGameThread() != null) {
                jqView.getGameThread().setShowSiling(true);
            }
            break;
        case 3:
            if (jqView.getGameThread() != null) {
                jqView.getGameThread().setShowDilei(true);
            }
            break;
        case 4:
            if (jqView.getGameThread() != null) {
                jqView.getGameThread().setShowFlag(true);
            }
            break;
        case 5:
            if (jqView.getGameThread() != null) {
                jqView.getGameThread().setShowZhadan(true);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Stores the army name as current before finishing, so the next time this screen opens it
     * loads the same record.
     */
    private void quit() {
        saveProfile(entity.getMilitary());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super.onKeyDown, unlike every other key; the close
        // handler is what saves the profile and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键时重写
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void saveProfile(String name) {
        EldanoHelper.saveCurrentMilitaryInfo(getApplicationContext(), "military",
                name);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are reported in resume/pause pairs with the activity context.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

}
