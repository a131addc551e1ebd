/*
 * Stand-in for the com.codec Base64 encoder that TripleDesCipher uses, which no registry serves:
 * hands on to java.util.Base64 (standard alphabet, no line breaks).
 */
package com.codec;

import java.util.Base64;

public class Base64Encoder {

    /** A null buffer (a failed cipher step) encodes to null. */
    public String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }
}
