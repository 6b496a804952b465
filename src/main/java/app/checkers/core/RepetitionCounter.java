/*
 * Keeps counts keyed by the colour letter followed by the position text, so "w" plus a position
 * differs from "b" plus it; add raises a count, remove lowers one.
 */
package app.checkers.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how often each position occurred with the same colour having just moved.
 */
public class RepetitionCounter {
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public void add(Color color, String position) {
        String key = color.toChar() + position;
        counts.put(key, count(color, position) + 1);
    }

    public int count(Color color, String position) {
        Integer count = counts.get(color.toChar() + position);
        return count == null ? 0 : count;
    }

    public void remove(Color color, String position) {
        String key = color.toChar() + position;
        int count = count(color, position);
        // At one the key is dropped, so count falls back to 0 through its null check.
        if (count > 1) {
            counts.put(key, count - 1);
        } else {
            counts.remove(key);
        }
    }
}
