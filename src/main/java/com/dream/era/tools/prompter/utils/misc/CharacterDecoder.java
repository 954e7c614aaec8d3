/*
 * Turns a string into bytes by reading it in fixed-size atoms through decodeAtom, which subclasses
 * override. The base decodeAtom throws CEStreamExhausted at once, so the base decoder always
 * yields an empty array.
 */
package com.dream.era.tools.prompter.utils.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PushbackInputStream;

public abstract class CharacterDecoder {
  public void decodeAtom(PushbackInputStream inStream, ByteArrayOutputStream outStream, int length) throws CEStreamExhausted {
    throw new CEStreamExhausted();
  }

  public final byte[] decodeBuffer(String input) {
    byte[] inputBytes = new byte[input.length()];
    // This form of getBytes keeps only the low eight bits of each char.
    input.getBytes(0, input.length(), inputBytes, 0);
    ByteArrayInputStream byteStream = new ByteArrayInputStream(inputBytes);
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    PushbackInputStream pushbackStream = new PushbackInputStream(byteStream);

    // Decode line by line (72 characters per line) until the stream is exhausted
    while(true) {
      int lineLength = 0;

      while(true) {
        // lineLength grows by 4 from 0, so atoms end at 4, 8, up to 68. The 72 case then decodes
        // the eighteenth atom, and the outer loop restarts the count at 0.
        int nextLength = lineLength + 4;
        try {
          if (nextLength < 72) {
            this.decodeAtom(pushbackStream, outStream, 4);
            lineLength = nextLength;
            continue;
          }

          if (nextLength == 72) {
            this.decodeAtom(pushbackStream, outStream, 4);
            break;
          }

          this.decodeAtom(pushbackStream, outStream, 72 - lineLength);
          break;
        } catch (CEStreamExhausted exhausted) {
          // Exhaustion is the only exit, returning whatever the atoms wrote so far.
          return outStream.toByteArray();
        }
      }
    }
  }
}
