/*
 * Stand-in for the exit ad screen of the ad SDK, which is not rebuilt here. It is disabled, so
 * Exit in the main menu closes the app directly; shown anyway, it is a blank screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ExitScreen extends Canvas
{
    public static boolean enabled = false;

    public ExitScreen(Canvas back)
    {
    }

    protected void paint(Graphics g)
    {
    }
}
