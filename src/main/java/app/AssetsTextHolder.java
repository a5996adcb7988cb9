package app;

/**
 * Scroll state of the text on screen: the first line shown and its pixel offset.
 */
public final class AssetsTextHolder
{
    public static int lineIndex = 0;
    public static int scrollOffset = 0;
}
