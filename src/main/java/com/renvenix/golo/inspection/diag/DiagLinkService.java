/*
 * Owns the single diagnostic link to the box, over either a Wi-Fi TCP socket or a Bluetooth RFCOMM
 * socket, and the command round trips sent over it. start hands a new ConnectTask the work of
 * calling connectWifi or connectBluetooth. Both publish the link as the static inputStream and
 * outputStream, and closeConnections tears it down and stops the timer and read threads. Progress
 * reaches the caller's Handler as numbered empty messages. Each send method builds a frame with
 * FrameEncoder and runs a CommandWriter on its own thread, up to three times. It takes the reply
 * text from the static backOrder and checks it with ResponseParser.
 */
package com.renvenix.golo.inspection.diag;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;
import com.renvenix.golo.broadcast.PreferenceStore;
import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.diag.transport.CommandWriter;
import com.renvenix.golo.diag.transport.DataGate;
import com.renvenix.golo.diag.transport.FrameEncoder;
import com.renvenix.golo.diag.transport.ParseResult;
import com.renvenix.golo.diag.transport.ResponseParser;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.log.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Timer;
import java.util.UUID;

public class DiagLinkService {
	public static DiagLinkService instance = null;
	/**
	 * Receives the status messages: 5 when start begins, 3 after a connect succeeds, 4 after a
	 * failed attempt and 7 from notifyHandler. Several paths use it without a null check, so start
	 * must have set it before connecting.
	 */
	public Handler handler = null;
	private Socket wifiSocket = null;
	// 一般序列号UUID
	public static final UUID sppUuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final UUID secondaryUuid = UUID
			.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");
	// 开启超时监听线程
	HandlerThread timerThread = null;
	TimeoutHandler timeoutHandler = null;
	public static Timer timer = new Timer();
	/**
	 * This is the loop condition of ModeSwitchThread. ConnectTask sets it true after a connect
	 * succeeds, and closeConnections sets it false.
	 */
	boolean running = true;
	private BluetoothSocket bluetoothSocket = null;
	private BluetoothDevice bluetoothDevice = null;
	public static int retryCount = 0;
	public static int sendMode = 7;
	/**
	 * Shared by both transports. Whichever connect method last succeeded set them, and
	 * closeConnections closes and nulls them.
	 */
	public static InputStream inputStream;
	public static OutputStream outputStream;
	BluetoothReadThread bluetoothReadThread = null;
	/**
	 * These are the Wi-Fi read looper and its handler. ConnectTask creates them together and
	 * quitReadThread clears them together, so a null readThread means both must be rebuilt.
	 */
	HandlerThread readThread;
	ReadHandler readHandler;
	public static DataGate buffer;
	public static int sequence = 0;
	/**
	 * Cleared before each command attempt and read after the writer thread has been joined, so
	 * each attempt sees only what was written during it.
	 */
	public static String backOrder = "";
	public static byte[] dataBuffer;
	private int pendingState;
	public static boolean connecting = false;
	/**
	 * Default 8000 ms; each send method sets it back to 8000 on every attempt.
	 */
	public static long timeoutMillis = 1000 * 8;
	/**
	 * Set by start; closeConnections cancels it when a Wi-Fi socket is open.
	 */
	ConnectTask connectTask;

	/**
	 * Creates the service on the first call and returns that same object afterwards. The static
	 * send methods call this on each attempt only for that side effect.
	 */
	public static DiagLinkService getInstance() {
		if (instance == null) {
			synchronized (DiagLinkService.class) {
				instance = new DiagLinkService();
			}
		}
		return instance;
	}

	/**
	 * Each call executes a new ConnectTask, because an AsyncTask instance can be executed only
	 * once.
	 */
	public final synchronized void start(Handler handler) {
		this.handler = handler;
		if (this.handler != null) {
			this.handler.sendEmptyMessage(5);
		}
		connectTask = new ConnectTask(this);
		connectTask.execute(new Void[0]);

	}

	@SuppressLint("NewApi")
	public final boolean connectBluetooth() {
		String mesString = "";
		if (Build.MODEL != null) {
			mesString = Build.MODEL;
		}

		// Without a context, device stays null. The socket calls below then throw, and the catch
		// blocks count each throw as a failed attempt.
		BluetoothDevice device = null;
		if (DiagEnter.getInstance().getContext() != null) {
			BluetoothAdapter adapter = BluetoothAdapterHelper.getInstance().getAdapter();
			PreferenceStore.getInstance(DiagEnter.getInstance().getContext());
			device = adapter.getRemoteDevice(PreferenceStore.getString("bt_address"));
		}
		bluetoothDevice = device;
		if (bluetoothDevice == null) {
			handler.sendEmptyMessage(4);
		}
		BluetoothAdapterHelper.getInstance().stopDiscovery();
		if (mesString.equalsIgnoreCase("S39h")
				|| mesString.equalsIgnoreCase("MediaPad 10 LINK")
				|| mesString.equalsIgnoreCase("MI 2S")
				|| mesString.equalsIgnoreCase("vivo X1St")) {
			try {
				closeConnections();
				bluetoothSocket = createSocket(device);
				if (bluetoothSocket != null) {
					bluetoothSocket.connect();
				}
				// A null socket here makes getInputStream throw, so the attempt ends in the catch.
				inputStream = bluetoothSocket.getInputStream();
				outputStream = bluetoothSocket.getOutputStream();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
				return false;
			}
		} else {
			for (int i = 0; i < 3; i++) {
				try {
					closeConnections();
					// From API 10 the insecure call is used, which does not require an
					// authenticated link; older versions use the secure call.
					if (Integer.parseInt(Build.VERSION.SDK) >= 10) {
						bluetoothSocket = device
								.createInsecureRfcommSocketToServiceRecord(sppUuid);
					} else {
						bluetoothSocket = device
								.createRfcommSocketToServiceRecord(sppUuid);
					}
					if (bluetoothSocket != null) {
						bluetoothSocket.connect();
					}
					inputStream = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
			for (int i = 0; i < 3; i++) {
				try {
					closeConnections();
					bluetoothSocket = createSocket(device);
					if (bluetoothSocket != null) {
						bluetoothSocket.connect();
					}
					inputStream = bluetoothSocket.getInputStream();
					outputStream = bluetoothSocket.getOutputStream();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
			return false;
		}
	}

	/**
	 * Opens a TCP socket on port 1234 to the host named in the system property golo.box.host, or
	 * to a built-in default. On success it sends message 3, and ConnectTask sends another after
	 * this returns. On failure it closes and nulls the streams and the socket one at a time, so a
	 * failed close does not skip the rest, and then sends message 4.
	 */
	public final boolean connectWifi() {
		try {
			Logger.verbose("weige", "wifi socket connect success begin....");
			closeConnections();
			wifiSocket = new Socket(System.getProperty("golo.box.host", "192.168.43.1"), 1234);
			// A timeout of zero makes reads on this socket block without a time limit.
			wifiSocket.setSoTimeout(0);
			inputStream = wifiSocket.getInputStream();
			outputStream = wifiSocket.getOutputStream();
			Logger.verbose("weige", "wifi socket connect success....");
			if (handler != null) {
				handler.sendEmptyMessage(3);
			}
			return true;
		} catch (Exception e) {
			ErrorLogger.logError("wifi socket connect failed....", e);
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					ErrorLogger.logError("close inputstream.", e);
				} finally {
					inputStream = null;
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					ErrorLogger.logError("close outputStream.", e);
				} finally {
					outputStream = null;
				}
			}
			if (wifiSocket != null) {
				try {
					wifiSocket.close();
				} catch (IOException e1) {
					ErrorLogger.logError("close wifiSocket.", e);
				} finally {
					wifiSocket = null;
				}
			}
			if (handler != null) {
				handler.sendEmptyMessage(4);
			}
			return false;
		}
	}

	// 关闭连接后检查处理器中是否有消息6
	void closeAndCheckMessages() {
		// An IOException from closing is printed and swallowed, so callers never see it.
		try {
			closeConnections();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (handler != null) {
			handler.hasMessages(6);
		}
	}

	/**
	 * Releases the streams, then the Wi-Fi socket, then the Bluetooth socket. An IOException from
	 * any close propagates and skips the later steps, including clearing running and quitting the
	 * threads. Clearing running ends ModeSwitchThread within one of its 8-second sleeps.
	 */
	public final synchronized void closeConnections() throws IOException {
		Logger.debug("weige", "关闭套接字和输入输出流");
		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}
		if (wifiSocket != null) {
			wifiSocket.close();
			Logger.debug("weige", "关闭套接字和输入输出流2");
			wifiSocket = null;
			// connectTask is set in start; reaching here without start having run throws
			// NullPointerException.
			connectTask.cancel(true);
		}
		if (bluetoothSocket != null) {
			bluetoothSocket.close();
			bluetoothSocket = null;
		}
		running = false;
		quitTimerThread();
		quitReadThread();
	}

	/**
	 * Nulling both fields makes ConnectTask build a new read looper and ReadHandler on the next
	 * Wi-Fi connect.
	 */
	public final void quitReadThread() {
		if (readThread != null) {
			readThread.quit();
			readThread = null;
			readHandler = null;
		}
	}

	// 先尝试通过反射按端口1创建套接字，失败则按UUID创建
	private static BluetoothSocket createSocket(BluetoothDevice aServiceDevice) throws IOException {
		// Below API 10 the reflective call is skipped. Any exception from the method lookup or
		// invoke falls through to the UUID socket, whose IOException reaches the caller.
		if (Build.VERSION.SDK_INT >= 10) {
			try {
				Method method1 = aServiceDevice.getClass().getMethod(
						"createRfcommSocket", new Class[] { int.class });
				return (BluetoothSocket) method1.invoke(
						aServiceDevice, 1);
			} catch (Exception localException) {
				Logger.verbose("weige",
						"bluetoothChatService connect by port failed");
			}
		}
		return aServiceDevice
				.createRfcommSocketToServiceRecord(sppUuid);
	}

	/**
	 * Quitting the looper drops its pending messages, so the timeout that ConnectTask posted is
	 * cancelled along with it.
	 */
	final void quitTimerThread() {
		if (timerThread != null) {
			timerThread.quit();
			timerThread = null;
			timeoutHandler = null;
		}
	}

	/** Clears the frame reader's state, so the next bytes start a new frame. */
	static void resetConnection(DiagLinkService service) {
		// Restores sendMode, sequence and retryCount to their declared starting values. Only
		// static fields change.
		sendMode = 7;
		sequence = 0;
		retryCount = 0;
	}

	/**
	 * handler must already be set, or this throws NullPointerException.
	 */
	void notifyHandler() {
		handler.sendEmptyMessage(7);
	}

	/**
	 * 合并两个数组
	 */
	public static byte[] concatBytes(byte[] fiveByte, byte[] twoByte) {

		// Example: {1, 2, 3} and {4, 5} give {1, 2, 3, 4, 5}. Either array may be empty, and a
		// null one throws.
		byte[] mergedByte = new byte[fiveByte.length + twoByte.length];

		for (int i = 0; i < fiveByte.length; i++) {
			mergedByte[i] = fiveByte[i];
		}

		for (int i = 0; i < twoByte.length; i++) {
			mergedByte[fiveByte.length + i] = twoByte[i];
		}
		return mergedByte;
	}

	// 从返回数据中解析DPU版本号并广播
	static void parseDpuVersion(byte[] data) {
		// Reads two length fields whose positions depend on each other. Bytes 9 and 10 give the
		// first length L, bytes L+11 and L+12 give the version length D, and the D version bytes
		// start at L+13. Example with L = 4 and D = 6: the lengths sit at 15 and 16 and the
		// version in bytes 17 to 22, so data needs at least 23 bytes, which the check length > 22
		// enforces.
		if (data.length > 17 && data[7] == 97 && data[8] == 5) {
			int bootLength = ByteConverter.bytesToInt(new byte[] { data[9], data[10] });
			Logger.debug("weige", "bootlength: " + bootLength);
			if (data.length > bootLength + 12) {
				int dpuLength = ByteConverter.bytesToInt(new byte[] {
						data[bootLength + 10 + 1], data[bootLength + 10 + 2] });
				Logger.debug("weige", "dpuLength: " + dpuLength);
				if (data.length > bootLength + 10 + dpuLength + 2) {
					byte[] dpuBytes = new byte[dpuLength];
					// After this, bootLength+3 is the copy start, the byte after the second length
					// byte read above.
					bootLength += 10;
					System.arraycopy(data, bootLength + 3, dpuBytes, 0, dpuBytes.length);
					Logger.debug("weige", "length: " + dpuLength + " , "
							+ ByteConverter.bytesToHex(dpuBytes));
					String version = ByteConverter.bytesToString(dpuBytes);
					Logger.debug("weige", "DPUVersion：   " + version);
					// Only a version containing V is broadcast, as the text after its first V; for
					// example "xV1.2" sends "1.2".
					if (version.indexOf("V") != -1 && DiagEnter.getInstance().getContext() != null) {
						DiagEnter.getInstance().getContext()
								.sendBroadcast(new Intent("DPU_VERSION")
								.putExtra("dpuVersion", version.substring(version.indexOf("V") + 1, version.length())));
					}
				}
			}
		}
	}

	/**
	 * A value set here lasts only until the next send method runs, because each attempt resets
	 * timeoutMillis to 8000.
	 */
	public static void setTimeout(int time) {
		timeoutMillis = time;
	}

	public final int getPendingState() {
		return pendingState;
	}

	public final void setPendingState(int state) {
		pendingState = state;
	}

	/**
	 * Makes up to three attempts. Returns byteToHex of the first received byte from the first
	 * reply ResponseParser accepts, or an empty string if all three are rejected.
	 */
	public static String sendAndReadCommand() {
		byte[] bytes = FrameEncoder.buildReadFrame();
		String content = "";
		String rsString;
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;
			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				// Each attempt gets a fresh DataGate and writer thread. join blocks this caller
				// until the writer ends, so the caller waits through the whole round trip.
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.verbose("weige",
						"BluetoothChatService1 ----> backOrder==" + content);
			}
			byte[] response = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes, response);

			if (result.getSuccess()) {
				rsString = ByteConverter.byteToHex(result.getReceivedData()[0]);
				return rsString;
			}
			localIndex++;
		}
		rsString = "";
		return rsString;

	}

	/**
	 * Returns true on the first attempt whose accepted reply starts with byte 00. For example,
	 * received data {0x00, ...} returns true at once, while {0x01} uses up another attempt.
	 * Returns false after three misses.
	 */
	public static boolean sendCheckCommand() {
		byte[] bytes = FrameEncoder.buildCheckFrame();
		String content = "";
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;
			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] responseBytes = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes,
					responseBytes);

			boolean success = result.getSuccess();
			byte[] receiveData = result.getReceivedData();
			if (success && ByteConverter.byteToHex(receiveData[0])
					.equalsIgnoreCase("00")) {
				return true;
			}
			localIndex++;
		}
		return false;

	}

	/**
	 * Uses the same acceptance rule as sendCheckCommand, with the frame built from file. The frame
	 * is built once and resent unchanged on each attempt.
	 */
	public static boolean sendFileAndCheck(File file) {
		byte[] bytes = FrameEncoder.buildFileFrame(file);
		String content = "";
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;
			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] responseBytes = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes,
					responseBytes);

			boolean success = result.getSuccess();
			byte[] receiveData = result.getReceivedData();
			if (success && ByteConverter.byteToHex(receiveData[0])
					.equalsIgnoreCase("00")) {
				return true;
			}
			localIndex++;
		}
		return false;
	}

	/**
	 * Uses the same acceptance rule again, for a frame built from commandString.
	 */
	public static boolean sendStringCommand(String commandString) {
		byte[] bytes = FrameEncoder.buildStringFrame(commandString);
		String content = "";
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;
			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] responseBytes = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes,
					responseBytes);

			boolean success = result.getSuccess();
			byte[] receiveData = result.getReceivedData();
			if (success && ByteConverter.byteToHex(receiveData[0])
					.equalsIgnoreCase("00")) {
				return true;
			}
			localIndex++;
		}
		return false;

	}

	// 发送2502指令
	public static String sendCommand2502() {
		// The parse result goes to extractCommand without a getSuccess test. After three empty
		// results the empty string is returned.
		byte[] bytes = FrameEncoder.build2502Frame();
		Logger.debug("weige", "BluetoothChatService ----> 2502发送的数据=="
				+ bytes);
		String content = "";
		String rs = "";
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;

			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] response1 = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes, response1);
			// Retries only while extractCommand yields an empty string.
			rs = ResponseParser.extractCommand(result);
			if (rs.length() > 0) {
				break;
			}
			localIndex++;
		}
		return rs;
	}

	// 校验返回数据的首字节与发送的一致，且结果字节为00
	public static boolean sendAndVerify(String command) {
		// Example: with sent data starting 0x21, received {0x21, 0x00} returns true. Received
		// {0x21, 0x01}, {0x21, 0x02}, a different first byte or a one-byte reply all leave
		// verified false and use another attempt, up to three.
		String content = "";
		byte[] bytes = FrameEncoder.buildVerifyFrame(command);
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;
			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] responseBytes = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes,
					responseBytes);

			byte[] sendDatas = null;
			byte[] receiveData = null;
			boolean verified = false;
			if (result.getSuccess()) {
				sendDatas = result.getSentData();
				receiveData = result.getReceivedData();

				if (sendDatas.length > 0
						&& receiveData.length > 0) {
					String localObject = ByteConverter
							.byteToHex(sendDatas[0]);
					if (localObject.equalsIgnoreCase(ByteConverter
							.byteToHex(receiveData[0]))) {
						if (receiveData.length > 1) {
							String resultStr = ByteConverter
									.byteToHex(receiveData[1]);
							if (resultStr.equalsIgnoreCase("00")) {
								verified = true;
							} else if (resultStr.equalsIgnoreCase("01")
									|| resultStr.equalsIgnoreCase("02")) {
								verified = false;
							} else {
								verified = false;
							}
						}
					}

				}
			}
			if (verified) {
				return true;
			}
			localIndex++;
		}
		return false;

	}

	// 发送2105指令
	public static String sendCommand2105() {
		// Returns extractPayloadText of the first accepted reply, or an empty string after three
		// rejected attempts.
		byte[] bytes = FrameEncoder.build2105Frame();
		Logger.debug("weige", "BluetoothChatService ----> 2105发送的数据=="
				+ bytes);
		String content = "";
		String rs;
		int localIndex = 0;
		while (localIndex < 3) {
			getInstance();
			timeoutMillis = 8000L;

			if (bytes.length > 0) {
				DataGate buffer = new DataGate();
				CommandWriter socketIO = new CommandWriter(buffer, bytes);
				backOrder = "";
				Thread ioThread = new Thread(socketIO);
				ioThread.start();
				try {
					ioThread.join();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
				content = backOrder;
				Logger.debug("weige", "BluetoothChatService ----> backOrder=="
						+ content);
			}
			byte[] response1 = ByteConverter.hexToBytes(content);
			ParseResult result = ResponseParser.parseResponse(bytes, response1);
			if (result.getSuccess()) {
				rs = ResponseParser.extractPayloadText(result);
				return rs;
			}
			localIndex++;
		}
		rs = "";
		return rs;
	}

}
