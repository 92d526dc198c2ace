/*
 * Places the bonus on the ship once for each kind and checks the reward it gives. A last bonus is
 * left near the right edge with a short timer, so it bounces and then vanishes without being
 * taken.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What each bonus gives on pick-up, its limits, its blinking out and its bouncing. */
public class BonusRulesTest
{
    private GameScreen game;
    private Rect bonus;

    @Test
    public void eachBonusGivesItsOwnRewardWithinTheLimits()
    {
        // The enemies are frozen and energy and lives are set to known values, so each reward is
        // measured from a fixed start.
        game = Phone.play(Phone.title());
        bonus = (Rect) Phone.get(GameScreen.class, "bonus");
        synchronized (game)
        {
            Phone.freezeEnemies();
            Phone.set(GameScreen.class, "energy", 10);
            GameScreen.fLives = 4;
        }
        pickUp(2);
        assertEquals(14, Phone.gameInt("energy"));
        pickUp(3);
        assertEquals(17, Phone.gameInt("energy"));
        // Kind 1 gives a life at 4 lives, but at 5 lives the same kind gives 100 points instead.
        pickUp(1);
        assertEquals(5, GameScreen.fLives);
        assertEquals(0, GameScreen.fScore);
        pickUp(1);
        assertEquals(5, GameScreen.fLives);
        assertEquals(100, GameScreen.fScore);
        pickUp(6);
        assertEquals(3, Phone.gameInt("weaponLevel"));
        // Kind 4 lowers weaponLevel from 3 to 1, which the check after the blink-out relies on.
        pickUp(4);
        assertEquals(1, Phone.gameInt("weaponLevel"));
        pickUp(5);
        assertEquals(2, Phone.gameInt("weaponLevel"));
        pickUp(7);
        assertEquals(2, Phone.gameInt("sideShotSign"));

        synchronized (game)
        {
            // At x=158 the bonus is close to the right edge, and a timer of 12 makes it vanish
            // before it can reach the ship.
            bonus.x = 158;
            bonus.y = 10;
            bonus.additional = 4;
            Phone.set(GameScreen.class, "bonusTimer", 12);
        }
        Phone.waitFor(() -> bonus.additional == 0); // blinks out untouched
        // weaponLevel is still 2, so the kind 4 bonus was never picked up.
        assertEquals(2, Phone.gameInt("weaponLevel"));
        assertEquals(-2, Phone.gameInt("bonusDx")); // bounced off the right edge
        assertEquals(140, bonus.x); // 158, 160, back to 160, then ten steps left
    }

    /**
     * Places the bonus 5 px inside the player's box and sets a long timer, so it is taken before
     * it can vanish. The helper then waits until the bonus kind drops to 0.
     */
    private void pickUp(int kind)
    {
        synchronized (game)
        {
            Rect player = Phone.player();
            bonus.x = player.x + 5;
            bonus.y = player.y + 5;
            bonus.additional = kind;
            Phone.set(GameScreen.class, "bonusTimer", 100);
        }
        Phone.waitFor(() -> bonus.additional == 0);
    }
}
