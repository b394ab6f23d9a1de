/*
 * Shows the app's SweetAlert dialogs and toasts, and starts background work from their confirm
 * buttons. The progress, success, error, warning and install dialogs are stored in one static
 * dialog field, and dismissDialog closes whichever of them was stored last. The update and
 * password dialogs fill the static taskThread slot of StudentActivity or TeacherActivity, then
 * start it together with that activity's watcherThread. The report dialog instead passes a Report
 * to BmobUtils.saveReport, whose Handler message signals the result.
 */
package com.obrenix.edu.jiaowu.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.ProgressHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrenix.edu.jiaowu.Activity.StudentActivity;
import com.obrenix.edu.jiaowu.Activity.TeacherActivity;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.login.LoginConfig;
import com.obrenix.edu.jiaowu.Service.login.PasswordChangeTask;
import com.obrenix.edu.jiaowu.Service.login.ScheduleTask;
import com.obrenix.edu.jiaowu.Service.login.StudentLoginTask;
import com.obrenix.edu.jiaowu.model.Report;

public final class DialogUtils {
    private static String TAG = " ViewUtils";
    /**
     * Holds the latest dialog from the show methods that assign it; each assignment replaces the
     * reference without closing the earlier dialog, so dismissDialog reaches only the newest one.
     */
    private static SweetAlertDialog dialog = null;

    public DialogUtils() {
    }

    /**
     * Cancels the stored dialog and clears the field, so a second call does nothing; dialogs held
     * only in local variables, such as the choosers and input dialogs, are never reached here.
     */
    public static void dismissDialog() {
        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }

    }

    /**
     * Call dismissDialog before any other show method stores a dialog, or this non-cancelable
     * spinner loses the only reference through which this class can close it.
     */
    public static void showLoading(Context context) {
        // The progress style, whose helper is recolored below.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        ProgressHelper progress = dialog.getProgressHelper();
        progress.setBarColor(Color.parseColor("#43d4f1"));
        dialog.setTitleText("Loading");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs a StudentLoginTask for the chosen data set together with StudentActivity.watcherThread.
     */
    public static void showStudentUpdateDialog(final Context context, final String account, final String password) {
        SweetAlertDialog chooser = new SweetAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_student_update_data, null);
        final RadioGroup options = (RadioGroup)content.findViewById(R.id.radio_update);
        chooser.setContentText("请选择需要更新的数据: ");
        chooser.setCustomView(content);
        // Only the buttons close the chooser; a touch outside it is ignored.
        chooser.setCanceledOnTouchOutside(false);
        chooser.setCancelButton("否", null);
        chooser.setConfirmButton("是", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                // With no radio checked no worker is assigned, and the start below uses whatever
                // taskThread already holds.
                switch(options.getCheckedRadioButtonId()) {
                    // radio1 to radio4 select PROFILE, SCHEDULE, GRADES and ALL in that order;
                    // each case builds a new Thread, because a Thread can be started only once.
                    case R.id.radio1:
                        StudentActivity.taskThread = new Thread(new StudentLoginTask(context, account, password, LoginConfig.PROFILE));
                        break;
                    case R.id.radio2:
                        StudentActivity.taskThread = new Thread(new StudentLoginTask(context, account, password, LoginConfig.SCHEDULE));
                        break;
                    case R.id.radio3:
                        StudentActivity.taskThread = new Thread(new StudentLoginTask(context, account, password, LoginConfig.GRADES));
                        break;
                    case R.id.radio4:
                        StudentActivity.taskThread = new Thread(new StudentLoginTask(context, account, password, LoginConfig.ALL));
                        break;
                    default:
                        break;
                }

                // The chooser closes first and the spinner then takes the shared field, so a later
                // dismissDialog closes the spinner.
                clicked.cancel();
                DialogUtils.showLoading(context);
                // The task starts before the watcher; watcherThread must not have been started
                // yet, since a second start throws IllegalThreadStateException.
                StudentActivity.taskThread.start();
                StudentActivity.watcherThread.start();
            }
        });
        chooser.show();
    }

    /**
     * Collects one question. A blank or whitespace-only entry shows the warning dialog. Otherwise
     * it shows the spinner and saves a Report built from userId, userName, the trimmed text and a
     * null fourth argument, and the outcome reaches handler as 293 or 294.
     */
    public static void showReportDialog(final Context context, final String userId, final String userName, final Handler handler) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_report, null);
        final EditText input = (EditText)content.findViewById(R.id.dialog_name);
        SweetAlertDialog reportDialog = new SweetAlertDialog(context);
        reportDialog.setContentText("提出您的问题: ");
        reportDialog.setCustomView(content);
        reportDialog.setCanceledOnTouchOutside(false);
        reportDialog.setConfirmButton("确认", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                String text = input.getText().toString().trim();
                if(text.isEmpty()) {
                    DialogUtils.showInvalidInput(context);
                } else {
                    DialogUtils.showLoading(context);
                    Report report = new Report(userId, userName, text, null);
                    BmobUtils.saveReport(report, handler);
                }

                // Runs on both paths, so the input dialog closes even after invalid input and the
                // typed text is lost.
                clicked.cancel();
            }
        });
        reportDialog.setCancelButton("取消", null);
        reportDialog.show();
    }

    public static void showUpdateSuccess(Context context) {
        // Like the loading dialog it can only close through code.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText("更新成功!");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The same non-cancelable success dialog as showUpdateSuccess, but with a title the caller
     * supplies.
     */
    public static void showMessage(Context context, String text) {
        dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(text);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Teacher version: runs a ScheduleTask with TeacherActivity.watcherThread.
     */
    public static void showTeacherUpdateDialog(final Context context, final String account, final String password) {
        SweetAlertDialog chooser = new SweetAlertDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_teacher_update_data, null);
        final RadioGroup options = (RadioGroup)content.findViewById(R.id.radio_update);
        chooser.setContentText("请选择需要更新的数据: ");
        chooser.setCustomView(content);
        chooser.setCanceledOnTouchOutside(false);
        chooser.setCancelButton("否", null);
        chooser.setConfirmButton("是", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                int checkedId = options.getCheckedRadioButtonId();
                // An unchecked group leaves taskThread as it was, so the start below may reuse
                // an old or already-run thread.
                switch(checkedId) {
                    // radio1 to radio3 select SCHEDULE, TEACHING and ALL for a ScheduleTask, each
                    // with the same account and password.
                    case R.id.radio1:
                        TeacherActivity.taskThread = new Thread(new ScheduleTask(context, account, password, LoginConfig.SCHEDULE));
                        break;
                    case R.id.radio2:
                        TeacherActivity.taskThread = new Thread(new ScheduleTask(context, account, password, LoginConfig.TEACHING));
                        break;
                    case R.id.radio3:
                        TeacherActivity.taskThread = new Thread(new ScheduleTask(context, account, password, LoginConfig.ALL));
                        break;
                    default:
                        break;
                }

                // Keeps the student dialog's order: close the chooser, store the spinner, start
                // the task, then the watcher.
                clicked.cancel();
                DialogUtils.showLoading(context);
                TeacherActivity.taskThread.start();
                // TeacherActivity.watcherThread has the same start-only-once rule as the student
                // watcher.
                TeacherActivity.watcherThread.start();
            }
        });
        chooser.show();
    }

    /**
     * An error dialog asking the user to check the network and press update again; it is not
     * cancelable, so only dismissDialog closes it.
     */
    public static void showNetworkHint(Context context) {
        dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText("请确保网络通畅后，再次点击更新按钮.");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Changes the password for account. All three fields are trimmed, each must be non-empty, and
     * the new entry must equal the repeat: "abc", "xyz", "xyz" passes, while "abc", "xyz", "xy"
     * shows the warning instead.
     */
    public static void showModifyPasswordDialog(final Context context, final String account) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_modify_password, null);
        final EditText oldPassword = (EditText)content.findViewById(R.id.dialog_ModifyPassword_etOldPwd);
        final EditText newPassword = (EditText)content.findViewById(R.id.dialog_ModifyPassword_etNewPwd);
        final EditText repeatPassword = (EditText)content.findViewById(R.id.dialog_ModifyPassword_etNewPwdRepeat);
        SweetAlertDialog passwordDialog = new SweetAlertDialog(context);
        passwordDialog.setContentText("修改密码: ");
        passwordDialog.setCustomView(content);
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.setConfirmButton("确认修改", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                String oldValue = oldPassword.getText().toString().trim();
                String newValue = newPassword.getText().toString().trim();
                String repeatValue = repeatPassword.getText().toString().trim();
                if(!oldValue.isEmpty() && !newValue.isEmpty() && !repeatValue.isEmpty() && newValue.equals(repeatValue)) {
                    // The opening screen's thread slots: the task, and its fresh, unstarted watcher.
                    Thread task = new Thread(new PasswordChangeTask(account, oldValue, newValue));
                    DialogUtils.showLoading(context);
                    // The dialog's context picks which activity's static thread slots receive the
                    // task; any context that is not a TeacherActivity goes to the student side.
                    if (context instanceof TeacherActivity) {
                        TeacherActivity.taskThread = task;
                        task.start();
                        TeacherActivity.watcherThread.start();
                    } else {
                        StudentActivity.taskThread = task;
                        task.start();
                        StudentActivity.watcherThread.start();
                    }
                } else {
                    DialogUtils.showInvalidInput(context);
                }

                // Closes the input dialog on both paths, after the spinner or the warning has been
                // stored in the shared field.
                clicked.cancel();
            }
        });
        passwordDialog.setCancelButton("取消", null);
        passwordDialog.show();
    }

    public static void showInvalidInput(Context context) {
        // Unlike the others this one can be dismissed by the user.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("请正确输入！");
        dialog.show();
    }

    /**
     * Asks whether to download a missing app: "yes" opens a fixed web page through ACTION_VIEW,
     * and both buttons close the dialog. It is stored in the shared field but, unlike the others,
     * left cancelable.
     */
    public static void showInstallPrompt(final Context context) {
        dialog = new SweetAlertDialog(context);
        dialog.setTitleText("尚未安装此应用，是否现在去下载？");
        dialog.setConfirmButton("是", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                Uri uri = Uri.parse("http://apps.chaoxing.com/d/app/4.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                clicked.cancel();
            }
        }).setCancelButton("否", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public final void onClick(SweetAlertDialog clicked) {
                clicked.cancel();
            }
        }).show();
    }
}
