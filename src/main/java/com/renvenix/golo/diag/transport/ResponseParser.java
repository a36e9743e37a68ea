/*
 * Checks a response frame against the request frame that produced it and extracts data from the
 * result. Both frames are read with one layout: bytes 4–5 hold a data length, byte 6 a type, bytes
 * 7–8 a command, and the data starts at byte 9 and is three bytes shorter than that length; in the
 * response, bytes 0–1 must also be 0x55 0xAA. parseResponse returns a ParseResult, while
 * validateResponse repeats the checks and returns only a boolean. extractCommand,
 * extractPayloadText and checkSuccess take a ParseResult from parseResponse and return "" or false
 * unless its success flag is set.
 */
package com.renvenix.golo.diag.transport;

/**
 * 响应数据解析器
 * <p>
 * 提供请求帧与响应帧的校验与解析功能。
 * </p>
 *
 */
public final class ResponseParser {

    /**
     * 解析并验证响应帧.
     *
     * @param requestFrame  发送的请求帧
     * @param responseFrame 接收的响应帧
     * @return 经验证的解析结果
     */
    public static ParseResult parseResponse(byte[] requestFrame,
                                            byte[] responseFrame) {
        // 初始化
        ParseResult parseResult = new ParseResult();

        // 从请求帧中提取请求命令字及命令类型
        String requestCommand = ByteConverter.bytesToHex(new byte[]{
                requestFrame[7], requestFrame[8]});
        // Bytes 6–8 of the request are read before any length check, so the request must have at
        // least 9 bytes or an ArrayIndexOutOfBoundsException is thrown.
        int requestCommandType = ByteConverter.byteToInt(requestFrame[6]);

        // 从请求帧中提取数据内容（总长度不足时为空）
        byte[] inputData = null;
        int dataLength = 0;
        if (requestFrame.length > 6) {
            dataLength = ByteConverter.bytesToInt(new byte[]{requestFrame[4],
                    requestFrame[5]});
            // The request's data is copied only when its declared length fits: with dataLength 5
            // the frame needs at least 12 bytes, and bytes 9–10 become inputData; otherwise
            // sentData stays null.
            if (dataLength >= 3 && requestFrame.length >= dataLength + 7) {
                inputData = new byte[dataLength - 3];
                int index = 0;
                for (int i = 9; i < dataLength + 9 - 3; i++) {
                    inputData[index] = requestFrame[i];
                    index += 1;
                }
            }
        }

        // 检验帧
        if (responseFrame == null || responseFrame.length <= 0) {
            parseResult.setSuccess(false);
            return parseResult; // 帧数据为空时返回
        }
        // The length guards reject 1- and 2-byte frames before the header bytes are compared as
        // hex, ignoring case.
        if (responseFrame.length <= 1
                || !ByteConverter.byteToHex(responseFrame[0]).equalsIgnoreCase(
                "55")) {
            parseResult.setSuccess(false);
            return parseResult; // 帧头错误时返回
        }
        if (responseFrame.length <= 2
                || !ByteConverter.byteToHex(responseFrame[1]).equalsIgnoreCase(
                "aa")) {
            parseResult.setSuccess(false);
            return parseResult; // 帧头错误时返回
        }
        // Together with the dataLength check below (at least 3, with the frame at least dataLength
        // + 7 and so at least 10 bytes), this ensures bytes 6–8 and the whole data slice exist.
        if (responseFrame.length <= 6) {
            parseResult.setSuccess(false);
            return parseResult; // 总长度不正确时返回
        }
        // dataLength is reused and now holds the response's length, which sizes the received data.
        dataLength = ByteConverter.bytesToInt(new byte[]{responseFrame[4],
                responseFrame[5]});
        if (dataLength < 3 || responseFrame.length < dataLength + 7) {
            parseResult.setSuccess(false);
            return parseResult; // 总长度不正确时返回
        }
        int responseFrameType = ByteConverter.byteToInt(responseFrame[6]);
        if (responseFrameType != requestCommandType) {
            parseResult.setSuccess(false);
            return parseResult; // 帧类型不正确时返回
        }
        String responseCommand = ByteConverter.bytesToHex(new byte[]{
                responseFrame[7], responseFrame[8]});
        // The response command must start with "6" and match the request command in every
        // character after the first, ignoring case.
        if (!responseCommand.substring(0, 1).equalsIgnoreCase("6")
                || !responseCommand.substring(1).equalsIgnoreCase(
                requestCommand.substring(1))) {
            parseResult.setSuccess(false);
            return parseResult; // 返回的命令字不正确时退出
        }

        // 提取返回的数据字节数组
        byte[] receivedData = new byte[dataLength - 3];
        // The copy takes dataLength − 3 bytes from index 9; a length of exactly 3 yields an empty
        // array while success is still set to true.
        int index = 0;
        for (int i = 9; i < dataLength + 9 - 3; i++) {
            receivedData[index] = responseFrame[i];
            index += 1;
        }

        // 赋值返回结果
        parseResult.setSuccess(true);
        parseResult.setReceivedData(receivedData);
        // Sent data may be null here, and the stored command is the request's, not the response's.
        parseResult.setSentData(inputData);
        parseResult.setCommand(requestCommand);
        return parseResult;
    }

    /**
     * 验证响应帧.
     *
     * @param requestFrame  发送的请求帧
     * @param responseFrame 接收的响应帧
     * @return 正确或错误
     * @Title: validateResponse
     */
    public static boolean validateResponse(byte[] requestFrame,
                                           byte[] responseFrame) {
        // 初始化
        ParseResult parseResult = new ParseResult();

        // 从请求帧中提取请求命令字及命令类型
        String requestCommand = ByteConverter.bytesToHex(new byte[]{
                requestFrame[7], requestFrame[8]});
        // The same 9-byte precondition on the request applies as in parseResponse.
        int requestCommandType = ByteConverter.byteToInt(requestFrame[6]);

        // 从请求帧中提取数据内容
        byte[] inputData = null;
        int dataLength = 0;
        if (requestFrame.length > 6) {
            dataLength = ByteConverter.bytesToInt(new byte[]{requestFrame[4],
                    requestFrame[5]});
            if (dataLength >= 3 && requestFrame.length >= dataLength + 7) {
                inputData = new byte[dataLength - 3];
                int index = 0;
                for (int i = 9; i < dataLength + 9 - 3; i++) {
                    inputData[index] = requestFrame[i];
                    index += 1;
                }
            }
        }

        // 检验帧
        if (responseFrame == null || responseFrame.length <= 0) {
            parseResult.setSuccess(false);
            return false; // 帧数据为空时返回
        }
        if (responseFrame.length <= 1
                || !ByteConverter.byteToHex(responseFrame[0]).equalsIgnoreCase(
                "55")) {
            parseResult.setSuccess(false);
            return false; // 帧头错误时返回
        }
        if (responseFrame.length <= 2
                || !ByteConverter.byteToHex(responseFrame[1]).equalsIgnoreCase(
                "aa")) {
            parseResult.setSuccess(false);
            return false; // 帧头错误时返回
        }
        if (responseFrame.length <= 6) {
            parseResult.setSuccess(false);
            return false; // 总长度不正确时返回
        }
        dataLength = ByteConverter.bytesToInt(new byte[]{responseFrame[4],
                responseFrame[5]});
        // This check is looser than parseResponse: a length of 1 or 2 passes when the frame has at
        // least 9 bytes, so a 9-byte frame with dataLength 1 is valid here but rejected by
        // parseResponse.
        if (dataLength <= 0 || responseFrame.length < dataLength + 7
                || responseFrame.length < 9) {
            parseResult.setSuccess(false);
            return false; // 总长度不正确时返回
        }
        int responseFrameType = ByteConverter.byteToInt(responseFrame[6]);
        if (responseFrameType != requestCommandType) {
            parseResult.setSuccess(false);
            return false; // 帧类型不正确时返回
        }
        String responseCommand = ByteConverter.bytesToHex(new byte[]{
                responseFrame[7], responseFrame[8]});
        if (!responseCommand.substring(0, 1).equalsIgnoreCase("6")
                || !responseCommand.substring(1).equalsIgnoreCase(
                requestCommand.substring(1))) {
            parseResult.setSuccess(false);
            return false; // 返回的命令字不正确时退出
        }

        // 验证成功时返回
        return true;
    }

    /**
     * 返回Data中的结果类型.
     *
     * @param parseResult 经本类处理的解析结果对象
     * @return 对照发送／响应Data的结果类型编码
     * @Title: extractCommand
     */
    public static String extractCommand(ParseResult parseResult) {
        // 如果数据帧无效则退出
        if (!parseResult.getSuccess()) return "";

        // 提取数据字节数组
        byte[] receivedData = parseResult.getReceivedData();
        byte[] sentData = parseResult.getSentData();
        // Both data arrays must be non-empty, and their first bytes must be equal before either
        // command is decoded.
        if (sentData == null || sentData.length <= 0) return "";
        if (receivedData == null || receivedData.length <= 0) return "";
        String sentCommand = ByteConverter.byteToHex(sentData[0]);
        String receiveCommand = ByteConverter.byteToHex(receivedData[0]);

        // 利用发送字节解析返回值
        if (!sentCommand.equals(receiveCommand)) return "";
        // A response whose first byte reads "01" yields the hex of its first 3 data bytes, and one
        // reading "02" yields its first 5; shorter data or any other first byte gives "".
        if (receiveCommand.equalsIgnoreCase("01")) {
            // 处理01命令响应
            if (receivedData.length < 3) return "";
            byte[] tempData = new byte[3];
            for (int i = 0; i < 3; i++) {
                tempData[i] = receivedData[i];
            }
            return ByteConverter.bytesToHex(tempData);
        }
        if (receiveCommand.equalsIgnoreCase("02")) {
            // 处理02命令响应
            if (receivedData.length < 5) return "";
            byte[] tempData = new byte[5];
            for (int i = 0; i < 5; i++) {
                tempData[i] = receivedData[i];
            }
            return ByteConverter.bytesToHex(tempData);
        }

        return "";
    }

    /**
     * 返回响应数据部分的文本内容.
     *
     * @param parseResult 经本类处理的解析结果对象
     * @return 文本内容
     * @Title: extractPayloadText
     */
    public static String extractPayloadText(ParseResult parseResult) {
        // 获取接收数据
        if (!parseResult.getSuccess()) return "";
        byte[] receivedData = parseResult.getReceivedData();

        // 检验数据帧
        byte[] tempData;
        boolean validRecord = false;
        // Data that itself begins with 0x55 0xAA and has more than 5 bytes is treated as a nested
        // frame, cut to its big-endian length at bytes 4–5 plus 7. For example, 00 04 gives 11, so
        // a 15-byte array is cut to 11 bytes while a 10-byte one is kept whole.
        if (receivedData.length > 5 && receivedData[0] == (byte) 0x55
                && receivedData[1] == (byte) 0xAA) {
            validRecord = true;
        }
        if (validRecord) {
            // 第4、5字节为大端序的数据长度
            int lenCarton = (receivedData[5] & 0xff) | ((receivedData[4] & 0xff) << 8);
            int finalPosition = lenCarton + 7;
            tempData = receivedData;
            if (finalPosition < receivedData.length) {
                tempData = new byte[finalPosition];
                for (int i = 0; i < finalPosition; i++) {
                    tempData[i] = receivedData[i];
                }
            }
        } else {
            tempData = receivedData;
        }

        // 获取文本
        if (tempData.length <= 0) return "";
        int intIJ = 0;
        // intIJ starts at 0, so intBig is length − 1 and every byte but the last is copied: 11
        // bytes give a 10-byte bigData from indices 0–9.
        int intBig = (tempData.length - 2 + intIJ + 1);
        byte[] bigData = new byte[intBig];
        for (int i = 0; i < intBig; i++) {
            bigData[i] = tempData[intIJ];
            intIJ += 1;
        }

        // 解析结果
        if (bigData.length < 3) return "";
        // Reached only with at least 3 bytes; the second entry of ByteConverter.toStringList is
        // returned.
        return (String) ByteConverter.toStringList(bigData).get(1);
    }


    /**
     * 检查Data中的状态是否正确.
     *
     * @param parseResult 经本类处理的解析结果对象
     * @return 成功返回True
     */
    public static Boolean checkSuccess(ParseResult parseResult) {
        if (!parseResult.getSuccess()) return false;
        byte[] receivedData = parseResult.getReceivedData();
        if (receivedData == null || receivedData.length <= 0) return false;
        // Success here means a valid parse whose first data byte reads "00"; for example, data 00
        // 1A gives true and data 01 00 gives false.
        if (!ByteConverter.byteToHex(receivedData[0])
                .equalsIgnoreCase("00")) return false;
        return true;
    }

}
