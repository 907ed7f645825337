/*
 * Status codes sent under the "result" key of messages to Unity.
 */
package com.dorrabex.nzwyl;

class ResultType {
    public static final int FAILED = 0;
    public static final int OK = 1;
    public static final int CANCEL = 2;
}
