/*
 * Checks that sound is on at the first start and the title music plays. Toggling the menu item
 * stops and restarts the music. In a game, losing a life plays the explosion tone and then the
 * ready tone, and losing the last life plays the end tone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** The menu item switches the sound and the title music; with sound on the game plays its tones. */
public class SoundTest
{
    @Test
    public void menuItemSwitchesSoundAndTheGamePlaysItsTones()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        SoundManager music = midlet.fMusic;
        assertTrue(midlet.GetSoundState()); // on at the first run
        Phone.waitFor(() -> music.TitlePlayer.getState() == Sound.SOUND_PLAYING);
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.DOWN);
        // Fire on option 2 toggles sound: off here, and on again at the next press.
        Phone.pressAction(midlet, Canvas.FIRE);
        assertFalse(midlet.GetSoundState());
        assertTrue(music.TitlePlayer.getState() != Sound.SOUND_PLAYING);
        Phone.pressAction(midlet, Canvas.FIRE);
        assertTrue(midlet.GetSoundState());
        assertEquals(Sound.SOUND_PLAYING, music.TitlePlayer.getState());

        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.UP);
        GameScreen game = Phone.play(midlet);
        // Starting a game stops the title music.
        assertTrue(music.TitlePlayer.getState() != Sound.SOUND_PLAYING);
        synchronized (game)
        {
            Phone.freezeEnemies();
            // With one life and no energy, the ship explodes but the game goes on.
            GameScreen.fLives = 1;
            Phone.set(GameScreen.class, "energy", 0);
        }
        Phone.waitFor(() -> music.BumPlayer.getState() == Sound.SOUND_PLAYING);
        Phone.waitFor(() -> music.ReadyPlayer.getState() == Sound.SOUND_PLAYING);
        // Leaving GET READY lets the second drain hit. The life was taken at GET READY, so this
        // death ends the game.
        Phone.pressAction(midlet, Canvas.FIRE);
        synchronized (game)
        {
            Phone.set(GameScreen.class, "energy", 0);
        }
        Phone.waitFor(() -> music.EndPlayer.getState() == Sound.SOUND_PLAYING);
    }
}
