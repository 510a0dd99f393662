/*
 * Runs the game's render loop on its own thread. run first resets the board with random starting
 * layouts and decodes the piece bitmaps, then loops: it locks the surface canvas, handles at most
 * one pending board event while the state is STATE_RUNNING, and redraws the grid, pieces and
 * selection marks. The board and the layout sizes come from the GameSurfaceView, and the sizes are
 * copied once in the constructor. gameState is read and written under the SurfaceHolder lock,
 * which run also holds around each frame, so calls from other threads take effect between frames.
 * A win or loss is posted to the Handler as a message, and initGame must come before startGame.
 */
package com.torveren.eldano.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.selnonia.debuglog.DebugLog;
import com.selnonia.schedule.WorkManagerAgent;
import com.torveren.eldano.R;
import com.torveren.eldano.activity.EldaNoActivity;
import com.torveren.eldano.game.data.GameKeys;
import com.torveren.eldano.game.data.LevelBuilder;
import com.torveren.eldano.game.data.SoundPlayer;
import com.torveren.eldano.myad.EldanoInitialize;

import board.BoardPoint;
import board.GameBoard;
import board.PieceHelper;
import app.eldano.EldanoHelper;

/**
 * 游戏主线程
 */

public class GameThread extends Thread {
    public static final String TAG = "GameActivity";

    /**
     * This is the minimum gap tickGame needs between board event checks. The loop in run never
     * sleeps, so this value does not pace the drawing.
     */
    private static final int FRAME_INTERVAL_MS = 16; // 约 60 FPS
    public static final int STATE_INIT = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_RUNNING = 3;
    public static final int STATE_OVER = 4;

    /**
     * handleBoardEvent sets these states when the board reports a loss or a win. After that run
     * stops calling tickGame, because the state is no longer STATE_RUNNING, but frames keep being
     * drawn.
     */
    public static final int STATE_WIN = 5;
    public static final int STATE_LOSE = 6;

    private SurfaceHolder surfaceHolder;
    /**
     * This is the loop flag for run. It must be set true through setRunning before the thread
     * starts; otherwise run only builds the board, loads the bitmaps and returns.
     */
    private boolean running = false; // 是否正在运行
    private Activity activity;
    /**
     * This handler receives MSG_WIN and MSG_LOSE from sendMessage.
     */
    private Handler messageHandler;
    private Handler handler;
    private GameSurfaceView surfaceView;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Only drawPieces reads this, to place each label's baseline inside the piece.
     */
    private float fontHeight;

    /**
     * When true, pieces not on side 0 show their labels, and piece 18 gets the highlight colour.
     * initGame sets it from the difficulty, setBoardReady can override it, and updateBoardReady
     * sets it once no piece 21 remains.
     */
    private boolean boardReady = false;

    /**
     * These are the layout sizes copied from the surface view. Station column x has its centre at
     * xOffset + rectWidth / 2 + x * rectWidth. Board row y has its centre at yOffset + (y + 1 or y
     * + 2) * rectHeight.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int rectWidth = 0;
    public int rectHeight = 0;
    public int xOffset = 0;
    public int yOffset = 0;

    /**
     * pieceWidth comes from the view's hitSize and pieceHeight from pieceSize. Together they size
     * the box each piece bitmap is scaled into. The selection marks use the same box, 1 px wider
     * on the left and top and 2 px wider on the right and bottom.
     */
    public int pieceWidth = 0;
    public int pieceHeight = 0;
    /**
     * loadBitmaps decodes these. The draw methods dereference them without checks, so drawFrame
     * must not run before loadBitmaps has. run keeps that order.
     */
    private Bitmap chooseBitmap = null;
    private Bitmap redBitmap = null;
    private Bitmap blueBitmap = null;

    /**
     * This holds one of the STATE_ constants. getGameState and setGameState read and write it
     * under the surfaceHolder lock.
     */
    private int gameState;
    // 游戏参数
    private int gameType = -1;
    /**
     * This picks the starting layouts in initBoard and the starting boardReady in initGame. It
     * stays -1 until setGameParams is called. In that case initBoard takes its default branch and
     * initGame leaves boardReady unchanged.
     */
    private int difficulty = -1;
    private int gameLevel = -1;
    // 上次的更新时间戳
    private long lastUpdateTime;

    /**
     * The view's sizes are copied into plain int fields here. Later changes to the view's sizes do
     * not reach this thread. The one Handler argument is stored in both messageHandler and
     * handler.
     */
    public GameThread(SurfaceHolder surfaceHolder, Context context,
            Handler handler, GameSurfaceView surfaceView) {
        // The context must be an EldaNoActivity, otherwise the cast below throws ClassCastException.
        DebugLog.log(TAG, "GameThread");
        // 获取Activity的引用
        this.activity = (EldaNoActivity) context;
        this.messageHandler = handler;
        this.surfaceHolder = surfaceHolder;
        this.surfaceView = surfaceView;
        this.handler = handler;

        // Every draw method shares linePaint and sets its style, colour and stroke width again
        // before use, so settings carry over from one call to the next. textPaint is used only for
        // piece labels.
        linePaint = new Paint();
        textPaint = new Paint();
        Typeface font = Typeface.SERIF;
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(font);
        textPaint.setAntiAlias(true); // 设置抗锯齿

        // Measured at the 12 dp size the piece labels are drawn with, minus 5 px.
        textPaint.setTextSize(EldanoHelper.dpToPx(activity, 12));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // descent minus top spans the whole glyph box. For example, top -28 and descent 7 give 35,
        // and subtracting 5 makes fontHeight 30.
        fontHeight = metrics.descent - metrics.top - 5;

        screenWidth = surfaceView.screenWidth;
        screenHeight = surfaceView.screenHeight;
        rectWidth = surfaceView.cellWidth;
        rectHeight = surfaceView.cellHeight;
        xOffset = surfaceView.offsetX;
        yOffset = surfaceView.offsetY;
        pieceWidth = surfaceView.hitSize;
        pieceHeight = surfaceView.pieceSize;

        DebugLog.log(TAG, "mFontHeight = " + fontHeight);
        DebugLog.log(TAG, "SCREEN_WIDTH = " + screenWidth);
        DebugLog.log(TAG, "SCREEN_HEIGHT = " + screenHeight);
        DebugLog.log(TAG, "RECT_WIDTH = " + rectWidth);
        DebugLog.log(TAG, "RECT_HEIGHT = " + rectHeight);
        DebugLog.log(TAG, "X_OFFSET = " + xOffset);
        DebugLog.log(TAG, "Y_OFFSET = " + yOffset);
        DebugLog.log(TAG, "PIECE_WIDTH = " + pieceWidth);
        DebugLog.log(TAG, "PIECE_HEIGHT = " + pieceHeight);
    }

    /**
     * 棋盘上不再有编号为21的棋子时标记为就绪
     */
    private void updateBoardReady() {
        // This scans every station and returns at the first piece code 21 on either side, so
        // boardReady becomes true only once none is left anywhere. Once it is true, the scan is
        // skipped. handleBoardEvent calls this after each capture event.
        if (!boardReady) {
            byte[][] board = surfaceView.getBoard().getStations();
            for (int i = 0; i < GameBoard.ROWS; i++) {
                for (int j = 0; j < GameBoard.COLS; j++) {
                    if (board[i][j] == 21) {
                        return;
                    }
                }
            }
            boardReady = true;
        }
    }

    /**
     * 绘制一帧界面内容
     */
    private void drawFrame(Canvas canvas) {
        // 先画好背景和间隔线
        drawGrid(canvas);
        // 再画上棋子
        drawPieces(canvas);
        // 再画上选中标记
        drawSelectionMarks(canvas);
    }

    /**
     * 绘制网格
     */
    private void drawGrid(Canvas canvas) {
        // Drawing goes in painter's order: full background, inset panel, cell outlines, diagonals,
        // thick frame, then one marker per station. Each step covers the lines drawn before it.
        linePaint.setColor(Color.LTGRAY); // 线颜色
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        // 先绘制整个矩形背景
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#f4e09e"));
        RectF entireRect = new RectF(0, 0, screenWidth, screenHeight);
        canvas.drawRoundRect(entireRect, 0, 0, linePaint);

        linePaint.setColor(Color.parseColor("#f4e09e"));
        // 在绘制中央的矩形背景
        RectF centerRect = new RectF(12, 12, screenWidth - 12, screenHeight - 12);
        canvas.drawRoundRect(centerRect, 0, 0, linePaint);

        // 可让画笔只描绘图形轮廓
        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setColor(Color.parseColor("#f6c864"));
        // 将画笔设为矩形线条宽度
        linePaint.setStrokeWidth(16);
        linePaint.setStyle(Paint.Style.STROKE);
        // 先画实线
        for (int x = 0; x < 4; x++) {
            // This outlines a grid 4 cells wide and 12 high, starting half a cell in from xOffset
            // and one row down. It skips y 5 and y 6, so no cell lines are drawn in the band from
            // screen row 6 to row 8.
            for (int y = 0; y < 12; y++) {
                if (y != 5 && y != 6) {
                    canvas.drawRect(xOffset + rectWidth / 2 + x * rectWidth,
                            yOffset + rectHeight + y * rectHeight,
                            xOffset + rectWidth / 2 + (x + 1) * rectWidth,
                            yOffset + rectHeight * (y + 2), linePaint);
                }
            }
        }

        // These six lines cover the 4 by 4 block from row 2 to row 6. Two corner-to-corner
        // diagonals cross at its centre, and four lines join the midpoints of its edges into a
        // diamond. The column positions are relative to xOffset + rectWidth / 2.
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 2,
                xOffset + rectWidth / 2 + 4 * rectWidth, yOffset
                        + rectHeight * 6, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 4,
                xOffset + rectWidth / 2 + 2 * rectWidth, yOffset
                        + rectHeight * 2, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 4,
                xOffset + rectWidth / 2 + 2 * rectWidth, yOffset
                        + rectHeight * 6, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2 + 2 * rectWidth,
                yOffset + rectHeight * 2,
                xOffset + rectWidth / 2 + 4 * rectWidth, yOffset
                        + rectHeight * 4, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2 + 2 * rectWidth,
                yOffset + rectHeight * 6,
                xOffset + rectWidth / 2 + 4 * rectWidth, yOffset
                        + rectHeight * 4, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 6, xOffset + rectWidth / 2
                        + 4 * rectWidth, yOffset + rectHeight * 2, linePaint);
        // The next six lines draw the same crossing diagonals and diamond for the block from row 8
        // to row 12.
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 8,xOffset + rectWidth / 2
                        + 4 * rectWidth, yOffset + rectHeight * 12, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 10,
                xOffset + rectWidth / 2 + 2 * rectWidth, yOffset
                        + rectHeight * 8, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 10,
                xOffset + rectWidth / 2 + 2 * rectWidth, yOffset
                        + rectHeight * 12, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2 + 2 * rectWidth,
                yOffset + rectHeight * 8,
                xOffset + rectWidth / 2 + 4 * rectWidth, yOffset
                        + rectHeight * 10, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2 + 2 * rectWidth,
                yOffset + rectHeight * 12,
                xOffset + rectWidth / 2 + 4 * rectWidth, yOffset
                        + rectHeight * 10, linePaint);
        canvas.drawLine(xOffset + rectWidth / 2,
                yOffset + rectHeight * 12, xOffset + rectWidth / 2
                        + 4 * rectWidth, yOffset + rectHeight * 8, linePaint);

        // The frame draws each outline three times with a 26 px stroke, shifted by -1, then +1,
        // then 0 px. This applies to the outer border from row 2 to row 12 and to the two 2-column
        // boxes between rows 6 and 8.
        linePaint.setColor(Color.parseColor("#996c33"));

        linePaint.setStyle(Paint.Style.STROKE);

        linePaint.setStrokeWidth(26);
        canvas.drawRect(xOffset + rectWidth / 2 - 1,
                yOffset + rectHeight * 2 - 1,
                xOffset + rectWidth / 2 + 4 * rectWidth + 1, yOffset
                        + rectHeight * 12 + 1, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2 + 1,
                yOffset + rectHeight * 2 + 1,
                xOffset + rectWidth / 2 + 4 * rectWidth - 1, yOffset
                        + rectHeight * 12 - 1, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2 - 1,
                yOffset + rectHeight * 6 - 1,
                xOffset + rectWidth / 2 + 2 * rectWidth + 1, yOffset
                        + rectHeight * 8 + 1, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2 + 1,
                yOffset + rectHeight * 6 + 1,
                xOffset + rectWidth / 2 + 2 * rectWidth - 1, yOffset
                        + rectHeight * 8 - 1, linePaint);
        canvas.drawRect(
                xOffset + rectWidth / 2 + 2 * rectWidth - 1,
                yOffset + rectHeight * 6 - 1,
                xOffset + rectWidth / 2 + 4 * rectWidth + 1,
                yOffset + rectHeight * 8 + 1, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2 + 2 * rectWidth
                + 1, yOffset + rectHeight * 6 + 1, xOffset
                + rectWidth / 2 + 4 * rectWidth - 1, yOffset
                + rectHeight * 8 - 1, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2, yOffset
                + rectHeight * 2, xOffset + rectWidth / 2 + 4
                        * rectWidth, yOffset + rectHeight * 12, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2, yOffset
                + rectHeight * 6, xOffset + rectWidth / 2 + 2
                        * rectWidth, yOffset + rectHeight * 8, linePaint);
        canvas.drawRect(xOffset + rectWidth / 2 + 2
                * rectWidth, yOffset + rectHeight * 6, xOffset
                + rectWidth / 2 + 4 * rectWidth, yOffset + rectHeight
                * 8, linePaint);

        // 绘制各个棋位
        for (int y = 0; y < GameBoard.ROWS; y++) {
            // realYCord maps board rows 0 to 5 onto screen rows 1 to 6, and rows 6 and up onto
            // screen rows 8 and up. Screen row 7 is never used, so the two halves sit on either
            // side of the middle band. For example, y 5 goes to row 6 and y 6 goes to row 8.
            // drawPieces and drawSelectionMarks use the same mapping, so a change here must be
            // made there too.
            for (int x = 0; x < GameBoard.COLS; x++) {
                // 下半区的行跳过中间一行
                int realYCord = (y < 6) ? (y + 1) : (y + 2);
                // 判断行营格子
                if (surfaceView.getBoard().getTerrain()[y][x] == GameBoard.HEADQUARTERS) {

                    // The marker is half a cell in each direction, centred on the station, with
                    // corner radius 12. For example, with rectWidth 100 and rectHeight 80 it is a
                    // 50 by 40 px rectangle. It is filled first and then outlined with an 8 px
                    // stroke.
                    float width = rectWidth / 2f;
                    float height = rectHeight / 2f;

                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(Color.parseColor("#996c33"));
                    canvas.drawRoundRect(
                            new RectF(xOffset + rectWidth / 2 + x * rectWidth
                                    - width / 2, yOffset + realYCord * rectHeight
                                    - height / 2, xOffset + rectWidth / 2
                                    + x * rectWidth + width / 2, yOffset
                                    + rectHeight * realYCord + height / 2), 12, 12,
                            linePaint);

                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(8);

                    linePaint.setColor(Color.parseColor("#f6c864"));
                    canvas.drawRoundRect(
                            new RectF(xOffset + rectWidth / 2 + x * rectWidth
                                    - width / 2, yOffset + realYCord * rectHeight
                                    - height / 2, xOffset + rectWidth / 2
                                    + x * rectWidth + width / 2, yOffset
                                    + rectHeight * realYCord + height / 2), 12, 12,
                            linePaint);
                } else if (surfaceView.getBoard().getTerrain()[y][x] == GameBoard.CAMP) {
                    // Camp stations get a circle instead, with a radius of three eighths of the
                    // cell height. With rectHeight 80 that is 30 px. It is filled first and then
                    // outlined.
                    float radius = rectHeight * 3 / 8f;
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(Color.parseColor("#996c33"));
                    canvas.drawCircle(xOffset + rectWidth / 2 + x * rectWidth,
                            yOffset + realYCord * rectHeight, radius, linePaint);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setStrokeWidth(8);
                    // 圈边颜色
                    linePaint.setColor(Color.parseColor("#f6c864"));
                    canvas.drawCircle(xOffset + rectWidth / 2 + x * rectWidth,
                            yOffset + realYCord * rectHeight, radius, linePaint);
                }
                // 画棋盘的未上棋子的位置的效果,普通的位置
                else {
                    // Ordinary stations use the same centre, half-cell size and corner radius as
                    // the headquarters marker above.
                    float width = rectWidth / 2f;
                    float height = rectHeight / 2f;

                    // 绘制前先填充固定矩形
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(Color.parseColor("#996c33"));
                    canvas.drawRoundRect(
                            new RectF(xOffset + rectWidth / 2 + x * rectWidth
                                    - width / 2, yOffset + rectHeight
                                    * realYCord - height / 2, xOffset
                                    + rectWidth / 2 + x * rectWidth + width / 2,
                                    yOffset + rectHeight * realYCord + height / 2), 12, 12,
                            linePaint);

                    linePaint.setStyle(Paint.Style.STROKE);
                    // 圈边颜色
                    linePaint.setColor(Color.parseColor("#f6c864"));
                    linePaint.setStrokeWidth(8);
                    canvas.drawRoundRect(
                            new RectF(xOffset + rectWidth / 2 + x * rectWidth
                                    - width / 2, yOffset + rectHeight * realYCord
                                    - height / 2, xOffset + rectWidth / 2 + x
                                    * rectWidth + width / 2, yOffset
                                    + rectHeight * realYCord + height / 2), 12, 12,
                            linePaint);
                }
            }
        }
    }

    /**
     * This overlays chooseBitmap on up to four board points: the two click points, then the two
     * selection points. A null point draws nothing. Each mark uses the piece box from drawPieces,
     * 1 px larger on the left and top and 2 px larger on the right and bottom.
     */
    private void drawSelectionMarks(Canvas canvas) {
        BoardPoint clickStartPoint = surfaceView.getBoard().getClickStart();
        BoardPoint clickEndPoint = surfaceView.getBoard().getClickEnd();
        BoardPoint selectStartPoint = surfaceView.getBoard().getSelectStart();
        BoardPoint selectEndPoint = surfaceView.getBoard().getSelectEnd();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(6);
        linePaint.setColor(Color.BLUE);
        // 获取图片的矩形
        if (clickStartPoint != null) {
            // Example with xOffset 0, rectWidth 100, pieceWidth 60 and point x 1. The left edge is
            // 50 + 100 - 30 - 1 = 119 and the right edge is 50 + 100 + 30 + 2 = 182, so the mark
            // is 63 px wide.
            int startY = clickStartPoint.y < 6 ? clickStartPoint.y + 1 : clickStartPoint.y + 2;
            int bmWidth = chooseBitmap.getWidth();
            int bmHeight = chooseBitmap.getHeight();
            Rect bmRect = new Rect(0, 0, bmWidth, bmHeight);
            // 放置的实际矩形的左上和右下坐标
            Rect desRect = new Rect(xOffset + rectWidth / 2 + clickStartPoint.x * rectWidth
                    - pieceWidth / 2 - 1,
                    yOffset + startY * rectHeight - pieceHeight / 2 - 1,
                    xOffset + rectWidth / 2 + clickStartPoint.x * rectWidth
                            + pieceWidth / 2 + 2,
                    yOffset + startY * rectHeight + pieceHeight / 2 + 2);
            canvas.drawBitmap(chooseBitmap, bmRect, desRect, linePaint);
        }
        if (clickEndPoint != null) {
            int endY = clickEndPoint.y < 6 ? clickEndPoint.y + 1 : clickEndPoint.y + 2;
            int bmWidth = chooseBitmap.getWidth();
            int bmHeight = chooseBitmap.getHeight();
            Rect bmRect = new Rect(0, 0, bmWidth, bmHeight);
            // 放置的实际矩形的左上和右下坐标
            Rect desRect = new Rect(xOffset + rectWidth / 2 + clickEndPoint.x * rectWidth
                    - pieceWidth / 2 - 1,
                    yOffset + endY * rectHeight - pieceHeight / 2 - 1,
                    xOffset + rectWidth / 2 + clickEndPoint.x * rectWidth
                            + pieceWidth / 2 + 2,
                    yOffset + endY * rectHeight + pieceHeight / 2 + 2);
            canvas.drawBitmap(chooseBitmap, bmRect, desRect, linePaint);
        }
        linePaint.setColor(Color.RED);
        // 获取图片的矩形
        if (selectStartPoint != null) {
            int startY = selectStartPoint.y < 6 ? selectStartPoint.y + 1
                    : selectStartPoint.y + 2;
            int bmWidth = chooseBitmap.getWidth();
            int bmHeight = chooseBitmap.getHeight();
            Rect bmRect = new Rect(0, 0, bmWidth, bmHeight);
            // 放置的实际矩形的左上和右下坐标
            Rect desRect = new Rect(xOffset + rectWidth / 2 + selectStartPoint.x
                    * rectWidth - pieceWidth / 2 - 1,
                    yOffset + startY * rectHeight - pieceHeight / 2 - 1,
                    xOffset + rectWidth / 2 + selectStartPoint.x * rectWidth
                            + pieceWidth / 2 + 2,
                    yOffset + startY * rectHeight + pieceHeight / 2 + 2);
            canvas.drawBitmap(chooseBitmap, bmRect, desRect, linePaint);
        }
        if (selectEndPoint != null) {
            int endY = selectEndPoint.y < 6 ? selectEndPoint.y + 1 : selectEndPoint.y + 2;
            int bmWidth = chooseBitmap.getWidth();
            int bmHeight = chooseBitmap.getHeight();
            Rect bmRect = new Rect(0, 0, bmWidth, bmHeight);
            // 放置的实际矩形的左上和右下坐标
            Rect desRect = new Rect(xOffset + rectWidth / 2 + selectEndPoint.x * rectWidth
                    - pieceWidth / 2 - 1,
                    yOffset + endY * rectHeight - pieceHeight / 2 - 1,
                    xOffset + rectWidth / 2 + selectEndPoint.x * rectWidth
                            + pieceWidth / 2 + 2,
                    yOffset + endY * rectHeight + pieceHeight / 2 + 2);
            canvas.drawBitmap(chooseBitmap, bmRect, desRect, linePaint);
        }
        // linePaint keeps a stroke width of 3 after this. drawGrid sets its own widths before it
        // strokes anything, so the next frame is not affected.
        linePaint.setStrokeWidth(3);
    }

    /**
     * Each non-zero station is drawn as its side's bitmap (red for side 0, blue for any other
     * side), scaled into a pieceWidth by pieceHeight box centred on the station. The label from
     * PieceHelper is drawn over it in white.
     */
    private void drawPieces(Canvas canvas) {
        byte[][] gameboard = surfaceView.getBoard().getStations();
        linePaint.setAntiAlias(true); // 消除锯齿
        for (int y = 0; y < GameBoard.ROWS; y++) {
            for (int x = 0; x < GameBoard.COLS; x++) {
                int realYCord = y < 6 ? (y + 1) : (y + 2);
                // 0 表示该位置没有棋子
                if (gameboard[y][x] != 0) {
                    String name = PieceHelper.getName(activity, gameboard[y][x]);
                    int camp = PieceHelper.getSide(gameboard[y][x]);
                    linePaint.setStyle(Paint.Style.FILL);
                    Bitmap playMap = camp == 0 ? redBitmap
                            : blueBitmap;
                    // Piece 2 always, and piece 18 once boardReady is set, changes linePaint's
                    // colour before its bitmap is drawn.
                    if (gameboard[y][x] == 2 ||
                            (gameboard[y][x] == 18
                                    && boardReady)) {
                        linePaint.setColor(0xffb15bff);
                    }

                    int bmWidth = playMap.getWidth();
                    int bmHeight = playMap.getHeight();
                    Rect bmRect = new Rect(0, 0, bmWidth, bmHeight);
                    // 放置的实际矩形的左上和右下坐标
                    Rect desRect = new Rect(xOffset + rectWidth / 2 + x
                            * rectWidth - pieceWidth / 2, yOffset + realYCord
                            * rectHeight - pieceHeight / 2, xOffset + rectWidth / 2
                            + x * rectWidth + pieceWidth / 2, yOffset
                            + realYCord * rectHeight + pieceHeight / 2);
                    canvas.drawBitmap(playMap, bmRect, desRect, linePaint);

                    // The text size is set again for every piece. It is the same 12 dp size the
                    // constructor used to measure fontHeight, which keeps the vertical centring
                    // correct.
                    textPaint.setTextSize(EldanoHelper.dpToPx(activity, 12));
                    textPaint.setColor(0xffffffff);
                    textPaint.setStrokeWidth(10);
                    // 红方棋子、就绪后或被翻看的棋子才显示文字
                    if (camp == 0 || boardReady || isRevealed(gameboard[y][x])) {
                        // The label starts a quarter of the piece width in from the piece's left
                        // edge. With pieceWidth 60 that is 15 px right of the edge, which is 15 px
                        // left of the station centre.
                        float fontStartX = xOffset + rectWidth / 2 + x * rectWidth
                                - pieceWidth / 2
                                + pieceWidth / 4;
                        // For an even pieceHeight the baseline works out to the cell center plus
                        // fontHeight / 2. With fontHeight 30 it sits 15 px below center.
                        float fontStartY = yOffset + realYCord * rectHeight
                                - pieceHeight / 2
                                + pieceHeight - (pieceHeight - fontHeight) / 2;
                        canvas.drawText(name, fontStartX, fontStartY, textPaint);
                    }
                }
            }
        }
    }

    // 初始化私有bitmap资源
    private void loadBitmaps() {
        // Each call decodes all three bitmaps again and logs how long that took. restartGame calls
        // this again, which replaces the earlier references.
        long startTime = System.currentTimeMillis();
        chooseBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.chess_choose);
        redBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.chess_red);
        blueBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.chess_blue);
        long endTime = System.currentTimeMillis();
        DebugLog.log(TAG, "initBitmap costs:" + (endTime - startTime));
    }

    /**
     * 初始化界面数据
     */
    private void initBoard() {
        // This resets the board, then fills side 0 and side 1 with LevelBuilder layouts. Side 1
        // always gets a normal layout from the index drawn before the switch. Side 0 draws its own
        // index; on hard it uses getAbsentBoard with the wider range 1 to 250. A null layout skips
        // setLayout for that side.
        DebugLog.log(TAG, "initBoard");
        surfaceView.getBoard().reset();
        byte[] redStartBoard = null;
        byte[] blueStartBoard = null;
        int baseBoardIndex = LevelBuilder.randomInt(1, 60);
        switch (difficulty) {
            // The easy, medium and default branches all do the same thing: two separate
            // randomInt(1, 60) draws for normal layouts.
            case GameKeys.DIFFICULTY_EASY: {
                int baseIndex = LevelBuilder.randomInt(1, 60);
                redStartBoard = LevelBuilder.getNormalBoard(activity, baseIndex);
                blueStartBoard = LevelBuilder.getNormalBoard(activity, baseBoardIndex);
            }
                break;
            case GameKeys.DIFFICULTY_MEDIUM: {
                int baseIndex = LevelBuilder.randomInt(1, 60);
                redStartBoard = LevelBuilder.getNormalBoard(activity, baseIndex);
                blueStartBoard = LevelBuilder.getNormalBoard(activity, baseBoardIndex);
            }
                break;
            case GameKeys.DIFFICULTY_HARD: {
                int baseIndex = LevelBuilder.randomInt(1, 250);
                redStartBoard = LevelBuilder.getAbsentBoard(activity, baseIndex);
                blueStartBoard = LevelBuilder.getNormalBoard(activity, baseBoardIndex);
            }
                break;
            default: {
                int baseIndex = LevelBuilder.randomInt(1, 60);
                redStartBoard = LevelBuilder.getNormalBoard(activity, baseIndex);
                blueStartBoard = LevelBuilder.getNormalBoard(activity, baseBoardIndex);
            }
                break;
        }
        if (redStartBoard != null){
            surfaceView.getBoard().setLayout(0, redStartBoard);
        }
        if (blueStartBoard != null) {
            surfaceView.getBoard().setLayout(1, blueStartBoard);
        }
    }

    /**
     * This takes one pending event per call, and only while the board is not locked. A loss or a
     * win plays sound 7, sets the state and posts a message, then returns without switching turns.
     * Any other event, including one not listed here, falls through to switchTurn. The three
     * capture events also recheck boardReady first.
     */
    private void handleBoardEvent() {
        if (surfaceView.getBoard().hasEvent() && !surfaceView.getBoard().isLocked()) {
            int event = surfaceView.getBoard().getEvent();
            if (event == GameBoard.EVENT_PLAYER_LOST) {
                SoundPlayer.playSound(7);
                setGameState(STATE_LOSE);
                sendMessage(GameSurfaceView.MSG_LOSE);
                return;
            } else if (event == GameBoard.EVENT_PLAYER_WON) {
                SoundPlayer.playSound(7);
                setGameState(STATE_WIN);
                sendMessage(GameSurfaceView.MSG_WIN);
                return;
            } else if (event == GameBoard.EVENT_MOVE) {
                SoundPlayer.playSound(3);
            } else if (event == GameBoard.EVENT_ATTACKER_WON) {
                updateBoardReady();
                SoundPlayer.playSound(4);
            } else if (event == GameBoard.EVENT_ATTACKER_LOST) {
                updateBoardReady();
                SoundPlayer.playSound(5);
            } else if (event == GameBoard.EVENT_BOTH_GONE) {
                updateBoardReady();
                SoundPlayer.playSound(6);
            }
            // 切换回合
            surfaceView.switchTurn();
        }
    }

    /**
     * 向Handler发送消息
     */
    private void sendMessage(int msg) {
        // The message carries only what. The Handler handles it on its own looper's thread, not on
        // this one.
        Message message = new Message();
        message.what = msg;
        messageHandler.sendMessage(message);
    }

    /**
     * handleBoardEvent runs only when more than FRAME_INTERVAL_MS has passed. For example, with
     * the last update at 1000, now 1016 gives 16, which is not more than 16, so nothing happens;
     * now 1017 runs it. If the clock goes back below lastUpdateTime, ticks are skipped until it
     * catches up. The first tick always runs, since lastUpdateTime starts at 0.
     */
    private void tickGame() {
        long nowTime = System.currentTimeMillis();
        if (lastUpdateTime <= nowTime && nowTime - lastUpdateTime > FRAME_INTERVAL_MS) {
            handleBoardEvent();
            lastUpdateTime = nowTime;
        }
    }

    /**
     * This locks on surfaceHolder, so the value it returns cannot change halfway through a frame
     * that run is drawing.
     */
    public int getGameState() {
        synchronized (surfaceHolder) {
            return gameState;
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * 初始化游戏并不会立即开始
     */
    public void initGame() {
        // Easy starts with boardReady set, so every label shows. Medium and hard clear it until no
        // piece 21 remains. Any other difficulty leaves boardReady as it was. Side 0 gets the
        // first turn, and the state becomes STATE_INIT, which is the only state startGame acts on.
        DebugLog.log(TAG, "initGame");
        if (difficulty == GameKeys.DIFFICULTY_EASY) {
            setBoardReady(true);
        } else if (difficulty == GameKeys.DIFFICULTY_MEDIUM) {
            setBoardReady(false);
        } else if (difficulty == GameKeys.DIFFICULTY_HARD) {
            setBoardReady(false);
        }
        surfaceView.setWhosTurn(0);
        // 不启动线程
        setGameState(STATE_INIT);// 就绪状态
    }

    public boolean isReady() {
        return boardReady;
    }

    /**
     * Plays sound 1 after 200 ms and sound 2 one second later, on a worker from WorkManagerAgent,
     * so the caller does not wait. If a sleep is interrupted, the stack trace is printed and the
     * next sound still plays. gameState is not changed here.
     */
    public void scheduleStart() {
        WorkManagerAgent.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SoundPlayer.playSound(1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SoundPlayer.playSound(2);
            }
        });
    }

    /**
     * 重新开始游戏
     */
    public void restartGame() {
        DebugLog.log(TAG, "restartGame");
        // This runs before the lock is taken, so it can wait on nothing that a frame holds.
        EldanoInitialize.initGameOver(activity);
        // initGame must run before startGame, since startGame only acts in STATE_INIT. The board
        // and bitmaps are rebuilt on the calling thread, under the lock that run holds for each
        // frame, so no frame or event sees them half built.
        synchronized (surfaceHolder) {
            initGame();
            startGame();
            initBoard();
            // The bitmaps are decoded while the lock is held, so run waits for the decode before
            // drawing the next frame.
            loadBitmaps();
        }
    }

    /**
     * Call this before initGame and before the thread starts, so that initGame and initBoard see
     * the chosen difficulty. The method only stores the three values and logs them.
     */
    public void setGameParams(int gameType, int difficulty, int gameLevel) {
        this.gameType = gameType;
        this.difficulty = difficulty;
        this.gameLevel = gameLevel;
        DebugLog.log(TAG, "GameThread mGameType:" + this.gameType);
        DebugLog.log(TAG, "GameThread mDifficulty:" + this.difficulty);
        DebugLog.log(TAG, "GameThread mGameLevel:" + this.gameLevel);
    }

    /**
     * This takes the surfaceHolder lock, so a call from another thread waits for any frame in
     * progress to finish.
     */
    public void setGameState(int state) {
        synchronized (surfaceHolder) {
            gameState = state;
        }
    }

    /**
     * This overrides what initGame or updateBoardReady chose. After setting false,
     * updateBoardReady can set it true again on the next capture if no piece 21 remains.
     */
    public void setBoardReady(boolean ready) {
        boardReady = ready;
    }

    // 翻看对方棋子: 全部, 司令(21), 地雷(19), 军旗(18), 炸弹(20)
    private boolean showTitle = false;
    /**
     * These flags only change which labels drawPieces shows, through isRevealed. Nothing here
     * clears them, so they stay set across restartGame.
     */
    private boolean showSiling = false;
    private boolean showDilei = false;
    private boolean showFlag = false;
    private boolean showZhadan = false;

    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    public void setShowSiling(boolean show) {
        showSiling = show;
    }

    public void setShowDilei(boolean show) {
        showDilei = show;
    }

    public void setShowFlag(boolean show) {
        showFlag = show;
    }

    public void setShowZhadan(boolean show) {
        showZhadan = show;
    }

    /**
     * Any piece counts as revealed when showTitle is set. Otherwise only the flag matching the
     * piece's code counts. For example, with only showDilei set, piece 19 gives true and piece 20
     * gives false.
     */
    private boolean isRevealed(byte piece) {
        return showTitle || (showSiling && piece == 21) || (showDilei && piece == 19)
                || (showFlag && piece == 18) || (showZhadan && piece == 20);
    }

    /**
     * This makes the two timing logs in run fire on the first pass only. The draw-cost line is
     * logged only if that first pass happens in STATE_RUNNING.
     */
    boolean loggedFirstFrame = false;

    /**
     * 线程任务:画图
     */
    @Override
    public void run() {
        // initBoard and loadBitmaps run on this thread before the loop, so the bitmaps exist
        // before drawFrame first runs.
        DebugLog.log(TAG, "GameThread run");
        // 在未启动绘图进程时优先初始化基板
        initBoard();
        // 预加载必要资源
        loadBitmaps();
        DebugLog.log(TAG, "GameThread run :" + running);
        // The loop never sleeps; it starts over as soon as a canvas is posted. If lockCanvas
        // returns null, the game still ticks under the lock, but nothing is drawn.
        while (running) {
            Canvas c = null;
            long startTime = System.currentTimeMillis();
            try {
                // 锁定整个画布
                c = surfaceHolder.lockCanvas(null);
                // The lock is held across tickGame and drawFrame. State changes and restartGame
                // from other threads therefore land between frames.
                synchronized (surfaceHolder) {
                    // 如果游戏状态为运行，则做相应处理
                    if (gameState == STATE_RUNNING) {
                        tickGame();
                        if (!loggedFirstFrame)
                            DebugLog.log(TAG, "draw cost:" + (System.currentTimeMillis() - startTime) + " ms");
                    }
                    // 绘制一帧
                    if (c != null) {
                        drawFrame(c);
                    }
                }
                if (!loggedFirstFrame) {
                    DebugLog.log(TAG, "update physics cost:" + (System.currentTimeMillis() - startTime) + " ms");
                    loggedFirstFrame = true;
                }
            } finally {
                // Posting in finally releases the canvas even if drawing throws, so the surface
                // does not stay locked.
                if (c != null) {
                    // 绘制结束后，释放画布
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * Setting false ends run after the current pass. This object cannot be run again afterwards,
     * because a Thread can be started only once.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 开始游戏
     */
    public void startGame() {
        // A call in any state other than STATE_INIT does nothing. After a win or a loss, initGame
        // must run before this.
        DebugLog.log(TAG, "startGame");
        // 设置为运行状态
        if (gameState == STATE_INIT) {
            setGameState(STATE_RUNNING);
        }
    }
}
