/*
 * A final class with no members whose private constructor stops it from being instantiated.
 */
package com.lanritra.basicprj.config;

public final class ConstantsHelper {
    private ConstantsHelper() {
    }
}
