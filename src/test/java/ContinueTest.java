/*
 * Leaves a game through the pause menu and checks that the continue menu resumes or resets it. The
 * first test continues with the saved level, lives and score, then starts a new game with the
 * defaults. The second leaves a game at stage complete and continues at the next level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A game left through the pause menu goes on at its level, lives and score. */
public class ContinueTest
{
    @Test
    public void continueResumesTheSavedLevelLivesAndScoreAndNewGameStartsAfresh()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.newGame(midlet);
        // Forcing stage complete and pressing FIRE advances the game from level 0 to level 1.
        Phone.set(GameScreen.class, "state", 4); // STAGE COMPLETE
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(1, GameScreen.level);
        GameScreen.fLives = 1;
        GameScreen.fScore = 1234;
        Phone.leaveThroughPauseMenu(midlet);
        // CanContinue must be true, because only then does Play Game open the continue menu, state
        // 4, instead of starting a game.
        assertTrue(midlet.CanContinue());

        Phone.pressAction(midlet, Canvas.FIRE); // Play Game
        assertEquals(4, Phone.menuState(midlet)); // Continue / New Game
        // Continue rebuilds lives and score from one packed value, so 1 life and 1234 points come
        // back as 1,001,234.
        Phone.pressAction(midlet, Canvas.FIRE); // Continue
        Phone.waitFor(() -> Phone.screen(midlet) instanceof GameScreen);
        assertEquals(1, GameScreen.level);
        assertEquals(1, GameScreen.fLives);
        assertEquals(1234, GameScreen.fScore);

        Phone.leaveThroughPauseMenu(midlet);
        Phone.pressAction(midlet, Canvas.FIRE); // Play Game
        // DOWN moves the selection from Continue to New Game, which starts the game at level 0
        // with 2 lives and a score of 0.
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.FIRE); // New Game
        Phone.waitFor(() -> Phone.screen(midlet) instanceof GameScreen);
        assertEquals(0, GameScreen.level);
        assertEquals(2, GameScreen.fLives);
        assertEquals(0, GameScreen.fScore);
    }

    @Test
    public void aGameLeftAtStageCompleteContinuesAtTheNextLevel()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.newGame(midlet);
        Phone.set(GameScreen.class, "state", 4); // STAGE COMPLETE
        // The game is left without pressing FIRE at stage complete, yet continuing still opens
        // level 1.
        Phone.leaveThroughPauseMenu(midlet);
        Phone.pressAction(midlet, Canvas.FIRE); // Play Game
        Phone.pressAction(midlet, Canvas.FIRE); // Continue
        Phone.waitFor(() -> Phone.screen(midlet) instanceof GameScreen);
        assertEquals(1, GameScreen.level);
    }
}
