/*
 * Checks three ways into PAUSE: the left soft key, pauseApp and the right soft key. The scroll
 * does not move while paused. Continue and startApp resume through GET READY, and MENU from the
 * pause leaves a game that can be continued.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The soft keys and pauseApp pause the game; it goes on through GET READY or back to the menu. */
public class PauseTest
{
    @Test
    public void softKeysAndPauseAppPauseAndResumeTheGame()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.play(midlet);
        Phone.press(midlet, Phone.SOFT_LEFT);
        assertEquals(3, Phone.gameState()); // PAUSE
        // The scroll offset is unchanged after 200 ms, so nothing advances while paused.
        int scroll = Phone.gameInt("scrollOffset");
        Phone.sleep(200);
        assertEquals(scroll, Phone.gameInt("scrollOffset"));
        Phone.press(midlet, Phone.SOFT_LEFT); // CONTINUE
        assertEquals(1, Phone.gameState()); // GET READY
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(0, Phone.gameState());

        // The emulator's pauseApp pauses the game as the soft key does.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(3, Phone.gameState());
        // Resuming goes to GET READY, not straight back into play.
        Phone.startApp(midlet);
        assertEquals(1, Phone.gameState());

        Phone.press(midlet, Phone.SOFT_RIGHT);
        assertEquals(3, Phone.gameState());
        // The second right soft key press picks MENU, which saves the game for Continue.
        Phone.press(midlet, Phone.SOFT_RIGHT); // MENU
        Phone.waitFor(() -> Phone.screen(midlet) instanceof MenuScreen);
        assertTrue(midlet.CanContinue());
    }
}
