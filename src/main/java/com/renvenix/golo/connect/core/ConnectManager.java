/*
 * Keeps one socket connection, sends packets over it and routes incoming packets to callbacks
 * registered by id. start() replaces the heartbeat thread and asks the connector to connect unless
 * it is already connected to the same config, and onConnectStatus turns the connector's result
 * code into the shared state field. That field gates sendPacket, which sends only at 0, and drives
 * MessageCenterLoop, which sends heartbeats at 0 and ends at 3 or 4. Status reaches the registered
 * ConnectCallBack on the main thread and is held back while stopped.
 */
package com.renvenix.golo.connect.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvenix.golo.connect.ConnectCallBack;
import com.renvenix.golo.connect.ConnectConfig;
import com.renvenix.golo.connect.NetConnection;
import com.renvenix.golo.connect.SocketConnection;
import com.renvenix.golo.message.HandlerMessageDispatcher;
import com.renvenix.golo.message.MessageDispatcher;
import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.ResponseCallback;
import com.renvenix.golo.utils.CodeUtils;
import com.renvenix.golo.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ConnectManager extends ConnectCallBack {
	/** 超时时间, 当Socket
	 * 的最后一次消息发送的的时间与这次发送的时间的间隔超过 这个时间后进行心跳超时 */
	final long timeoutMillis = 10*1000;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 最后一次的发送信息的时间*/
	long lastSendTimeMillis = 0;

	private MessageDispatcher messageRouter = new HandlerMessageDispatcher();
	NetConnection connector = null;
	private MessageCenterLoop msgCenterLoop = null;
	private final Executor mainExecutor = new MainThreadExecutor(this);
	ConnectCallBack callBack;
	/** Socket当前的连接状态: 0 已连接, 1 已停止, 3 心跳发送失败, 4 未连接或连接出错*/
	int state = 4;
	private int sendSuccessCount = 0;
	/**
	 * Set by stop() and cleared by start(); while set, connection status is not passed on to
	 * callBack.
	 */
	private boolean stopped =false;

	/**
	 * The holder class builds the instance once, when that class is first loaded.
	 */
	public static ConnectManager getInstance(){
		return ConnectManagerHolder.INSTANCE;
	}
	public ConnectManager() {
		// create Connector and set CallBack
		connector = new SocketConnection();
		sendSuccessCount = 0;
		stopped =false;
		connector.setCallBack(this);
	}

	public final int addListener(String id, ResponseCallback callback) {
		int result = -1;
		if (messageRouter != null) {
			result = messageRouter.registerCallback(id, callback);
		}
		return result;
	}

	/**
	 * The reply id is the hex text of the head's option bytes minus its first two characters, and
	 * the same callback is also registered under a fixed one-byte id. Only a successful send (0)
	 * moves lastSendTimeMillis, which postpones the loop's next heartbeat.
	 */
	public final int sendMessage(Packet pack, ResponseCallback callBack) {
		String id = CodeUtils.bytesToHexString(pack.getHead().getOption())
				.substring(2);
		messageRouter.registerCallback(id, callBack);
		messageRouter.registerCallback(
				CodeUtils.bytesToHexString(new byte[] { 43 }), callBack);
		int result = sendPacket(pack);
		if (result == 0) {
			lastSendTimeMillis = System.currentTimeMillis();
		}
		return result;
	}

	public final int start(ConnectConfig config) {
		Log.d("ConnDebug", " start()");
		// setRunning(false) wakes the old loop's wait so it exits; a throwing stop call is only
		// printed, and the field is replaced below anyway.
		if (msgCenterLoop != null) {
			try {
				msgCenterLoop.setRunning(false);
				msgCenterLoop.stop();
				msgCenterLoop = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		stopped =false;
		// Not yet connected (4) or a failed heartbeat (3) would end the new loop on its first
		// pass: it waits as stopped (1) until the connect answers.
		if (state != 0) {
			state = 1;
		}
		msgCenterLoop = new MessageCenterLoop(ConnectManager.this);
		msgCenterLoop.setRunning(true);
		Log.d("ConnDebug", "msgCenterLoop.start()");
		msgCenterLoop.start();

		// Example: state was 4 and is now 1, so the first branch is skipped, status stays 1003 and
		// a connect is requested.
		int status = 1003;

		if (state == 0
				&& connector != null
				&& (connector.isConnected() && connector.isConnectedTo(config))) {
			status = 0;
			if(!stopped){
			notifyConnectStatus(0,
					"connect to golo3 connector success.");
			}
		}

		if (status != 0
				&& connector != null) {
			// 发起连接请求, 连接成功后会回调onConnectStatus方法
			connector.connect(config);
		}
		return status;
	}

	/**
	 * Releases the connector, then ends the loop; the loop field is cleared outside the try, so a
	 * throwing stop call still drops it.
	 */
	public final void stop() {
		Log.d("ConnDebug", " stop()");
		stopped =true;
		if(connector != null){
			connector.release();
		}
		state = 1;
		if (msgCenterLoop != null) {
			try {
				Log.d("ConnDebug", " msgCenterLoop.stop()");
				msgCenterLoop.setRunning(false);
				msgCenterLoop.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			msgCenterLoop = null;
		}
	}

	/**
	 * Returns 1003 with no connector or a state other than 0, 1008 if writing or sending throws
	 * IOException, else the connector's send result, counting each 0.
	 */
	private int sendPacket(Packet pack) {
		int result = 1003;
		if (connector != null && state == 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			try {
				pack.writeTo(dos);
				byte[] sendBuffer = bos.toByteArray();
				result = connector.send(sendBuffer);
				if (result == 0) {
					sendSuccessCount++;
				}
			} catch (IOException e) {
				LogUtils.error("发送数据异常", e);
				result = 1008;
			} finally {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	public final void onSuccess(byte[] b) throws IOException {
		if (b != null && b.length > 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			DataInputStream dataInputStream = new DataInputStream(bis);
			Packet packet = new Packet();
			packet.readFrom(dataInputStream);
			messageRouter.dispatch(packet);
			dataInputStream.close();
		} else {
			throw new IOException("byte[] b is null");
		}
	}

	@Override
	public final void onConnectStatus(int errorCode, String msg) {
		Log.d("ConnDebug", "connectException() errorCode=" + errorCode + " msg:"
				+ msg);
		// Any nonzero code means 4, which ends a running loop on its next pass, so heartbeats
		// resume only after another start().
		if (errorCode == 0) {
			state = 0;
		} else {
			state = 4;
		}
		if (!stopped)
			notifyConnectStatus(errorCode, msg);
	}

	public final int getSendSuccessCount() {
		return sendSuccessCount;
	}
	/**
	 * 连接状态总是在主线程回调
	 */
	private void notifyConnectStatus(int errorCode, String msg) {
		Looper curLooper = Looper.myLooper();
		Looper mainLooper = Looper.getMainLooper();

		if (mainLooper != curLooper) {
			mainExecutor.execute(new StatusNotifyTask(this, errorCode, msg));
		} else if (callBack != null) {
			callBack.onConnectStatus(errorCode, msg);
		}
	}

	public final void setCallBack(ConnectCallBack callBack) {
		this.callBack = callBack;
	}
}
