/*
 * Chooses and plays one move for side 1 on the shared board. A random search depth is picked, and
 * candidate moves are pre-scored with a static evaluation and sorted. Each candidate is then
 * searched with alphaBeta in that order until a 2-second budget is spent, and the lowest result
 * wins. Trial moves run only on the searcher's cloned board; the live board sees just the source
 * and target selections, 240 ms apart.
 */
package com.torveren.eldano.game.ai;

import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import board.BoardMove;
import board.GameBoard;

public class AiMoveThread extends AiSearcher implements Runnable {
    private static final int TIME_LIMIT_MS = 2000;
    private static final int MOVE_DELAY_MS = 240;

    private Random random = new Random();

    public AiMoveThread() { }

    @Override
    public void run() {
        int roll = random.nextInt(100);
        // A roll of 0-34 gives depth 0 (35%), 35-79 gives depth 1 (45%), and 80-99 keeps depth 2
        // (20%); at depth 0, alphaBeta returns the static evaluation directly.
        int depth = 2;
        if (roll < 35) {
            depth = 0;
        } else if (roll < 80) {
            depth = 1;
        }
        long start = System.currentTimeMillis();
        // One snapshot serves all candidates; restoring it after each trial returns searchBoard to
        // the starting position.
        byte[][] undo = searchBoard.saveStations();
        Vector<BoardMove> moves = generateMoves(true);
        int bestStep = 0;
        int[] moveScores = new int[moves.size()];
        for (int i = 0; i < moves.size(); i++) {
            BoardMove move = moves.get(i);
            // Scores start at MAX_VALUE, so a move left unsearched at the time limit is not picked
            // while a searched move scores lower; if none is searched, bestStep stays 0.
            moveScores[i] = Integer.MAX_VALUE;
            searchBoard.applyMove(move);
            move.setScore(evaluate(true));
            searchBoard.restoreStations(undo);
        }
        // Sorted by BoardMove's own ordering once every move carries its one-ply score, so the
        // time limit cuts off the tail of that order.
        Collections.sort(moves);
        for (int i = 0; i < moves.size(); i ++) {
            BoardMove move = moves.get(i);
            searchBoard.applyMove(move);
            // Each result is scored from side 0's view after the AI's move, so the lowest value is
            // the AI's best choice. The window's lower end is -MAX_VALUE, which negates safely.
            moveScores[i] = alphaBeta(depth, false, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            searchBoard.restoreStations(undo);
            // The clock is checked only after each full search, so a single long search can run
            // past 2000 ms.
            if (System.currentTimeMillis() - start > TIME_LIMIT_MS) break;
        }
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < moveScores.length; i ++) {
            if(moveScores[i] < min){
                min = moveScores[i];
                bestStep = i;
            }
        }
        if (moves.size() > 0) {
            board.resetSelection();
            board.setFromTo(1, moves.get(bestStep).getFrom());
            try {
                Thread.sleep(MOVE_DELAY_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (board.setFromTo(1, moves.get(bestStep).getTo())) {
                board.tryToMove();
            }
        }
    }

    public AiMoveThread(GameBoard board) {
        super(board);
    }
}
