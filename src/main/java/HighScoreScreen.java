/*
 * Keeps a five-entry high-score table in memory and in a record store, and runs the name entry
 * dialog for a new score. The constructor fills placeholder entries; initStore creates the store
 * with one record holding that table if none can be opened, and loadScores then overwrites the
 * arrays from record 1. isHighScore reloads and compares against the lowest entry, show puts up a
 * TextBox, and commandAction validates the name, calls addScore, which inserts and saves, and then
 * hands control back to the game's menu handler. Each record holds five pairs, a writeUTF name
 * followed by a writeInt score.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class HighScoreScreen implements CommandListener {
	private Display display;
	private Displayable previous;
	private TextBox nameInput;
	private String[] names;
	private int[] scores;
	private int newScore;
	private GameCanvas game;

	public HighScoreScreen(GameCanvas g) 
	{
		game = g;
		names = new String[5];
		scores = new int[5];

		for (int i = 0; i < names.length; i++) 
		{
			names[i] = "空";
			scores[i] = 0;
		}

		initStore();
		loadScores();
	}

	public void drawScores(Graphics g, int x, int y) 
	{
		g.setColor(0xff0000);
		// Rows are spread evenly between the top and bottom margins: screenH 320 and y 40 give
		// rows 48 pixels apart.
		int h = (game.screenH - 2 * y) / 5;
		Font f = g.getFont();

		for (int i = 0; i < scores.length; i++) 
		{
			g.drawString(names[i], x, y + h * i, 0);
			// The score is right-aligned so it ends x pixels from the right edge.
			g.drawString(Integer.toString(scores[i]), game.screenW - x
					- f.stringWidth(Integer.toString(scores[i])), y + h * i,
					0);
		}

	}

	public void show(Display d, Displayable previous, int newScore) 
	{
		this.display = d;
		this.previous = previous;
		this.newScore = newScore;
		// The box limits the name to 8 characters of any kind.
		nameInput = new TextBox("新的高分产生，请输入您的大名。", "", 8, TextField.ANY);
		Command saveCommand = new Command("保存", Command.OK, 1);
		Command discardCommand = new Command("放弃", Command.CANCEL, 0);
		nameInput.addCommand(saveCommand);
		nameInput.addCommand(discardCommand);
		nameInput.setCommandListener(this);
		d.setCurrent(nameInput);
	}

	public void commandAction(Command c, Displayable d) 
	{
		if (c.getCommandType() == Command.OK) 
		{
			String name = nameInput.getString().trim();

			// An empty or all-blank name leaves the table untouched and shows an alert that
			// returns to the name box once dismissed.
			if (nameInput.size() < 1 || name == null || name.length() == 0) 
			{
				Alert a = new Alert("输入出错！", "输入名字不能为空，请重新输入。", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				display.setCurrent(a, nameInput);
			} 
			else 
			{
				if (name.length() > 8) 
				{
					Alert a = new Alert("系统提示！", "输入名字太长，系统将自动截去超长部分。", null,
							AlertType.INFO);

					a.setTimeout(Alert.FOREVER);
					display.setCurrent(a);
					name = name.substring(0, 8);
				}

				// addScore updates the in-memory table even if the save fails, so the ranking
				// shown next still includes the new entry.
				boolean saved = addScore(name, newScore);
				display.setCurrent(previous);

				// Queued after previous, so the alert returns to it once the name box is gone.
				if (!saved) 
				{
					Alert a = new Alert("保存出错！", "高分未能保存。", null, AlertType.ERROR);
					a.setTimeout(Alert.FOREVER);
					display.setCurrent(a);
				}

				game.onMenuCommand("排行榜");
			}

		} 
		else if (c.getCommandType() == Command.CANCEL) 
		{
			// Cancel discards the score and returns to the main menu without touching the table.
			game.onMenuCommand("主菜单");
			display.setCurrent(previous);
		}

	}

	private boolean saveScores() 
	{
		RecordStore rms = null;

		try 
		{
			// Opened without create, so it relies on initStore having made the store. On a failure
			// the in-memory table stays unsaved and false is returned.
			rms = RecordStore.openRecordStore("${game.name}", false);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);

			// Must match the read order in loadScores: name then score, five times.
			for (int i = 0; i < 5; i++) 
			{
				dataOut.writeUTF(names[i]);
				dataOut.writeInt(scores[i]);
			}

			byte[] data = byteOut.toByteArray();

			if (data != null) 
			{
				// Overwrites record 1, the only record initStore adds.
				rms.setRecord(1, data, 0, data.length);
			}

			dataOut.close();
			byteOut.close();
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
		finally
		{
			closeStore(rms);
		}

	}

	private void initStore() 
	{

		RecordStore rms = null;

		try 
		{
			// Without create, opening a missing store throws and falls through to the creating
			// block; if it opens, the existing table is kept.
			rms = RecordStore.openRecordStore("${game.name}", false);

			if (rms != null) 
			{
				rms.closeRecordStore();
				return;
			}

		} 
		catch (Exception e) 
		{
		}

		try 
		{
			rms = RecordStore.openRecordStore("${game.name}", true);
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);

			for (int i = 0; i < 5; i++) 
			{
				dataOut.writeUTF(names[i]);
				dataOut.writeInt(scores[i]);
			}

			byte[] data = byteOut.toByteArray();
			// The first record added to a new store gets ID 1, which loadScores and saveScores
			// use.
			rms.addRecord(data, 0, data.length);
			dataOut.close();
			byteOut.close();
		} 
		catch (Exception e) 
		{
		}
		finally
		{
			closeStore(rms);
		}

	}

	private void loadScores() 
	{
		RecordStore rms = null;

		try 
		{
			rms = RecordStore.openRecordStore("${game.name}", false);
			// Any failure here keeps the arrays as they were, except entries already read before
			// the failure.
			byte[] data = rms.getRecord(1);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
			DataInputStream dataIn = new DataInputStream(byteIn);

			for (int i = 0; i < 5; i++) 
			{
				names[i] = dataIn.readUTF();
				scores[i] = dataIn.readInt();
			}

			dataIn.close();
			byteIn.close();
		} 
		catch (Exception e) 
		{
		}
		finally
		{
			closeStore(rms);
		}

	}

	/**
	 * Closes a store that was opened, whatever happened after the open.
	 */
	private static void closeStore(RecordStore rms) 
	{
		try 
		{
			if (rms != null) 
			{
				rms.closeRecordStore();
			}
		} 
		catch (Exception e) 
		{
		}
	}

	public boolean isHighScore(int score) {
		loadScores();
		// The table is kept in descending order, so index 4 is the lowest; a tie does not qualify.
		return scores[4] < score;
	}

	private boolean addScore(String name, int score) {
		// The new entry replaces the lowest and one backward pass bubbles it up: [90,70,50,30,10]
		// with 60 becomes [90,70,60,50,30]. A single pass is enough because the other entries are
		// already sorted.
		names[4] = name;
		scores[4] = score;
		int t;
		String s;

		for (int i = scores.length - 2; i >= 0; i--) 
		{
			if (scores[i + 1] > scores[i]) 
			{
				t = scores[i + 1];
				scores[i + 1] = scores[i];
				scores[i] = t;
				s = names[i + 1];
				names[i + 1] = names[i];
				names[i] = s;
			}

		}

		return saveScores();
	}

}
