/*
 * Reads the shared DiagLinkService input stream one chunk per message on its looper, then re-posts
 * message 0 to connection.readHandler so reading continues as a loop. Chunks are joined in
 * pendingData and framed with the same static DiagLinkService fields as BluetoothReadThread:
 * retryCount for the buffered byte count, sequence for the header length and sendMode for the
 * expected size. A complete frame is published to DiagLinkService.backOrder and wakes
 * DiagLinkService.buffer. It may also end the diagnosis, clear FrameWriter.waitingReply or drive
 * the connector's mode switch. End of stream or a missing stream stops the loop, while a read
 * error reports a connection failure and reading goes on.
 */
package com.renvenix.golo.inspection.diag;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renvenix.golo.broadcast.FrameWriter;
import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.inspection.utils.DiagLinkType;
import com.renvenix.golo.log.Logger;

import java.io.IOException;

/**
 * 循环读取输入流的Handler
 *
 */
final class ReadHandler extends Handler {
    /**
     * 连接对象
     */
    final DiagLinkService connection;
    /**
     * 读取缓冲区
     */
    byte[] readBuffer;
    /**
     * 读取到的指令长度
     */
    int readCount;
    /**
     * 已缓存的未解析指令集
     */
    byte[] pendingData;
    /**
     * 是否打印日志
     */
    boolean verbose = true;

    /**
     * Takes a looper so the blocking reads run on that looper's thread rather than the caller's;
     * buffers start as 1024 bytes and empty.
     */
    public ReadHandler(DiagLinkService connection, Looper looper) {
        super(looper);
        readBuffer = new byte[1024];
        pendingData = new byte[0];
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // Without a stream the read thread is quit, and no further message is posted, so the
            // loop ends.
            if (null == DiagLinkService.inputStream) {
                Logger.info("jdoe", "---------------->  inputStream == null");
                this.connection.quitReadThread();
                return;
            }
            // read blocks this handler's thread until data, end of stream or an error arrives.
            readCount = DiagLinkService.inputStream.read(readBuffer);
            // The peer closed the link (-1): nothing more will come, so the loop stops as it does
            // without a stream.
            if (readCount == -1) {
                this.connection.quitReadThread();
                return;
            }
            if (readCount != -1) {
                // Copies only the readCount bytes actually read.
                byte[] readBuf = new byte[readCount];
                System.arraycopy(readBuffer, 0, readBuf, 0, readCount);
                Logger.warn("jdoe", "---------------->222 bluetoothchatservice  读取到了体检数据:" + ByteConverter.toHexString(readBuf));
                if (verbose) {
                    Log.v("jdoe", "接收到的段的指令：   " + ByteConverter.toHexString(readBuf));//读取到的指令段，十六进制字符串
                }
                if (pendingData != null && pendingData.length > 0) {//判断本体对象不为空和数组长度不为0
                    byte[] temp = DiagLinkService.concatBytes(pendingData, readBuf);//把读到的字节拼接到pendingdata里面
                    pendingData = null;
                    pendingData = temp;
                } else {
                    pendingData = null;
                    pendingData = readBuf;//否则把读到的字节赋值给pendingdata   拼接后的pendingData
                }
                String backOrder = ByteConverter.toHexString(pendingData);//拼接后的指令字符串
                if (verbose) {
                    Log.v("jdoe", "拼接后的指令：  " + backOrder);
                }

                // Drops any bytes before a 55aaf8f0 marker found after the start of a buffer
                // longer than four bytes; for example, 0011 followed by 55aaf8f0 gives site 4, so
                // two bytes go.
                int site = backOrder.indexOf("55aaf8f0");
                if (backOrder.length() > 8) {
                    if (site > 0) {
                        backOrder = backOrder.substring(site);
                        if (verbose) {
                            Log.v("jdoe", "截取之后的指令为 = " + backOrder + "   site = " + site);
                        }
                        pendingData = ByteConverter.hexToBytes(backOrder);//重新赋值给 pendingdata
                    }
                }

                // Same length rule as in BluetoothReadThread: bytes 4 and 5 add to sendMode only
                // while it is 7, so a field of 0005 needs 12 buffered bytes before the frame is
                // taken.
                DiagLinkService.retryCount = backOrder.length() / 2;//长度除以2是新返回的字节数组的长度
                if (DiagLinkService.retryCount > 0) {
                    if (backOrder.substring(0, 2).equalsIgnoreCase("55")) {//如果拼接后的字节的第一个字节为55 这个字节为有效的指令
                        if (DiagLinkService.retryCount >= 2 && backOrder.substring(2, 4).equalsIgnoreCase("aa")) {//第二个字节是aa 这个字节为有效的指令
                            if (DiagLinkService.retryCount >= 6) {//长度大于等于6 指令的头就对了 长度第五个字节是16位的数据流（即两个字节）
                                DiagLinkService.sequence = ByteConverter.hexToInt(backOrder                //获取序列号，这里的值可能是0，可能是实际的值
                                        .substring(8, 12));
                                if (DiagLinkService.sendMode == 7) {//指令头部至少有7个字节
                                    DiagLinkService.sendMode += DiagLinkService.sequence;//加上读取到的值得到完整指令的字节数
                                }
                                if (!(DiagLinkService.retryCount < DiagLinkService.sendMode)) {//已接收到完整指令
                                    DiagLinkService.backOrder = ByteConverter.toHexString(pendingData).substring(0, DiagLinkService.sendMode * 2);//根据序列号截取指令
                                    Logger.warn("jdoe", "------------->222 接收到的完整指令:" + DiagLinkService.backOrder);

                                    byte[] frame = pendingData;
                                    // Checked on the whole pendingData: bytes 61 09 07 at
                                    // positions 7 to 9 end the diagnosis. Pending message 9 is
                                    // removed, idle is cleared, reading and the link are closed,
                                    // and message 8 is posted in 1 s; only when the user did not
                                    // cancel is isDelay also set. The return skips the re-post at
                                    // the end, so reading stops here.
                                    if (frame.length > 10 && frame[7] == 0x61 && frame[8] == 0x09 && frame[9] == 0x07) {
                                        //结束诊断
                                        connection.handler.removeMessages(9);
                                        DiagnoseService.idle = false;
                                        Logger.info("jdoe", "发送的诊断结束命令收到响应，说明接头切换模式了，整个诊断过程结束，再次诊断蓝牙客户端需要重新连接");
                                        connection.quitReadThread();
                                        connection.closeConnections();
                                        if (DiagEnter.getInstance().getUserCancel()) {
                                            connection.handler.sendEmptyMessageDelayed(8, 1000);
                                        } else {
                                            connection.handler.sendEmptyMessageDelayed(8, 1000);
                                            DiagEnter.isDelay = true;
                                        }
                                        return;
                                    }
                                    if (verbose) {
                                        System.out.println("接收到的完整指令： = "
                                                + DiagLinkService.backOrder);
                                    }
                                    // Resetting the frame statics and emptying pendingData readies
                                    // the next frame; bytes after this frame's end are not carried
                                    // over.
                                    DiagLinkService.sendMode = 7;
                                    DiagLinkService.sequence = 0;
                                    DiagLinkService.retryCount = 0;
                                    pendingData = new byte[0];

                                    // Marks the link as talking, cancels the pending timer and
                                    // wakes DiagLinkService.buffer before the reply type is
                                    // checked.
                                    DiagLinkService.connecting = true;
                                    if (DiagLinkService.timer != null) {
                                        DiagLinkService.timer.cancel();
                                    }

                                    if (DiagLinkService.buffer != null) {
                                        DiagLinkService.buffer.signalData();
                                    }
                                    Logger.debug("jdoe", "-----------> 是否可以开始解析数据流wifi:" + FrameWriter.waitingReply);
                                    // frameCopy holds exactly the published frame, while frame
                                    // above may still hold extra bytes.
                                    byte[] frameCopy = ByteConverter.hexToBytes(DiagLinkService.backOrder);
                                    DiagLinkService.parseDpuVersion(frameCopy);

                                    // Bytes 7 and 8 choose the reply type as in
                                    // BluetoothReadThread: 6F 02 clears FrameWriter.waitingReply,
                                    // and 61 09 while connection.running is a mode-set reply.
                                    if (FrameWriter.waitingReply && frameCopy.length > 9 && frameCopy[7] == 0x6F && frameCopy[8] == 0x02) {
                                        FrameWriter.waitingReply = false;
                                    } else if (connection.running && frameCopy.length > 9 && frameCopy[7] == 0x61 && frameCopy[8] == 0x09) {
                                        // 模式切换时才处理，正常情况下都不处理
                                        Logger.info("jdoe", "-----------> 接头模式设置回复 <----------");
                                        if (frameCopy.length > 10 && frameCopy[9] == 0x01) {//01表示动作设置成功
                                            // 发起模式切换后 尝试先发一下ping，看能否通讯
                                            Logger.info("jdoe", "-----------> 模式设置成功 <----------");

                                            Log.e("golo", "-----------> 模式设置成功 <----------");
                                            // Here, success waits 3 s, pings, quits the timer
                                            // thread and notifies at once, with no reset frame.
                                            // The sleep blocks this looper, so no read happens
                                            // meanwhile.
                                            DiagLinkService.resetConnection(connection);

                                            //延时3秒再发命令
                                            try {
                                                Thread.sleep(3000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }

                                            if (DiagEnter.getInstance().getContext() != null) {
                                                FrameWriter.getInstance(DiagEnter.getInstance().getContext()).sendFrame(FrameWriter.pingPrefix);
                                            }
                                            FrameWriter.frameCount++;
                                            connection.quitTimerThread();
                                            connection.notifyHandler();
                                        } else if ((frameCopy.length <= 10 || frameCopy[9] != 0x07) && frameCopy.length > 10 && frameCopy[9] != 0x01) {
                                            Logger.info("jdoe", "-----------> 模式设置失败, 重发 <----------");
                                            if (DiagEnter.getInstance().getContext() != null) {
                                                FrameWriter.getInstance(DiagEnter.getInstance().getContext()).sendFrame(FrameWriter.dataStreamPrefix);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // A buffer not starting with 55 clears only the byte count; pendingData
                        // keeps growing with the next chunk.
                        DiagLinkService.retryCount = 0;
                        readBuffer = new byte[1024];
                    }
                }
            }
            // A fresh read buffer is used for each pass.
            readBuffer = new byte[1024];
        } catch (IOException e) {
            // A read error resets the link and reports failure with code 21 for wifi or 32 for
            // bluetooth. It then still falls through to the re-post, so the next message reads
            // again.
            Logger.info("jdoe", "------> ReadHandlerThread  Exception <--");
            DiagLinkService.resetConnection(connection);
            if (DiagLinkType.wifiOrBluetooth == 0) {
                DiagEnter.getInstance().diagFailed(
                        DiagEnter.getInstance()
                                .getContext()
                                .getString(
                                        MResource.getIdByName(DiagEnter
                                                        .getInstance().getContext(), "string",
                                                "wifi_callback_connect_failed")),
                        21);
            } else {
                DiagEnter.getInstance().diagFailed(
                        DiagEnter.getInstance()
                                .getContext()
                                .getString(
                                        MResource.getIdByName(DiagEnter
                                                        .getInstance().getContext(), "string",
                                                "bluetooth_callback_connect_failed")),
                        32);
            }
        }
        //循环
        if (connection.readHandler != null) {
            // Posting to connection.readHandler is what keeps the loop going; if that field is
            // null, no message is posted and reading stops after this pass.
            connection.readHandler.sendEmptyMessage(0);
        }
    }
}
