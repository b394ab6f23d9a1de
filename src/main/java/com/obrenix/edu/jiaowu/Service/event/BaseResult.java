/*
 * Abstract base for result objects carrying a public success flag.
 */
package com.obrenix.edu.jiaowu.Service.event;

public abstract class BaseResult {

    public boolean success;

    public BaseResult(boolean success) {
        this.success = success;
    }

}
