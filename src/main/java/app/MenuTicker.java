package app;

import java.util.TimerTask;

/**
 * The main menu's once-a-second ad tick.
 */
final class MenuTicker extends TimerTask
{
    private MainMenuCanvas menu;

    public MenuTicker(MainMenuCanvas menu)
    {
        this.menu = menu;
    }

    public final void run()
    {
        menu.onAdTick();
    }
}
