/*
 * Stand-in for the banner ads of the ad SDK, which is not rebuilt here. It has no ads: both
 * banners are absent, the draw calls draw nothing, requests and opens do nothing and the bars
 * are 0 px high. The selection setters keep the two flags that the screens read.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AdManager
{
    public static boolean topPressed, bottomPressed;

    public static void setBounds(int width, int height, int top, int bottom)
    {
    }

    public static void setBackgroundColor(int color)
    {
    }

    public static void drawTopAd(Graphics g)
    {
    }

    public static void drawBottomAd(Graphics g)
    {
    }

    public static void requestAds()
    {
    }

    public static boolean hasTopAd()
    {
        return false;
    }

    public static boolean hasBottomAd()
    {
        return false;
    }

    public static void openTopAd()
    {
    }

    public static void openBottomAd()
    {
    }

    public static void setTopAdSelected(boolean selected)
    {
        topPressed = selected;
    }

    public static void setBottomAdSelected(boolean selected)
    {
        bottomPressed = selected;
    }

    public static int topBarHeight()
    {
        return 0;
    }

    public static int bottomBarHeight()
    {
        return 0;
    }
}
