/*
 * Runs at process start: initializes the Bmob SDK, makes CrashHandler the default handler for
 * uncaught exceptions on every thread, and initializes HttpClient with the application.
 */
package com.obrenix.edu.jiaowu;

import android.app.Application;

import cn.bmob.v3.Bmob;

import com.obrenix.edu.jiaowu.Service.http.CrashHandler;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;

/**
 *  描述：bmob 初始化
 */

public class App extends Application
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		//初始化 Bmob SDK
		Bmob.initialize(this,"YOUR_BMOB_APP_ID");
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		HttpClient.init(this);
	}
}
