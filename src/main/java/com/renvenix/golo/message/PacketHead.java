/*
 * Encodes and decodes the nine-byte message head: bytes 0–1 MAGIC, 2–3 source id, 4–5 target id, 6
 * the command byte, 7–8 option. toBytes builds that layout for writeTo and for the sender's
 * checksum, and readFrom fills the fields from the same offsets, passing over bytes 0–1.
 */
package com.renvenix.golo.message;

import android.util.Log;

import com.renvenix.golo.utils.CodeUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketHead {
	public static final byte[] MAGIC = { 85, -86 };
	byte[] option = new byte[2];

	/**
	 * The sender fills this from the connection's send-success count, cut down to one byte.
	 */
	byte cmdType = 0;

	/**
	 * Used as a length field: the body length plus three.
	 */
	byte[] targetId = new byte[2];

	/**
	 * One buffer reused by every readFrom call.
	 */
	private byte[] rawHead = new byte[9];
	byte[] sourceId = new byte[2];

	public final void setOption(byte[] option) {
		this.option = option;
	}

	public final byte[] getOption() {
		return this.option;
	}

	public final void setCmd(byte cmdType) {
		this.cmdType = cmdType;
	}

	public final byte[] getTargetId() {
		return this.targetId;
	}

	public final void setTargetId(byte[] targetId) {
		this.targetId = targetId;
	}

	public final void setSourceId(byte[] sourceId) {
		this.sourceId = sourceId;
	}

	public final void writeTo(DataOutputStream out) {
		try {
			byte[] headBytes = toBytes();
			Log.d("WifiDebug", "encode head:" + CodeUtils.bytesToHexString(headBytes));
			out.write(headBytes);
			return;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void readFrom(DataInputStream in) {
		try {
			// readFully blocks until all nine bytes arrive, or throws EOFException if the stream
			// ends first.
			in.readFully(this.rawHead, 0, 9);
			System.arraycopy(this.rawHead, 2, this.sourceId, 0, this.sourceId.length);
			System.arraycopy(this.rawHead, 4, this.targetId, 0, this.targetId.length);
			byte[] cmdBytes = new byte[1];
			System.arraycopy(this.rawHead, 6, cmdBytes, 0, 1);
			this.cmdType = cmdBytes[0];
			System.arraycopy(this.rawHead, 7, this.option, 0, 2);
			Log.d("WifiDebug", "decode MSG HEAD RECV TO CMD " + CodeUtils.bytesToHexString(this.rawHead));
			return;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The field arrays must be two bytes each to keep this layout; a longer option overruns the
	 * nine-byte array and throws.
	 */
	public final byte[] toBytes() {
		byte[] result = new byte[9];
		System.arraycopy(MAGIC, 0, result, 0, MAGIC.length);
		System.arraycopy(this.sourceId, 0, result, 2, this.sourceId.length);
		System.arraycopy(this.targetId, 0, result, 4, this.targetId.length);
		byte[] cmdBytes = { this.cmdType };
		System.arraycopy(cmdBytes, 0, result, 6, 1);
		System.arraycopy(this.option, 0, result, 7, this.option.length);
		return result;
	}

	// rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
