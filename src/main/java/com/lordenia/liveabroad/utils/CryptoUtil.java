package com.lordenia.liveabroad.utils;

import java.util.zip.CRC32;

/**
 * Request body signing and encryption for ApiClient. The server replacement (stubs/appserver,
 * Frames) applies the same transform to read the frame.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * CRC32 of len bytes from off: the Ws-Si header, taken over the plaintext payload.
     */
    public static long sign(byte[] buf, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(buf, off, len);
        return crc.getValue();
    }

    /**
     * XORs each little-endian 32-bit word of buf[off, off+len) in place with a keystream drawn
     * from key (an xorshift32 generator seeded by the FNV-1a hash of the key). The length is kept,
     * and running it twice restores the input. Returns false, leaving buf untouched, when the key
     * is empty or len is not a whole number of words.
     */
    public static boolean encrypt(byte[] buf, int off, int len, byte[] key) {
        if (buf == null || key == null || key.length == 0 || len % 4 != 0 || off < 0 || off + len > buf.length) {
            return false;
        }
        int state = 0x811C9DC5;
        for (byte b : key) {
            state = (state ^ (b & 0xFF)) * 0x01000193;
        }
        if (state == 0) {
            state = 0x9E3779B9;
        }
        for (int i = off; i < off + len; i += 4) {
            state ^= state << 13;
            state ^= state >>> 17;
            state ^= state << 5;
            buf[i] ^= (byte) state;
            buf[i + 1] ^= (byte) (state >>> 8);
            buf[i + 2] ^= (byte) (state >>> 16);
            buf[i + 3] ^= (byte) (state >>> 24);
        }
        return true;
    }
}
