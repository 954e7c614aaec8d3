/*
 * IOException subtype whose only constructor passes a message to IOException.
 */
package com.dream.era.tools.prompter.utils.misc;

import java.io.IOException;

public class CEFormatException extends IOException {
  public CEFormatException(String message) {
    super(message);
  }
}
