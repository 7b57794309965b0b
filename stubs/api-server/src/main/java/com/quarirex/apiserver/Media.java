package com.quarirex.apiserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Small placeholder images for the content's image URLs (/media/NAME.png), one colour per name, and a small
 * MP4 file for the video URLs (/media/NAME.mp4) that the players stream and the downloads fetch.
 */
final class Media {

    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private Media() {
    }

    static byte[] placeholderPng(String name) {
        return CACHE.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
            g.fillRect(0, 0, 64, 36);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                return new byte[0];
            }
            return out.toByteArray();
        });
    }

    /**
     * A well-formed MP4 file with no tracks: an ftyp box, a moov box holding only its movie header (one second
     * long) and a free box of padding, a few hundred bytes in all.
     */
    static byte[] sampleMp4() {
        return CACHE.computeIfAbsent("sample.mp4", n -> {
            ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
            try {
                DataOutputStream d = new DataOutputStream(mvhd);
                d.writeInt(0); // version 0, no flags
                d.writeInt(0); // creation time
                d.writeInt(0); // modification time
                d.writeInt(1000); // timescale
                d.writeInt(1000); // duration: one second
                d.writeInt(0x00010000); // rate 1.0
                d.writeShort(0x0100); // volume 1.0
                d.write(new byte[10]); // reserved
                int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
                for (int m : matrix) d.writeInt(m);
                d.write(new byte[24]); // pre-defined
                d.writeInt(1); // next track id
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), new byte[]{0, 0, 2, 0},
                        "isomiso2mp41".getBytes(StandardCharsets.US_ASCII)));
                file.write(ftyp);
                file.write(box("moov", box("mvhd", mvhd.toByteArray())));
                file.write(box("free", new byte[256]));
                return file.toByteArray();
            } catch (IOException e) {
                return new byte[0];
            }
        });
    }

    private static byte[] box(String type, byte[] payload) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(8 + payload.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(payload);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p);
        return out.toByteArray();
    }
}
