/*
 * Moves web log lines from the application-wide queue into a SQLite table and uploads them in
 * batches. One worker thread drains the queue every ten seconds and inserts the batch through
 * DaoSQL. When insertWebLog returns at least 50 and no upload is pending, it calls sendLogRequest,
 * which reads rows, remembers their ids and posts them on a SubmitRequestThread. The handler
 * deletes those ids on success, and both success and relogin clear uploadingLog so the next batch
 * can be sent.
 */
package com.rentano.pifatong.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.rentano.pifatong.Constants;
import com.rentano.pifatong.GlobalApplication;
import com.rentano.pifatong.UplusHandler;
import com.rentano.pifatong.sqlite.DaoSQL;
import com.rentano.pifatong.util.LogUtil;
import com.rentano.pifatong.util.MobileState;
import com.rentano.pifatong.util.SubmitRequestThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import org.apache.http.message.BasicNameValuePair;

public class WriteLogService extends Service {
    private static final int SEND_LOG_LIMIT_LINE = 50;//当数据库日志达到该值时，将批量上传日志
    private static final String TAG = "WriteLogService";
    private static final String URL_SEND_LOG = Constants.API_URL + "/visit/log";
    /**
     * Outer loop guard; onDestroy clears it, and the worker leaves after its current ten-second
     * sleep.
     */
    private boolean beRunning = true;
    private GlobalApplication gapp = null;
    /**
     * Taken from GlobalApplication in onStartCommand; this service only polls and clears it.
     */
    private Queue<String> webLogQueue = null;
    private DaoSQL dao = null;
    private UplusHandler mHandler = null;
    /**
     * Set by the worker and cleared by the handler, so that one batch at a time is in flight.
     */
    private boolean uploadingLog = false;
    /**
     * Kept between the request and its success callback so that exactly the rows that were sent
     * get deleted.
     */
    private String ids;//准备发送的日志id集合

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHandler();
        // Opened in onCreate, before onStartCommand starts the thread that uses it.
        dao = new DaoSQL(WriteLogService.this, "config.db", 2);
    }

    private void initHandler() {
        // On success the rows just sent are deleted. On relogin the flag is only released, so the
        // rows stay stored for a later upload.
        mHandler = new UplusHandler(WriteLogService.this, null) {
            @Override
            public void succ(Message msg) {
                uploadingLog = false;
                deleteLastSendLog();
            }

            @Override
            public void succ2(Message msg) {
            }

            @Override
            public void succ3(Message msg) {
            }

            @Override
            public void succ_pn(Message msg) {
            }

            @Override
            public void otherBis(Message msg) {
            }

            @Override
            public void relogin(Message msg) {
                uploadingLog = false;
            }
        };
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        gapp = (GlobalApplication) WriteLogService.this.getApplication();
        // Must be assigned before thread.start below, because the worker's first step reads
        // webLogQueue.
        webLogQueue = gapp.getWebLogQueue();
        // 服务可能被多次启动，线程只能启动一次
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
        LogUtil.i(TAG, "writeLogService have started");
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Each round empties logList and drains every queued line into it. On the first empty poll it
     * inserts the lines, may start an upload, sleeps ten seconds and starts over.
     */
    Thread thread = new Thread() {
        public void run() {
            List<String> logList = new ArrayList<String>();
            while (beRunning) {
                LogUtil.i(TAG, "log queue size : " + webLogQueue.size());
                logList.clear();
                String tempVal = null;
                while (true) {
                    tempVal = webLogQueue.poll();
                    if (tempVal == null) {
                        if (logList.size() > 0) {
                            LogUtil.i(TAG, "日志开始写入数据库");
                            try {
                                // For example, a result of 53 with no upload pending starts
                                // sendLogRequest, while 49 waits for more lines.
                                if ((dao.insertWebLog(logList) >= SEND_LOG_LIMIT_LINE) && !uploadingLog) {
                                    uploadingLog = true;
                                    sendLogRequest();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            Thread.sleep(10 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    } else {
                        logList.add(tempVal);
                    }
                }
            }
        }
    };


    /**
     * 发送日志到服务器端
     */
    private void sendLogRequest() {
        LogUtil.i(TAG, "发送log到服务器端，方法开始执行");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("appName", "pifa"));
        params.add(new BasicNameValuePair("appVersion", MobileState.getAppVersionCode(WriteLogService.this, "com.rentano.pifatong") + ""));
        params.add(new BasicNameValuePair("osVersion", MobileState.getSDKVersionRelase()));
        // The city name is always sent empty.
        String cityName = "";
        params.add(new BasicNameValuePair("cityName", cityName));
        String[] logIdsContents = dao.getLogIdsContents(SEND_LOG_LIMIT_LINE, "\n");
        ids = logIdsContents[0];

        params.add(new BasicNameValuePair("logInfo", logIdsContents[1]));

        // The request runs on its own thread and reports back through mHandler, which decides what
        // happens to the stored rows.
        SubmitRequestThread mThread = new SubmitRequestThread(
                WriteLogService.this,
                1,
                URL_SEND_LOG,
                TAG,
                mHandler,
                params,
                1
        );
        mThread.start();
    }

    /**
     * 当发送完成时，将本地日志进行删除
     */
    private void deleteLastSendLog() {
        // Null or empty ids means nothing is pending, and clearing ids afterwards means a repeated
        // success callback deletes nothing.
        if (ids == null || ids.equals("")) return;
        dao.deleteWebLog(ids);
        ids = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker loop; lines still in the queue are dropped by the clear below.
        beRunning = false;
        if (webLogQueue != null && webLogQueue.size() > 0) {
            webLogQueue.clear();
        }
        dao.closeDataBase();
        LogUtil.i(TAG, "writeLogService have destoryed");
    }
}
