/*
 * Holds the progress of one file transfer in package-visible fields that the upgrader refills
 * after each accepted block: file, byte counts, remaining time and percent.
 */
package com.mibevik.download;

import java.io.File;

/**
 * 描述：进度信息
 * 
 */
public final class ProgressInfo {
    /** 文件 */
    File file;
    /** 分类 */
    int kind;
    /** 状态 */
    int state;
    /** 信息 */
    String msg;
    /** 总字节数 */
    int totalBytes;
    /** 已发送字节数 */
    int sentBytes;
    /** 速率每秒千字节 */
    int speedKB;
    /** 剩余秒 */
    int leftSeconds;
    /** 剩余分 */
    int leftMinutes;
    /** 剩余时 */
    int leftHours;
    /** 百分比 */
    int percent;

    /**
     * 描述：输出
     * @return 输出的字符串
     */
    @Override
    public final String toString() {
        // toString prints the file, message, byte counts, speed and remaining time, leaving out
        // kind, state and percent; unset fields show as null or 0.
        StringBuilder builder = new StringBuilder();
        builder.append("ProgressInfo [file=");
        builder.append(file);
        builder.append(", msg=");
        builder.append(msg);
        builder.append(", totalBytes=");
        builder.append(totalBytes);
        builder.append(", sentBytes=");
        builder.append(sentBytes);
        builder.append(", speedKB=");
        builder.append(speedKB);
        builder.append(", leftSeconds=");
        builder.append(leftSeconds);
        builder.append(", leftMinites=");
        builder.append(leftMinutes);
        builder.append(", leftHours=");
        builder.append(leftHours);
        builder.append("]");
        return builder.toString();
    }
}
