package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

/**
 * Promotes a pending name token of a reader to the matching value token.
 */
final class b extends u_2 {
  @Override public final void a(a_2 reader) {
    if (reader instanceof h) {
      h fixedReader = (h) reader;
      fixedReader.o();
    } else {
      // 0 means nothing has been peeked yet; name tokens 13, 12 and 14 become value tokens 9, 8 and 10
      int p = reader.i;
      if (p == 0) {
        p = a_2.access$3200(reader);
      }
      if (p == 13) {
        reader.i = 9;
      } else if (p == 12) {
        reader.i = 8;
      } else if (p == 14) {
        reader.i = 10;
      } else {
        throw new IllegalStateException(messageParts[2] + reader.f() + messageParts[1] + a_2.access$3300(reader) + messageParts[0] + reader.u() + messageParts[3] + reader.q());
      }
    }
  }

  private static final String[] messageParts;

  static {
    messageParts = new String[]{decode(""), decode(""), decode(""), decode("")};
  }

  // Cycles a five-entry XOR key over the characters; expects a non-empty input
  private static String decode(String s) {
    char[] cs = s.toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 115;
          break;
      }
      cs[i] = (char) (key ^ cs[i]);
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}
