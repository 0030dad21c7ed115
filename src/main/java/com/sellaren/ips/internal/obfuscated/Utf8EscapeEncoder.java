package com.sellaren.ips.internal.obfuscated;

public final class Utf8EscapeEncoder {
    private static final char[] hexChars = JsonEscapeTables.getHexDigits();
    private static final byte[] hexBytes = JsonEscapeTables.getHexBytes();
    protected CharSegmentBuffer charBuffer;
    protected ByteSegmentBuffer byteBuffer;
    /**
     * Holds the escape being built: slot 0 is always a backslash and slots 2 and 3 stay '0', so a
     * hex escape only needs to fill slots 1, 4 and 5.
     */
    protected final char[] escapeBuffer;

    public Utf8EscapeEncoder() {
        char[] cArr = new char[6];
        this.escapeBuffer = cArr;
        cArr[0] = '\\';
        cArr[2] = '0';
        cArr[3] = '0';
    }

    // Combines a high and a low surrogate into one code point.
    private static int toCodePoint(int secondPart, int rawNewChar) {
        // Only 56320 to 57343, the low-surrogate range, can complete a pair.
        if (rawNewChar < 56320 || rawNewChar > 57343) {
            throw new IllegalArgumentException("Broken surrogate pair: first char 0x" + Integer.toHexString(secondPart) + ", second 0x" + Integer.toHexString(rawNewChar) + "; illegal combination");
        }
        // For example, high 0xD83D and low 0xDE00 give (0x3D << 10) + 0x10000 + 0x200 = 0x1F600.
        return ((secondPart - 55296) << 10) + 65536 + (rawNewChar - 56320);
    }

    /**
     * Appends the escape for char i through the buffer's own append, which opens new segments
     * itself. A negative v writes a backslash, 'u' and four hex digits; otherwise it writes a
     * backslash and the byte v. Returns the position in whatever segment is current afterwards.
     */
    private int writeEscapedByte(int i, int v, ByteSegmentBuffer byteBuffer, int outputPtr) {
        byte b;
        // Records how far the caller's direct writes got, so append continues right after them.
        byteBuffer.setCurrentSegmentLength(outputPtr);
        byteBuffer.append(92);
        if (v < 0) {
            byteBuffer.append(117);
            if (i > 255) {
                int hi = i >> 8;
                byteBuffer.append(hexBytes[hi >> 4]);
                byteBuffer.append(hexBytes[hi & 15]);
                i &= 255;
            } else {
                byteBuffer.append(48);
                byteBuffer.append(48);
            }
            byteBuffer.append(hexBytes[i >> 4]);
            b = hexBytes[i & 15];
        } else {
            b = (byte) v;
        }
        byteBuffer.append(b);
        return byteBuffer.getCurrentSegmentLength();
    }

    /**
     * Fills the two low hex digits of a char below 256, giving six chars in total.
     */
    private int writeHexEscape(int ch, char[] escBuffer) {
        escBuffer[1] = 'u';
        escBuffer[4] = hexChars[ch >> 4];
        escBuffer[5] = hexChars[ch & 15];
        return 6;
    }

    private static void reportBrokenSurrogate(int value) {
        String msg = MessageFormatter.describeIllegalSurrogate(value);
        throw new IllegalArgumentException(msg);
    }

    /**
     * Gives two chars, the backslash and the code itself; a code of 'n' yields \n.
     */
    private int writeSimpleEscape(int escCode, char[] escBuffer) {
        escBuffer[1] = (char) escCode;
        return 2;
    }

    public char[] encodeToChars(String sourceString) {
        int outputPtr = 0;
        CharSegmentBuffer output = this.charBuffer;
        if (output == null) {
            output = new CharSegmentBuffer(null);
            this.charBuffer = output;
        }
        // Starting from an emptied segment discards whatever an earlier call left behind.
        char[] buffer = output.emptyAndGetCurrentSegment();
        int[] escCodeList = JsonEscapeTables.getEscapeCharCodes();
        int escCodeCount = escCodeList.length;
        int inputLen = sourceString.length();

        int inputPtr = 0;
        while (inputPtr < inputLen) {
            while (true) {
                char c = sourceString.charAt(inputPtr);
                // Only chars below the table length can be escaped; every other char, including
                // all non-ASCII ones, is copied unchanged.
                if (c < escCodeCount && escCodeList[c] != 0) {
                    int inputPtr2 = inputPtr + 1;
                    char ch = sourceString.charAt(inputPtr);
                    int escCode = escCodeList[ch];
                    int escLen = escCode < 0 ? writeHexEscape(ch, this.escapeBuffer) : writeSimpleEscape(escCode, this.escapeBuffer);
                    int newOutPtr = outputPtr + escLen;
                    // An escape that does not fit is split across segments. For example, a 10-char
                    // segment with 8 used and a 6-char escape copies 2 chars, opens a new segment
                    // and puts the other 4 at its start.
                    if (newOutPtr > buffer.length) {
                        int firstPart = buffer.length - outputPtr;
                        if (firstPart > 0) {
                            System.arraycopy(this.escapeBuffer, 0, buffer, outputPtr, firstPart);
                        }
                        buffer = output.finishCurrentSegment();
                        int ptr = escLen - firstPart;
                        System.arraycopy(this.escapeBuffer, firstPart, buffer, 0, ptr);
                        outputPtr = ptr;
                        inputPtr = inputPtr2;
                        break;
                    }
                    System.arraycopy(this.escapeBuffer, 0, buffer, outputPtr, escLen);
                    outputPtr = newOutPtr;
                    inputPtr = inputPtr2;
                    break;
                }
                if (outputPtr >= buffer.length) {
                    buffer = output.finishCurrentSegment();
                    outputPtr = 0;
                }
                int outputPtr2 = outputPtr + 1;
                buffer[outputPtr] = c;
                inputPtr++;
                outputPtr = outputPtr2;
                if (inputPtr >= inputLen) {
                    break;
                }
            }
        }
        // Records the fill of the last segment before all segments are joined into one array.
        output.setCurrentLength(outputPtr);
        return output.contentsAsArray();
    }

    /**
     * Like encodeToChars but produces UTF-8: unmarked ASCII is copied byte for byte, marked ASCII
     * is escaped, and higher chars become two, three or four bytes.
     */
    public byte[] encodeToUtf8(String sourceString) {
        int outputPtr = 0;
        ByteSegmentBuffer output = this.byteBuffer;
        if (output == null) {
            output = new ByteSegmentBuffer(null);
            this.byteBuffer = output;
        }
        int inputLen = sourceString.length();
        byte[] buffer = output.resetAndGetFirstSegment();

        int inputPtr = 0;
        while (inputPtr < inputLen) {
            int[] escCodeList = JsonEscapeTables.getEscapeCharCodes();
            while (true) {
                char c = sourceString.charAt(inputPtr);
                // Indexing the table with any char up to 0x7F requires it to have at least 128
                // entries.
                if (c > '\u007f' || escCodeList[c] != 0) {
                    break;
                }
                if (outputPtr >= buffer.length) {
                    buffer = output.finishCurrentSegment();
                    outputPtr = 0;
                }
                int outputPtr2 = outputPtr + 1;
                buffer[outputPtr] = (byte) c;
                inputPtr++;
                if (inputPtr >= inputLen) {
                    outputPtr = outputPtr2;
                    break;
                }
                outputPtr = outputPtr2;
            }
            if (inputPtr >= inputLen) {
                break;
            }
            // Guarantees room for the first byte of the sequence; each later byte gets its own
            // check.
            if (outputPtr >= buffer.length) {
                buffer = output.finishCurrentSegment();
                outputPtr = 0;
            }
            int outputPtr3 = outputPtr;
            char ch = sourceString.charAt(inputPtr);
            if (ch <= '\u007f') {
                outputPtr = writeEscapedByte(ch, escCodeList[ch], output, outputPtr3);
                // writeEscapedByte may have moved to a new segment, so the local array is reloaded
                // from the buffer.
                buffer = output.getCurrentSegment();
                inputPtr++;
            } else {
                int codePoint;
                // U+0080 to U+07FF takes two bytes; 'é' (U+00E9) gives 0xC3 here and 0xA9 in the
                // shared tail.
                if (ch <= '\u07ff') {
                    int outputPtr4 = outputPtr3 + 1;
                    buffer[outputPtr3] = (byte) ((ch >> 6) | 192);
                    outputPtr3 = outputPtr4;
                    codePoint = (ch & '?') | 128;
                    inputPtr++;
                }

                else if (ch >= '\ud800' && ch <= '\udfff') {
                    // A low surrogate first, or a high surrogate at the end of input, cannot form
                    // a pair; reportBrokenSurrogate always throws.
                    if (ch > '\udbff') {
                        reportBrokenSurrogate(ch);
                    }
                    if (inputPtr + 1 >= inputLen) {
                        reportBrokenSurrogate(ch);
                    }
                    inputPtr++;
                    codePoint = toCodePoint(ch, sourceString.charAt(inputPtr));
                    if (codePoint > 1114111) {
                        reportBrokenSurrogate(codePoint);
                    }

                    // A pair takes four bytes carrying bits 18–20, 12–17, 6–11 and 0–5; the last
                    // of these is written in the shared tail.
                    int outputPtr4 = outputPtr3 + 1;
                    buffer[outputPtr3] = (byte) ((codePoint >> 18) | 240);
                    if (outputPtr4 >= buffer.length) {
                        buffer = output.finishCurrentSegment();
                        outputPtr4 = 0;
                    }
                    outputPtr3 = outputPtr4 + 1;
                    buffer[outputPtr4] = (byte) (128 | ((codePoint >> 12) & 63));
                    if (outputPtr3 >= buffer.length) {
                        buffer = output.finishCurrentSegment();
                        outputPtr3 = 0;
                    }
                    buffer[outputPtr3] = (byte) (128 | ((codePoint >> 6) & 63));
                    outputPtr3++;

                    codePoint = 128 | (codePoint & 63);
                    inputPtr++;

                } else {
                    // The rest of the Basic Multilingual Plane takes three bytes; U+20AC gives
                    // 0xE2, 0x82 and then 0xAC in the tail.
                    int outputPtr4 = outputPtr3 + 1;
                    buffer[outputPtr3] = (byte) ((ch >> '\f') | 224);
                    if (outputPtr4 >= buffer.length) {
                        buffer = output.finishCurrentSegment();
                        outputPtr4 = 0;
                    }
                    outputPtr3 = outputPtr4 + 1;
                    buffer[outputPtr4] = (byte) (128 | ((ch >> 6) & 63));
                    codePoint = (ch & '?') | 128;
                    inputPtr++;

                }
                // Shared tail: every branch leaves its final byte in codePoint, and that byte gets
                // its own space check here.
                if (outputPtr3 >= buffer.length) {
                    buffer = output.finishCurrentSegment();
                    outputPtr3 = 0;
                }
                outputPtr = outputPtr3 + 1;
                buffer[outputPtr3] = (byte) codePoint;
            }
        }

        // Passes the fill of the last segment to the buffer and returns its combined bytes.
        return this.byteBuffer.completeAndCoalesce(outputPtr);
    }

    /**
     * UTF-8 encodes without consulting the escape table, so quotes and control chars pass through
     * as single bytes.
     */
    public byte[] encodeToUtf8Unchecked(String sourceString) {
        ByteSegmentBuffer output = this.byteBuffer;
        if (output == null) {
            output = new ByteSegmentBuffer(null);
            this.byteBuffer = output;
        }

        int inputLen = sourceString.length();
        byte[] buffer = output.resetAndGetFirstSegment();
        int bufferLen = buffer.length;
        int inputPtr = 0;
        int outputCount = 0;
        outer:
        while (inputPtr < inputLen) {
            int inputPtr2 = inputPtr + 1;
            char nextChar = sourceString.charAt(inputPtr);
            // Copies an ASCII run one char ahead: inputPtr2 always points just past nextChar.
            while (true) {
                if (nextChar > '\u007f') {
                    if (outputCount >= bufferLen) {
                        buffer = output.finishCurrentSegment();
                        bufferLen = buffer.length;
                        outputCount = 0;
                    }
                    int outputCount2;
                    // Holds the char or code point whose low six bits form the last byte.
                    int codeValue;
                    if (nextChar < '\u0800') {
                        outputCount2 = outputCount + 1;
                        buffer[outputCount] = (byte) ((nextChar >> 6) | 192);
                        codeValue = nextChar;
                        inputPtr = inputPtr2;
                    } else if (nextChar >= '\ud800' && nextChar <= '\udfff') {
                        if (nextChar > '\udbff') {
                            reportBrokenSurrogate(nextChar);
                        }
                        if (inputPtr2 >= inputLen) {
                            reportBrokenSurrogate(nextChar);
                        }
                        // Skips both halves of the pair.
                        inputPtr = inputPtr2 + 1;
                        codeValue = toCodePoint(nextChar, sourceString.charAt(inputPtr2));
                        if (codeValue > 1114111) {
                            reportBrokenSurrogate(codeValue);
                        }
                        int outputCount3 = outputCount + 1;
                        buffer[outputCount] = (byte) ((codeValue >> 18) | 240);
                        if (outputCount3 >= bufferLen) {
                            buffer = output.finishCurrentSegment();
                            bufferLen = buffer.length;
                            outputCount3 = 0;
                        }
                        int outputCount4 = outputCount3 + 1;
                        buffer[outputCount3] = (byte) (128 | ((codeValue >> 12) & 63));
                        if (outputCount4 >= bufferLen) {
                            buffer = output.finishCurrentSegment();
                            bufferLen = buffer.length;
                            outputCount4 = 0;
                        }
                        outputCount2 = outputCount4 + 1;
                        buffer[outputCount4] = (byte) (128 | ((codeValue >> 6) & 63));
                    } else {
                        int outputCount5 = outputCount + 1;
                        buffer[outputCount] = (byte) ((nextChar >> '\f') | 224);
                        if (outputCount5 >= bufferLen) {
                            buffer = output.finishCurrentSegment();
                            bufferLen = buffer.length;
                            outputCount5 = 0;
                        }
                        outputCount2 = outputCount5 + 1;
                        buffer[outputCount5] = (byte) (128 | ((nextChar >> 6) & 63));
                        codeValue = nextChar;
                        inputPtr = inputPtr2;
                    }
                    if (outputCount2 >= bufferLen) {
                        buffer = output.finishCurrentSegment();
                        bufferLen = buffer.length;
                        outputCount2 = 0;
                    }
                    outputCount = outputCount2 + 1;
                    buffer[outputCount2] = (byte) (128 | (codeValue & 63));
                    // inputPtr is already past the consumed char or pair, so the outer loop
                    // resumes at the next char.
                    continue outer;
                }
                if (outputCount >= bufferLen) {
                    buffer = output.finishCurrentSegment();
                    bufferLen = buffer.length;
                    outputCount = 0;
                }
                int outputCount2 = outputCount + 1;
                buffer[outputCount] = (byte) nextChar;
                if (inputPtr2 >= inputLen) {
                    outputCount = outputCount2;
                    break;
                }
                nextChar = sourceString.charAt(inputPtr2);
                inputPtr2++;
                outputCount = outputCount2;
            }
            // Reached only when the ASCII run has hit the end of input.
            break;
        }
        return this.byteBuffer.completeAndCoalesce(outputCount);
    }
}
