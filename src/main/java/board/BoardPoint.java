/*
 * A mutable column-and-row pair; GameBoard indexes its grids as [y][x], row first.
 */
package board;

/**
 * A post on the board: x is the column (0-4), y the row (0-11).
 */
public class BoardPoint {
    public int x;
    public int y;

    public BoardPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
