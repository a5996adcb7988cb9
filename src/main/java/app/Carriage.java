package app;

/**
 * A car of the enemy train, which starts by itself from its carriage start tile and follows the
 * rails like the player's cars.
 */
public final class Carriage extends RailPiece
{
    public Carriage(RailMazeCanvas game, int x, int y)
    {
        super(game, x, y);
    }
}
