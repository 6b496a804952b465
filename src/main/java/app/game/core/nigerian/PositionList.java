package app.game.core.nigerian;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.checkers.core.NamedEntry;
import velreza.game.SavedGame;

/**
 * The opening lines of the 8x8 game where Black moves first, kept in openings.txt beside this
 * class: one a line, its name, a colon, then its moves in the squares' notation.
 */
public class PositionList {
	public static List<NamedEntry> create() {
		List<NamedEntry> lines = new ArrayList<NamedEntry>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(PositionList.class.getResourceAsStream("openings.txt"), "UTF-8"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				int colon = line.indexOf(':');
				if (colon > 0) lines.add(new SavedGame(line.substring(0, colon), line.substring(colon + 1)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}
}
