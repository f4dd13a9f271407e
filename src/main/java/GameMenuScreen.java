/*
 * Draws and drives the title menu, pause menu, intro pager, high-score board and publisher pager
 * as one state machine over the static state field. onKey first moves the selection or pages text,
 * then FIRE or raw code -6 acts on the current row, and -7 backs out of some screens; paint draws
 * whatever state is current. Commands that start, resume or exit the game go to the GameCanvas
 * listener, while switches to the main or pause menu stay local. The intro and publisher screens
 * share one TextPager, given new text each time one opens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenuScreen {

	private static final int gameStartScreen = 2;

	private static final int introScreen = 4;

	private static final int gamePauseScreen = 5;

	private static final int highScoreScreen = 6;

	private static final int publisherScreen = 7;

	/**
	 * Static, so every instance shares the current screen; it starts on the title menu.
	 */
	private static int state = gameStartScreen;
	
	/**
	 * Screen to go back to from the intro or publisher pager, read by restoreState.
	 */
	private int savedState;

	
	/**
	 * Highlighted row: 0 to 4 on the title menu, 0 to 3 on the pause menu; only the main-menu and
	 * game-menu commands reset it to 0.
	 */
	private int selection;

	 
	private Image mainImage;	 
	private Image gameImage;	
	private Image backImage;	 
	private Image flagImage;	 
	
	private static final int screenWidth = GameUtils.screenWidth;
	private static final int screenHeight= GameUtils.screenHeight;
	 
	private GameCanvas listener;	
	
	private static Image buttonImage;

	private final String introText = 
		"T《背景简介》\n"
		+ "1991年海湾战争中，在实施一系列精确打击后，为了消灭剩余的敌机，美国派出了新式坦克进入作战。"
		+ "该坦克拥有强大的对空和对地攻击能力。\n"
		+ "T《玩法简介》\n"
		+ "在汽车撞击前击毁它们，注意躲避空中敌机投掷的炸弹。击毁汽车有机会获得各种道具。\n"
		+ "T《按键操作》\n"
		+ "左右键/4,6键:\n"
		+ "   控制坦克移动\n"
		+ "上下键/2,8键:\n"
		+ "   切换攻击方向\n"
		+ "左功能键:\n"
		+ "   游戏菜单";
	
	private TextPager panel;
	
	private boolean started = false;
	
	
	public GameMenuScreen(GameCanvas listener) {
		
		this.listener = listener;
		panel = new TextPager(this);
		loadImages();
	}

	public void restoreState() {
		
		state = savedState;
	}
	
	private void loadImages() {
		
		// Each load is retried until it returns an image, so once all are set, later calls such as
		// the one in paint pass straight through.
		while (backImage == null) {
			backImage = GameUtils.loadImage("/images/mainBack.png");
		}

		while (mainImage == null) {
			mainImage = GameUtils.loadImage("/images/main.png");
		}
		
		while (gameImage == null) {
			gameImage = GameUtils.loadImage("/images/game.png");
		}	
		
		while (flagImage == null) {
			flagImage = GameUtils.loadImage("/images/flag.png");
		}
	
		while (buttonImage == null) {
			buttonImage = GameUtils.loadImage("/images/button.png");
		}
	}
	

	private void reset() {

	}

	private void drawFlag(Graphics g, int x, int y, int size, int index) {
		
		
		// The flag lines up with the selected row: selection 2 with 20-pixel rows puts it at y +
		// 37.
		g.drawImage(flagImage, 0, y + index * size - 3, 
				Graphics.LEFT | Graphics.TOP);
	}
	
	private void drawMainMenu(Graphics g) {
		
		int x = (screenWidth - mainImage.getWidth()) / 2;
		// Centres five 20-pixel rows vertically; the pause menu uses 80 for its four rows.
		int y = (screenHeight-100) / 2;
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		drawFlag(g, 60, y, 20, selection);
		
		for (int i = 0; i < 5; i++) {
			
			// Row i is cut from a 13-pixel band of the strip image starting at i * 13.
			GameUtils.drawImageClipped(g, mainImage, x, y + i * 20, 0, i * 13,
					mainImage.getWidth(), 13);
		}
		drawButtons(g, BUTTON_LEFT);
	}
	
	private void drawGameMenu(Graphics g) {
		
		int x = (screenWidth - gameImage.getWidth()) / 2;
		int y = (screenHeight-80) / 2;
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		drawFlag(g, 60, y, 20, selection);
		
		for (int i = 0; i < 4; i++) {
			
			GameUtils.drawImageClipped(g, gameImage, x, y + i * 20, 0, i * 13,
					gameImage.getWidth(), 13);
		}
		drawButtons(g, BUTTON_LEFT);
	}
	

	private void drawIntro(Graphics g) {
		
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		panel.draw(g);
		
		drawButtons(g, BUTTON_RIGHT);
	}
	
	
	public void paint(Graphics g) {

		loadImages();
		switch (state) {

		case gameStartScreen:
			drawMainMenu(g);
			break;
		case introScreen:
			drawIntro(g);
			break;
		case gamePauseScreen:
			drawGameMenu(g);
			break;
		case highScoreScreen:

			g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);

			listener.getScoreBoard().drawScores(g, 20, 30);

			g.setColor(0xff0000);
			
		
			Font f = g.getFont();
			// The label sits in the bottom-right corner with a 2-pixel margin, measured with the
			// current font.
			g.drawString("返回", screenWidth - f.stringWidth("返回") - 2,
					screenHeight - 2 - f.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			break;
		case publisherScreen:
			drawPublisher(g);
			break;
		}
	}
	

	private void drawPublisher(Graphics g) {
		
		g.drawImage(backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		
		panel.draw(g);
		
		drawButtons(g, BUTTON_RIGHT);
	}
	
	
	public void onKey(int keyCode) {
		
	
		switch (state) {
		case gameStartScreen:
			switch (keyCode) {
			case Canvas.UP:
				// Adding the row count before the modulo keeps the result non-negative, so UP from
				// row 0 wraps to row 4.
				selection = (selection + 5 - 1) % 5;
				break;

			case Canvas.DOWN:
				selection = (selection + 1) % 5;
				break;
			}
			break;
		case gamePauseScreen:
			switch (keyCode) {
			case Canvas.UP:
				selection = (selection + 4 - 1) % 4;
				break;
			case Canvas.DOWN:
				selection = (selection + 1) % 4;
				break;
			}
			break;
			
		case introScreen:
			panel.onKey(keyCode);
			break;
			
		case publisherScreen:
			panel.onKey(keyCode);
			break;
		}

		// Navigation has already run above. Raw key code -6 confirms the same as FIRE. Confirm
		// does nothing on the intro, high-score and publisherScreen states.
		if (Canvas.FIRE == keyCode || keyCode == -6) {
			
			switch (state) {
				
			case gameStartScreen:
				// Title rows: 0 new game, 1 intro, 2 high scores, 3 publisher info, 4 exit.
				switch (selection) {

				case 0:
					handleCommand("新游戏");
					break;

				case 1:
					// Recorded so restoreState can return to the title menu after the intro.
					savedState = state;
					state = introScreen;
					
					panel.setText(introText);
					break;

				case 2:
					// No saved state here; the high-score screen is left only by key -7, which
					// returns to the title menu.
					state = highScoreScreen;
					break;

				case 3:
					
					savedState = state;
					// The publisherScreen state shows GameUtils.publisherInfo in the pager.
					state = publisherScreen;
					panel.setLines(GameUtils.publisherInfo);
					break;
				case 4:
					handleCommand("退出游戏");
					break;
				   }
				break;

				case gamePauseScreen:
					// Pause rows: 0 resume, 1 intro, 2 main menu, 3 exit.
					switch (selection) {
					case 0:
						handleCommand("继续游戏");
						break;
					case 1:
						savedState = state;
						state = introScreen;
						panel.setText(introText);
						break;

					case 2:
						handleCommand("主菜单");
						break;
					case 3:
						handleCommand("退出游戏");
						break;
					}
					break;
			}
		}
		
	
		// Key code -7 leaves only the high-score and publisherScreen states. Other screens ignore
		// it.
		if (keyCode == -7) {
		
			switch (state) {

			case highScoreScreen:
				state = gameStartScreen;
				break;

			case publisherScreen:
				state = gameStartScreen;
				break;

			default:
				
				break;
			}
		}
	}

	public void handleCommand(String command) {

		
		// Only new game, resume and exit reach the listener; main menu and game menu just change
		// the local screen and put the selection back on row 0.
		if (command.equals("新游戏")) {
			reset();
			listener.onMenuCommand("新游戏");

		} else if (command.equals("继续游戏")) {
			reset();
			listener.onMenuCommand("继续游戏");

		} else if (command.equals("主菜单")) {
			selection = 0;
			state = gameStartScreen;
			
		} else if (command.equals("游戏菜单")) {
			selection = 0;
			state = gamePauseScreen;

		} else if (command.equals("退出游戏")) {
			listener.onMenuCommand("退出游戏");
		}
	}

	/**
	 * Values for drawButtons; the left and right soft-key icons are 13 by 14 cells side by side in
	 * the button image.
	 */
	private static final int BUTTON_NONE = -1;
	
	private static final int BUTTON_LEFT = 0;
	
	private static final int BUTTON_RIGHT = 1;
	
	private static final int BUTTON_ALL = 2;

	public void drawButtons(Graphics g, int buttons) {		
		
		if(buttons==BUTTON_NONE) {
			return;
		}
		while (buttonImage == null) {
			buttonImage = GameUtils.loadImage("/images/button.png");
		}
	
		switch (buttons) {
	
		case BUTTON_LEFT:
			GameUtils.drawImageClipped(g, buttonImage, 5, screenHeight-14, 
					0, 0, 13, 14);
			break;

		case BUTTON_RIGHT:
			// The right icon uses the second cell at source x 13 and sits 20 pixels in from the
			// right edge.
			GameUtils.drawImageClipped(g, buttonImage,  screenWidth - 20, screenHeight-14, 
					13, 0, 13, 14);
			break;

		case BUTTON_ALL:
			
			GameUtils.drawImageClipped(g, buttonImage, 5, screenHeight-14, 
					0, 0, 13, 14);
			GameUtils.drawImageClipped(g, buttonImage, screenWidth - 20, screenHeight-14, 
					13, 0, 13, 14);
			break;
		}
	}
}
