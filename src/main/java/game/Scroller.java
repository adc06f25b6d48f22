package game;

import javax.microedition.lcdui.Graphics;

/**
 * A view of width x height pixels over a map of square tiles. The map wraps around on both sides,
 * so the view may scroll as far as the level goes. A tile set is one image holding its tiles in a
 * row, NB_TILES of them; a map file holds one line per tile row, one digit per tile.
 */
class Scroller {

    static final int NB_TILES = 8;

    int _width;
    int _height;
    int _tileSize;
    Image2 _tiles;
    byte[][] _map;
    /**
     * Map pixel at the view's top left corner.
     */
    int _xPos, _yPos;

    Scroller(int width, int height, int tileSize) {
        _width = width;
        _height = height;
        _tileSize = tileSize;
    }

    void loadTileSet(int set) {
        _tiles = new Image2("/gfx/tiles_" + set + ".png", NB_TILES, 1, true);
    }

    void loadMap(int level) {
        String[] rows = MultiOutPut.split(MultiOutPut.read("/level/map" + level + ".txt"));
        _map = new byte[rows.length][];
        for (int r = 0; r < rows.length; r++) {
            _map[r] = new byte[rows[r].length()];
            for (int c = 0; c < _map[r].length; c++)
                _map[r][c] = (byte) (rows[r].charAt(c) - '0');
        }
    }

    void setScrollerPos(int x, int y) {
        _xPos = x;
        _yPos = y;
    }

    void right(int pixels) {
        _xPos += pixels;
    }

    void left(int pixels) {
        _xPos -= pixels;
    }

    /**
     * Draws the tiles in view with the view's corner at screen (x, y); rows above or below the map
     * stay empty.
     */
    void paint(Graphics g, int x, int y) {
        int firstCol = floorDiv(_xPos, _tileSize);
        int firstRow = floorDiv(_yPos, _tileSize);
        for (int row = firstRow; row * _tileSize < _yPos + _height; row++) {
            if (row < 0 || row >= _map.length)
                continue;
            int columns = _map[row].length;
            for (int col = firstCol; col * _tileSize < _xPos + _width; col++) {
                _tiles.drawFrame(g, x + col * _tileSize - _xPos, y + row * _tileSize - _yPos,
                        _map[row][(col % columns + columns) % columns]);
            }
        }
    }

    static int floorDiv(int a, int b) {
        return a >= 0 ? a / b : -((b - 1 - a) / b);
    }
}
