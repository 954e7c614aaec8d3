package com.dream.era.tools.prompter.ai

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files

/** Test support: sentences spoken by espeak-ng (16 kHz by sox without dither, so always the same samples; 1.2 s of silence after each) as the microphone. */
object Speech {
    /** Whether all the speech and the silence after it have been read. */
    @Volatile
    var played = false

    fun microphone(vararg sentences: String) {
        val pcm = sentences.map { samples(it) }.reduce { a, b -> a + b }
        var pos = 0
        played = false
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(5) // 20 times real time
                for (i in 0 until size) data[offset + i] = if (pos < pcm.size) pcm[pos++] else 0
                played = pos == pcm.size
                return size
            }
        })
    }

    /** Runs the main looper until [done] holds, for at most 60 s. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun samples(sentence: String): ShortArray {
        val dir = Files.createTempDirectory("speech").toFile()
        val raw = File(dir, "a.wav")
        val wav = File(dir, "b.wav")
        run("espeak-ng", "-v", "en-us+klatt", "-s", "140", "-w", raw.path, sentence)
        run("sox", "-D", raw.path, "-r", "16000", "-c", "1", "-b", "16", wav.path, "pad", "0.3", "1.2")
        val bytes = wav.readBytes()
        dir.deleteRecursively()
        var at = 12
        while (String(bytes, at, 4, Charsets.US_ASCII) != "data") {
            at += 8 + ByteBuffer.wrap(bytes, at + 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
        }
        val data = ByteBuffer.wrap(bytes, at + 8, bytes.size - at - 8).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        return ShortArray(data.remaining()).also { data.get(it) }
    }

    private fun run(vararg command: String) {
        val p = ProcessBuilder(*command).redirectErrorStream(true).start()
        p.inputStream.readBytes()
        check(p.waitFor() == 0) { command.joinToString(" ") }
    }
}
