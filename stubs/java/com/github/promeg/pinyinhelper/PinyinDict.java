// Replacement for TinyPinyin's PinyinDict (TinyPinyin is not served): a word list with readings.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
