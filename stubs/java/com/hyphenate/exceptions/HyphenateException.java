// Stand-in for the Hyphenate chat SDK's HyphenateException: thrown by SDK calls that fail.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
