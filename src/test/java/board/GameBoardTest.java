/*
 * Checks GameBoard's move rules, fights and game endings on hand-built positions. The board is 12
 * rows by 5 columns, indexed stations[row][col]. Rows 6 to 11 are the player's half and rows 0 to
 * 5 the computer's, and a computer piece is the player's value plus 16, so 5 and 21 are equal
 * ranks.
 */
package board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameBoardTest {
    private GameBoard board;

    @Before
    public void setUp() {
        board = new GameBoard();
        // Both flags, and a spare movable piece each, so no side runs out of moves.
        put(11, 1, 2);
        put(0, 1, 18);
        put(11, 4, 12);
        put(0, 4, 28);
    }

    private void put(int row, int col, int piece) {
        board.getStations()[row][col] = (byte) piece;
    }

    private boolean legal(int srcRow, int srcCol, int dstRow, int dstCol) {
        // findPath takes the column before the row, the reverse of this helper's arguments; an
        // empty path means the move is illegal.
        return !board.findPath(srcCol, srcRow, dstCol, dstRow).isEmpty();
    }

    /** Plays a move for side as touches do; returns its event, or 0 when it was refused. */
    private int play(int side, int srcRow, int srcCol, int dstRow, int dstCol) {
        // The first call selects the source and its result is ignored; the second picks the target
        // and returns false when the side may not make this move.
        board.setFromTo(side, new BoardPoint(srcCol, srcRow));
        if (!board.setFromTo(side, new BoardPoint(dstCol, dstRow))) {
            return 0;
        }
        board.tryToMove();
        return board.getEvent();
    }

    @Test
    public void roadsStepOnceAndCrossTheFrontOnlyAtColumns024() {
        put(8, 0, 9);
        assertTrue(legal(8, 0, 9, 0));
        assertFalse(legal(8, 0, 8, 2));
        put(6, 1, 9);
        // Column 1 has no crossing between rows 6 and 5, but column 2 does.
        assertFalse(legal(6, 1, 5, 1));
        put(6, 2, 9);
        assertTrue(legal(6, 2, 5, 2));
        put(7, 1, 9);
        assertTrue("diagonal from a camp", legal(7, 1, 6, 0));
        assertTrue("diagonal into a camp", legal(8, 0, 9, 1));
        put(6, 4, 9);
        assertFalse("diagonal between plain posts", legal(6, 4, 5, 3));
    }

    @Test
    public void railwayRunsStraightUntilBlockedAndOnlyEngineersTurn() {
        put(10, 0, 5);
        assertTrue(legal(10, 0, 1, 0));
        assertTrue(legal(10, 0, 10, 3));
        assertFalse("no turn for a commander", legal(10, 0, 1, 2));
        put(4, 0, 9);
        // A railway run stops at the first occupied station: an own piece blocks it, and an enemy
        // piece may be taken but not passed.
        assertFalse("own piece blocks the run", legal(10, 0, 1, 0));
        put(4, 0, 25);
        assertTrue("enemy at the end of the run", legal(10, 0, 4, 0));
        assertFalse(legal(10, 0, 3, 0));

        put(10, 0, 13);
        assertTrue("engineer turns at the corner", legal(10, 0, 6, 3));
        assertTrue("engineer crosses at column 2", legal(10, 0, 5, 2));
    }

    @Test
    public void flagMineAndHeadquartersPiecesStay() {
        put(10, 1, 3);
        put(11, 3, 9);
        assertFalse(legal(11, 1, 10, 0));
        assertFalse(legal(10, 1, 9, 1));
        assertFalse(legal(11, 3, 10, 3));
    }

    @Test
    public void campsShelterTheirPieces() {
        put(2, 1, 25);
        put(1, 1, 5);
        assertFalse(legal(1, 1, 2, 1));
        put(2, 1, 0);
        assertTrue(legal(1, 1, 2, 1));
    }

    @Test
    public void fightsEndAsTheRanksSay() {
        put(6, 0, 5);
        // 5 beats 22, while 5 against 21 removes both because 21 is the same rank for the other
        // side.
        put(5, 0, 22);
        assertEquals(GameBoard.EVENT_ATTACKER_WON, play(0, 6, 0, 5, 0));
        assertEquals(5, board.getStations()[5][0]);

        put(4, 0, 21);
        assertEquals(GameBoard.EVENT_BOTH_GONE, play(0, 5, 0, 4, 0));
        assertEquals(0, board.getStations()[4][0] + board.getStations()[5][0]);

        put(6, 4, 10);
        put(5, 4, 24);
        assertEquals(GameBoard.EVENT_ATTACKER_LOST, play(0, 6, 4, 5, 4));
        assertEquals(24, board.getStations()[5][4]);
        assertEquals(0, board.getStations()[6][4]);

        put(6, 4, 4);
        assertEquals(GameBoard.EVENT_BOTH_GONE, play(0, 6, 4, 5, 4));

        put(6, 2, 7);
        put(5, 2, 19);
        // 19 is the computer's mine (3 + 16): piece 7 dies on it, and engineer 13 takes it.
        assertEquals(GameBoard.EVENT_ATTACKER_LOST, play(0, 6, 2, 5, 2));
        assertEquals(19, board.getStations()[5][2]);
        put(6, 2, 13);
        assertEquals(GameBoard.EVENT_ATTACKER_WON, play(0, 6, 2, 5, 2));

        put(7, 0, 9);
        assertEquals(GameBoard.EVENT_MOVE, play(0, 7, 0, 8, 0));
        // Side 1 may not move the player's piece, so the move is refused and play returns 0.
        assertEquals(0, play(1, 8, 0, 9, 0));
    }

    @Test
    public void takingAFlagEndsTheGame() {
        put(10, 1, 27);
        assertEquals(GameBoard.EVENT_PLAYER_LOST, play(1, 10, 1, 11, 1));
        put(1, 1, 12);
        assertEquals(GameBoard.EVENT_PLAYER_WON, play(0, 1, 1, 0, 1));
    }

    @Test
    public void aSideWithoutMovesLoses() {
        // Removing 28 leaves the computer only its flag and mine 19, so the player's move leaves
        // it without moves and the player wins.
        put(0, 4, 0);
        put(10, 4, 9);
        put(0, 0, 19);
        assertEquals(GameBoard.EVENT_PLAYER_WON, play(0, 10, 4, 9, 4));

        board.reset();
        put(11, 1, 2);
        put(0, 1, 18);
        put(0, 4, 28);
        put(6, 0, 8);
        put(5, 0, 19);
        // The player's 8 dies on mine 19, leaving only the player's flag; the computer's next move
        // then ends the game as a loss.
        assertEquals(GameBoard.EVENT_ATTACKER_LOST, play(0, 6, 0, 5, 0));
        assertEquals(GameBoard.EVENT_PLAYER_LOST, play(1, 0, 4, 1, 4));
    }

    @Test
    public void layoutsFillEachHalfAndTheComputersIsMirrored() {
        byte[] lineup = new byte[50];
        lineup[0] = 13;
        lineup[26] = 2;
        board.reset();
        // The same 50-byte lineup fills both sides, five entries per row: index 0 goes to row 6,
        // column 0, and index 26 to row 11, column 1.
        board.setLayout(0, lineup);
        board.setLayout(1, lineup);
        assertEquals(13, board.getStations()[6][0]);
        assertEquals(2, board.getStations()[11][1]);
        // The computer's copy is mirrored across rows only, with columns kept, and each value is
        // raised by 16: 13 at 6,0 becomes 29 at 5,0.
        assertEquals(29, board.getStations()[5][0]);
        assertEquals(18, board.getStations()[0][1]);
    }
}
