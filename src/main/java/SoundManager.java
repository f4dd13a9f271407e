import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource at a time: "start" is read from /start.mid.
 */
public class SoundManager {

	private Player player;

	/**
	 * Replaces whatever played before. A loopCount of -1 loops until stop. Failures are swallowed
	 * and leave the game silent.
	 */
	public void play(String name, int loopCount) {
		try {
			if (player != null) player.close();
			player = Manager.createPlayer(getClass().getResourceAsStream("/" + name + ".mid"), "audio/midi");
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {}
	}

	public void stop() {
		try {
			if (player != null) player.stop();
		} catch (Exception e) {}
	}
}
