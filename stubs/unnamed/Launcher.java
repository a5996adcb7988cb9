/*
 * Stand-in for the launcher of the ad SDK, which is not rebuilt here. It shows no launch ad:
 * start() leaves the splash that StartMidlet shows on screen.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Launcher
{
    public Launcher(MIDlet midlet)
    {
    }

    public static void configure(int width, int height, int mode, int delay)
    {
    }

    public static void start()
    {
    }
}
