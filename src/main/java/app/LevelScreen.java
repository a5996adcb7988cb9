/*
 * Draws the levels as a grid and moves a selection through it with the keys. The open and locked
 * icons come from LevelSelectScreen.levelUnlocked, so that array must be filled before this screen
 * shows. Choosing an open level sets RailMazeCanvas.level, turns the main menu's MenuBar into the
 * game menu and shows the game screen.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level select: the levels in rows of five, locked or open as saved; the arrow keys move, select
 * opens the game menu for an open level, the right soft key goes back to the main menu.
 */
public final class LevelScreen extends Canvas
{
    private static final int COLUMNS = 5;
    private MainMenuCanvas menu;
    int selectedIndex = 0;

    public LevelScreen(MainMenuCanvas menu)
    {
        this.menu = menu;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g)
    {
        MenuBar.drawBackground(g, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.setFont(Fonts.titleFont);
        g.drawString("Select level", getWidth() / 2, 4, Graphics.TOP | Graphics.HCENTER);
        g.setFont(Fonts.font);
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = Assets.selectionShow.getHeight() + 8;
        // The row count is the level count rounded up to whole rows, e.g. (10 + 4) / 5 = 2, and
        // the grid is centred vertically on those rows.
        int top = (getHeight() - cellHeight * ((LevelLoader.LEVEL_COUNT + COLUMNS - 1) / COLUMNS)) / 2;
        for (int i = 0; i < LevelLoader.LEVEL_COUNT; i++)
        {
            int cx = cellWidth * (i % COLUMNS) + cellWidth / 2;
            int cy = top + cellHeight * (i / COLUMNS) + cellHeight / 2;
            if (i == selectedIndex)
            {
                g.drawImage(Assets.selectionShow, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            }
            Image icon = LevelSelectScreen.levelUnlocked[i] ? Assets.unlockIcon : Assets.lockIcon;
            g.drawImage(icon, cx, cy, Graphics.HCENTER | Graphics.VCENTER);
            // The TOP anchor sits half a font height above the cell centre, so the number is
            // centred over the icon.
            g.drawString("" + (i + 1), cx, cy - Fonts.font.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawImage(Assets.backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode)
    {
        // Each move goes into a candidate index that is kept only while it stays among the levels;
        // left and right run across row ends into the next row, e.g. right from index 4 goes to 5.
        int next = selectedIndex;
        switch (keyCode)
        {
            case -1: //Up
                next -= COLUMNS;
                break;
            case -2: //Down
                next += COLUMNS;
                break;
            case -3: //Left
                next--;
                break;
            case -4: //Right
                next++;
                break;
            case -5: //Select
            case -6: //Left soft key
                if (LevelSelectScreen.levelUnlocked[selectedIndex])
                {
                    // Levels are numbered from 1, so grid index 0 is level 1.
                    RailMazeCanvas.level = selectedIndex + 1;
                    menu.menu.init("Rail Maze", GameText.gameMenuItems, getWidth(), getHeight());
                    menu.splash.midlet.showScreen(menu.splash.gameScreen);
                }
                break;
            case -7: //Right soft key
                menu.showMenu();
                break;
            default:
                break;
        }
        if (next >= 0 && next < LevelLoader.LEVEL_COUNT)
        {
            selectedIndex = next;
        }
        repaint();
    }
}
