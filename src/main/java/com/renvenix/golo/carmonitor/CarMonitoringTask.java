/*
 * Talks to a vehicle box over a socket managed by the shared ConnectManager. It asks the box for
 * its Wi-Fi password for a given serial number and can subscribe to vehicle-status pushes.
 * queryWiFiPassword sends at once when the last connection status was 0. Otherwise it restarts the
 * connection, and onConnectStatus then sends the request for the stored serial number. Replies
 * arrive in WifiPasswordCallback and status pushes in CarMonitorDataCallback; both report through
 * the CarMonitorCallBack given to the constructor.
 */
package com.renvenix.golo.carmonitor;

import android.util.Log;

import com.renvenix.golo.connect.ConnectCallBack;
import com.renvenix.golo.connect.ConnectConfig;
import com.renvenix.golo.connect.core.ConnectManager;
import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.PacketHead;
import com.renvenix.golo.utils.CodeUtils;
import com.renvenix.golo.utils.StringUtils;

/**
 * <p/>
 * 车况数据获取
 * 功能描述：先通过AP热点连接车况设备（2256端口），然后发送请求，再接收数据并解析处理<br/>
 *
 * @ClassName CarMonitoringTask
 */
public class CarMonitoringTask extends ConnectCallBack {

    /**
     * The host can be overridden through the golo.box.host system property.
     */
    public static final String IP = System.getProperty("golo.box.host", "192.168.43.1");
    public static final int PORT = 2256;

    private ConnectManager connection = null;

    CarMonitorCallBack callback = null;

    private ConnectConfig connectConfig = null;

    /**
     * -1 means no connection status has been seen yet; 0 is treated as connected.
     */
    private int lastErrorCode = -1;
    private String serialNo;

    /**
     * 获取车况数据的 构造函数
     *
     * @param callback
     */
    public CarMonitoringTask(CarMonitorCallBack callback) {

        this.callback = callback;
        connection = ConnectManager.getInstance();
        // ConnectManager is a singleton, so the task created last receives its connection
        // callbacks.
        connection.setCallBack(this);

        connectConfig = new ConnectConfig();
        connectConfig.setHost(IP);
        connectConfig.setPort(PORT);
        connectConfig.setReadTimeout(30 * 1000);//读取超时时间
    }

    /**
     * 彻底的释放处理
     */
    public void destroy() {

        if (connection != null) {
            connection.stop();
        }
        connection = null;
        // Clearing the callback stops both response handlers from reporting.
        callback = null;
        lastErrorCode = -1;
    }

    /**
     * 取消请求
     */
    public void cancel() {

        if (connection != null) {
            connection.stop();
            // lastErrorCode is kept here, but queryWiFiPassword resets it when it takes the
            // connection again, so the next query reconnects.
            connection = null;
        }
    }

    /**
     * 查询 车况设备的热点 密码
     *
     * @param serial_no
     */
    public void queryWiFiPassword(String serial_no) {
        // The serial number is stored before validation so that onConnectStatus can send it once
        // the connection comes up.
        this.serialNo = serial_no;
        if (StringUtils.isEmpty(serial_no)) {
            throw new IllegalArgumentException("queryWiFiPassword(String serial_no=" + serial_no + ")");
        }

        if (connection == null) {
            // cancel() or destroy() let the connection go: take it again and reconnect
            connection = ConnectManager.getInstance();
            connection.setCallBack(this);
            lastErrorCode = -1;
        }
        if (lastErrorCode == 0) {
            sendRequest(new String[]{serial_no});
        } else {
            // Stopping first makes each query that is not yet connected start from a fresh
            // connection attempt.
            connection.stop();
            connection.start(connectConfig);//连接socket 成功后 回调CarMonitoringTask.onConnectStatus()
        }
    }


    /**
     * 开始车况监控
     */
    public void startCarMonitoring() {

        String cmdCode = CodeUtils.bytesToHexString(new byte[]{2});
        Log.d("CarMonitoringTask", "cmdCode : " + cmdCode);
        // The listener key is the hex text of the single byte 2, which matches the command code
        // that CarMonitorDataCallback puts on its beans.
        connection.addListener(cmdCode, new CarMonitorDataCallback(this));
    }


    /**
     * 有些数据需要除以100
     * once the transmission data is too large ,the byte length is greater than max byte length
     * such as odometer,oil-gauge etc. ,so must transmit the decimal value,we require that value
     * should  divide by 100 as the unit data value
     *
     * @param source
     * @return
     */
    static String divideByHundred(String source) {

        String result;

        try {
            // Example: "8000" gives "80.0". Text that does not parse is returned unchanged.
            result = String.valueOf(Double.parseDouble(source) / 100);
        } catch (Exception e) {
            result = source;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取wifi密码
     */
    private void sendRequest(String... args) {
        final byte[] command = new byte[]{47, 4};
        // The count of messages sent so far serves as the per-message key in the cmd field of the
        // header.
        final int keyId = connection.getSendSuccessCount();


        PacketHead head = new PacketHead();
        final byte[] sourceId = new byte[]{(byte) 0xF0, (byte) 0xF8};
        head.setSourceId(sourceId);
        //固定指令值
        head.setOption(command);
        head.setCmd(CodeUtils.intToByte(keyId));

        byte[] body = null;

        if (args != null) {
            int len = args.length;

            int bodyLen = 0;
            for (int i = 0; i < len; i++) {
                // Each argument takes its bytes plus a NUL terminator, plus two bytes for the
                // length prefix. For the serial "ABC" that is 4 + 2 = 6 bytes.
                bodyLen += (String.valueOf(args[i]) + "\0").getBytes().length + 2;
            }

            int length = 0;//已处理的byte 的数量
            body = new byte[bodyLen];
            for (int i = 0; i < len; i++) {

                final byte[] arg = (String.valueOf(args[i]) + "\0").getBytes();
                final byte[] args_length = CodeUtils.intToBytes(arg.length);
                int bodyLength = args_length.length;
                System.arraycopy(args_length, 0, body, length, bodyLength);//copy 字节数len
                System.arraycopy(arg, 0, body, length + bodyLength, arg.length);
                length += arg.length + bodyLength;
            }
        }
        // The body length plus 3 is written into the target id field; for the 6-byte example this
        // is 9.
        head.setTargetId(CodeUtils.intToBytes(body.length + 3));

        sendPacket(head, body);
    }

    private void sendPacket(PacketHead head, byte[] body) {
        final byte[] header = head.toBytes();
        // The first two header bytes are left out of the message that gets checksummed.
        final byte[] msg = new byte[header.length - 2 + body.length];

        // 拷贝 索引为2 长度为 header.length-2 的headerbyte[] 到msg 的开始
        System.arraycopy(header, 2, msg, 0, header.length - 2);
        // 拷贝body 到 msg的index  header.length-2的位置 start
        System.arraycopy(body, 0, msg, header.length - 2, body.length);
        // The checksum is the XOR of every byte of msg; for 01 02 04 it is 07.
        byte checksum = 0x0;
        checksum = msg[0];
        for (int i = 1; i < msg.length; i++) {
            // 异或
            checksum = (byte) (checksum ^ msg[i]);
        }
        Packet packet = new Packet();
        packet.setHead(head);
        packet.setBody(body);
        packet.setChecksum(new byte[]{checksum});

        Log.d("weige", "--发送消息:" + CodeUtils.bytesToHexString(header) + CodeUtils.bytesToHexString(body) + CodeUtils.bytesToHexString(new byte[]{checksum}));

        // A new WifiPasswordCallback for each send carries the reply back to this task.
        connection.sendMessage(packet, new WifiPasswordCallback(this));
    }

    @Override
    public void onSuccess(byte[] data) {
    }

    @Override
    public void onConnectStatus(int errorCode, String msg) {
        lastErrorCode = errorCode;

        Log.i("weige", "errorCode 错误码 = " + errorCode + "  msg = " + msg);

        // A successful connection triggers the pending password request. The status is then passed
        // on whatever its value.
        if (errorCode == 0) {
            sendRequest(new String[]{serialNo});
        }

        if (callback != null) {
            callback.onConnectStatus(errorCode, msg);

        }
    }
}
