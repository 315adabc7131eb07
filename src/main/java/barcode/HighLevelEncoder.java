package barcode;

import com.google.zxing.datamatrix.encoder.LookAhead;

public final class HighLevelEncoder {
    /**
     * The DataMatrix mode (0 ASCII to 5 Base 256) that suits msg from startpos on, starting in
     * currentMode.
     */
    public static int lookAheadTest(CharSequence msg, int startpos, int currentMode) {
        return LookAhead.test(msg, startpos, currentMode);
    }
}
