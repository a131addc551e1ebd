/*
 * Stand-in for the com.codec Base64 decoder that TripleDesCipher uses, which no registry serves:
 * hands on to java.util.Base64, skipping whitespace.
 */
package com.codec;

import java.io.IOException;
import java.util.Base64;

public class Base64Decoder {

    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
