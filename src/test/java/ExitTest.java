import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 16: 退出游戏 on the main menu ends the game loop and destroys the MIDlet. */
public class ExitTest {

	@Test
	public void exitRowEndsTheLoopAndDestroysTheMidlet() {
		GameCanvas canvas = Phone.start(Phone.LEFT_SOFT);
		Phone.menuKeys(Phone.UP, 1);
		Phone.press(Phone.FIRE);
		Phone.waitUntil("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
		assertEquals(Boolean.TRUE, Phone.field(canvas, "exitRequested"));
	}
}
