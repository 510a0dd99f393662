/*
 * Searches moves with alpha-beta over a clone of the game board and scores positions with hand-set
 * weights on the byte piece codes in its stations grid. Moves are tried on searchBoard with
 * applyMove and undone by restoring a stations snapshot, so the live board is untouched during
 * search. evaluate sums per-piece weights, positive for codes 18 to 29 and negative for 2 to 13.
 * It adds terms for pieces near codes 18 and 2, for headquarters, and for row and camp positions.
 * generateMoves lists moves for the side to move, and isDecisive ends a branch once code 18's or
 * code 2's weight dominates the sum.
 */
package com.torveren.eldano.game.ai;

import java.util.Vector;

import board.BoardMove;
import board.BoardPoint;
import board.GameBoard;
import board.PieceHelper;

public class AiSearcher {
    /**
     * The weight of codes 18 and 2; half of it is the decisive threshold, far above the 100000
     * threat terms.
     */
    protected static final int LARGE_SCORE = 10000000;
    protected GameBoard searchBoard;
    protected GameBoard board;
    protected BoardMove pendingMove = null;

    public AiSearcher() { }

    /**
     * Negamax form: the value is from the view of the side given by maximizingPlayer, each child's
     * value is negated, and the window is swapped and negated at every level. Alpha only rises,
     * and once alpha >= beta the remaining moves are skipped. With no moves, the incoming alpha is
     * returned unchanged.
     */
    public int alphaBeta(int depth, boolean maximizingPlayer, int alpha, int beta) {
        if (depth == 0 || isDecisive(maximizingPlayer)) {
            return evaluate(maximizingPlayer);
        }
        Vector<BoardMove> moves = generateMoves(maximizingPlayer);
        for (int i = 0; i < moves.size(); i++) {
            BoardMove move = moves.get(i);
            // Each move gets its own snapshot, restored right after the recursive call so the next
            // sibling starts from this node's position.
            byte[][] undo = searchBoard.saveStations();
            searchBoard.applyMove(move);
            int value = -alphaBeta(depth - 1, !maximizingPlayer, -beta, -alpha);
            searchBoard.restoreStations(undo);
            if (value >= alpha) {
                alpha = value;
            }
            if (alpha >= beta) {
                break;
            }
        }
        return alpha;
    }

    public int evaluate(boolean maximizingPlayer) {
        int score = 0;
        byte[][] terrain = searchBoard.getTerrain();
        byte[][] stations = searchBoard.getStations();
        for (int i = 0; i < GameBoard.ROWS; i ++) {
            for (int j = 0; j < GameBoard.COLS; j ++) {
                // The weights mirror across an offset of 16: code c in 18..29 adds what code c-16
                // subtracts. For example, 21 adds 350 and 5 subtracts 350, so equal material nets
                // zero.
                if (stations[i][j] == 21) {
                    score += 350;
                } else if (stations[i][j] == 22) {
                    score += 260;
                } else if (stations[i][j] == 23) {
                    score += 170;
                } else if (stations[i][j] == 24) {
                    score += 120;
                } else if (stations[i][j] == 25) {
                    score += 90;
                } else if (stations[i][j] == 26) {
                    score += 70;
                } else if (stations[i][j] == 27) {
                    score += 40;
                } else if (stations[i][j] == 28) {
                    score += 20;
                } else if (stations[i][j] == 29) {
                    score += 60;
                } else if (stations[i][j] == 20) {
                    score += 130;
                } else if (stations[i][j] == 19) {
                    score += 39;
                } else if (stations[i][j] == 18) {
                    score += LARGE_SCORE;
                } else if (stations[i][j] == 5) {
                    score -= 350;
                } else if (stations[i][j] == 6) {
                    score -= 260;
                } else if (stations[i][j] == 7) {
                    score -= 170;
                } else if (stations[i][j] == 8) {
                    score -= 120;
                } else if (stations[i][j] == 9) {
                    score -= 90;
                } else if (stations[i][j] == 10) {
                    score -= 70;
                } else if (stations[i][j] == 11) {
                    score -= 40;
                } else if (stations[i][j] == 12) {
                    score -= 20;
                } else if (stations[i][j] == 13) {
                    score -= 60;
                } else if (stations[i][j] == 4) {
                    score -= 130;
                } else if (stations[i][j] == 3) {
                    score -= 39;
                } else if (stations[i][j] == 2) {
                    score -= LARGE_SCORE;
                }
                // Code 2 with a side-1 piece beside it in the same row adds 100000, and code 18
                // with a side-0 piece beside it subtracts 100000; large, but well under the
                // decisive threshold.
                if (stations[i][j] == 2
                        && (PieceHelper.getSide(stations[i][j+1]) == 1
                        || PieceHelper.getSide(stations[i][j-1]) == 1)) {
                    score += 100000;
                } else if (stations[i][j] == 18
                        && (PieceHelper.getSide(stations[i][j+1]) == 0
                        || PieceHelper.getSide(stations[i][j-1]) == 0)) {
                    score -= 100000;
                }
                // Code 18 with code 19 on its left, right and next row adds 220; code 2 with code
                // 3 on its left, right and previous row subtracts 220.
                if (stations[i][j] == 18 && stations[i][j+1] == 19
                        && stations[i][j-1] == 19 && stations[i+1][j] == 19) {
                    score += 220;
                }else if (stations[i][j] == 2
                        && stations[i][j+1] == 3
                        && stations[i][j-1] == 3
                        && stations[i-1][j] == 3) {
                    score -= 220;
                }
                // A side-1 piece on a HEADQUARTERS cell subtracts 100, and a side-0 piece adds
                // 100.
                if (terrain[i][j] == GameBoard.HEADQUARTERS
                        && PieceHelper.getSide(stations[i][j]) == 1) {
                    score -= 100;
                } else if (terrain[i][j] == GameBoard.HEADQUARTERS
                        && PieceHelper.getSide(stations[i][j]) == 0) {
                    score += 100;
                }
                // A side-1 piece two rows above code 2 adds 25, and one row above adds 20 in the
                // next check; a side-0 piece two or one rows past code 18 subtracts the same
                // amounts.
                if (stations[i][j] == 2
                        && PieceHelper.getSide(stations[i-2][j]) == 1) {
                    score += 25;
                } else if (stations[i][j] == 18
                        && PieceHelper.getSide(stations[i+2][j]) == 0) {
                    score -= 25;
                }
                if (stations[i][j] == 2
                        && PieceHelper.getSide(stations[i-1][j]) == 1) {
                    score += 20;
                } else if (stations[i][j] == 18
                        && PieceHelper.getSide(stations[i+1][j]) == 0) {
                    score -= 20;
                }
                // Side 1 on row 10 adds 8; side 0 on row 1 subtracts 8.
                if (i == 10
                        && PieceHelper.getSide(stations[i][j]) == 1) {
                    score += 8;
                } else if (i == 1
                        && PieceHelper.getSide(stations[i][j]) == 0) {
                    score -= 8;
                }
                // Camp cells add 5 for a side-1 occupant and subtract 5 for a side-0 one.
                if (terrain[i][j] == GameBoard.CAMP
                        && PieceHelper.getSide(stations[i][j]) == 1) {
                    score += 5;
                } else if (terrain[i][j] == GameBoard.CAMP
                        && PieceHelper.getSide(stations[i][j]) == 0) {
                    score -= 5;
                }
            }
        }
        // true returns the raw sum and false its negation, matching the negation step in
        // alphaBeta.
        return maximizingPlayer ? score : -score;
    }

    /**
     * A position counts as decisive when the score exceeds 5,000,000 either way, which only the
     * ±10,000,000 weights for codes 18 and 2 can reach, whichever side is to move.
     */
    public boolean isDecisive(boolean maximizingPlayer) {
        return Math.abs(evaluate(maximizingPlayer)) > LARGE_SCORE / 2;
    }

    /**
     * For each source the side to move occupies, tries every target cell from row 11 down to 0 and
     * column 4 down to 0. Each target that findPath, which takes column before row, answers with a
     * non-empty path adds one move.
     */
    public Vector<BoardMove> generateMoves(boolean maximizingPlayer){
        Vector<BoardPoint> legalMoves;
        Vector<BoardMove> moves = new Vector<BoardMove>();
        for (int srcRow = 0; srcRow < GameBoard.ROWS; srcRow ++) {
            for (int srcCol = 0; srcCol < GameBoard.COLS; srcCol ++) {
                // Skips each cell whose piece is not on the moving side: side 1 when
                // maximizingPlayer is true, side 0 otherwise.
                if (!(maximizingPlayer
                        && PieceHelper.getSide(searchBoard.getStations()[srcRow][srcCol]) == 1
                ) && !(!maximizingPlayer
                        && PieceHelper.getSide(searchBoard.getStations()[srcRow][srcCol]) == 0)) {
                    continue;
                }
                for (int i = 11; i >= 0; i--) {
                    for (int j = 4; j >= 0; j--) {
                        legalMoves = searchBoard.findPath(srcCol, srcRow, j, i);
                        if (legalMoves != null && legalMoves.size() > 0) {
                            moves.add(new BoardMove(srcCol, srcRow, j, i));
                        }
                    }
                }
            }
        }
        return moves;
    }

    /**
     * The clone is taken once here, so the searcher sees the position at construction; switchTurn
     * makes a new AiMoveThread for each AI turn.
     */
    public AiSearcher(GameBoard board) {
        this.board = board;
        this.searchBoard = (GameBoard) board.clone();
    }
}
