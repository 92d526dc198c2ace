/*
 * Gives four enemies the movement modes 1 to 4, lets them run, and checks each path against its
 * start. It then parks a stopped enemy on the ship to check that a ram does nothing while the
 * invulnerability timer runs. After that, each point of enemy health lost costs a point of ship
 * energy. Last, a ram that kills the enemy adds its type to the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The four kinds of enemy movement, rams, and the spell that keeps a reborn ship from harm. */
public class EnemyRulesTest
{
    @Test
    public void enemiesMoveByTheirModeAndARamTakesEnergyUnlessInvulnerable()
    {
        GameScreen game = Phone.play(Phone.title());
        Rect[] enemies = (Rect[]) Phone.get(GameScreen.class, "enemies");
        int[] modes = (int[]) Phone.get(GameScreen.class, "enemyModes");
        int[] health = (int[]) Phone.get(GameScreen.class, "enemyHealth");
        Rect player = Phone.player();
        synchronized (game)
        {
            Phone.freezeEnemies();
            for (int i = 0; i < 4; i++)
            {
                // Enemy i gets mode i + 1 and starts at x 20 + 10i and y -100, so x runs 20, 30,
                // 40 and 50.
                modes[i] = i + 1;
                enemies[i].x = 20 + i * 10;
                enemies[i].y = -100;
                enemies[i].additional = 2;
            }
        }
        Phone.sleep(300);
        synchronized (game)
        {
            assertEquals(20, enemies[0].x); // straight down
            assertTrue(enemies[0].y > -100);
            assertTrue(enemies[1].x > 30 && enemies[1].y > -100); // towards the ship
            // Mode 3 moves as far right as down: a drift of d from x 40, y -100 gives x 40 + d and
            // y -100 + d.
            assertEquals(enemies[2].x - 40, enemies[2].y + 100); // down and right
            // Mode 4 mirrors mode 3 from x 50: a drift of d gives x 50 - d and y -100 + d.
            assertEquals(50 - enemies[3].x, enemies[3].y + 100); // down and left
            Phone.freezeEnemies();
            modes[0] = 1;
            enemies[0].x = player.x;
            enemies[0].y = player.y;
            enemies[0].additional = 5;
            ((int[]) Phone.get(GameScreen.class, "enemySpeeds"))[0] = 0;
            Phone.set(GameScreen.class, "invulnerableTimer", 20);
            health[0] = 100;
        }
        Phone.sleep(300);
        assertEquals(100, health[0]); // no harm while invulnerable
        assertEquals(17, Phone.gameInt("energy"));
        Phone.waitFor(() -> health[0] < 100);
        synchronized (game)
        {
            // Energy falls by exactly the health lost: health 97 leaves energy 17 - 3 = 14.
            assertEquals(17 - (100 - health[0]), Phone.gameInt("energy"));
        }

        synchronized (game)
        {
            // With 1 health left, the next ram destroys the enemy.
            health[0] = 1;
        }
        Phone.waitFor(() -> health[0] < 0);
        assertEquals(5, GameScreen.fScore); // the ram destroyed a type 5 enemy
    }
}
