/*
 * Runs Bmob cloud operations on Report and Root objects and reports each outcome to the caller's
 * Handler as a Message whose what field carries a fixed code. Each method builds one Message,
 * starts the asynchronous Bmob call, and in the done callback picks the code by whether the
 * BmobException is null before sending. The handler then receives it on its own looper thread.
 * Result data travels in a Bundle: the fetched list under "Reports", the saved Report under
 * "report".
 */
package com.obrenix.edu.jiaowu.image;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.obrenix.edu.jiaowu.model.Report;
import com.obrenix.edu.jiaowu.model.Root;

import java.util.ArrayList;
import java.util.List;

public final class BmobUtils {
    private static String TAG;

    public BmobUtils() {
    }

    /**
     * Queries Report objects with no conditions; success sends 290 with the list, failure sends
     * 291 with no data.
     */
    public static void fetchReports(final Handler handler) {
        final Message message = new Message();
        final Bundle data = new Bundle();
        BmobQuery query = new BmobQuery();
        query.findObjects(new FindListener<Report>() {
            @Override
            public final void done(List<Report> reports, BmobException error) {
                if (error == null) {
                    // The raw cast expects the returned list to be an ArrayList; any other List
                    // type would throw ClassCastException here.
                    data.putParcelableArrayList("Reports", (ArrayList)reports);
                    message.what = 290;
                    message.setData(data);
                } else {
                    message.what = 291;
                }

                handler.sendMessage(message);
            }
        });
    }

    /**
     * Saves a new Report; 293 carries that same Report object under "report", and 294 carries no
     * data.
     */
    public static void saveReport(final Report report, final Handler handler) {
        final Message message = new Message();
        final Bundle data = new Bundle();
        report.save(new SaveListener() {
            private void handleResult(BmobException error) {
                if (error == null) {
                    message.what = 293;
                    data.putParcelable("report", report);
                    message.setData(data);
                    handler.sendMessage(message);
                } else {
                    message.what = 294;
                    handler.sendMessage(message);
                }

            }

            @Override
            public final void done(Object result, BmobException error) {
                this.handleResult(error);
            }
        });
    }

    public static void queryRoot(final String rootId, final Handler handler) {
        final Message message = new Message();
        BmobQuery query = new BmobQuery();
        query.addWhereEqualTo("root_id", rootId);
        query.findObjects(new FindListener<Root>() {
            @Override
            public final void done(List<Root> roots, BmobException error) {
                if (error == null) {
                    // An empty match sends no message at all, so the handler hears nothing when
                    // rootId matches no root_id; only a non-empty result sends 272, and an error
                    // sends 273.
                    if (roots.size() == 0) {
                        return;
                    }

                    message.what = 272;
                    handler.sendMessage(message);
                } else {
                    message.what = 273;
                    handler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Updates the stored row that has report's objectId, sending 273 on success and 275 on
     * failure.
     */
    public static void updateReport(Report report, final Handler handler) {
        final Message message = new Message();
        report.update(report.getObjectId(), new UpdateListener() {
            @Override
            public final void done(BmobException error) {
                if (error == null) {
                    message.what = 273;
                    handler.sendMessage(message);
                } else {
                    message.what = 275;
                    handler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Deletes by objectId, sending 274 on success and the same 275 failure code that updateReport
     * uses.
     */
    public static void deleteReport(Report report, final Handler handler) {
        final Message message = new Message();
        report.delete(report.getObjectId(), new UpdateListener() {
            @Override
            public final void done(BmobException error) {
                if (error == null) {
                    message.what = 274;
                    handler.sendMessage(message);
                } else {
                    message.what = 275;
                    handler.sendMessage(message);
                }

            }
        });
    }

    static {
        TAG = "BmobUtils";
    }
}
