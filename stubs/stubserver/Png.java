// Stand-in helper for the stub backend (stands in for the real server's image output): a tiny PNG
// encoder (zlib via java.util.zip, no java.awt) used for the captcha picture and placeholder photos.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

    /** 3x5 glyphs for 0-9, rows top to bottom, '1' = ink. */
    private static final String[] DIGITS = {
            "111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private Png() {
    }

    /** The captcha picture: each digit drawn as 5x5 blocks on a light background with a few noise dots. */
    static byte[] captcha(String code) {
        int w = 100, h = 40, scale = 5;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF0F0E6);
        Random r = new Random();
        for (int i = 0; i < code.length(); i++) {
            String g = DIGITS[code.charAt(i) - '0'];
            int ox = 10 + i * 22, oy = 7 + r.nextInt(4), color = (r.nextInt(0x60) << 16) | (r.nextInt(0x60) << 8) | 0x90;
            for (int k = 0; k < 15; k++) {
                if (g.charAt(k) != '1') continue;
                for (int y = 0; y < scale; y++)
                    for (int x = 0; x < scale; x++) px[(oy + k / 3 * scale + y) * w + ox + k % 3 * scale + x] = color;
            }
        }
        for (int i = 0; i < 120; i++) px[r.nextInt(w * h)] = 0x808080;
        return encode(w, h, px);
    }

    /** A solid square in the given colour. */
    static byte[] solid(int size, int rgb) {
        int[] px = new int[size * size];
        java.util.Arrays.fill(px, rgb);
        return encode(size, size, px);
    }

    /** 8-bit RGB, no filtering. */
    static byte[] encode(int w, int h, int[] rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
