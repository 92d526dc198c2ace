package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's full-screen canvas, which no registry serves. It takes the whole
 * screen, so the soft keys reach keyPressed as -6 and -7 instead of being kept for commands. The
 * phone maps its number keys 2, 4, 6, 8 and 5 to the game actions, which the emulator's devices
 * do not, so this canvas does that too.
 */
public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }

    public int getGameAction(int keyCode)
    {
        switch (keyCode)
        {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            case KEY_NUM5:
                return FIRE;
            default:
                return super.getGameAction(keyCode);
        }
    }
}
