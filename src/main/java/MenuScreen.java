/*
 * Runs the game menu as a full-screen canvas and a state machine driven by its own thread. run
 * calls update and repaint about every 40 ms. update acts on the keys latched by keyPressed,
 * clears them and changes state, and paint draws whatever state holds: 0 black, 1 title, 2
 * highscores, 3 highscore entry, 4 continue, 5 help, 6 credits, 7 loading. Leaving the menu works
 * by setting pendingAction and nulling thread, which ends the loop so that run can start a game,
 * continue one or quit through the midlet. The loop begins only after Start, which HighScores also
 * calls once it has inserted a new entry.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class MenuScreen extends FullCanvas implements Runnable
{
    /**
     * run compares itself with this field from its own thread, hence volatile. Setting it to null,
     * or to a newer thread, ends the current loop.
     */
    private volatile Thread thread = null;
    private final TryfidFightersMIDlet midlet;
    /**
     * Flags are only ever set on a press and are cleared after every update, so each press acts on
     * exactly one frame.
     */
    private boolean keyStates[];
    private char state;
    /**
     * Counts frames. run wraps it from 1000 back to 100, so the 25 and 75 frame thresholds stay
     * passed once reached.
     */
    private int timer;
    private int screenWidth;
    private int screenHeight;
    /**
     * The selected menu row in the title and continue states. In the entry state it is the index
     * (0 to 3) of the nick character being edited.
     */
    public char option;
    /**
     * 0 none, 1 new game, 2 quit, 3 continue. run reads it only after its loop ends.
     */
    private char pendingAction;
    private int newEntryIndex;             // Position in list of highscores for new highscore
    /**
     * Runs 0 to 7. The selected nick character is hidden while it is 0 to 3, so the cursor blinks
     * every 8 frames.
     */
    private char cursorBlink;
    public String LastHighscore;            // Last nick entered by player

    /**
     * The page index for both help and credits, so each of them resets it to 0 on entry.
     */
    private int helpPage;

    /**
     * True until the first title frame. It sends the first black screen to the loading logo and
     * starts the title music only once.
     */
    private boolean titleMusicPending;

    MenuScreen(TryfidFightersMIDlet midlet)
    {
        keyStates = new boolean[6];        // 6 keys: Up, Down, Left, Right, Fire/OK, Back
        this.midlet = midlet;

        state = 0;                          // STATE_BLACK;
        timer = 0;
        option = 0;
        screenWidth = getWidth();
        screenHeight = getHeight();
        pendingAction = 0;                  // ACTION_NONE;
        cursorBlink = 0;
        // HighScores copies the first nicklen characters of this, so it must be at least that
        // long.
        LastHighscore = "AAAA";
        helpPage = 0;
        titleMusicPending = true;
    }

    // ----------------------------------------------------------------------
    //   Events
    // ----------------------------------------------------------------------

    private void setKey(int keyCode, boolean pressed) {
        // getGameAction throws IllegalArgumentException for an invalid code, and that key is then
        // ignored. Both switches run, so the left soft key sets the same flag as FIRE.
        try {
            switch (getGameAction(keyCode)) {
                case UP:
                    keyStates[0] = pressed;
                    break;
                case LEFT:
                    keyStates[2] = pressed;
                    break;
                case RIGHT:
                    keyStates[3] = pressed;
                    break;
                case DOWN:
                    keyStates[1] = pressed;
                    break;
                case FIRE:
                    keyStates[4] = pressed;
                    break;
                default:
                    break;
            }
            switch (keyCode) {
                case -7: // right soft key
                    keyStates[5] = pressed;
                    break;
                case -6: // left soft key
                    keyStates[4] = pressed;
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Synchronized with update, so a press lands either before update reads the flags or after
     * clearKeys, and is then seen on the next frame. There is no release handler, because update
     * clears the flags itself.
     */
    protected synchronized void keyPressed(int keyCode) {
        setKey(keyCode, true);
    }

    private void clearKeys() {
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = false;
        }
    }

    protected void paint(Graphics g)
    {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        // Every state draws its whole background and then returns.
        switch (state)
        {
            case 0: // STATE_BLACK
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                return;

            case 1: // STATE_TITLE
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                drawTitleMenu(g, option);
                return;

            case 2: // STATE_HISCORES
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                midlet.fMainResources.drawSystemText(g, "Highscores", screenWidth >> 1, 70, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0, 0, 0);
                // Row i sits at y = 85 + 15·i. For example, i = 2 is drawn at y = 115, with the
                // rank at x 5, the nick at x 30 and the score 20 px from the right edge.
                for (int i = 0; i < HighScore.highscores; i++) // number of highscore entries
                {
                    midlet.fMainResources.drawSystemText(g, Integer.toString(i + 1) + ".", 5, 85 + i * 15, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                    midlet.fMainResources.drawSystemText(g, midlet.fHs.list[i].nick, 30, 85 + i * 15, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                    midlet.fMainResources.drawSystemText(g, String.valueOf(midlet.fHs.list[i].score), screenWidth - 20, 85 + i * 15, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                }
                return;

            case 3: // STATE_HIGHSCORE_ENTRY
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                midlet.fMainResources.drawSystemText(g, "Highscores", screenWidth >> 1, 70, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                g.setColor(0, 0, 0);
                if (newEntryIndex != -1)
                {
                    // Characters are drawn 13 px apart at x = 11, 24, 37 and 50.
                    int xOff = 11;

                    for (int i = 0; i < HighScore.nicklen; i++)
                    {
                        // cursorBlink / 4 is 0 for values 0 to 3, so the chosen character is
                        // hidden for four frames and shown for four.
                        if (!(option == i && cursorBlink / 4 == 0)) // blink
                            midlet.fMainResources.drawSystemText(g, String.valueOf(midlet.fHs.list[newEntryIndex].nick.charAt(i)), xOff, 95, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                        xOff += 13;
                    }
                    midlet.fMainResources.drawSystemText(g, String.valueOf(midlet.fHs.list[newEntryIndex].score), screenWidth - 20, 95, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                }
                return;

            case 4: // STATE_CONTINUE
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                drawContinueMenu(g, option);
                return;

            case 5: // STATE_HELP
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                drawHelpText(g, midlet.fMainResources.fHelp);

                // fBonus is a strip of icons. Each call shifts the strip left so that a different
                // 15 px slice falls into the clip at x = 5. For example, the row at y = 110 draws
                // the strip at x = -10, which shows the strip's pixels 15 to 29. The last row gets
                // its own clips, which place two slices side by side at x = 5 and x = 23. The clip
                // is reset afterwards so that later drawing is not cut.
                if (helpPage == 2)
                {
                    g.setClip(5, 95, 15, 113);
                    g.drawImage(midlet.fMainResources.fBonus, 5, 95, 0);
                    g.drawImage(midlet.fMainResources.fBonus, -65 + 55, 110, 0);
                    g.drawImage(midlet.fMainResources.fBonus, -80 + 55, 125, 0);
                    g.drawImage(midlet.fMainResources.fBonus, -95 + 55, 140, 0);
                    g.drawImage(midlet.fMainResources.fBonus, -110 + 55, 155, 0);
                    g.drawImage(midlet.fMainResources.fBonus, -125 + 55, 170, 0);
                    g.setClip(5, 185, 15, 15);
                    g.drawImage(midlet.fMainResources.fBonus, -140 + 55, 185, 0);
                    g.setClip(23, 185, 15, 15);
                    g.drawImage(midlet.fMainResources.fBonus, -137 + 55, 185, 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                return;

            case 6: // STATE_CREDITS
                g.drawImage(midlet.fMainResources.fTitle, 0, 0, 0);
                drawHelpText(g, midlet.fMainResources.fCredits);
                return;

            case 7: // STATE_LOADING
                g.drawImage(midlet.fMainResources.fLogo, 0, 0, 0);
                return;
        }
    }

    // ----------------------------------------------------------------------
    //   Logic
    // ----------------------------------------------------------------------

    public void Start()
    {
        // Clearing drops a press left over from the previous screen. Replacing thread also ends
        // any older loop, because that loop no longer matches the field.
        clearKeys();

        thread = new Thread(this);
        thread.start();
    }

    private synchronized void update()
    {
        switch (state)
        {
            case 0: // STATE_BLACK
                // After about 1 s at 40 ms a frame, the screen changes only on a frame where timer
                // is a multiple of 4. For example, after HighScores sets timer to 25, the change
                // comes at 28.
                if (timer >= 25) // 1 sec
                {
                    if ((timer & 3) == 0 && titleMusicPending)
                        state = 7; // STATE_LOADING;
                    else if ((timer & 3) == 0)
                        state = 1; // STATE_TITLE;
                }
                break;

            case 1: // STATE_TITLE
                // The music starts only on the first title frame, and the flag is cleared even
                // with sound off, so coming back to the title never restarts it.
                if (midlet.GetSoundState() && titleMusicPending)
                    midlet.fMusic.PlayerPlayMusic(midlet.fMusic.TitlePlayer);
                titleMusicPending = false;

                // Only one key is handled per frame, checked in the order up, down, ok. Up and
                // down wrap over the six rows 0 to 5.
                if (keyStates[0])   // up
                {
                    if (option > 0)
                        option--;
                    else
                        option = 5;
                }
                else if (keyStates[1])  // down
                {
                    if (option < 5)
                        option++;
                    else
                        option = 0;
                }
                else if (keyStates[4])  // ok
                {
                    switch (option)
                    {
                        case 0: // "Play Game"
                        {
                            if (!midlet.CanContinue())
                            {
                                pendingAction = 1; // ACTION_NEW_GAME;
                                // Ending the loop hands control to run, which starts the game from
                                // pendingAction.
                                thread = null;
                            }
                            else
                            {
                                option = 0;
                                state = 4; // State_CONTINUE;
                            }
                            break;
                        }

                        case 1: // "Highscores"
                            state = 2; // STATE_HISCORES;
                            break;

                        case 2: // "Sound On/Off"
                            // The title music follows the new setting at once rather than waiting
                            // for the next screen.
                            midlet.SetSoundState(!midlet.GetSoundState());
                            if (midlet.GetSoundState())
                                midlet.fMusic.PlayerPlayMusic(midlet.fMusic.TitlePlayer);
                            else
                                midlet.fMusic.PlayerStopMusic(midlet.fMusic.TitlePlayer);
                            break;

                        case 3: // "Help"
                            helpPage = 0;
                            state = 5; // STATE_HELP;
                            break;

                        case 4: // "About"
                            helpPage = 0;
                            state = 6; // STATE_CREDITS;
                            break;

                        case 5: // "Exit"
                            thread = null;
                            pendingAction = 2; // ACTION_QUIT;
                            break;
                    }
                }
                break;

            case 2: // STATE_HISCORES
                if (keyStates[4] || keyStates[5])
                    state = 1; // STATE_TITLE;
                break;

            case 3: // STATE_HIGHSCORE_ENTRY
            {
                // A score that did not qualify goes straight to the black screen, and from there
                // on to the title.
                if (newEntryIndex == -1)
                {
                    option = 0;
                    state = 0; // STATE_BLACK;
                }
                if (keyStates[4])
                {
                    if (newEntryIndex != -1)
                    {
                        // The entered nick is kept in LastHighscore, so the next entry starts with
                        // it.
                        midlet.fHs.Save();
                        LastHighscore = midlet.fHs.list[newEntryIndex].nick;
                    }
                    state = 0; // STATE_BLACK;
                }

                if (newEntryIndex != -1)
                {
                    cursorBlink++;
                    if (cursorBlink == 8)  // blink (toggle selected char)
                        cursorBlink = 0;

                    byte[] bChars;

                    // Down steps backward through the cycle Z, Y … A, space, 9 … 0, Z. Up walks
                    // the same cycle forward, so only A to Z, 0 to 9 and space can be reached.
                    if (keyStates[1])  // down
                    {
                        bChars = midlet.fHs.list[newEntryIndex].nick.getBytes();
                        if (bChars[option] == 65) // A
                            bChars[option] = 32;
                        else if (bChars[option] == 32) // space
                            bChars[option] = 57; // 9
                        else if (bChars[option] == 48) // 0
                            bChars[option] = 90; // Z
                        else
                            bChars[option]--;
                        midlet.fHs.list[newEntryIndex].nick = new String(bChars);
                    }
                    else if (keyStates[0])   // up
                    {
                        bChars = midlet.fHs.list[newEntryIndex].nick.getBytes();
                        if (bChars[option] == 90) // Z
                            bChars[option] = 48;
                        else if (bChars[option] == 57) // 9
                            bChars[option] = 32;
                        else if (bChars[option] == 32) // space
                            bChars[option] = 65; // A
                        else
                            bChars[option]++;
                        midlet.fHs.list[newEntryIndex].nick = new String(bChars);
                    }
                    else if (keyStates[2])  // left
                    {
                        // Left and right wrap over the four characters 0 to 3. This is fixed here
                        // rather than taken from nicklen.
                        if (option == 0)
                            option = 3;
                        else
                            option--;
                    }
                    else if (keyStates[3])    // right
                    {
                        if (option == 3)
                            option = 0;
                        else
                            option++;
                    }
                }
                break;
            }

            case 4: // STATE_CONTINUE
                // The two rows wrap, 0 being Continue and 1 being New Game.
                if (keyStates[0])   // up
                {
                    if (option > 0)
                        option--;
                    else
                        option = 1;
                }
                else if (keyStates[1])  // down
                {
                    if (option < 1)
                        option++;
                    else
                        option = 0;
                }
                else if (keyStates[4])  // ok
                {
                    switch (option)
                    {
                        case 0: // "Continue"
                            pendingAction = 3; // ACTION_CONTINUE_GAME;
                            thread = null;
                            break;

                        case 1: // "New Game"
                            pendingAction = 1; // ACTION_NEW_GAME;
                            thread = null;
                            break;
                    }
                }
                break;

            case 5: // STATE_HELP
                // Pages wrap at both ends, so up from page 0 goes to the last page.
                if (keyStates[0] || keyStates[2]) // up || left
                {
                    helpPage--;
                    if (helpPage < 0)
                        helpPage = midlet.fMainResources.fHelp.length-1;
                }
                else if (keyStates[1] || keyStates[3]) // down || right
                {
                    helpPage++;
                    if (helpPage > midlet.fMainResources.fHelp.length-1)
                        helpPage = 0;
                }
                else if (keyStates[5] || keyStates[4])  // back / ok
                    state = 1; // STATE_TITLE;
                break;

            case 6: // STATE_CREDITS
                if (keyStates[0] || keyStates[2]) // up || left
                {
                    helpPage--;
                    if (helpPage < 0)
                        helpPage = midlet.fMainResources.fCredits.length-1;
                }
                else if (keyStates[1] || keyStates[3]) // down || right
                {
                    helpPage++;
                    if (helpPage > midlet.fMainResources.fCredits.length-1)
                        helpPage = 0;
                }
                else if (keyStates[5] || keyStates[4])  // back / ok
                    state = 1; // STATE_TITLE;
                break;

            case 7: // STATE_LOADING
                if (timer >= 75) // 3 sec
                {
                    if ((timer & 3) == 0)
                        state = 1; // STATE_TITLE;
                }
                break;
        }

        // Keys are never cleared on release, so without this a flag would stay true and repeat its
        // action on every frame.
        clearKeys(); // remove this line to smooth key event handling
    }

    public void run()
    {
        // The target frame length. The wait below pads each frame out to it.
        final int mSecSleep = 40;

        Thread currentThread = Thread.currentThread();

        try
        {
            while (currentThread == thread)
            {
                long sleepTime = System.currentTimeMillis();

                update();
                repaint();

                sleepTime = System.currentTimeMillis() - sleepTime;
                timer++;
                // Wrapping to 100 rather than 0 keeps timer above the 25 and 75 frame thresholds,
                // so those states do not pause again.
                if (timer > 1000)
                    timer = 100;

                // If update and repaint used up the whole frame, the thread only yields. Otherwise
                // wait on this releases the monitor, so that keyPressed can run during the pause.
                if (sleepTime < mSecSleep)
                    synchronized (this)
                    {
                        wait(mSecSleep - sleepTime);
                    }
                else
                    Thread.yield();
            }
        }
        catch (InterruptedException ignored) {}

        // This runs once after the loop ends, whether by thread being nulled or by an interrupt.
        // With pendingAction 0 nothing happens.
        switch (pendingAction)
        {
            case 1: // ACTION_NEW_GAME
                if (midlet.GetSoundState())
                    midlet.fMusic.PlayerStopMusic(midlet.fMusic.TitlePlayer);
                // A new game passes -1 and 0, where a continue passes the lives and score it has
                // decoded.
                midlet.startGame(-1, 0);
                break;

            case 2: // ACTION_QUIT
            {
                if (midlet.GetSoundState())
                    midlet.fMusic.PlayerStopMusic(midlet.fMusic.TitlePlayer);
                midlet.destroyApp(false);
                break;
            }

            case 3: // ACTION_CONTINUE_GAME
            {
                if (midlet.GetSoundState())
                    midlet.fMusic.PlayerStopMusic(midlet.fMusic.TitlePlayer);
                // The saved value packs lives * 1,000,000 + score, and LoadGame sets the saved
                // level. For example, 3,012,345 gives 3 lives and score 12,345, so a score must
                // stay below 1,000,000.
                int data = midlet.LoadGame();
                // Integer division splits the packed value, and subtracting gives back the
                // remainder, the score.
                int lives = data / 1000000;
                int score = data - lives * 1000000;
                midlet.startGame(lives, score);
                break;
            }
        }
    }

    public void Initialize()
    {
        // Returns the menu to the black screen with the frame count at 0. It does not reset
        // option, helpPage or titleMusicPending.
        state = 0;
        timer = 0;
        screenWidth = getWidth();
        screenHeight = getHeight();
        pendingAction = 0; // ACTION_NONE;
        cursorBlink = 0;
    }

    public void Quit()
    {
        // pendingAction is set only while a loop is running, because only the end of that loop
        // acts on it.
        if (thread != null)
        {
            thread = null;
            pendingAction = 2; // ACTION_QUIT;
        }
    }

    // ----------------------------------------------------------------------
    //   Help methods
    // ----------------------------------------------------------------------

    private void drawTitleMenu(Graphics g, char option)
    {
        g.setColor(252, 255, 156); // 0xfcff9c
        // The bar starts 1 px above each label, and the labels are 20 px apart from y = 80. For
        // example, option 3 (Help) gives an 18 px bar from y = 139 behind the label at y = 140.
        g.fillRect(0, 79 + option * 20, screenWidth, 18);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        int xDraw = screenWidth >> 1;
        midlet.fMainResources.drawSystemText(g, "Play Game", xDraw, 80, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        midlet.fMainResources.drawSystemText(g, "Highscores", xDraw, 100, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        if (midlet.GetSoundState())
            midlet.fMainResources.drawSystemText(g, "Sound On", xDraw, 120, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        else
            midlet.fMainResources.drawSystemText(g, "Sound Off", xDraw, 120, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        midlet.fMainResources.drawSystemText(g, "Help", xDraw, 140, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        midlet.fMainResources.drawSystemText(g, "About", xDraw, 160, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        midlet.fMainResources.drawSystemText(g, "Exit", xDraw, 180, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawContinueMenu(Graphics g, char option)
    {
        int xDraw = screenWidth >> 1;
        int yDraw = screenHeight >> 1;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

        g.setColor(252, 255, 156); // 0xfcff9c
        // The two rows are centred on the screen's middle. Option 1 puts the bar at yDraw + 9,
        // just above "New Game" at yDraw + 10.
        g.fillRect(0, yDraw - 11 + option * 20, screenWidth, 18);

        midlet.fMainResources.drawSystemText(g, "Continue", xDraw, yDraw - 10, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
        midlet.fMainResources.drawSystemText(g, "New Game", xDraw, yDraw + 10, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
    }

    private void drawHelpText(Graphics g, String[] text)
    {                                // Separator = |
        int xDraw;
        int yDraw = 80;
        int start = 0;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

        g.setColor(245, 213, 0);
        // Each segment that ends in '|' is centred on its own line, 15 px below the last, starting
        // at y = 80. The caller must keep helpPage within the bounds of the array passed in.
        for (int i = 0; i < text[helpPage].length(); i++)
            if (text[helpPage].charAt(i) == '|')
            {
                xDraw = screenWidth / 2;
                midlet.fMainResources.drawSystemText(g, text[helpPage].substring(start, i), xDraw, yDraw, 245, 213, 0, Graphics.HCENTER | Graphics.TOP);
                start = i + 1;
                yDraw += 15;
            }
    }

    public void HighScores(int score)
    {
        option = 0;
        newEntryIndex = -1;
        state = 3; // STATE_HIGHSCORE_ENTRY;
        // Starting at 25 means that, once the entry is done, the black screen moves on to the
        // title within a few frames.
        timer = 25; // 1 sec
        clearKeys();

        // Check if new entry should be made and where
        for (int i = 0; i < HighScore.highscores; i++)
            if (score > midlet.fHs.list[i].score)
            {
                newEntryIndex = i;
                break;
            }
        if (newEntryIndex != -1)
        {
            // Move all down for new entry
            for (int i = HighScore.highscores - 1; i > newEntryIndex; i--)
                midlet.fHs.list[i] = midlet.fHs.list[i - 1];
            midlet.fHs.NewEntry(newEntryIndex);
            midlet.fHs.list[newEntryIndex].score = score;
            midlet.fHs.list[newEntryIndex].nick = "";
            // The new nick starts as the first nicklen characters of the last nick entered.
            for (int j = 0; j < HighScore.nicklen; j++)
                midlet.fHs.list[newEntryIndex].nick += LastHighscore.charAt(j);
        }

        Start();
    }
}
