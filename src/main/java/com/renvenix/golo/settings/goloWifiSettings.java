/*
 * Sends Wi-Fi configuration commands to the device through the ConnectManager singleton and
 * reports the outcomes through SettingsCallBack. Each public command method checks its arguments,
 * then sends at once if the last reported status is 0; otherwise it queues the command and
 * restarts the connection, and a later status 0 in onConnectStatus flushes the queue. sendCommand
 * lays out the body as length-prefixed, \0-terminated strings, sendPacket adds an XOR checksum,
 * and each reply goes to a WifiResponseHandler that parses it. destroy stops the connection and
 * drops the queue and the callback.
 */
package com.renvenix.golo.settings;

import android.util.Log;

import com.renvenix.golo.connect.ConnectCallBack;
import com.renvenix.golo.connect.ConnectConfig;
import com.renvenix.golo.connect.core.ConnectManager;
import com.renvenix.golo.message.CmdCode;
import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.PacketHead;
import com.renvenix.golo.utils.CodeUtils;
import com.renvenix.golo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class goloWifiSettings extends ConnectCallBack {
	/**
	 * Static, so every instance shares it; it guards pendingCommands against the flush in
	 * onConnectStatus and against destroy.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Holds -1 until a status arrives and again after destroy; only 0 lets a command go out at
	 * once, and any other value queues it.
	 */
	private int connectStatus = -1;

	// connection
	private ConnectManager connection = null;

	// client config
	private ConnectConfig client = null;

	// callback
	SettingsCallBack callback;

	// commands waiting for a connection
	private List<HashMap<String, Object>> pendingCommands = null;

	/**
	 * Takes the ConnectManager singleton and registers this object as its callback; nothing
	 * connects yet, since only queueCommand starts the connection.
	 */
	public goloWifiSettings(SettingsCallBack callback) {
		this.callback = callback;
		connection = ConnectManager.getInstance();
		connection.setCallBack(this);
		client = new ConnectConfig();
		// The device address (setting golo.box.host, by default the box's own) and port; the read timeout is 10 seconds.
		client.setHost(System.getProperty("golo.box.host", "192.168.43.1"));
		client.setPort(4567);
		client.setReadTimeout(1000 * 10);
		pendingCommands = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * Must be the last call: afterwards connection is null, so any command method fails when it
	 * reaches the connection.
	 */
	public void destroy() {
		// disconnect
		if (connection != null) {
			connection.stop();
		}
		// free pending commands
		synchronized (LOCK) {
			// Taking the lock waits for any flush running in onConnectStatus to finish before the
			// list is dropped.
			pendingCommands = null;
		}
		connection = null;
		callback = null;
		connectStatus = -1;
	}

	/**
	 * Each command method follows this pattern: reject blank arguments with
	 * IllegalArgumentException, then send at once when connected, or queue the command and
	 * reconnect otherwise.
	 */
	public void setWiFiOpenModel(String serial_no) {
		if (StringUtils.isBlank(serial_no)) {
			throw new IllegalArgumentException("setWiFiOpenModel(String serial_no=" + serial_no + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_OPEN_WIFI, serial_no);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_OPEN_WIFI, serial_no);
			}
		}
	}

	public void setWiFiPassword(String serial_no, String password) {
		if (StringUtils.isBlank(serial_no) || StringUtils.isBlank(password)) {
			throw new IllegalArgumentException("setWiFiPassword(String serial_no=" + serial_no + ",String password=" + password + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_SET_WIFI_PASSWORD, serial_no, password);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_SET_WIFI_PASSWORD, serial_no, password);
			}
		}
	}

	public void queryWiFiPassword(String serial_no) {
		if (StringUtils.isBlank(serial_no)) {
			throw new IllegalArgumentException("queryWiFiPassword(String serial_no=" + serial_no + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_QUERY_WIFI_PASSWORD, serial_no);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_QUERY_WIFI_PASSWORD, serial_no);
			}
		}
	}

	/**
	 * A negative time is rejected; the value travels as text, and sendCommand turns it back into
	 * an int for its own body layout.
	 */
	public void setWiFiSleepTime(String serial_no, int time) {
		if (StringUtils.isBlank(serial_no) || time < 0) {
			throw new IllegalArgumentException("setWiFiSleepTime(String serial_no=" + serial_no + ",int time=" + time + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_SET_WIFI_SlEEP_TIME, serial_no, String.valueOf(time));
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_SET_WIFI_SlEEP_TIME, serial_no, String.valueOf(time));
			}
		}
	}

	public void queryWiFiSleepTime(String serial_no) {
		if (StringUtils.isBlank(serial_no)) {
			throw new IllegalArgumentException("queryWiFiSleepTime(String serial_no=" + serial_no + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_QUERY_WIFI_SLEEP_TIME, serial_no);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_QUERY_WIFI_SLEEP_TIME, serial_no);
			}
		}
	}

	public void setWiFiSSID(String serial_no, String ssid) {
		if (StringUtils.isBlank(serial_no) || StringUtils.isBlank(ssid)) {
			throw new IllegalArgumentException("setWiFiSSID(String serial_no=" + serial_no + ",String ssid=" + ssid + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_SET_WIFI_SSID, serial_no, ssid);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_SET_WIFI_SSID, serial_no, ssid);
			}
		}
	}

	public void setWiFiSSIDAndPassword(String serial_no, String ssid, String password) {
		if (StringUtils.isBlank(serial_no) || StringUtils.isBlank(ssid) || StringUtils.isBlank(password)) {
			throw new IllegalArgumentException("setWiFiSSID(String serial_no=" + serial_no + ",String ssid=" + ssid + ",String password=" + password
					+ ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_SET_WIFI_PASSWORD_AND_SSID, serial_no, ssid, password);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_SET_WIFI_PASSWORD_AND_SSID, serial_no, ssid, password);
			}
		}
	}

	public void queryWiFiSSID(String serial_no) {
		if (StringUtils.isBlank(serial_no)) {
			throw new IllegalArgumentException("queryWiFiPassword(String serial_no=" + serial_no + ")");
		} else {
			if (connectStatus == 0) {
				// send command immediate
				sendCommand(CmdCode.CMD_QUERY_WIFI_SSID, serial_no);
			} else {
				// add command to queue
				queueCommand(CmdCode.CMD_QUERY_WIFI_SSID, serial_no);
			}
		}
	}

	/**
	 * add command to queue, replacing a queued command with the same code
	 */
	private void queueCommand(byte cmdCode, String... params) {
		// Replaces any queued command with the same code, which moves that command to the end of
		// the queue, then stops and restarts the connection so that a new status 0 flushes the
		// queue.
		synchronized (LOCK) {
			if (pendingCommands != null) {
				for (Iterator<HashMap<String, Object>> it = pendingCommands.iterator(); it.hasNext();) {
					HashMap<String, Object> command = it.next();
					// Unboxes the stored Byte; the break is enough because this method keeps at
					// most one entry per code in the queue.
					if (cmdCode == (Byte) command.get("cmdcode")) {
						it.remove();
						break;
					}
				}
				// add a new command
				HashMap<String, Object> element = new HashMap<String, Object>();
				element.put("cmdcode", cmdCode);
				// Stores the varargs array itself, which onConnectStatus later casts back to
				// String[].
				element.put("body", params);
				pendingCommands.add(element);
			}
		}
		// restart connect
		connection.stop();
		connection.start(client);
	}

	/**
	 * send command
	 */
	private void sendCommand(byte cmdCode, String... params) {
		// Each parameter becomes a length field followed by its text plus a trailing \0; e.g. "AB"
		// gives 3 text bytes and a 5-byte entry. The size sum counts two bytes per length field,
		// so intToBytes must return two bytes for the copies to fit.
		PacketHead head = new PacketHead();
		head.setSourceId(new byte[] { (byte) 0xf0, (byte) 0xf8 });
		head.setOption(new byte[] { (byte) 0x2f, cmdCode });
		head.setCmd(CodeUtils.intToByte(connection.getSendSuccessCount()));
		byte[] body = null;
		if (params != null) {
			int number = params.length;
			int totalLength = 0;
			for (int i = 0; i < number; i++) {
				totalLength += (params[i] + "\0").getBytes().length + 2;
			}
			body = new byte[totalLength];
			int point = 0;
			for (int i = 0; i < number; i++) {
				byte[] b = (params[i] + "\0").getBytes();
				byte[] lengthBytes = CodeUtils.intToBytes(b.length);
				System.arraycopy(lengthBytes, 0, body, point, lengthBytes.length);
				point += lengthBytes.length;
				System.arraycopy(b, 0, body, point, b.length);
				point += b.length;
			}
		}
		// For sleep time the generic body is replaced by: a length field, params[0] (the serial
		// number) plus \0, the time as low byte then high byte, then a 0x00 byte. E.g. 300
		// (0x012C) is sent as 0x2C 0x01, and only the low 16 bits are sent.
		if (cmdCode == CmdCode.CMD_SET_WIFI_SlEEP_TIME) {
			String password = params[0];
			int sleepTime = Integer.valueOf(params[1]).intValue();
			byte[] passwordBytes = ((password + "\0").getBytes());
			byte[] lengthBytes = CodeUtils.intToBytes(passwordBytes.length);
			byte[] sleepTimeBytes = new byte[] { (byte) (sleepTime & 0xFF), (byte) ((sleepTime & 0xFF00) >> 8) };
			byte[] endByte = new byte[] { (byte) 0x00 };
			body = new byte[(passwordBytes.length + lengthBytes.length + sleepTimeBytes.length +endByte.length)];
			int point = 0;
			System.arraycopy(lengthBytes, 0, body, point, lengthBytes.length);
			point += lengthBytes.length;
			System.arraycopy(passwordBytes, 0, body, point, passwordBytes.length);
			point += passwordBytes.length;
			System.arraycopy(sleepTimeBytes, 0, body, point, sleepTimeBytes.length);
			point += sleepTimeBytes.length;
			System.arraycopy(endByte, 0, body, point, endByte.length);
		}

		// The body length plus three, the value Packet.readFrom subtracts three from; a 5-byte
		// body gives 8.
		head.setTargetId(CodeUtils.intToBytes(3 + body.length));
		// send message
		sendPacket(head, body);
	}

	/**
	 * send packet
	 */
	private void sendPacket(PacketHead head, byte[] body) {
		// head
		byte[] headBytes = head.toBytes();
		// Joins the seven head bytes after MAGIC with the body; the one-byte checksum is the XOR
		// of all of them, e.g. 0x0F and 0xF0 give 0xFF.
		byte[] temp = new byte[headBytes.length - 2 + body.length];
		System.arraycopy(headBytes, 2, temp, 0, headBytes.length - 2);
		System.arraycopy(body, 0, temp, headBytes.length - 2, body.length);

		// check sum exclude magic
		byte checkSum = temp[0];
		for (int i = 1, len = temp.length; i < len; i++) {
			checkSum ^= temp[i];
		}

		// send packet
		Packet packet = new Packet();
		packet.setHead(head);
		packet.setBody(body);
		packet.setChecksum(new byte[] { checkSum });

		// The body is left out: it may carry the Wi-Fi password.
		Log.d("WifiDebug", "发送消息:" + CodeUtils.bytesToHexString(headBytes));

		// Each send gets a new WifiResponseHandler bound to this object, so each reply reaches
		// whatever callback is set when it arrives.
		connection.sendMessage(packet, new WifiResponseHandler(this));
	}

	@Override
	public void onConnectStatus(int status, String err) {
		// The status is recorded before the flush, so commands issued afterwards go straight out.
		// On status 0, queued commands are sent in queue order while the lock is held, and each is
		// removed after its send; if a send throws, that command and the ones after it stay
		// queued. The user callback is told of every status, after the flush.
		connectStatus = status;
		// Identifies a successful link, send a pending instruction
		if (status == 0) {
			synchronized (LOCK) {
				if (pendingCommands != null) {
					for (Iterator<HashMap<String, Object>> it = pendingCommands.iterator(); it.hasNext();) {
						HashMap<String, Object> command = it.next();
						byte cmdCode = (Byte) command.get("cmdcode");
						String[] params = (String[]) command.get("body");
						// send message
						sendCommand(cmdCode, params);
						it.remove();
					}
				}
			}
		}
		if (callback != null) {
			callback.onConnectStatus(status, err);
		}
	}

	/**
	 * Raw bytes passed to this override are ignored.
	 */
	@Override
	public void onSuccess(byte[] bytes) {

	}
}
