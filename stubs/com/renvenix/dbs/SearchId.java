package com.renvenix.dbs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native text library (libSearchId), which cannot be had here. It reads the plain
 * text tables the app ships (res/raw/obd2_en, eobd2_cn): one entry a line, "table<TAB>id<TAB>text",
 * where "\0" in the text stands for a NUL that separates its parts.
 */
public class SearchId {
    private final Map<String, String> texts = new HashMap<String, String>();

    /** 0 when the table file was read, -1 otherwise. */
    public int ggpOpen(String path) {
        texts.clear();
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", 3);
                if (parts.length == 3) {
                    texts.put(parts[0] + ":" + parts[1], parts[2].replace("\\0", "\0"));
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The UTF-8 text of the id in the table, or no bytes when it has none. */
    public byte[] getTextFromLibReturnByte(int id, int table) {
        String text = texts.get(table + ":" + id);
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public void ggpClose() {
        texts.clear();
    }
}
