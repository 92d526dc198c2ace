package com.nokia.mid.sound;

/**
 * Stand-in for the phone's tone player, a device that is not rebuilt: it makes no sound. It keeps
 * whether a tone is playing, so a run can tell which tone was started; a tone counts as playing
 * for one second a loop, or until it is stopped.
 */
public class Sound
{
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    private static final int STOPPED = 1;
    private static final long LOOP_MILLIS = 1000;

    private long playingUntil;

    public Sound(byte[] data, int type)
    {
    }

    public int getState()
    {
        return System.currentTimeMillis() < playingUntil ? SOUND_PLAYING : STOPPED;
    }

    public void play(int loop)
    {
        playingUntil = System.currentTimeMillis() + LOOP_MILLIS * loop;
    }

    public void stop()
    {
        playingUntil = 0;
    }

    public void release()
    {
        stop();
    }
}
