package game;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music and sound effects, one MIDP media player per sound. Where the machine has no
 * audio device the media calls throw, and the game goes on silent.
 */
class Sound {

    static final int NB_SOUNDS = 10;

    Player[] _players = new Player[NB_SOUNDS];
    boolean[] _loops = new boolean[NB_SOUNDS];

    Sound(GameScreen screen) {
    }

    void load(String path, boolean midi, boolean loop, int index) {
        _loops[index] = loop;
        try {
            _players[index] = Manager.createPlayer(getClass().getResourceAsStream(path),
                    midi ? "audio/midi" : "audio/x-wav");
        } catch (Exception e) {
        }
    }

    /**
     * Plays sound i from its start, forever where it was loaded to loop.
     */
    void startMusic(int i) {
        try {
            _players[i].stop();
            _players[i].setMediaTime(0);
            if (_loops[i])
                _players[i].setLoopCount(-1);
            _players[i].start();
        } catch (Exception e) {
        }
    }

    void stopMusic(int i) {
        try {
            _players[i].stop();
        } catch (Exception e) {
        }
    }

    void freeMusic() {
        for (int i = 0; i < NB_SOUNDS; i++) {
            try {
                _players[i].close();
            } catch (Exception e) {
            }
        }
    }
}
