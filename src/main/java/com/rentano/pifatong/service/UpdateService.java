/*
 * Downloads an APK from a URL passed in the start intent, shows progress in an ongoing
 * notification and opens the package installer when the download ends. onStart reads the
 * "downloadUrl" extra and calls downloadApk, which starts a worker that streams the file to
 * external storage, or to app-private storage when no card is mounted. It also starts a ticker
 * that posts DOWNLOAD every second while flag is true. The worker sets progress and stopFlag and
 * posts DOWNLOAD_FINISH or NETWORK_NO; the main-thread handler then clears flag, installs or shows
 * a toast, and stops the service.
 */
package com.rentano.pifatong.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rentano.pifatong.MainActivity;
import com.rentano.pifatong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Message codes for mHandler: a periodic progress tick, download complete, and network lost or
     * I/O failure.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int NETWORK_NO = 3;
    /**
     * Last result of getNetStat in the worker; the read loop continues only while it is true.
     */
    boolean dialogFlag = false;
    /**
     * Cleared by the worker on network loss or IOException so later DOWNLOAD ticks stop redrawing
     * the notification.
     */
    boolean stopFlag = true;
    private NotificationManager manager;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * Volatile because the ticker thread polls it while the handler clears it on the main thread;
     * once it is false the ticker loop exits.
     */
    private volatile boolean flag = true;
    private String downloadUrl = null;
    /**
     * Byte count from the latest read, which is -1 at end of stream; the loop treats that as
     * completion.
     */
    private int numread;
    /**
     * Set by the worker only when external storage is mounted; installApk uses it to find the
     * file.
     */
    private String mSavePath;
    /**
     * Percentage written by the worker and read by the handler on each tick.
     */
    private int progress;

    /**
     * The same name is used for the external path and for openFileOutput, so both install methods
     * look where the worker wrote.
     */
    private static final String app_saved_name = "pifatong.apk";

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the service and all
     * notification and install work here runs on that thread, even though the messages come from
     * worker threads.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条
                    if (progress >= 99) { // 下载完毕后，变换通知形式
                        manager.cancel(0);
                    } else if (stopFlag) {
                        displayNotificationMessage(progress);
                    }
                    break;

                case DOWNLOAD_FINISH:
                    // 隐藏当前下载进度条
                    flag = false;
                    // Checks storage state again to pick the location the worker chose: the file
                    // under mSavePath, or the app files directory.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        installApk();
                    } else {
                        installApkFromLocalPath(app_saved_name);
                    }
                    stopService(new Intent(UpdateService.this,
                            UpdateService.class));
                    break;
                // Failure path: stops the ticker, tells the user, cancels the progress
                // notification and stops the service.
                case NETWORK_NO:
                    flag = false;
                    Toast.makeText(UpdateService.this, "网络不给力",
                            Toast.LENGTH_LONG).show();
                    manager.cancel(0);
                    System.out.println("******NETWORK_NO******");
                    stopService(new Intent(UpdateService.this,
                            UpdateService.class));
                default:
                    break;
            }
        }
    };

    /**
     * Rewrites the shared RemoteViews with the percentage and a 0 to 100 progress bar, then
     * re-posts under id 0, which replaces the earlier notification. Defaults added on the reused
     * Notification stay set for later posts.
     */
    private void displayNotificationMessage(int percent) {
        if (percent >= 99) {
            notification.defaults |= Notification.DEFAULT_SOUND; // 铃声
            notification.defaults |= Notification.DEFAULT_VIBRATE; // 震动
        }
        contentView.setTextViewText(R.id.n_text, "当前进度：" + percent + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, percent, false);
        notification.contentView = contentView;
        notification.contentIntent = PendingIntent.getActivity(
                UpdateService.this, 0, new Intent(UpdateService.this,
                        MainActivity.class), 0);
        manager.notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it returns null and no client can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(
                R.drawable.ic_app_logo,
                getResources().getString(R.string.app_name) + "正在下载...",
                System.currentTimeMillis());

        contentView = new RemoteViews(getPackageName(),
                R.layout.notification_version);
        contentView.setTextViewText(R.id.n_title, "下载提示");
        notification.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        notification.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用

        // 初始化进度
        contentView.setTextViewText(R.id.n_text, "当前进度：0% ");
        contentView.setProgressBar(R.id.n_progress, 100, 0, false);
        notification.contentView = contentView;
        notification.contentIntent = PendingIntent.getActivity(
                UpdateService.this, 0,
                new Intent(UpdateService.this, MainActivity.class), 0);
        manager.notify(0, notification);
    }

    // 下载apk
    private void downloadApk() {
        // The worker does the I/O. The ticker below only prods the handler once a second, so the
        // notification refreshes at a fixed rate and not once per 1024-byte chunk.
        new downloadApkThread().start();
        new Thread() {
            @Override
            public void run() {
                // This ends only when the handler sets flag to false on finish or on network loss.
                while (flag) {
                    SystemClock.sleep(1000);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                }
            }
        }.start();
    }

    // 安装apk
    private void installApk() {
        File apkfile = new File(mSavePath, app_saved_name);
        // If the file is absent, nothing is launched and the handler still stops the service.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because a Service has no activity task to start the installer in.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI with the package-archive MIME type asks the system installer to open the
        // downloaded file.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Opens the installer on a file in the app's private files directory, where the worker writes
     * through openFileOutput when no external storage is mounted. apkname must match that file
     * name.
     */
    public void installApkFromLocalPath(String apkname) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        String appPath = getApplicationContext().getFilesDir()
                .getAbsolutePath();
        Uri uri = Uri.parse("file://" + appPath + "/" + apkname);
        intent.setDataAndType(uri, type);
        startActivity(intent);

    }

    /**
     * The cleanup of the threads and the notification is done in the handler branches before they
     * call stopService.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            if (downloadUrl != null) {
                downloadApk(); // 启动下载
            }
        } else {
            manager.cancel(0);
            stopService(new Intent(UpdateService.this, UpdateService.class));
        }
        super.onStart(intent, startId);
    }

    /**
     * 获取当前网络状态
     *
     * @return true为网络状态良好
     */
    public boolean getNetStat() {
        ConnectivityManager cManager;
        cManager = (ConnectivityManager) UpdateService.this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 下载apk的子线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath();
                    // Folder on external storage, created with mkdir below if it is missing.
                    mSavePath = sdpath + "/chimo";
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // The content length from the response is used as the denominator for the
                    // progress percentage.
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, app_saved_name);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    // Each pass checks connectivity first. On loss it posts NETWORK_NO, and
                    // because dialogFlag is now false the while condition exits.
                    do {
                        dialogFlag = getNetStat();
                        if (!dialogFlag) {
                            stopFlag = false;
                            mHandler.sendEmptyMessage(NETWORK_NO);
                        } else {
                            numread = is.read(buf);
                            // Running total for the percentage; for example, 512000 of 1024000
                            // bytes gives 0.5 × 100 = 50.
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);

                            // Only end of stream posts DOWNLOAD_FINISH, and the break skips
                            // writing for that final read.
                            if (numread <= 0) {
                                // 下载完成通知安装
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        }
                    } while (dialogFlag); // 网络断开时停止下载

                    // Reached after end of stream or after a network loss; read and write failures
                    // go to the catch instead.
                    fos.close();
                    is.close();
                } else {
                    // With no external storage, the same download is written into the app's files
                    // directory, which installApkFromLocalPath reads.
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    // World-readable mode lets the installer process read a file kept in private
                    // storage.
                    FileOutputStream fos = UpdateService.this
                            .openFileOutput(app_saved_name,
                                    MODE_WORLD_READABLE);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    do {
                        dialogFlag = getNetStat();
                        if (!dialogFlag) {
                            stopFlag = false;
                            mHandler.sendEmptyMessage(NETWORK_NO);
                        } else {
                            numread = is.read(buf);
                            count += numread;
                            // 计算进度条位置
                            progress = (int) (((float) count / length) * 100);
                            if (numread <= 0) {
                                // 下载完成通知安装
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        }
                    } while (dialogFlag); // 网络断开时停止下载

                    fos.close();
                    is.close();
                }
            } catch (IOException e) {
                stopFlag = false;
                mHandler.sendEmptyMessage(NETWORK_NO);
                e.printStackTrace();
            }
        }
    }

}
