/*
 * Plays rounds of the booted game with the sound on and checks movement, firing, hits, scoring,
 * bombs, the shield, tools, lives, level passes, the win, the high-score table and the start
 * sound. Most tests begin with frozenRound, which starts a round and then opens the pause menu so
 * the game loop stops moving the models. It clears bullets, effect sprites and enemies, and the
 * test then calls update methods itself, so each result follows from the steps it made. Tests that
 * need the loop again resume with Phone.pick(0) and poll canvas.state.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 4 to 11 and 17: a round, its rules, its end and the high score, with the sound on. */
public class PlayTest {

	static GameCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.start(Phone.LEFT_SOFT);
	}

	/** A new round behind the pause menu, so the test drives the models itself; a fresh life, shield off. */
	static PlayerTank frozenRound() {
		Phone.newGame();
		Phone.pause();
		// Bullets and effect sprites are emptied so that the counts checked later start at zero.
		canvas.bullets.items.removeAllElements();
		Phone.sprites().removeAllElements();
		// All ten aircraft and the car are killed so that none drops a bomb or drives into the
		// tank during the test.
		for (int i = 0; i < 5; i++) {
			canvas.enemies.leftSprites[i].alive = canvas.enemies.rightSprites[i].alive = false;
		}
		canvas.enemies.carSprite.alive = false;
		canvas.player.resetState();
		// The shield is forced off after resetState, so a bomb that lands on the tank costs power.
		canvas.player.type = PlayerTank.PLAYER_NORMAL;
		return canvas.player;
	}

	static Bullet bullet(int type, int x, int y, int direction) {
		Bullet b = new Bullet();
		b.type = type;
		b.x = x;
		b.y = y;
		b.direction = direction;
		// Types below 4 get an 8-pixel box and the others, such as bomb type 4, get a 10-pixel
		// box.
		b.width = b.height = type < 4 ? 8 : 10;
		canvas.bullets.add(b);
		return b;
	}

	/** A helicopter bomb falling onto the middle of the tank. */
	static Bullet bombOnTank() {
		PlayerTank p = canvas.player;
		// Subtracting 5 centres the 10-pixel bomb on the tank. If the tank is at x 100 and 30
		// wide, the bomb spans 110 to 120 around the centre at 115. The bomb starts just above the
		// tank and falls in direction 1, so one bullets update brings it onto the tank.
		return bullet(4, p.x + p.width / 2 - 5, p.y - p.height / 2 - 4, 1);
	}

	static int spritesOfType(int type) {
		return ofType(type).size();
	}

	/**
	 * Filters the effect sprites by Explosion.type. The tests below use 1 for an explosion, 2 for
	 * a score popup and 3 for a hit marker.
	 */
	static Vector ofType(int type) {
		Vector v = new Vector();
		for (int i = 0; i < Phone.sprites().size(); i++) {
			if (((Explosion) Phone.sprites().elementAt(i)).type == type) v.addElement(Phone.sprites().elementAt(i));
		}
		return v;
	}

	/**
	 * Paints onto an off-screen image the size of the headless device, so any exception while
	 * drawing fails the test.
	 */
	static void paintsWithoutError() {
		canvas.paint(Image.createImage(240, 320).getGraphics());
	}

	@Test
	public void newGameShowsLoadingThenARoundAtLevelOne() {
		Phone.toMainMenu();
		// A new game must restore the power to 4 even from 0.
		canvas.player.power = 0; // as a lost game leaves it
		Phone.pick(0);
		Object hud = Phone.field(canvas, "hud");
		// The loading text shows in the HUD's lines and is cleared once the round runs. The round
		// counts as loaded once the car is alive.
		Phone.waitUntil("the loading message", () -> Phone.field(hud, "lines") != null);
		assertEquals("请稍候...", ((String[]) Phone.field(hud, "lines"))[0]);
		Phone.waitUntil("a round", () -> canvas.state == 3 && canvas.enemies.carSprite.alive);
		assertNull(Phone.field(hud, "lines"));
		assertEquals(1, canvas.level);
		assertEquals(0, canvas.score);
		assertEquals(5, canvas.lives);
		assertEquals(4, canvas.player.power);
		assertNotNull(Phone.field(canvas.background, "backImage"));
		assertEquals("the car", 11, canvas.enemies.carSprite.type);
		for (int i = 0; i < 5; i++) {
			assertTrue(canvas.enemies.leftSprites[i].alive && canvas.enemies.rightSprites[i].alive);
			// Aircraft are types 8 to 10, and the car is type 11.
			assertTrue(canvas.enemies.leftSprites[i].type >= 8 && canvas.enemies.leftSprites[i].type <= 10);
		}
		Prop tile = (Prop) ((Vector) Phone.field(canvas.foreground, "items")).elementAt(0);
		assertTrue(tile.type <= 2);
		paintsWithoutError();
	}

	@Test
	public void tankDrivesWithRisingSpeedStaysOnScreenAndStepsItsAim() {
		Phone.newGame();
		PlayerTank p = canvas.player;
		p.power = 100; // stray bombs must not end the life mid-test
		int x0 = p.x;
		Phone.display().keyPressed(Phone.RIGHT);
		// The moves are expected to step 5, 6 and then 7 pixels, so three moves cover at least 18
		// pixels, and speedX has grown past 4.
		Phone.waitUntil("three moves", () -> p.x >= x0 + 5 + 6 + 7);
		assertTrue(((Integer) Phone.field(p, "speedX")).intValue() > 4);
		Phone.display().keyReleased(Phone.RIGHT);
		// A direction of -1 means the tank stands still, and the 300 ms check confirms it.
		Phone.waitUntil("the tank to stop", () -> p.direction == -1);
		int x1 = p.x;
		Phone.sleep(300);
		assertEquals(x1, p.x);
		Phone.display().keyPressed(Phone.RIGHT);
		// The tank is clamped at the right edge, screenW - width, and holding the key longer does
		// not move it further.
		Phone.waitUntil("the right edge", () -> p.x == canvas.screenW - p.width);
		Phone.sleep(300);
		assertEquals(canvas.screenW - p.width, p.x);
		Phone.display().keyReleased(Phone.RIGHT);
		// KEY_NUM4 drives left just as LEFT does.
		Phone.display().keyPressed(Canvas.KEY_NUM4);
		Phone.waitUntil("the left edge", () -> p.x == 0);
		Phone.display().keyReleased(Canvas.KEY_NUM4);

		int[] keys = {Phone.UP, Canvas.KEY_NUM2, Phone.UP, Phone.DOWN, Canvas.KEY_NUM8, Phone.DOWN};
		int[] aims = {4, 3, 3, 4, 2, 2};
		for (int i = 0; i < keys.length; i++) {
			// Each press is checked against the expected animState, and checked again 50 ms later
			// so that a value it only passes through does not count.
			Phone.press(keys[i]);
			int aim = aims[i];
			Phone.waitUntil("aim " + aim, () -> Phone.field(p, "animState").equals(aim));
			Phone.sleep(50);
			assertEquals(aim, Phone.field(p, "animState"));
		}
	}

	@Test
	public void tankFiresEveryFifthUpdateInItsAim() {
		PlayerTank p = frozenRound();
		p.onKeyPressed(Canvas.UP);
		// frameCounter is reset to 0 so that the first four updates fire nothing and the fifth
		// fires.
		Phone.set(p, "frameCounter", Integer.valueOf(0));
		for (int i = 0; i < 4; i++) p.update();
		assertEquals(0, canvas.bullets.items.size());
		p.update();
		assertEquals(1, canvas.bullets.items.size());
		Bullet b = (Bullet) canvas.bullets.items.elementAt(0);
		assertEquals(0, b.type);
		assertEquals(1, b.damage);
		int x = b.x, y = b.y;
		canvas.bullets.update();
		// A type 0 shot does 1 damage and moves 8 pixels right and 8 pixels up per bullets update.
		assertEquals("diagonally up-right", x + 8, b.x);
		assertEquals(y - 8, b.y);
	}

	@Test
	public void hitsTakeHitPointsAndAKillScoresWithAnExplosionAndAPopup() {
		frozenRound();
		Vehicle v = canvas.enemies.leftSprites[0];
		v.spawn(8, 100);
		v.y = 60; // above both lanes
		assertEquals(2, v.hitPoints);
		// The shot is placed so that one bullets update makes it hit the aircraft. The first hit
		// takes hitPoints from 2 to 1, scores nothing and leaves a hit marker.
		bullet(0, 94, 55, 2);
		canvas.bullets.update();
		assertTrue(v.alive);
		assertEquals(1, v.hitPoints);
		assertEquals(0, canvas.score);
		assertEquals("a hit marker", 1, spritesOfType(3));
		bullet(0, 94, 55, 2);
		canvas.bullets.update();
		assertFalse(v.alive);
		// The second hit kills the aircraft: the score rises by 1, and an explosion and a popup
		// appear.
		assertEquals(1, canvas.score);
		assertEquals(1, spritesOfType(1));
		assertEquals(1, spritesOfType(2));

		Vehicle car = canvas.enemies.carSprite;
		car.spawn(11, 100);
		car.y = 60;
		// hitPoints is set to 1 so one shot kills the car. A car is worth 2, so the score goes 1 +
		// 2 = 3, and the popup's width holds the 2 it shows.
		car.hitPoints = 1;
		bullet(0, 94, 55, 2);
		canvas.bullets.update();
		assertFalse(car.alive);
		assertEquals("a car scores 2", 3, canvas.score);
		assertEquals("a popup of 2", 2, ((Explosion) ofType(2).lastElement()).width);
	}

	@Test
	public void aircraftDropOneBombEachAndABombOrACarCostsOnePower() {
		PlayerTank p = frozenRound();
		Vehicle v = canvas.enemies.leftSprites[0];
		v.spawn(8, 100);
		for (int i = 0; i < 1000; i++) {
			// x is pinned each time so the aircraft stays on screen through 1000 updates, yet it
			// drops only one bomb.
			v.x = 100;
			v.update();
		}
		assertEquals("one bomb", 1, canvas.bullets.items.size());
		assertEquals(4, ((Bullet) canvas.bullets.items.elementAt(0)).type);
		canvas.bullets.items.removeAllElements();

		bombOnTank();
		canvas.bullets.update();
		// The bomb takes power from 4 to 3 and is removed. The car, spawned at the tank's x, dies
		// on its first update and takes power from 3 to 2.
		assertEquals(3, p.power);
		assertEquals(0, canvas.bullets.items.size());
		Vehicle car = canvas.enemies.carSprite;
		car.spawn(11, p.x);
		car.update();
		assertFalse(car.alive);
		assertEquals(2, p.power);
	}

	@Test
	public void aPlayerShotCancelsABombItMeets() {
		frozenRound();
		// The bomb falls in direction 1 toward the shot rising in direction 3 ten pixels below it.
		// One update kills both and leaves two explosions.
		Bullet bomb = bullet(4, 100, 50, 1);
		Bullet shot = bullet(0, 100, 60, 3);
		canvas.bullets.update();
		assertFalse(bomb.alive);
		assertFalse(shot.alive);
		assertEquals(2, spritesOfType(1));
	}

	@Test
	public void theShieldBurstsBombsNearTheTankForThirtyUpdates() {
		PlayerTank p = frozenRound();
		// startPowerUp turns on PLAYER_FOUR_WAY, the shield, which bursts the bomb and leaves the
		// power at 4. The shield lasts 29 updates and goes off on the 30th, after which a bomb
		// costs power again.
		p.startPowerUp();
		bombOnTank();
		canvas.bullets.update();
		assertEquals(0, canvas.bullets.items.size());
		assertEquals(4, p.power);
		for (int i = 0; i < 29; i++) p.update();
		assertEquals(PlayerTank.PLAYER_FOUR_WAY, p.type);
		p.update();
		assertEquals(PlayerTank.PLAYER_NORMAL, p.type);
		canvas.bullets.items.removeAllElements();
		bombOnTank();
		canvas.bullets.update();
		assertEquals(3, p.power);
	}

	@Test
	public void aCarLeavesAToolThatGivesPointsTheShieldOrAGunLevel() {
		PlayerTank p = frozenRound();
		Vector items = (Vector) Phone.field(canvas.foreground, "items");
		Vehicle car = canvas.enemies.carSprite;
		car.spawn(11, 100);
		canvas.foreground.spawnAt(car);
		Prop tool = (Prop) items.lastElement();
		assertTrue(tool.type >= 4 && tool.type <= 6);
		// The tool lands at the car's x plus 9, which is 109 here.
		assertEquals(100 + 9, tool.x);

		// Type 4 gives 50 points, type 5 gives the shield and type 6 gives a gun level. The fourth
		// type-6 tool comes when gunLevel is already 3 and gives 50 points instead, so the score
		// ends at 50 + 50 = 100.
		int[] types = {4, 5, 6, 6, 6, 6};
		for (int i = 0; i < types.length; i++) {
			// Each tool is dropped on the tank and retyped, so the next foreground update picks it
			// up.
			canvas.foreground.spawnAt(p);
			((Prop) items.lastElement()).type = types[i];
			int size = items.size();
			canvas.foreground.update();
			assertEquals("picked up", size - 1, items.size());
			if (i == 0) assertEquals(50, canvas.score);
			if (i == 1) assertEquals(PlayerTank.PLAYER_FOUR_WAY, p.type);
			if (i == 4) assertEquals(3, Phone.field(p, "gunLevel"));
		}
		assertEquals("past gun level 3", 100, canvas.score);
	}

	@Test
	public void noPowerLeftCostsALifeAndTheLastLifeEndsInFailure() {
		PlayerTank p = frozenRound();
		// With power 1, one bomb ends the life once the loop resumes. State 7 is the explosion,
		// the lives go from 5 to 4, and the tank returns with power 4.
		p.power = 1;
		bombOnTank();
		Phone.pick(0);
		Phone.waitUntil("the explosion", () -> canvas.state == 7);
		assertEquals(4, canvas.lives);
		assertEquals(1, spritesOfType(1));
		Phone.waitUntil("the tank back", () -> canvas.state == 3);
		assertEquals(4, p.power);
		assertTrue(p.alive);

		Phone.pause();
		canvas.lives = 1;
		// A score of -100 rules out a high-score prompt. Losing the last life leads to state 9,
		// the fail screen, and then to the main menu.
		canvas.score = -100; // no high score
		p.type = PlayerTank.PLAYER_NORMAL;
		p.power = 1;
		bombOnTank();
		Phone.pick(0);
		Phone.waitUntil("the fail screen", () -> canvas.state == 9);
		assertEquals(0, canvas.lives);
		Phone.waitUntil("the main menu", () -> canvas.state == 0 && Phone.menu() == 2);
	}

	@Test
	public void clearingALevelLoadsTheNextAndLevelEightWins() {
		Phone.newGame();
		canvas.level = 3;
		// At level 3 the round goes on at a score of 399. At 400 it passes (state 5) and loads
		// level 4.
		canvas.score = 399;
		Phone.sleep(300);
		assertEquals(3, canvas.state);
		canvas.score = 400;
		Phone.waitUntil("pass.png", () -> canvas.state == 5);
		Phone.waitUntil("level 4", () -> canvas.level == 4 && canvas.state == 3);
		assertNotNull(Phone.field(canvas.background, "backImage"));
		paintsWithoutError();

		canvas.level = 8;
		// At level 8, 9000 points win (state 8). Giving up the name prompt with 放弃 leaves the
		// lowest kept score at 0.
		canvas.score = 9000;
		Phone.waitUntil("win.png", () -> canvas.state == 8);
		Phone.waitUntil("the high-score prompt", () -> Phone.current() instanceof TextBox);
		Phone.command("放弃");
		Phone.waitUntil("the main menu", () -> Phone.current() == canvas && Phone.menu() == 2);
		assertEquals(0, ((int[]) Phone.field(canvas.getScoreBoard(), "scores"))[4]);
	}

	@Test
	public void aHighScoreAsksForANameRefusesAnEmptyOneAndIsKeptSorted() {
		PlayerTank p = frozenRound();
		canvas.lives = 1;
		// The score is set to 50 and the game is lost on the last life, which goes straight to the
		// name prompt. A blank name brings the 输入出错！ alert, and dismissing the alert returns to
		// the same TextBox.
		canvas.score = 50; // below level 1's pass score
		p.power = 1;
		bombOnTank();
		Phone.pick(0);
		Phone.waitUntil("the high-score prompt", () -> Phone.current() instanceof TextBox);
		TextBox box = (TextBox) Phone.current();
		box.setString("  ");
		Phone.command("保存");
		Phone.waitUntil("the error", () -> Phone.current() instanceof Alert);
		assertEquals("输入出错！", Phone.current().getTitle());
		Phone.display().commandAction(Alert.DISMISS_COMMAND, Phone.current());
		Phone.waitUntil("the prompt again", () -> Phone.current() == box);
		box.setString("TANK");
		Phone.command("保存");
		Phone.waitUntil("the main menu", () -> Phone.current() == canvas && Phone.menu() == 2);

		HighScoreScreen table = canvas.getScoreBoard();
		// A second 50 is entered as a tie. A new HighScoreScreen then reads the stored table,
		// which shows the tie ranked below TANK and a tie with the lowest score of 0 refused.
		table.show(GameMIDlet.getDisplay(), canvas, 50);
		Phone.waitUntil("the prompt", () -> Phone.current() instanceof TextBox);
		((TextBox) Phone.current()).setString("TIE");
		Phone.command("保存");
		Phone.waitUntil("the canvas", () -> Phone.current() == canvas);

		HighScoreScreen restarted = new HighScoreScreen(canvas);
		String[] names = (String[]) Phone.field(restarted, "names");
		int[] scores = (int[]) Phone.field(restarted, "scores");
		assertEquals("TANK", names[0]);
		assertEquals("a tie ranks below", "TIE", names[1]);
		assertEquals(50, scores[1]);
		assertEquals(0, scores[2]);
		assertFalse("a tie with the lowest is no high score", restarted.isHighScore(0));
	}

	/**
	 * Returns null when the canvas has no SoundManager, as it does with the sound off.
	 */
	static Player startSound() {
		Object sound = Phone.field(canvas, "soundManager");
		return sound == null ? null : (Player) Phone.field(sound, "player");
	}

	@Test
	public void theStartSoundLoopsFromRoundStartUntilTheMenuOpens() {
		Phone.newGame();
		Phone.waitUntil("the start sound", () -> startSound() != null && startSound().getState() == Player.STARTED);
		Player player = startSound();
		// The sound is still STARTED after the tune's end, which shows it loops. Pausing stops it,
		// and resuming starts it again.
		Phone.sleep(2500); // past the end of the blank tune
		assertEquals("looping", Player.STARTED, player.getState());
		Phone.pause();
		assertNotEquals(Player.STARTED, player.getState());
		Phone.pick(0);
		Phone.waitUntil("the start sound again", () -> startSound().getState() == Player.STARTED);
	}
}
