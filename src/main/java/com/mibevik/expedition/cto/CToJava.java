/*
 * Bridges native diagnostic code and the Java transport. Three blocking calls send or receive a
 * frame through DiagLinkService and strip the response header, and getProtData decodes frames
 * coming from native code and builds the reply. Each exchange clears the static
 * DiagLinkService.backOrder, runs a CommandWriter or PacketSender on a new thread, joins it, and
 * then reads the hex response from backOrder, so overlapping calls would share one response slot.
 * Outcomes are reported both as the returned array and as a state code set on a new StdJni.
 * WriteAndRead sets DiagEnter.isDelay to true, and a type 103 frame in getProtData sets it back to
 * false.
 */
package com.mibevik.expedition.cto;

import android.util.Log;

import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.diag.transport.CommandWriter;
import com.renvenix.golo.diag.transport.DataGate;
import com.renvenix.golo.diag.transport.DiagPacket;
import com.renvenix.golo.diag.transport.FrameEncoder;
import com.renvenix.golo.diag.transport.LanguageMapper;
import com.renvenix.golo.diag.transport.PacketCodec;
import com.renvenix.golo.diag.transport.PacketSender;
import com.renvenix.golo.diag.transport.ResponseParser;
import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.log.ErrorLogger;
import com.mibevik.expedition.ndk.StdJni;

import java.util.Locale;

/**
 * <p>
 * Title:a class of Diagnose functionality
 * </p>
 * <p>
 * Description:Interactive functions between C++ and Java
 * </p>
 */
public class CToJava {
	public static Boolean haveData = false;
	/**
	 * Holds a reference to the most recent frame passed to getProtData.
	 */
	private static byte[] sourceData = null;

	/**
	 * Create&Transmission Dialog Request
	 *
	 * @param sourStr
	 *            The information that needs to be sent
	 * @param nLength
	 *            The length of the information that needs to be sent
	 * @param receiveBuff
	 *            Information is returned
	 * @param nReceiveBuffLen
	 *            Information length is returned
	 * @param nTimeOut
	 *            Timeout
	 * @return The received payload, an empty array on failure, or null when not connected
	 */
	public static byte[] WriteAndRead(byte[] sourStr, int nLength, byte[] receiveBuff, int nReceiveBuffLen, int nTimeOut)
	{
		int m = 0;
		StdJni stdJni = new StdJni();
		DiagEnter.isDelay = true;
		Logger.debug("weige","---------->  1  <-----------"+"DiagEnter.isDelay= "+DiagEnter.isDelay);
		Log.v("weige", "延迟时间为：   " + nTimeOut);
		String hexStrWriteAndRead = "";
		Logger.debug("weige","---------->  2  <-----------");
		byte[] result = null;
		Logger.debug("weige","---------->  3  <-----------");
		byte[] sendBuff = FrameEncoder.encodeFrame(sourStr);
		Logger.debug("weige","---------->  4  <-----------");
		// Nothing is sent unless the link service reports pending state 3; any other state skips
		// the exchange and sets no state code.
		if (DiagLinkService.getInstance().getPendingState() == 3){
			Logger.debug("weige","---------->  5  <-----------");
			// The timeout is set on the shared service before the writer thread starts, so this
			// exchange uses it.
			DiagLinkService.getInstance().setTimeout(nTimeOut);
			Logger.debug("weige","---------->  6  <-----------");
			if (sendBuff.length > 0) {
				Logger.debug("weige","---------->  7  <-----------");
				DataGate dg = new DataGate();
				Logger.debug("weige","---------->  8  <-----------");
				CommandWriter cw = new CommandWriter(dg, sendBuff);
				// Cleared before the thread starts so that a response left over from an earlier
				// exchange is not read as this one's.
				DiagLinkService.backOrder = "";
				Logger.debug("weige","---------->  9  <-----------");
				Thread sendTread = new Thread(cw);
				sendTread.start();
				try {
					// The join makes the call blocking: backOrder is read only after the writer
					// thread has finished.
					sendTread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				hexStrWriteAndRead = DiagLinkService.backOrder;
				Logger.debug("weige","---------->  10  <-----------");
			}
			Logger.debug("weige","---------->  11  <-----------");
			// The response is checked against the frame that was sent, and a rejected response is
			// handled the same as no response.
			boolean isValid = ResponseParser.validateResponse(sendBuff, ByteConverter.hexToBytes(hexStrWriteAndRead));
			if (!isValid) {
				Logger.debug("weige","---------->  12  <-----------");
				hexStrWriteAndRead = null;
			}
			Logger.debug("weige","---------->  13  <-----------");
			// Fewer than 12 hex characters cannot hold the length field at characters 8 to 11, so
			// the exchange fails with state code -14 and an empty array.
			if (hexStrWriteAndRead == null || hexStrWriteAndRead.length() < 12) {
				Logger.debug("weige","---------->  14  <-----------");
				stdJni.setStateCode(-14);
				result = new byte[0];
				Logger.debug("weige","---------->  15  <-----------");
			} else {
				Logger.debug("weige","---------->  16  <-----------");
				Logger.debug("weige","---------->  17  <-----------");
				// The length field at hex characters 8 to 11 is one more than the payload, which
				// starts at byte 7. For example, a field worth 10 gives len 9 and copies bytes 7
				// to 15.
				int len = ByteConverter.hexToInt(hexStrWriteAndRead.substring(8, 12)) - 1;
				Logger.debug("weige","---------->  17.5  <-----------");
				byte[] revBuff = ByteConverter.hexToBytes(hexStrWriteAndRead);
				// Rejects a negative length or one that would run past the end of the decoded
				// response, which keeps the copy below in bounds.
				if (revBuff == null || len < 0 || len > revBuff.length - 7) {
					stdJni.setStateCode(-14);
					result = new byte[0];
				} else {
					stdJni.setStateCode(0);
					result = new byte[len];
					Logger.debug("weige","---------->  18  <-----------");
					Logger.debug("weige","---------->  19  <-----------");
					for (int i = 7; i < (len+7); i++) {
						result[m] = revBuff[i];
						m++;
					}
				}
				Logger.debug("weige","---------->  20  <-----------");
			}
			Logger.debug("weige","---------->  21  <-----------");
		}
		return result;
	}

	/**
	 * Create Transmission Dialog Request
	 *
	 * @param sourStr
	 *            The information that needs to be sent
	 * @param nLength
	 *            The length of the information that needs to be sent
	 * @param receiveBuff
	 *            Information is returned
	 * @param nReceiveBuffLen
	 *            Information length is returned
	 * @param nTimeOut
	 *            Timeout
	 * @return The received payload, an empty array on failure, or null when not connected
	 */
	public static byte[] WriteAndRead2701(byte[] sourStr, int nLength, byte[] receiveBuff, int nReceiveBuffLen, int nTimeOut) {
		int m = 0;
		StdJni stdJni = new StdJni();
		String hexStrWriteAndRead = "";
		byte[] result = null;
		// Uses the V2 encoder and a header two bytes longer than in WriteAndRead: the payload
		// starts at byte 9 and the length field counts three extra bytes, so a field of 10 copies
		// bytes 9 to 15. Unlike WriteAndRead, this method does not validate the response against
		// the sent frame and does not change DiagEnter.isDelay.
		byte[] sendBuff = FrameEncoder.encodeFrameV2(sourStr);
		if (DiagLinkService.getInstance().getPendingState() == 3) {
			DiagLinkService.getInstance().setTimeout(nTimeOut);
			if (sendBuff.length > 0) {
				DataGate dg = new DataGate();
				CommandWriter cw = new CommandWriter(dg, sendBuff);
				DiagLinkService.backOrder = "";
				Thread sendTread = new Thread(cw);
				sendTread.start();
				try {
					sendTread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				hexStrWriteAndRead = DiagLinkService.backOrder;
			}
			if (hexStrWriteAndRead == null || hexStrWriteAndRead.length() < 12) {
				stdJni.setStateCode(-14);
				result = new byte[0];
			} else {
				int len = ByteConverter.hexToInt(hexStrWriteAndRead.substring(8, 12)) - 3;
				byte[] revBuff = ByteConverter.hexToBytes(hexStrWriteAndRead);
				if (revBuff == null || len < 0 || len > revBuff.length - 9) {
					stdJni.setStateCode(-14);
					result = new byte[0];
				} else {
					stdJni.setStateCode(0);
					result = new byte[len];
					for (int i = 9; i < (len+9); i++) {
						result[m] = revBuff[i];
						m++;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Receives data for a specified time
	 *
	 * @param receiveBuff
	 *            Information is returned
	 * @param nReceiveBuffLen
	 *            Information length is returned
	 * @param nTimeOut
	 *            Timeout
	 * @return The received payload, an empty array on failure, or null when not connected
	 */
	public static byte[] ReceiveDataByTime(byte[] receiveBuff, int nReceiveBuffLen, int nTimeOut) {
		int m = 0;
		StdJni stdJni = new StdJni();
		String sResponsePacket = "";
		byte[] result = null;

		if (DiagLinkService.getInstance().getPendingState() == 3) {
			DiagLinkService.getInstance().setTimeout(nTimeOut);
			// No caller frame is written here; only a PacketSender on a fresh gate runs, and its
			// response is parsed with the same 9-byte header as in WriteAndRead2701.
			DataGate dg = new DataGate();
			PacketSender ps = new PacketSender(dg);
			DiagLinkService.backOrder = "";
			Thread t = new Thread(ps);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			sResponsePacket = DiagLinkService.backOrder;
			if (sResponsePacket == null || sResponsePacket.length() < 12) {
				stdJni.setStateCode(-14);
				result = new byte[0];
			} else {
				int len = ByteConverter.hexToInt(sResponsePacket.substring(8, 12)) - 3;
				byte[] revBuff = ByteConverter.hexToBytes(sResponsePacket);
				if (revBuff == null || len < 0 || len > revBuff.length - 9) {
					stdJni.setStateCode(-14);
					result = new byte[0];
				} else {
					stdJni.setStateCode(0);
					result = new byte[len];
					for (int i = 9; i < (len+9); i++) {
						result[m] = revBuff[i];
						m++;
					}
				}
			}
		}
		return result;
	}

	/******************************************************************************
	 * Gets the language of country
	 *
	 * @return The code of language
	 */
	public static int GetLocalLanguage() {
		int test = 0;
		// Maps the default locale's country code, not its language, to a numeric id through
		// LanguageMapper.
		String con = Locale.getDefault().getCountry();
		test = LanguageMapper.toLanguageId(con);
		return test;
	}

	public static void getGGPname(String Ggpname) {
	}

	/**
	 * c 转换 Java 数据 处理
	 */
	public static byte[] getProtData(byte[] cData) {
		byte[] result = null;
		try {
			Logger.logInfo("weige", "CToJava------------>蓝牙反馈信息");
			sourceData = cData;
			DiagPacket p = new DiagPacket();
			// Layout read below: bytes 0 and 1 give the frame length conn, byte 2 the mode, byte 3
			// the count, and bytes 4 to conn-1 the data. A frame shorter than conn is left
			// unparsed.
			int lenth = cData.length;
			if (lenth > 2) {
				int conn = ByteConverter.bytesToInt(new byte[] { cData[0], cData[1] });
				if(lenth>=conn){
					//assign Mode
					ByteConverter.processByte(cData[2]);
					p.setMode(cData[2]);
					//assign count
					p.setCount(ByteConverter.byteToInt(cData[3]));

					//----
					byte[] data = new byte[conn - 4];
					int j = 0;
					for (int iLen = 4; iLen < conn; iLen++) {
						data[j] = cData[iLen];
						j++;
					}
					p.setData(data);
					//Test code
					ByteConverter.bytesToHex(data);
				}
			}

			// The reply depends on the packet type; a type not listed below leaves result null.
			int type = p.getPackageType();
			Logger.debug("weige", "packageType=" + type);
			switch (type) {
				// Types 5, 10 and 26 answer with an encoded packet that carries an empty buffer.
				case 5:
					Logger.logInfo("weige","CToJava--------->case 5");
					byte[] buffs = new byte[0];
					result = PacketCodec.encodePacket(buffs, p);
					break;
				case 6:
					buffs = null;
					// Decodes the serial errors and, when a callback is registered, reports a
					// serial-number mismatch failure with code 16, then replies with a null
					// buffer.
					PacketCodec.parseSerialErrors(p);
					if (DiagEnter.getInstance().getDiagCallBack() != null){
						DiagEnter.getInstance().diagFailed("序列号不一致", 16);
					}
					result= PacketCodec.encodePacket(buffs, p);
					break;
				case 10:
					byte[] buff = new byte[0];
					result = PacketCodec.encodePacket(buff, p);
					Logger.logInfo("weige","异常10代码"+ByteConverter.bytesToHex(result));
					break;
				case 26:
					byte bData[] = p.getData();
					String ggString = ByteConverter.bytesToHex(bData);
					// Keeps only the hex text before the first "00". Because the split works on
					// characters, a zero pair can straddle two bytes: data 10 05 gives "1005" and
					// then "1", which is padded to the even "10". The resulting path is only
					// logged.
					String[] bString = ggString.split("00");
					ggString = bString[0];
					if (ggString.length() % 2 == 1) {
						ggString = ggString + "0";
					}
					ggString = ByteConverter.normalizeHex(ggString);
					Logger.debug("weige", "path = " + ggString);
					System.out.println("path = " + ggString);
					buff = new byte[0];
					result = PacketCodec.encodePacket(buff, p);
					break;
				case 103:
					// Resets the flag that WriteAndRead sets.
					DiagEnter.isDelay = false;
					Logger.debug("weige","---------->  103  <-----------"+"DiagEnter.isDelay= "+DiagEnter.isDelay);
					byte[] progress = p.getData();
					// Data bytes 0 and 1 hold the progress rate. The rest is text split on NUL
					// characters, and when at least two fields exist the first two go to
					// diagProgress.
					int rate = ByteConverter.bytesToInt(new byte[]{progress[0] ,progress[1]});
					Logger.debug("weige","-------------> 103 progress:" +rate);
					byte[] content = new byte[progress.length-2];
					System.arraycopy(progress, 2, content, 0, content.length);
					Logger.debug("weige","-------------> 103 content=" +ByteConverter.bytesToString(content));
					String ansStr = ByteConverter.bytesToString(content);
					String bins = ByteConverter.bytesToString(new byte[1]);
					String[] datas = ansStr.split(bins);
					//交互
					int progressMode = 1;

					{
						if(datas!=null && datas.length>1){
							if (DiagEnter.getInstance().getDiagCallBack() != null){
								DiagEnter.getInstance().getDiagCallBack().diagProgress(rate,datas[0],datas[1],progressMode);
							}
							Logger.debug("weige", "datas[0], datas[1]=" + datas[0] + "," + datas[1]);
						}else{
							if (DiagEnter.getInstance().getDiagCallBack() != null){
								DiagEnter.getInstance().getDiagCallBack().diagProgress(rate,"", "", progressMode);
							}
						}
					}

					//使用上一次的数据进行回复
					result = new byte[5];
					// The reply is five bytes: the first four of the received frame (length, mode
					// and count) followed by a zero byte.
					System.arraycopy(cData, 0, result, 0, result.length-1);
					result[result.length-1] = (byte)(0xFF&0);
					break;
				case 104:

					//数据流数据解析----
					new StreamParseThread(cData).start();
					// The whole frame, header included, is parsed on its own thread so the reply
					// can be built at once; that reply echoes the first five bytes of the received
					// frame.
					byte[] stream_buff = new byte [5];
					System.arraycopy(cData, 0, stream_buff, 0, stream_buff.length);

					result = stream_buff;
					break;
			}
		} catch (Exception e) {
			// Any exception, such as one from a frame too short for the indexes above, is logged
			// and yields null.
			ErrorLogger.logError("getProtData异常", e);
			result = null;
		}
		return result;
	}

	public static void notifyError(final int error) {

	}

}
