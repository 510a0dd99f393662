/*
 * Holds two private static helpers that each throw UnsupportedOperationException whatever the
 * argument; the argument is never read.
 */
package support;

public final class PrivateFunctions {

    private static final void throwPrivateCall(Object _this) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void throwPrivateInvoke(Object _this) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
