/*
 * Builds outgoing wire packets and parses replies from the diagnostic link. encodePacket puts a
 * two-byte length, command and result before the payload. parseSerialErrors splits an error reply
 * on 0x00 bytes through splitHexGroups and reports each text pair as a failure. parseSystems and
 * parseSystemsAtOffset walk the same system and fault layout from two start points. Both check
 * each fixed block with hasBytes before copying, and both add every declared fault count to
 * ParserFaultAndDataStreamUtil.faultSize. findFileByName is a separate directory lookup.
 */
package com.renvenix.golo.diag.transport;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.SystemRecord;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 数据打包与解析工具。
 *
 * 负责：
 *   1. 把应用层的 DiagPacket 封装成带长度头的线路包 (encodePacket)；
 *   2. 把返回的原始数据解析为 SystemRecord / 故障码列表（parseSystems / parseSystemsAtOffset）；
 *   3. 出错信息字符串的切分与上报（parseSerialErrors）；
 *   4. 按名称查找 .ggp 文件（findFileByName）。
 */
public final class PacketCodec {

    /**
     * 编码：[2字节长度] [命令字][结果字][data...]
     *
     * 长度字段的值 = data.length + 4（包含自身 2 字节 + 命令字 1 字节 + 结果字 1 字节）
     */
    public static byte[] encodePacket(byte[] data, DiagPacket packet) {
        // A null payload counts as empty, giving a 4-byte packet whose length field is 4.
        if (data == null) {
            data = new byte[0];
        }
        byte kind = packet.getCommand();
        byte result = ByteConverter.toByte(packet.getResult());

        // 长度头
        byte[] lengthBytes = ByteConverter.hexToBytes(ByteConverter.intToHex(data.length + 4));

        // Header plus payload: 3 data bytes give a 7-byte packet and a length value of 7. The
        // header takes the first two bytes of the converted length.
        byte[] packetBytes = new byte[data.length + 4];
        packetBytes[0] = lengthBytes[0];
        packetBytes[1] = lengthBytes[1];
        packetBytes[2] = kind;
        packetBytes[3] = result;

        // i walks the packet from index 4 while j walks the payload from 0, so data[j] lands at
        // packetBytes[j + 4].
        for (int i = 4, j = 0; i < data.length + 4; ++i, ++j) {
            packetBytes[i] = data[j];
        }
        return packetBytes;
    }

    /**
     * 按 0x00 分隔切割十六进制字符串，保留空项（用 "---" 占位）。
     */
    private static String[] splitHexGroups(String hex) {
        // Null or empty input gives a zero-length array.
        String[] result = {};
        if (hex == null || hex.length() <= 0) {
            return result;
        }

        StringBuffer sb = new StringBuffer();
        int start = 0;
        int len = hex.length();
        int groups = len / 2;

        // Only byte-aligned pairs are tested for "00". "41420043" gives "4142 43" and so ["4142",
        // "43"]. "0041" gives ["---", "41"]. "4100" ends with an empty group that String.split
        // drops, giving ["41"].
        for (int i = 0; i < groups; ++i) {
            String chunk = hex.substring(i * 2, i * 2 + 2);
            if (chunk.equalsIgnoreCase("00")) {
                String group = hex.substring(start, i * 2);
                if (group == null || group.length() <= 0) {
                    group = "---";
                }
                sb.append(group).append(" ");
                start = (i + 1) * 2;
            }
            // On the last pair, whatever follows the last separator is appended, so the final
            // group needs no trailing 00.
            if (i == groups - 1) {
                sb.append(hex.substring(start));
            }
        }

        result = sb.toString().split(" ");
        return result;
    }

    /**
     * 解析出错信息，返回 [类型, 第一段字符串, 第二段字符串]，并上报 diag_serialno_error。
     */
    public static String[] parseSerialErrors(DiagPacket packet) {
        String[] result = new String[3];
        byte[] data = packet.getData();
        int len = data.length;

        if (len > 0) {
            // The first byte is the error type. All remaining bytes are split into text groups.
            int type = ByteConverter.byteToInt(data[0]);
            result[0] = new StringBuilder(String.valueOf(type)).toString();

            byte[] tmp = new byte[len - 1];
            for (int i = 0; i < len - 1; ++i) {
                tmp[i] = data[i + 1];
            }

            if (tmp.length > 0) {
                String hex = ByteConverter.bytesToHex(tmp);
                String[] parts = splitHexGroups(hex);
                // Parts are read in pairs, so each pair overwrites result[1] and result[2] and the
                // last pair wins. An odd last part leaves result[2] empty. For data {2, 0x41,
                // 0x00, 0x42}, the type is "2" and the two texts come from "41" and "42".
                for (int i = 0; i < parts.length; i += 2) {
                    if (parts[i].equalsIgnoreCase("---")) {
                        result[1] = "";
                    } else {
                        String firstText = ByteConverter.hexToString(parts[i]);
                        result[1] = firstText;
                    }
                    if (i + 1 >= parts.length || parts[i + 1].equalsIgnoreCase("---")) {
                        result[2] = "";
                    } else {
                        String secondText = ByteConverter.hexToString(parts[i + 1]);
                        result[2] = secondText;
                    }
                    Logger.log("weige", "case 6 diaglog: " + result[2]
                         + " ,type: " + type);
                    String errorMsg = DiagEnter
                        .getInstance()
                        .getContext()
                        .getString(
                            MResource.getIdByName(DiagEnter.getInstance().getContext(),
                                "string",
                                "diag_serialno_error"));
                    // diagFailed runs once per pair with code 16, not once per call. A one-byte
                    // packet reaches no pair and leaves result[1] and result[2] null.
                    DiagEnter.getInstance().diagFailed(errorMsg, 16);
                }
            }
        }
        return result;
    }

    /**
     * 从数据开头解析系统及故障码列表。
     */
    public static ArrayList<SystemRecord> parseSystems(byte[] data) {
        Logger.log("weige", "------------>全部数据:" + ByteConverter.bytesToHex(data));
        ArrayList<SystemRecord> systems = new ArrayList<SystemRecord>();
        // Fewer than 2 bytes cannot hold the system count, so an empty list comes back.
        if (data == null || data.length < 2) {
            return systems;
        }
        Logger.log("weige", "------------> a1:" + data[0] + "  -->a2:" + data[1]);
        byte[] systemLen = new byte[] {
            data[0], data[1]
        };
        int size = ByteConverter.bytesToInt(systemLen);
        int begin = systemLen.length;
        Logger.log("weige", "------------> 系统数量:" + size + "  -->begin:" + begin);
        // Each system needs 7 fixed bytes: 4 id, 1 type and 2 fault count. With no faults, begin
        // moves 2 to 6 to 7 to 9.
        for (int i = 0; i < size; ++i) {
            SystemRecord system = new SystemRecord();
            Logger.log("weige", "------------ 系统ID -->begin:" + begin);
            // If the data runs out, the list holds only the systems finished so far, and the
            // system being read is dropped.
            if (!hasBytes(data, begin, 7)) {
                return systems;
            }
            byte[] systemId = new byte[4];
            System.arraycopy(data, begin, systemId, 0, systemId.length);
            begin += systemId.length;
            system.setSystemId(systemId);
            Logger.log("weige", "------------ 系统ID -->end:" + begin);
            byte systemType = data[begin];
            begin += 1;
            system.setSystemType(systemType);
            Logger.log("weige", "------------ 系统类型 -->end:" + begin);
            byte[] eCount = new byte[2];
            System.arraycopy(data, begin, eCount, 0, eCount.length);
            int eCountLen = ByteConverter.bytesToInt(eCount);
            begin += eCount.length;
            system.setFaultCount(eCount);
            // The declared count is added before its faults are read, so a truncated reply still
            // adds the full count.
            ParserFaultAndDataStreamUtil.faultSize += eCountLen;
            Logger.log("weige", "------------> 故障码数量" + ":" + eCountLen + "  -->begin:"
                + begin);
            // Each fault needs 10 fixed bytes, 4 id, 4 status and 2 text length, followed by a
            // text of the length given.
            for (int j = 0; j < eCountLen; ++j) {
                if (!hasBytes(data, begin, 10)) {
                    return systems;
                }
                byte[] errorCodeId = new byte[4];
                System.arraycopy(data, begin, errorCodeId, 0, errorCodeId.length);
                begin += errorCodeId.length;
                Logger.log("weige", "------------ 故障码ID :" + ByteConverter.bytesToHex(errorCodeId));
                system.setFaultCodeId(errorCodeId);
                Logger.log("weige", "------------ 故障码ID -->end:" + begin);
                byte[] type = new byte[4];
                System.arraycopy(data, begin, type, 0, type.length);
                begin += type.length;
                system.setFaultCodeStatus(type);
                Logger.log("weige", "------------ 故障码状态 -->end:" + begin);
                byte[] len = new byte[2];
                System.arraycopy(data, begin, len, 0, len.length);
                begin += len.length;
                system.setTextLength(len);

                Logger.log("weige", "------------ 字符串长度 -->end:" + begin);
                Logger.log("weige", "------------ 字符串16进制 :" + ByteConverter.bytesToHex(len));
                int lenInt = ByteConverter.bytesToInt(len);
                Logger.log("weige", "------------ 字符串长度 :" + lenInt);
                if (!hasBytes(data, begin, lenInt)) {
                    return systems;
                }
                byte[] typeHexByte = new byte[lenInt];
                System.arraycopy(data, begin, typeHexByte, 0, typeHexByte.length);
                begin += typeHexByte.length;
                system.setText(typeHexByte);
                Logger.log("weige", "------------ 字符串 -->end:" + begin);
            }
            systems.add(system);
        }
        return systems;
    }

    /**
     * 判断从 begin 开始是否还有 count 个字节可读。
     */
    private static boolean hasBytes(byte[] data, int begin, int count) {
        // Writing begin <= data.length - count avoids overflowing begin + count. With length 9 and
        // begin 2, count 7 passes and count 8 fails. A negative count always fails.
        return count >= 0 && begin >= 0 && begin <= data.length - count;
    }

    /**
     * Matching is case-insensitive, and the name only has to contain businessType plus ".ggp". The
     * first match in listFiles order is returned. A path that cannot be listed, or one with no
     * match, gives "".
     */
    public static String findFileByName(String path, String businessType) { // 根据文件名是否包含某个子串
        File file = new File(path);
        File[] files = file.listFiles();
        String fname = "";
        if (files == null) {
            return fname;
        }
        int iCount = files.length;

        for (int index = 0; index < iCount; index++) {
            if (files[index].getName().toLowerCase()
                .contains(businessType.toLowerCase() + ".ggp")) {
                return files[index].getAbsolutePath();
            }
        }
        return fname;
    }

    /**
     * 从偏移 9 处解析系统及故障码列表（系统与故障码各多一个字节）。
     */
    public static ArrayList<SystemRecord> parseSystemsAtOffset(byte[] data) {
        Logger.log("weige", "------------>全部数据:" + ByteConverter.bytesToHex(data));
        ArrayList<SystemRecord> systems = new ArrayList<SystemRecord>();
        // The count sits at bytes 9 and 10, so at least 11 bytes are needed and parsing starts at
        // index 11.
        if (data == null || data.length < 11) {
            return systems;
        }
        Logger.log("weige", "------------> a1:" + data[0] + "  -->a2:" + data[1]);
        byte[] systemLen = new byte[] {
            data[9], data[10]
        };
        int size = ByteConverter.bytesToInt(systemLen);
        int begin = 9 + systemLen.length;
        Logger.log("weige", "------------> 系统数量:" + size + "  -->begin:" + begin);
        for (int i = 0; i < size; ++i) {
            SystemRecord system = new SystemRecord();
            Logger.log("weige", "------------ 系统ID -->begin:" + begin);
            // Systems here need 8 fixed bytes, because of the extra position byte after the type.
            if (!hasBytes(data, begin, 8)) {
                return systems;
            }
            byte[] systemId = new byte[4];
            System.arraycopy(data, begin, systemId, 0, systemId.length);
            begin += systemId.length;
            system.setSystemId(systemId);
            Logger.log("weige", "------------ 系统ID -->end:" + begin);
            byte systemType = data[begin];
            begin += 1;
            system.setSystemType(systemType);
            Logger.log("weige", "------------ 系统类型 -->end:" + begin);
            byte pos = data[begin];
            begin += 1;
            system.setPosition(pos);
            byte[] eCount = new byte[2];
            System.arraycopy(data, begin, eCount, 0, eCount.length);
            int eCountLen = ByteConverter.bytesToInt(eCount);
            begin += eCount.length;
            system.setFaultCount(eCount);
            ParserFaultAndDataStreamUtil.faultSize += eCountLen;
            Logger.log("weige", "------------> 故障码数量" + ":" + eCountLen + "  -->begin:"
                + begin);
            // A system with zero faults is added as it is, and the loop goes on with the next.
            if (eCountLen == 0) {
                systems.add(system);
                continue;
            }
            for (int j = 0; j < eCountLen; ++j) {
                // Faults here need 11 fixed bytes: 4 id, 4 status, 1 position and 2 text length.
                if (!hasBytes(data, begin, 11)) {
                    return systems;
                }
                byte[] errorCodeId = new byte[4];
                System.arraycopy(data, begin, errorCodeId, 0, errorCodeId.length);
                begin += errorCodeId.length;
                Logger.log("weige", "------------ 故障码ID :" + ByteConverter.bytesToHex(errorCodeId));
                system.setFaultCodeId(errorCodeId);
                Logger.log("weige", "------------ 故障码ID -->end:" + begin);
                byte[] type = new byte[4];
                System.arraycopy(data, begin, type, 0, type.length);
                begin += type.length;
                system.setFaultCodeStatus(type);
                Logger.log("weige", "------------ 故障码状态 -->end:" + begin);
                byte pos1 = data[begin];
                begin += 1;
                system.setFaultCodePosition(pos1);
                byte[] len = new byte[2];
                System.arraycopy(data, begin, len, 0, len.length);
                begin += len.length;
                system.setTextLength(len);

                Logger.log("weige", "------------ 字符串长度 -->end:" + begin);
                Logger.log("weige", "------------ 字符串16进制 :" + ByteConverter.bytesToHex(len));
                int lenInt = ByteConverter.bytesToInt(len);
                Logger.log("weige", "------------ 字符串长度 :" + lenInt);
                if (!hasBytes(data, begin, lenInt)) {
                    return systems;
                }
                byte[] typeHexByte = new byte[lenInt];
                System.arraycopy(data, begin, typeHexByte, 0, typeHexByte.length);
                begin += typeHexByte.length;
                system.setText(typeHexByte);
                Logger.log("weige", "------------ 字符串 -->end:" + begin);
            }
            systems.add(system);
        }
        return systems;
    }
}
