/*
 * Pairs a source and a destination post, each given as column then row, with a score that a caller
 * sets. compareTo puts higher scores first, so sorting a list of moves brings the best-scored move
 * to the front.
 */
package board;

/**
 * A move from one post to another; the score orders moves with the computer's best first.
 */
public class BoardMove implements Comparable<BoardMove> {
    private final BoardPoint from;
    private final BoardPoint to;
    /**
     * Starts at 0 until setScore is called, so unscored moves sort as equal to each other.
     */
    private int score;

    public BoardMove(int srcCol, int srcRow, int dstCol, int dstRow) {
        from = new BoardPoint(srcCol, srcRow);
        to = new BoardPoint(dstCol, dstRow);
    }

    public BoardPoint getFrom() {
        return from;
    }

    public BoardPoint getTo() {
        return to;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int compareTo(BoardMove other) {
        // The arguments are swapped to give descending order: a move scored 5 sorts before one
        // scored 3.
        return Integer.compare(other.score, score);
    }
}
