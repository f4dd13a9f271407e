/*
 * Manages the props on the road: obstacles of types 0 to 2 that recycle, and pickups of types 4 to
 * 6 dropped where a sprite was. reset calls Prop.setup, empties the list and seeds one obstacle at
 * 50 plus randomRange(0, 40). In update, a dead obstacle is replaced by a new one somewhere past
 * the right edge, keeping the obstacle count steady, while a dead pickup is just removed.
 * scrollItems shifts every prop with the road.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class PickupSpawner 
{
	private Vector items;
	private GameCanvas game;

	public PickupSpawner(GameCanvas g) 
	{
		game = g;
		items = new Vector();
	}

	public void reset() 
	{
		Prop.setup(game);
		items.removeAllElements();
		Prop obs = new Prop(50 + GameUtils.randomRange(0, 40),
				0,
				GameUtils.randomRange(0, 2));

		items.addElement(obs);
	}

	public void spawnAt(Sprite s) 
	{
		// Centres a 16-pixel prop on the sprite: a sprite of width 39 puts it at x + 11.
		int x = s.x + (s.width - 16) / 2;
		int y = s.y - (s.height - 16) / 2;

		Prop obs = new Prop(x, y, GameUtils.randomRange(4, 6));

		items.addElement(obs);
	}

	public void update() 
	{
		Prop p;

		// The index advances only for a live prop, since removal shifts the next one into slot i.
		for (int i = 0; i < items.size();) 
		{
			p = (Prop) items.elementAt(i);
			p.update();

			if (p.alive) 
			{
				i++;
			} 
			else 
			{
				switch (p.type) 
				{
					// obstacles respawn past the right edge of the screen
					case 0:
					case 1:
					case 2:
						items.removeElementAt(i);
						Prop obs = new Prop(game.screenW + GameUtils.randomRange(0, game.screenW), 0,
								GameUtils.randomRange(0, 2));

						items.addElement(obs);
					break;

					case 4:
					case 5:
					case 6:
						items.removeElementAt(i);
					break;
				}

			}

		}

	}

	/**
	 * Obstacles are every type except 0 and the front tiles are only type 0, so each prop is
	 * painted by exactly one of the two methods.
	 */
	public void drawObstacles(Graphics g) 
	{
		for (int i = 0; i < items.size(); i++) 
		{
			Prop p = (Prop) items.elementAt(i);

			if (p.type != 0) 
			{
				p.paint(g);
			}

		}

	}

	public void drawFrontTiles(Graphics g) 
	{
		for (int i = 0; i < items.size(); i++) 
		{
			Prop p = (Prop) items.elementAt(i);

			if (p.type == 0) 
			{
				p.paint(g);
			}

		}

	}

	public void scrollItems(int step) 
	{

		for (int i = 0; i < items.size(); i++) 
		{
			((Prop) items.elementAt(i)).x += step;
		}

	}

}
