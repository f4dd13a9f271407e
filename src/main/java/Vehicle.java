/*
 * Enemy vehicles are configured by spawn and stepped by update. loadImages must run first, since
 * it stores the GameCanvas that spawn, update and draw all read. Flying types animate, move left
 * for direction 1 or right for 2, and die once past the far edge. Each may drop one bomb per
 * spawn. The car never moves itself; it dies off the left edge or on touching the player, which
 * adds an explosion and calls the player's countdown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy vehicle. Its type (8 helicopter, 9 plane, 10 airship, 11 car) sets its size and hit
 * points in spawn(). speed is static, so every vehicle shares the value set by the latest spawn.
 */
public class Vehicle extends Sprite {
	public static int minY = 100;
	/**
	 * maxY is computed once when the class loads, so a later change to minY does not move it.
	 */
	public static int maxY = minY + 80;
	private static byte speed = 3;
	private static Image carImage, helicopterImage, airshipImage, planeImage;
	private static GameCanvas game;
	private boolean firePending;
	public int hitPoints;

	public void spawn(int vehicleType, int x) 
	{
		super.alive = true;
		// Cleared after the first bomb, so each spawn drops at most one.
		this.firePending = true;

		this.type = vehicleType;
		this.x = x;

		switch (this.type) 
		{
			case 8: // helicopter
				width = 39;
				height = 24;
				hitPoints = 2;
			break;

			case 9: // plane
				width = 25;
				height = 30;
				hitPoints = 1;
			break;

			case 10: // airship
				width = 45;
				height = 19;
				hitPoints = 2;
			break;

			case 11: // car
				width = 35;
				height = 19;
				hitPoints = 2;
			break;
		}

		// Above level 4 all vehicles move at 4, and hitPoints grows by one (a helicopter goes
		// from 2 to 3).
		if (game.level > 4) 
		{
			speed = 4;
			hitPoints++;
		} 
		else 
		{
			speed = 3;
		}

		// The car sits on the road at roadY + 27. Flying types get a random height between minY and
		// maxY.
		if (this.type == 11)
		{
			y = game.roadY + 27;
		}

		else
		{
			y = GameUtils.randomRange(minY, maxY);		
		}

		resetFrame();
	}

	public static void loadImages(GameCanvas g) 
	{
		game = g;

		if (carImage == null) 
		{
			carImage = GameUtils.loadImage("/images/car.png");
		}

		if (helicopterImage == null) 
		{
			helicopterImage = GameUtils.loadImage("/images/helicopter.png");
		}

		if (airshipImage == null) 
		{
			airshipImage = GameUtils.loadImage("/images/airship.png");
		}

		if (planeImage == null) 
		{
			planeImage = GameUtils.loadImage("/images/plane.png");
		}

	}

	public void draw(Graphics g) 
	{
		// Nothing is drawn while the vehicle is fully off screen.
		if (x + width < 0 || x > game.screenW) return;

		switch (type) 
		{
			case 8: // helicopter
				// Direction 1 uses the image as stored and 2 draws it mirrored; any other
				// direction draws nothing.
				switch (super.direction) 
				{
					case 1:
						GameUtils.drawImageClipped(g, helicopterImage, x, y - height, width * frame, 0, width, height);
					break;
					case 2:
						GameUtils.drawImageFlipped(g, helicopterImage, x, y - height, width * frame, 0, width, height);
					break;
				}
			break;

			case 9: // plane
				switch (super.direction) 
				{
					case 1:
						GameUtils.drawImageClipped(g, planeImage, x, y - height, width * frame, 0, width, height);
					break;
					case 2:
						GameUtils.drawImageFlipped(g, planeImage, x, y - height, width * frame, 0, width, height);
					break;
				}
			break;

			case 10: // airship
				switch (super.direction) 
				{
					case 1:
						GameUtils.drawImageClipped(g, airshipImage, x, y - height, width * frame, 0, width, height);
					break;
					case 2:
						GameUtils.drawImageFlipped(g, airshipImage, x, y - height, width * frame, 0, width, height);
					break;
				}
			break;

			case 11: // car, always drawn with its first frame
				GameUtils.drawImageClipped(g, carImage, x, y - height, width * 0, 0, width, height);
			break;
		}

	}

	public void update() 
	{
		switch (type) 
		{
			case 8:
			case 10:
				// animate(1) alternates frames 0 and 1; the plane cycles through 0 to 3.
				animate(1);
			break;

			case 9:
				animate(3);
			break;

			case 11:

				if (x + width < 0) 
				{
					super.alive = false;
				} 
				else if (collidesWith(game.player)) 
				{
					super.alive = false;
					game.spriteManager.addExplosionAt(this);
					game.player.countdown();
				}

			// The car returns here, skipping movement and bomb dropping.
			return;
		}

		switch (super.direction) 
		{
			case 1:
				if (x + width < 0) 
					super.alive = false;
				else
					moveX(-speed);
			break;
			case 2:
				if (x > game.screenW) 
					super.alive = false;
				else
					moveX(speed);
			break;
		}

		// A bomb is only dropped while fully inside a 10-pixel margin: with screenW 240, a plane
		// 25 wide qualifies for x from 11 to 204, then has a chance of one in randomRange(0, 10)
		// each tick.
		if (firePending && x > 10 && x + width < game.screenW - 10)
		{
			if (GameUtils.randomRange(0, 10) == 0)
			{
				dropBomb();
				firePending = false;
			}
		}

	}

	private void dropBomb() 
	{
		Bullet b = new Bullet();
		// Centres the 10-pixel bomb: a helicopter 39 wide drops it at x + 14.
		b.x = x + width / 2 - 5;
		b.y = y + height - 20;
		b.direction = super.direction;

		// Bomb type follows the vehicle: helicopter 4, airship 5, plane 6; cars never reach this
		// method.
		switch (this.type) 
		{
			case 8:
				b.type = 4;
			break;

			case 10:
				b.type = 5;
			break;

			case 9:
				b.type = 6;
			break;
		}

		b.height = 10;
		b.width = 10;
		game.bullets.add(b);
	}
}
