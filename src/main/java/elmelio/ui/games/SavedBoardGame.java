package elmelio.ui.games;

/**
 * A game kept for later: the position, the moves that led to it, who moves and who plays which
 * colour. It is stored as one line: its fields separated by ';', the flags as 1 or 0.
 */
public class SavedBoardGame {
    public String BoardData = "";
    public String History = "";
    public boolean BeginWhites = true;
    public boolean MyColorIsWhite = true;
    public boolean IsSinglePlayer = true;

    public static SavedBoardGame parse(String stored) {
        String[] fields = stored.split(";", -1);
        SavedBoardGame game = new SavedBoardGame();
        game.BoardData = fields[0];
        game.History = fields[1];
        game.BeginWhites = fields[2].equals("1");
        game.MyColorIsWhite = fields[3].equals("1");
        game.IsSinglePlayer = fields[4].equals("1");
        return game;
    }

    @Override
    public String toString() {
        return BoardData + ";" + History + ";" + (BeginWhites ? 1 : 0) + ";" + (MyColorIsWhite ? 1 : 0) + ";"
                + (IsSinglePlayer ? 1 : 0);
    }
}
