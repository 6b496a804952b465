package app.search.moves;

import app.search.players.BoardState;
import app.search.players.Move;
import app.search.players.MoveList;
import app.search.players.MoveNode;
import app.search.players.PositionHash;
import app.search.players.TableEntry;
import app.search.players.TranspositionTable;

import java.util.ArrayList;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Core velreza engine that holds the game state and performs move generation and search.
 *
 * <p>It is abstract because the position evaluation is supplied by the concrete
 * subclass {@link Evaluator}.</p>
 */
public abstract class VelrezaEngine implements BoardState {

  /**
   * Holds the possible status values the game can have at each position:
   * <ul>
   * <li>PLAY: The game is currently being played; it is not finished.</li>
   * <li>WHITE_WIN: The current position corresponds to a White victory.</li>
   * <li>BLACK_WIN: The current position corresponds to a Black victory.</li>
   * <li>DRAW: The current position is a draw.</li>
   * </ul>
   */
  public enum GameStatus {
    PLAY, WHITE_WIN, BLACK_WIN, DRAW, ENGINE_ANALISE
  }

  /**
   * Index 32 stands for "off the board". Its bit is 0, so it never tests as empty or as occupied.
   * Every slide and jump check therefore stops there without a separate bounds test.
   */
  public static final int SQUARE_BITS[] = {
      0x00000001, // 0
      0x00000002, // 1
      0x00000004, // 2
      0x00000008, // 3
      0x00000010, // 4
      0x00000020, // 5
      0x00000040, // 6
      0x00000080, // 7
      0x00000100, // 8
      0x00000200, // 9
      0x00000400, // 10
      0x00000800, // 11
      0x00001000, // 12
      0x00002000, // 13
      0x00004000, // 14
      0x00008000, // 15
      0x00010000, // 16
      0x00020000, // 17
      0x00040000, // 18
      0x00080000, // 19
      0x00100000, // 20
      0x00200000, // 21
      0x00400000, // 22
      0x00800000, // 23
      0x01000000, // 24
      0x02000000, // 25
      0x04000000, // 26
      0x08000000, // 27
      0x10000000, // 28
      0x20000000, // 29
      0x40000000, // 30
      0x80000000, // 31
      0x00000000 // 32
  };

  /**
   * Each direction table maps a square (0-31) to its diagonal neighbour, or to 32 when that step
   * leaves the board. Entry 32 maps back to 32, so repeated steps stay off board. UP tables lower
   * the row in SQUARES and DOWN tables raise it. For example, UP_LEFT_NEXT[8] is 5, going from
   * (1,2) to (2,1), and DOWN_RIGHT_NEXT[0] is 4, going from (1,0) to (0,1).
   */
  public static final int UP_LEFT_NEXT[] = {
      32, 32, 32, 32, 0, 1, 2, 3, 5, 6, 7, 32, 8, 9, 10, 11, 13, 14, 15, 32, 16, 17, 18, 19, 21, 22, 23, 32, 24, 25, 26, 27, 32 };
  public static final int UP_RIGHT_NEXT[] = {
      32, 32, 32, 32, 32, 0, 1, 2, 4, 5, 6, 7, 32, 8, 9, 10, 12, 13, 14, 15, 32, 16, 17, 18, 20, 21, 22, 23, 32, 24, 25, 26, 32 };
  public static final int DOWN_LEFT_NEXT[] = {
      5, 6, 7, 32, 8, 9, 10, 11, 13, 14, 15, 32, 16, 17, 18, 19, 21, 22, 23, 32, 24, 25, 26, 27, 29, 30, 31, 32, 32, 32, 32, 32, 32 };
  public static final int DOWN_RIGHT_NEXT[] = {
      4, 5, 6, 7, 32, 8, 9, 10, 12, 13, 14, 15, 32, 16, 17, 18, 20, 21, 22, 23, 32, 24, 25, 26, 28, 29, 30, 31, 32, 32, 32, 32, 32 };

  // convenience arrays
  public static final int JUMP_DIRECTIONS[][] = { UP_LEFT_NEXT, UP_RIGHT_NEXT, DOWN_LEFT_NEXT, DOWN_RIGHT_NEXT };
  /**
   * Men of side 1 (whitePieces) advance with the UP tables and men of side 0 (blackPieces) with
   * the DOWN tables. Kings use all four directions in JUMP_DIRECTIONS.
   */
  public static final int WHITE_DIRECTIONS[][] = { UP_LEFT_NEXT, UP_RIGHT_NEXT };
  public static final int BLACK_DIRECTIONS[][] = { DOWN_LEFT_NEXT, DOWN_RIGHT_NEXT };

  // Squares that must hold an enemy piece for a king on each square to possibly capture.
  public static final int CAPTURE_MASKS[] = {
      8667680, // 0
      34144, // 1
      74432, // 2
      19022976, // 3
      71442688, // 4
      8667904, // 5
      108032, // 6
      19022848, // 7
      71442464, // 8
      8740960, // 9
      19054784, // 10
      38043776, // 11
      35717408, // 12
      71500608, // 13
      27657888, // 14
      38011968, // 15
      35660352, // 16
      90203520, // 17
      46187040, // 18
      75531328, // 19
      16851520, // 20
      50545792, // 21
      101097728, // 22
      67387936, // 23
      2245760, // 24
      6651904, // 25
      12722432, // 26
      8667680, // 27
      19022976, // 28
      54820864, // 29
      111214592, // 30
      71442688 // 31
  };

  // Squares a man of side 1 can jump over from each square (upward captures).
  public static final int BLACK_SIMPLE_MASKS[] = {
      0, 0, 0, 0, 0, 0, 0, 0,
      SQUARE_BITS[5],
      SQUARE_BITS[5] | SQUARE_BITS[6],
      SQUARE_BITS[6] | SQUARE_BITS[7],
      SQUARE_BITS[7],
      SQUARE_BITS[8],
      SQUARE_BITS[8] | SQUARE_BITS[9],
      SQUARE_BITS[9] | SQUARE_BITS[10],
      SQUARE_BITS[10],
      SQUARE_BITS[13],
      SQUARE_BITS[13] | SQUARE_BITS[14],
      SQUARE_BITS[14] | SQUARE_BITS[15],
      SQUARE_BITS[15],
      SQUARE_BITS[16],
      SQUARE_BITS[16] | SQUARE_BITS[17],
      SQUARE_BITS[17] | SQUARE_BITS[18],
      SQUARE_BITS[18],
      SQUARE_BITS[21],
      SQUARE_BITS[21] | SQUARE_BITS[22],
      SQUARE_BITS[22] | SQUARE_BITS[23],
      SQUARE_BITS[23],
      SQUARE_BITS[24],
      SQUARE_BITS[24] | SQUARE_BITS[25],
      SQUARE_BITS[25] | SQUARE_BITS[26],
      SQUARE_BITS[26]
  };

  // Squares a man of side 0 can jump over from each square (downward captures).
  public static final int WHITE_SIMPLE_MASKS[] = {
      SQUARE_BITS[5],
      SQUARE_BITS[5] | SQUARE_BITS[6],
      SQUARE_BITS[6] | SQUARE_BITS[7],
      SQUARE_BITS[7],
      SQUARE_BITS[8],
      SQUARE_BITS[8] | SQUARE_BITS[9],
      SQUARE_BITS[9] | SQUARE_BITS[10],
      SQUARE_BITS[10],
      SQUARE_BITS[13],
      SQUARE_BITS[13] | SQUARE_BITS[14],
      SQUARE_BITS[14] | SQUARE_BITS[15],
      SQUARE_BITS[15],
      SQUARE_BITS[16],
      SQUARE_BITS[16] | SQUARE_BITS[17],
      SQUARE_BITS[17] | SQUARE_BITS[18],
      SQUARE_BITS[18],
      SQUARE_BITS[21],
      SQUARE_BITS[21] | SQUARE_BITS[22],
      SQUARE_BITS[22] | SQUARE_BITS[23],
      SQUARE_BITS[23],
      SQUARE_BITS[24],
      SQUARE_BITS[24] | SQUARE_BITS[25],
      SQUARE_BITS[25] | SQUARE_BITS[26],
      SQUARE_BITS[26],
      0, 0, 0, 0, 0, 0, 0, 0
  };

  // String-form squares used in the move notation.
  public static final String SQUARE_NAMES[] = { "b8", "d8", "f8", "h8", "a7", "c7", "e7", "g7", "b6", "d6", "f6", "h6",
      "a5", "c5", "e5", "g5", "b4", "d4", "f4", "h4", "a3", "c3", "e3", "g3", "b2", "d2", "f2", "h2", "a1", "c1", "e1",
      "g1" };

  // (column, row) board coordinates of each square.
  public static final byte SQUARES[][] = {
    { 1, 0 }, { 3, 0 }, { 5, 0 }, { 7, 0 },
    { 0, 1 }, { 2, 1 }, { 4, 1 }, { 6, 1 },
    { 1, 2 }, { 3, 2 }, { 5, 2 }, { 7, 2 },
    { 0, 3 }, { 2, 3 }, { 4, 3 }, { 6, 3 },
    { 1, 4 }, { 3, 4 }, { 5, 4 }, { 7, 4 },
    { 0, 5 }, { 2, 5 }, { 4, 5 }, { 6, 5 },
    { 1, 6 }, { 3, 6 }, { 5, 6 }, { 7, 6 },
    { 0, 7 }, { 2, 7 }, { 4, 7 }, { 6, 7 }
  };

  // Indicates the player who is currently moving. This is
  // 0 for black and 1 for white.
  public int sideToMove;

  /**
   * Empty squares bitmask (bit set = there is no piece).
   */
  public int emptySquares;

  // white pieces
  public int whitePieces;

  // black pieces
  public int blackPieces;

  // Indicates the squares containing kings.
  public int kingSquares;

  // Pieces captured so far while a capture sequence is being generated.
  public int movingPiece;

  /**
   * Current status of the game.
   */
  public GameStatus gameStatus;

  /**
   * If true, a position with a single move is searched without reducing the depth.
   */
  public boolean lookaheadEnabled = false;

  /**
   * Primary killer-move slots used for move ordering.
   */
  public int[] killerFromA = new int[100];
  /**
   * The killer arrays share one index per ply. search writes to ply + 2, so ply must stay below
   * 98.
   */
  public int[] killerToA   = new int[100];
  public int[] killerFromB = new int[100];
  public int[] killerToB   = new int[100];

  /**
   * History heuristic score table indexed by side, from square, and to square.
   */
  public short[][][] historyScores = new short[2][32][32];

  /**
   * 0 when a side left without moves wins the game, 1 when it loses.
   */
  public int playerColor;

  // Hash table for the search algorithm.
  public TranspositionTable transpositionTable;
  /**
   * tableMask holds the table size itself; search subtracts 1 when indexing.
   */
  public int tableMask;
  /**
   * There is one MoveList per ply, reused, so ply must stay below 100. A list is overwritten as
   * soon as the same ply is searched again.
   */
  public MoveList[] moveLists;

  /**
   * List containing the moves for the position.
   */
  public ArrayList<MoveNode> moves;

  /**
   * List containing the algebraic notations of the moves for the position. This
   * list is needed to pass descriptive moves to the interface.
   */
  public ArrayList<String> moveNotations;

  /**
   * Stack to save the move history, keeping track of the moves.
   */
  public Stack<MoveNode> moveHistory;

  // Hash keys to represent positions:

  public final Random random;
  public final PositionHash primaryKeys;
  public final PositionHash secondaryKeys;

  /**
   * True while a search is running; a finder sets it under the lock so a second search backs off.
   */
  public boolean searching;

  /**
   * If true, stop the engine's search.
   */
  public boolean stopRequested;

  /**
   * If true, pause the engine's search.
   */
  public boolean pauseRequested;

  /**
   * Lock used so that only one thread accesses code in the Engine hierarchy
   * at a time.
   */
  public ReentrantLock lock;

  /**
   * Creates a new velreza engine set up with the initial position.
   *
   * @param tableBits log2 of the transposition table size
   * @param stuckSideWins selects {@link #playerColor}: true gives 0, false gives 1
   */
  public VelrezaEngine(int tableBits, boolean stuckSideWins) {
    // With 0, a side left with no moves wins; with 1, it loses.
    this.playerColor = stuckSideWins ? 0 : 1;

    // The table receives a parameter indicating its size.
    this.transpositionTable = new TranspositionTable(tableBits);
    this.tableMask = this.transpositionTable.size;

    this.moveLists = new MoveList[100];
    for (int i = 0; i < this.moveLists.length; i++) {
      this.moveLists[i] = new MoveList();
    }

    this.moves = new ArrayList<MoveNode>(24);
    this.moveNotations = new ArrayList<String>();
    this.moveHistory = new Stack<MoveNode>();

    this.random = new Random();
    this.primaryKeys = new PositionHash();
    this.secondaryKeys = new PositionHash();

    // Initialize the flags for the engine execution thread.
    this.searching = false;
    this.stopRequested = false;
    this.pauseRequested = false;

    // Create the lock object.
    this.lock = new ReentrantLock();

    // If the engine is paused, wait until it resumes.
    this.lock.lock();
    try {
      if (this.pauseRequested) {
        this.searching = true;
        this.stopRequested = true;
        this.lock.unlock();
        try {
          // Wait while it is paused.
          while (this.pauseRequested) {
            Thread.sleep(100);
          }
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }

        this.lock.lock();
        this.stopRequested = false;
        this.searching = false;
      }
    } finally {
      this.lock.unlock();
    }

    // This puts 12 side-0 men on squares 0-11, 8 empty squares, and 12 side-1 men on squares
    // 20-31. The final 'w' sets sideToMove to 1.
    loadPosition("bbbbbbbbbbbb........wwwwwwwwwwwww");
  }

  /**
   * Negamax alpha-beta returning a score for the side to move. Bit 0 of side picks the side (1
   * moves whitePieces). Bit 1 set turns off razoring and the reduced-depth probe of later moves.
   * Wins score 20000 - ply and losses ply - 20000, so a nearer win scores higher.
   */
  public final int search(int alpha, int beta, int depth, int ply, int side) {
    // A stopped search returns 0 at every level. Callers must ignore the result once stopRequested
    // is set.
    if (stopRequested) return 0;

    if (depth <= 0) {
      // With depth spent, only captures are followed.
      return simpleAlphaBeta(alpha, beta, ply, side & 1);
    }

    // The key is whitePieces - blackPieces, with blackPieces and kingSquares kept to confirm a
    // hit. The slot is hash & (tableMask - 1), which stays below the table size even for a
    // negative hash. Every slot is reachable only when the size is a power of two; a size of 1024,
    // for example, masks with 1023.
    int bp = blackPieces, kg = kingSquares;
    int hash = whitePieces - bp;
    int whiteSide = side & 1; // 0 = black to move, 1 = white to move

    // Keys are complemented when white is to move
    if (whiteSide == 1) {
      // For side 1, hash and kings are complemented. Since ~h never equals h, the same placement
      // with the other side to move never matches the same entry.
      hash = ~hash;
      kg = ~kg;
    }

    // Transposition table probe.
    int idx = hash & (tableMask - 1);
    // beta2 is the best score found so far. It starts at the loss score for this ply, which is
    // what a side with no moves gets back when playerColor is 1.
    int beta2 = ply - 20000;
    TableEntry entry = transpositionTable.entries[idx];

    // A hit needs enough stored depth and all three keys equal. The stored move is then tried
    // first, with a full window at depth - 1, before any move generation.
    if (entry.depth >= depth &&
        entry.hashKey == hash &&
        entry.blackKey == bp &&
        entry.kingKey == kg) {

      // The stored score can only raise alpha, and may cause an immediate cutoff.
      short stored = entry.score;
      if (stored > alpha) alpha = stored;
      if (alpha >= beta) return beta;

      // Reset simple killer slots before recursion
      int post = ply + 2;
      // The grandchild's killer slots are cleared so moves from an unrelated earlier subtree get
      // no killer priority there. The value 32 marks an empty slot, because no generated move uses
      // an off-board square.
      killerFromA[post] = 32; killerToA[post] = 32;
      killerFromB[post] = 32; killerToB[post] = 32;

      applyMove(entry, whiteSide);
      int ttScore = -search(-beta, -alpha, depth - 1, ply + 1, side ^ 0b01);
      undoMove(entry, whiteSide);

      if (ttScore > alpha) {
        // The stored score is refreshed only if the slot still holds this depth (the subtree may
        // have replaced it) and the search was not stopped, since a stopped search returns 0.
        if (transpositionTable.entries[idx].depth == depth && !stopRequested) {
          transpositionTable.entries[idx].score = (short) ttScore;
        }
        // Store killer moves; shallow slot 2 as backup
        killerFromB[ply] = killerFromA[ply];
        // The previous first killer becomes the second one.
        killerToB[ply] = killerToA[ply];
        killerFromA[ply] = entry.from;
        killerToA[ply] = entry.to;

        if (ttScore >= beta) return beta;
        alpha = ttScore;
      }
      beta2 = stored;
    }

    // Razoring applies only above depth 2, when bit 1 of side is clear and the side has no
    // capture. It is then dropped unless the static evaluation plus 112 is at most alpha. With
    // alpha 50, for example, an evaluation of -70 gives 42 and keeps razoring, so every move after
    // the first is probed one ply shallower.
    boolean allowNull = (side & 0b10) == 0;
    MoveList moveList = moveLists[ply];
    moveList.clear();

    // Move generation
    boolean razor = depth > 2 && allowNull;
    // Captures are compulsory, so quiet moves are generated only when the capture list is empty.
    // Side 1 uses the *Black* generators, which move whitePieces.
    if (whiteSide == 1) {
      addBlackCaptures(moveList);
      if (moveList.isEmpty()) {
        addAllMovesBlack(moveList, ply);
      } else {
        razor = false;
      }
    } else {
      addFirstCaptures(moveList);
      if (moveList.isEmpty()) {
        addAllMoves(moveList, ply);
      } else {
        razor = false;
      }
    }

    // Razoring
    if (razor && ((Evaluator) this).evaluate(whiteSide) + 112 > alpha) {
      razor = false;
    }

    // A side without moves wins when playerColor is 0
    if (playerColor == 0 && moveList.count == 0) {
      // With playerColor 0, a side left without moves has won. With playerColor 1 the loop below
      // does not run, and beta2 is returned: the loss score, or the stored score after a table
      // hit.
      return 20000 - ply;
    }

    // Search loop
    int movesSearched = 0;
    moveList.rewind();
    while (moveList.hasNext()) {
      if (stopRequested) return 0;
      Move move = moveList.next();

      // Reset killer slots before recursion
      int child = ply + 2;
      killerFromA[child] = 32; killerToA[child] = 32;
      killerFromB[child] = 32; killerToB[child] = 32;

      applyMove(move, whiteSide);

      int score;
      // A forced move, the only one in the list, is searched without using up depth.
      if (lookaheadEnabled && moveList.count == 1) {
        score = -search(-beta, -alpha, depth, ply + 1, side ^ 0b01);
      } else if (allowNull) {
        // Principal variation search. Each move first gets a null window (alpha, alpha + 1). A
        // full-window re-search at depth - 1 follows only when the score lands strictly between
        // alpha and beta.
        int searchDepth = depth - 1;
        // Razored moves after the first are probed one ply shallower; the re-search restores depth
        // - 1.
        if (razor && movesSearched > 0) {
          searchDepth -= 1;
          score = -search(-(alpha + 1), -alpha, searchDepth, ply + 1, side ^ 0b01);
          if (score > alpha && score < beta) {
            score = -search(-beta, -score, depth - 1, ply + 1, side ^ 0b01);
          }
        } else {
          score = -search(-(alpha + 1), -alpha, searchDepth, ply + 1, side ^ 0b01);
          if (score > alpha && score < beta) {
            score = -search(-beta, -score, depth - 1, ply + 1, side ^ 0b01);
          }
        }
      } else {
        // Bit 1 is cleared for the probe so the child may razor again. The re-search keeps bit 1
        // set.
        score = -search(-(alpha + 1), -alpha, depth - 1, ply + 1, (side ^ 0b10) ^ 0b01);
        if (score > alpha && score < beta) {
          score = -search(-beta, -score, depth - 1, ply + 1, side ^ 0b01);
        }
      }

      undoMove(move, whiteSide);
      movesSearched++;

      // A move that exactly reaches alpha takes the second killer slot. A move below alpha loses
      // one history point.
      if (score == alpha) {
        killerFromB[ply] = move.from;
        killerToB[ply] = move.to;
      } else if (score < alpha) {
        historyScores[whiteSide][move.from][move.to]--;
        // Halving the whole table for this side keeps every score within short range.
        if (historyScores[whiteSide][move.from][move.to] < -14000) {
          for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
              historyScores[whiteSide][i][j] >>= 1;
            }
          }
        }
      }

      // Raising score to beta2 and then storing it back into beta2 keeps beta2 the running
      // maximum. That maximum is the fail-soft result returned after the loop.
      if (score <= beta2) score = beta2;

      if (score > alpha) {
        // This is depth-preferred replacement: a deeper entry is never overwritten by a shallower
        // result. Nothing is stored after a stop, since a stopped search returns 0.
        if (entry.depth <= depth && !stopRequested) entry.store(hash, bp, kg, score, depth, move);
        // Store killer moves; shallow slot 2 as backup
        killerFromB[ply] = killerFromA[ply];
        killerToB[ply] = killerToA[ply];
        killerFromA[ply] = move.from;
        killerToA[ply] = move.to;

        // A new best move adds depth squared, e.g. 36 at depth 6. Once any entry passes 14000 the
        // table is halved. After each update no entry is above 14000, so history never outranks
        // the killer values 15000 and 16000.
        historyScores[whiteSide][move.from][move.to] += depth * depth;
        if (historyScores[whiteSide][move.from][move.to] > 14000) {
          for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
              historyScores[whiteSide][i][j] >>= 1;
            }
          }
        }
        alpha = score;
      }
      // At a cutoff this returns beta, not the higher score.
      if (alpha >= beta) return beta;
      beta2 = score;
    }
    return beta2;
  }

  /**
   * Generates the moves for the side to move and stores them in
   * {@link #moves} and their notations in {@link #moveNotations}.
   *
   * Captures are generated first; if there are none, the regular moves are
   * generated. If there are no moves at all, the game status is updated.
   */
  public final void generateRootMoves() {
    moves.clear();
    moveNotations.clear();

    // The movement list is generated only if the game status is normal.
    if (gameStatus == GameStatus.PLAY) {
      // Root generation also builds each move's notation, so it uses sideToMove rather than the
      // search's side argument.
      ArrayList<MoveNode> move = this.moves;
      int alliedPieces = (sideToMove == 1) ? whitePieces : blackPieces;
      int enemyPieces = (sideToMove == 1) ? blackPieces : whitePieces;
      int bit;

      for (int i = 0; i < 32; i += 1) {
        bit = SQUARE_BITS[i];
        if ((bit & alliedPieces) == 0)
          continue;

        // 1. Determine whether this is a movement for a king.
        if ((kingSquares & bit) != 0) {
          // 2. Then check if the mask indicates that it can capture.
          if ((CAPTURE_MASKS[i] & enemyPieces) == 0)
            continue;
          // The king's start square counts as empty during the walk, so the king can pass or land
          // on it again within the sequence. Both continue branches skip this toggle and the
          // restore below, so the toggles stay paired.
          emptySquares = emptySquares ^ bit;
          collectJumpNotations(i, i, bit, move, "");
        } else {
          // 3. Captures of a man.
          if (sideToMove == 1 ? (BLACK_SIMPLE_MASKS[i] & enemyPieces) == 0
              : (WHITE_SIMPLE_MASKS[i] & enemyPieces) == 0)
            continue;
          emptySquares = emptySquares ^ bit;
          // Root man captures go through collectManCaptureNotations, which picks its directions from
          // sideToMove.
          collectManCaptureNotations(i, i, move, "");
        }

        // 4. Restore emptySquares.
        emptySquares = emptySquares ^ bit;
      }

      // Without captures, the regular moves are generated; if there are none
      // either, the game is over.
      if (this.moves.isEmpty()) {
        // A fresh list keeps root generation from disturbing the per-ply lists used by search.
        // Ordering still uses the ply-0 killer slots.
        MoveList mvl = new MoveList();

        if (sideToMove == 1) {
          if (this.moves.isEmpty()) {
            addAllMovesBlack(mvl, 0);
            for (MoveList.ListNode curNode = mvl.head.next; curNode != MoveList.end(mvl); curNode = curNode.next) {
              Move mv = curNode.move;
              this.moves.add(new MoveNode(mv));
            }
          }

          // With no legal move the game ends: with playerColor 1 the side to move loses, with 0 it
          // wins.
          if (this.moves.isEmpty()) {
            gameStatus = (playerColor == 1) ?
                GameStatus.BLACK_WIN :
                GameStatus.WHITE_WIN;
          }
        } else {
          if (this.moves.isEmpty()) {
            addAllMoves(mvl, 0);
            for (MoveList.ListNode curNode = mvl.head.next; curNode != MoveList.end(mvl); curNode = curNode.next) {
              Move mv = curNode.move;
              this.moves.add(new MoveNode(mv));
            }
          }

          if (this.moves.isEmpty()) {
            gameStatus = (playerColor == 1) ? GameStatus.WHITE_WIN : GameStatus.BLACK_WIN;
          }
        }
      }

      // Notations are added in the same order as moves, so indices match.
      for (MoveNode mv : moves) {
        moveNotations.add(mv.notation);
      }
    }
  }

  /**
   * Quiescence search that only follows captures.
   */
  public final int simpleAlphaBeta(int alpha, int beta, int ply, int whiteSide) {
    // This follows captures only. There is no stand-pat while a capture exists; the static
    // evaluation is used only once the side to move has none. Each ply removes at least one piece,
    // so the recursion ends, but it draws lists from moveLists[ply], so ply plus remaining
    // captures must stay below 100.
    MoveList moveList = moveLists[ply];
    moveList.clear();

    if (whiteSide == 1) {
      addBlackCaptures(moveList);
    } else {
      addFirstCaptures(moveList);
    }

    if (moveList.isEmpty()) return ((Evaluator) this).evaluate(whiteSide);

    moveList.rewind();
    while (moveList.hasNext()) {
      Move move = moveList.next();
      applyMove(move, whiteSide);
      int score = -simpleAlphaBeta(-beta, -alpha, ply + 1, whiteSide ^ 0b01);
      undoMove(move, whiteSide);

      if (score > alpha) {
        // This returns the higher score at a cutoff, whereas search returns beta.
        if (score >= beta) return score;
        alpha = score;
      }
    }
    return alpha;
  }

  /**
   * Adds the capture moves of a king of side 0 standing (or landed) on the given square.
   *
   * @param from current square of the king
   * @param rootFrom square where the king started the capture
   * @param rootBit bit of the starting square
   * @param moveList list receiving the moves
   */
  public final void addJumpMoves(int from, int rootFrom, int rootBit, MoveList moveList) {
    // Flying-king captures for side 0. Each branch removes the victim from whitePieces and marks
    // its square empty. The king lands on the square right behind the victim, then either recurses
    // from there or records the whole sequence. Every toggle is undone after its branch, so all
    // bitboards are back to their entry values on return. A taken piece no longer counts as white,
    // so it cannot be jumped twice in one sequence.
    int[] atr = new int[1];
    int initialPiece = SQUARE_BITS[from];

    // This toggles the current square in blackPieces, and the matching toggle at the end restores
    // it. At the first call it takes the king off its start square.
    blackPieces = blackPieces ^ initialPiece;

    // UP_LEFT_NEXT
    if (canJumpUpLeft(from, atr)) {
      int nextVictimSquare = atr[0];
      int adj = UP_LEFT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      // movingPiece collects every victim of the sequence and becomes the move's capture mask. Its
      // overlap with kingSquares marks the captured kings.
      movingPiece = movingPiece ^ nextVictimBit;
      whitePieces = whitePieces ^ nextVictimBit;
      // The emptySquares mask must be updated to avoid
      // errors in the search performed by the helper methods.
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      // Only the square right behind the victim is tried as a landing square.
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canJumpUpLeft(adj, null) ||
            canJumpUpRight(adj, null) ||
            canJumpDownLeft(adj, null) ||
            canJumpDownRight(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      // The move is recorded where no further capture is possible from the landing square.
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        moveList.addCapture(rootFrom, adj, rootBit, SQUARE_BITS[adj], movingPiece, (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMoves(nextDestination[0], rootFrom, rootBit, moveList);
      }
      movingPiece ^= nextVictimBit;
      whitePieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // UP_RIGHT_NEXT
    if (canJumpUpRight(from, atr)) {
      int nextVictimSquare = atr[0];
      int adj = UP_RIGHT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      whitePieces = whitePieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canJumpUpLeft(adj, null) ||
            canJumpUpRight(adj, null) ||
            canJumpDownRight(adj, null) ||
            canJumpDownLeft(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        moveList.addCapture(rootFrom, adj, rootBit, SQUARE_BITS[adj], movingPiece, (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMoves(nextDestination[0], rootFrom, rootBit, moveList);
      }
      movingPiece ^= nextVictimBit;
      whitePieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // DOWN_LEFT_NEXT
    if (canJumpDownLeft(from, atr)) {
      int nextVictimSquare = atr[0];
      int adj = DOWN_LEFT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      whitePieces = whitePieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canJumpUpLeft(adj, null) ||
            canJumpDownLeft(adj, null) ||
            canJumpDownRight(adj, null) ||
            canJumpUpRight(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        moveList.addCapture(rootFrom, adj, rootBit, SQUARE_BITS[adj], movingPiece, (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMoves(nextDestination[0], rootFrom, rootBit, moveList);
      }
      movingPiece ^= nextVictimBit;
      whitePieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // DOWN_RIGHT_NEXT
    if (canJumpDownRight(from, atr)) {
      int nextVictimSquare = atr[0];
      int adj = DOWN_RIGHT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      whitePieces = whitePieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canJumpUpRight(adj, null) ||
            canJumpDownLeft(adj, null) ||
            canJumpDownRight(adj, null) ||
            canJumpUpLeft(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        moveList.addCapture(rootFrom, adj, rootBit, SQUARE_BITS[adj], movingPiece, (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMoves(nextDestination[0], rootFrom, rootBit, moveList);
      }
      movingPiece ^= nextVictimBit;
      whitePieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // recover previous state.
    blackPieces = blackPieces ^ initialPiece;
  }

  /**
   * Adds the capture moves, with their notation, of a king of the side to move.
   *
   * @param from current square of the king
   * @param rootFrom square where the king started the capture
   * @param rootBit bit of the starting square
   * @param move list receiving the moves
   * @param notation notation of the squares visited so far
   */
  public final void collectJumpNotations(int from, int rootFrom, int rootBit, ArrayList<MoveNode> move, String notation) {
    // This is the same walk as addJumpMoves and addJumpMovesBlack, for either side, but it builds
    // MoveNodes with notation. The notation is the start square name followed by ":" and each
    // landing square, e.g. "c3:e5" for one capture from square 21 to 14.
    int[] atr = new int[1];

    // Each pass handles exactly one direction. The array identity test picks the matching check
    // for the side to move.
    for (int[] dirActual : JUMP_DIRECTIONS) {
      boolean canJump = sideToMove == 1
          ? (dirActual == UP_LEFT_NEXT && canBlackJumpUpLeft(from, atr)) ||
            (dirActual == UP_RIGHT_NEXT && canBlackJumpUpRight(from, atr)) ||
            (dirActual == DOWN_LEFT_NEXT && canBlackJumpDownLeft(from, atr)) ||
            (dirActual == DOWN_RIGHT_NEXT && canBlackJumpDownRight(from, atr))
          : (dirActual == UP_LEFT_NEXT && canJumpUpLeft(from, atr)) ||
            (dirActual == UP_RIGHT_NEXT && canJumpUpRight(from, atr)) ||
            (dirActual == DOWN_LEFT_NEXT && canJumpDownLeft(from, atr)) ||
            (dirActual == DOWN_RIGHT_NEXT && canJumpDownRight(from, atr));
      if (canJump) {
        int nextVictimSquare = atr[0];
        int adj = dirActual[nextVictimSquare];
        int[] arrToExclude = new int[6];
        int[] nextDestination = new int[4];
        int drag = SQUARE_BITS[nextVictimSquare];

        // Unlike addJumpMoves, the current square is toggled in the mover's own pieces for each
        // victim and undone right after it.
        if (sideToMove == 1) {
          blackPieces = blackPieces ^ drag;
          whitePieces = whitePieces ^ SQUARE_BITS[from];
        } else {
          whitePieces = whitePieces ^ drag;
          blackPieces = blackPieces ^ SQUARE_BITS[from];
        }
        emptySquares = emptySquares ^ drag;
        movingPiece = movingPiece ^ drag;

        boolean canContinue = false;
        if ((emptySquares & SQUARE_BITS[adj]) != 0) {
          arrToExclude[0] = adj;
          // Analyze if further jumps can be made.
          if (sideToMove == 1
              ? canBlackJumpUpLeft(adj, null) || canBlackJumpUpRight(adj, null) ||
                canBlackJumpDownLeft(adj, null) || canBlackJumpDownRight(adj, null)
              : canJumpUpLeft(adj, null) || canJumpUpRight(adj, null) ||
                canJumpDownLeft(adj, null) || canJumpDownRight(adj, null)) {
            nextDestination[0] = adj;
            canContinue = true;
          }
        }
        if (!canContinue) {
          int target = arrToExclude[0];
          Move mov = new Move(
              rootFrom,
              target,
              rootBit,
              SQUARE_BITS[target],
              movingPiece,
              (movingPiece & kingSquares));
          move.add(new MoveNode(mov, SQUARE_NAMES[rootFrom] + notation + ":" + SQUARE_NAMES[arrToExclude[0]]));
        } else {
          // The notation grows by one landing square per step.
          collectJumpNotations(nextDestination[0], rootFrom, rootBit, move,
              notation + ":" + SQUARE_NAMES[nextDestination[0]]);
        }

        if (sideToMove == 1) {
          blackPieces = blackPieces ^ drag;
          whitePieces = whitePieces ^ SQUARE_BITS[from];
        } else {
          whitePieces = whitePieces ^ drag;
          blackPieces = blackPieces ^ SQUARE_BITS[from];
        }
        emptySquares = emptySquares ^ drag;
        movingPiece = movingPiece ^ drag;
      }
    }
  }

  /**
   * Adds the captures of a man of side 0 standing (or landed) on the given square.
   *
   * @param square
   *            current square of the man.
   * @param nodeIndex
   *            square where the man started the capture.
   * @param moveList
   *            list receiving the moves.
   */
  public void addManCaptures(int square, int nodeIndex, MoveList moveList) {
    // Men of side 0 capture only along the DOWN tables.
    int[][] dirs = BLACK_DIRECTIONS;
    boolean isClose = true;

    // Generate the jumps in each direction.
    for (int jumpArr[] : dirs) {
      // Check the current directions for a jump.
      int i = jumpArr[square];
      // At the edge i may be 32. Then j is 32 too, and the zero bit fails both tests.
      int j = jumpArr[i];

      // Check if this jump is possible.
      if (((whitePieces & SQUARE_BITS[i]) != 0) &&
          ((emptySquares & SQUARE_BITS[j]) != 0)) {
        movingPiece ^= SQUARE_BITS[i];
        whitePieces ^= SQUARE_BITS[i];

        // Reaching squares 28-31 ends the sequence with the promotion bit. The man does not go on
        // capturing as a king.
        if (j > 27) { // Promote pawns.
          moveList.addCapture(
              nodeIndex,
              j,
              0,
              SQUARE_BITS[j],
              movingPiece,
              (movingPiece & kingSquares));
        } else {
          addManCaptures(j, nodeIndex, moveList);
        }

        movingPiece ^= SQUARE_BITS[i];
        whitePieces ^= SQUARE_BITS[i];

        isClose = false;
      }
    }
    // A sequence is recorded once no further jump exists, but only if something was captured. At
    // the first call movingPiece is 0, so a man with no jump adds nothing. This needs movingPiece
    // to be 0 on entry: loadPosition sets it, and every toggle here is undone.
    if (isClose && movingPiece != 0) {
      moveList.addCapture(
          nodeIndex,
          square,
          0,
          0,
          movingPiece,
          (movingPiece & kingSquares));
    }
  }

  /**
   * Adds the captures, with their notation, of a man of the side to move.
   *
   * @param square
   *            current square of the man.
   * @param nodeIndex
   *            square where the man started the capture.
   * @param moveList
   *            list receiving the moves.
   * @param notation
   *            notation of the squares visited so far.
   */
  public void collectManCaptureNotations(int square, int nodeIndex, ArrayList<MoveNode> moveList, String notation) {
    // This is the root version for either side. Side 1 captures upward against blackPieces and
    // promotes on squares 0-3. Side 0 captures downward against whitePieces and promotes on
    // squares 28-31.
    int[][] dirs =
        (sideToMove == 1 ? WHITE_DIRECTIONS : BLACK_DIRECTIONS);
    boolean isClose = true;

    for (int i[] : dirs) {
      // Check the current directions for a jump.
      int midSquare = i[square];
      int postSquare = i[midSquare];

      // Check if this jump is possible.
      if (((sideToMove == 1 ?
          ((blackPieces & SQUARE_BITS[midSquare]) != 0) : (whitePieces & SQUARE_BITS[midSquare]) != 0))
          && ((emptySquares & SQUARE_BITS[postSquare]) != 0)) {
        if (sideToMove == 1) {
          blackPieces ^= SQUARE_BITS[midSquare];
        } else {
          whitePieces ^= SQUARE_BITS[midSquare];
        }
        movingPiece ^= SQUARE_BITS[midSquare];

        if ((sideToMove == 1 ? postSquare < 4 : postSquare > 27)) { // Promote pawns.
          moveList.add(new MoveNode(new Move(
              nodeIndex,
              postSquare,
              0,
              SQUARE_BITS[postSquare],
              movingPiece,
              (movingPiece & kingSquares)), SQUARE_NAMES[nodeIndex] + notation + ":" + SQUARE_NAMES[postSquare]));
        } else {
          collectManCaptureNotations(postSquare, nodeIndex, moveList, notation + ":" + SQUARE_NAMES[postSquare]);
        }

        if (sideToMove == 1) {
          blackPieces ^= SQUARE_BITS[midSquare];
        } else {
          whitePieces ^= SQUARE_BITS[midSquare];
        }
        movingPiece ^= SQUARE_BITS[midSquare];
        isClose = false;
      }
    }
    // Without promotion, the end square is already the last entry in notation.
    if (isClose && movingPiece != 0) {
      moveList.add(new MoveNode(new Move(
          nodeIndex,
          square,
          0,
          0,
          movingPiece,
          (movingPiece & kingSquares)), SQUARE_NAMES[nodeIndex] + notation));
    }
  }

  /**
   * XOR makes a move its own inverse, so undoMove runs the same steps and restores the board,
   * provided nothing else changed it in between. side picks the moving side: 1 moves
   * whitePieces, 0 moves blackPieces. Applying the same king changes twice cancels them.
   */
  public final void applyMove(Move move, int side) {
    if (side == 1) {
      whitePieces ^= SQUARE_BITS[move.from] ^ SQUARE_BITS[move.to];
      blackPieces ^= move.captured;
    } else {
      blackPieces ^= SQUARE_BITS[move.from] ^ SQUARE_BITS[move.to];
      whitePieces ^= move.captured;
    }
    // emptySquares is rebuilt from both sides rather than toggled, which also wipes out any
    // start-square toggle left by move generation.
    emptySquares = ~(blackPieces | whitePieces);
    kingSquares ^= move.kingToggle;
  }

  /**
   * Adds the captures available to side 0.
   *
   * @param moveList
   *            list receiving the moves.
   */
  public void addFirstCaptures(MoveList moveList) {
    // A piece with no enemy on its mask cannot capture, so it is skipped before the walk.
    for (int i = 0; i < 32; i += 1) {
      if ((blackPieces & SQUARE_BITS[i]) == 0)
        continue;

      if ((kingSquares & SQUARE_BITS[i]) != 0) {
        if ((CAPTURE_MASKS[i] & whitePieces) != 0) {
          // The toggle here and the restore at the loop end are both bypassed by the continue
          // branches, so they stay paired.
          emptySquares = emptySquares ^ SQUARE_BITS[i];
          addJumpMoves(i, i, SQUARE_BITS[i], moveList);
        } else
          continue;
      } else if ((WHITE_SIMPLE_MASKS[i] & whitePieces) != 0) {
        emptySquares = emptySquares ^ SQUARE_BITS[i];
        addManCaptures(i, i, moveList);
      } else
        continue;

      emptySquares = emptySquares ^ SQUARE_BITS[i];
    }
  }

  /**
   * Adds the non-capturing moves of side 0, scored by killer and history heuristics.
   *
   * @param moveList
   *            list receiving the moves.
   * @param ply
   *            ply whose killer slots are used.
   */
  public final void addAllMoves(MoveList moveList, int ply) {
    int pieces = blackPieces;
    int i = 0;
    // The unsigned shift lets square 31 (the sign bit) be scanned. The loop ends as soon as no
    // pieces remain from square i upward.
    while (pieces != 0) {
      if ((pieces & 1) != 0) {
        int bit = SQUARE_BITS[i];
        if ((kingSquares & bit) != 0) {
          // Kings slide along each diagonal while the squares are empty.
          int iterator = UP_LEFT_NEXT[i];
          // The slide stops at the first occupied square, or at 32, whose zero bit is never empty.
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            // Positive scores go into their sorted place. Zero and negative scores are appended in
            // generation order.
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = UP_LEFT_NEXT[iterator];
          }

          iterator = UP_RIGHT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = UP_RIGHT_NEXT[iterator];
          }

          iterator = DOWN_LEFT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = DOWN_LEFT_NEXT[iterator];
          }

          iterator = DOWN_RIGHT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = DOWN_RIGHT_NEXT[iterator];
          }
        } else {
          // Men step one square forward; the promotion bit is kept only on the last row.
          int iterator = DOWN_LEFT_NEXT[i];
          int item = SQUARE_BITS[iterator];
          if ((emptySquares & item) != 0) {
            // For side 0 only squares 28-31 promote. Elsewhere the to-bit is dropped, so no king
            // flag is set.
            if (iterator <= 27) {
              item = 0;
            }
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, 0, item, incr);
            } else {
              moveList.addLast(i, iterator, 0, item, incr);
            }
          }

          iterator = DOWN_RIGHT_NEXT[i];
          item = SQUARE_BITS[iterator];
          if ((emptySquares & item) != 0) {
            if (iterator <= 27) {
              item = 0;
            }
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[0][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, 0, item, incr);
            } else {
              moveList.addLast(i, iterator, 0, item, incr);
            }
          }
        }
      }
      pieces >>>= 1;
      i++;
    }
    moveList.finish();
  }

  /**
   * Checks whether a piece on the given square can capture a white piece
   * in this direction.
   *
   * @param bit
   *            Square to check.
   *
   * @return true If a jump is possible in the given direction.
   */
  public final boolean canJumpUpLeft(final int bit, final int[] attr) {
    // This is the flying-king test. It slides over empty squares, then needs a white piece with an
    // empty square right behind it. If attr is given it receives the victim square; callers pass
    // null when they only need a yes or no.
    int nextestination = UP_LEFT_NEXT[bit];

    // From squares 0-7 there is no square two steps up-left. Other edge squares run into the 32
    // entry.
    if (bit >= 8) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = UP_LEFT_NEXT[nextestination];
      }

      if (((whitePieces & SQUARE_BITS[nextestination]) != 0) && // The piece to jump is a piece, not a hole.
          (emptySquares & SQUARE_BITS[UP_LEFT_NEXT[nextestination]]) != 0) { // And it can move forward.
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  /**
   * Checks whether a piece on the given square can capture a white piece
   * in this direction.
   *
   * @param bit
   *            Square to check.
   *
   * @return true If a jump is possible in the given direction.
   */
  public final boolean canJumpUpRight(final int bit, final int[] attr) {
    int nextestination = UP_RIGHT_NEXT[bit];

    // From squares below 9 no two-step jump up-right fits on the board.
    if (bit >= 9) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = UP_RIGHT_NEXT[nextestination];
      }

      if (((whitePieces & SQUARE_BITS[nextestination]) != 0) && // The piece to jump is a piece, not a hole.
          (emptySquares & SQUARE_BITS[UP_RIGHT_NEXT[nextestination]]) != 0) { // And it can move forward.
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  /**
   * Checks whether a piece on the given square can capture a white piece
   * in this direction.
   *
   * @param bit
   *            Square to check.
   *
   * @return true If a jump is possible in the given direction.
   */
  public final boolean canJumpDownLeft(final int bit, final int[] attr) {
    int nextestination = DOWN_LEFT_NEXT[bit];

    // From squares above 22 no two-step jump down-left fits on the board.
    if (bit <= 22) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = DOWN_LEFT_NEXT[nextestination];
      }

      if (((whitePieces & SQUARE_BITS[nextestination]) != 0) && // The piece to jump is a piece, not a hole.
          (emptySquares & SQUARE_BITS[DOWN_LEFT_NEXT[nextestination]]) != 0) { // And it can move forward.
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  /**
   * Checks whether a piece on the given square can capture a white piece
   * in this direction.
   *
   * @param bit
   *            Square to check.
   *
   * @return true If a jump is possible in the given direction.
   */
  public final boolean canJumpDownRight(final int bit, final int[] attr) {
    int nextestination = DOWN_RIGHT_NEXT[bit];

    // From squares above 23 no two-step jump down-right fits on the board.
    if (bit <= 23) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = DOWN_RIGHT_NEXT[nextestination];
      }

      if (((whitePieces & SQUARE_BITS[nextestination]) != 0) && // The piece to jump is a piece, not a hole.
          (emptySquares & SQUARE_BITS[DOWN_RIGHT_NEXT[nextestination]]) != 0) { // And it can move forward.
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }


  /**
   * The *Black* jump tests look for victims in blackPieces, for kings of side 1.
   */
  public final boolean canBlackJumpUpLeft(final int bit, final int[] attr) {
    int nextestination = UP_LEFT_NEXT[bit];

    if (bit >= 8) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = UP_LEFT_NEXT[nextestination];
      }

      if (((blackPieces & SQUARE_BITS[nextestination]) != 0) &&
          (emptySquares & SQUARE_BITS[UP_LEFT_NEXT[nextestination]]) != 0) {
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  public final boolean canBlackJumpUpRight(final int bit, final int[] attr) {
    int nextestination = UP_RIGHT_NEXT[bit];

    if (bit >= 9) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = UP_RIGHT_NEXT[nextestination];
      }

      if (((blackPieces & SQUARE_BITS[nextestination]) != 0) &&
          (emptySquares & SQUARE_BITS[UP_RIGHT_NEXT[nextestination]]) != 0) {
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  public final boolean canBlackJumpDownLeft(final int bit, final int[] attr) {
    int nextestination = DOWN_LEFT_NEXT[bit];

    if (bit <= 22) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = DOWN_LEFT_NEXT[nextestination];
      }

      if (((blackPieces & SQUARE_BITS[nextestination]) != 0) &&
          (emptySquares & SQUARE_BITS[DOWN_LEFT_NEXT[nextestination]]) != 0) {
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }

  public final boolean canBlackJumpDownRight(final int bit, final int[] attr) {
    int nextestination = DOWN_RIGHT_NEXT[bit];

    if (bit <= 23) {
      while ((SQUARE_BITS[nextestination] & emptySquares) != 0) {
        nextestination = DOWN_RIGHT_NEXT[nextestination];
      }

      if (((blackPieces & SQUARE_BITS[nextestination]) != 0) &&
          (emptySquares & SQUARE_BITS[DOWN_RIGHT_NEXT[nextestination]]) != 0) {
        if (attr != null)
          attr[0] = nextestination;
        return true;
      }
    }
    return false;
  }



  /**
   * The string has 32 square characters in index order ('w'/'b' men, 'W'/'B' kings, '.' empty),
   * followed by a side token. 'w' gives sideToMove 1, 'b' gives 0, and 'd' marks a draw and leaves
   * sideToMove unchanged. On false nothing has changed: the position is rejected while paused, or
   * when null, malformed or over 12 pieces per colour.
   */
  public boolean loadPosition(String position) {
    lock.lock();
    try {
      // Nothing new is loaded while paused; validate the board and the side-to-move token.
      if (pauseRequested || position == null || !position.matches("[wWbB.]{32}[wbd]"))
        return false;

      // Check that the position has no more than 12 pieces of each color.
      StringBuilder builder = new StringBuilder(position);
      int whites = 0, blacks = 0;
      for (int i = 0; i < 32; i++) {
        if (builder.charAt(i) == 'w' || builder.charAt(i) == 'W') {
          whites++;
          continue;
        }
        if (builder.charAt(i) == 'b' || builder.charAt(i) == 'B') {
          blacks++;
          continue;
        }
      }
      if (whites > 12 || blacks > 12)
        return false;

      // Rebuild the compact board representation from the position string.
      whitePieces = blackPieces = kingSquares = movingPiece = 0;
      for (int i = 0; i < 32; i++) {

        if (builder.charAt(i) == 'w') {
          whitePieces |= SQUARE_BITS[i];
        } else if (builder.charAt(i) == 'W') {
          whitePieces |= SQUARE_BITS[i];
          kingSquares |= SQUARE_BITS[i];
        } else if (builder.charAt(i) == 'b') {
          blackPieces |= SQUARE_BITS[i];
        } else if (builder.charAt(i) == 'B') {
          blackPieces |= SQUARE_BITS[i];
          kingSquares |= SQUARE_BITS[i];
        }
      }

      // Build the rest of the state, such as empty squares and side to move.
      emptySquares = ~(blackPieces | whitePieces);
      gameStatus = GameStatus.PLAY;
      if (builder.charAt(32) == 'w') {
        sideToMove = 1;
      } else if (builder.charAt(32) == 'b') {
        sideToMove = 0;
      } else {
        // The 'd' token marks a drawn game.
        gameStatus = GameStatus.DRAW;
      }

      // Reset the board variables
      moveHistory.clear();
      transpositionTable.clear();
      // Root moves are generated only after the whole board is set. Under DRAW this leaves moves
      // empty.
      generateRootMoves();

      // Reset the position hash keys.
      primaryKeys.setPosition(whitePieces, blackPieces, kingSquares);
      secondaryKeys.setPosition(whitePieces, blackPieces, kingSquares);
    } finally {
      lock.unlock();
    }
    return true;
  }

  /**
   * Adds the capture moves of a king of side 1 standing (or landed) on the given square.
   *
   * @param fromSQ current square of the king
   * @param rootFrom square where the king started the capture
   * @param bits0 bit of the starting square
   * @param move list receiving the moves
   */
  public final void addJumpMovesBlack(int fromSQ, final int rootFrom, final int bits0, final MoveList move) {
    // This mirrors addJumpMoves for side 1. Victims come from blackPieces, and the current square
    // is toggled in whitePieces. All toggles are undone before return.
    int[] atr = new int[1];
    int initialPiece = SQUARE_BITS[fromSQ];

    whitePieces = whitePieces ^ initialPiece;

    // UP_LEFT_NEXT
    if (canBlackJumpUpLeft(fromSQ, atr)) {
      int nextVictimSquare = atr[0];
      int adj = UP_LEFT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      blackPieces = blackPieces ^ nextVictimBit;
      // The emptySquares mask must be updated to avoid
      // errors in the search performed by the helper methods.
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canBlackJumpUpLeft(adj, null) ||
            canBlackJumpUpRight(adj, null) ||
            canBlackJumpDownLeft(adj, null) ||
            canBlackJumpDownRight(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        move.addCapture(
            rootFrom,
            adj,
            bits0,
            SQUARE_BITS[adj],
            movingPiece,
            (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMovesBlack(nextDestination[0], rootFrom, bits0, move);
      }
      movingPiece ^= nextVictimBit;
      blackPieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // UP_RIGHT_NEXT
    if (canBlackJumpUpRight(fromSQ, atr)) {
      int nextVictimSquare = atr[0];
      int adj = UP_RIGHT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      blackPieces = blackPieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canBlackJumpUpLeft(adj, null) ||
            canBlackJumpUpRight(adj, null) ||
            canBlackJumpDownRight(adj, null) ||
            canBlackJumpDownLeft(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        move.addCapture(
            rootFrom,
            adj,
            bits0,
            SQUARE_BITS[adj],
            movingPiece,
            (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMovesBlack(nextDestination[0], rootFrom, bits0, move);
      }
      movingPiece ^= nextVictimBit;
      blackPieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // DOWN_LEFT_NEXT
    if (canBlackJumpDownLeft(fromSQ, atr)) {
      int nextVictimSquare = atr[0];
      int adj = DOWN_LEFT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      blackPieces = blackPieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canBlackJumpUpLeft(adj, null) ||
            canBlackJumpDownLeft(adj, null) ||
            canBlackJumpDownRight(adj, null) ||
            canBlackJumpUpRight(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        move.addCapture(
            rootFrom,
            adj,
            bits0,
            SQUARE_BITS[adj],
            movingPiece,
            (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMovesBlack(nextDestination[0], rootFrom, bits0, move);
      }
      movingPiece ^= nextVictimBit;
      blackPieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // DOWN_RIGHT_NEXT
    if (canBlackJumpDownRight(fromSQ, atr)) {
      int nextVictimSquare = atr[0];
      int adj = DOWN_RIGHT_NEXT[nextVictimSquare];
      int[] arrToExclude = new int[6];
      int[] nextDestination = new int[4];
      int nextVictimBit = SQUARE_BITS[nextVictimSquare];

      movingPiece = movingPiece ^ nextVictimBit;
      blackPieces = blackPieces ^ nextVictimBit;
      emptySquares = emptySquares ^ nextVictimBit;

      boolean canContinue = false;
      if ((emptySquares & SQUARE_BITS[adj]) != 0) {
        arrToExclude[0] = adj;
        // Analyze if further jumps can be made.
        if (canBlackJumpUpRight(adj, null) ||
            canBlackJumpDownLeft(adj, null) ||
            canBlackJumpDownRight(adj, null) ||
            canBlackJumpUpLeft(adj, null)) {
          nextDestination[0] = adj;
          canContinue = true;
        }
      }
      if (!canContinue) { // There are no further jumps; build the move...
        adj = arrToExclude[0];
        move.addCapture(
            rootFrom,
            adj,
            bits0,
            SQUARE_BITS[adj],
            movingPiece,
            (movingPiece & kingSquares));
      } else { // It can be further jumped...
        addJumpMovesBlack(nextDestination[0], rootFrom, bits0, move);
      }
      movingPiece ^= nextVictimBit;
      blackPieces ^= nextVictimBit;
      emptySquares ^= nextVictimBit;
    }

    // recover previous state.
    whitePieces = whitePieces ^ initialPiece;
  }

  /**
   * Adds the captures of a man of side 1 standing (or landed) on the given square.
   *
   * @param fromSQ
   *            current square of the man.
   * @param nodeIndex
   *            square where the man started the capture.
   * @param moveList
   *            list receiving the moves.
   */
  public void addManCapturesBlack(int fromSQ, int nodeIndex, MoveList moveList) {
    // Men of side 1 capture only along the UP tables. Landing on squares 0-3 promotes and ends the
    // sequence.
    int[][] dirs = WHITE_DIRECTIONS;
    boolean isClose = true;

    // Generate the jumps in each direction.
    for (int[] jumpArr : dirs) {
      // Check the current directions for a jump.
      int i = jumpArr[fromSQ];
      int j = jumpArr[i];

      // Check if this jump is possible.
      if (((blackPieces & SQUARE_BITS[i]) != 0) &&
          ((emptySquares & SQUARE_BITS[j]) != 0)) {
        movingPiece ^= SQUARE_BITS[i];
        blackPieces ^= SQUARE_BITS[i];

        if (j < 4) { // Promote pawns.
          moveList.addCapture(
              nodeIndex,
              j,
              0,
              SQUARE_BITS[j],
              movingPiece,
              (movingPiece & kingSquares));
        } else {
          addManCapturesBlack(j, nodeIndex, moveList);
        }

        movingPiece ^= SQUARE_BITS[i];
        blackPieces ^= SQUARE_BITS[i];
        isClose = false;
      }
    }

    if (isClose && movingPiece != 0) {
      moveList.addCapture(
          nodeIndex,
          fromSQ,
          0,
          0,
          movingPiece,
          (movingPiece & kingSquares));
    }
  }

  public final void undoMove(Move move, int side) {
    if (side == 1) {
      whitePieces ^= SQUARE_BITS[move.from] ^ SQUARE_BITS[move.to];
      blackPieces ^= move.captured;
    } else {
      blackPieces ^= SQUARE_BITS[move.from] ^ SQUARE_BITS[move.to];
      whitePieces ^= move.captured;
    }
    emptySquares = ~(blackPieces | whitePieces);
    kingSquares ^= move.kingToggle;
  }

  /**
   * Adds the captures available to side 1.
   *
   * @param moveList
   *            list receiving the moves.
   */
  public void addBlackCaptures(MoveList moveList) {
    // This mirrors addFirstCaptures. The movers are in whitePieces and the victims in blackPieces.
    for (int i = 0; i < 32; i++) {

      if ((whitePieces & SQUARE_BITS[i]) == 0)
        continue;

      if ((kingSquares & SQUARE_BITS[i]) != 0) {
        if ((CAPTURE_MASKS[i] & blackPieces) != 0) {
          emptySquares = emptySquares ^ SQUARE_BITS[i];
          addJumpMovesBlack(i, i, SQUARE_BITS[i], moveList);
        } else
          continue;
      } else if ((BLACK_SIMPLE_MASKS[i] & blackPieces) != 0) {
        emptySquares = emptySquares ^ SQUARE_BITS[i];
        addManCapturesBlack(i, i, moveList);
      } else
        continue;

      emptySquares = emptySquares ^ SQUARE_BITS[i];
    }
  }

  /**
   * Adds the non-capturing moves of side 1, scored by killer and history heuristics.
   *
   * @param moveList
   *            list receiving the moves.
   * @param ply
   *            ply whose killer slots are used.
   */
  public final void addAllMovesBlack(final MoveList moveList, int ply) {
    int pieces = whitePieces;
    int i = 0;
    while (pieces != 0) {
      if ((pieces & 1) != 0) {
        int bit = SQUARE_BITS[i];
        if ((kingSquares & bit) != 0) {
          // Kings slide along each diagonal while the squares are empty.
          int iterator = UP_LEFT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = UP_LEFT_NEXT[iterator];
          }

          iterator = UP_RIGHT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = UP_RIGHT_NEXT[iterator];
          }

          iterator = DOWN_LEFT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = DOWN_LEFT_NEXT[iterator];
          }

          iterator = DOWN_RIGHT_NEXT[i];
          for (int item = SQUARE_BITS[iterator]; (emptySquares & item) != 0; item = SQUARE_BITS[iterator]) {
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, bit, item, incr);
            } else {
              moveList.addLast(i, iterator, bit, item, incr);
            }
            iterator = DOWN_RIGHT_NEXT[iterator];
          }
        } else {
          // Men step one square forward; the promotion bit is kept only on the last row.
          int iterator = UP_LEFT_NEXT[i];
          int item = SQUARE_BITS[iterator];
          if ((emptySquares & item) != 0) {
            // For side 1 only squares 0-3 promote.
            if (iterator >= 4) {
              item = 0;
            }
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, 0, item, incr);
            } else {
              moveList.addLast(i, iterator, 0, item, incr);
            }
          }

          iterator = UP_RIGHT_NEXT[i];
          item = SQUARE_BITS[iterator];
          if ((emptySquares & item) != 0) {
            if (iterator >= 4) {
              item = 0;
            }
            short incr;
            // 1. First priority for: Killer move A
            if (i == killerFromA[ply] && iterator == killerToA[ply]) {
              incr = 16000;
            }
            // 2. Second priority for: Killer move B
            else if (i == killerFromB[ply] && iterator == killerToB[ply]) {
              incr = 15000;
            }
            // 3. Third priority for: historyScores
            else {
              incr = historyScores[1][i][iterator];
            }
            if (incr > 0) {
              moveList.addSorted(i, iterator, 0, item, incr);
            } else {
              moveList.addLast(i, iterator, 0, item, incr);
            }
          }
        }
      }
      pieces >>>= 1;
      i++;
    }
    moveList.finish();
  }
}
