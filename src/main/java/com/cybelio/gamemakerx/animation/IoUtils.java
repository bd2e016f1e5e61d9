/*
 * Byte-stream and hex-string helpers: one drains an input stream into an array, the other formats
 * an int as fixed-width uppercase hex.
 */
package com.cybelio.gamemakerx.animation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class IoUtils {
  /**
   * Copies in 1024-byte chunks until end of stream, then closes the stream; a failed close is only
   * printed.
   */
  public static byte[] readAll(InputStream in) throws IOException {
    byte[] b = new byte[1024];
    int read;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    while ((read = in.read(b)) != -1) {
      buf.write(b, 0, read);
    }
    try {
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return buf.toByteArray();
  }

  /**
   * Left-pads with zeros or keeps the rightmost digits: (255, 4) gives "00FF"; (0x12345, 3) gives
   * "345".
   */
  public static String toPaddedHex(int value, int size) {
    String ret = Integer.toHexString(value).toUpperCase();
    if (ret.length() < size) {
      for (; ret.length() < size;) {
        ret = "0" + ret;
      }
    } else if (ret.length() > size) {
      ret = ret.substring(ret.length() - size);
    }
    return ret;
  }
}
