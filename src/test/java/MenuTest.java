/*
 * Drives the main menu, the score table, the text pager and the pause menu by sending emulated
 * keys through Phone. The test reads the menu's screen number and selection back by reflection.
 * One canvas is booted for the whole class with the sound on, so each test first returns to a
 * known screen through Phone.toMainMenu or Phone.newGame. No test assumes where the one before it
 * left the game.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3, 12, 13, 14 and 15: the main menu, the score table, the pager and the pause menu. */
public class MenuTest {

	static GameCanvas canvas;

	@BeforeClass
	public static void start() {
		canvas = Phone.start(Phone.LEFT_SOFT);
	}

	@Test
	public void flagWrapsBothWaysAndFireOrLeftSoftPicksTheRow() {
		Phone.toMainMenu();
		Phone.menuKeys(Phone.UP, 1);
		// Row 0 wraps up to row 4 and row 4 wraps down to row 0, so the main menu has rows 0 to 4.
		assertEquals("UP from the first row", 4, Phone.selection());
		Phone.menuKeys(Phone.DOWN, 1);
		assertEquals("DOWN from the last row", 0, Phone.selection());
		// From row 0, two DOWN presses reach row 2, which opens the score table (screen 6).
		Phone.menuKeys(Phone.DOWN, 2);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("the score table", () -> Phone.menu() == 6);
		Phone.toMainMenu();
		Phone.menuKeys(Phone.DOWN, 1);
		// Row 1 is picked with LEFT_SOFT instead of FIRE, and it opens the intro (screen 4).
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitUntil("the intro", () -> Phone.menu() == 4);
	}

	@Test
	public void scoreTableListsFiveAndRightSoftGoesBack() {
		Phone.toMainMenu();
		Phone.pick(2);
		Phone.waitUntil("the score table", () -> Phone.menu() == 6);
		// The table keeps exactly five scores.
		assertEquals(5, ((int[]) Phone.field(canvas.getScoreBoard(), "scores")).length);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitUntil("the main menu", () -> Phone.menu() == 2);
	}

	@Test
	public void introTurnsPagesWithinBoundsAndGoesBackToTheMenuThatOpenedIt() {
		Phone.toMainMenu();
		Phone.pick(1);
		Phone.waitUntil("the intro", () -> Phone.menu() == 4);
		// The pager is reached by reflection through the canvas's menu and its panel field.
		TextPager pager = (TextPager) Phone.field(Phone.field(canvas, "menu"), "panel");
		int pages = ((Integer) Phone.field(pager, "pageCount")).intValue();
		assertTrue("the intro takes more than one page", pages > 1);
		// UP on the first page must leave the index at 0. There is no change to wait for, so a
		// fixed pause stands in for the wait.
		Phone.press(Phone.UP);
		Phone.sleep(100);
		assertEquals(0, Phone.field(pager, "pageIndex"));
		// DOWN is pressed pageCount times, which is one more press than the last page needs.
		// Math.min caps the expected index: with 3 pages the expected indexes are 1, 2 and then 2
		// again, so the last press checks that the pager stops at the end.
		for (int i = 1; i <= pages; i++) {
			Phone.press(Phone.DOWN);
			int page = Math.min(i, pages - 1);
			Phone.waitUntil("page " + page, () -> Phone.field(pager, "pageIndex").equals(page));
		}
		Phone.press(Phone.UP);
		// One UP from the last page goes back to index pages - 2.
		Phone.waitUntil("a page back", () -> Phone.field(pager, "pageIndex").equals(pages - 2));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitUntil("the main menu", () -> Phone.menu() == 2);

		// The same intro opened from the pause menu's row 1 starts at page 0 again. RIGHT_SOFT
		// then returns to the pause menu (screen 5), not to the main menu.
		Phone.newGame();
		Phone.pause();
		Phone.pick(1);
		Phone.waitUntil("the intro", () -> Phone.menu() == 4);
		assertEquals(0, Phone.field(pager, "pageIndex"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitUntil("the pause menu", () -> Phone.menu() == 5);
	}

	@Test
	public void publisherShowsInThePagerAndRightSoftGoesBack() {
		Phone.toMainMenu();
		Phone.pick(3);
		Phone.waitUntil("the publisher", () -> Phone.menu() == 7);
		TextPager pager = (TextPager) Phone.field(Phone.field(canvas, "menu"), "panel");
		assertSame(GameUtils.publisherInfo, Phone.field(pager, "lines"));
		Phone.press(Phone.RIGHT_SOFT);
		Phone.waitUntil("the main menu", () -> Phone.menu() == 2);
	}

	@Test
	public void pauseMenuResumesTheRoundAsItWasOrLeavesForTheMainMenu() {
		Phone.newGame();
		Phone.pause();
		// The score is set while paused to show that resuming keeps it as it is.
		canvas.score = 42;
		int x = canvas.enemies.leftSprites[0].x, level = canvas.level, lives = canvas.lives;
		// Nothing is moved for 300 ms, so an unchanged x on the first left aircraft shows that the
		// paused models stand still.
		Phone.sleep(300);
		assertEquals("the round stands still", x, canvas.enemies.leftSprites[0].x);
		// Row 0 resumes the round; state 3 is a running round.
		Phone.pick(0);
		Phone.waitUntil("the round again", () -> canvas.state == 3);
		assertEquals(42, canvas.score);
		assertEquals(level, canvas.level);
		assertEquals(lives, canvas.lives);

		// hiding the canvas mid-round opens the pause menu too
		GameMIDlet.getDisplay().setCurrent(new Form("call"));
		Phone.waitUntil("the pause menu", () -> canvas.state == 0 && Phone.menu() == 5);
		// The canvas is put back before picking, because Phone sends keys to the current
		// Displayable. Row 2 then leaves for the main menu.
		GameMIDlet.getDisplay().setCurrent(canvas);
		Phone.waitUntil("the canvas", () -> Phone.current() == canvas);
		Phone.pick(2);
		Phone.waitUntil("the main menu", () -> Phone.menu() == 2);
		assertEquals(0, canvas.state);
	}
}
