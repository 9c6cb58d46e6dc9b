// Stand-in for the app's backend (stubs/server): draws a picture code as a PNG, digits in seven
// segments (plain rectangles, so no fonts are needed on a headless machine).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class AuthCodeImage {
    // segments a b c d e f g for each digit
    private static final String[] SEGMENTS = {
            "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    private AuthCodeImage() {
    }

    static byte[] png(String code) {
        int digitW = 16, digitH = 28, gap = 8, t = 3;
        int width = gap + code.length() * (digitW + gap);
        int height = digitH + 12;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, width, height);
        Random random = new Random();
        g.setColor(new Color(0xCCCCCC));
        for (int i = 0; i < 6; i++) {
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        g.setColor(new Color(0x2A5CAA));
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            int x = gap + i * (digitW + gap);
            int y = 6;
            int half = digitH / 2;
            for (char s : SEGMENTS[c - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, digitW, t); break;
                    case 'b': g.fillRect(x + digitW - t, y, t, half); break;
                    case 'c': g.fillRect(x + digitW - t, y + half, t, half); break;
                    case 'd': g.fillRect(x, y + digitH - t, digitW, t); break;
                    case 'e': g.fillRect(x, y + half, t, half); break;
                    case 'f': g.fillRect(x, y, t, half); break;
                    default: g.fillRect(x, y + half - t / 2, digitW, t); break;
                }
            }
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
