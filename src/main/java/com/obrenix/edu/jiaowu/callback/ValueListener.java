/*
 * Receives a single int each time a watched value changes; the implementer gives it meaning.
 */
package com.obrenix.edu.jiaowu.callback;

public interface ValueListener {
    void onValueChanged(int value);
}
