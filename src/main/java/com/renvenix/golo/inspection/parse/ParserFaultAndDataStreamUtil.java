/*
 * Turns a diagnostic reply buffer into fault groups and data-stream entries, looks up their texts
 * in a GGP text library, and reports the result as a JSON string through the DiagEnter callback.
 * startParser reads the diagnosis mode from DiagEnter and sends the buffer either to
 * parserFaultOnkeyClear or, as two tagged blocks, to parserFalult and parserDataStream;
 * buildResultJson then serialises both lists. Each lookup runs in the same order: copy a GGP file
 * into an app-private directory, open it with SearchId, query texts by a big-endian 4-byte key
 * plus a type number, and close it. A system whose 4-byte id is all 0xFF bytes takes the OBD path
 * with bundled raw resources; any other id takes the SGM path with a file found under the
 * vehicle's diag path. The singleton holds one Context, while the code-group tables and public
 * flags are static and shared by every caller.
 */
package com.renvenix.golo.inspection.parse;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.renvenix.dbs.SearchId;
import com.renvenix.golo.broadcast.FrameWriter;
import com.renvenix.golo.diag.transport.ByteConverter;
import com.renvenix.golo.diag.transport.LanguageMapper;
import com.renvenix.golo.diag.transport.PacketCodec;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.DataStreamModel;
import com.renvenix.golo.inspection.model.FaultBean;
import com.renvenix.golo.inspection.model.FaultModel;
import com.renvenix.golo.inspection.model.FaultSysBean;
import com.renvenix.golo.inspection.model.SptExDataStreamIdItem;
import com.renvenix.golo.inspection.model.SystemRecord;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据
 */
public class ParserFaultAndDataStreamUtil {

    /**
     * Created lazily by getInstance and then reused, so every caller shares one parser and the
     * Context stored in it.
     */
    private static ParserFaultAndDataStreamUtil instance;
    
    /**
     * Public shared flag that startParser sets back to 0 at the start of every parse, before any
     * mode check.
     */
    public static int isLocalObd = 0;
    
    public static boolean isFirstJumStream = true;
    
    public static boolean isOBD = false;
    
    /**
     * Written into the result JSON as fSize; startParser sets it to 0 before parsing each buffer,
     * so the value reported is whatever it holds when buildResultJson runs.
     */
    public static int faultSize = 0;
    
    /**
     * Context from the first getInstance call; used for getDir, openRawResource and getString
     * throughout the parsers.
     */
    private Context context;
    
    
    /**
     * Prefix tables for sorting OBD faults into groups. A code goes to the first table, in the
     * order fuel-air, ignition, emission, idle, fuel metering, network, that has any entry
     * occurring in the upper-cased code; no match means the last, catch-all group. The tables are
     * filled only in the static block below.
     */
    private static List<String> fuelAirCodes = new ArrayList<String>();    // 供油和进气
    private static List<String> ignitionCodes = new ArrayList<String>();   // 点火
    private static List<String> emissionControlCodes = new ArrayList<String>();  // 排放控制
    private static List<String> idleControlCodes = new ArrayList<String>();// 怠速控制
    private static List<String> fuelMeteringCodes = new ArrayList<String>();// 燃油计量
    private static List<String> networkCodes = new ArrayList<String>();    // 网络
    static{
        fuelAirCodes.add("P00");
        fuelAirCodes.add("P01");
        fuelAirCodes.add("P02");
        fuelAirCodes.add("P20");
        fuelAirCodes.add("P21");
        fuelAirCodes.add("P22");
        fuelAirCodes.add("P2A");
        fuelAirCodes.add("P30");
        fuelAirCodes.add("P31");
        fuelAirCodes.add("P32");
        ignitionCodes.add("P03");
        ignitionCodes.add("P23");
        ignitionCodes.add("P33");
        emissionControlCodes.add("P04");
        emissionControlCodes.add("P24");
        idleControlCodes.add("P05");
        fuelMeteringCodes.add("P06");
        fuelMeteringCodes.add("P26");
        networkCodes.add("U1");
        networkCodes.add("U2");
        networkCodes.add("U3");
        networkCodes.add("U4");
    }
    
    
    /**
     * Returns the one shared instance and creates it on the first call. The Context given on any
     * later call is ignored, so the first caller decides which Context supplies resources and
     * private directories.
     */
    public static ParserFaultAndDataStreamUtil getInstance(Context context){
        if(instance == null){
            instance = new ParserFaultAndDataStreamUtil(context);
        }
        return instance;
    }
    
    /**
     * Private so instances come only from getInstance; stores the Context for the resource and
     * file work done by every parser.
     */
    private ParserFaultAndDataStreamUtil(Context context){
        this.context = context;
    }
    
    /**
     * 开始解析数据
     * @param newBuff
     */
    public void startParser(byte[] newBuff) {
        // The whole parse sits in one try, so an index or other exception from reading the buffer
        // ends in diagFailed with the analysis error text instead of a success callback. Both
        // result lists start empty, so a mode other than 0, 1 or 2, or blocks whose tags are
        // neither 1 nor 3, still produce a JSON result with no faults and no data.
        try {
            // Reset the shared flag before every parse so no value from the previous buffer
            // carries over.
            isLocalObd = 0;
            ArrayList<FaultSysBean> fsBeans = new ArrayList<FaultSysBean>();
            ArrayList<DataStreamModel> daBeans = new ArrayList<DataStreamModel>();
            // faultSize also starts from 0 for each buffer; buildResultJson reports it as fSize.
            faultSize = 0;
            // Mode 2 hands the whole buffer to the clear-fault parser, which reads its own header.
            // fsBeans may come back null there; buildResultJson accepts null and writes an empty
            // faults array.
            if (DiagEnter.getInstance().getDiagModel().getMode() == 2) {
                fsBeans = parserFaultOnkeyClear(newBuff);
            } else if (DiagEnter.getInstance().getDiagModel().getMode() == 0
                    || DiagEnter.getInstance().getDiagModel().getMode() == 1) {
                // Modes 0 and 1 carry two tagged blocks: tag at byte 6, 2-byte length at bytes 7
                // and 8, data from byte 9. The second block's tag follows at 9+len1, its length at
                // 10+len1 and 11+len1, and its data from 12+len1. Example: len1 = 5 puts block one
                // at 9..13, the second tag at 14, its length at 15 and 16 and its data from 17.
                byte[] lengthBy1 = new byte[2];
                lengthBy1[0] = newBuff[7];
                lengthBy1[1] = newBuff[8];
                // The length comes from ByteConverter.bytesToInt on the two bytes. A length
                // running past the buffer end makes arraycopy throw, which the catch blocks below
                // report as an analysis error.
                byte[] faultByte1 = new byte[ByteConverter.bytesToInt(lengthBy1)];
                System.arraycopy(newBuff, 9, faultByte1, 0, faultByte1.length);
                
                byte[] lengthBy2 = new byte[2];
                // Every offset here is shifted by len1, so the second header starts right after
                // the first block's data; a wrong first length moves the second header with it.
                lengthBy2[0] = newBuff[10 + faultByte1.length];
                lengthBy2[1] = newBuff[11 + faultByte1.length];
                byte[] faultByte2 = new byte[ByteConverter.bytesToInt(lengthBy2)];
                System.arraycopy(newBuff, 12 + faultByte1.length, faultByte2, 0, faultByte2.length);
                // Tag 1 marks fault data. Block one wins when both tags are 1; block two is only
                // checked when block one's tag is not 1. A zero-length block leaves the empty list
                // in place rather than calling the parser.
                if (newBuff[6] == 1) {
                    if (faultByte1.length > 0) {
                        fsBeans = parserFalult(faultByte1);
                    }
                } else if (newBuff[6 + faultByte1.length + 3] == 1) {
                    if (faultByte2.length > 0) {
                        fsBeans = parserFalult(faultByte2);
                    }
                }
                
                // Tag 3 marks data-stream data, picked the same way and independently of the fault
                // choice, so one block can hold faults and the other the data stream.
                if (newBuff[6] == 3) {
                    if (faultByte1.length > 0) {
                        daBeans = parserDataStream(faultByte1);
                    }
                } else {
                    if (newBuff[6 + faultByte1.length + 3] == 3) {
                        if (faultByte2.length > 0) {
                            daBeans = parserDataStream(faultByte2);
                        }
                    }
                }
            }
            // Every mode except 3 gets the stop command once parsing has ended and before the
            // callback runs; in mode 3 nothing above was parsed either.
            if (DiagEnter.getInstance().getDiagModel() != null && DiagEnter.getInstance().getDiagModel().getMode() != 3) {
                Logger.info("diagtrace", "恢复golo数据流模式");
                DiagEnter.getInstance().sendStopCommand();
            }
            
            // The success callback needs a callback object, a live DiagEnter context and no user
            // cancel; when any of these fails, the parsed lists are dropped and no report is made.
            if (DiagEnter.getInstance().getDiagCallBack() != null && !DiagEnter.getInstance().getUserCancel()
                    && DiagEnter.getInstance().getContext() != null) {
                Logger.info("diagtrace", "回调返回诊断结果");
                // Cancel is checked once more just before building the JSON, so a cancel arriving
                // while the stop command is sent still suppresses the callback.
                if(!DiagEnter.getInstance().getUserCancel()){
                    // The mode is read again for the callback and is also written into the JSON as
                    // "mode"; a null JSON from buildResultJson is passed on as it is.
                    DiagEnter.getInstance().getDiagCallBack().diagSuccess(DiagEnter.getInstance().getDiagModel().getMode(),
                            buildResultJson(fsBeans, daBeans));
                }
            }
        } catch (ArrayIndexOutOfBoundsException arre) {
            // ArrayIndexOutOfBoundsException has to be caught before its superclass
            // IndexOutOfBoundsException, or this clause would not compile. All three clauses
            // differ only in their log text.
            Logger.debug("diagtrace", "---------->解析 parser ArrayIndexOutOfBoundsException");
            // Failure is reported only with a live context and no user cancel, using the
            // diag_analysis_error string and the number 12.
            if (DiagEnter.getInstance().getContext() != null && !DiagEnter.getInstance().getUserCancel()) {
                DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
                        MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
                        12);
            }
        } catch (IndexOutOfBoundsException ioe) {
            // Index errors not raised by array access, such as from list get or substring, end up
            // here.
            Logger.debug("diagtrace", "---------->解析 parser IndexOutOfBoundsException");
            if (DiagEnter.getInstance().getContext() != null && !DiagEnter.getInstance().getUserCancel()) {
                DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
                        MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
                        12);
            }
        } catch (Exception e) {
            // Any other exception lands here, including a NullPointerException from a null
            // DiagModel when the mode is read; its message goes to the debug log.
            Logger.debug("diagtrace", "----------> 解析 parser diagnose result fail:" + e.getMessage());
            if (DiagEnter.getInstance().getContext() != null && !DiagEnter.getInstance().getUserCancel()) {
                DiagEnter.getInstance().diagFailed(DiagEnter.getInstance().getContext().getString(
                        MResource.getIdByName(DiagEnter.getInstance().getContext(), "string", "diag_analysis_error")),
                        12);
            }
        }
    }
    
    
    /**
     * 解析104故障码 bean
     * @param faultByte1
     * @return
     */
    public ArrayList<FaultSysBean> parserFalult(byte[] faultByte1) {
        // Decodes a fault block into groups. Each system from PacketCodec.parseSystems gets its
        // text library opened, every fault code and state is looked up, and the resulting
        // FaultBeans are split into seven OBD groups or kept as one group named after the system.
        // When no system is decoded the method returns eleven empty groups, so callers always
        // receive the group headings.
        Logger.debug("diagtrace", "-------------> 104 故障码完整数据16进制:" + ByteConverter.toHexString(faultByte1));
        // The count is logged as two signed bytes joined as text, not as a 16-bit value: bytes
        // 0x00 and 0x0C print as "012".
        Logger.debug("diagtrace", "-------------> 104 故障码系统个数:" + faultByte1[0] + faultByte1[1]);
        ArrayList<SystemRecord> systemRecords = PacketCodec.parseSystems(faultByte1);
        Logger.debug("diagtrace", "-------------> 104 故障码系统  解析完成");
        SearchId search = new SearchId();
        // All four bytes 0xFF; a system id equal to this in hex is treated as the OBD system
        // throughout this method.
        byte[] obdSys = new byte[] { -1, -1, -1, -1 };
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        ArrayList<FaultSysBean> fsBeans = new ArrayList<FaultSysBean>();
        // A null or empty parse result skips the loop and goes to the placeholder branch at the
        // end.
        if (systemRecords != null && systemRecords.size() > 0) {
            for (int i = 0; i < systemRecords.size(); i++) {
                SystemRecord sysItem = systemRecords.get(i);
                // Ids are compared as hex strings ignoring case, which amounts to exact byte
                // equality with the OBD marker.
                String allS = ByteConverter.toHexString(sysItem.getSystemId());
                String obdStr = ByteConverter.toHexString(obdSys);
                Logger.debug("diagtrace", "------------->车系ID:" + ByteConverter.toHexString(sysItem.getSystemId()));
                String sysName = "";
                int ggpOpenResult;
                if (allS.equalsIgnoreCase(obdStr)) {
                    sysName = "OBD";
                    Logger.debug("diagtrace", "---------------> ODB 车系");
                    // The OBD library comes from a bundled raw resource and is copied into the
                    // private obdfile directory, since ggpOpen is given a file path.
                    File filesDir = context.getDir("obdfile", Context.MODE_PRIVATE);
                    String path = "";
                    String fileName = "";
                    // getInstance is called before each static getCountryCode read. "CN" in any
                    // letter case selects the CN file name and resource; anything else, including
                    // null, selects the EN pair.
                    FrameWriter.getInstance(context);
                    if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                        fileName = "OBD_EN.GGP";
                    } else {
                        fileName = "OBD_CN.GGP";
                    }
                    try {
                        InputStream localInputStream = null;
                        FrameWriter.getInstance(context);
                        if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                            localInputStream = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
                        }else{
                            localInputStream = context.getResources().openRawResource(
                            		MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn"));
                        }
                        // The target is deleted first, so the copy below always writes the current
                        // resource instead of reusing an earlier file.
                        File file = new File(filesDir, fileName);
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copy in 1 KB chunks until read returns -1; count bytes of each chunk are
                        // written, so a short last read is not padded.
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } catch (Exception e) {
                        // Copy errors are only printed; the method carries on and tries to open
                        // whatever sits at the path.
                        e.printStackTrace();
                    }
                    path = filesDir + "/" + fileName;
                    // A missing file is only logged; ggpOpen is still called and its result is
                    // only logged, so lookups then return whatever SearchId gives for an unopened
                    // library.
                    boolean isExit = new File(path).exists();
                    if (!isExit) {
                        Logger.debug("diagtrace", "---------------> ODB 文件读取失败");
                    }
                    ggpOpenResult = search.ggpOpen(path);
                } else {
                    // The SGM source is searched under the DiagModel's diag path with the country
                    // code, then copied into the private sgmfile directory under a fixed CN or EN
                    // name.
                    Logger.debug("diagtrace", "---------------> SGM 车系");
                    String diagPath = DiagEnter.getInstance().getDiagModel().getDiagPath();
                    FrameWriter.getInstance(context);
                    String path = PacketCodec.findFileByName(diagPath, FrameWriter.getCountryCode());
                    String fileName = "SGM_CN.GGP";
                    FrameWriter.getInstance(context);
                    if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                        fileName = "SGM_EN.GGP";
                    }
                    
                    File filesDir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                    try {
                        // The source is opened before the old copy is deleted, so if this open
                        // fails the earlier file in sgmfile stays and is the one opened below.
                        InputStream localInputStream = new FileInputStream(path);
                        File file = new File(filesDir, fileName);
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    // From here path names the private copy, not the source found under the diag
                    // path.
                    path = filesDir + "/" + fileName;
                    ggpOpenResult = search.ggpOpen(path);
                }
                Logger.debug("diagtrace", "---------------> open result:" + ggpOpenResult);
                Logger.debug("diagtrace", "---------------> 保存的故障码个数:" + sysItem.getFaultCodes().size());
                byte[] sysText = null;
                // Vehicle systems take their name from the library with type 1 and the id as a
                // big-endian int: bytes 00 01 02 03 give 65536 + 2*256 + 3 = 66051. A first byte
                // of 0x80 or more wraps the int negative. The OBD system keeps the name "OBD".
                if (!allS.equalsIgnoreCase(obdStr)) {
                    int sys = (sysItem.getSystemId()[0] & 0xff) * 16777216 + (sysItem.getSystemId()[1] & 0xff) * 65536
                            + (sysItem.getSystemId()[2] & 0xff) * 256 + (sysItem.getSystemId()[3] & 0xff);
                    sysText = search.getTextFromLibReturnByte(sys, 1);
                    Logger.debug("diagtrace", "---------------> 系统16进制:" + ByteConverter.toHexString(sysText));
                    Logger.debug("diagtrace", "---------------> 系统码:" + ByteConverter.bytesToString(sysText));
                    sysName = ByteConverter.bytesToString(sysText);
                }
                // brand and id are worked out at most once per system and reused for every later
                // fault of the same system; both reset for the next system.
                ArrayList<FaultBean> fBeans = new ArrayList<FaultBean>();
                String brand = "";
                int id = -1;
                for (int j = 0; j < sysItem.getFaultCodes().size(); j++) {
                    byte[] data = sysItem.getFaultCodes().get(j);
                    if (allS.equalsIgnoreCase(obdStr)) {
                        // Only OBD codes whose byte 2 has high nibble 1, that is 0x10 to 0x1F, get
                        // byte 1 replaced with a brand number; all other codes pass through
                        // unchanged.
                        if ((data[2] & 0xF0) == 0x10) {
                            if (brand.length() == 0) {
                                // The brand is the text between "VEHICLES/" and the last '/', so
                                // ".../VEHICLES/ABC/" gives "ABC". When the marker or slash is
                                // missing, or the text between them would be empty, brand stays ""
                                // and later maps to 0.
                                int i_start = DiagEnter.getInstance().getDiagModel().getDiagPath().indexOf("VEHICLES/");
                                int i_end = DiagEnter.getInstance().getDiagModel().getDiagPath().lastIndexOf("/");
                                if (i_start != -1 && i_end != -1 && (i_start + 9) != i_end) {
                                    brand = DiagEnter.getInstance().getDiagModel().getDiagPath().substring(i_start + 9, i_end);
                                }
                            }
                            // Case-insensitive lookup of the brand in a fixed name table; several
                            // names share one number, and any name not listed, including "", gives
                            // 0.
                            if (id == -1) {
                                if (brand.equalsIgnoreCase("FORD")) {
                                    id = 1;
                                } else if (brand.equalsIgnoreCase("CHANGANFORD")) {
                                    id = 1;
                                } else if (brand.equalsIgnoreCase("AUSTFORD")) {
                                    id = 1;
                                } else if (brand.equalsIgnoreCase("EUROFORD")) {
                                    id = 1;
                                } else if (brand.equalsIgnoreCase("GM")) {
                                    id = 2;
                                } else if (brand.equalsIgnoreCase("CHRYSLER")) {
                                    id = 3;
                                } else if (brand.equalsIgnoreCase("BENZ")) {
                                    id = 4;
                                } else if (brand.equalsIgnoreCase("SMART")) {
                                    id = 4;
                                } else if (brand.equalsIgnoreCase("SPRINTER")) {
                                    id = 4;
                                } else if (brand.equalsIgnoreCase("BENZNAPA")) {
                                    id = 4;
                                } else if (brand.equalsIgnoreCase("BMW")) {
                                    id = 5;
                                } else if (brand.equalsIgnoreCase("HCBMW")) {
                                    id = 5;
                                } else if (brand.equalsIgnoreCase("MINI")) {
                                    id = 5;
                                } else if (brand.equalsIgnoreCase("VW")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("AUDI")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("SHVW")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("YQVW")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("SEAT")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("SKODA")) {
                                    id = 6;
                                } else if (brand.equalsIgnoreCase("PORSCHE")) {
                                    id = 7;
                                } else if (brand.equalsIgnoreCase("JAGUAR")) {
                                    id = 8;
                                } else if (brand.equalsIgnoreCase("VOLVO")) {
                                    id = 9;
                                } else if (brand.equalsIgnoreCase("OPEL")) {
                                    id = 10;
                                } else if (brand.equalsIgnoreCase("GMSA")) {
                                    id = 10;
                                } else if (brand.equalsIgnoreCase("SAAB")) {
                                    id = 11;
                                } else if (brand.equalsIgnoreCase("TOYOTA")) {
                                    id = 12;
                                } else if (brand.equalsIgnoreCase("HONDA")) {
                                    id = 13;
                                } else if (brand.equalsIgnoreCase("GZHONDA")) {
                                    id = 13;
                                } else if (brand.equalsIgnoreCase("DFHONDA")) {
                                    id = 13;
                                } else if (brand.equalsIgnoreCase("ACURA")) {
                                    id = 13;
                                } else if (brand.equalsIgnoreCase("NISSAN")) {
                                    id = 14;
                                } else if (brand.equalsIgnoreCase("INFINITI")) {
                                    id = 14;
                                } else if (brand.equalsIgnoreCase("DFNISSAN")) {
                                    id = 14;
                                } else if (brand.equalsIgnoreCase("MITSUBISHI")) {
                                    id = 15;
                                } else if (brand.equalsIgnoreCase("MAZDA")) {
                                    id = 16;
                                } else if (brand.equalsIgnoreCase("YQMAZDA")) {
                                    id = 16;
                                } else if (brand.equalsIgnoreCase("SUBARU")) {
                                    id = 17;
                                } else if (brand.equalsIgnoreCase("SUZUKI")) {
                                    id = 18;
                                } else if (brand.equalsIgnoreCase("ISUZU")) {
                                    id = 19;
                                } else if (brand.equalsIgnoreCase("HYUNDAI")) {
                                    id = 20;
                                } else if (brand.equalsIgnoreCase("KIA")) {
                                    id = 21;
                                } else if (brand.equalsIgnoreCase("LAND_ROVER")) {
                                    id = 22;
                                } else if (brand.equalsIgnoreCase("LEXUS")) {
                                    id = 23;
                                } else if (brand.equalsIgnoreCase("CTROEN")) {
                                    id = 24;
                                } else if (brand.equalsIgnoreCase("ROVER")) {
                                    id = 25;
                                } else if (brand.equalsIgnoreCase("CITROEN")) {
                                    id = 26;
                                } else if (brand.equalsIgnoreCase("FUKANG")) {
                                    id = 26;
                                } else if (brand.equalsIgnoreCase("DAEWOO")) {
                                    id = 27;
                                } else if (brand.equalsIgnoreCase("DAIHATSU")) {
                                    id = 28;
                                } else if (brand.equalsIgnoreCase("FIAT")) {
                                    id = 29;
                                } else if (brand.equalsIgnoreCase("PEUGEOT")) {
                                    id = 0;
                                } else if (brand.equalsIgnoreCase("DFPEUGEOT")) {
                                    id = 0;
                                } else {
                                    id = 0;
                                }
                            }
                            // The number overwrites byte 1 of the code array itself, so the hex
                            // string and library key below use the rewritten byte: with the number
                            // 6, code bytes 00 00 12 34 become 00 06 12 34.
                            data[1] = (byte) id;
                            sysItem.getFaultCodes().set(j, data);

                        }
                    }
                    Logger.debug("diagtrace", "---------------> 故障码1:" + ByteConverter.toHexString(sysItem.getFaultCodes().get(j)));
                    // s is the hex form of the code after any rewrite and is what the FaultBean
                    // stores in both branches below.
                    String s = ByteConverter.toHexString(sysItem.getFaultCodes().get(j));
                    // 故障码
                    int coed = (sysItem.getFaultCodes().get(j)[0] & 0xff) * 16777216
                            + (sysItem.getFaultCodes().get(j)[1] & 0xff) * 65536
                            + (sysItem.getFaultCodes().get(j)[2] & 0xff) * 256
                            + (sysItem.getFaultCodes().get(j)[3] & 0xff);
                    // Fault text is looked up with type 6, using the four code bytes as a
                    // big-endian int built the same way as the system key.
                    byte[] errrotText16 = search.getTextFromLibReturnByte(coed, 6);
                    Logger.debug("diagtrace", "---------------> 故障码16进制:" + ByteConverter.toHexString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 故障码:" + ByteConverter.bytesToString(errrotText16));
                    
                    // The state key is the four state bytes as a big-endian int; its hex form s2
                    // is kept for the all-FF test in the vehicle branch.
                    String fullState = "";
                    // 状态名称
                    int stat = (sysItem.getFaultStates().get(j)[0] & 0xff) * 16777216
                            + (sysItem.getFaultStates().get(j)[1] & 0xff) * 65536
                            + (sysItem.getFaultStates().get(j)[2] & 0xff) * 256
                            + (sysItem.getFaultStates().get(j)[3] & 0xff);
                    String s2 = ByteConverter.toHexString(sysItem.getFaultStates().get(j));
                    Logger.debug("diagtrace", "------>" + s2 + "<-------");
                    Logger.debug("diagtrace", "222------>" + stat + "<-------");
                    if (allS.equalsIgnoreCase(obdStr)) {
                        // OBD states map only 0x07, 0x03 and 0x0A to fixed resource strings; any
                        // other value leaves the state empty.
                        switch (stat) {
                        case 0x07:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_7"));
                            break;
                        case 0x03:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_3"));
                            break;
                        case 0x0A:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_a"));
                            break;
                        default:
                            break;
                        }
                    } else {
                        // For vehicle systems a state of 0 or all-FF means no state text. Bytes
                        // FFFFFFFF also give stat -1, so either test catches them. Any other value
                        // is looked up with type 7.
                        if (stat == 0 || stat == -1 || s2.equalsIgnoreCase("FFFFFFFF")) {
                            fullState = "";
                        } else {
                            byte[] stateText = search.getTextFromLibReturnByte(stat, 7);
                            String state = ByteConverter.bytesToString(stateText);
                            Logger.debug("diagtrace", "---------------> 故障码状态16进制:" + ByteConverter.toHexString(stateText));
                            Logger.debug("diagtrace", "---------------> 故障码状态:" + ByteConverter.bytesToString(stateText));
                            fullState = ByteConverter.bytesToString(stateText);
                        }
                    }
                    // The fault text holds NUL-separated parts and the first two go into the
                    // FaultBean. Text with fewer than two parts, such as "ABC\0" whose trailing
                    // empty part split drops, adds no fault at all; only empty or blank text falls
                    // back to the record's own fault text and the hex code.
                    String content = ByteConverter.bytesToString(errrotText16);
			        if (content != null&&!content.trim().equals("")) {
                        String[] contentStr = content.split("\0");
                        if (contentStr != null && contentStr.length >= 2) {
                            fBeans.add(new FaultBean(s, contentStr[0], contentStr[1], fullState, ""));
                        }
                    }else{
                        fBeans.add(new FaultBean(s, ByteConverter.bytesToString(sysItem.getFaultTexts().get(j)), ByteConverter
                                    .toHexString(sysItem.getFaultCodes().get(j)), fullState, ""));
                    }
                    
                }
                // Closed after each system; the next system opens its own file with the same
                // SearchId.
                search.ggpClose();
                // OBD faults are spread by containsAny on the upper-cased code. All seven groups
                // are added even when empty, in fixed order, with titles from the
                // fault_obd_sys_child_1 to _7 strings.
                if (allS.equalsIgnoreCase(obdStr)) {
                    ArrayList<FaultBean> fuelAirList = new ArrayList<FaultBean>(); // 供油和进气
                    ArrayList<FaultBean> ignitionList = new ArrayList<FaultBean>(); // 点火
                    ArrayList<FaultBean> emissionControlList = new ArrayList<FaultBean>(); // 排放控制
                    ArrayList<FaultBean> slowControlList = new ArrayList<FaultBean>(); // 怠速控制
                    ArrayList<FaultBean> fuelMeteringList = new ArrayList<FaultBean>(); // 燃油计量
                    ArrayList<FaultBean> networkList = new ArrayList<FaultBean>(); // 网络
                    ArrayList<FaultBean> otherList = new ArrayList<FaultBean>();
                    
                    // Tests run in group order and stop at the first hit, so a code matching two
                    // tables lands only in the earlier one, and a code with no hit goes to the
                    // last group.
                    for (int j = 0; j < fBeans.size(); j++) {
                        FaultBean faultBean = fBeans.get(j);
                        if (containsAny(faultBean.code.toUpperCase(), fuelAirCodes)) {
                            fuelAirList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), ignitionCodes)){
                            ignitionList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), emissionControlCodes)){
                            emissionControlList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), idleControlCodes)){
                            slowControlList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), fuelMeteringCodes)){
                            fuelMeteringList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), networkCodes)){
                            networkList.add(faultBean);
                        }else{
                            otherList.add(faultBean);
                        }
                    }
                    
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_1")), fuelAirList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_2")), ignitionList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_3")), emissionControlList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_4")), slowControlList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_5")), fuelMeteringList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_6")), networkList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_7")), otherList));
                } else {
                    // A vehicle system becomes one group titled with its library name, NULs still
                    // inside; buildResultJson strips them.
                    fsBeans.add(new FaultSysBean(sysName, fBeans));
                }
            }
        } else {
            // No system decoded: eleven empty groups, the seven OBD titles followed by four
            // fault_car_sys_child titles, so the JSON still lists every heading.
            ArrayList<FaultBean> fBeans1 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans2 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans3 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans4 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans5 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans6 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans7 = new ArrayList<FaultBean>();

            ArrayList<FaultBean> fBeans8 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans9 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans10 = new ArrayList<FaultBean>();
            ArrayList<FaultBean> fBeans11 = new ArrayList<FaultBean>();
            
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_1")), fBeans1));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_2")), fBeans2));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_3")), fBeans3));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_4")), fBeans4));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_5")), fBeans5));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_6")), fBeans6));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_obd_sys_child_7")), fBeans7));

            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_car_sys_child_1")), fBeans8));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_car_sys_child_2")), fBeans9));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_car_sys_child_3")), fBeans10));
            fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                    "fault_car_sys_child_4")), fBeans11));
        }
        return fsBeans;
    }
    

    /**
     * Reads the data-stream layout: a 2-byte system count, then per system a 4-byte id and a
     * 2-byte value count, then per value a 4-byte id, a 2-byte length and that many value bytes.
     * Example: 00 01 FF FF FF FF 00 01 00 00 00 05 00 02 41 42 gives one OBD system holding one
     * value with id 00000005 and bytes 41 42. Counts and lengths go through FrameWriter.bytesToInt
     * and are not checked against the buffer, so short input throws an index exception.
     */
    private ArrayList<DataStreamSystem> parseSystems(byte[] data) {
        // start is the read cursor; each field read advances it by exactly the bytes consumed.
        int start = 0;

        byte[] byteSize = new byte[] { data[start], data[start + 1] };
        int vm = FrameWriter.bytesToInt(byteSize);
        start = start + 2;

        ArrayList<DataStreamSystem> dataStreamSystemList = new ArrayList<DataStreamSystem>();
        for (int i = 0; i < vm; i++) {
            DataStreamSystem system = new DataStreamSystem(this);
            byte[] id = new byte[4];
            System.arraycopy(data, start, id, 0, id.length);
            start = start + id.length;
            system.header = id;

            byte[] byteTemps = new byte[] { data[start], data[start + 1] };
            int valueCount = FrameWriter.bytesToInt(byteTemps);
            start = start + 2;
            Logger.info("diagtrace", "---------->parserValue 数据流个数:" + valueCount);
            ArrayList<DataStreamValue> curSysDataValueList = new ArrayList<DataStreamValue>();
            for (int j = 0; j < valueCount; j++) {
                DataStreamValue value = new DataStreamValue(this);
                byte[] tempId = new byte[4];
                System.arraycopy(data, start, tempId, 0, tempId.length);
                start = start + tempId.length;
                value.id = tempId;

                byte[] byteSize2 = new byte[2];
                System.arraycopy(data, start, byteSize2, 0, byteSize2.length);
                start = start + byteSize2.length;
                int temp = FrameWriter.bytesToInt(byteSize2);
                // A zero length gives an empty value array and moves the cursor on to the next
                // value id.
                byte[] temp5 = new byte[temp];
                System.arraycopy(data, start, temp5, 0, temp5.length);
                start = start + temp5.length;
                value.value = temp5;
                curSysDataValueList.add(value);
            }
            // Values keep their buffer order; callers walk them in that order.
            system.values = curSysDataValueList;
            dataStreamSystemList.add(system);
        }
        return dataStreamSystemList;
    }

    /**
     * 解析数据流
     * @param data
     * @return
     */
    public ArrayList<DataStreamModel> parserDataStream(byte[] data) {
        // Builds one DataStreamModel per value whose library text is not blank. OBD systems use
        // the bundled resource picked by getLanguage, other systems the SGM file under the diag
        // path, and each value id is looked up with type 3.
        ArrayList<DataStreamModel> daBeans = new ArrayList<DataStreamModel>();
        ArrayList<DataStreamSystem> systems = parseSystems(data);
        Logger.verbose("diagtrace", "-------->parserDataStream   数据流系统数量:" + systems.size());
        for (int i = 0; i < systems.size(); i++) {
            DataStreamSystem system = systems.get(i);
            // Same all-0xFF marker as in the fault parser, compared here case-sensitively; both
            // strings come from toHexString.
            String obdStr = ByteConverter.toHexString(new byte[] { -1, -1, -1, -1 });
            String sysId = ByteConverter.toHexString(system.header);
            Logger.verbose("diagtrace", "-------->parserDataStream   数据流系统ID:" + sysId);
            // A new SearchId per system, opened once and closed after that system's values have
            // been read.
            SearchId search = new SearchId();
            ArrayList<DataStreamValue> values = system.values;
            if (obdStr.equals(sysId)) {
                String dir = "";
                String fileName = "OBD_EN.GGP";
                File filesDir = context.getDir("obdfile", Context.MODE_PRIVATE);
                try {
                    InputStream localInputStream = null;
                    // The language here comes from the device locale through getLanguage, not from
                    // FrameWriter.getCountryCode as in the SGM branch and the fault parsers, so
                    // the two can pick different files.
                    if ("CN".equals(getLanguage())) {
                        localInputStream = context.getResources().openRawResource(
                        		MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn"));
                        fileName = "OBD_CN.GGP";
                        File file = new File(filesDir, fileName);
                        // The old copy is deleted first so the resource is written out again for
                        // this system.
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } else {
                        localInputStream = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
                        fileName = "OBD_EN.GGP";
                        File file = new File(filesDir, fileName);
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    }
                } catch (Exception e) {
                    // Copy errors are only printed; the open below is attempted anyway.
                    e.printStackTrace();
                }
                dir = filesDir + "/" + fileName;
                boolean isExit = new File(dir).exists();
                if (!isExit) {
                    Logger.debug("diagtrace", "---------------> ODB 文件读取失败");
                }
                // The open result is only logged; lookups below run whether or not it succeeded.
                int ggpOpenResult = search.ggpOpen(dir);
                Logger.debug("diagtrace", "---------------> open result:" + ggpOpenResult);
                
                
                for (int j = 0; j < values.size(); j++) {
                    DataStreamValue value = values.get(j);
                    Logger.debug("diagtrace", "---------------> 数据流 1:" + ByteConverter.toHexString(value.value));
                    Logger.debug("diagtrace", "---------------> 数据流Id:" + ByteConverter.toHexString(value.id));
                    String id = ByteConverter.toHexString(value.id);
                    // Value id as a big-endian int: bytes 00 00 00 05 give 5.
                    int coed = (value.id[0] & 0xff) * 16777216 + (value.id[1] & 0xff) * 65536
                            + (value.id[2] & 0xff) * 256 + (value.id[3] & 0xff);
                    byte[] errrotText16 = search.getTextFromLibReturnByte(coed, 3);
                    Logger.debug("diagtrace", "---------------> 数据流16进制:" + ByteConverter.toHexString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流:" + ByteConverter.bytesToString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流值:" + ByteConverter.toHexString(value.value));
                    Logger.debug("diagtrace", "---------------> 数据流值word:" + ByteConverter.bytesToString(value.value));

                    String text = ByteConverter.bytesToString(errrotText16);
                    // Blank text drops the value. Otherwise "Name\0Unit" gives the name "Name";
                    // text with no NUL, or only a trailing one that split drops, is used whole as
                    // the name. The value bytes become the string as they are.
                    if ((text != null) && !"".equals(text) && !text.trim().equals("")) {
                        String[] values2 = text.split("\0");
                        String value_s = ByteConverter.bytesToString(value.value);
                        String name = values2.length >= 2 ? values2[0] : text;
                        daBeans.add(new DataStreamModel(id, name, value_s));
                    }
                }
                search.ggpClose();
            } else {
                // Non-OBD systems repeat the SGM lookup of the fault parser, with the file name
                // chosen by FrameWriter's country code.
                Logger.debug("diagtrace", "---------------> SGM 车系");
                String diagPath = DiagEnter.getInstance().getDiagModel().getDiagPath();
                FrameWriter.getInstance(context);
                String path = PacketCodec.findFileByName(diagPath, FrameWriter.getCountryCode());
                Logger.debug("diagtrace", "---------------> SGM 车系 filepath: " + path);
                
                String fileName = "SGM_CN.GGP";
                FrameWriter.getInstance(context);
                if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                    fileName = "SGM_EN.GGP";
                }
                
                File filesDir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                try {
                    // A failing source open skips the delete, so any older copy in sgmfile remains
                    // and is opened below.
                    InputStream localInputStream = new FileInputStream(path);
                    File file = new File(filesDir, fileName);
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        byte[] arrayOfByte = new byte[1024];
                        int count;
                        while ((count = localInputStream.read(arrayOfByte)) != -1) {
                            fos.write(arrayOfByte, 0, count);
                        }
                        fos.close();
                    }
                    localInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                path = filesDir + "/" + fileName;
                int ggpOpenResult = search.ggpOpen(path);
                Logger.debug("diagtrace", "---------------> open result:" + ggpOpenResult);
                
                // Same per-value handling as the OBD branch above, including dropping values whose
                // text is blank.
                for (int j = 0; j < values.size(); j++) {
                    DataStreamValue value = values.get(j);
                    Logger.debug("diagtrace", "---------------> 数据流 1:" + ByteConverter.toHexString(value.value));
                    
                    Logger.debug("diagtrace", "---------------> 数据流Id:" + ByteConverter.toHexString(value.id));
                    String id = ByteConverter.toHexString(value.id);
                    int coed = (value.id[0] & 0xff) * 16777216 + (value.id[1] & 0xff) * 65536
                            + (value.id[2] & 0xff) * 256 + (value.id[3] & 0xff);
                    byte[] errrotText16 = search.getTextFromLibReturnByte(coed, 3);
                    Logger.debug("diagtrace", "---------------> 数据流16进制:" + ByteConverter.toHexString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流:" + ByteConverter.bytesToString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流值:" + ByteConverter.toHexString(value.value));
                    Logger.debug("diagtrace", "---------------> 数据流值word:" + ByteConverter.bytesToString(value.value));

                    String text = ByteConverter.bytesToString(errrotText16);
                    if ((text != null) && !"".equals(text) && !text.trim().equals("")) {
                        String[] values2 = text.split("\0");
                        String value_s = ByteConverter.bytesToString(value.value);
                        String name = values2.length >= 2 ? values2[0] : text;
                        daBeans.add(new DataStreamModel(id, name, value_s));
                    }
                }
                search.ggpClose();
            }
        }
        
        return daBeans;
    }

    /**
     * 解析数据流
     * @param data
     * @return
     */
    public ArrayList<SptExDataStreamIdItem> parserOBDDataStream(byte[] data) {
        // Like parserDataStream but only for OBD systems; other systems are skipped with no
        // output. Each OBD value gives one SptExDataStreamIdItem, even when its lookup text is
        // blank.
        ArrayList<SptExDataStreamIdItem> items = new ArrayList<SptExDataStreamIdItem>();
        ArrayList<DataStreamSystem> systems = parseSystems(data);
        Logger.verbose("diagtrace", "-------->parserDataStream   数据流系统数量:" + systems.size());
        for (int i = 0; i < systems.size(); i++) {
            DataStreamSystem system = systems.get(i);
            
            String obdStr = ByteConverter.toHexString(new byte[] { -1, -1, -1, -1 });
            String sysId = ByteConverter.toHexString(system.header);
            Logger.verbose("diagtrace", "-------->parserDataStream   数据流系统ID:" + sysId);
            // 判断当前diag是否是OBD
            if (obdStr.equals(sysId)) {
                ArrayList<DataStreamValue> values = system.values;
                SearchId search = new SearchId();
                String dir = "";
                String fileName = "OBD_EN.GGP";
                File filesDir = context.getDir("obdfile", Context.MODE_PRIVATE);
                try {
                    InputStream localInputStream = null;
                    // Resource and file name are chosen by device language, as in
                    // parserDataStream.
                    if ("CN".equals(getLanguage())) {
                        localInputStream = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn"));
                        fileName = "OBD_CN.GGP";
                        File file = new File(filesDir, fileName);
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } else {
                        localInputStream = context.getResources().openRawResource(
                        		 MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
                        fileName = "OBD_EN.GGP";
                        File file = new File(filesDir, fileName);
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dir = filesDir + "/" + fileName;
                boolean isExit = new File(dir).exists();
                if (!isExit) {
                    Logger.debug("diagtrace", "---------------> ODB 文件读取失败");
                }
                // The open result is only logged; every value still produces an item whatever it
                // returned.
                int ggpOpenResult = search.ggpOpen(dir);
                Logger.debug("diagtrace", "---------------> open result:" + ggpOpenResult);
                
                for (int j = 0; j < values.size(); j++) {
                    DataStreamValue value = values.get(j);
                    Logger.debug("diagtrace", "---------------> 数据流 1:" + ByteConverter.toHexString(value.value));

                    int coed = (value.id[0] & 0xff) * 16777216 + (value.id[1] & 0xff) * 65536
                            + (value.id[2] & 0xff) * 256 + (value.id[3] & 0xff);
                    byte[] errrotText16 = search.getTextFromLibReturnByte(coed, 3);
                    Logger.debug("diagtrace", "---------------> 数据流16进制:" + ByteConverter.toHexString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流:" + ByteConverter.bytesToString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 数据流值:" + ByteConverter.toHexString(value.value));
                    Logger.debug("diagtrace", "---------------> 数据流值word:" + ByteConverter.bytesToString(value.value));
                    SptExDataStreamIdItem item = new SptExDataStreamIdItem();
                    
                    // The separator is the string that bytesToString makes from a single 0 byte.
                    byte[] value2=new byte[1];
                    value2[0]=0x00;
                    String[] ss = ByteConverter.bytesToString(errrotText16).split(ByteConverter.bytesToString(value2));
                    // Two or more parts: the first becomes the stream text and the second the
                    // text-id content. Otherwise the whole text becomes the stream text and the
                    // content is empty.
                    if (ss.length>=2) {
                        Log.e("diagtrace", "value:   "+ss[0]+" , "+ss[1]);
                        item.setStreamStr(ss[0]);
                        item.setStreamTextIdContent(ss[1]);
                        
					}else{
						item.setStreamStr(ByteConverter.bytesToString(errrotText16));
                        item.setStreamTextIdContent("");
					}
                    // The state holds the raw value bytes as a string, with no lookup.
                    item.setStreamState(ByteConverter.bytesToString(value.value));
                    items.add(item);
                }
                search.ggpClose();
            }
        }
        return items;
    }

    /**
     * 系统语言
     * @return
     */
    public String getLanguage() {
        // Maps the default Locale's country to a code with LanguageMapper; callers compare the
        // result with "CN" case-sensitively.
        return LanguageMapper.toLanguageCode(Locale.getDefault().getCountry());
    }

    /**
     * 解析保存 清除故障码
     * @param faultByte1
     * @return
     */
    public ArrayList<FaultSysBean> parserFaultOnkeyClear(byte[] faultByte1) {
        // Reads a clear-fault reply. Unlike parserFalult, the systems come from
        // PacketCodec.parseSystemsAtOffset on the whole buffer, a null list gives null, and an
        // empty list gives an empty list instead of placeholder groups.
        Logger.debug("diagtrace", "-------------> clear Fault故障码完整数据16进制:" + ByteConverter.toHexString(faultByte1));
        // Both header fields are logged as two signed bytes joined as text, not as numbers.
        Logger.debug("diagtrace", "-------------> clear Fault数据长度:" + faultByte1[1] + faultByte1[2]);
        Logger.debug("diagtrace", "-------------> clear Fault 故障码系统个数:" + faultByte1[3] + faultByte1[4]);
        ArrayList<SystemRecord> systemRecords = PacketCodec.parseSystemsAtOffset(faultByte1);
        Logger.debug("diagtrace", "-------------> 104 故障码系统  解析完成");
        if (systemRecords != null) {
            SearchId search = new SearchId();
            byte[] obdSys = new byte[] { -1, -1, -1, -1 };
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            ArrayList<FaultModel> fmBeans = new ArrayList<FaultModel>();
            ArrayList<FaultSysBean> fsBeans = new ArrayList<FaultSysBean>();
            for (int i = 0; i < systemRecords.size(); i++) {
                SystemRecord sysItem = systemRecords.get(i);
                String allS = ByteConverter.toHexString(sysItem.getSystemId());
                String obdStr = ByteConverter.toHexString(obdSys);
                Logger.debug("diagtrace", "------------->车系ID:" + ByteConverter.toHexString(sysItem.getSystemId()));
                
                // The OBD system is skipped whenever other systems are present, so it is handled
                // only when it is the sole record.
                if (allS.equalsIgnoreCase(obdStr) && systemRecords.size() > 1) {
                    Logger.debug("diagtrace", "OBD 系统, 跳过执行下一个系统---->系统ID:" + ByteConverter.toHexString(sysItem.getSystemId()));
                    continue;
                }
                String sysName = "";
                int ggpOpenResult;
                // Library opening matches parserFalult: bundled resource for OBD, file under the
                // diag path for other systems.
                if (allS.equalsIgnoreCase(obdStr)) {
                    sysName = "OBD";
                    Logger.debug("diagtrace", "---------------> ODB 车系");
                    File filesDir = context.getDir("obdfile", Context.MODE_PRIVATE);
                    String path = "";
                    String fileName = "";
                    FrameWriter.getInstance(context);
                    if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                        fileName = "OBD_EN.GGP";
                    } else {
                        fileName = "OBD_CN.GGP";
                    }
                    try {
                        InputStream localInputStream = null;
                        FrameWriter.getInstance(context);
                        if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                            localInputStream = context.getResources().openRawResource(MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "obd2_en"));
                        }else{
                            localInputStream = context.getResources().openRawResource(
                            		MResource.getIdByName(DiagEnter.getInstance().getContext(), "raw", "eobd2_cn"));
                        }
                        File file = new File(filesDir, fileName);
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    path = filesDir + "/" + fileName;
                    boolean isExit = new File(path).exists();
                    if (!isExit) {
                        Logger.debug("diagtrace", "---------------> ODB 文件读取失败");
                    }
                    ggpOpenResult = search.ggpOpen(path);
                } else {
                    Logger.debug("diagtrace", "---------------> SGM 车系");
                    String diagPath = DiagEnter.getInstance().getDiagModel().getDiagPath();
                    FrameWriter.getInstance(context);
                    String path = PacketCodec.findFileByName(diagPath, FrameWriter.getCountryCode());
                    String fileName = "SGM_CN.GGP";
                    FrameWriter.getInstance(context);
                    if (!"CN".equalsIgnoreCase(FrameWriter.getCountryCode())) {
                        fileName = "SGM_EN.GGP";
                    }
                    
                    File filesDir = context.getDir("sgmfile", Context.MODE_PRIVATE);
                    try {
                        // As in the fault parser, the source open comes before the delete, so a
                        // failed open leaves the older copy in place.
                        InputStream localInputStream = new FileInputStream(path);
                        File file = new File(filesDir, fileName);
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);
                            byte[] arrayOfByte = new byte[1024];
                            int count;
                            while ((count = localInputStream.read(arrayOfByte)) != -1) {
                                fos.write(arrayOfByte, 0, count);
                            }
                            fos.close();
                        }
                        localInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    path = filesDir + "/" + fileName;
                    ggpOpenResult = search.ggpOpen(path);
                }
                Logger.debug("diagtrace", "---------------> open result:" + ggpOpenResult);
                Logger.debug("diagtrace", "---------------> 保存的故障码个数:" + sysItem.getFaultCodes().size());
                byte[] sysText = null;
                if (!allS.equalsIgnoreCase(obdStr)) {
                    int sys = (sysItem.getSystemId()[0] & 0xff) * 16777216 + (sysItem.getSystemId()[1] & 0xff) * 65536
                            + (sysItem.getSystemId()[2] & 0xff) * 256 + (sysItem.getSystemId()[3] & 0xff);
                    sysText = search.getTextFromLibReturnByte(sys, 1);
                    Logger.debug("diagtrace", "---------------> 系统16进制:" + ByteConverter.toHexString(sysText));
                    Logger.debug("diagtrace", "---------------> 系统码:" + ByteConverter.bytesToString(sysText));
                    sysName = ByteConverter.bytesToString(sysText);
                }
                ArrayList<FaultBean> fBeans = new ArrayList<FaultBean>();
                // No brand rewrite of byte 1 here; codes are looked up exactly as received.
                for (int j = 0; j < sysItem.getFaultCodes().size(); j++) {
                    Logger.debug("diagtrace", "---------------> 故障码1:" + ByteConverter.toHexString(sysItem.getFaultCodes().get(j)));
                    String s = ByteConverter.toHexString(sysItem.getFaultCodes().get(j));
                    int coed = (sysItem.getFaultCodes().get(j)[0] & 0xff) * 16777216
                            + (sysItem.getFaultCodes().get(j)[1] & 0xff) * 65536
                            + (sysItem.getFaultCodes().get(j)[2] & 0xff) * 256
                            + (sysItem.getFaultCodes().get(j)[3] & 0xff);
                    byte[] errrotText16 = search.getTextFromLibReturnByte(coed, 6);
                    Logger.debug("diagtrace", "---------------> 故障码16进制:" + ByteConverter.toHexString(errrotText16));
                    Logger.debug("diagtrace", "---------------> 故障码:" + ByteConverter.bytesToString(errrotText16));
                     
                    String fullState = "";
                    // 状态名称
                    int stat = (sysItem.getFaultStates().get(j)[0] & 0xff) * 16777216
                            + (sysItem.getFaultStates().get(j)[1] & 0xff) * 65536
                            + (sysItem.getFaultStates().get(j)[2] & 0xff) * 256
                            + (sysItem.getFaultStates().get(j)[3] & 0xff);
                    String s2 = ByteConverter.toHexString(sysItem.getFaultStates().get(j));
                    Logger.debug("diagtrace", "------>" + s2 + "<-------");
                    Logger.debug("diagtrace", "222------>" + stat + "<-------");
                    if (allS.equalsIgnoreCase(obdStr)) {
                        switch (stat) {
                        case 0x07:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_7"));
                            break;
                        case 0x03:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_3"));
                            break;
                        case 0x0A:
                            fullState = context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                                    "fault_state_a"));
                            break;
                        default:
                            break;
                        }
                    } else {
                        // 0 and all-FF states give no text; others are looked up with type 7, as
                        // in parserFalult.
                        if (stat == 0 || stat == -1 || s2.equalsIgnoreCase("FFFFFFFF")) {
                            fullState = "";
                        } else {
                            byte[] stateText = search.getTextFromLibReturnByte(stat, 7);
                            String state = ByteConverter.bytesToString(stateText);
                            Logger.debug("diagtrace", "---------------> 故障码状态16进制:" + ByteConverter.toHexString(stateText));
                            Logger.debug("diagtrace", "---------------> 故障码状态:" + ByteConverter.bytesToString(stateText));
                            fullState = ByteConverter.bytesToString(stateText);
                        }
                    }
                    // Texts with two or more parts also carry the clear state, the matching byte
                    // from getClearStates turned into an int and then a string. A FaultModel with
                    // the state put before the second part is built alongside. The blank-text
                    // fallback leaves the clear state empty.
                    String content = ByteConverter.bytesToString(errrotText16);
                    if ((content != null) && !content.trim().equals("")) {
                        String[] contentStr = content.split("\0");
                        if (contentStr != null && contentStr.length >= 2) {
                            fmBeans.add(new FaultModel(s, contentStr[0], fullState +" "+contentStr[1], sysName,
                                    ByteConverter.byteToInt(sysItem.getClearStates().get(j)) +""));
                            fBeans.add(new FaultBean(s, contentStr[0], contentStr[1], fullState,
                                    ByteConverter.byteToInt(sysItem.getClearStates().get(j)) +""));
                        }
                    } else {
                        fBeans.add(new FaultBean(s, ByteConverter.bytesToString(sysItem.getFaultTexts().get(j)), ByteConverter
                                .toHexString(sysItem.getFaultCodes().get(j)), fullState,""));
                    }
                }
                // Closed per system so the next system's open starts from a closed library.
                search.ggpClose();
                // The OBD branch spreads its faults over seven groups; a vehicle system is one
                // group of its own, as in parserFalult.
                if (allS.equalsIgnoreCase(obdStr)) {
                    ArrayList<FaultBean> fuelAirList = new ArrayList<FaultBean>(); // 供油和进气
                    ArrayList<FaultBean> ignitionList = new ArrayList<FaultBean>(); // 点火
                    ArrayList<FaultBean> emissionControlList = new ArrayList<FaultBean>(); // 排放控制
                    ArrayList<FaultBean> slowControlList = new ArrayList<FaultBean>(); // 怠速控制
                    ArrayList<FaultBean> fuelMeteringList = new ArrayList<FaultBean>(); // 燃油计量
                    ArrayList<FaultBean> networkList = new ArrayList<FaultBean>(); // 网络
                    ArrayList<FaultBean> otherList = new ArrayList<FaultBean>();
                    
                    for (int j = 0; j < fBeans.size(); j++) {
                        FaultBean faultBean = fBeans.get(j);
                        if (containsAny(faultBean.code.toUpperCase(), fuelAirCodes)) {
                            fuelAirList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), ignitionCodes)){
                            ignitionList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), emissionControlCodes)){
                            emissionControlList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), idleControlCodes)){
                            slowControlList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), fuelMeteringCodes)){
                            fuelMeteringList.add(faultBean);
                        }else if(containsAny(faultBean.code.toUpperCase(), networkCodes)){
                            networkList.add(faultBean);
                        }else{
                            otherList.add(faultBean);
                        }
                    }
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_1")), fuelAirList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_2")), ignitionList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_3")), emissionControlList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_4")), slowControlList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_5")), fuelMeteringList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_6")), networkList));
                    fsBeans.add(new FaultSysBean(context.getString(MResource.getIdByName(DiagEnter.getInstance().getContext(), "string",
                            "fault_obd_sys_child_7")), otherList));
                } else {
                    fsBeans.add(new FaultSysBean(sysName, fBeans));
                }
            }
            
            // Never null on this path; it holds the groups of every system handled above.
            return fsBeans;
        }
        // Reached only when parseSystemsAtOffset returned null; startParser passes the null on and
        // buildResultJson writes an empty faults array.
        return null;
    }
    
    
    /**
     * True when any entry occurs anywhere in str, not only at its start. An empty list gives
     * false, and a null str throws as soon as the first entry is tested.
     */
    private static boolean containsAny(String str, List<String> subBeans) {
        boolean contains_flag = false;
        for(int i=0; i<subBeans.size(); i++){
            if(str.contains(subBeans.get(i))){
                contains_flag = true;
                break;
            }
        }
        return contains_flag;
    }


    /**
     * Builds the callback payload: mode and version from the current DiagModel, fSize from
     * faultSize, dSize as the data-stream count (0 for null), a faults array of systems each with
     * its sysFaults, and a datas array. NUL characters are stripped from names, contents, states
     * and values; codes and ids go in as they are.
     */
    private static String buildResultJson(ArrayList<FaultSysBean> fsBeans, ArrayList<DataStreamModel> daBeans) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("mode", DiagEnter.getInstance().getDiagModel().getMode());
            resultJson.put("version", DiagEnter.getInstance().getDiagModel().getVersion());
            resultJson.put("fSize",  faultSize);
            // A null data list still gives dSize 0 and, below, an empty datas array.
            if (daBeans == null) {
                resultJson.put("dSize", 0);
            } else {
                resultJson.put("dSize", daBeans.size());
            }

            JSONArray faultJsArray=new JSONArray();
            // A null fault list, as parserFaultOnkeyClear can return, still gives an empty faults
            // array.
            if(fsBeans!=null){
            for (int i = 0; i < fsBeans.size(); i++) {
                JSONObject jb = new JSONObject();
                // replaceAll gets a pattern made of one NUL character, which matches only NUL, so
                // "Name\0" becomes "Name".
                jb.put("system", fsBeans.get(i).getSystemName().replaceAll("\0", ""));
                JSONArray sysFaultJsArray = new JSONArray();
                for (int j = 0; j < fsBeans.get(i).getFaults().size(); j++) {
                    //故障信息拼接
                    JSONObject faultJsonBean=new JSONObject();
                    faultJsonBean.put("id", fsBeans.get(i).getFaults().get(j).getId());
                    faultJsonBean.put("code", fsBeans.get(i).getFaults().get(j).getCode());
                    faultJsonBean.put("content", fsBeans.get(i).getFaults().get(j).getContent().replaceAll("\0", ""));
                    faultJsonBean.put("state", fsBeans.get(i).getFaults().get(j).getState().replaceAll("\0", ""));
                    // A null clear state would throw past the JSONException catch into
                    // startParser's general handler; the parsers store "" or a number string.
                    faultJsonBean.put("clearState", fsBeans.get(i).getFaults().get(j).getClearState().replaceAll("\0", ""));
                    sysFaultJsArray.put(faultJsonBean);
                }
                jb.put("sysFaults", sysFaultJsArray);
                faultJsArray.put(jb);
            }
            }
            resultJson.put("faults", faultJsArray);

            JSONArray dataSteamJsArray=new JSONArray();
            if (daBeans != null) {
                for (int k = 0; k < daBeans.size(); k++) {
                    // 数据流拼接
                    JSONObject dataSteamJsonBean = new JSONObject();
                    dataSteamJsonBean.put("id", daBeans.get(k).getId());
                    dataSteamJsonBean.put("name", daBeans.get(k).getName().replaceAll("\0", ""));
                    dataSteamJsonBean.put("value", daBeans.get(k).getValue().replaceAll("\0", ""));
                    dataSteamJsArray.put(dataSteamJsonBean);
                }
            }
            resultJson.put("datas", dataSteamJsArray);
            // The JSON object is only turned into text once the faults and datas arrays have been
            // added.
            return resultJson.toString(); 
        }catch (JSONException ex) {
            // Any JSONException makes the method return null, and startParser hands that null
            // straight to diagSuccess.
            return null;
        }
    }
}
