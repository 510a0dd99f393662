/*
 * Keeps a 12×5 grid of piece codes in stations, plus one fixed terrain table shared by every
 * board. A player's touches go through setFromTo, which picks a start and then a legal end, and
 * then through tryToMove, which applies the move with move(), records the marks and stores the
 * outcome in event for a reader to take once with getEvent. A search works on copies instead,
 * through clone or through saveStations and restoreStations around applyMove. Legality always
 * comes from findPath, which tries one road step, then straight railway runs, and for engineers a
 * breadth-first railway search.
 */
package board;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Vector;

/**
 * The military-chess board: 12 rows of 5 posts, rows 0-5 the computer's half (side 1), rows 6-11
 * the player's (side 0). It knows the roads and railways, settles fights and reports each applied
 * move as an event. The UI thread, the game thread and the computer's thread all use it, so its
 * state changes are synchronized.
 */
public class GameBoard implements Cloneable {
    public static final int ROWS = 12;
    public static final int COLS = 5;

    /** Terrain codes: headquarters and camps; every other post is 0. */
    public static final byte HEADQUARTERS = 113;
    public static final byte CAMP = 114;

    /**
     * tryToMove compares results with EVENT_PLAYER_WON, so the two game-ending codes must stay the
     * highest.
     */
    public static final int EVENT_MOVE = 1001;
    public static final int EVENT_ATTACKER_WON = 1002;
    public static final int EVENT_BOTH_GONE = 1003;
    public static final int EVENT_ATTACKER_LOST = 1004;
    public static final int EVENT_PLAYER_WON = 1005;
    public static final int EVENT_PLAYER_LOST = 1006;

    /**
     * These are kinds as returned by PieceHelper.getKind. In move a lower kind outranks a higher
     * one, so a commander (5) beats an engineer (13).
     */
    private static final int FLAG = 2;
    private static final int MINE = 3;
    private static final int BOMB = 4;
    private static final int ENGINEER = 13;

    /**
     * Static and shared by all boards and clones, and getTerrain hands out this same array, so a
     * write through it changes the terrain for every board.
     */
    private static final byte[][] TERRAIN = new byte[ROWS][COLS];

    static {
        // Headquarters sit at columns 1 and 3 of the two back rows.
        for (int row : new int[] {0, 11}) {
            TERRAIN[row][1] = HEADQUARTERS;
            TERRAIN[row][3] = HEADQUARTERS;
        }
        for (int row : new int[] {2, 4, 7, 9}) {
            TERRAIN[row][1] = CAMP;
            TERRAIN[row][3] = CAMP;
        }
        // Each half also has one camp in the middle column, at rows 3 and 8.
        TERRAIN[3][2] = CAMP;
        TERRAIN[8][2] = CAMP;
    }

    /**
     * Indexed [row][col], which is [y][x] for a BoardPoint; 0 marks an empty post.
     */
    private byte[][] stations = new byte[ROWS][COLS];
    /**
     * The start and end the current toucher has picked; they are cleared once a move is applied.
     */
    private BoardPoint selectStart;
    private BoardPoint selectEnd;
    /**
     * The last applied move, kept so it can be drawn.
     */
    private BoardPoint clickStart;
    private BoardPoint clickEnd;
    /**
     * 0 means no event; any other value makes setFromTo ignore touches until getEvent takes it.
     */
    private int event;
    private boolean locked;

    /**
     * Returns the live array, so later moves show up in it; saveStations gives a detached copy.
     */
    public byte[][] getStations() {
        return stations;
    }

    public byte[][] getTerrain() {
        return TERRAIN;
    }

    public synchronized void reset() {
        // A new array replaces the old one, so an array obtained earlier from getStations no
        // longer follows the board.
        stations = new byte[ROWS][COLS];
        selectStart = selectEnd = clickStart = clickEnd = null;
        event = 0;
        locked = false;
    }

    /**
     * Lays out one side from a lineup: bytes 0-29 are six rows of five, from the front row to the
     * back row, each a side-0 code or 0. Side 1 gets them mirrored into rows 5 to 0, plus 16.
     */
    public synchronized void setLayout(int side, byte[] layout) {
        // ROWS / 2 * COLS is 30, so the layout must hold at least 30 bytes.
        for (int k = 0; k < ROWS / 2 * COLS; k++) {
            // For side 0, k = 0 goes to row 6 (the front) and k = 29 to row 11. For side 1, k = 0
            // goes to row 5 and k = 29 to row 0.
            int row = side == 0 ? ROWS / 2 + k / COLS : ROWS / 2 - 1 - k / COLS;
            byte piece = layout[k];
            // Zero is kept as 0 so that empty posts do not become 16; for example, a commander 5
            // for side 1 is stored as 21.
            stations[row][k % COLS] = piece == 0 || side == 0 ? piece : (byte) (piece + 16);
        }
    }

    /**
     * Touch on a post by side: the side's own movable piece becomes the start (false); a post
     * the started piece can legally reach becomes the end (true). Ignored while an event waits.
     */
    public synchronized boolean setFromTo(int side, BoardPoint p) {
        if (event != 0 || !inside(p.y, p.x)) {
            return false;
        }
        // Touching one's own piece only changes the start and always returns false. Touching an
        // immovable piece of one's own keeps the earlier start.
        if (PieceHelper.getSide(stations[p.y][p.x]) == side) {
            if (canMove(p.y, p.x)) {
                selectStart = p;
                selectEnd = null;
            }
            return false;
        }
        // Own-side posts were handled above, so this is an empty or enemy post, and it is accepted
        // only if findPath finds a way to it.
        if (selectStart != null && !findPath(selectStart.x, selectStart.y, p.x, p.y).isEmpty()) {
            selectEnd = p;
            return true;
        }
        return false;
    }

    /**
     * Applies the selected move, keeps it as the last move's marks and reports it as the pending
     * event; a side left without a movable piece loses.
     */
    public synchronized void tryToMove() {
        if (selectStart == null || selectEnd == null) {
            return;
        }
        locked = true;
        // The side is read before move() clears the source post.
        int side = PieceHelper.getSide(stations[selectStart.y][selectStart.x]);
        int result = move(selectStart.y, selectStart.x, selectEnd.y, selectEnd.x);
        // A flag capture keeps its own result. Otherwise, if the opponent has no piece left that
        // can move, the mover wins: a side-0 mover gives EVENT_PLAYER_WON.
        if (result < EVENT_PLAYER_WON && !hasMovablePiece(1 - side)) {
            result = side == 0 ? EVENT_PLAYER_WON : EVENT_PLAYER_LOST;
        }
        clickStart = selectStart;
        clickEnd = selectEnd;
        selectStart = null;
        selectEnd = null;
        event = result;
        locked = false;
    }

    public synchronized void resetSelection() {
        selectStart = null;
        selectEnd = null;
    }

    public synchronized boolean hasEvent() {
        return event != 0;
    }

    /** Takes the pending event. */
    public synchronized int getEvent() {
        // Reading the event clears it, so a second call returns 0 and touches are accepted again.
        int pending = event;
        event = 0;
        return pending;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public BoardPoint getSelectStart() {
        return selectStart;
    }

    public BoardPoint getSelectEnd() {
        return selectEnd;
    }

    public BoardPoint getClickStart() {
        return clickStart;
    }

    public BoardPoint getClickEnd() {
        return clickEnd;
    }

    /** Applies a move for the search: no event, no marks. */
    public synchronized void applyMove(BoardMove boardMove) {
        BoardPoint from = boardMove.getFrom();
        BoardPoint to = boardMove.getTo();
        // No legality check is made here, so callers must pass moves that findPath accepts.
        move(from.y, from.x, to.y, to.x);
    }

    public synchronized byte[][] saveStations() {
        byte[][] copy = new byte[ROWS][];
        for (int row = 0; row < ROWS; row++) {
            // Each row is cloned, so changes to the copy never reach the board.
            copy[row] = stations[row].clone();
        }
        return copy;
    }

    public synchronized void restoreStations(byte[][] saved) {
        for (int row = 0; row < ROWS; row++) {
            // Rows are copied into the existing arrays, which keeps earlier getStations references
            // valid. saved must be ROWS by COLS.
            System.arraycopy(saved[row], 0, stations[row], 0, COLS);
        }
    }

    @Override
    public synchronized Object clone() {
        try {
            // super.clone shares the BoardPoint marks with this board; only stations is replaced
            // with a deep copy.
            GameBoard copy = (GameBoard) super.clone();
            copy.stations = saveStations();
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * The posts a piece passes from source to destination, both included; empty when the move is
     * not legal. The board is not changed.
     */
    public synchronized Vector<BoardPoint> findPath(int srcCol, int srcRow, int dstCol, int dstRow) {
        Vector<BoardPoint> path = new Vector<BoardPoint>();
        // The source must hold a movable piece, and a move of zero length is never legal.
        if (!inside(srcRow, srcCol) || !inside(dstRow, dstCol) || !canMove(srcRow, srcCol)
                || (srcRow == dstRow && srcCol == dstCol)) {
            return path;
        }
        byte piece = stations[srcRow][srcCol];
        byte target = stations[dstRow][dstCol];
        // canMove has already ensured the source is not empty, so this rejects targets of the
        // mover's own side. An occupied camp can never be attacked.
        if (PieceHelper.getSide(target) == PieceHelper.getSide(piece)
                || (target != 0 && TERRAIN[dstRow][dstCol] == CAMP)) {
            return path;
        }
        // A single road step is tried before any railway, and it gives a path of exactly two
        // posts.
        if (roadLink(srcRow, srcCol, dstRow, dstCol)) {
            path.add(new BoardPoint(srcCol, srcRow));
            path.add(new BoardPoint(dstCol, dstRow));
            return path;
        }
        // Past this point the move can only go by railway, so both ends must be railway posts.
        if (!isRailPost(srcRow, srcCol) || !isRailPost(dstRow, dstCol)) {
            return path;
        }
        if (PieceHelper.getKind(piece) == ENGINEER) {
            return railSearch(srcRow, srcCol, dstRow, dstCol);
        }
        // Non-engineers move straight along one direction, without turning.
        int[][] directions = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        for (int[] d : directions) {
            path.clear();
            path.add(new BoardPoint(srcCol, srcRow));
            int row = srcRow;
            int col = srcCol;
            // Each run stops at the edge of the railway or at the first occupied post. That post
            // counts if it is the destination, which makes it an attack, but nothing beyond it can
            // be reached. Example: from row 6, column 0 down to row 10, the posts in rows 7 to 9
            // must be empty.
            while (railLink(row, col, row + d[0], col + d[1])) {
                row += d[0];
                col += d[1];
                path.add(new BoardPoint(col, row));
                if (row == dstRow && col == dstCol) {
                    return path;
                }
                if (stations[row][col] != 0) {
                    break;
                }
            }
        }
        // No direction reached the destination.
        path.clear();
        return path;
    }

    /** The engineer's way along railways over empty posts, turning where they meet. */
    private Vector<BoardPoint> railSearch(int srcRow, int srcCol, int dstRow, int dstCol) {
        // Posts are numbered row * COLS + col. A value of -1 means unvisited, and the start is its
        // own parent, which both marks it visited and stops the walk back.
        int[] parent = new int[ROWS * COLS];
        Arrays.fill(parent, -1);
        int start = srcRow * COLS + srcCol;
        int goal = dstRow * COLS + dstCol;
        parent[start] = start;
        LinkedList<Integer> queue = new LinkedList<Integer>();
        queue.add(start);
        // The search stops as soon as the goal has a parent.
        while (!queue.isEmpty() && parent[goal] == -1) {
            int post = queue.removeFirst();
            int row = post / COLS;
            int col = post % COLS;
            // Every post is tested, but railLink is true only for adjacent posts joined by rail.
            for (int next = 0; next < ROWS * COLS; next++) {
                if (parent[next] != -1 || !railLink(row, col, next / COLS, next % COLS)) {
                    continue;
                }
                parent[next] = post;
                // An occupied post gets a parent, so it can be the goal, but it is never expanded,
                // so the engineer cannot pass through it.
                if (stations[next / COLS][next % COLS] == 0) {
                    queue.add(next);
                }
            }
        }
        Vector<BoardPoint> path = new Vector<BoardPoint>();
        if (parent[goal] == -1) {
            return path;
        }
        // Walking back from the goal and inserting at the front builds the path from start to
        // goal; the start is added last.
        for (int post = goal; post != start; post = parent[post]) {
            path.add(0, new BoardPoint(post % COLS, post / COLS));
        }
        path.add(0, new BoardPoint(srcCol, srcRow));
        return path;
    }

    /**
     * Moves a piece and settles a fight: a bomb or equal ranks take both; an engineer takes a
     * mine, anything else dies on it; else the lower code wins. Taking a flag ends the game.
     */
    private int move(int srcRow, int srcCol, int dstRow, int dstCol) {
        byte attacker = stations[srcRow][srcCol];
        byte defender = stations[dstRow][dstCol];
        // The source is cleared first because the attacker leaves it whatever the outcome.
        stations[srcRow][srcCol] = 0;
        if (defender == 0) {
            stations[dstRow][dstCol] = attacker;
            return EVENT_MOVE;
        }
        int a = PieceHelper.getKind(attacker);
        int d = PieceHelper.getKind(defender);
        // A flag capture is checked before anything else, so any attacker that reaches a flag wins
        // the game, a bomb included.
        if (d == FLAG) {
            stations[dstRow][dstCol] = attacker;
            return PieceHelper.getSide(attacker) == 0 ? EVENT_PLAYER_WON : EVENT_PLAYER_LOST;
        }
        // Bombs are checked before mines, so a bomb meeting a mine takes both of them.
        if (a == BOMB || d == BOMB || a == d) {
            stations[dstRow][dstCol] = 0;
            return EVENT_BOTH_GONE;
        }
        // Only an engineer (13) takes a mine. Otherwise the lower kind wins; for example, a
        // general (6) takes an engineer (13).
        if (d == MINE ? a == ENGINEER : a < d) {
            stations[dstRow][dstCol] = attacker;
            return EVENT_ATTACKER_WON;
        }
        // The defender stays where it is and the attacker is already gone.
        return EVENT_ATTACKER_LOST;
    }

    private boolean hasMovablePiece(int side) {
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                if (PieceHelper.getSide(stations[row][col]) != side) {
                    continue;
                }
                // Every post is tried as a destination, up to 60 findPath calls per piece, and the
                // loop stops at the first legal one.
                for (int post = 0; post < ROWS * COLS; post++) {
                    if (!findPath(col, row, post % COLS, post / COLS).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Flags, mines and pieces on a headquarters stay where they are. */
    private boolean canMove(int row, int col) {
        // An empty post has kind 0, which passes the kind checks, so the stations check is what
        // excludes it.
        int kind = PieceHelper.getKind(stations[row][col]);
        return stations[row][col] != 0 && kind != FLAG && kind != MINE && TERRAIN[row][col] != HEADQUARTERS;
    }

    private static boolean inside(int row, int col) {
        return row >= 0 && row < ROWS && col >= 0 && col < COLS;
    }

    /** One step by road: orthogonal, or diagonal from or to a camp; never across the front at columns 1 and 3. */
    private static boolean roadLink(int row1, int col1, int row2, int col2) {
        int dr = Math.abs(row1 - row2);
        int dc = Math.abs(col1 - col2);
        if (dr + dc == 1) {
            // Between rows 5 and 6 the halves meet only at columns 0, 2 and 4.
            return !(dr == 1 && Math.min(row1, row2) == 5 && (col1 == 1 || col1 == 3));
        }
        // Example: column 1 of row 2, a camp, links diagonally to column 2 of row 3.
        return dr == 1 && dc == 1 && (TERRAIN[row1][col1] == CAMP || TERRAIN[row2][col2] == CAMP);
    }

    private static boolean isRailRow(int row) {
        return row == 1 || row == 5 || row == 6 || row == 10;
    }

    private static boolean isRailPost(int row, int col) {
        // Column 2 at rows 5 and 6 is covered by the railway rows.
        return isRailRow(row) || ((col == 0 || col == 4) && row >= 1 && row <= 10);
    }

    /** Railways: rows 1, 5, 6 and 10; columns 0 and 4 from row 1 to 10; column 2 between rows 5 and 6. */
    private static boolean railLink(int row1, int col1, int row2, int col2) {
        // Only the second post is bounds-checked; the first is always a post inside the grid in
        // the shown callers.
        if (!inside(row2, col2)) {
            return false;
        }
        if (row1 == row2) {
            return isRailRow(row1) && Math.abs(col1 - col2) == 1;
        }
        if (col1 != col2 || Math.abs(row1 - row2) != 1) {
            return false;
        }
        // top is the upper row of the pair. Columns 0 and 4 link every pair from rows 1–2 to rows
        // 9–10, and column 2 links only rows 5 and 6.
        int top = Math.min(row1, row2);
        return ((col1 == 0 || col1 == 4) && top >= 1 && top < 10) || (col1 == 2 && top == 5);
    }
}
