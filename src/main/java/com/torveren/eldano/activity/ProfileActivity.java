/*
 * Lets the player pick or create an army profile, then starts the game screen. Profiles are
 * database rows shown in a list through a SimpleCursorAdapter. Picking a row, or entering a valid
 * new name, stores that name as the current army in preferences, launches EldaNoActivity and
 * finishes this screen. The DBOperation and the adapter's cursor stay open while the screen is
 * alive and are closed in onDestroy.
 */
package com.torveren.eldano.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torveren.eldano.R;
import com.torveren.eldano.db.DBOperation;
import com.torveren.eldano.helper.EldanoHelper;

public class ProfileActivity extends Activity {
    private EditText mName;
    private ListView mProfile;
    private DBOperation mScore;
    private ContentValues mContent;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);

        initView();
        initData();
    }

    public void initView() {
        mName = (EditText) findViewById(R.id.et_name);
        mProfile = (ListView) findViewById(R.id.lv_profile);
    }

    private void initData() {
        mScore = new DBOperation(this);
        // SimpleCursorAdapter requires an _id column; the two listed columns map by position to
        // the two TextViews in each row.
        mAdapter = new SimpleCursorAdapter(this, R.layout.listview_item_profile,
                mScore.queryMilitary(), new String[] { "_id",
                        "military" }, new int[] {
                        R.id.tv_id, R.id.tv_military });
        mProfile.setAdapter(mAdapter);
        mProfile.setOnItemClickListener(new ItemClickListener());
    }

    public void playok(View view) {
        mContent = new ContentValues();
        String name = mName.getText().toString();
        if (name == null || name.equals("")) {
            Toast.makeText(getApplicationContext(), "请给您的军队取个霸气的名字吧",
                    Toast.LENGTH_LONG).show();
        } else if (name.length() <= 10) {
            mContent.put("military", name);
            mContent.put("win", 0);
            mContent.put("fail", 0);
            mContent.put("winpercent", 0.0f);
            // The new record starts at zero wins and losses, the same shape EldaNoActivity inserts
            // for its default army.
            mScore.insert(mContent);
            // Makes the new army current, so EldaNoActivity loads it instead of the default.
            EldanoHelper.saveCurrentMilitaryInfo(getApplicationContext(),
                    "military", name);
            Toast.makeText(getApplicationContext(), "游戏档案创建成功",
                    Toast.LENGTH_SHORT).show();
            // The game screen starts with no extras, so its type, difficulty and level read -1.
            Intent intent = new Intent(this, EldaNoActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "建议军队名字最好不要超过10个字符",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's cursor is closed before the DBOperation it came from.
        mAdapter.getCursor().close();
        mScore.close();
    }

    /**
     * Takes the army name from the clicked row's TextView, not from the id or the cursor.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            TextView tv = (TextView) view.findViewById(R.id.tv_military);
            String name = tv.getText().toString();
            EldanoHelper.saveCurrentMilitaryInfo(getApplicationContext(),
                    "military", name);
            Intent intent = new Intent(ProfileActivity.this,
                    EldaNoActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
