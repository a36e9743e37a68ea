package cn.selvolia.typ.com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.await;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.ServerStandIn;
import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private ServerStandIn server;

    @Before
    public void start() throws Exception {
        server = StandIns.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * handleMessage appends each event code here, and the test's polls read the list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.arg1);
        }
    };

    @Test
    public void downloadSavesTheFileAndReportsStartProgressAndDone() throws Exception {
        DownloadLogic.getInstance().downloadConfigFile("cc1", "v1", "968290000123", "sign", handler);
        await(() -> events.contains(0));
        // The test waits for code 0, then expects 3 as the first event and a 2 somewhere in the
        // list.
        assertEquals(Integer.valueOf(3), events.get(0));
        assertTrue(events.contains(2));
        // The saved file must match the downloaded stub byte for byte, at a path under external
        // storage built from the serial and the file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "renvenix/golo3/968290000123/CN/ZIP/EUROFORD_V12_20_CN.ZIP");
        assertArrayEquals(Files.readAllBytes(new File("stubs/download/EUROFORD_V12_20_CN.ZIP").toPath()), Files.readAllBytes(saved.toPath()));

        events.clear();
        // A second download under another serial is expected to end with code 1 instead of 0,
        // after the same first event 3.
        DownloadLogic.getInstance().downloadEOBD("cc1", "v1", "000000000000", "sign", handler);
        await(() -> events.contains(1));
        assertEquals(Integer.valueOf(3), events.get(0));
    }

    @Test
    public void httpPostReturnsTheBodyOrTheErrorTextAfterItsRetries() {
        HashMap<String, String> form = new HashMap<>();
        form.put("IDC", "968290000123");
        form.put("maxID", "0");
        // Up to three attempts with a 5000 ms timeout; the reply body comes back as text.
        String body = NetHelpUtils.HttpPost(RuntimeEnvironment.getApplication(), "http://203.0.113.1:9808/GetDeviceWarning.ashx", form, 3, 5000);
        assertTrue(body, body.startsWith("{\"result\":\"1\"") && body.contains("车门未锁"));
        form.put("carid", "2001");
        // The check that its Chinese text comes through intact covers how the reply body is
        // decoded.
        String utf8 = NetHelpUtils.HttpPost(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18090/Set/GetRelarm", form, 1, 5000);
        assertTrue(utf8, utf8.contains("电瓶电压低"));
        // For a path the server does not have, the status code is returned as a string, here 404.
        assertEquals("404", NetHelpUtils.HttpPost(RuntimeEnvironment.getApplication(), "http://203.0.113.1:9808/none.ashx", form, 1, 5000));

        long started = System.currentTimeMillis();
        // With no server answering, 2 tries at a 1000 ms timeout still take at least 6000 ms, so
        // the call pauses between retries before it returns the fixed network-error text.
        assertEquals("前检查您的网络", NetHelpUtils.HttpPost(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", form, 2, 1000));
        assertTrue(System.currentTimeMillis() - started >= 6000);
    }

    @Test
    public void aesEncryptionIsUndoneByAStandardAesDecrypt() throws Exception {
        // The key is passed Base64-encoded and decodes to 16 ASCII bytes, an AES-128 key.
        String key = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes(StandardCharsets.US_ASCII));
        String sealed = AESUtils.encrypt("1700000000", key);
        // A plain JDK AES/ECB/PKCS5Padding decrypt must give back the plaintext, which pins the
        // mode and padding encrypt uses.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
        assertEquals("1700000000", new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.US_ASCII));
        // A key that does not make a valid AES key makes encrypt return null rather than throw.
        assertEquals(null, AESUtils.encrypt("x", "short"));
    }

    @Test
    public void dateHelpersGiveTheDatesTheirNamesAskFor() {
        // Adding one day to 2026-12-12 gives 2026-12-13, and -1 from 2026-12-01 crosses back into
        // November; both results are short dates without the time.
        assertEquals("2026-12-13", DateUtil.getPaddingDatesBeforeCurrent("2026-12-12 23:59:59", 1));
        assertEquals("2026-11-30", DateUtil.getPaddingDatesBeforeCurrent("2026-12-01", -1));
        // getCurrentLongTime is today's date followed by 23:59:59, and its date part equals
        // getCurrentTime.
        assertTrue(DateUtil.getCurrentLongTime().endsWith(" 23:59:59"));
        assertEquals(DateUtil.getCurrentTime(), DateUtil.getCurrentLongTime().substring(0, 10));
        assertEquals("2026-12-12 10:30", DateUtil.getPaddingHourssBeforeCurrent("2026-12-12 08:30", 2));
        // 08:00 to 09:30 is 90 minutes; 08:00:00 to 08:01:05 is 65 seconds, whether given as
        // Calendars or as Dates.
        assertEquals(1, DateUtil.getIntervalDays(DateUtil.getShortDateFormString("2026-12-11"), DateUtil.getShortDateFormString("2026-12-12")));
        assertEquals(90, DateUtil.getIntervalMinutes(DateUtil.getLongDateFormString("2026-12-12 08:00:00"),
                DateUtil.getLongDateFormString("2026-12-12 09:30:00")));
        Calendar before = DateUtil.parse("2026-12-12 08:00:00", "yyyy-MM-dd HH:mm:ss");
        Calendar after = DateUtil.parse("2026-12-12 08:01:05", "yyyy-MM-dd HH:mm:ss");
        assertEquals(65, DateUtil.getIntervalCalendarSeconds(before, after));
        assertEquals(65, DateUtil.getIntervalDateSeconds(before.getTime(), after.getTime()));
        // The two times are 1 day, 2 hours and 5 minutes apart; the text counts whole days and
        // hours only and drops the minutes.
        assertEquals("1天2小时", DateUtil.getDistanceTime(DateUtil.getLongDateFormString("2026-12-11 08:00:00"),
                DateUtil.getLongDateFormString("2026-12-12 10:05:00")));
        // Removes the T separator and the trailing offset.
        assertEquals("2026-12-12 08:15:00", DateUtil.removeNoNeedData("2026-12-12T08:15:00+08:00"));
        assertEquals("2026.12.12 08:15:00", DateUtil.getZTPatternDateTime("2026-12-12 08:15:00"));
        // a date not in the long format comes back as it is
        assertEquals("2026-12-12", DateUtil.getZTPatternDateTime("2026-12-12"));
    }
}
