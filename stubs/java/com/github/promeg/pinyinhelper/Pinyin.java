// Replacement for TinyPinyin's Pinyin (TinyPinyin is not served): readings come from pinyin4j
// (upper case, no tones, ü as V; a character's first reading), words from the dictionaries given
// to init, matched longest first from the left.
package com.github.promeg.pinyinhelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static volatile Map<String, String[]> words = new HashMap<>();
    private static volatile int longest;

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Installs the config's dictionaries; where two hold a word, the first added wins. */
    public static void init(Config config) {
        Map<String, String[]> map = new HashMap<>();
        int max = 0;
        for (PinyinDict dict : config.dicts) {
            for (String word : dict.words()) {
                if (!word.isEmpty() && !map.containsKey(word)) {
                    map.put(word, dict.toPinyin(word));
                    max = Math.max(max, word.length());
                }
            }
        }
        words = map;
        longest = max;
    }

    /** The reading of a Chinese character, or the character itself. */
    public static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each character's reading (dictionary words' readings first), joined by separator. */
    public static String toPinyin(String str, String separator) {
        Map<String, String[]> map = words;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            int len = Math.min(longest, str.length() - i);
            while (len > 1 && !map.containsKey(str.substring(i, i + len))) {
                len--;
            }
            String[] readings = len > 1 ? map.get(str.substring(i, i + len)) : new String[] {toPinyin(str.charAt(i))};
            for (String reading : readings) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(reading);
            }
            i += Math.max(len, 1);
        }
        return sb.toString();
    }

    public static final class Config {
        final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null && !dicts.contains(dict)) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
