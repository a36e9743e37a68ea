/*
 * Mutable holder that ResponseParser.parseResponse fills with the request's data bytes, the
 * response's data bytes, a success flag and the request command hex string, for the extract and
 * check methods to read.
 */
package com.renvenix.golo.diag.transport;

/**
 * 响应数据解析结果数据结构
 * <p>
 * 保存请求帧与响应帧的解析结果
 * </p>
 *
 */
public final class ParseResult {
    // 属性
    private byte[] sentData;
    private byte[] receivedData;
    private Boolean success;
    private String command;

    public final void setCommand(String value) {
        command = value;
    }

    public final byte[] getSentData() {
        return sentData;
    }

    public final void setSentData(byte[] value) {
        sentData = value;
    }

    public final byte[] getReceivedData() {
        return receivedData;
    }

    public final void setReceivedData(byte[] value) {
        receivedData = value;
    }

    public final Boolean getSuccess() {
        return success;
    }

    public final void setSuccess(Boolean value) {
        success = value;
    }

    /**
     * These defaults make a new instance read as failed, with no data.
     */
    public ParseResult() {
        command = "";
        sentData = null;
        receivedData = null;
        success = false;
    }

}
