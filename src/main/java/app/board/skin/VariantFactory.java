/*
 * Supplies the parts a game needs for each variant. Each nested subclass builds the game
 * controller from a board and two player states, the AI worker for a colour, and a starting board
 * or one rebuilt from notation, and it answers fixed board, piece and level counts. prepareGame
 * does nothing unless overridden, and the overrides write shared static state (Position.boardSize,
 * the transposition table, GameHistory.instance) rather than anything on the factory. The three
 * pool factories also set the static CheckersRules flags in both createEngine and createPiece, so
 * the pool factory method that ran last decides the flags for every game. Factories hold no
 * fields, so one instance can serve any number of games.
 */
package app.board.skin;

import app.pool.engine.BlitzSearchEngine;
import app.pool.engine.DeepSearchEngine;
import app.pool.engine.LongSearchEngine;
import app.pool.engine.PoolAiPlayer;
import app.pool.engine.ScanSearchEngine;
import app.pool.engine.StandardSearchEngine;
import app.checkers.core.Position;
import chess.engine.ChessBoard;
import chess.engine.ChessGame;
import app.chess.cache.TranspositionTable;
import chess.engine.ComputerPlayer;
import app.checkers.session.AiThread;
import app.checkers.session.BaseBoard;
import app.checkers.session.GameController;
import app.checkers.session.PlayerState;
import search.SearchPosition;
import search.MoveSearchWorker;
import e.c.c.checkers.ai.CheckersGame;
import e.c.c.checkers.ai.CheckersPlayer;
import checkers.engine.AiPlayer;
import checkers.engine.CheckersEngine;
import chess.rules.RulesController;
import checkers.search.StartingBoard;
import checkers.search.AiGame;
import app.search.players.LookaheadPlayer;
import velreza.game.GameHistory;
import velreza.game.PlayerTurnGame;
import app.game.core.nigerian.PositionList;
import checkers.variant.CheckersBoard;
import checkers.variant.CheckersSession;
import checkers.variant.CheckersRules;
import velreza.ai.SearchPlayer;
import velreza.ai.SearchGame;
import chess.search.ChessSearcher;
import chess.search.IterativeSearcher;
import app.search.eval.GameSearch;
import engine.search.MoveSearcher;
import engine.search.SearchContext;
import engine.search.StandardBoard;
import checkers.rules.PlayerEngine;

public abstract class VariantFactory {

   /**
    * Builds the controller that ties the board to both players. Every subclass calls a
    * three-argument constructor except NigerianFactory, which passes an extra true, and the throws
    * clause lets those constructors fail with checked exceptions.
    */
   public abstract GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception;
   /**
    * Returns the computer player for a colour; each subclass passes color straight to its AI
    * constructor without checking it.
    */
   public abstract AiThread createPiece(int color);
   /**
    * Returns a fresh starting board; most subclasses pass true to their board constructor, while
    * TenSquareFactory calls StandardBoard with no argument.
    */
   public abstract BaseBoard createBoard();
   /**
    * Rebuilds a board from a notation string; subclasses built on BaseBoard also pass 8, which
    * matches their getBoardSize.
    */
   public abstract BaseBoard createBoardFromNotation(String notation);

   /**
    * Side length of the board; the subclasses return 8, 10 or 12.
    */
   public abstract int getBoardSize();
   /**
    * Row and column counts default to getBoardSize, so a square variant overrides only that (8
    * gives 8 rows and 8 columns); only TenSquareFactory overrides these two.
    */
   public int getRowCount() { return getBoardSize(); }
   public int getColumnCount() { return getBoardSize(); }
   /**
    * Fixed piece figure for the variant; the subclasses return values from 8 up to 30.
    */
   public abstract int getFigureCount();
   /**
    * Number of levels, from 5 in JamaicanFactory to 15 in CzechFactory.
    */
   public abstract int getLevelCount();

   /**
    * Six subclasses override this. The rest leave Position.boardSize and the transposition table
    * as an earlier prepareGame set them, for example 10 after PoolTwelveFactory.
    */
   public void prepareGame() { }

   /**
    * Built on ChessBoard, ChessGame and ComputerPlayer, with 16 pieces and 8 levels.
    */
   public static class StandardFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new ChessGame(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new ComputerPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new ChessBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new ChessBoard(notation);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 16; }

      @Override
      public int getLevelCount() { return 8; }

      @Override
      public void prepareGame() {
         // Sets the static board size and then initialises the table, the same two steps
         // LaskerFactory, TurkishFactory and SpanishFactory take; both stay in effect after this
         // factory is no longer used.
         Position.boardSize = 8;
         TranspositionTable.init();
      }
   }

   /**
    * Uses BaseBoard with SearchPosition and MoveSearchWorker, and keeps the inherited no-op
    * prepareGame.
    */
   public static class BrazilianFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new SearchPosition(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new MoveSearchWorker(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 9; }
   }

   /**
    * Same boards as BrazilianFactory but paired with RulesController and DeepSearchEngine, with 12
    * levels instead of 9.
    */
   public static class ItalianFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new RulesController(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new DeepSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 12; }
   }

   /**
    * Uses BaseBoard with LookaheadPlayer and LongSearchEngine; unlike BrazilianFactory and
    * ItalianFactory it resets the shared board size and table in prepareGame.
    */
   public static class LaskerFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new LookaheadPlayer(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new LongSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 11; }

      @Override
      public void prepareGame() {
         Position.boardSize = 8;
         TranspositionTable.init();
      }
   }

   /**
    * Same shape as LaskerFactory, including 11 levels and the same prepareGame, but with
    * PlayerEngine and BlitzSearchEngine.
    */
   public static class TurkishFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new PlayerEngine(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new BlitzSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 11; }

      @Override
      public void prepareGame() {
         Position.boardSize = 8;
         TranspositionTable.init();
      }
   }

   /**
    * Built on StartingBoard, AiGame and checkers.search.AiPlayer, with the fewest levels of any
    * factory, 5.
    */
   public static class JamaicanFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new AiGame(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         // Written fully qualified because the imported simple name AiPlayer already refers to
         // checkers.engine.AiPlayer, which GhanaianFactory uses.
         return new checkers.search.AiPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new StartingBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new StartingBoard(notation);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 5; }
   }

   /**
    * Built on the e.c.c.checkers.ai classes, with 8 pieces and 15 levels, the most levels of any
    * factory.
    */
   public static class CzechFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new CheckersGame(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new CheckersPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         // Fully qualified because the simple name CheckersBoard is imported from checkers.variant
         // for the pool factories.
         return new e.c.c.checkers.ai.CheckersBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new e.c.c.checkers.ai.CheckersBoard(notation);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 8; }

      @Override
      public int getLevelCount() { return 15; }
   }

   /**
    * Largest board, 12 per side with 30 pieces, built on the checkers.engine classes.
    */
   public static class GhanaianFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new CheckersEngine(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new AiPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         // Qualified for the same reason as in CzechFactory, since CheckersBoard on its own
         // resolves to checkers.variant.CheckersBoard.
         return new checkers.engine.CheckersBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new checkers.engine.CheckersBoard(notation);
      }

      @Override
      public int getBoardSize() { return 12; }

      @Override
      public int getFigureCount() { return 30; }

      @Override
      public int getLevelCount() { return 6; }
   }

   /**
    * The only rectangular variant, so it overrides both row and column counts while getBoardSize
    * keeps answering 10.
    */
   public static class TenSquareFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new SearchContext(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new MoveSearcher(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new StandardBoard();
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new StandardBoard(notation);
      }

      @Override
      public int getBoardSize() { return 10; }

      /**
       * Rectangular: 8 rows by 10 columns, 80 squares in all. getBoardSize still answers 10 for
       * callers that want a single figure.
       */
      @Override
      public int getRowCount() { return 8; }

      /**
       * Returns the same 10 that the inherited default would give from getBoardSize; only the row
       * count differs from the square default.
       */
      @Override
      public int getColumnCount() { return 10; }

      @Override
      public int getFigureCount() { return 15; }

      @Override
      public int getLevelCount() { return 9; }
   }

   /**
    * Uses BaseBoard with PlayerTurnGame and PoolAiPlayer; its prepareGame fills the shared game
    * history instead of initialising the transposition table.
    */
   public static class NigerianFactory extends VariantFactory {

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new PlayerTurnGame(board, playerA, playerB, true);
      }

      @Override
      public AiThread createPiece(int color) {
         return new PoolAiPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 12; }

      @Override
      public void prepareGame() {
         Position.boardSize = 8;
         // On each prepare, hands whatever PositionList.create() returns to the
         // GameHistory.instance singleton, after the board size is set to 8.
         GameHistory.instance.recordPositions(PositionList.create());
      }
   }

   /**
    * Uses BaseBoard with ChessSearcher and IterativeSearcher and 9 levels, and keeps the inherited
    * no-op prepareGame.
    */
   public static class RussianFactory extends VariantFactory {

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new ChessSearcher(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new IterativeSearcher(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 9; }
   }

   /**
    * Uses BaseBoard with GameSearch and ScanSearchEngine and 10 levels; its prepareGame matches
    * StandardFactory's.
    */
   public static class SpanishFactory extends VariantFactory {

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new BaseBoard(notation, 8);
      }

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         return new GameSearch(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         return new ScanSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new BaseBoard(true);
      }

      @Override
      public int getBoardSize() { return 8; }

      @Override
      public int getFigureCount() { return 12; }

      @Override
      public int getLevelCount() { return 10; }

      @Override
      public void prepareGame() {
         Position.boardSize = 8;
         TranspositionTable.init();
      }
   }

   /**
    * A 10-per-side checkers.variant.CheckersBoard with 20 pieces, run by SearchGame and
    * SearchPlayer, with both shared CheckersRules flags off.
    */
   public static class PoolEightFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         // switch off the shared pool rule flags
         CheckersRules.allowMultiJump = false;
         // These are static fields, so the value holds for every game until another pool factory
         // method writes them.
         CheckersRules.multiJumpEnabled = false;
         // Constructed after both writes, so anything the constructor reads from CheckersRules
         // sees both flags off.
         return new SearchGame(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         // createPiece repeats the flag writes from createEngine, so the flags are right whichever
         // of the two runs first.
         CheckersRules.allowMultiJump = false;
         CheckersRules.multiJumpEnabled = false;
         // Same order as createEngine: the worker is created only once both flags are false.
         return new SearchPlayer(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new CheckersBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new CheckersBoard(notation);
      }

      @Override
      public int getBoardSize() { return 10; }

      @Override
      public int getFigureCount() { return 20; }

      @Override
      public int getLevelCount() { return 9; }
   }

   /**
    * Same boards, counts and flag values as PoolEightFactory; only the controller class
    * (CheckersSession) and the AI class (StandardSearchEngine) differ.
    */
   public static class PoolTenFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         // switch off the shared pool rule flags
         CheckersRules.allowMultiJump = false;
         // Same reset as PoolEightFactory. Both factories leave the two shared flags off.
         CheckersRules.multiJumpEnabled = false;
         // Created once both flags are off.
         return new CheckersSession(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         // Repeats the flag writes from createEngine, so call order between the two does not
         // matter.
         CheckersRules.allowMultiJump = false;
         CheckersRules.multiJumpEnabled = false;
         // Built after the flags are cleared, as in createEngine.
         return new StandardSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new CheckersBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new CheckersBoard(notation);
      }

      @Override
      public int getBoardSize() { return 10; }

      @Override
      public int getFigureCount() { return 20; }

      @Override
      public int getLevelCount() { return 9; }
   }

   /**
    * Same classes as PoolTenFactory but with both flags on, and the only pool factory that
    * overrides prepareGame. For example, calling PoolTwelveFactory.createEngine and then
    * PoolTenFactory.createPiece leaves both flags false.
    */
   public static class PoolTwelveFactory extends VariantFactory {

      @Override
      public GameController createEngine(BaseBoard board, PlayerState playerA, PlayerState playerB) throws Exception {
         // switch on the shared pool rule flags
         CheckersRules.allowMultiJump = true;
         // Both shared flags go on here. They stay on until a pool-eight or pool-ten factory
         // method clears them again.
         CheckersRules.multiJumpEnabled = true;
         // Created after both flags are set to true.
         return new CheckersSession(board, playerA, playerB);
      }

      @Override
      public AiThread createPiece(int color) {
         // The opposite of the eight and ten factories: the flags are on for this variant.
         CheckersRules.allowMultiJump = true;
         CheckersRules.multiJumpEnabled = true;
         // The worker likewise sees both flags already on.
         return new StandardSearchEngine(color);
      }

      @Override
      public BaseBoard createBoard() {
         return new CheckersBoard(true);
      }

      @Override
      public BaseBoard createBoardFromNotation(String notation) {
         return new CheckersBoard(notation);
      }

      @Override
      public int getBoardSize() { return 10; }

      @Override
      public int getFigureCount() { return 20; }

      @Override
      public int getLevelCount() { return 9; }

      @Override
      public void prepareGame() {
         // Sets 10, the only prepareGame override that does not set 8, matching this factory's
         // getBoardSize of 10.
         Position.boardSize = 10;
         // The shared tables are set up on every prepare.
         TranspositionTable.init();
      }
   }
}
