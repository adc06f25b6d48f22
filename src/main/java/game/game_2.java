package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it shows the game's canvas and ends when the game asks.
 */
public class game_2 extends MIDlet {

    /**
     * Language code of the texts: fr, de, en, es, it or pt. The language menu sets it; the
     * language screen's own texts are read before any choice, so it starts at English.
     */
    static String sLang = "en";

    GameScreen _screen;

    protected void startApp() {
        if (_screen == null)
            _screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(_screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
