/*
 * Turns the board's byte codes into a side and a kind; GameBoard relies on both for legality and
 * fights.
 */
package board;

import android.content.Context;

import com.torveren.eldano.R;

/**
 * Piece codes: 2 flag, 3 mine, 4 bomb, 5 commander, 6-12 general down to platoon leader, 13
 * engineer for the player (side 0); the computer's (side 1) are the same plus 16.
 */
public class PieceHelper {

    /** 0 for the player's pieces, 1 for the computer's, -1 for an empty post. */
    public static int getSide(byte piece) {
        // Codes 0, 1 and 14 to 17, and any code above 29, count as empty.
        if (piece >= 2 && piece <= 13) {
            return 0;
        }
        if (piece >= 18 && piece <= 29) {
            return 1;
        }
        return -1;
    }

    /** The piece's kind, the same for both sides (2-13). */
    public static int getKind(byte piece) {
        // Example: 21 gives 5. Codes of 16 or lower, 0 included, are returned unchanged.
        return piece > 16 ? piece - 16 : piece;
    }

    public static String getName(Context context, byte piece) {
        // The kind is used as the index into the string array, so the array needs at least 14
        // entries.
        return context.getResources().getStringArray(R.array.piece_names)[getKind(piece)];
    }
}
