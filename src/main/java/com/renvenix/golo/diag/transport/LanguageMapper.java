/*
 * Maps a two-letter code to a diagnostic language code, once as a string and once as a numeric id.
 * Both methods compare case-insensitively in a fixed chain of branches, fold HK and TW into one
 * traditional-Chinese entry, and send anything unmatched to English ("EN" or 0). The two tables
 * differ: toLanguageCode keeps AR (also reached from EG) and KO, while toLanguageId has no branch
 * for them and returns 0. Feeding one method's output to the other therefore turns "EG" into "AR"
 * and then into 0.
 */
package com.renvenix.golo.diag.transport;

/**
 * 诊断语言映射对照工具
 * <p>
 * 对照语言编号，提供语言名称 与 指定的数字编码 的转换功能
 * </p>
 *
 */
public final class LanguageMapper {
    /**
     * 获取对应的语言码.
     *
     * @param countryCode 应用程序语言码
     * @return 对应命名的设备Locale值
     */
    public static String toLanguageCode(String countryCode) {

        // This initial value is never returned, because the final else assigns "EN"; the result is
        // always one of the listed codes.
        String strLanguageCode = "";

        // The method is called on the argument itself, so a null code throws NullPointerException
        // here; "cn" and "Cn" both give "CN".
        if (countryCode.equalsIgnoreCase("CN")) {                        // 简体中文
            strLanguageCode = "CN";
        } else if (countryCode.equalsIgnoreCase("JP")) {                // 日语
            strLanguageCode = "JP";
        } else if (countryCode.equalsIgnoreCase("DE")) {                // 德语
            strLanguageCode = "DE";
        } else if (countryCode.equalsIgnoreCase("HK")  // 繁体中文
                || countryCode.equalsIgnoreCase("TW")) {
            // HK and TW share one result; for example, "tw" returns "HK".
            strLanguageCode = "HK";
        } else if (countryCode.equalsIgnoreCase("FR")) {                // 法语
            strLanguageCode = "FR";
        } else if (countryCode.equalsIgnoreCase("PT")) {                // 葡萄牙语
            strLanguageCode = "PT";
        } else if (countryCode.equalsIgnoreCase("RU")) {                // 俄语
            strLanguageCode = "RU";
        } else if (countryCode.equalsIgnoreCase("IT")) {                // 意大利语
            strLanguageCode = "IT";
        } else if (countryCode.equalsIgnoreCase("ES")) {                // 西班牙语
            strLanguageCode = "ES";
        } else if (countryCode.equalsIgnoreCase("PL")) {                // 波兰语
            strLanguageCode = "PL";
        } else if (countryCode.equalsIgnoreCase("TR")) {                // 土耳其语
            strLanguageCode = "TR";
        } else if (countryCode.equalsIgnoreCase("NL")) {                // 荷兰语
            strLanguageCode = "NL";
        } else if (countryCode.equalsIgnoreCase("GR")) {                // 希腊语
            strLanguageCode = "GR";
        } else if (countryCode.equalsIgnoreCase("HU")) {                // 匈牙利语
            strLanguageCode = "HU";
        } else if (countryCode.equalsIgnoreCase("AR")
                || countryCode.equalsIgnoreCase("EG")) {// 阿拉伯语
            // EG is folded into AR.
            strLanguageCode = "AR";
        } else if (countryCode.equalsIgnoreCase("DA")) {                // 丹麦语
            strLanguageCode = "DA";
        } else if (countryCode.equalsIgnoreCase("FA")) {                // 波斯语
            strLanguageCode = "FA";
        } else if (countryCode.equalsIgnoreCase("KO")) {                // 朝鲜语
            strLanguageCode = "KO";
        } else if (countryCode.equalsIgnoreCase("FI")) {                // 芬兰语
            strLanguageCode = "FI";
        } else if (countryCode.equalsIgnoreCase("SV")) {                // 瑞典语
            strLanguageCode = "SV";
        } else if (countryCode.equalsIgnoreCase("CS")) {                // 捷克语
            strLanguageCode = "CS";
        } else {                                                // 其他语系都走英文
            // Any unlisted input, such as "US", "en" or an empty string, returns "EN".
            strLanguageCode = "EN";
        }

        return strLanguageCode;
    }

    /**
     * 获取对应的语言码.
     *
     * @param strDeviceLanguageName 设备的语言
     * @return 对应命名的系统Locale值
     */
    public static int toLanguageId(String strDeviceLanguageName) {

        // 0 is also the English result assigned in the final else.
        int intLanguageId = 0;

        // The same non-null precondition and case-insensitive matching apply here as in
        // toLanguageCode.
        if (strDeviceLanguageName.equalsIgnoreCase("CN")) {
            intLanguageId = 0x1;                        // 简体中文
        } else if (strDeviceLanguageName.equalsIgnoreCase("JP")) {
            intLanguageId = 0x2;                        // 日语
        } else if (strDeviceLanguageName.equalsIgnoreCase("DE")) {
            intLanguageId = 0x3;                        // 德语
        } else if (strDeviceLanguageName.equalsIgnoreCase("HK")
                || strDeviceLanguageName.equalsIgnoreCase("TW")) {
            // HK and TW both map to 4.
            intLanguageId = 0x4;                        // HK与TW都是繁体中文
        } else if (strDeviceLanguageName.equalsIgnoreCase("FR")) {
            intLanguageId = 0x5;                        // 法语
        } else if (strDeviceLanguageName.equalsIgnoreCase("PT")) {
            intLanguageId = 0x6;                        // 葡萄牙语
        } else if (strDeviceLanguageName.equalsIgnoreCase("RU")) {
            intLanguageId = 0x7;                        // 俄语
        } else if (strDeviceLanguageName.equalsIgnoreCase("IT")) {
            intLanguageId = 0x8;                        // 意大利语
        } else if (strDeviceLanguageName.equalsIgnoreCase("ES")) {
            intLanguageId = 0x9;                        // 西班牙语
        } else if (strDeviceLanguageName.equalsIgnoreCase("PL")) {
            // The ids are written in hex: "PL" gives 0xA, which is 10.
            intLanguageId = 0xA;                        // 波兰语
        } else if (strDeviceLanguageName.equalsIgnoreCase("TR")) {
            intLanguageId = 0xB;                        // 土耳其语
        } else if (strDeviceLanguageName.equalsIgnoreCase("NL")) {
            intLanguageId = 0xC;                        // 荷兰语
        } else if (strDeviceLanguageName.equalsIgnoreCase("GR")) {
            intLanguageId = 0xD;                        // 希腊语
        } else if (strDeviceLanguageName.equalsIgnoreCase("HU")) {
            intLanguageId = 0xE;                        // 匈牙利语
        } else if (strDeviceLanguageName.equalsIgnoreCase("DA")) {
            // After HU (0xE, 14) the sequence resumes at 0x12 (18) for DA; the values in between,
            // and 0x14, are never produced by this method.
            intLanguageId = 0x12;                        // 丹麦语
        } else if (strDeviceLanguageName.equalsIgnoreCase("FA")) {
            intLanguageId = 0x13;                        // 波斯语
        } else if (strDeviceLanguageName.equalsIgnoreCase("FI")) {
            intLanguageId = 0x15;                        // 芬兰语
        } else if (strDeviceLanguageName.equalsIgnoreCase("SV")) {
            intLanguageId = 0x16;                        // 瑞典语
        } else if (strDeviceLanguageName.equalsIgnoreCase("CS")) {
            intLanguageId = 0x17;                        // 捷克语
        } else {
            // AR, EG and KO have no branch here, so they land on 0 along with every other unlisted
            // code.
            intLanguageId = 0x0;                        // 其他语系都走英文
        }

        return intLanguageId;

    }

}
