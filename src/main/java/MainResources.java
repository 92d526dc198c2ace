/*
 * Loads the game's shared images into static fields and holds the credits and help pages as
 * '|'-separated strings. drawSystemText paints text with a one-pixel black shadow. Building an
 * instance fills the images, and other code then reads them through that instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MainResources
{
    public static Image fHudImg;
    public static Image fHudElem;
    public static Image fTiles;
    public static Image fTitle;
    public static Image fEnemies;
    public static Image fBonus;
    public static Image fShoots;
    public static Image fBoom;
    public static Image fLogo; // Splash screen

    /**
     * Each element is one page. drawHelpText draws the text before each '|' as one line, so "||"
     * gives a blank line and each page must end with '|' or its last line is not drawn.
     */
    public final static String[] fCredits = new String[]
    {
        "Developed by Example Games|" +
        "|Executive Producer:" +
        "|John Doe|" +
        "|Programming:" +
        "|Richard Roe" +
        "|Mark Moe|",

        "Graphics:" +
        "|Peter Poe" +
        "|John Doe|" +
        "|Audio:" +
        "|Alex Tune|" +
        "|All Rights Reserved|",
    };

    /**
     * The leading spaces on the bonus page leave room for the icons MenuScreen paints at x=5. The
     * 15 px lines line up with those icon rows.
     */
    public final static String[] fHelp = new String[]
    {
        "CONTROLS|To move your spaceship|use:" +
        "|2 - up" +
        "|8 - down" +
        "|4 - left" +
        "|6 - right" +
        "|5 - fire|",

        "CONTROLS|Or use cursor keys|",

        "B O N U S E S" +
        "|     - extra life" +
        "|     - extra energy" +
        "|     - extra energy" +
        "|     - weapon 1" +
        "|     - weapon 2" +
        "|     - weapon 3" +
        "|     - extra weapons|",
    };

    /**
     * All loads share one try, so the first image that fails skips every image after it in this
     * call. The exception is printed and swallowed, so callers must cope with images that stay
     * null.
     */
    MainResources()
    {
        try
        {
            fTiles = Image.createImage("/tiles.png");

            fHudImg = Image.createImage("/hud.png");
            fTitle = Image.createImage("/title.png");
            fEnemies = Image.createImage("/enemy.png");
            fBonus = Image.createImage("/bonusy.png");
            fHudElem = Image.createImage("/hud_elementy.png");
            fShoots = Image.createImage("/strzaly.png");
            fBoom = Image.createImage("/wybuch.png");
            fLogo = Image.createImage("/loading.png");
        } catch (Exception ex)
        {
            ex.printStackTrace();
            System.err.println(ex.getMessage());
        }
    }


    /**
     * x++ and y++ pass the original position to the first call. The black shadow is drawn at (x,
     * y) and the coloured text at (x+1, y+1), so the shadow shows below and to the left. The
     * graphics colour is left at (r, gr, b).
     */
    public void drawSystemText(Graphics g, String text, int x, int y, int r, int gr, int b, int anchor)
    {
        g.setColor(0, 0, 0);
        g.drawString(text, x++, y++, anchor);
        g.setColor(r, gr, b);
        g.drawString(text, x, y, anchor);
    }

}
