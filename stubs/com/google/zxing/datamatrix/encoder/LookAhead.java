// Bridge into ZXing's DataMatrix encoder package (com.google.zxing:core): hands on to its
// package-private look-ahead, which picks the encodation mode for the rest of a message.
package com.google.zxing.datamatrix.encoder;

public final class LookAhead {
    public static int test(CharSequence msg, int startpos, int currentMode) {
        return HighLevelEncoder.lookAheadTest(msg, startpos, currentMode);
    }
}
