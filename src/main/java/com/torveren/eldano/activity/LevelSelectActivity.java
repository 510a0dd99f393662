/*
 * Shows the levels of one difficulty as swipeable pages of twelve, with a row of indicator dots
 * under the pager. onCreate runs a fixed chain: it reads the difficulty from the launching Intent,
 * loads the player's current level through LevelProgress, and fixes the level count. It then
 * builds one LevelData per level, locking those past the current level, and hands each page's
 * slice to a LevelFragment as a serialized argument. Finally it opens the pager on the current
 * level's page and keeps the highlighted dot in step with the selected page.
 */
package com.torveren.eldano.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.torveren.game.data.LevelData;
import com.torveren.eldano.R;
import com.torveren.eldano.base.BaseFragmentActivity;
import com.torveren.eldano.fragment.LevelFragment;
import com.torveren.eldano.fragment.adapter.LevelPagerAdapter;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.eldano.util.LevelProgress;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectActivity extends BaseFragmentActivity {
    private static final String TAG = "LevelSelectActivity";
    /**
     * Levels per page, so 60 levels make 5 pages and 120 make 10, matching the 5 or 10 indicator
     * dots.
     */
    private static final int PAGE_SIZE = 12;

    private Activity activity;
    private FragmentManager fragmentManager;
    private Intent intent = null;
    private ViewPager viewPager;
    private List<Fragment> pages;
    private List<ImageView> pointViews;
    private LevelPagerAdapter adapter;
    /**
     * The -1 defaults remain when the difficulty matches no case, and then setupPages builds no
     * levels and no pages.
     */
    private int difficulty = -1;
    private int currentLevel = -1;
    private int currentPage = -1;
    private int totalLevels = -1;

    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    private ImageView point4;
    private ImageView point5;
    private ImageView point6;
    private ImageView point7;
    private ImageView point8;
    private ImageView point9;
    private ImageView point10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_select);

        activity = this;
        fragmentManager = getSupportFragmentManager();

        // The order matters: initProgress needs the difficulty, and setupPages needs totalLevels,
        // currentLevel and the bound dot views.
        readDifficulty();
        initProgress();
        bindViews();
        setupPages();
        setupViewPager();
    }

    private void readDifficulty() {
        intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
                difficulty = bundle.getInt(GameKeys.DIFFICULTY_KEY);
        }
    }

    private void initProgress() {
        currentLevel = LevelProgress.getCurrentLevel(activity, difficulty);
        // With no default case, an unrecognised difficulty leaves totalLevels at -1.
        switch (difficulty) {
            case GameKeys.DIFFICULTY_EASY:
                totalLevels = 60;
                break;
            case GameKeys.DIFFICULTY_MEDIUM:
                totalLevels = 60;
                break;
            case GameKeys.DIFFICULTY_HARD:
                totalLevels = 120;
                break;
        }

        // This is a zero-based page index found by integer division of the zero-based level. For
        // example, currentLevel 30 gives 29 / 12 = 2, the page holding levels 25 to 36.
        currentPage = (currentLevel - 1) / PAGE_SIZE;

        com.selnonia.toolkit.log.LogUtil.log(TAG, "currentLevel:" + currentLevel + "  currentPage:" + currentPage);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // page indicator points
        point1 = (ImageView) findViewById(R.id.iv_point1);
        point2 = (ImageView) findViewById(R.id.iv_point2);
        point3 = (ImageView) findViewById(R.id.iv_point3);
        point4 = (ImageView) findViewById(R.id.iv_point4);
        point5 = (ImageView) findViewById(R.id.iv_point5);
        point6 = (ImageView) findViewById(R.id.iv_point6);
        point7 = (ImageView) findViewById(R.id.iv_point7);
        point8 = (ImageView) findViewById(R.id.iv_point8);
        point9 = (ImageView) findViewById(R.id.iv_point9);
        point10 = (ImageView) findViewById(R.id.iv_point10);
    }

    private void setupPages() {
        List<LevelData> levels = new ArrayList<LevelData>();
        // Levels numbered above currentLevel are locked; for example, currentLevel 30 with 60
        // levels leaves 1 to 30 open and locks 31 to 60.
        for (int index = 1; index <= totalLevels; index++) {
            if (index > currentLevel) {
                levels.add(new LevelData(index, true, difficulty));
            } else {
                levels.add(new LevelData(index, false, difficulty));
            }
        }

        pages = new ArrayList<Fragment>();

        int fromIndex, toIndex;
        // Integer division counts only full pages, giving 60 / 12 = 5 or 120 / 12 = 10.
        for (int index = 0; index < (totalLevels / PAGE_SIZE); index++) {
            fromIndex = index * PAGE_SIZE;
            // The subList end index is exclusive, so page 2 takes list indexes 24 to 35, which are
            // levels 25 to 36.
            toIndex = (index + 1) * PAGE_SIZE;

            ArrayList<LevelData> list = new ArrayList<LevelData>();
            // subList returns a List view, which putSerializable cannot take, so the slice is
            // copied into an ArrayList, which is Serializable.
            list.addAll(levels.subList(fromIndex, toIndex));

            LevelFragment fragment = new LevelFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", list);
            fragment.setArguments(bundle);
            pages.add(fragment);
        }

        pointViews = new ArrayList<ImageView>();
        pointViews.add(point1);
        pointViews.add(point2);
        pointViews.add(point3);
        pointViews.add(point4);
        pointViews.add(point5);
        // Hard has ten pages and uses all ten dots; the other difficulties have five pages, so
        // dots 6 to 10 are hidden and left out of pointViews.
        if (difficulty == GameKeys.DIFFICULTY_HARD) {
            pointViews.add(point6);
            pointViews.add(point7);
            pointViews.add(point8);
            pointViews.add(point9);
            pointViews.add(point10);
        } else {
            point6.setVisibility(View.GONE);
            point7.setVisibility(View.GONE);
            point8.setVisibility(View.GONE);
            point9.setVisibility(View.GONE);
            point10.setVisibility(View.GONE);
        }

        // currentPage can exceed the last page; for example, currentLevel 61, once all 60 levels
        // are won, gives page 5 when only indexes 0 to 4 exist. This guard avoids an out-of-range get.
        if (currentPage < pointViews.size())
            pointViews.get(currentPage).setImageResource(R.drawable.selected_point);
    }

    private void setupViewPager() {
        adapter = new LevelPagerAdapter(fragmentManager, pages);
        // The listener recolours the dots each time a page is selected.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(adapter);
        // This is the same bound as in setupPages, so when currentPage is past the last page the
        // pager stays on its first page.
        if (currentPage < pointViews.size())
            viewPager.setCurrentItem(currentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * This is an inner class, so it reads the activity's pointViews directly.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the dot whose index equals position is marked selected; for example, position 3
            // highlights the fourth dot and resets all the others to normal.
            for (int index = 0; index < pointViews.size(); index++) {
                if (position == index)
                    pointViews.get(index).setImageResource(R.drawable.selected_point);
                else
                    pointViews.get(index).setImageResource(R.drawable.normal_point);
            }
        }
    }

}
