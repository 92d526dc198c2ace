/*
 * Runs the MIDlet twice on one file record store under a fresh home directory. The first run turns
 * the sound off, plants a score and a last nick, leaves a game with score 77 through MENU, and
 * exits. The second run must read all of these back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The sound setting, the last nick, the high scores and a saved game come back at the next start. */
public class SavedBetweenRunsTest
{
    @Test
    public void settingsScoresAndSavedGameAreReadBackAtTheNextStart() throws Exception
    {
        // A new temporary home gives this run no records from earlier runs, as the test expects.
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        TryfidFightersMIDlet first = Phone.boot("file");
        Phone.waitFor(() -> Phone.menuState(first) == 1);
        Phone.pressAction(first, Canvas.DOWN);
        Phone.pressAction(first, Canvas.DOWN);
        Phone.pressAction(first, Canvas.FIRE); // Sound Off
        first.fHs.list[0].score = 4321;
        first.fHs.list[0].nick = "BEST";
        Phone.set(Phone.get(first, "menu"), "LastHighscore", "NICK");
        // Two UPs go from option 2 back to 0, Play Game.
        Phone.pressAction(first, Canvas.UP);
        Phone.pressAction(first, Canvas.UP);
        Phone.play(first);
        // A score set during play is kept in the game saved by MENU.
        GameScreen.fScore = 77;
        Phone.leaveThroughPauseMenu(first);
        // UP from option 0 wraps to 5, Exit.
        Phone.pressAction(first, Canvas.UP);
        Phone.pressAction(first, Canvas.FIRE); // Exit
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(first) == null);

        // A second boot on the same file store reads back what the first one wrote.
        TryfidFightersMIDlet second = Phone.boot("file");
        Phone.waitFor(() -> Phone.menuState(second) == 1);
        assertFalse(second.GetSoundState());
        assertEquals("NICK", Phone.get(second, "menu", "LastHighscore"));
        assertEquals("BEST", second.fHs.list[0].nick);
        assertEquals(4321, second.fHs.list[0].score);
        Phone.pressAction(second, Canvas.FIRE); // Play Game
        Phone.pressAction(second, Canvas.FIRE); // Continue
        Phone.waitFor(() -> Phone.screen(second) instanceof GameScreen);
        // Continue restores the saved score.
        assertEquals(77, GameScreen.fScore);
    }
}
