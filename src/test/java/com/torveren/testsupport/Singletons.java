/*
 * Sets each class's static field named instance to null by reflection. A class without that field
 * throws NoSuchFieldException, and any classes before it stay cleared.
 */
package com.torveren.testsupport;

import java.lang.reflect.Field;

/** Clears process-wide singletons that keep the context of an earlier test's application. */
public class Singletons {

    public static void clear(Class<?>... types) throws Exception {
        for (Class<?> type : types) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
