/*
 * A result pairing the inherited success flag with a public message string.
 */
package com.obrenix.edu.jiaowu.Service.event;

public final class StringResult extends BaseResult {

    public String message;

    public StringResult(boolean success, String message) {
        super(success);
        this.message = message;
    }

}
