/*
 * Tests the diagnostic frame rules. A request is encoded and a reply frame is built for it, then
 * checked: a valid reply is accepted, and a reply with the wrong command, the wrong counter, a bad
 * header or no bytes at all is turned down. Other tests check the layout of fault blocks in
 * PacketCodec and the DurationCalculator time split.
 */
package com.renvenix.golo.diag.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvenix.golo.inspection.model.SystemRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    /**
     * Builds a reply to the request: seven header bytes, then the payload from offset 7, in a
     * frame one byte longer than both. The last byte is left zero.
     */
    private static byte[] reply(byte[] request, String payloadHex) {
        byte[] payload = ByteConverter.hexToBytes(payloadHex);
        byte[] frame = new byte[8 + payload.length];
        // Byte 5 is payload length + 1, so "6105AA" (3 bytes) gives 4. Byte 6 copies the request's
        // counter. The header's third and fourth bytes are in the reverse order of the request's.
        byte[] head = { 0x55, (byte) 0xAA, (byte) 0xF8, (byte) 0xF0, 0, (byte) (payload.length + 1), request[6] };
        System.arraycopy(head, 0, frame, 0, 7);
        System.arraycopy(payload, 0, frame, 7, payload.length);
        return frame;
    }

    /** A reply must carry the 55 AA header, the request's counter and the request's command with 6 in front. */
    @Test
    public void replyIsValidatedAgainstItsRequest() {
        byte[] request = FrameEncoder.encodeFrame(new byte[] { 0x21, 0x05 });
        // For the two-byte command the length field reads 0003, which is the same payload + 1 rule
        // that reply() uses.
        assertEquals("55AAF0F80003", ByteConverter.bytesToHex(request).substring(0, 12));
        assertTrue(ResponseParser.validateResponse(request, reply(request, "6105AA")));
        ParseResult result = ResponseParser.parseResponse(request, reply(request, "610500"));
        assertTrue(ResponseParser.checkSuccess(result));
        // After the 6105 echo of the command, the received data is what remains of the payload:
        // "610500" leaves the single byte 00.
        assertArrayEquals(new byte[] { 0 }, result.getReceivedData());

        assertFalse(ResponseParser.validateResponse(request, reply(request, "6109AA")));
        byte[] otherCounter = reply(request, "6105AA");
        // Changing only byte 6 breaks the match with the request's counter.
        otherCounter[6]++;
        assertFalse(ResponseParser.validateResponse(request, otherCounter));
        byte[] badHeader = reply(request, "6105AA");
        badHeader[1] = 0;
        assertFalse(ResponseParser.validateResponse(request, badHeader));
        // An empty reply returns a failed result and throws nothing.
        assertFalse(ResponseParser.parseResponse(request, new byte[0]).getSuccess());
    }

    /** Systems and their faults are read in order; a truncated fault drops its system. */
    @Test
    public void faultBlockIsReadSystemBySystem() {
        byte[] block = ByteConverter.hexToBytes("0002" + "FFFFFFFF" + "00" + "0001" + "00000301" + "00000007" + "0002" + "4142"
                + "01020304" + "00" + "0001" + "00000420");
        List<SystemRecord> systems = PacketCodec.parseSystems(block);
        // Only the first system is kept, and its fault code and its text bytes 41 42 come out as
        // "AB".
        assertEquals(1, systems.size());
        assertEquals("ffffffff", ByteConverter.toHexString(systems.get(0).getSystemId()));
        assertEquals("00000301", ByteConverter.toHexString(systems.get(0).getFaultCodes().get(0)));
        assertEquals("AB", ByteConverter.bytesToString(systems.get(0).getFaultTexts().get(0)));

        // the one-key-clear layout (from offset 9): a system without faults, then one with a fault
        List<SystemRecord> cleared = PacketCodec.parseSystemsAtOffset(ByteConverter.hexToBytes("000000000000000000" + "0002"
                + "01020304" + "00" + "00" + "0000" + "FFFFFFFF" + "00" + "00" + "0001" + "00000301" + "00000007" + "01" + "0002" + "4142"));
        // The second system in this layout keeps its fault 00000301.
        assertEquals(2, cleared.size());
        assertEquals("00000301", ByteConverter.toHexString(cleared.get(1).getFaultCodes().get(0)));
    }

    /** The time left of an upgrade: a rate under one block a second counts as one; minutes go beside the hours. */
    @Test
    public void timeLeftIsGivenInHoursMinutesAndSeconds() {
        DurationCalculator calculator = new DurationCalculator();
        // The expected values split 3700 as 3600 + 60 + 40, which is 1 h, 1 min, 40 s.
        calculator.update(3700, 1, 0, 2000);
        assertEquals(1, calculator.getHours());
        assertEquals(1, calculator.getMinutes());
        assertEquals(40, calculator.getSeconds());
    }
}
