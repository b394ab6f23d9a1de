/*
 * When an uncaught exception reaches the handler, it appends a crash report to error.log in the
 * app's folder under external storage, then kills the process. getInstance lazily builds one
 * shared handler. The report holds the current time, the exception class and message, and one line
 * per stack frame. If no external storage directory is returned, nothing at all happens.
 */
package com.obrenix.edu.jiaowu.Service.http;

import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * 捕获程序的崩溃异常，生成log并退出程序
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 单例
     */
    private static CrashHandler instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // A null directory skips the whole block, so neither the log is written nor the process
        // killed.
        if (Environment.getExternalStorageDirectory() != null) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "Android" + File.separator + "data" +
                    File.separator + "com.obrenix.edu.jiaowu";
            File logFolder = new File(dir);
            if (!logFolder.isDirectory()) {
                if (!logFolder.mkdirs()) {
                    logFolder.mkdirs();
                }
            }
            String file = dir + File.separator + "error.log";
            try {
                // Append mode, so each crash is added after the earlier reports instead of
                // replacing them.
                FileWriter fileWriter = new FileWriter(file, true);
                fileWriter.write(new Date() + "\n");
                StackTraceElement[] stackTrace = ex.getStackTrace();
                fileWriter.write(ex.getClass().getName() + ": " + ex.getMessage() + "\n");
                for (StackTraceElement aStackTrace : stackTrace) {
                    // Each frame becomes a tab-indented line such as "at com.x.Foo(Foo.java:42)".
                    String trace = String.format("\t at %s(%s:%s)\n",
                            aStackTrace.getClassName(),
                            aStackTrace.getFileName(),
                            aStackTrace.getLineNumber());
                    fileWriter.write(trace);
                }
                fileWriter.write("\n");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This runs whether or not the file write failed, so the trace still reaches standard
            // error before the process ends.
            ex.printStackTrace();
            Process.killProcess(Process.myPid());
        }
    }
}
