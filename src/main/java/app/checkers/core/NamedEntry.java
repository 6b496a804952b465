package app.checkers.core;

/**
 * A named game or opening line with its notation text.
 */
public class NamedEntry {
    public String name;
    public String notation;

    public NamedEntry(String name, String notation) {
        this.name = name;
        this.notation = notation;
    }
}
