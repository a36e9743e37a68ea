/*
 * Builds command frames and writes them to DiagLinkService's output stream through one shared
 * instance. Each frame is a 4-byte header, a 2-byte length, a 1-byte running index, the data and
 * an XOR check byte. The instance owns a timer_out thread whose TimeoutHandler records reply
 * timeouts in timeoutFired and waitingReply, and can send an empty frame.
 */
package com.renvenix.golo.broadcast;

import android.content.Context;
import android.os.HandlerThread;

import com.renvenix.golo.diag.transport.LanguageMapper;
import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.log.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 一帧一帧的发送指令
 * */
public final class FrameWriter {
	private Context appContext = null;
	// 数据区指令索引.
	int sendIndex = 0;
	private static FrameWriter instance = null;
	private TimeoutHandler timeoutHandler;
	private HandlerThread timerThread;
	/** 等待反馈. */
	public static boolean waitingReply = false;
	/** 数据帧帧头. */
	public final static byte[] frameHeader = { (byte) 0x55, (byte) 0xAA,
			(byte) 0xF0, (byte) 0xF8 };

	/** 指令前缀. */
	public final static byte[] dataStreamPrefix = { 0x21, 0x09, 0x01 };
	
	public final static byte[] sensorPrefix = { 0x21, 0x09, 0x07 };

	public final static byte[] shortCommand = { 0x25, 0x05 };
	public static int frameCount = 0;
	public final static byte[] ackPrefix = { 0x21, 0x14, 0x01 };
	public final static byte[] pingPrefix = { 0x21, 0x11 };
	public final static byte[] resetPrefix = { 0x21, 0x05 };
	public static boolean isActive = false;
	
	boolean timeoutFired = false;
	public boolean enabled = false;
	private FrameWriter(Context context) {
		appContext = context;
		if (timerThread == null) {
			timerThread = new HandlerThread("timer_out");
			timerThread.start();
			// Timer messages run on the timer_out thread, not on the caller's thread.
			timeoutHandler = new TimeoutHandler(this, timerThread.getLooper());
		}
	}

	public static FrameWriter getInstance(Context context) {
		if (instance == null)
			instance = new FrameWriter(context);
		return instance;
	}

	/**
	 * 发送一个数据帧.
	 */
	public final void sendFrame(byte[] data) {
		try {
			/** 输出帧的大小. */
			byte[] frame = new byte[frameHeader.length + 3 + data.length + 1];
			/** 添加数据帧头. */
			System.arraycopy(frameHeader, 0, frame, 0, frameHeader.length);
			/** 添加数据长度,帧索引. */
			byte[] bytes = { (byte) ((data.length + 1) >>> 24),
					(byte) ((data.length + 1) >>> 16),
					(byte) ((data.length + 1) >>> 8),
					(byte) ((data.length + 1) >>> 0) };
			// Only the low two bytes of data length + 1 are written, big-endian; for 2 data bytes
			// the field is 00 03.
			frame[4] = bytes[2];
			frame[5] = bytes[3];
			frame[6] = (byte) sendIndex;
			// 将指令区拷贝到数据帧中.
			System.arraycopy(data, 0, frame, 7, data.length);
			// 数据帧长度.
			int frameLength = frame.length;
			byte crc = 0;
			// 从第三个字节起异或校验, 不含最后的校验位
			for (int i = 2; i < frameLength - 1; i++) {
				if (i == 2)
					crc = frame[i];
				else
					crc = (byte) (crc ^ frame[i]);
			}

			frame[frameLength - 1] = crc;
			// Read once: the read thread may close the link (and null the field) as soon as a reply
			// to this frame arrives.
			OutputStream output = DiagLinkService.outputStream;
			if(output!=null)
			{
				output.write(frame);
				output.flush();
				// Logs each byte as two uppercase hex digits followed by " . ".
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<frame.length;i++){
					String hex = Integer.toHexString(frame[i]& 0xFF);
					if(hex.length()==1){
						hex='0'+hex;
					}
					sb.append(hex.toUpperCase()+" . ");
				}
				Logger.debug("weige", "---> 发送的体检数据:" + sb.toString());
				sendIndex++;
			}else{
				Logger.debug("weige", "---> 写入失败  <----   output = null");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			Logger.info("weige", "--------------> 发送数据失败.");
		}
	}

	
	public static int bytesToInt(byte[] src) {
		// Right-aligns the last four (or fewer) bytes of src as a big-endian int, padding missing
		// high bytes with zero. For example, {0x01, 0x02} gives 258 and an empty array gives 0;
		// longer arrays keep only their last four bytes.
		int dstBytes = 4;
		byte[] dst = new byte[dstBytes];
		int srcEnd = src.length - 1;
		int dstEnd = dst.length - 1;

		for (int i = dstEnd; i >= 0; i--) {
			if (srcEnd >= 0)
				dst[i] = src[srcEnd];
			else
				dst[i] = 0;
			srcEnd--;
		}
		return (int) ((0xFF & dst[0]) << 24 | (0xFF & dst[1]) << 16
				| (0xFF & dst[2]) << 8 | (0xFF & dst[3]));
	}
	public static String getCountryCode() {
		// Maps the default locale's country code through LanguageMapper.
		String countryCode = Locale.getDefault().getCountry();
		return LanguageMapper.toLanguageCode(countryCode);
	}
}
