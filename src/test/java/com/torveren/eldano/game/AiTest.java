package com.torveren.eldano.game;

import static org.junit.Assert.assertEquals;

import com.torveren.eldano.game.ai.AiMoveThread;

import board.GameBoard;
import org.junit.Test;

public class AiTest {

    @Test
    public void computerTakesAFlagItCanReach() {
        for (int round = 0; round < 3; round++) {
            GameBoard board = new GameBoard();
            byte[][] stations = board.getStations();
            stations[11][1] = 2;
            stations[11][4] = 9;
            stations[6][2] = 10;
            stations[0][1] = 18;
            stations[10][1] = 25;
            stations[3][0] = 22;
            new AiMoveThread(board).run();
            assertEquals(GameBoard.EVENT_PLAYER_LOST, board.getEvent());
            assertEquals(25, stations[11][1]);
        }
    }
}
