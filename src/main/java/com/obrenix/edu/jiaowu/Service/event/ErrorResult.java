/*
 * A flag-only result subtype whose success value is whatever callers pass.
 */
package com.obrenix.edu.jiaowu.Service.event;

public final class ErrorResult extends BaseResult {
    public ErrorResult(boolean success) {
        super(success);
    }
}
