/*
 * Writes DIAG_PACKAGE.zip into the given directory, creating the directory if needed. The zip
 * holds dpusys.ini with a serial, and two nested zips that each hold one data file under a
 * CR_VII/VEHICLES path.
 */
package testsupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Makes a diagnostic package for a run: dpusys.ini and one vehicle and one EOBD file, each a zip of its own. */
public final class DiagPackage {

    public static File make(File dir) throws IOException {
        dir.mkdirs();
        File zip = new File(dir, "DIAG_PACKAGE.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            entry(out, "dpusys.ini", "[DPU]\nSN=968290000123\n".getBytes(StandardCharsets.US_ASCII));
            // This entry's content is itself a whole zip, built in memory by zipOf.
            entry(out, "AUDI_V10_20_CN.zip", zipOf("CR_VII/VEHICLES/AUDI/V10.20/AUDI.DAT", "audi data"));
            entry(out, "EOBD_V11_05_CN.zip", zipOf("CR_VII/VEHICLES/EOBD/V11.05/EOBD.DAT", "eobd data"));
        }
        return zip;
    }

    public static byte[] zipOf(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before the bytes are taken, because closing writes the zip's
        // central directory.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            entry(out, name, content.getBytes(StandardCharsets.US_ASCII));
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream out, String name, byte[] data) throws IOException {
        // Each entry is closed before the next one is put.
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }
}
