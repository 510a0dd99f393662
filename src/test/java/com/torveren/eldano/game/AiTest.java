/*
 * Checks the computer player on hand-built positions written straight into the station array.
 * AiMoveThread.run is called directly, so the move happens on the test thread before the asserts.
 * AiSearcher.isDecisive is checked separately for both sides.
 */
package com.torveren.eldano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torveren.eldano.game.ai.AiMoveThread;
import com.torveren.eldano.game.ai.AiSearcher;

import board.GameBoard;
import java.lang.reflect.Field;
import java.util.Random;
import org.junit.Test;

public class AiTest {

    /**
     * Shared position with four stations filled and both flags present. Each test adds its own
     * computer pieces on top.
     */
    private static GameBoard bothFlagsAndTwoPlayerPieces() {
        GameBoard board = new GameBoard();
        byte[][] stations = board.getStations();
        stations[11][1] = 2;
        stations[11][4] = 9;
        stations[6][2] = 10;
        stations[0][1] = 18;
        return board;
    }

    @Test
    public void computerTakesAFlagItCanReach() {
        // Repeated three times because AiMoveThread picks its search by a random roll. Whatever it
        // picks, 25 must land on [11][1] and the board must report that the player lost.
        for (int round = 0; round < 3; round++) {
            GameBoard board = bothFlagsAndTwoPlayerPieces();
            byte[][] stations = board.getStations();
            stations[10][1] = 25;
            stations[0][0] = 22;
            new AiMoveThread(board).run();
            assertEquals(GameBoard.EVENT_PLAYER_LOST, board.getEvent());
            assertEquals(25, stations[11][1]);
        }
    }

    @Test
    public void deepestSearchStepsTowardAFlagTwoMovesAway() throws Exception {
        GameBoard board = bothFlagsAndTwoPlayerPieces();
        byte[][] stations = board.getStations();
        stations[3][0] = 22;
        stations[9][1] = 21;
        AiMoveThread ai = new AiMoveThread(board);
        // The highest roll picks the two-reply search.
        Field random = AiMoveThread.class.getDeclaredField("random");
        // The private random is replaced with one that always returns bound minus one, so every
        // roll takes its highest value.
        random.setAccessible(true);
        random.set(ai, new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        });
        ai.run();
        // The expected step moves the 21 from [9][1] to [10][1].
        assertEquals(21, stations[10][1]);
    }

    @Test
    public void aTakenFlagEndsTheSearchForTheLosingSideToo() {
        GameBoard board = new GameBoard();
        byte[][] stations = board.getStations();
        stations[0][1] = 18;
        stations[11][1] = 21;
        stations[6][2] = 10;
        AiSearcher searcher = new AiSearcher(board);
        // With [11][1] holding 21 instead of the 2 used elsewhere, the position must count as
        // decided whichever side is asked about.
        assertTrue(searcher.isDecisive(true));
        assertTrue(searcher.isDecisive(false));
    }
}
