/*
 * Keeps the live bombs dropped by vehicles in a Vector and updates, draws and clears them; clear
 * also calls Bullet.setup with the game before emptying the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BombManager {
	public Vector items;
	private GameCanvas game;

	public BombManager(GameCanvas g) 
	{
		game = g;
		items = new Vector();
	}

	public void add(Bullet b) 
	{
		items.addElement(b);
	}

	public void update() 
	{
		Bullet b;

		// The index advances only when the bullet survives, because removal shifts the next
		// element into slot i.
		for (int i = 0; i < items.size();) 
		{
			b = (Bullet) items.elementAt(i);
			b.update();

			if (b.alive)
				i++;
			else
				items.removeElementAt(i);
		}

	}

	public void draw(Graphics g) 
	{
		for (int i = 0; i < items.size(); i++) 
		{
			((Bullet) items.elementAt(i)).paint(g);
		}

	}

	public void clear() 
	{
		Bullet.setup(game);
		items.removeAllElements();
	}

}
