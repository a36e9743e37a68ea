/*
 * Arms a reply timeout for a request without writing to the stream itself. run stores the shared
 * output stream, clears backOrder and registers the callback in DiagLinkService.buffer. It then
 * replaces any running timer with a SendTimeoutTask due after DiagLinkService.timeoutMillis, and
 * calls awaitData on the callback.
 */
package com.renvenix.golo.diag.transport;

import android.util.Log;

import com.renvenix.golo.inspection.diag.DiagLinkService;

import java.io.OutputStream;
import java.util.Timer;

/**
 * 后台任务：
 *   1. 取得输出流
 *   2. 把 DataGate 登记到 DiagLinkService.buffer
 *   3. 启动超时定时器，然后等待数据
 */
public final class PacketSender implements Runnable {

    private DataGate callback;
    private OutputStream outputStream;
    private String tag = "WriteByteData";
    /**
     * Stays false, so the two debug prints in run are skipped.
     */
    private boolean debugEnabled = false;
    /**
     * Read only by the debug log. SendTimeoutTask replaces it with a new 1024-byte array.
     */
    byte[] buffer;

    public PacketSender(DataGate callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            outputStream = DiagLinkService.outputStream;
            if (debugEnabled) {
                System.out.println("准备发送指令");
            }
            if (debugEnabled) {
                Log.v("databuffer", "从C端得到的完整指令：   " + ByteConverter.bytesToHex(this.buffer));
            }
            DiagLinkService.backOrder = "";
            DiagLinkService.buffer = callback;

            if (DiagLinkService.timer != null) {
                DiagLinkService.timer.cancel();
            }
            DiagLinkService.timer = new Timer();
            DiagLinkService.timer.schedule(new SendTimeoutTask(this, callback),
                DiagLinkService.timeoutMillis);
            callback.awaitData();
        } catch (Exception e) {
        }
    }

}
