/*
 * Runs a blocking read loop over the shared DiagLinkService input stream, joining chunks in
 * pendingData until a whole frame is buffered, then publishing it through DiagLinkService static
 * fields. Frame assembly uses statics that ReadHandler also writes: retryCount holds the buffered
 * byte count, sequence the length read from the header, and sendMode the expected total size.
 * After a complete frame it resets that state, cancels the timer and wakes DiagLinkService.buffer.
 * It then reacts to two reply types, either clearing FrameWriter.waitingReply or driving the
 * connector's mode switch. A read failure, including end of stream, closes the link and ends the
 * thread.
 */
package com.renvenix.golo.inspection.diag;

import android.util.Log;

import com.renvenix.golo.broadcast.FrameWriter;
import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.log.Logger;

import java.io.IOException;

/**
 * 蓝牙连接读数据线程
 *
 */
public final class BluetoothReadThread extends Thread {

    /**
     * Link whose close, timer and notify methods run calls; run uses it on every exit path, so it
     * must be set before the thread starts.
     */
    DiagLinkService connection;

    /**
     * 关闭蓝牙连接
     */
    private void closeConnection() {
        // Marks this thread interrupted, then closes the connection's streams; an IOException from
        // the close is only printed, so callers go on as if the close succeeded.
        this.interrupt();
        try {
            connection.closeConnections();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        Logger.info("jdoe", "BEGIN mConnectedThread");
        // A fixed 1024-byte buffer caps each chunk, while pendingData starts empty and accumulates
        // chunks across reads until a frame is complete.
        byte[] buffer = new byte[1024];
        byte[] pendingData = new byte[0];
        int nBytes = 0;
        // With no stream the thread never loops: it cancels the timer, closes the link and returns
        // at once.
        if (DiagLinkService.inputStream == null) {
            DiagLinkService.timer.cancel();
            connection.closeAndCheckMessages();
            closeConnection();
            Logger.info("jdoe", "----->ConnectThread  inputStream  is  NULL<------");
        } else {
            // Keep listening to the InputStream while connected
            while (true) {
                try {

                    /* Read from the InputStream */
                    nBytes = DiagLinkService.inputStream.read(buffer);
                    if (nBytes < 0) {
                        // 输入流已结束，按连接异常处理
                        throw new IOException("input stream closed");
                    }
                    // Copies only the nBytes actually read, so a 3-byte read into the 1024-byte
                    // buffer yields a 3-byte chunk.
                    byte[] readBuf = new byte[nBytes];
                    System.arraycopy(buffer, 0, readBuf, 0, nBytes);
                    Logger.debug("jdoe", "----------------> bluetoothchatservice  读取到了体检数据:" + ByteConverter.toHexString(readBuf));
                    Log.v("jdoe", "接收到的段的指令：   " + ByteConverter.toHexString(readBuf));
                    if (pendingData != null && pendingData.length > 0) {//判断本体对象不为空和数组长度不为0
                        pendingData = DiagLinkService.concatBytes(pendingData, readBuf);//把读到的字节拼接到pendingdata里面
                    } else {
                        pendingData = readBuf;//否则把读到的字节赋值给pendingdata
                    }
                    String backOrder = ByteConverter.toHexString(pendingData);//将字节转化为十六进制字符串
                    Log.v("jdoe", "拼接后的指令：  " + backOrder);
                    // When the marker 55aaf8f0 appears after the start of a buffer longer than
                    // four bytes, everything before it is dropped from both the hex string and
                    // pendingData. For example, 0011 followed by 55aaf8f0 gives site 4, so two
                    // bytes go. A marker at index 0, or no marker (-1), leaves the buffer as it
                    // is.
                    int site = backOrder.indexOf("55aaf8f0");
                    if (backOrder.length() > 8) {
                        if (site > 0) {
                            backOrder = backOrder.substring(site);
                            Log.v("jdoe", "截取之后的指令为 = " + backOrder + "   site = " + site);
                            pendingData = ByteConverter.hexToBytes(backOrder);//重新赋值给 pendingdata
                        }
                    }

                    //如果拼接后的指令长度大于0
                    DiagLinkService.retryCount = backOrder.length() / 2;//长度除以2是新返回的字节数组的长度
                    // retryCount now holds the buffered byte count. The nested checks go on only
                    // while the buffer starts with 55 aa and holds at least six bytes, so a
                    // partial header just waits for the next read.
                    if (DiagLinkService.retryCount > 0) {
                        if (backOrder.substring(0, 2).equalsIgnoreCase("55")) {//如果拼接后的字节的第一个字节为55 这个字节为有效的指令

                            if (DiagLinkService.retryCount >= 2 && backOrder.substring(2, 4).equalsIgnoreCase("aa")) {//第二个字节是aa 这个字节为有效的指令
                                if (DiagLinkService.retryCount >= 6) {//长度大于等于6 指令的头就对了 长度第五个字节是16位的数据流（即两个字节）
                                    // Bytes 4 and 5 (hex characters 8 to 12) are read as the
                                    // length field. sendMode is grown only while it still holds
                                    // its reset value 7, so the length is added once per frame
                                    // even though this runs on every read. Example: a field of
                                    // 0003 makes sendMode 10, so the frame completes once 10 bytes
                                    // are buffered and its first 20 hex characters are taken.
                                    DiagLinkService.sequence = ByteConverter.hexToInt(backOrder.substring(8, 12));//获取序列号，这里的值可能是0，可能是实际的值
                                    if (DiagLinkService.sendMode == 7) {//指令头部至少有7个字节
                                        DiagLinkService.sendMode += DiagLinkService.sequence;//加上读取到的值得到完整指令的字节数
                                    }
                                    if (DiagLinkService.retryCount >= DiagLinkService.sendMode) {//已接收到完整指令
                                        // The published frame is exactly sendMode bytes long,
                                        // taken from the front of the possibly trimmed
                                        // pendingData.
                                        DiagLinkService.backOrder = ByteConverter.toHexString(pendingData).substring(0, DiagLinkService.sendMode * 2);//根据序列号截取指令
                                        Logger.warn("jdoe", "------------->读取到的完整指令:" + DiagLinkService.backOrder);

                                        // Resetting these statics and emptying pendingData
                                        // prepares the next frame; any bytes read beyond this
                                        // frame's end are not carried over.
                                        DiagLinkService.sendMode = 7;
                                        DiagLinkService.sequence = 0;
                                        DiagLinkService.retryCount = 0;
                                        pendingData = new byte[0];

                                        // Marks the link as talking, stops any pending timeout
                                        // timer and wakes whatever waits on
                                        // DiagLinkService.buffer, all before the frame is
                                        // inspected.
                                        DiagLinkService.connecting = true;
                                        if (DiagLinkService.timer != null) {
                                            DiagLinkService.timer.cancel();
                                        }

                                        if (DiagLinkService.buffer != null) {
                                            DiagLinkService.buffer.signalData();
                                        }
                                        Logger.debug("jdoe", "-----------> 是否可以开始解析数据流:" + FrameWriter.waitingReply);
                                        byte[] frame = ByteConverter.hexToBytes(DiagLinkService.backOrder);

                                        // parseDpuVersion sees every complete frame, whatever its
                                        // type.
                                        DiagLinkService.parseDpuVersion(frame);

                                        // Bytes 7 and 8 pick the reply type. 6F 02 ends a wait by
                                        // FrameWriter. 61 09 while connection.running is a
                                        // mode-set reply whose byte 9 gives the result. The length
                                        // checks keep those indexes in range.
                                        if (FrameWriter.waitingReply && frame.length > 9 && frame[7] == 0x6F && frame[8] == 0x02) {
                                            FrameWriter.waitingReply = false;
                                        } else if (connection.running && frame.length > 9 && frame[7] == 0x61 && frame[8] == 0x09) {
                                            Logger.info("jdoe", "-----------> 接头模式设置回复 <----------");
                                            // Byte 9 equal to 01 means the connector accepted the
                                            // mode switch. The ping, the reset and notifyHandler
                                            // then follow on this read thread, with fixed sleeps
                                            // in between.
                                            if (frame.length > 10 && frame[9] == 0x01) {//01表示动作设置成功
                                                // 发起模式切换后 尝试先发一下ping，看能否通讯
                                                Logger.info("jdoe", "-----------> 模式设置成功 <----------");
                                                // The link is reset first. The sleeps that follow
                                                // give the connector 3 s before the ping and 1 s
                                                // before and after the reset frame, about 5 s in all
                                                // before notifyHandler.
                                                DiagLinkService.resetConnection(connection);

                                                //延时3秒再发命令
                                                try {
                                                    Thread.sleep(3000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                                // Each send is skipped when DiagEnter has no
                                                // context, but frameCount is still bumped and the
                                                // timer thread still quit.
                                                if (DiagEnter.getInstance().getContext() != null) {
                                                    FrameWriter.getInstance(DiagEnter.getInstance().getContext()).sendFrame(FrameWriter.pingPrefix);
                                                }
                                                FrameWriter.frameCount++;
                                                connection.quitTimerThread();
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                Logger.info("jdoe", "-----------> 发指令读取DPU的版本信息<----------");
                                                if (DiagEnter.getInstance().getContext() != null) {
                                                    FrameWriter.getInstance(DiagEnter.getInstance().getContext()).sendFrame(FrameWriter.resetPrefix);
                                                }
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                connection.notifyHandler();
                                            } else if (frame.length > 10 && frame[9] != 0x01) {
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
                            // A buffer not starting with 55 only resets the byte count;
                            // pendingData is kept, and the next chunk is appended to it.
                            DiagLinkService.retryCount = 0;
                        }
                    }
                    // A fresh buffer is used for each read.
                    buffer = new byte[1024];
                } catch (IOException e) {
                    // On a read error or end of stream, the timer is cancelled, the link closed
                    // and the loop left, which ends the thread.
                    Logger.info("jdoe", "----->bluetooth ConnectThread IOException<------");
                    DiagLinkService.timer.cancel();
                    connection.closeAndCheckMessages();
                    closeConnection();
                    break;
                }
            }
        }
    }
}
