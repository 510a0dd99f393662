/*
 * Hosts the game board on a SurfaceView. It sizes a 5-by-14 cell grid from the screen, maps player
 * taps to board cells, and hands the turn to a background AI move task. The surface callbacks
 * drive a GameThread's life: a fresh thread is created and started with the activity's game type,
 * difficulty and level when the surface appears, and it is stopped and joined when the surface
 * goes away. A Handler bound to the constructing thread receives MSG_LOSE, MSG_WIN and MSG_RUN,
 * and either records and shows a result or schedules the thread's start. whosTurn is shared by
 * touch handling and switchTurn, and it decides whether taps are acted on.
 */
package com.torveren.eldano.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selnonia.debuglog.DebugLog;
import com.selnonia.schedule.WorkManagerAgent;
import com.torveren.eldano.activity.EldaNoActivity;
import com.torveren.eldano.game.ai.AiMoveThread;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.eldano.myad.EldanoInitialize;

import app.eldano.EldanoHelper;
import board.BoardPoint;
import board.GameBoard;
import util.UiHelper;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "GameActivity";

    /**
     * Codes handled by messageHandler; that handler is passed to each GameThread, and
     * surfaceCreated itself sends MSG_RUN.
     */
    public static final int MSG_LOSE = 0;
    public static final int MSG_WIN = 1;
    public static final int MSG_RUN = 2;


    private EldaNoActivity activity;

    private GameThread gameThread;

    public final  int screenWidth;
    public final  int screenHeight;

    public final  double cellRatio = 1.9;
    public final  int cellWidth;
    public final  int cellHeight;

    /**
     * Left and top margins that center the 5x14 grid; with the cell size they give each cell's
     * screen center in onTouchEvent.
     */
    public final  int offsetX;
    public final  int offsetY;

    /**
     * pieceSize is the vertical hit span and hitSize the horizontal hit span of each cell in
     * onTouchEvent.
     */
    public final  int pieceSize;
    public final  int hitSize;

    // 0: player's turn, 1: AI's turn
    private int whosTurn = 0;
    /**
     * The live board; the same object goes to each AiMoveThread that switchTurn starts, and that
     * thread's searcher works on a clone of it.
     */
    private GameBoard board = new GameBoard();

    /**
     * These stay -1 until the constructor reads them from the activity; each GameThread receives
     * these values in surfaceCreated.
     */
    private int gameType=-1;
    private int difficulty=-1;
    private int gameLevel=-1;

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view must be inflated inside an EldaNoActivity; any other context makes this cast throw
        // ClassCastException.
        this.activity = (EldaNoActivity) context;

        gameType = activity.getGameType();
        difficulty = activity.getDifficulty();
        gameLevel = activity.getLevel();

        DebugLog.log(TAG, "EldaNoView mGameType:"+gameType);
        DebugLog.log(TAG, "EldaNoView mDifficulty:"+difficulty);
        DebugLog.log(TAG, "EldaNoView mGameLevel:"+gameLevel);

        getHolder().addCallback(this);

        //calculate all the params
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The cell is the largest 1.9:1 rectangle for which both 5 columns and 14 rows fit. On
        // 1080x1920: cellw is 216 and cellh is 137; 216 is not above 137*1.9 = 260.3, so cellWidth
        // is 216 and cellHeight is (int)(216/1.9) = 113.
        int cellw = screenWidth/5;
        int cellh = screenHeight/14;
        if (cellw > cellh * cellRatio) {
            cellWidth = (int)(cellh * cellRatio);
            cellHeight = cellh;
        } else {
            cellWidth = cellw;
            cellHeight = (int)(cellw / cellRatio);
        }
        // Continuing the example: offsetX is (1080-1080)/2 = 0 and offsetY is (1920-1582)/2 = 169.
        offsetX = (screenWidth - cellWidth*5)/2;
        offsetY = (screenHeight - cellHeight*14)/2;

        // In the example, pieceSize is 113*4/5 = 90 in integer math, and hitSize is (int)(90*1.9 -
        // 2) = 169.
        pieceSize = cellHeight*4 / 5;
        hitSize  = (int)(pieceSize*cellRatio - 2);

        setFocusable(true);
    }



    /**
     * A level is only looked up for a challenge game; every other type passes -1.
     */
    private void showResult(){
        int level = gameType == GameKeys.TYPE_CHALLENGE ? EldanoHelper.getCompeteGameLevel(activity, difficulty) : -1;
        UiHelper.showResult(activity, gameType, difficulty, level);
        UiHelper.refresh(activity);
    }

    /**
     * true records a win and false a loss in EldanoHelper for the current difficulty.
     */
    private void recordResult(boolean win){
        if(win){
            //win game
            EldanoHelper.onCompeteGameVictory(activity, difficulty);
        }else{
            //lose game
            EldanoHelper.onCompeteGameLose(activity, difficulty);
        }
    }

    private void endGame(boolean win){
        activity.onGameEnd(win);
        EldanoInitialize.initGameOver(activity);
    }

    /**
     * Going from turn 0 to 1 also submits a new AiMoveThread over the shared board to
     * WorkManagerAgent. Going from 1 to 0 only flips the flag, and any other value set through
     * setWhosTurn is left as it is.
     */
    public void switchTurn(){
        if (whosTurn == 0) {
            whosTurn = 1;
            WorkManagerAgent.execute(new AiMoveThread(board));
        } else if (whosTurn == 1) {
            whosTurn = 0;
        }
    }


    /**
     * Made without an explicit Looper, so the Handler is bound to the looper of the thread that
     * constructs the view, and its cases run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                // The result is recorded first, then the activity is told the game ended, then the
                // result screen is shown; a win also calls updateLevel before the result screen.
                case MSG_LOSE:
                    recordResult(false);
                    endGame(false);
                    showResult();
                    break;

                case MSG_WIN:
                    recordResult(true);
                    endGame(true);
                    activity.updateLevel(); // 更新关数
                    showResult();
                    break;
                case MSG_RUN:
                    if (gameThread == null) break;
                    gameThread.scheduleStart();
                    break;
                default:
                    break;
            }
            super.handleMessage(m);
        }
    };


    public GameBoard getBoard() {
        return board;
    }

    public GameThread getGameThread() {
        return gameThread;
    }

    public int getWhosTurn() {
        return whosTurn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        DebugLog.log(TAG,"ACTION DOWN : "+x+"--"+y);

        // Only finger-down events select cells; moves and lifts are just logged and consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DebugLog.log(TAG,"ACTION DOWN : "+gameThread.getGameState());
            // Touches are ignored unless the game thread is running.
            if (gameThread.getGameState() == GameThread.STATE_RUNNING) {
                // A cell's center x is offsetX + cellWidth/2 + j*cellWidth and its center y is
                // offsetY + h*cellHeight; x and y are matched separately, and a later match
                // overwrites an earlier one. With the example sizes, x=500 falls in column 2's
                // span of 540±84.5, while x=430 falls in no span, so that tap is ignored.
                int recordX = -1, recordY = -1;
                for (int i = 0; i < GameBoard.ROWS; i++) {
                    for (int j = 0; j < GameBoard.COLS; j++) {
                        // screen row: skips the top row and the middle row between the two halves
                        int h = i + 1;
                        if (i >= 6) h ++;
                        if (x >= offsetX+cellWidth/2.0f+j*cellWidth-hitSize/2.0f
                                && x <= offsetX+cellWidth/2.0f+j*cellWidth+hitSize/2.0f)
                            recordX = j;
                        // Row i=5 is centered on screen row 6 and i=6 on row 8; with the example
                        // sizes, row 0 spans 282±45 px.
                        if (y >= offsetY+h*cellHeight-pieceSize/2.0f
                                && y <= offsetY+h*cellHeight+pieceSize/2.0f)
                            recordY = i;
                    }
                }
                DebugLog.log(TAG,"recordX:"+recordX+"recordY:"+recordY);
                // Acts only on the player's turn and only when both a column and a row matched;
                // the player selects as board side 0.
                if ((whosTurn == 0)
                        && recordX != -1 && recordY != -1) {

                    long cur = System.currentTimeMillis();
                    boolean canMove = board.setFromTo(0,
                            new BoardPoint(recordX, recordY));
                    DebugLog.log(TAG,"mBoard.setFromTo cost time:"+(System.currentTimeMillis()-cur));

                    if (canMove) {

                        DebugLog.log(TAG,"mBoard.tryToMove()");

                        board.tryToMove();
                    }
                }
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming to this view.
        return true;
    }


    public void setGameThread(GameThread gameThread) {
        this.gameThread = gameThread;
    }

    public void setWhosTurn(int whosTurn) {
        this.whosTurn = whosTurn;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.log(TAG,"surfaceChanged");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log(TAG,"surfaceCreated");

        // A fresh GameThread is made each time the surface is created, because a Thread that has
        // already run cannot be started again.
        gameThread = new GameThread(holder, activity, messageHandler,this);
        gameThread.setGameParams(gameType, difficulty, gameLevel);
        gameThread.initGame();
        gameThread.startGame();
        gameThread.setRunning(true);

        this.requestFocus();

        try {
            DebugLog.log(TAG,"mGameThread start");
            gameThread.start();
            DebugLog.log(TAG,"mGameThread started");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queued rather than called directly, so scheduleStart runs on the handler's thread after
        // this callback returns.
        messageHandler.sendEmptyMessage(MSG_RUN);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log(TAG,"surfaceDestroyed start");

        // Clears the running flag and then blocks until the thread ends, retrying join() after
        // each interruption. This makes sure the thread has finished before this callback returns,
        // since the surface must not be used after that point.
        gameThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                gameThread.join();
                retry = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DebugLog.log(TAG,"surfaceDestroyed end");
    }
}
