/*
 * Checks how GAME OVER ends. A held key, a release, and pausing and continuing all leave it
 * showing. A fresh key press, or MENU from its pause, goes to name entry with the score placed and
 * the saved game gone. The first test first leaves a game through the pause menu and continues it,
 * so that a save exists to be deleted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With no life left GAME OVER shows until a key, which deletes the save and opens the name entry. */
public class GameOverTest
{
    @Test
    public void lastLifeLostShowsGameOverThenAKeyDeletesTheSaveAndOpensNameEntry()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.play(midlet);
        // Leaving through MENU stores the game, which is why CanContinue is true next.
        Phone.leaveThroughPauseMenu(midlet);
        assertTrue(midlet.CanContinue());
        Phone.pressAction(midlet, Canvas.FIRE); // Play Game
        Phone.pressAction(midlet, Canvas.FIRE); // Continue
        Phone.waitFor(() -> Phone.screen(midlet) instanceof GameScreen);
        GameScreen game = (GameScreen) Phone.screen(midlet);
        Phone.pressAction(midlet, Canvas.FIRE);

        int fire = Phone.code(midlet, Canvas.FIRE);
        // The fire key is pressed before the death and released on GAME OVER. Neither event may
        // dismiss the screen, so only a new press counts.
        game.keyPressed(fire); // held through the explosion
        Phone.loseLastLife(game, 50);
        Phone.waitFor(() -> Phone.gameState() == 2); // GAME OVER
        Phone.sleep(300);
        game.keyReleased(fire);
        assertEquals(2, Phone.gameState());
        assertTrue(Phone.screen(midlet) == game);
        // Pausing and continuing from GAME OVER returns to GAME OVER rather than to GET READY.
        Phone.press(midlet, Phone.SOFT_LEFT); // PAUSE
        Phone.press(midlet, Phone.SOFT_LEFT); // CONTINUE
        assertEquals(2, Phone.gameState());

        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.waitFor(() -> Phone.screen(midlet) instanceof MenuScreen);
        assertEquals(3, Phone.menuState(midlet)); // name entry
        // With the default list, 50 lands at the top.
        assertEquals(50, midlet.fHs.list[0].score);
        assertFalse(midlet.CanContinue());
    }

    @Test
    public void menuFromThePauseAtGameOverEndsTheGameAsWell()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.loseLastLife(Phone.play(midlet), 50);
        Phone.waitFor(() -> Phone.gameState() == 2); // GAME OVER
        // The right soft key opens the pause menu and, pressed again, picks MENU. At GAME OVER
        // this too ends the game.
        Phone.press(midlet, Phone.SOFT_RIGHT); // PAUSE
        Phone.press(midlet, Phone.SOFT_RIGHT); // MENU
        Phone.waitFor(() -> Phone.screen(midlet) instanceof MenuScreen);
        assertEquals(3, Phone.menuState(midlet)); // name entry
        assertFalse(midlet.CanContinue());
    }
}
