/*
 * Tests UnZipFileUtils: unpacking a diagnostic package into vehicle and EOBD folders, unpacking
 * one named entry, saving and finding serial numbers, and taking a vehicle folder from a zip's
 * file name. The unzip callback adds "unzipping" and then either "finish <dir>" or "failed
 * <exception class>" to events, and done() waits for both. Missing files must come back through
 * the callback as failures.
 */
package com.renvenix.golo.inspection.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.MainLooper.await;

import android.content.Context;

import com.renvenix.golo.inspection.interfaces.UnZipFileCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.DiagPackage;

@RunWith(RobolectricTestRunner.class)
public class UnZipFileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Only the first exception's simple class name is recorded, which the tests compare with
     * NoSuchFileException or FileNotFoundException.
     */
    private final UnZipFileCallBack callBack = new UnZipFileCallBack() {
        public void onUnZipFileFinish(String filePath, String srcDirectory) {
            events.add("finish " + srcDirectory);
        }

        public void onUnZipFileFailed(Exception... es) {
            events.add("failed " + es[0].getClass().getSimpleName());
        }

        public void onUnZipFileing() {
            events.add("unzipping");
        }
    };

    private String done() {
        // Exactly two events are expected, the start and one outcome, and "unzipping" must come
        // first.
        await(() -> events.size() == 2);
        assertEquals("unzipping", events.get(0));
        return events.get(1);
    }

    @Test
    public void packageIsPlacedInVehicleAndEobdFolders() throws Exception {
        File zip = DiagPackage.make(tmp.newFolder("download"));
        // Both target paths end in "/", because the expected paths below are built by plain
        // concatenation.
        String vehicles = tmp.newFolder("vehicles").getPath() + "/";
        String eobd = tmp.newFolder("eobd").getPath() + "/";
        UnZipFileUtils.unZipFiles(zip.getPath(), vehicles, eobd, RuntimeEnvironment.getApplication(), callBack);

        String audi = vehicles + "CR_VII/VEHICLES/AUDI/V10.20";
        // The finish event reports the AUDI version folder under the vehicle root.
        assertEquals("finish " + audi, done());
        assertEquals("audi data", new String(Files.readAllBytes(new File(audi, "AUDI.DAT").toPath())));
        assertTrue(new File(audi, "dpusys.ini").exists());
        assertTrue(new File(eobd + "CR_VII/VEHICLES/EOBD/V11.05/EOBD.DAT").exists());
        assertTrue(new File(eobd + "CR_VII/VEHICLES/EOBD/V11.05/dpusys.ini").exists());
        // LICENSE.DAT from the package is not unpacked.
        assertFalse(new File(audi, "LICENSE.DAT").exists());
        // Each target root ends up with a single top-level entry, the CR_VII tree.
        assertEquals(1, new File(vehicles).list().length);
        assertEquals(1, new File(eobd).list().length);
    }

    @Test
    public void missingPackageReportsItsFailure() throws Exception {
        UnZipFileUtils.unZipFiles(tmp.getRoot() + "/none.zip", tmp.newFolder("v").getPath() + "/",
                tmp.newFolder("e").getPath() + "/", RuntimeEnvironment.getApplication(), callBack);
        // A package that does not exist fails through the callback with NoSuchFileException, not
        // by throwing.
        assertEquals("failed NoSuchFileException", done());
    }

    @Test
    public void singleEntryIsUnpacked() throws Exception {
        File zip = new File(tmp.getRoot(), "EOBD.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(DiagPackage.zipOf("EOBD.DAT", "eobd data"));
        }
        String eobd = tmp.newFolder("eobd").getPath();
        UnZipFileUtils.unZipSingleFiles(zip.getPath(), eobd, "EOBD.DAT", callBack);
        assertEquals("finish " + eobd, done());
        assertTrue(new File(eobd, "EOBD.DAT").exists());

        events.clear();
        UnZipFileUtils.unZipSingleFiles(zip.getPath(), eobd, "OTHER.DAT", callBack);
        // Asking for an entry the zip does not hold fails with FileNotFoundException.
        assertEquals("failed FileNotFoundException", done());
    }

    @Test
    public void serialNumbersAreSavedAndFound() {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits in the application's files dir, which is also where getSNbyTuid looks it
        // up from the context.
        String path = context.getFilesDir().getAbsolutePath() + "/serialNo.txt";
        List<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> car = new HashMap<>();
        car.put("LSVAU033512345678", "968290000123");
        list.add(car);
        assertTrue(UnZipFileUtils.saveSerialNo(list, path));
        // Reading the file back gives a list equal to the one saved.
        assertEquals(list, UnZipFileUtils.readSerialNo(path));
        assertEquals("968290000123", UnZipFileUtils.getSNbyTuid(context, "LSVAU033512345678"));
        // An id that is not in the file gives an empty string, not null.
        assertEquals("", UnZipFileUtils.getSNbyTuid(context, "other"));
        // A missing file reads as null.
        assertNull(UnZipFileUtils.readSerialNo(path + ".missing"));
    }

    /** "A_B_1_2_x.zip" is vehicle A_B, version folder 1.2. */
    @Test
    public void vehicleFolderComesFromTheFileName() throws Exception {
        File zip = new File(tmp.getRoot(), "A_B_1_2_x.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(DiagPackage.zipOf("CR_VII/VEHICLES/A_B/1.2/A.DAT", "x"));
        }
        String base = tmp.newFolder("base").getPath() + "/";
        // The call is synchronous: the static vehicleDir is set by the time it returns, so no
        // await is needed.
        UnZipFileUtils.unZipVehicleFiles(zip.getPath(), base, true, base);
        // The file name's "A_B" and "1_2" turn into the folders A_B and 1.2.
        assertEquals(base + "CR_VII/VEHICLES/A_B/1.2", UnZipFileUtils.vehicleDir);
    }
}
