package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A PNG resource cut into a grid of equal frames, numbered row by row.
 * Anchors are read against the 176 x 208 screen: x and y are offsets from the point of the screen
 * that the anchor picks, and the image is aligned to that point the same way. LEFT and RIGHT pick
 * an edge, VCENTER the horizontal centre; TOP and BOTTOM pick an edge, HCENTER the vertical centre.
 */
class Image2 {

    static final int SCREEN_WIDTH = 176;
    static final int SCREEN_HEIGHT = 208;

    Image _image;
    int _cols;
    /**
     * Width and height of one frame.
     */
    int dx, dy;

    Image2(String path, int cols, int rows, boolean unused) {
        try {
            _image = Image.createImage(path);
        } catch (IOException e) {
            throw new IllegalArgumentException(path);
        }
        _cols = cols;
        dx = _image.getWidth() / cols;
        dy = _image.getHeight() / rows;
    }

    /**
     * Left edge of a box of width w placed at x against a screen of the given width.
     */
    static int alignX(int x, int w, int width, int anchor) {
        if ((anchor & Graphics.RIGHT) != 0)
            return width - w + x;
        if ((anchor & Graphics.VCENTER) != 0)
            return ((width - w) >> 1) + x;
        return x;
    }

    /**
     * Top edge of a box of height h placed at y against a screen of the given height.
     */
    static int alignY(int y, int h, int height, int anchor) {
        if ((anchor & Graphics.BOTTOM) != 0)
            return height - h + y;
        if ((anchor & Graphics.HCENTER) != 0)
            return ((height - h) >> 1) + y;
        return y;
    }

    void draw(Graphics g, int x, int y) {
        draw(g, x, y, Graphics.TOP | Graphics.LEFT);
    }

    void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(_image, alignX(x, _image.getWidth(), SCREEN_WIDTH, anchor),
                alignY(y, _image.getHeight(), SCREEN_HEIGHT, anchor), Graphics.TOP | Graphics.LEFT);
    }

    void drawFrame(Graphics g, int x, int y, int frame) {
        drawFrame(g, x, y, frame, Graphics.TOP | Graphics.LEFT);
    }

    void drawFrame(Graphics g, int x, int y, int frame, int anchor) {
        drawFrame(g, x, y, frame, anchor, dy);
    }

    /**
     * The upper half of a frame, as the hidden enemy shows it.
     */
    void drawPartFrame(Graphics g, int x, int y, int frame, int anchor) {
        drawFrame(g, x, y, frame, anchor, dy / 2);
    }

    /**
     * Narrows the clip to the frame's rectangle, its top `height` pixels, and draws the whole
     * image shifted so that the frame falls in it; a frame past the grid draws nothing. The
     * caller's clip is then restored, so texts drawn after a frame still show.
     */
    void drawFrame(Graphics g, int x, int y, int frame, int anchor, int height) {
        int left = alignX(x, dx, SCREEN_WIDTH, anchor);
        int top = alignY(y, dy, SCREEN_HEIGHT, anchor);
        int clipX = g.getClipX(), clipY = g.getClipY();
        int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        g.clipRect(left, top, dx, height);
        g.drawImage(_image, left - (frame % _cols) * dx, top - (frame / _cols) * dy,
                Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
