package com.dream.era.tools.asr.offline

import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinDict
import com.github.promeg.pinyinhelper.PinyinMapDict
import com.github.promeg.tinypinyin.lexicons.java.cncity.CnCityDict
import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.LinkedBlockingDeque
import org.ahocorasick.trie.State
import org.ahocorasick.trie.Trie

object XBPinYinSDK {

    /**
     * Runs once, when the object is first accessed. JVM class initialisation makes concurrent
     * first callers wait until the whole setup has finished.
     */
    init {
        val config = Pinyin.c()
        // 城市词典单例，首次使用时创建
        if (CnCityDict.b == null) {
            synchronized(CnCityDict::class.java) {
                if (CnCityDict.b == null) {
                    CnCityDict.b = CnCityDict()
                }
            }
        }
        val cityDict = CnCityDict.b
        if (cityDict != null) {
            val dicts = config.b
            // Creates the list when it is absent and adds only if missing, so repeated setup never
            // duplicates an entry.
            if (dicts == null) {
                config.b = ArrayList<PinyinDict>()
                config.b.add(cityDict)
            } else if (!dicts.contains(cityDict)) {
                config.b.add(cityDict)
            }
        }
        // 自定义词语读音
        val mapDict = object : PinyinMapDict() {
            public override fun c(): HashMap<String?, Array<String?>?> {
                val map: HashMap<String?, Array<String?>?> =
                    HashMap()
                map["重庆"] = arrayOf("CHONG", "QING")
                return map
            }
        }
        val currentDicts = config.b
        if (currentDicts == null) {
            config.b = ArrayList<PinyinDict>()
            config.b.add(mapDict)
        } else if (!currentDicts.contains(mapDict)) {
            config.b.add(mapDict)
        }
        // 词典与选择器都存在时，保存词典并构建 Trie
        val allDicts = config.b
        // Nothing is installed unless both config.b and config.a are non-null.
        if (allDicts != null) {
            val selector = config.a
            if (selector != null) {
                // Pinyin.c receives a read-only view of the dictionary list, not a copy.
                Pinyin.c = Collections.unmodifiableList(allDicts)
                val trieDicts = config.b
                // The TreeSet merges words from all dictionaries, dropping duplicates and sorting
                // them.
                val words = TreeSet<String>()
                val builder = Trie.TrieBuilder()
                val trie: Trie?
                if (trieDicts != null) {
                    for (dict in trieDicts) {
                        if (dict != null && dict.b() != null) {
                            words.addAll(dict.b())
                        }
                    }
                    if (words.size > 0) {
                        val builtTrie = builder.a
                        // 逐字插入所有词语
                        for (word in words) {
                            // Empty words are skipped; inserting one would mark the root state
                            // itself as emitting.
                            if (word.isEmpty()) {
                                continue
                            }
                            // Walks from the root one character at a time, creating a missing
                            // child one level deeper than its parent. For "重庆" this is root, then
                            // "重" at depth 1, then "庆" at depth 2, which stores the word.
                            var state = builtTrie.b
                            for (ch in word.toCharArray()) {
                                var next = state.a(ch, true)
                                if (next == null) {
                                    next = State(state.a + 1)
                                    state.c.put(ch, next)
                                }
                                state = next
                            }
                            if (state.e == null) {
                                state.e = TreeSet<String>()
                            }
                            state.e.add(word)
                        }
                        // 按广度优先构建失败指针
                        val queue = LinkedBlockingDeque<State>()
                        val root = builtTrie.b
                        for (state in root.c.values) {
                            state.d = root
                            queue.add(state)
                        }
                        while (!queue.isEmpty()) {
                            val state = queue.remove()
                            for (ch in state.c.keys) {
                                val target = state.a(ch, false)
                                queue.add(target)
                                var failure = state.d
                                // Follows failure links until one has a transition on ch; that
                                // transition becomes the child's failure state.
                                while (failure.a(ch, false) == null) {
                                    failure = failure.d
                                }
                                target.d = failure.a(ch, false)
                                // The child inherits its failure state's words. With words "AB"
                                // and "B", the state for "AB" also emits "B".
                                val emits: Collection<String> = target.d.e ?: Collections.emptyList()
                                for (emit in emits) {
                                    if (target.e == null) {
                                        target.e = TreeSet<String>()
                                    }
                                    target.e.add(emit)
                                }
                            }
                        }
                        trie = builtTrie
                    } else {
                        trie = null
                    }
                } else {
                    trie = null
                }
                // Left null when no dictionary supplied any words.
                Pinyin.a = trie
                Pinyin.b = selector
            }
        }
    }
}
