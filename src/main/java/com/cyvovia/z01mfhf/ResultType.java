/*
 * Outcome codes written as the "result" field of Unity messages.
 */
package com.cyvovia.z01mfhf;

class ResultType {
    public static final int FAILED = 0;
    public static final int OK = 1;
    public static final int CANCEL = 2;
}
