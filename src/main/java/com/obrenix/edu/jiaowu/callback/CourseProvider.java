/*
 * Hands out a Course2 on request to code that holds only this interface.
 */
package com.obrenix.edu.jiaowu.callback;

import com.obrenix.edu.jiaowu.model.Course2;

public interface CourseProvider {
    Course2 getCourse();
}
