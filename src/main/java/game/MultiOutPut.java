package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's texts in the language game_2.sLang. The text file holds, for each language, a
 * line "#" followed by its code, then one line per text id from 0 up. Font 1 is for menus and
 * titles, font 2 for labels and body text: the device's small monospaced font, bold and plain,
 * drawn dark in a light outline. Anchors are read against the width x height screen as Image2
 * reads them.
 */
class MultiOutPut {

    int _width;
    int _height;
    Font _font;
    String[] _texts;
    /**
     * Width of one character in pixels.
     */
    int iCharSizeX;

    MultiOutPut(int width, int height, int font, int unused, String path) {
        _width = width;
        _height = height;
        _font = Font.getFont(Font.FACE_MONOSPACE, font == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        iCharSizeX = _font.charWidth('M');
        String[] lines = split(read(path));
        int first = 0;
        while (!lines[first].equals("#" + game_2.sLang))
            first++;
        int count = 0;
        while (first + 1 + count < lines.length && !lines[first + 1 + count].startsWith("#"))
            count++;
        _texts = new String[count];
        System.arraycopy(lines, first + 1, _texts, 0, count);
    }

    static String read(String path) {
        try {
            InputStream in = MultiOutPut.class.getResourceAsStream(path);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read())
                bytes.write(b);
            in.close();
            return new String(bytes.toByteArray(), "UTF-8").trim();
        } catch (IOException e) {
            throw new IllegalArgumentException(path);
        }
    }

    static String[] split(String text) {
        int count = 1;
        for (int i = text.indexOf('\n'); i != -1; i = text.indexOf('\n', i + 1))
            count++;
        String[] lines = new String[count];
        int start = 0;
        for (int k = 0; k < count; k++) {
            int end = text.indexOf('\n', start);
            if (end == -1)
                end = text.length();
            lines[k] = text.substring(start, end).trim();
            start = end + 1;
        }
        return lines;
    }

    int getStrTradLength(int id) {
        return _texts[id].length();
    }

    void print(Graphics g, int x, int y, int id, int anchor) {
        print(g, x, y, _texts[id], anchor);
    }

    void print(Graphics g, int x, int y, String text) {
        print(g, x, y, text, Graphics.TOP | Graphics.LEFT);
    }

    void printValue(Graphics g, int x, int y, int value) {
        print(g, x, y, String.valueOf(value), Graphics.TOP | Graphics.LEFT);
    }

    void printValue(Graphics g, int x, int y, int value, int anchor) {
        print(g, x, y, String.valueOf(value), anchor);
    }

    void print(Graphics g, int x, int y, String text, int anchor) {
        int left = Image2.alignX(x, text.length() * iCharSizeX, _width, anchor);
        int top = Image2.alignY(y, _font.getHeight(), _height, anchor);
        g.setFont(_font);
        // dark letters in a light outline read on every background
        g.setColor(0xFFFFFF);
        for (int d = -1; d <= 1; d += 2) {
            g.drawString(text, left + d, top, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, left, top + d, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0);
        g.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
    }
}
