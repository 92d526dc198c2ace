import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots the MIDlet as MicroEmulator runs it, headless and in this JVM, and drives its screens with
 * the emulator's key codes.
 */
class Phone
{
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    static TryfidFightersMIDlet boot(String rms)
    {
        Headless.main(new String[] {"--rms", rms, "--resizableDevice", "176", "208",
                "--appclassloader", "system", "TryfidFightersMIDlet"});
        return (TryfidFightersMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Boots with a memory record store and waits for the title menu. */
    static TryfidFightersMIDlet title()
    {
        TryfidFightersMIDlet midlet = boot("memory");
        waitFor(() -> menuState(midlet) == 1);
        return midlet;
    }

    /** From the title menu, chooses Play Game and waits for the game's screen. */
    static GameScreen newGame(TryfidFightersMIDlet midlet)
    {
        pressAction(midlet, Canvas.FIRE);
        waitFor(() -> screen(midlet) instanceof GameScreen);
        return (GameScreen) screen(midlet);
    }

    /** From the title menu, starts a new game and leaves its GET READY. */
    static GameScreen play(TryfidFightersMIDlet midlet)
    {
        GameScreen game = newGame(midlet);
        pressAction(midlet, Canvas.FIRE);
        waitFor(() -> gameState() == 0);
        return game;
    }

    /** Takes the ship's energy with no life left, so that the game ends with the given score. */
    static void loseLastLife(GameScreen game, int score)
    {
        synchronized (game)
        {
            GameScreen.fLives = 0;
            GameScreen.fScore = score;
            set(GameScreen.class, "energy", 0);
        }
    }

    /** Stops and hides every enemy and its bullet, so that nothing moves, spawns or hits but what a test sets. */
    static void freezeEnemies()
    {
        int[] modes = (int[]) get(GameScreen.class, "enemyModes");
        for (int i = 0; i < modes.length; i++)
        {
            modes[i] = 0;
            ((Rect[]) get(GameScreen.class, "enemies"))[i].additional = 0;
            ((Rect[]) get(GameScreen.class, "enemyBullets"))[i].additional = -100000;
        }
        set(GameScreen.class, "activeEnemyCount", modes.length);
    }

    static Rect player()
    {
        return (Rect) get(GameScreen.class, "player");
    }

    static int gameInt(String name)
    {
        return (Integer) get(GameScreen.class, name);
    }

    /** Pauses with the right soft key, then chooses MENU with it. */
    static void leaveThroughPauseMenu(TryfidFightersMIDlet midlet)
    {
        press(midlet, SOFT_RIGHT);
        press(midlet, SOFT_RIGHT);
        waitFor(() -> screen(midlet) instanceof MenuScreen && menuState(midlet) == 1);
    }

    /** Calls startApp as the emulator does when it resumes the MIDlet. */
    static void startApp(TryfidFightersMIDlet midlet)
    {
        try
        {
            MIDletBridge.getMIDletAccess(midlet).startApp();
        }
        catch (MIDletStateChangeException e)
        {
            throw new RuntimeException(e);
        }
    }

    static Canvas screen(TryfidFightersMIDlet midlet)
    {
        return (Canvas) Display.getDisplay(midlet).getCurrent();
    }

    static int code(TryfidFightersMIDlet midlet, int gameAction)
    {
        return screen(midlet).getKeyCode(gameAction);
    }

    /** Presses and releases a key on the current screen, holding it for a few of the game's ticks. */
    static void press(TryfidFightersMIDlet midlet, int keyCode)
    {
        Canvas screen = screen(midlet);
        if (screen instanceof GameScreen)
        {
            ((GameScreen) screen).keyPressed(keyCode);
            sleep(150);
            ((GameScreen) screen).keyReleased(keyCode);
        }
        else
        {
            ((MenuScreen) screen).keyPressed(keyCode);
            sleep(120);
        }
    }

    static void pressAction(TryfidFightersMIDlet midlet, int gameAction)
    {
        press(midlet, code(midlet, gameAction));
    }

    /** Presses each game action in turn and returns the help or credits page shown after each. */
    static String pages(TryfidFightersMIDlet midlet, int... gameActions)
    {
        String pages = "";
        for (int gameAction : gameActions)
        {
            pressAction(midlet, gameAction);
            pages += get(midlet, "menu", "helpPage");
        }
        return pages;
    }

    static int menuState(TryfidFightersMIDlet midlet)
    {
        return (Character) get(midlet, "menu", "state");
    }

    static int gameState()
    {
        return gameInt("state");
    }

    /** Paints the current screen into an image and returns the colour at x, y. */
    static int pixel(TryfidFightersMIDlet midlet, int x, int y)
    {
        Image image = Image.createImage(176, 208);
        Graphics g = image.getGraphics();
        Canvas screen = screen(midlet);
        if (screen instanceof GameScreen)
            ((GameScreen) screen).paint(g);
        else
            ((MenuScreen) screen).paint(g);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            sleep(20);
        }
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field, static or not, following a path of field names from target. */
    static Object get(Object target, String... path)
    {
        for (String name : path)
            target = field(target, name, null, false);
        return target;
    }

    static void set(Object target, String name, Object value)
    {
        field(target, name, value, true);
    }

    private static Object field(Object target, String name, Object value, boolean write)
    {
        try
        {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            if (write)
                f.set(target, value);
            return f.get(target);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }
}
