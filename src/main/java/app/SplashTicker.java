package app;

import java.util.TimerTask;

/**
 * Repaints the splash once a tick, which moves its progress bar on.
 */
final class SplashTicker extends TimerTask
{
    private SplashCanvas splash;

    public SplashTicker(SplashCanvas splash)
    {
        this.splash = splash;
    }

    public final void run()
    {
        splash.redraw();
    }
}
