/*
 * Sends one encoded request over the shared link stream and arms a reply timeout. run first stores
 * the bytes and callback in DiagLinkService's static fields, clears backOrder, and only then
 * writes and flushes. It then replaces any running timer with one that fires WriteTimeoutTask
 * after DiagLinkService.timeoutMillis, and calls awaitData on the callback. Nothing happens when
 * the shared stream is null.
 */
package com.renvenix.golo.diag.transport;

import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.log.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;

/**
 * 后台任务：负责把已经编码好的请求写出去。
 *
 * 动作：
 *   1. 拿到 DiagLinkService 的 outputStream；
 *   2. 把要发送的字节数组交给 outputStream.write；
 *   3. 把 callback 登记到 DiagLinkService.buffer；
 *   4. 启动一个"写超时定时器"（WriteTimeoutTask），超时后触发重发。
 */
public final class CommandWriter implements Runnable {

    byte[] bytes;
    private OutputStream outputStream;
    private String tag = "WriteByteData";
    private DataGate callback;

    public CommandWriter(DataGate callback, byte[] bytes) {
        super();
        this.callback = callback;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        try {
            if (DiagLinkService.outputStream != null) {
                outputStream = DiagLinkService.outputStream;
                DiagLinkService.dataBuffer = null;
                DiagLinkService.dataBuffer = bytes;
                DiagLinkService.backOrder = "";
                DiagLinkService.buffer = callback;
                Logger.log("weige", "体检开始要发送的指令" + ByteConverter.bytesToHex(bytes));
                outputStream.write(bytes);
                outputStream.flush();
                // Cancelling the old Timer drops its pending task, so only the timeout scheduled
                // here can reset the shared link state for this request.
                if (DiagLinkService.timer != null) {
                    DiagLinkService.timer.cancel();
                }
                DiagLinkService.timer = new Timer();
                DiagLinkService.timer.schedule(new WriteTimeoutTask(this, callback),
                    DiagLinkService.timeoutMillis);
                callback.awaitData();
            }
        } catch (IOException e) {
            Logger.log("weige", "Exception during write" + e);
        }
    }

}
