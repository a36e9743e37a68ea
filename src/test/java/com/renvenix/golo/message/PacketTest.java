/*
 * Builds a frame the way the Wi-Fi settings query does, writes it and checks its exact bytes. It
 * then reads those bytes back twice: once from a whole buffer, and once from a stream that gives
 * at most one byte per bulk read, so the reader has to keep reading until the frame is complete.
 */
package com.renvenix.golo.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renvenix.golo.utils.CodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    /** A query frame as goloWifiSettings builds it and ConnectManager writes it, read back as the box's reply is. */
    @Test
    public void packetWrittenAsSentReadsBack() throws Exception {
        byte[] body = { 0x00, 0x03, 'A', 'B', 0x00 };
        PacketHead head = new PacketHead();
        head.setSourceId(new byte[] { (byte) 0xf0, (byte) 0xf8 });
        head.setOption(new byte[] { 0x2f, CmdCode.CMD_QUERY_WIFI_PASSWORD });
        head.setCmd((byte) 7);
        // Holds 3 plus the body's length, 3 + 5 = 8 here, which the written frame shows as the two
        // bytes 0008 right after the source id.
        head.setTargetId(CodeUtils.intToBytes(3 + body.length));
        Packet sent = new Packet();
        sent.setHead(head);
        sent.setBody(body);
        sent.setChecksum(new byte[] { 0x5a });

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        sent.writeTo(new DataOutputStream(bos));
        // As this hex shows, the bytes are written in this order: the fixed 55AA start, source id
        // F0F8, the 0008 from the target id, cmd 07, option 2F04, the five body bytes, then
        // checksum 5A.
        assertEquals("55AAF0F80008072F040003414200" + "5A", CodeUtils.bytesToHexString(bos.toByteArray()));

        Packet read = new Packet();
        read.readFrom(new DataInputStream(new ByteArrayInputStream(bos.toByteArray())));
        assertArrayEquals(new byte[] { 0x2f, 0x04 }, read.getHead().getOption());
        assertArrayEquals(body, read.getBody());
        // Dropping the first two hex digits of 2F04 leaves the option's second byte, 04, the query
        // command code.
        assertEquals("04", CodeUtils.bytesToHexString(read.getHead().getOption()).substring(2));

        // a frame whose bytes arrive one read at a time is read whole
        ByteArrayInputStream frame = new ByteArrayInputStream(bos.toByteArray());
        Packet split = new Packet();
        split.readFrom(new DataInputStream(new InputStream() {
            public int read() {
                return frame.read();
            }

            public int read(byte[] b, int off, int len) {
                // Caps every bulk read at one byte, so a reader that trusts a single read call
                // would come away with a short body.
                return frame.read(b, off, Math.min(len, 1));
            }
        }));
        assertArrayEquals(body, split.getBody());
        // The checksum is read straight from the field, which this same-package test can reach.
        assertEquals(0x5a, split.checksum[0]);
    }
}
