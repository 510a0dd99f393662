/*
 * Provides an empty static init method marked as available since Kotlin 1.6.
 */
package compat;

import kotlin.SinceKotlin;

public final class CompatKt {

    @SinceKotlin(version = "1.6")
    public static void init(){}
}
