/*
 * Counts own and opponent pieces: balance gives their difference, so 8 and 6 give 2, and toString
 * prints "Ch8;Q6".
 */
package app.checkers.session;

import java.util.Random;

public class Tally {
    public static Random random = new Random();

    public int tempo = 0;
    public int ownPieces = 0;
    public int opponentPieces = 0;

    public int balance() {
        return ownPieces - opponentPieces;
    }

    public String toString() {
        return "Ch" + ownPieces + ";Q" + opponentPieces;
    }
}
