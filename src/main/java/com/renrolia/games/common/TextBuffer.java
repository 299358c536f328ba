/*
 * Loads a fixed number of text lines from a stream once and then serves them by index. initialize
 * reads plain text lines, or, when textData is null, lines of comma-separated byte values that it
 * rebuilds into UTF-8 strings. getText is usable only after initialize has set up the array.
 */
package com.renrolia.games.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TextBuffer {

    private String[] lines;

    public boolean initialize(InputStream textData, InputStream binaryData, int maxLineLength, int lineCount) {
        // Only the binary branch can turn this false, on an IOException; the text branch always
        // returns true because readLine swallows its own errors.
        boolean operationCompleted = true;

        if (textData != null) {
            Reader reader = new InputStreamReader(textData);
            // Lines longer than maxLineLength are cut short by readLine.
            char[] chars = new char[maxLineLength];

            // Setup our array of lines
            lines = new String[lineCount];

            try {
                // Blank lines, and lines past the end of the stream, are stored as null.
                for (int index = 0; index < lineCount; index++) {
                    lines[index] = readLine(reader, chars);
                }
            } finally {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        } else {
            Reader reader = new InputStreamReader(binaryData);
            char[] chars = new char[maxLineLength];
            byte[] nextLineBytes = new byte[maxLineLength / 2];

            // Setup our array of lines
            lines = new String[lineCount];
            try {
                for (int index = 0; index < lineCount; index++) {
                    String line;

                    if ((line = readLine(reader, chars)) != null) {
                        boolean done = false;
                        int current = -1;
                        int next;
                        int nextLineBytesIndex = 0;
                        String value;

                        while (!done) {
                            // After the first value, current moves to the comma that ended the
                            // previous value, so each pass takes the text between two commas or
                            // after the last one; "72,105" yields 72, then 105.
                            if (nextLineBytesIndex > 0) {
                                current = line.indexOf(',', current + 1);
                            }

                            if ((next = line.indexOf(',', current + 1)) == -1) {
                                done = true;
                                value = line.substring(current + 1, line.length());
                            } else {
                                value = line.substring(current + 1, next);
                            }

                            // Byte.parseByte accepts -128 to 127, so UTF-8 bytes above 127 must be
                            // written as negatives; any other text throws a NumberFormatException
                            // that is not caught here.
                            nextLineBytes[nextLineBytesIndex++] = Byte.parseByte(value);
                        }
                        byte[] lineBytes = new byte[nextLineBytesIndex];
                        System.arraycopy(nextLineBytes, 0, lineBytes, 0, nextLineBytesIndex);
                        // The bytes go to an exact-length array before decoding, so "72,105"
                        // decodes to "Hi".
                        lines[index] = new String(lineBytes, "UTF-8");
                    } else {
                        // Missing lines are set to null
                        lines[index] = null;
                    }
                }
            } catch (IOException ioe) {
                // Also covers an UnsupportedEncodingException from the UTF-8 decode; lines read
                // before the failure keep their values.
                operationCompleted = false;
            } finally {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }

        return operationCompleted;
    }

    /**
     * Reads up to '\n' or the end of the stream and drops '\r', so CRLF files read the same as LF
     * files. An empty line, the end of the stream and any read exception all give null. Characters
     * past the length of chars are dropped.
     */
    public static String readLine(Reader reader, char[] chars) {
        String returnString = null;
        try {
            boolean done = false;
            int readChar;
            int index = 0;

            while (!done) {
                if ((readChar = reader.read()) == '\n' || readChar == -1) {
                    done = true;
                } else {
                    if (readChar != '\r' && index < chars.length) {
                        chars[index++] = (char) readChar;
                    }
                }
            }

            if (index == 0) {
                returnString = null;
            } else {
                returnString = new String(chars, 0, index);
            }
        } catch (Exception e) {
            // Read failed; null is returned
        }

        return returnString;
    }

    public String getText(int index) {
        String returnString = null;

        // Do a little input validation
        if (index > -1 && index < lines.length) {
            returnString = lines[index];
        }

        return returnString;
    }

    public void destroy() {
        lines = null;
    }
}
