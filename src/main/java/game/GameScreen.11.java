package game;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

class GameScreen extends Canvas implements Runnable {

    Random _rand;

    int _scrollXPos;
    byte _scrollChangeIndex;
    byte _scrollDirection;
    int[] _scrollDirChange;
    Scroller _scroll;

    byte _numberOfShakes;
    boolean _isDynamiteShakeDisplay;

    byte[] _passersDrawable;
    byte[] _passersType;
    byte[] _passersState;
    int[] _passersXDecal;
    int[] _passersXPos;
    int[] _passersYPos;
    boolean[] _isPasserToBeDisplayed;
    boolean[] _isPasserMoneyToBeDisplayed;
    int[] _passersAnim;
    int[] _passersMoneyXPos;
    int[] _passersMoneyYPos;
    long[] _passersMoneyDisplayTime;

    boolean _isItem;

    int _money;

    // Key sequences of the three cheats
    static final int[] KEYS_WPN;

    static final int[] KEYS_X;

    static final int[] KEYS_XXX;

    int[] _keysCheat;
    byte _gameCheat;
    boolean _isWpnCheat;

    int _cptMain;

    void updatePassersPersonalAnim() {
        //for each passer, check its state and increment animation
        for(byte i = 0; i < 25; i++) {

            // State 5 marks a passer whose final animation has already been handled, so it gets no
            // further movement or state changes.
            if(_passersState[i] == 5)
                continue;

            switch(_passersState[i]) {

                case 1:
                    if(_passersDrawable[i] == 0)
                        _passersXPos[i] += _passersXDecal[i];
                    if(_passersAnim[i] > 3)
                        _passersAnim[i] = 0;
                    break;

                case 4:
                    // Each passer type finishes its state-4 animation at a different frame count:
                    // type 0 after 6, type 1 after 8, type 2 after 4.
                    if(_passersType[i] == 0 && _passersAnim[i] > 6) {

                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _isPasserMoneyToBeDisplayed[i] = true;
                        _passersMoneyXPos[i] = _passersXPos[i];
                        _passersMoneyYPos[i] = _passersYPos[i];
                        _passersMoneyDisplayTime[i] = System.currentTimeMillis();
                        _passersState[i] = 5;

                        //update money in animation
                        if(_money > abs(-5))
                            _money -= 5;
                        else
                            _money = 0;
                    }

                    else if(_passersType[i] == 1 && _passersAnim[i] > 8) {
                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _passersState[i] = 5;

                        //add an item to the map
                        switch(_rand.nextInt() % 10) {

                            case 0:
                                _isItem = false;
                                break;

                            default:
                                _isItem = true;
                                break;
                        }

                        // The passer's position is used whether or not _isItem was set.
                        addNewItem(_passersXPos[i], _passersYPos[i]);
                    }

                    else if(_passersType[i] == 2 && _passersAnim[i] > 4) {

                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _passersState[i] = 5;

                        //update money in animation
                        if(_money > abs(-5))
                            _money -= 5;
                        else
                            _money = 0;
                    }

                    break;

                case 0:
                    if(_passersDrawable[i] == 0 && _isPasserToBeDisplayed[i])
                        _passersXPos[i] += _passersXDecal[i];

                    if(_passersType[i] == 0 && _passersAnim[i] > 5){
                        _passersAnim[i] = 0;
                    }

                    else if(_passersType[i] == 1 && _passersAnim[i] > 7)
                        _passersAnim[i] = 0;
                    break;

                default:
                    break;
            }
        }
    }

    // shake the screen after a dynamite explosion, otherwise scroll
    // one step and reverse direction at the next change position
    void updateScroll() {

        if(_isDynamiteShakeDisplay) {

            // Shaking acts only on odd values of _cptMain, so it runs at half the frame rate.
            if(_cptMain % 2 == 1) {
                // Alternating by parity from 20 gives 10 moves left and 10 right of 10 each, so
                // the view ends where it started.
                if(_numberOfShakes % 2 == 1)
                    _scroll.right(10);
                else
                    _scroll.left(10);
                _numberOfShakes--;
            }

            if(_numberOfShakes == 0) {
                _isDynamiteShakeDisplay = false;
                // Reset so the next explosion gets a full shake.
                _numberOfShakes = 20;
            }
        }

        else {
            // With no change positions the view never scrolls.
            if(_scrollDirChange.length != 0) {
                if(_scrollDirection == 0) {
                    _scroll.right(1);
                    _scrollXPos++;

                    // Once every change position has been used, scrolling keeps its last direction
                    // with no further reversals.
                    if(_scrollChangeIndex < _scrollDirChange.length) {

                        if(_scrollXPos >= _scrollDirChange[_scrollChangeIndex]) {
                            _scrollDirection = (byte)(1 - _scrollDirection);
                            _scrollChangeIndex++;
                        }
                    }
                }

                else {
                    _scroll.left(1);
                    _scrollXPos--;

                    if(_scrollChangeIndex < _scrollDirChange.length) {

                        if(_scrollXPos <= _scrollDirChange[_scrollChangeIndex]) {
                            _scrollDirection = (byte)(1 - _scrollDirection);
                            _scrollChangeIndex++;
                        }
                    }
                }
            }
        }
    }

    // check if KEYS_WPN key sequence is entered to activate the cheat
    void updateWeaponCheat() {
        int i;
        // Only the keys entered so far are compared, so _keysCheat must not be longer than
        // KEYS_WPN.
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_WPN[i])
                break;
        }

        if(i == _keysCheat.length) {
            _isWpnCheat = true;
        }
    }

    void updateXCheat() {
        int i;
        // _keysCheat must not be longer than KEYS_X.
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_X[i])
                break;
        }

        if(i == _keysCheat.length) {
            _gameCheat = 1;
        }
    }

    void updateXXXCheat() {
        int i;
        // _keysCheat must not be longer than KEYS_XXX.
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_XXX[i])
                break;
        }

        if(i == _keysCheat.length) {
            _gameCheat = 2;
        }
    }


}
