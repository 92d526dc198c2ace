/*
 * Kills the ship with one enemy bullet while its energy is low, then checks what the ship comes
 * back with and that it blinks while invulnerable. The setup holds the screen's lock so that the
 * fields change together for any code that also synchronizes on the screen. The checks poll,
 * because the game advances on its own thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A bullet takes the last energy, the ship explodes and comes back invulnerable. */
public class DamageTest
{
    @Test
    public void shipWithNoEnergyLeftExplodesLosesALifeAndAWeaponLevelAndBlinks()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        GameScreen game = Phone.play(midlet);
        Rect player = Phone.player();
        synchronized (game)
        {
            Phone.freezeEnemies();
            ((int[]) Phone.get(GameScreen.class, "enemyModes"))[0] = 1;
            // Puts enemy 0 far above the screen so that it cannot ram the ship. Only its bullet,
            // given a value other than the one freezeEnemies hides bullets with, is placed on the
            // ship.
            Rect enemy = ((Rect[]) Phone.get(GameScreen.class, "enemies"))[0];
            enemy.x = 0;
            enemy.y = -300;
            Rect bullet = ((Rect[]) Phone.get(GameScreen.class, "enemyBullets"))[0];
            bullet.additional = 3;
            bullet.x = player.x + 10;
            bullet.y = player.y;
            Phone.set(GameScreen.class, "energy", 9);
            Phone.set(GameScreen.class, "weaponLevel", 3);
        }
        Phone.waitFor(() -> (Integer) Phone.get(game, "deathTimer") > 0);
        // While the explosion runs the life count still reads 2; it drops only when GET READY
        // comes.
        assertEquals(2, GameScreen.fLives);
        Phone.waitFor(() -> Phone.gameState() == 1); // GET READY
        assertEquals(1, GameScreen.fLives);
        // Dying costs one weapon level (3 to 2), refills energy to 17 and gives 40 ticks of
        // invulnerability.
        assertEquals(2, Phone.gameInt("weaponLevel"));
        assertEquals(17, Phone.gameInt("energy"));
        assertEquals(40, Phone.gameInt("invulnerableTimer"));

        // Leaving GET READY lets the invulnerability timer count down.
        Phone.pressAction(midlet, Canvas.FIRE);
        int[] shown = new int[2];
        Phone.waitFor(() -> {
            synchronized (game)
            {
                int timer = Phone.gameInt("invulnerableTimer");
                // Samples a ship pixel into the slot for the timer's parity: timer 39 writes
                // shown[1] and timer 38 writes shown[0]. The wait ends once both parities are
                // filled and the timer is below 36, at least five ticks after 40.
                shown[timer % 2] = Phone.pixel(midlet, player.x + 16, player.y + 20);
                return timer < 36 && shown[0] != 0 && shown[1] != 0;
            }
        });
        assertEquals(0xC83C3C, shown[0]); // the ship on even ticks
        assertNotEquals(0xC83C3C, shown[1]); // not on odd ones
        assertTrue(Phone.gameInt("invulnerableTimer") > 0);
    }
}
