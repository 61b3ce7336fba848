/*
 * Part of the stand-in for the app's own server (stubs/), for local runs and tests: generated
 * solid-colour PNGs for catalog pictures and avatars, and thumbnails of uploaded photos.
 */
package de.solrovik.rws.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

final class Images {

    static final String PNG = "image/png";
    static final String JPEG = "image/jpeg";
    private static final int THUMB_SIZE = 160;

    private Images() {
    }

    /** A w×h PNG in one colour; the same seed always gives the same colour. */
    static byte[] solidPng(int w, int h, int seed) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((seed * 0.618034f) % 1f, 0.55f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return encode(image, "png");
    }

    /** image/png or image/jpeg by the file's magic bytes, else the given fallback. */
    static String contentType(byte[] data, String fallback) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return PNG;
        }
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return JPEG;
        }
        return fallback;
    }

    /** The picture scaled to fit THUMB_SIZE, in the same format; the bytes unchanged if they do not decode. */
    static byte[] thumbnail(byte[] data, String contentType) {
        BufferedImage source;
        try {
            source = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            source = null;
        }
        if (source == null) {
            return data;
        }
        double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
        boolean jpeg = JPEG.equals(contentType);
        BufferedImage thumb = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        return encode(thumb, jpeg ? "jpg" : "png");
    }

    private static byte[] encode(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
