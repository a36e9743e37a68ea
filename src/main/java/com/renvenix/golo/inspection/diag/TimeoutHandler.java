/*
 * Handles the mode-set timeout: message 0 closes the link, sets DiagEnter.isDelay and posts
 * message 8 to connection.handler after 2 s so shutdown can proceed, while other codes are
 * ignored.
 */
package com.renvenix.golo.inspection.diag;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.log.Logger;

/**
 * wifi超时处理事件
 *
 */
final class TimeoutHandler extends Handler {

    final DiagLinkService connection;

    /**
     * Runs on the given looper, so the timeout work happens on that looper's thread.
     */
    public TimeoutHandler(DiagLinkService connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Logger.info("jdoe", "------------> set mode  timer out  <-----------");
                connection.closeAndCheckMessages();
                Logger.info("jdoe", "wifi超时连接失败后续停掉服务");
                DiagEnter.isDelay = true;
                connection.handler.sendEmptyMessageDelayed(8, 2000);
                break;

            default:
                break;
        }
    }
}
