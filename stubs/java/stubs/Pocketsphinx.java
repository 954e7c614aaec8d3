// Shared by the stand-ins for sherpa-ncnn and the Tencent cloud recogniser: runs Debian's
// pocketsphinx (packages pocketsphinx, pocketsphinx-en-us; its built-in en-us model) on a WAV file.
package stubs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Pocketsphinx {
    private static final Pattern TEXT = Pattern.compile("\"t\":\"((?:[^\"\\\\]|\\\\.)*)\"");

    private Pocketsphinx() {
    }

    /** The text of each utterance pocketsphinx finds in a 16 kHz mono 16-bit WAV file. */
    public static List<String> recognize(File wav) throws IOException, InterruptedException {
        // 0.8 (Debian 12) has pocketsphinx_continuous; 5.0 has "pocketsphinx single" (JSON lines).
        boolean old = onPath("pocketsphinx_continuous");
        ProcessBuilder pb = old
                ? new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath())
                : new ProcessBuilder("pocketsphinx", "-loglevel", "FATAL", "single", wav.getPath());
        Process p = pb.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!old) {
                    Matcher m = TEXT.matcher(line);
                    line = m.find() ? m.group(1) : "";
                }
                if (!line.trim().isEmpty()) {
                    out.add(line.trim());
                }
            }
        }
        int rc = p.waitFor();
        if (rc != 0) {
            throw new IOException("pocketsphinx exited with " + rc + " on " + wav);
        }
        return out;
    }

    /** Writes samples in [-1, 1) as a mono 16-bit PCM WAV file. */
    public static void writeWav(File file, float[] samples, int count, int sampleRate) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + count * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(sampleRate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(count * 2));
            byte[] pcm = new byte[count * 2];
            for (int i = 0; i < count; i++) {
                int v = Math.max(-32768, Math.min(32767, Math.round(samples[i] * 32768f)));
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            out.write(pcm);
        }
    }

    private static boolean onPath(String name) {
        for (String dir : System.getenv().getOrDefault("PATH", "/usr/bin").split(File.pathSeparator)) {
            if (new File(dir, name).canExecute()) {
                return true;
            }
        }
        return false;
    }
}
