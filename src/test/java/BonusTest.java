/*
 * Checks that key 7 drops a side-shot bonus and that picking it up changes firing. The bonus pixel
 * is sampled, the pick-up sets sideShotSign to 1, and a shot fired afterwards carries a side-shot
 * kind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Key 7 drops a side-shot bonus that bounces onto the ship and gives side shots. */
public class BonusTest
{
    @Test
    public void keySevenDropsASideShotBonusThatThePlayerPicksUp()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        GameScreen game = Phone.play(midlet);
        synchronized (game)
        {
            Phone.freezeEnemies();
        }
        Rect bonus = (Rect) Phone.get(GameScreen.class, "bonus");
        Phone.press(midlet, Canvas.KEY_NUM7);
        // The pixel 7 px in from the bonus's corner must show the bonus colour as soon as the key
        // is handled.
        assertEquals(0x3CC83C, Phone.pixel(midlet, bonus.x + 7, bonus.y + 7));
        Phone.waitFor(() -> bonus.additional == 0);
        assertEquals(1, Phone.gameInt("sideShotSign"));

        Phone.pressAction(midlet, Canvas.FIRE);
        boolean sideShot = false;
        // Any one shot with kind 11 or 9 is enough to count as a side shot.
        for (Rect shot : (Rect[]) Phone.get(GameScreen.class, "shots"))
            sideShot |= shot.additional == 11 || shot.additional == 9;
        assertTrue(sideShot);
    }
}
