/*
 * Starts a game from the title and checks its first state: level 0, score 0, three life icons and
 * GET READY with the scroll held. A key then starts scrolling and waves. Key 4 moves the ship
 * left, and holding fire destroys a planted enemy, whose type becomes the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A new game waits in GET READY, then scrolls, sends waves, moves, fires and scores. */
public class NewGameTest
{
    @Test
    public void newGameStartsAtLevelZeroWithThreeLivesThenPlays()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        GameScreen game = Phone.newGame(midlet);
        assertEquals(0, GameScreen.level);
        assertEquals(0, GameScreen.fScore);
        // The third life icon is drawn and the fourth position shows only the background colour.
        assertEquals(0xDCDC3C, Phone.pixel(midlet, 24, 183)); // third life icon
        assertEquals(0x46465A, Phone.pixel(midlet, 33, 183)); // no fourth
        Phone.sleep(300);
        assertEquals(1, Phone.gameState()); // GET READY waits for a key
        // The scroll stays at 32 while GET READY waits.
        assertEquals(32, Phone.gameInt("scrollOffset"));

        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.waitFor(() -> Phone.gameInt("scrollOffset") > 40 && Phone.gameInt("activeEnemyCount") > 0);
        Phone.press(midlet, Canvas.KEY_NUM4);
        // Key 4 moves the ship left of x 96.
        assertTrue(Phone.player().x < 96);

        Rect[] enemies = (Rect[]) Phone.get(GameScreen.class, "enemies");
        int[] health = (int[]) Phone.get(GameScreen.class, "enemyHealth");
        // Leaves a single enemy, of type 3 with 1 health, just above the ship so that the ship's
        // shots reach it.
        synchronized (game)
        {
            Phone.freezeEnemies();
            ((int[]) Phone.get(GameScreen.class, "enemyModes"))[0] = 1;
            Phone.set(GameScreen.class, "activeEnemyCount", 1);
            enemies[0].x = Phone.player().x + 5;
            enemies[0].y = 10;
            enemies[0].additional = 3; // type
            health[0] = 1;
        }
        // Fire is held until the enemy dies, then released so no key stays down.
        game.keyPressed(Phone.code(midlet, Canvas.FIRE));
        Phone.waitFor(() -> health[0] < 0);
        game.keyReleased(Phone.code(midlet, Canvas.FIRE));
        // Destroying the enemy scores its type, 3.
        assertEquals(3, GameScreen.fScore);
    }
}
