package app;

/**
 * A car of the player's train. GameTimerTask moves it along its moving flags; move() steers it
 * tile by tile along the rails, and animate() keeps the markers that paint and GameTimerTask read.
 */
public class RailPiece
{
    public static int width = 36;
    public static int height = 36;

    protected RailMazeCanvas game;
    public int startX, startY, x, y, angle;
    public int cellWidth, cellHeight;
    public boolean dirLeft, dirDown, dirRight, dirUp;
    public boolean moving, movingLeft, movingRight, movingUp, movingDown;
    public boolean active;
    /** Heading, -1, 0 or 1 on each axis. */
    public int speedX, speedY;
    public int moves, turns, frameCount, waitTicks, stationType, trackIndex = -1;
    public int frontX, frontY, backX, backY;
    /** The tile whose rails were last followed. */
    private int row = -1, col = -1;

    public RailPiece(RailMazeCanvas game, int x, int y)
    {
        this.game = game;
        this.x = x;
        this.y = y;
        this.cellWidth = game.tileWidth;
        this.cellHeight = game.tileHeight;
    }

    /**
     * Starts an active car along its dir flags, then, each time its centre reaches the edge of the
     * next tile, takes the exit side from that tile's rails. A dead end, an empty cell, rails that
     * lead off the board from a tile that is no station or goal, or the board's edge stops it, so
     * paint crashes the train or shakes the carriages away; at the edge over a goal the train's
     * leader ends the level instead.
     */
    public void move(RailPiece car)
    {
        if (!car.active || car.angle % 90 != 0)
        {
            return;
        }
        if (!car.moving)
        {
            if (car.moves == 0 && (car.dirLeft || car.dirRight || car.dirUp || car.dirDown))
            {
                car.speedX = car.dirRight ? 1 : car.dirLeft ? -1 : 0;
                car.speedY = car.dirDown ? 1 : car.dirUp ? -1 : 0;
                car.row = (car.y - game.boardTop) / game.tileHeight;
                car.col = (car.x - game.boardX) / game.tileWidth;
                car.moves = 1;
                car.head(car.speedX, car.speedY);
            }
            return;
        }
        boolean isLeader = car == game.trains[0] || car == game.carriages[0];
        if ((isLeader && !car.dirLeft && !car.dirRight && !car.dirUp && !car.dirDown)
                || (!car.movingLeft && !car.movingRight && !car.movingUp && !car.movingDown))
        {
            car.stop();
            return;
        }
        // The box reaching the board's outer edge ahead: only a station or goal leads there.
        if ((car.speedX < 0 && car.x <= game.boardX) || (car.speedY < 0 && car.y <= game.boardTop)
                || (car.speedX > 0 && car.x + width >= game.boardX + game.cols * game.tileWidth)
                || (car.speedY > 0 && car.y + height >= game.boardTop + game.rows * game.tileHeight))
        {
            car.stop();
            if (car == game.trains[0] && car.stationType > 60)
            {
                completeLevel();
            }
            return;
        }
        // The tile the centre has reached: leftward and upward, a centre on an edge is already in
        // the next tile.
        int r = cell(car.y + height / 2 - game.boardTop - (car.speedY < 0 ? 1 : 0), game.tileHeight);
        int c = cell(car.x + width / 2 - game.boardX - (car.speedX < 0 ? 1 : 0), game.tileWidth);
        if (r == car.row && c == car.col)
        {
            return;
        }
        car.row = r;
        car.col = c;
        Tile tile = tileAt(r, c);
        char entry = car.speedX > 0 ? 'W' : car.speedX < 0 ? 'E' : car.speedY > 0 ? 'N' : 'S';
        char exit = tile == null ? 0 : tile.exitFor(entry);
        int sx = exit == 'E' ? 1 : exit == 'W' ? -1 : 0;
        int sy = exit == 'S' ? 1 : exit == 'N' ? -1 : 0;
        // Rails that lead off the board end here, but at a station or goal: a car turning off it
        // would hang mid-turn once GameTimerTask clears its flag at the edge.
        if (exit == 0 || (!isStation(tile.type) && !onBoard(r + sy, c + sx)))
        {
            car.stop();
            return;
        }
        if ((tile.type >= 15 && tile.type <= 20) || (tile.type >= 29 && tile.type <= 44)
                || tile.type == 65 || tile.type == 66)
        {
            game.alternateTile(r, c, tile.type);
        }
        if (car == game.trains[0] && isStation(tile.type))
        {
            car.stationType = tile.type;
        }
        // Back on the rail's axis of the tile entered.
        if (car.speedX != 0)
        {
            car.y = game.boardTop + r * game.tileHeight;
        }
        else
        {
            car.x = game.boardX + c * game.tileWidth;
        }
        if (sx != car.speedX || sy != car.speedY)
        {
            car.turns++;
        }
        car.moves++;
        car.head(sx, sy);
    }

    /**
     * The train reached its goal: the level-complete panel with its menu, or on the last level the
     * question whether to play again from level 1.
     */
    private void completeLevel()
    {
        game.levelComplete = true;
        game.hudOffset = 0;
        game.restartConfirm = RailMazeCanvas.level >= LevelLoader.LEVEL_COUNT;
        game.controller.menu.initTabs("", Assets.levelComplete,
                game.restartConfirm ? Assets.retryHomeMenuAlt : Assets.levelCompleteMenu, 0,
                game.getWidth(), 0, game.getHeight());
        game.startFlashTimer();
        if (Settings.soundOn)
        {
            SoundPlayer.play(game.sound.clip);
        }
    }

    /** The tile at a cell, or null for an empty cell or one off the board. */
    private Tile tileAt(int r, int c)
    {
        return onBoard(r, c) ? game.tiles[r][c] : null;
    }

    private boolean onBoard(int r, int c)
    {
        return r >= 0 && r < game.rows && c >= 0 && c < game.cols;
    }

    /** A station (21..28) or goal (61..64): the tiles a car may leave the board over. */
    private static boolean isStation(int type)
    {
        return (type > 20 && type < 29) || (type > 60 && type < 65);
    }

    private static int cell(int offset, int size)
    {
        return offset < 0 ? -1 : offset / size;
    }

    private void head(int sx, int sy)
    {
        speedX = sx;
        speedY = sy;
        moving = true;
        movingRight = dirRight = sx > 0;
        movingLeft = dirLeft = sx < 0;
        movingDown = dirDown = sy > 0;
        movingUp = dirUp = sy < 0;
    }

    private void stop()
    {
        moving = movingLeft = movingRight = movingUp = movingDown = false;
        dirLeft = dirRight = dirUp = dirDown = false;
    }

    /**
     * Keeps trackIndex, the type under the car's centre, and the markers that release the car
     * behind: front = x + y, back = front + one car length.
     */
    public void animate(RailPiece car)
    {
        int r = cell(car.y + height / 2 - game.boardTop, game.tileHeight);
        int c = cell(car.x + width / 2 - game.boardX, game.tileWidth);
        Tile tile = tileAt(r, c);
        car.trackIndex = tile == null ? -1 : tile.type;
        car.frontX = car.frontY = car.x + car.y;
        car.backX = car.backY = car.x + car.y + width;
    }
}
