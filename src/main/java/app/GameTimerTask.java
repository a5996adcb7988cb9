/*
 * Advances one frame of a rail puzzle per tick by changing the shared RailMazeCanvas fields in
 * place. It handles trains first, then carriages, then the selection animation, then the clock and
 * the derived score base. Direction flags set outside this task choose each heading, and the edge
 * checks here clear them before any step is taken. Motion, animation and clock all stop while the
 * level is complete, crashed or paused, but onTick and repaint run on every tick.
 */
package app;

import java.util.TimerTask;

/*
	Timer task that moves and turns the trains and carriages,
	animates the tile selection and advances the elapsed time counter.
	The amount of pixels moved by a train or carriage per tick
	is calculated here.
*/
final class GameTimerTask extends TimerTask
{
	/**
	 * The task keeps no state of its own; every value it reads or writes is a field of this
	 * canvas.
	 */
	private RailMazeCanvas game;

	public GameTimerTask(RailMazeCanvas canvas)
	{
		game = canvas;
	}

	public final void run()
	{
		if(!game.levelComplete && !game.crashed && !game.paused)
		{
			for(int i = 0; i < game.trains.length; i++)
			{
				// The wrap runs before the moving gate, so 360 and -90, reached at the end of a
				// turn, are folded back even for a stopped train.
				if(game.trains[i].angle==360) //loop over rotations
					game.trains[i].angle = 0;

				if(game.trains[i].angle==-90) //loop over rotations
					game.trains[i].angle = 270;

				// Every train is gated by trains[0].moving; each train's own moving flag only
				// gates the forward step further down.
				if(game.trains[0].moving)
				{
					// Each edge check clears one direction flag once the train crosses that board
					// edge, and applies only while trackIndex is below 21. Example: 8 rows of 40
					// px with boardTop 20 put the bottom bound at 340.
					if(game.trains[i].y+RailPiece.height > (game.rows*game.tileHeight)+game.boardTop && game.trains[i].trackIndex < 21)
						game.trains[i].movingDown = false;

					// A coordinate of exactly -200 is exempt from the top and left checks.
					if(game.trains[i].y < game.boardTop && game.trains[i].y != -200 && game.trains[i].trackIndex < 21)
						game.trains[i].movingUp = false;

					if(game.trains[i].x+RailPiece.width > (game.cols*game.tileWidth) && game.trains[i].trackIndex < 21)
						game.trains[i].movingRight = false;

					if(game.trains[i].x < game.boardX && game.trains[i].x != -200 && game.trains[i].trackIndex < 21)
						game.trains[i].movingLeft = false;

					// Headings are right 0 or 360, down 90, left 180, up 270 or -90. Each tick the
					// angle steps by trainTurnStep toward the heading and the cross axis shifts
					// by half of trainSpeed. A turn ends only on an exact match, so the step
					// must divide the angle distance, e.g. 15 takes 6 ticks for 90 degrees.
					if(game.trains[i].movingRight)
					{
						// From above 180, e.g. 270 (up), the angle climbs to 360 while y falls by
						// half of trainSpeed per tick; with step 15 that is 6 ticks, and the 360
						// is folded to 0 on the next tick.
						if(game.trains[i].angle>180)
						{
							if(game.trains[i].angle!=360)
							{
								game.trains[i].angle = game.trains[i].angle+game.trainTurnStep;
								game.trains[i].y = game.trains[i].y-(game.trainSpeed/2);
								game.repaint();
							}
						}

						else if(game.trains[i].angle<=180)
						{
							if(game.trains[i].angle!=0)
							{
								game.trains[i].angle = game.trains[i].angle-game.trainTurnStep;
								game.trains[i].y = game.trains[i].y+(game.trainSpeed/2);
								game.repaint();
							}
						}

						// Travel is trainSpeed on a straight heading and half of it while
						// turning. Integer division means 4 gives 4 then 2, and 5 gives 5 then 2.
						if(game.trains[i].x>=0 && game.trains[i].y>0 && game.trains[i].moving)
						{
							if(game.trains[i].angle%90==0)
								game.trains[i].x = game.trains[i].x+game.trainSpeed;
							else
								game.trains[i].x = game.trains[i].x+(game.trainSpeed/2);
						}
						// A repaint is requested whenever the flag is set, even on a tick that
						// changed nothing.
						game.repaint();
					}

					// Left targets 180: angles above it count down with y falling, angles below
					// count up with y rising, and at 180 neither branch turns.
					if(game.trains[i].movingLeft)
					{
						if(game.trains[i].angle>180)
						{
							if(game.trains[i].angle!=180)
							{
								game.trains[i].angle = game.trains[i].angle-game.trainTurnStep;
								game.trains[i].y = game.trains[i].y-(game.trainSpeed/2);
								game.repaint();
							}
						}

						else if(game.trains[i].angle<180)
						{
							if(game.trains[i].angle!=180)
							{
								game.trains[i].angle = game.trains[i].angle+game.trainTurnStep;
								game.trains[i].y = game.trains[i].y+(game.trainSpeed/2);
								game.repaint();
							}
						}

						// The step subtracts from x with the same full or half size as moving
						// right, and likewise needs x not negative and y positive.
						if(game.trains[i].x>=0 && game.trains[i].y>0 && game.trains[i].moving)
						{
							if(game.trains[i].angle%90==0)
								game.trains[i].x = game.trains[i].x-game.trainSpeed;
							else
								game.trains[i].x = game.trains[i].x-(game.trainSpeed/2);
						}
						game.repaint();
					}

					// Down targets 90: larger angles count down with x shifting left, smaller ones
					// count up with x shifting right. From 0 with step 15 the turn takes 6 ticks
					// and moves x by 6*(trainSpeed/2).
					if(game.trains[i].movingDown)
					{
						if(game.trains[i].angle>90)
						{
							if(game.trains[i].angle!=90)
							{
								game.trains[i].angle = game.trains[i].angle-game.trainTurnStep;
								game.trains[i].x = game.trains[i].x-(game.trainSpeed/2);
								game.repaint();
							}
						}

						else if(game.trains[i].angle<90)
						{
							if(game.trains[i].angle!=90)
							{
								game.trains[i].angle = game.trains[i].angle+game.trainTurnStep;
								game.trains[i].x = game.trains[i].x+(game.trainSpeed/2);
								game.repaint();
							}
						}

						// Vertical travel tests only y>0 and the train's moving flag, not x.
						if(game.trains[i].y>0 && game.trains[i].moving)
						{
							if(game.trains[i].angle%90==0)
								game.trains[i].y = game.trains[i].y+game.trainSpeed;
							else
								game.trains[i].y = game.trains[i].y+(game.trainSpeed/2);
						}
						game.repaint();
					}

					// Up targets 270 from 90 or more, with x shifting left. Below 90 the angle
					// instead counts down to -90 with x shifting right, e.g. 0 reaches -90 in 6
					// ticks at step 15, and the next tick's wrap turns -90 into 270.
					if(game.trains[i].movingUp)
					{
						if(game.trains[i].angle>=90)
						{
							if(game.trains[i].angle!=270)
							{
								game.trains[i].angle = game.trains[i].angle+game.trainTurnStep;
								game.trains[i].x = game.trains[i].x-(game.trainSpeed/2);
								game.repaint();
							}
						}

						else if(game.trains[i].angle<90)
						{
							if(game.trains[i].angle!=-90)
							{
								game.trains[i].angle = game.trains[i].angle-game.trainTurnStep;
								game.trains[i].x = game.trains[i].x+(game.trainSpeed/2);
								game.repaint();
							}
						}

						if(game.trains[i].y>0 && game.trains[i].moving)
						{
							if(game.trains[i].angle%90==0)
								game.trains[i].y = game.trains[i].y-game.trainSpeed;
							else
								game.trains[i].y = game.trains[i].y-(game.trainSpeed/2);
						}
						game.repaint();
					}
				}
			}

			// Only the first carriageCount entries move, and carriages[0].moving gates them all.
			// They use carriageSpeed and carriageTurnStep. Their edge checks allow 2 or 4 px of
			// slack and have no -200 exemption.
			for(int i = 0; i < game.carriageCount; i++)
			{
				if(game.carriages[i].angle==360) //loop over rotations
					game.carriages[i].angle = 0;

				if(game.carriages[i].angle==-90) //loop over rotations
					game.carriages[i].angle = 270;

				if(game.carriages[0].moving)
				{
					// Carriage bounds use Carriage.height and width and allow 2 px past the top
					// and bottom and 4 px past the left, so a carriage can overhang the board
					// slightly before its flag clears.
					if(game.carriages[i].y+Carriage.height > (game.rows*game.tileHeight)+game.boardTop+2 && game.carriages[i].trackIndex < 21)
						game.carriages[i].movingDown = false;

					if(game.carriages[i].y < game.boardTop-2 && game.carriages[i].trackIndex < 21)
						game.carriages[i].movingUp = false;

					if(game.carriages[i].x+Carriage.width > (game.cols*game.tileWidth) && game.carriages[i].trackIndex < 21)
						game.carriages[i].movingRight = false;

					if(game.carriages[i].x < game.boardX-4 && game.carriages[i].trackIndex < 21)
						game.carriages[i].movingLeft = false;

					// These four heading branches repeat the train logic with carriageTurnStep and
					// carriageSpeed, so a change to one set of turn rules needs copying to the
					// other.
					if(game.carriages[i].movingRight)
					{
						if(game.carriages[i].angle>180)
						{
							if(game.carriages[i].angle!=360)
							{
								game.carriages[i].angle = game.carriages[i].angle+game.carriageTurnStep;
								game.carriages[i].y = game.carriages[i].y-(game.carriageSpeed/2);
								game.repaint();
							}
						}

						else if(game.carriages[i].angle<=180)
						{
							if(game.carriages[i].angle!=0)
							{
								game.carriages[i].angle = game.carriages[i].angle-game.carriageTurnStep;
								game.carriages[i].y = game.carriages[i].y+(game.carriageSpeed/2);
								game.repaint();
							}
						}

						if(game.carriages[i].x>=0 && game.carriages[i].y>0 && game.carriages[i].moving)
						{
							if(game.carriages[i].angle%90==0)
								game.carriages[i].x = game.carriages[i].x+game.carriageSpeed;
							else
								game.carriages[i].x = game.carriages[i].x+(game.carriageSpeed/2);
						}
						game.repaint();
					}

					if(game.carriages[i].movingLeft)
					{
						if(game.carriages[i].angle>180)
						{
							if(game.carriages[i].angle!=180)
							{
								game.carriages[i].angle = game.carriages[i].angle-game.carriageTurnStep;
								game.carriages[i].y = game.carriages[i].y-(game.carriageSpeed/2);
								game.repaint();
							}
						}

						else if(game.carriages[i].angle<180)
						{
							if(game.carriages[i].angle!=180)
							{
								game.carriages[i].angle = game.carriages[i].angle+game.carriageTurnStep;
								game.carriages[i].y = game.carriages[i].y+(game.carriageSpeed/2);
								game.repaint();
							}
						}

						if(game.carriages[i].x>=0 && game.carriages[i].y>0 && game.carriages[i].moving)
						{
							if(game.carriages[i].angle%90==0)
								game.carriages[i].x = game.carriages[i].x-game.carriageSpeed;
							else
								game.carriages[i].x = game.carriages[i].x-(game.carriageSpeed/2);
						}
						game.repaint();
					}

					if(game.carriages[i].movingDown)
					{
						if(game.carriages[i].angle>90)
						{
							if(game.carriages[i].angle!=90)
							{
								game.carriages[i].angle = game.carriages[i].angle-game.carriageTurnStep;
								game.carriages[i].x = game.carriages[i].x-(game.carriageSpeed/2);
								game.repaint();
							}
						}

						else if(game.carriages[i].angle<90)
						{
							if(game.carriages[i].angle!=90)
							{
								game.carriages[i].angle = game.carriages[i].angle+game.carriageTurnStep;
								game.carriages[i].x = game.carriages[i].x+(game.carriageSpeed/2);
								game.repaint();
							}
						}

						if(game.carriages[i].y>0 && game.carriages[i].moving)
						{
							if(game.carriages[i].angle%90==0)
								game.carriages[i].y = game.carriages[i].y+game.carriageSpeed;
							else
								game.carriages[i].y = game.carriages[i].y+(game.carriageSpeed/2);
						}
						game.repaint();
					}

					if(game.carriages[i].movingUp)
					{
						if(game.carriages[i].angle>=90)
						{
							if(game.carriages[i].angle!=270)
							{
								game.carriages[i].angle = game.carriages[i].angle+game.carriageTurnStep;
								game.carriages[i].x = game.carriages[i].x-(game.carriageSpeed/2);
								game.repaint();
							}
						}

						else if(game.carriages[i].angle<90)
						{
							if(game.carriages[i].angle!=-90)
							{
								game.carriages[i].angle = game.carriages[i].angle-game.carriageTurnStep;
								game.carriages[i].x = game.carriages[i].x+(game.carriageSpeed/2);
								game.repaint();
							}
						}

						if(game.carriages[i].y>0 && game.carriages[i].moving)
						{
							if(game.carriages[i].angle%90==0)
								game.carriages[i].y = game.carriages[i].y-game.carriageSpeed;
							else
								game.carriages[i].y = game.carriages[i].y-(game.carriageSpeed/2);
						}
						game.repaint();
					}
				}
			}
			// rotationAngle rises by 15 per tick until it equals 90 while both offsets grow by 2,
			// then the offsets shrink by 2 per tick; from 0 that is 6 ticks up to offsets of 12
			// and 6 back. The angle must start at a multiple of 15 no greater than 90, or the
			// equality test never stops it.
			if(game.selectingTile)
			{
				if(game.rotationAngle!=90)
				{
					game.rotationAngle=game.rotationAngle+15;
					game.rotationOffsetW+=2;
					game.rotationOffsetH+=2;
				}

				else if(game.rotationAngle==90 && game.rotationOffsetW>0 && game.rotationOffsetH>0)
				{
					game.rotationOffsetW-=2;
					game.rotationOffsetH-=2;
				}
			}

			// Each tick adds one tenth, so the digits match wall time only when the task fires
			// every 100 ms.
			if(!game.levelComplete && !game.paused && !game.crashed && game.tenths<10)
			{
				game.tenths ++;

				// Carries ripple through the digits: tenths and second ones 0-9, second tens 0-5,
				// minute ones 0-9, minute tens 0-5, hour ones 0-9, and hourTens has no limit.
				// Example: 0:09:59.9 plus one tick becomes 0:10:00.0.
				if(game.tenths>9)
				{
					game.tenths = 0;
					game.secondOnes ++;
					if(game.secondOnes>9)
					{
						game.secondOnes = 0;
						game.secondTens ++;
						if(game.secondTens>5)
						{
							game.secondTens = 0;
							game.minuteOnes ++;
							if(game.minuteOnes>9)
							{
								game.minuteOnes = 0;
								game.minuteTens ++;
								if(game.minuteTens>5)
								{
									game.minuteTens = 0;
									game.hourOnes ++;
									if(game.hourOnes>9)
									{
										game.hourOnes = 0;
										game.hourTens ++;
									}
								}
							}
						}
					}
				}
			}
			// scoreBase is whole elapsed seconds, ignoring tenths, e.g. 1:02:03 gives 3600+120+3 =
			// 3723; it is recomputed only while play is running.
			game.scoreBase = ((game.hourTens*10)+game.hourOnes)*3600+((game.minuteTens*10)+game.minuteOnes)*60+((game.secondTens*10)+game.secondOnes);
		}
		game.onTick();
		game.repaint();
	}
}
