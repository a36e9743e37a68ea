/*
 * Holds one message frame (a nine-byte head, a body and a checksum) and moves it over data
 * streams: writeTo for sending, readFrom for receiving.
 */
package com.renvenix.golo.message;

import com.renvenix.golo.utils.CodeUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
	PacketHead head = null;
	byte[] body = null;
	/**
	 * Only the first byte is ever written or read; the sender replaces this array with a one-byte
	 * array.
	 */
	byte[] checksum = new byte[4];
	int status = 0;

	public final PacketHead getHead() {
		return this.head;
	}

	public final void setHead(PacketHead head) {
		this.head = head;
	}

	public final byte[] getBody() {
		return this.body;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public final void setChecksum(byte[] checksum) {
		this.checksum = checksum;
	}

	/**
	 * Writes nothing when head is null; otherwise writes the head, then the body if set, then one
	 * checksum byte.
	 */
	public final void writeTo(DataOutputStream out) throws IOException {
		try {
			if (this.head != null) {
				this.head.writeTo(out);
				if (this.body != null) {
					out.write(this.body);
				}
				if (this.checksum != null) {
					out.write(new byte[] { this.checksum[0] });
				}
			}
			return;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final void readFrom(DataInputStream in) {
		try {
			this.head = new PacketHead();
			this.head.readFrom(in);
			// The target-id field carries the body length plus three, as sendCommand sets it; e.g.
			// a field value of 8 gives a 5-byte body, and values of 3 or less give an empty body.
			int bodyLength = CodeUtils.bytesToInt(this.head.getTargetId()) - 3;

			if (bodyLength <= 0)
				bodyLength = 0;
			this.body = new byte[bodyLength];
			// Read in full, over as many reads as the bytes take to arrive.
			in.readFully(this.body, 0, this.body.length);
			in.readFully(this.checksum, 0, 1);
			return;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the throwable leaves unchanged; the return type only
		// lets callers write throw.
		throw (T) thrown;
	}
}
