/*
 * Holds the display and rule description of one game variant: string, icon and description
 * resource ids, a size label, a piece count, a notation range and ten boolean rule flags. forIndex
 * checks the index against RuleChecker.GAME_TYPE_COUNT, then builds a new object for one of the
 * indices 0 to 14 and sets every rule field explicitly. usesLetterNotation reads the notation
 * field to tell lettered square names from numbered ones. All fields are public and mutable, so a
 * caller can change a returned object without affecting later forIndex calls.
 */
package app.board.skin;

import common.game.rules.core.config.variant.RuleChecker;
import elmelio.checkers.pool.R;

public class VariantType {
   /**
    * Resource ids passed straight through by the constructor; forIndex fills them from R.string,
    * R.drawable and R.string in that order.
    */
   public int nameResId;
   public int iconResId;
   public int descriptionResId;
   /**
    * Display text such as "8x8". Case 14 gives "10x8" with notation "a1-j8", ten letter columns a
    * to j by eight rows, so the first number counts columns.
    */
   public String boardSize;
   /**
    * Piece count given to the constructor; forIndex uses 8, 12, 15, 16, 20 or 30.
    */
   public int piecesPerSide;
   public boolean flyingKings;
   /**
    * Square-naming range, numbered like "1-50" or lettered like "a1-h8"; it stays null unless set,
    * and usesLetterNotation treats null as lettered.
    */
   public String notation;
   public boolean whiteBegins;
   public boolean canCaptureBackward;
   public boolean mandatoryCapture;
   public boolean promoteOnLastRow;
   public boolean kingsCaptureLong;
   public boolean hasCenterSquares;
   public boolean wideBoard;
   public boolean asymmetricStart;
   public boolean longKingMoves;

   /**
    * Sets only the five identity fields; the rule fields keep the Java defaults (false, null)
    * until the caller assigns them, as every forIndex case does.
    */
   public VariantType(int nameId, int iconId, int descId, String size, int pieces) {
      nameResId = nameId;
      iconResId = iconId;
      descriptionResId = descId;
      boardSize = size;
      piecesPerSide = pieces;
   }

   /**
    * Looks only at the first character: "a1-h8" gives true, "1-32" gives false and null gives
    * true; an empty string would make charAt(0) throw.
    */
   public boolean usesLetterNotation() {
      return notation == null || notation.charAt(0) == 'a';
   }

   public static VariantType forIndex(int index) {
      // Out-of-range indices are rejected before the switch, so -1 fails here and never reaches a
      // case.
      if (index < 0 || index >= RuleChecker.GAME_TYPE_COUNT) {
         throw new RuntimeException("Invalid game type");
      }
      VariantType t;
      // Each of cases 0 to 14 builds a new object. If GAME_TYPE_COUNT is above 15, the extra
      // indices pass the range check but fall to the default and throw the same message.
      switch (index) {
         case 0:
            // Cases 0, 10 and 12 share "10x10", 20 pieces and "1-50"; case 0 has flyingKings false
            // and promoteOnLastRow true, where the other two have the reverse.
            t = new VariantType(R.string.term_game_international, R.drawable.ic_international, R.string.term_game_international_desc, "10x10", 20);
            t.flyingKings = false;
            t.notation = "1-50";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 1:
            t = new VariantType(R.string.term_game_american, R.drawable.ic_american, R.string.term_game_american_desc, "8x8", 12);
            t.flyingKings = false;
            t.notation = "1-32";
            t.whiteBegins = false;
            t.canCaptureBackward = false;
            // One of three cases, with 4 and 11, where mandatoryCapture is false.
            t.mandatoryCapture = false;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 2:
            // One of two 8x8 cases with 16 pieces; case 11 is the other.
            t = new VariantType(R.string.term_game_turkish, R.drawable.ic_damasi, R.string.term_game_turkish_desc, "8x8", 16);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = true;
            t.canCaptureBackward = false;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            // One of three cases, with 5 and 14, where asymmetricStart is true.
            t.asymmetricStart = true;
            t.longKingMoves = false;
            return t;
         case 3:
            t = new VariantType(R.string.term_game_brazilian, R.drawable.ic_brazilian, R.string.term_game_brazilian_desc, "8x8", 12);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 4:
            t = new VariantType(R.string.term_game_italian, R.drawable.ic_italian, R.string.term_game_italian_desc, "8x8", 12);
            t.flyingKings = true;
            t.notation = "1-32";
            t.whiteBegins = true;
            t.canCaptureBackward = false;
            t.mandatoryCapture = false;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = true;
            // Only cases 4 and 13 set hasCenterSquares to true.
            t.hasCenterSquares = true;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 5:
            t = new VariantType(R.string.term_game_Russian, R.drawable.ic_russian, R.string.term_game_russian_desc, "8x8", 12);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = true;
            t.longKingMoves = false;
            return t;
         case 6:
            t = new VariantType(R.string.term_game_spanish, R.drawable.ic_spanish, R.string.term_game_spanish_desc, "8x8", 12);
            t.flyingKings = true;
            t.notation = "1-32";
            t.whiteBegins = true;
            t.canCaptureBackward = false;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = true;
            t.hasCenterSquares = false;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 7:
            // The smallest piece count in the table, 8, on an 8x8 board.
            t = new VariantType(R.string.term_game_thai, R.drawable.ic_thai, R.string.term_game_thai_desc, "8x8", 8);
            t.flyingKings = false;
            t.notation = "1-32";
            t.whiteBegins = false;
            t.canCaptureBackward = false;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 8:
            t = new VariantType(R.string.term_game_jamaican, R.drawable.ic_jamaican, R.string.term_game_jamaican_desc, "8x8", 12);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = false;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 9:
            // The only 12x12 entry, with 30 pieces and the longest numbered range, "1-72".
            t = new VariantType(R.string.term_game_canadian, R.drawable.ic_canadian, R.string.term_game_canadian_desc, "12x12", 30);
            t.flyingKings = true;
            t.notation = "1-72";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 10:
            // Every rule field here equals case 12; the two differ only in their name, icon and
            // description resources.
            t = new VariantType(R.string.term_game_ghanaian, R.drawable.ic_ghanaian, R.string.term_game_ghanaian_desc, "10x10", 20);
            t.flyingKings = true;
            t.notation = "1-50";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 11:
            t = new VariantType(R.string.term_game_gothic, R.drawable.ic_german, R.string.term_game_gothic_desc, "8x8", 16);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = true;
            t.canCaptureBackward = false;
            t.mandatoryCapture = false;
            t.promoteOnLastRow = true;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 12:
            t = new VariantType(R.string.term_game_nigerian, R.drawable.ic_nigerian, R.string.term_game_nigerian_desc, "10x10", 20);
            t.flyingKings = true;
            t.notation = "1-50";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = false;
            t.longKingMoves = true;
            return t;
         case 13:
            t = new VariantType(R.string.term_game_czech, R.drawable.ic_czech, R.string.term_game_czech_desc, "8x8", 12);
            t.flyingKings = false;
            t.notation = "a1-h8";
            t.whiteBegins = true;
            t.canCaptureBackward = false;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = true;
            t.wideBoard = true;
            t.asymmetricStart = false;
            t.longKingMoves = false;
            return t;
         case 14:
            // The only non-square size label and the only 15-piece setup.
            t = new VariantType(R.string.term_game_spansiretti, R.drawable.ic_spansiretti, R.string.term_game_spansiretti_desc, "10x8", 15);
            t.flyingKings = false;
            t.notation = "a1-j8";
            t.whiteBegins = true;
            t.canCaptureBackward = true;
            t.mandatoryCapture = true;
            t.promoteOnLastRow = false;
            t.kingsCaptureLong = false;
            t.hasCenterSquares = false;
            t.wideBoard = false;
            t.asymmetricStart = true;
            t.longKingMoves = false;
            return t;
         default:
            throw new RuntimeException("Invalid game type");
      }
   }
}
