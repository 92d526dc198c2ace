/*
 * Loads eight tone sounds when built, each in its own try, so a sound that fails leaves only its
 * own field null. Play and stop skip null sounds, which means missing audio is silent rather than
 * an error. Quit stops and releases all eight.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

class SoundManager
{

    public Sound ReadyPlayer;
    public Sound BumPlayer;
    public Sound EndPlayer;
    public Sound Bonus1Player;
    public Sound Bonus2Player;
    public Sound Bonus3Player;
    public Sound WeaponChangePlayer;
    public Sound TitlePlayer;

    SoundManager()
    {
        try
        {
            // getResourceAsStream gives null for a missing file, so read throws, the catch runs
            // and the field stays null. At most 100 bytes are read in one call, so a longer file
            // is cut short, and any unread part of the buffer stays zero.
            InputStream istream = getClass().getResourceAsStream("/TF_getready.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            ReadyPlayer = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            // The field is assigned only as the last step, so it is still null here.
            if (ReadyPlayer != null)
                ReadyPlayer = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_wybuch.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            BumPlayer = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (BumPlayer != null)
                BumPlayer = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_gameover.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            EndPlayer = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (EndPlayer != null)
                EndPlayer = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_bonus1.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            Bonus1Player = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (Bonus1Player != null)
                Bonus1Player = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_bonus2.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            Bonus2Player = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (Bonus2Player != null)
                Bonus2Player = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_bonus3.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            Bonus3Player = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (Bonus3Player != null)
                Bonus3Player = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_zmiana_broni.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            WeaponChangePlayer = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (WeaponChangePlayer != null)
                WeaponChangePlayer = null;
        }

        try
        {
            InputStream istream = getClass().getResourceAsStream("/TF_title.ott");
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            TitlePlayer = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (TitlePlayer != null)
                TitlePlayer = null;
        }
    }

    public void PlayerPlayMusic(Sound player)
    {
        if (player != null)
        {
            // Playing is skipped while the sound is already on, so calls repeated every frame
            // don't restart it. play(1) plays it once.
            if (player.getState() != Sound.SOUND_PLAYING)
                player.play(1);
        }
    }

    public void PlayerStopMusic(Sound player)
    {
        if (player != null)
            player.stop();
    }

    public void Quit()
    {
        // UnLoadPlayer nulls only its own parameter, so after Quit these fields still point at the
        // released sounds.
        UnLoadPlayer(ReadyPlayer);
        UnLoadPlayer(BumPlayer);
        UnLoadPlayer(EndPlayer);
        UnLoadPlayer(Bonus1Player);
        UnLoadPlayer(Bonus2Player);
        UnLoadPlayer(Bonus3Player);
        UnLoadPlayer(WeaponChangePlayer);
        UnLoadPlayer(TitlePlayer);
    }

    /**
     * Returns the loaded sound, or null if it fails to load, for the caller to keep in its field.
     */
    public Sound LoadPlayer(Sound player, String s)
    {
        InputStream istream;
        try
        {
            istream = getClass().getResourceAsStream(s);
            // Same single 100-byte read as in the constructor.
            byte sound[] = new byte[100];
            istream.read(sound);
            istream.close();
            player = new Sound(sound, Sound.FORMAT_TONE);
        }
        catch (Exception exception)
        {
            if (player != null)
                player = null;
        }
        return player;
    }

    public void UnLoadPlayer(Sound player)
    {
        if (player != null)
        {
            // A failure to stop is ignored, so release still runs.
            try
            {
                player.stop();
            }
            catch (Exception exception)
            {
            }
            player.release();
            player = null;
        }
    }
}
