package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows a text of the ad-mode menu (About, How to play); the right soft key returns to the menu
 * as it was.
 */
public final class TextScreen extends Canvas
{
    private MainMenuCanvas menu;
    private HelpText text;

    public TextScreen(MainMenuCanvas menu)
    {
        this.menu = menu;
        setFullScreenMode(true);
    }

    public final void setText(String s)
    {
        text = new HelpText(s, getWidth(), getHeight());
    }

    protected final void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        text.paint(g);
        g.drawImage(Assets.backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode)
    {
        if (keyCode == -7)
        {
            menu.splash.midlet.showScreen(menu);
            return;
        }
        text.handleKey(keyCode);
        repaint();
    }
}
