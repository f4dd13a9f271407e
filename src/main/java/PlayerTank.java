/*
 * Controls the player's tank: key presses set movement direction and aim, and each update moves
 * it, fires a bullet into game.bullets every fifth update and runs down the four-way power-up.
 * Hits from enemy shots arrive through countdown, which spends power and calls game.loseLife at
 * zero. Pickups call startPowerUp and upgradeGun. y is the tank's bottom edge, so drawing uses y -
 * height.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerTank extends Sprite {

	static final int PLAYER_NORMAL = 1;

	static final int PLAYER_FOUR_WAY = 2;

	/**
	 * Aim states double as bullet directions: centre fires right, front straight up, warped front
	 * diagonally.
	 */
	private static final int AS_CENTER = 2;

	private static final int AS_FRONT = 3;

	private static final int AS_WARPED_FRONT = 4;

	private int speedX;

	private int frameCounter;

	private int animState;

	private Image tankImage;
	private Image fireImage;
	private Image superImage;

	private GameCanvas game;

	/**
	 * Hits the tank can still take; resetState sets it to 4.
	 */
	public int power;

	/**
	 * Updates left in four-way mode; each power-up restarts it at 30.
	 */
	private int powerTimer;

	/**
	 * Ranges 0 to 3 and picks bullet colour and damage.
	 */
	private int gunLevel;

	
	public PlayerTank(GameCanvas game) {
		
		this.game = game;

		if (tankImage == null) {
			tankImage = GameUtils.loadImage("/images/role.png");
		}

		if (fireImage == null) {
			fireImage = GameUtils.loadImage("/images/rolefire.png");
		}

		if (superImage == null) {
			superImage = GameUtils.loadImage("/images/super.png");
		}

		resetState();
	}

	public void startPowerUp() {
	
	    powerTimer = 30;
		type = PLAYER_FOUR_WAY;
	}

	public void reset() {
		
		// Size and position are set only here, not in the constructor, so the tank has neither
		// until reset runs.
		width=43;
		height=27;
		
		x = 10;
		y = game.roadY + 27;

		animState = AS_CENTER;
		direction = -1;
		super.alive = true;

		startPowerUp();
	}

	public void resetState() {
		
		// Restores power and gun level but leaves position alone, while reset repositions and
		// keeps them.
		animState = AS_CENTER;
		direction = -1;
		power = 4;
		super.alive = true;

		gunLevel = 0;

		startPowerUp();
	}

	public void upgradeGun() {
		
		if (gunLevel < 3) {
			gunLevel++;
		} else {
			game.score += 50;
			game.spriteManager.addScoreAt(this, 50);
		}
	}

	public void countdown() {
		if (super.alive) {
			power--;
			if (power <= 0) {
				game.loseLife();
			}
		}
	}

	public void update() {

		if (super.alive) {
		
			animate(3);
			
			// frameCounter runs 0 to 4, so a bullet is fired on every fifth update.
			if (frameCounter >= 4) {
				frameCounter = 0;
				addBullet(createBullet());
			} else {
				frameCounter++;
			}
			
			move();
			
			if (type == PLAYER_FOUR_WAY) {
				powerTimer--;
				if (powerTimer <= 0) {
					type = PLAYER_NORMAL;
				}
			}
		}
	}

	private void move() {
		
		switch (direction) {
		case 1:
			// Each update adds 1 toward a cap of 10; after a right press sets 4, later updates
			// move 5, 6 and so on up to 10 pixels.
			if (speedX > -10) {
				speedX -= 1;
			}
			moveX(speedX);
			break;

		case 2:
			if (speedX < 10) {
				speedX += 1;
			}
			moveX(speedX);
			break;
		}
		
		// Clamps the tank inside the screen after moving.
		if (x < 0) {
			
			x = 0;
		} else if (x + width > game.screenW) {
			
			x = game.screenW - width;
		}
	}

	public void paint(Graphics g) {

		if (super.alive) {
			
			switch (animState) {
			case AS_CENTER:
				// fireImage holds three equal cells: 0 for centre, 1 for warped front, 2 for
				// front; the offsets match the bullet spawn points in createBullet.
				GameUtils.drawImageClipped(g, fireImage, x + 30 - 2,
						y - height+2, 0, 0, fireImage.getWidth() / 3, fireImage
								.getHeight());
				break;

			case AS_FRONT:
				GameUtils.drawImageClipped(g, fireImage, x + width / 2 - 6, y
						- height - 8, fireImage.getWidth() / 3 * 2, 0,
						fireImage.getWidth() / 3, fireImage.getHeight());
				break;

			case AS_WARPED_FRONT:
				GameUtils.drawImageClipped(g, fireImage, x + 30 - 3, y
						- height - 3, fireImage.getWidth() / 3, 0, fireImage
						.getWidth() / 3, fireImage.getHeight());
				break;
			}
			
			GameUtils.drawImageClipped(g, tankImage, x, y - height, 0, height
					* (frame / 2), width, height);
			
			if (PLAYER_FOUR_WAY == type) {
				int frameWidth = superImage.getWidth() / 4;
				// The four-cell shield frame is centred over the tank horizontally and
				// bottom-aligned with it.
				GameUtils.drawImageClipped(g, superImage, x
						- (frameWidth - width) / 2, y - height
						- (superImage.getHeight() - height), frameWidth * frame,
						0, frameWidth, superImage.getHeight());
			}
		}
	}

	public void onKeyPressed(int keyCode) {
	
		switch (keyCode) {
	
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			// Speed drops back to 4 only on a change of direction, so a repeated press keeps the
			// built-up speed.
			if (direction != 1) {
				speedX = -4;
				direction = 1;
			}
			break;

		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			if (direction != 2) {
				speedX = 4;
				direction = 2;
			}
			break;

		case Canvas.UP:
		case Canvas.KEY_NUM2:
			
			// UP and DOWN step through centre, warped front and front without wrapping.
			switch (animState) {
			case AS_CENTER:
				animState = AS_WARPED_FRONT;
				break;
			case AS_WARPED_FRONT:
				animState = AS_FRONT;
				break;
		
			}
			break;

		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			
			switch (animState) {
			case AS_FRONT:
				animState = AS_WARPED_FRONT;
				break;
			case AS_WARPED_FRONT:
				animState = AS_CENTER;
				break;
		
			}
			break;
		}
	}

	
	public void onKeyReleased(int keyCode) {
		
		// Any key release stops movement, including the aim keys.
		direction = -1;
	}

	private void addBullet(Bullet bullet) {
		
		game.bullets.add(bullet);
	}

	private Bullet createBullet() {
	
		Bullet bullet = new Bullet();

	
		bullet.type = gunLevel;
	
		// damage follows the gun level, at least 1
		bullet.damage = gunLevel;
		// Levels 0 and 1 both deal 1; level 3 deals 3.
		if (bullet.damage <= 0) {
			bullet.damage = 1;
		}
	
		bullet.direction = animState;
	
		bullet.width = 8;
		bullet.height = 8;

		switch (animState) {
		case AS_CENTER:
			bullet.x = x + 30 - 2;
			bullet.y = y - height+2+8;
			break;

		case AS_FRONT:
			bullet.x = x + width / 2 - 6 + 1;
			bullet.y = y - height + 2;
			break;

		case AS_WARPED_FRONT:
			bullet.x = x + 30 - 2;
			bullet.y = y - height+2+4;
			break;
		}

		return bullet;
	}
}
