/*
 * Validates the 60 lineups that LevelBuilder ships and the reduced boards derived from them. The
 * first test checks each lineup byte for byte against its raw resource, requires every lineup to
 * be distinct, and checks piece placement and counts over 50 bytes. The second test checks
 * getAbsentBoard against the LEVEL_REMOVED_PIECES table.
 */
package com.torveren.eldano.game.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torveren.eldano.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyShippedLineupIsLegalDistinctAndTheSameAsItsRawCopy() throws Exception {
        Set<String> seen = new HashSet<>();
        // Expected count for each piece code. Codes 0 and 1 stay zero, and the rest add up to 25
        // pieces.
        int[] expected = new int[14];
        expected[2] = 1; expected[3] = 3; expected[4] = 2; expected[5] = 1; expected[6] = 1;
        expected[7] = 2; expected[8] = 2; expected[9] = 2; expected[10] = 2;
        expected[11] = 3; expected[12] = 3; expected[13] = 3;
        for (int n = 1; n <= 60; n++) {
            byte[] lineup = LevelBuilder.getNormalBoard(context, n);
            int raw = context.getResources().getIdentifier("lineup_" + n, "raw", context.getPackageName());
            try (InputStream in = context.getResources().openRawResource(raw)) {
                assertArrayEquals("raw copy of " + n, lineup, in.readAllBytes());
            }
            assertTrue("distinct " + n, seen.add(Arrays.toString(lineup)));
            int[] counts = new int[14];
            for (int k = 0; k < 50; k++) {
                int piece = lineup[k];
                // Bytes 6, 8, 12, 16 and 18 and all bytes from 30 up must be zero, and every other
                // byte must hold a piece. That leaves 30 minus 5, or 25, filled slots, one for
                // each expected piece.
                boolean camp = k == 6 || k == 8 || k == 12 || k == 16 || k == 18;
                assertEquals("camp or unused byte " + k + " of " + n, camp || k >= 30, piece == 0);
                // Placement rules: the flag (code 2) goes only at byte 26 or 28, mines (code 3)
                // only from byte 20 on, and bombs (code 4) never in bytes 0 to 4.
                if (piece == 2) assertTrue("flag in headquarters", k == 26 || k == 28);
                if (piece == 3) assertTrue("mine in the back rows", k >= 20);
                if (piece == 4) assertTrue("bomb not in front", k >= 5);
                if (piece != 0) counts[piece]++;
            }
            assertArrayEquals("pieces of " + n, expected, counts);
        }
        // Checks that looking up a raw resource by name gives the same id as the generated
        // constant used elsewhere.
        assertEquals(R.raw.lineup_1, context.getResources().getIdentifier("lineup_1", "raw", context.getPackageName()));
    }

    @Test
    public void absentBoardClearsTheTablesPiecesFromTheBackRowsOnly() {
        // Levels start at 1, so table index 0 is never read. Each level is compared with lineup
        // level % 10 + 10, so level 3 uses lineup 13 and level 10 uses lineup 10.
        for (int level = 1; level < LevelBuilder.LEVEL_REMOVED_PIECES.length; level++) {
            byte[] full = LevelBuilder.getNormalBoard(context, level % 10 + 10);
            byte[] absent = LevelBuilder.getAbsentBoard(context, level);
            int[] left = new int[14];
            for (int k = 0; k < 50; k++) {
                // The first 20 bytes must stay unchanged. In the back rows, any changed byte must
                // become 0, and left counts each removal as a negative for that piece.
                if (k < 20) {
                    assertEquals(full[k], absent[k]);
                } else if (absent[k] != full[k]) {
                    assertEquals(0, absent[k]);
                    left[full[k]]--;
                }
            }
            int[] wanted = new int[14];
            for (int piece : LevelBuilder.LEVEL_REMOVED_PIECES[level]) {
                wanted[piece]++;
            }
            // Removals per piece must equal the table's count, capped at how many of that piece
            // sit in bytes 20 to 49. If the table asks for two of a piece that appears there once,
            // exactly one is removed.
            for (int piece = 0; piece < 14; piece++) {
                int there = 0;
                for (int k = 20; k < 50; k++) {
                    if (full[k] == piece) there++;
                }
                assertEquals("level " + level + " piece " + piece, Math.min(wanted[piece], there), -left[piece]);
            }
        }
    }
}
