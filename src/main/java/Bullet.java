/*
 * Moves, draws and resolves hits for shots fired by the player tank and shots dropped on it, all
 * through the GameCanvas stored by setup. Each update moves the bullet by its type and direction,
 * tests it against enemies, other bullets or the player, and clears alive once it hits, lands or
 * leaves the screen. The y coordinate is the bullet's bottom edge, so drawing and bounds checks
 * subtract height. setup must run before any bullet updates or paints, since both read the static
 * game and image.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends Sprite {

	/**
	 * Types 0 to 3 are player shots whose value equals the gun level that fired them; types 4 to 6
	 * are tested against the player tank instead.
	 */
	private static final int BULLET_RED = 0;
	private static final int BULLET_BLUE = 1;
	private static final int BULLET_GREEN = 2;
	private static final int BULLET_YELLOW = 3;
	private static final int BULLET_ENEMY = 4;
	private static final int BULLET_MISSILE = 5;
	private static final int BULLET_FOUR_WAY = 6;

	/**
	 * Vehicle type that pays 2 points and may drop a pickup when destroyed.
	 */
	private static final int CAR_SPECIAL = 11;

	private static Image bulletImage;
	
	private static GameCanvas game;

	
	/**
	 * Hit points removed per hit on a vehicle; player shots set it from the gun level.
	 */
	public int damage=1;

	
	public Bullet() {
	
		super.alive = true;
	}

	public static void setup(GameCanvas game) {
		
		Bullet.game = game;
		
		if (bulletImage == null) {
			bulletImage = GameUtils.loadImage("/images/tankBullet.png");
		}
	}

	public void paint(Graphics g) {

		switch (type) {
		case BULLET_RED:
		case BULLET_BLUE:
		case BULLET_GREEN:
		case BULLET_YELLOW:
			// Player shot colours sit in 10-pixel cells along the strip, so type 2 reads the cell
			// at source x 20.
			GameUtils.drawImageClipped(g, bulletImage, x, y - height,
					type * 10, 0, 10, 10);
			break;

		case BULLET_ENEMY:
			
			GameUtils.drawImageClipped(g, bulletImage, x, y - height, 40, 0,
					10, 10);
			break;

		case BULLET_MISSILE:
			
			// A missile with direction 2 uses the mirrored cell; any other direction draws
			// nothing.
			switch (direction) {

			case 1:
				GameUtils.drawImageClipped(g, bulletImage, x, y - height, 50,
						0, 10, 10);
				break;

			case 2:
				GameUtils.drawImageFlipped(g, bulletImage, x, y - height, 50, 0,
						10, 10);
				break;
			}
			break;

		case BULLET_FOUR_WAY:
			GameUtils
					.drawImageClipped(g, bulletImage, x, y - height, 30, 0, 10, 10);
			break;
		}

	
	}

	
	public void update() {

		switch (type) {
		case BULLET_RED:
		case BULLET_BLUE:
		case BULLET_GREEN:
		case BULLET_YELLOW:
			// Direction comes from the tank's aim: 2 flies right 11 per update, 3 straight up 11,
			// and 4 diagonally up and right by 8 on each axis.
			switch (direction) {
			case 2:
				moveX(11);
				break;
			case 3:
				moveY(-11);
				break;
			case 4:
				moveX(8);
				moveY(-8);
				break;
			}
			hitGroup(game.enemies);
			hitOthers();
			break;

		case BULLET_ENEMY:
			
			moveY(4);
			hitTank(game.player);
			// Falling shots expire once their bottom passes roadY + 30.
			if (y > (game.roadY + 30)) {
				super.alive = false;
				game.spriteManager.addExplosionAt(this);
			}
			break;

		case BULLET_MISSILE:

			moveY(3);
			switch (direction) {
			case 1:
				moveX(-2);
				break;
			case 2:
				moveX(4);
				break;
			}
			hitTank(game.player);
			if (y > (game.roadY + 30)) {
				super.alive = false;
				game.spriteManager.addExplosionAt(this);
			}
			break;

		case BULLET_FOUR_WAY:
			
			moveY(4);
			hitTank(game.player);
			if (y > (game.roadY + 30)) {
				super.alive = false;
			}
			break;
		}

		// Checked last, so a bullet already killed by a hit or by landing is not tested again.
		if (super.alive && isOutOfBounds()) {
			super.alive = false;
		}

	}

	
	private boolean isOutOfBounds() {
		
		// Out once it is fully past the left edge or starts past the right, or when its bottom is
		// above the top edge or its top is below the screen.
		if (x + width < 0 || x > game.screenW) {
			
			return true;

		}
		
		if (y < 0 || y - height > game.screenH) {
			
			return true;
		}

		return false;
	}

	/**
	 * Every entry in game.bullets is cast to Bullet, so that list must hold only Bullets. A player
	 * shot cancels any non-player bullet it touches.
	 */
	private void hitOthers() {
		
		Vector bullets = game.bullets.items;
		for (int i = 0; i < bullets.size(); i++) {
			Bullet sprite = (Bullet) bullets.elementAt(i);
			
			if (sprite.type < BULLET_RED || sprite.type > BULLET_YELLOW) {
				if (collidesWith(sprite)) {
					sprite.alive = false;
					super.alive = false;
					game.spriteManager.addExplosionAt(sprite);
					game.spriteManager.addExplosionAt(this);
				}
			}
		}
	}

	/**
	 * Each hit takes damage from hitPoints. At 3, a damage-2 hit leaves 1 and shows a marker; the
	 * next hit kills the target and scores.
	 */
	private boolean hitEnemy(Vehicle sprite) {
		
		if (collidesWith(sprite)) {
			super.alive = false;
			sprite.hitPoints -= damage;
			if (sprite.hitPoints <= 0) {
				
				sprite.alive = false;
				switch (sprite.type) {
				case CAR_SPECIAL:
					game.score += 2;
					game.spriteManager.addScoreAt(sprite, 2);
					game.spriteManager.addExplosionAt(sprite);
					
					if (GameUtils.randomRange(0, 15) == 0) {
						game.foreground.spawnAt(sprite);
					}
					break;
				default:
					
					game.score += 1;
					game.spriteManager.addScoreAt(sprite, 1);
					game.spriteManager.addExplosionAt(sprite);
					break;
				}
			} else {
				game.spriteManager.addMarkerAt(this);
			}
			return true;
		}
		return false;
	}

	/**
	 * For each index the left vehicle is tested first, then the right, then carSprite only if
	 * neither was hit; rightSprites must be at least as long as leftSprites.
	 */
	public void hitGroup(EnemyField group) {
	
		for (int i = 0; i < group.leftSprites.length; i++) {
			boolean hit = hitEnemy(group.leftSprites[i]);
			if (!hit) {
				hit = hitEnemy(group.rightSprites[i]);
			}
			if (!hit) {
				hitEnemy(group.carSprite);
			}
		}
	}

	
	public void hitTank(PlayerTank sprite) {
		
		if (sprite.alive) {
			if (sprite.type == PlayerTank.PLAYER_FOUR_WAY) {
				// a powered-up tank destroys bullets within a radius of 26 around its centre
				int deltaX = (sprite.x + sprite.width / 2 - x);
				// y is the tank's bottom edge, so subtracting half the height gives its vertical
				// centre; a 43-wide tank at x 10 is centred at x 31.
				int deltaY = (sprite.y - sprite.height / 2 - y);
				if (deltaX * deltaX + deltaY * deltaY < 26 * 26) {
					super.alive = false;
					game.spriteManager.addExplosionAt(this);
				}
			} else {
				if (collidesWith(sprite)) {
					super.alive = false;
					// A tank without the power-up loses one power per hit through countdown.
					sprite.countdown();
					game.spriteManager.addExplosionAt(sprite);
				}
			}
		}
	}
}
