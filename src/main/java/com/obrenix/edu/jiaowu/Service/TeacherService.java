package com.obrenix.edu.jiaowu.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obrenix.edu.jiaowu.Service.login.LoginConfig;
import com.obrenix.edu.jiaowu.Service.login.ScheduleTask;

/**
 * Signs a teacher in and syncs the data: runs ScheduleTask (LOGIN) on a worker thread.
 */
public class TeacherService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The login runs on its own thread so the main thread is never blocked.
        new Thread(new ScheduleTask(this, intent.getStringExtra("username"),
                intent.getStringExtra("password"), LoginConfig.LOGIN)).start();
        // With START_NOT_STICKY the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
