package datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * The state of one DataMatrix encoding: the message, the position in it, the codewords written so
 * far, the mode to switch to (-1 for none) and the smallest symbol that holds the codewords.
 */
public final class EncoderContext {
    public final String msg;
    public int pos;
    public int newEncoding = -1;
    public final StringBuilder codewords = new StringBuilder();
    public Symbol symbolInfo;

    public EncoderContext(String msg) {
        this.msg = msg;
    }

    public boolean hasMoreCharacters() {
        return pos < msg.length();
    }

    public char getCurrentChar() {
        return msg.charAt(pos);
    }

    public void writeCodeword(char codeword) {
        codewords.append(codeword);
    }

    /**
     * Picks a larger symbol when len codewords no longer fit; throws IllegalArgumentException when
     * no symbol holds them.
     */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > symbolInfo.dataCapacity) {
            symbolInfo = new Symbol(SymbolInfo.lookup(len).getDataCapacity());
        }
    }

    public static final class Symbol {
        public final int dataCapacity;

        Symbol(int dataCapacity) {
            this.dataCapacity = dataCapacity;
        }
    }
}
