// Server replacement (stubs/appserver): reads the app's request frames. The app (net/ApiClient) sends
// [payload length, 4 bytes little-endian][UTF-8 JSON payload][1-4 padding bytes], encrypted in place by
// utils/CryptoUtil.encrypt with the key named by Ws-Ki, and signs the payload with CryptoUtil.sign (Ws-Si).
// The cipher and checksum here are the same as CryptoUtil's.
package appserver;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class Frames {

    private Frames() {
    }

    /** CryptoUtil.sign: CRC32 of len bytes from off. */
    public static long sign(byte[] buf, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(buf, off, len);
        return crc.getValue();
    }

    /**
     * CryptoUtil.encrypt: XOR of each little-endian 32-bit word with an xorshift32 keystream seeded
     * by the FNV-1a hash of key. Its own inverse. False when the key is empty or len is not whole words.
     */
    public static boolean cipher(byte[] buf, int off, int len, byte[] key) {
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

    /**
     * Decrypts frame (a copy) with key and returns the payload bytes, or null when the frame is not
     * whole words or its length prefix does not fit.
     */
    public static byte[] open(byte[] frame, byte[] key) {
        byte[] f = frame.clone();
        if (f.length < 8 || !cipher(f, 0, f.length, key)) {
            return null;
        }
        int len = (f[0] & 0xFF) | (f[1] & 0xFF) << 8 | (f[2] & 0xFF) << 16 | (f[3] & 0xFF) << 24;
        int pad = f.length - 4 - len;
        if (len < 0 || pad < 1 || pad > 4) {
            return null;
        }
        byte[] payload = new byte[len];
        System.arraycopy(f, 4, payload, 0, len);
        return payload;
    }

    /** Builds an encrypted frame as the app does (zero padding), for a client played by a test. */
    public static byte[] seal(String json, byte[] key) {
        byte[] p = json.getBytes(StandardCharsets.UTF_8);
        int pad = 4 - p.length % 4;
        byte[] f = new byte[p.length + 4 + pad];
        f[0] = (byte) p.length;
        f[1] = (byte) (p.length >>> 8);
        f[2] = (byte) (p.length >>> 16);
        f[3] = (byte) (p.length >>> 24);
        System.arraycopy(p, 0, f, 4, p.length);
        cipher(f, 0, f.length, key);
        return f;
    }
}
