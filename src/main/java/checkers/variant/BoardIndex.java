package checkers.variant;

import app.checkers.core.Position;

/**
 * Numbers the 50 dark squares of the 10x10 board row by row from 0, and gives each one's place in
 * a toFen string.
 */
public class BoardIndex {
	public static int[] notationIndex = new int[50];

	static {
		int idx = 0;
		for (int y = 0; y < 10; y++)
			for (int x = 0; x < 10; x++)
				if ((x + y) % 2 == 1) notationIndex[idx++] = y * 10 + x;
	}

	public static int indexOf(Position position) {
		return (position.y * 10 + position.x) / 2;
	}
}
