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

    /** The sample video's length in milliseconds: past the last chapter of every program day in the data. */
    static final int SAMPLE_MILLIS = 150_000;

    /**
     * A well-formed MP4 file whose only track is an empty timed-text (tx3g) subtitle lasting {@link #SAMPLE_MILLIS},
     * so that a player plays it for that long without a codec: an ftyp box, a moov box (movie header and the
     * track), an mdat box with the one empty subtitle sample and a free box of padding, a few hundred bytes in all.
     */
    static byte[] sampleMp4() {
        return CACHE.computeIfAbsent("sample.mp4", n -> {
            try {
                byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.US_ASCII), new byte[]{0, 0, 2, 0},
                        "isomiso2mp41".getBytes(StandardCharsets.US_ASCII)));
                byte[] moov = moov(0);
                // the sample sits right after the mdat header that follows the moov box
                moov = moov(ftyp.length + moov.length + 8);
                return concat(ftyp, moov, box("mdat", new byte[2]), box("free", new byte[256]));
            } catch (IOException e) {
                return new byte[0];
            }
        });
    }

    private static byte[] moov(int sampleOffset) throws IOException {
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(mvhd);
        d.writeInt(0); // version 0, no flags
        d.writeInt(0); // creation time
        d.writeInt(0); // modification time
        d.writeInt(1000); // timescale
        d.writeInt(SAMPLE_MILLIS); // duration
        d.writeInt(0x00010000); // rate 1.0
        d.writeShort(0x0100); // volume 1.0
        d.write(new byte[10]); // reserved
        for (int m : matrix) d.writeInt(m);
        d.write(new byte[24]); // pre-defined
        d.writeInt(2); // next track id

        ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
        d = new DataOutputStream(tkhd);
        d.writeInt(7); // version 0, enabled, in movie and preview
        d.writeInt(0); // creation time
        d.writeInt(0); // modification time
        d.writeInt(1); // track id
        d.writeInt(0); // reserved
        d.writeInt(SAMPLE_MILLIS); // duration, in the movie's timescale
        d.write(new byte[16]); // reserved, layer, alternate group, volume, reserved
        for (int m : matrix) d.writeInt(m);
        d.writeInt(0); // width
        d.writeInt(0); // height

        ByteArrayOutputStream mdhd = new ByteArrayOutputStream();
        d = new DataOutputStream(mdhd);
        d.writeInt(0); // version 0, no flags
        d.writeInt(0); // creation time
        d.writeInt(0); // modification time
        d.writeInt(1000); // timescale
        d.writeInt(SAMPLE_MILLIS); // duration
        d.writeShort(0x55c4); // language "und"
        d.writeShort(0); // pre-defined

        ByteArrayOutputStream hdlr = new ByteArrayOutputStream();
        d = new DataOutputStream(hdlr);
        d.writeInt(0); // version 0, no flags
        d.writeInt(0); // pre-defined
        d.write("text".getBytes(StandardCharsets.US_ASCII)); // handler type: timed text
        d.write(new byte[12]); // reserved
        d.write(new byte[1]); // empty name

        // one sample description (a tx3g entry: reserved, data reference index 1) and one 2-byte sample (an empty
        // text) lasting the whole track, in one chunk at sampleOffset
        byte[] stsd = concat(ints(0, 1), box("tx3g", new byte[]{0, 0, 0, 0, 0, 0, 0, 1}));
        byte[] stbl = concat(box("stsd", stsd), box("stts", ints(0, 1, 1, SAMPLE_MILLIS)),
                box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 2, 1)), box("stco", ints(0, 1, sampleOffset)));
        byte[] mdia = concat(box("mdhd", mdhd.toByteArray()), box("hdlr", hdlr.toByteArray()),
                box("minf", box("stbl", stbl)));
        byte[] trak = concat(box("tkhd", tkhd.toByteArray()), box("mdia", mdia));
        return box("moov", concat(box("mvhd", mvhd.toByteArray()), box("trak", trak)));
    }

    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        for (int v : values) d.writeInt(v);
        return out.toByteArray();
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
