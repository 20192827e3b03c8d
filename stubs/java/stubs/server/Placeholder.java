/*
 * Placeholder images of the stand-in backend server: each seeded image path is served as a
 * plain PNG, one solid disc on a light background, its colour taken from the path, so that different
 * images look different. Written by hand (zlib + CRC32), with no java.awt.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Placeholder {

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Placeholder() {
    }

    /** The PNG for a path: 64x64, or 192x80 for banners. */
    static byte[] png(String path) {
        return CACHE.computeIfAbsent(path, p -> p.startsWith("banner/") ? draw(p, 192, 80) : draw(p, 64, 64));
    }

    /** The content type of uploaded bytes, by their magic number. */
    static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static byte[] draw(String path, int w, int h) {
        int hash = 0;
        for (byte b : Store.md5(path).getBytes(StandardCharsets.US_ASCII)) {
            hash = hash * 31 + b;
        }
        int[] rgb = hsv(Math.floorMod(hash, 360), 0.6, 0.85);
        double cx = (w - 1) / 2.0;
        double cy = (h - 1) / 2.0;
        double r = Math.min(w, h) * 0.36;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean in = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                raw.write(in ? rgb[0] : 0xf2);
                raw.write(in ? rgb[1] : 0xf2);
                raw.write(in ? rgb[2] : 0xf2);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w);
        int32(ihdr, h);
        ihdr.writeBytes(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(png, "IHDR", ihdr.toByteArray());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int32(out, data.length);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static int[] hsv(int hue, double s, double v) {
        double c = v * s;
        double x = c * (1 - Math.abs((hue / 60.0) % 2 - 1));
        double m = v - c;
        double[] p;
        switch (hue / 60) {
            case 0: p = new double[]{c, x, 0}; break;
            case 1: p = new double[]{x, c, 0}; break;
            case 2: p = new double[]{0, c, x}; break;
            case 3: p = new double[]{0, x, c}; break;
            case 4: p = new double[]{x, 0, c}; break;
            default: p = new double[]{c, 0, x}; break;
        }
        return new int[]{(int) Math.round((p[0] + m) * 255), (int) Math.round((p[1] + m) * 255), (int) Math.round((p[2] + m) * 255)};
    }
}
