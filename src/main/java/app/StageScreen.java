package app;

/**
 * Reloads the saved progress, so the menus and the next game see what was saved.
 */
public final class StageScreen
{
    private MainMenuCanvas menu;

    public StageScreen(MainMenuCanvas menu)
    {
        this.menu = menu;
    }

    public final void refresh()
    {
        menu.splash.gameScreen.progress.load();
    }
}
