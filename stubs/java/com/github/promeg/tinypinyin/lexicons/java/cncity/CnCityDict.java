// Replacement for TinyPinyin's CnCity lexicon (not served): pinyin4j's list of words with special
// readings, which holds many place names (重庆, 厦门, 蚌埠, 六安, 丽水; not all: 长沙 is missing), as
// upper-case toneless pinyin.
package com.github.promeg.tinypinyin.lexicons.java.cncity;

import com.github.promeg.pinyinhelper.PinyinMapDict;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CnCityDict extends PinyinMapDict {
    private static volatile CnCityDict singleton;
    private final Map<String, String[]> map = new HashMap<>();

    private CnCityDict() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                CnCityDict.class.getResourceAsStream("/pinyindb/multi_pinyin.txt"), StandardCharsets.UTF_8))) {
            // Lines read "重庆 (chong2,qing4)".
            for (String line; (line = r.readLine()) != null; ) {
                int open = line.indexOf(" (");
                if (open > 0 && line.endsWith(")")) {
                    String[] readings = line.substring(open + 2, line.length() - 1).split(",");
                    for (int i = 0; i < readings.length; i++) {
                        readings[i] = readings[i].replace("u:", "v").replaceAll("[0-9]", "").toUpperCase(Locale.ROOT);
                    }
                    map.put(line.substring(0, open), readings);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CnCityDict getInstance() {
        if (singleton == null) {
            synchronized (CnCityDict.class) {
                if (singleton == null) {
                    singleton = new CnCityDict();
                }
            }
        }
        return singleton;
    }

    @Override
    public Map<String, String[]> mapping() {
        return map;
    }
}
