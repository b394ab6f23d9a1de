package com.obrenix.edu.jiaowu.Service.login;

/**
 * Task types of StudentLoginTask and ScheduleTask, and the update dialogs' choices, each pointing at
 * the task branch that syncs what it names.
 */
public final class LoginConfig {
    public static final int LOGIN = 0;
    public static final int SYNC_SCHEDULE = 1;
    /**
     * Same value as SYNC_SCHEDULE, so courses sync through the schedule branch.
     */
    public static final int SYNC_COURSES = SYNC_SCHEDULE;
    public static final int SYNC_SCORES = 2;
    public static final int SYNC_EXAMS = 3;

    /**
     * Dialog choices are aliases: PROFILE and TEACHING both reach the exams branch (3), and ALL
     * runs the full login.
     */
    public static final int ALL = LOGIN;
    public static final int SCHEDULE = SYNC_SCHEDULE;
    public static final int GRADES = SYNC_SCORES;
    public static final int PROFILE = SYNC_EXAMS;
    public static final int TEACHING = SYNC_EXAMS;
}
