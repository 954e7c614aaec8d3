/*
 * IOException without a message; CharacterDecoder's decodeAtom throws it to signal end of input.
 */
package com.dream.era.tools.prompter.utils.misc;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
