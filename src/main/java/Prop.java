import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * y is the bottom edge. Props do not move themselves here.
 */
public class Prop extends Sprite {

	private static final int TILE_1 = 0;
	private static final int TILE_2 = 1;
	private static final int TILE_3 = 2;

	private static final int TOOL_SCORE = 4;
	private static final int TOOL_SHIELD = 5;
	private static final int TOOL_GUN = 6;

	
	private static GameCanvas game;

	
	private static Image treeImage;

	
	private static Image toolImage;

	
	/**
	 * Tiles ignore the y argument: TILE_1 sits at roadY + 48, the others at roadY. Tools keep the
	 * given position. setup must run first, since tiles read game.roadY.
	 */
	public Prop(int x, int y, int type) {

		this.type = type;

		switch (this.type) {
			case TILE_1:
			case TILE_2:
			case TILE_3:
				width = 32;
				height = 38;
				switch(this.type)
				{
				case TILE_1:
					y=game.roadY+48;
					this.x = x;
					this.y = y;
					super.alive = true;
					return;
				case TILE_2:
					y=game.roadY;
					this.x = x;
					this.y = y;
					super.alive = true;
					return;
				case TILE_3:
					y=game.roadY;
					this.x = x;
					this.y = y;
					super.alive = true;
					return;
				}
				
				break;

			case TOOL_SCORE:
			case TOOL_SHIELD:
			case TOOL_GUN:
				width = 16;
				height = 16;
				
				
				break;
		} 

		this.x = x;
		this.y = y;
		super.alive = true;
	}

	public static void setup(GameCanvas game) {
		
		Prop.game = game;

		if (treeImage == null) {
			treeImage = GameUtils.loadImage("/images/tree.png");
		}

		if (toolImage == null) {
			toolImage = GameUtils.loadImage("/images/tool.png");
		}
	}

	public void update() {
		
		switch (type) {
		case TILE_1:
		case TILE_2:
		case TILE_3:
			
			
			// A tile dies once it is wholly past the left edge.
			if (x + width < 0) {
				super.alive = false;
			}
			break;
		case TOOL_SCORE:
		case TOOL_SHIELD:
		case TOOL_GUN:
			
			// A tool left behind dies the same way, so an untouched one is dropped.
			if (x + width < 0) {
				super.alive = false;
			}
			onHitPlayer(game.player);
			break;
		}
	}

	public void paint(Graphics g) {

		if (isOffScreen()) {
			return;
		}

		switch (type) {
		
		// Tree cells are 32 wide: TILE_1 at x 0, TILE_2 at 32, TILE_3 at 64.
		case TILE_1:
			GameUtils.drawImageClipped(g, treeImage, x, y - height, 0, 0,
					width, height);
			break;
		case TILE_2:
			GameUtils.drawImageClipped(g, treeImage, x, y - height, width,
					0, width, height);
			break;
		case TILE_3:
			GameUtils.drawImageClipped(g, treeImage, x, y - height,
					width * 2, 0, width, height);
			break;

		case TOOL_SCORE:
			GameUtils.drawImageClipped(g, toolImage, x, y - height, 0, 0, width, height);
			break;
		// TOOL_SHIELD uses the third tool cell and TOOL_GUN uses the second.
		case TOOL_SHIELD:
			GameUtils.drawImageClipped(g, toolImage, x, y - height, width * 2, 0, width, height);
			break;	
		case TOOL_GUN:
			GameUtils.drawImageClipped(g, toolImage, x, y - height, width, 0, width, height);
			break;
		}
	}

	/**
	 * Any touch picks the tool up. TOOL_SCORE gives 50 points, TOOL_SHIELD starts four-way mode,
	 * TOOL_GUN raises the gun level.
	 */
	private void onHitPlayer(PlayerTank sprite) {
		
		if (collidesWith(sprite)) {
			super.alive = false;
			switch (type) {
			case TOOL_SCORE:
				game.score += 50;
				game.spriteManager.addScoreAt(this, 50);
				break;
			case TOOL_SHIELD:
				sprite.startPowerUp();
				break;
			case TOOL_GUN:
				sprite.upgradeGun();
				break;
			}
		}
	}	
}
