/*
 * Shows the name and score lists of ScoreStore and, through showScore, takes a new entry.
 * showScore opens a TextBox: OK with a non-empty name saves through the main menu's ScoreStore,
 * reloads the lists, highlights the new entry and shows this table, while Back returns to the game
 * screen. One constructor serves the main menu and one the game, and mainMenu() reaches the main
 * menu from either.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The high-score table of ScoreStore; after a completed game it first asks the player's name and
 * saves the score under it.
 */
public final class ScoreScreen extends Canvas implements CommandListener
{
    /**
     * Static, so it is shared by the menu's instance and the game's; showScore sets it, and paint
     * uses it to choose the title.
     */
    public static boolean newScoreMode = false;
    public int selectedIndex = 0;
    private MainMenuCanvas main;
    private RailMazeCanvas game;
    private String[] names = new String[0];
    private int[] scores = new int[0];
    private int score;
    TextBox nameBox;
    Command okCommand = new Command("OK", Command.OK, 1);
    Command backCommand = new Command("Back", Command.BACK, 1);

    public ScoreScreen(MainMenuCanvas main)
    {
        this.main = main;
        setFullScreenMode(true);
    }

    public ScoreScreen(RailMazeCanvas game)
    {
        this.game = game;
        setFullScreenMode(true);
    }

    /** The main menu; the game's is built after the game screen. */
    private MainMenuCanvas mainMenu()
    {
        // With the game constructor main stays null, so the main menu is looked up through the
        // game's controller on each call.
        return main != null ? main : game.controller.splash.mainMenu;
    }

    public final void init()
    {
        names = ScoreStore.names;
        scores = ScoreStore.scores;
    }

    /**
     * Asks the player's name for the score in a TextBox with OK and Back.
     */
    public final void showScore(int score)
    {
        this.score = score;
        newScoreMode = true;
        nameBox = new TextBox("Enter your name", "", 12, TextField.ANY);
        nameBox.addCommand(okCommand);
        nameBox.addCommand(backCommand);
        nameBox.setCommandListener(this);
        mainMenu().splash.midlet.showScreen(nameBox);
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c == backCommand)
        {
            // Back leaves without saving, and the score is dropped.
            mainMenu().splash.midlet.showScreen(game);
            return;
        }
        // A name that is empty or only spaces keeps the box open under a new title instead of
        // saving.
        String name = nameBox.getString().trim();
        if (name.length() == 0)
        {
            nameBox.setTitle("A name, please");
            return;
        }
        mainMenu().scoreStore.saveScore(name, score);
        mainMenu().scoreStore.loadScores();
        init();
        // The first row with the same name and score gets the selection, so the table opens on the
        // new entry; if the reloaded lists do not hold it, selectedIndex keeps its old value.
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals(name) && scores[i] == score)
            {
                selectedIndex = i;
                break;
            }
        }
        mainMenu().splash.midlet.showScreen(this);
    }

    protected final void paint(Graphics g)
    {
        MenuBar.drawBackground(g, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.setFont(Fonts.titleFont);
        g.drawString(newScoreMode ? "Your score" : "High score", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
        g.setFont(Fonts.font);
        int rowHeight = Assets.menuBar.getHeight() + 4;
        // Rows are laid out from just below the title with no scroll offset.
        int top = Fonts.titleFont.getHeight() + 12;
        for (int i = 0; i < names.length; i++)
        {
            int y = top + i * rowHeight;
            g.drawImage(i == selectedIndex ? Assets.selectionRectangle : Assets.menuBar, getWidth() / 2, y,
                    Graphics.TOP | Graphics.HCENTER);
            int textY = y + (Assets.menuBar.getHeight() - Fonts.font.getHeight()) / 2;
            // The name is left-aligned and the score right-aligned, each 8 pixels inside the edges
            // of the menu bar image.
            g.drawString((i + 1) + ". " + names[i], getWidth() / 2 - Assets.menuBar.getWidth() / 2 + 8, textY,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("" + scores[i], getWidth() / 2 + Assets.menuBar.getWidth() / 2 - 8, textY,
                    Graphics.TOP | Graphics.RIGHT);
        }
        g.drawImage(Assets.backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode)
    {
        // Up and down stop at the ends instead of wrapping as MenuBar does; -7, the right soft
        // key, returns to the main menu.
        if ((keyCode == -1 || keyCode == 50) && selectedIndex > 0)
        {
            selectedIndex--;
        }
        else if ((keyCode == -2 || keyCode == 56) && selectedIndex < names.length - 1)
        {
            selectedIndex++;
        }
        else if (keyCode == -7)
        {
            mainMenu().showMenu();
        }
        repaint();
    }
}
