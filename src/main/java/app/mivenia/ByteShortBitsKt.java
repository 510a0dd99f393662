/*
 * Bitwise and, or, xor and inversion for byte and short values. Java widens operands to int before
 * these operators, so each method casts the int result back and keeps only the low 8 or 16 bits.
 * All are private and marked InlineOnly.
 */
package app.mivenia;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class ByteShortBitsKt {
    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte andByte(byte bits, byte other) {
        return (byte) (bits & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short andShort(short bits, short other) {
        return (short) (bits & other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte invByte(byte bits) {
        // For example, bits 0x0F is 15. ~15 is -16 as an int, and the byte cast keeps 0xF0, which
        // is also -16.
        return (byte) ~bits;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short invShort(short bits) {
        return (short) ~bits;
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte orByte(byte bits, byte other) {
        return (byte) (bits | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short orShort(short bits, short other) {
        return (short) (bits | other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final byte xorByte(byte bits, byte other) {
        return (byte) (bits ^ other);
    }

    @InlineOnly
    @SinceKotlin(version = "1.1")
    private static final short xorShort(short bits, short other) {
        return (short) (bits ^ other);
    }
}
