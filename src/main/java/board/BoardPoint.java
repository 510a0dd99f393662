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

    @Override
    public boolean equals(Object o) {
        return o instanceof BoardPoint && ((BoardPoint) o).x == x && ((BoardPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return y * 5 + x;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
