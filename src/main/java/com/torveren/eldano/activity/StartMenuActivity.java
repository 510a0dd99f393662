/*
 * Shows the start menu and opens the profile, game and scoreboard screens. onCreate runs
 * EldanoInitialize setup, the first-run check and home page setup in that order, and onDestroy
 * tears down through EldanoInitialize before calling the superclass. Back needs two presses within
 * two seconds to finish.
 */
package com.torveren.eldano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.torveren.eldano.R;
import com.torveren.eldano.helper.EldanoHelper;
import com.torveren.eldano.myad.EldanoInitialize;
import com.umeng.analytics.MobclickAgent;

public class StartMenuActivity extends Activity {
    private static final String TAG = "StartMenuActivity";
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long mExitTime = 0;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_startmenu);
        mActivity = this;
        initData();
    }

    private void initData() {
        EldanoInitialize.initApp(mActivity);
        EldanoHelper.isFirstRun(this);
        EldanoInitialize.initHomePage(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super.onDestroy.
        EldanoInitialize.destroyApp(mActivity);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and sets mExitTime to t. A second press
            // at t + 1500 finishes, while one at t + 2500 shows the toast again; Back is consumed
            // either way.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These three take a View to serve as layout click handlers. None adds extras, so
     * EldaNoActivity started from play reads -1 for type, difficulty and level.
     */
    public void profile(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
    }

    public void play(View view) {
        Intent intent = new Intent(this, EldaNoActivity.class);
        startActivity(intent);
    }

    public void score(View view) {
        Intent intent = new Intent(this, ScoreBoardActivity.class);
        startActivity(intent);
    }
}
