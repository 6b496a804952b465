/*
 * Runs a checkers engine on 32-square bitboards. White pieces, black pieces and kings are three
 * int masks, and each direction table maps a square to its diagonal neighbour, with 32 as an
 * off-board sink whose BIT_VALUES entry is 0. loadPosition and makeMove change the game under the
 * lock and then call refreshMoves, which builds the notated root moves with the collect methods
 * and applies the mandatory-capture filters. search and captureSearch run a negamax alpha-beta
 * over the same bitboards, pairing applyMove and undoMove, and share the transposition table,
 * killer arrays and history table as move-ordering state. Every capture generator removes the
 * pieces it jumps and records them in pendingMask while it recurses, then restores both before
 * returning.
 */
package app.chess.search;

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
 * Abstract base class for the checkers engine logic.
 * Contains bitboard-based move generation, board state management
 * and the search algorithm.
 *
 * <p>Checkers board squares are indexed 0&ndash;31, stored in a 32-bit
 * bitboard (bit index = square number). Only dark squares are used.
 *
 * @see BoardState
 */
public abstract class AbstractEngine implements BoardState {

    // -------------------------------------------------------------------------
    // Constants: board topology
    // -------------------------------------------------------------------------

    /** Powers of 2 for each checkers square: BIT_VALUES[i] = 1 << i; index 32 is off the board. */
    public static final int[] BIT_VALUES = {
        0x00000001, 0x00000002, 0x00000004, 0x00000008,
        0x00000010, 0x00000020, 0x00000040, 0x00000080,
        0x00000100, 0x00000200, 0x00000400, 0x00000800,
        0x00001000, 0x00002000, 0x00004000, 0x00008000,
        0x00010000, 0x00020000, 0x00040000, 0x00080000,
        0x00100000, 0x00200000, 0x00400000, 0x00800000,
        0x01000000, 0x02000000, 0x04000000, 0x08000000,
        0x10000000, 0x20000000, 0x40000000, 0x80000000,
        0x00000000
    };

    /** White forward-left (toward lower indices / row 0); 32 means off the board. */
    public static final int[] FORWARD_LEFT_SHIFTS = {
        32, 32, 32, 32, 0, 1, 2, 3, 5, 6, 7, 32, 8, 9, 10, 11,
        13, 14, 15, 32, 16, 17, 18, 19, 21, 22, 23, 32, 24, 25,
        26, 27, 32
    };

    /** White forward-right. */
    public static final int[] FORWARD_RIGHT_SHIFTS = {
        32, 32, 32, 32, 32, 0, 1, 2, 4, 5, 6, 7, 32, 8, 9, 10,
        12, 13, 14, 15, 32, 16, 17, 18, 20, 21, 22, 23, 32, 24,
        25, 26, 32
    };

    /** Black backward-left. */
    public static final int[] BACKWARD_LEFT_SHIFTS = {
        5, 6, 7, 32, 8, 9, 10, 11, 13, 14, 15, 32, 16, 17, 18, 19,
        21, 22, 23, 32, 24, 25, 26, 27, 29, 30, 31, 32, 32, 32,
        32, 32, 32
    };

    /** Black backward-right. */
    public static final int[] BACKWARD_RIGHT_SHIFTS = {
        4, 5, 6, 7, 32, 8, 9, 10, 12, 13, 14, 15, 32, 16, 17, 18,
        20, 21, 22, 23, 32, 24, 25, 26, 28, 29, 30, 31, 32, 32,
        32, 32, 32
    };

    /** All four directions [forward-left, forward-right, backward-left, backward-right]. */
    public static final int[][] DIRECTION_TABLES = {FORWARD_LEFT_SHIFTS, FORWARD_RIGHT_SHIFTS, BACKWARD_LEFT_SHIFTS, BACKWARD_RIGHT_SHIFTS};
    /** White directions: forward only. */
    public static final int[][] WHITE_DIRECTION_TABLES = {FORWARD_LEFT_SHIFTS, FORWARD_RIGHT_SHIFTS};
    /** Black directions: backward only. */
    public static final int[][] BLACK_DIRECTION_TABLES = {BACKWARD_LEFT_SHIFTS, BACKWARD_RIGHT_SHIFTS};

    /** CAPTURE_MASKS[square] = squares checked for enemy pieces before generating king captures. */
    public static final int[] CAPTURE_MASKS = {
        0x00000020, 0x00000060, 0x000000C0, 0x00000080,
        0x00000100, 0x00000300, 0x00000600, 0x00000400,
        0x00002020, 0x00006060, 0x0000C0C0, 0x00008080,
        0x00010100, 0x00030300, 0x00060600, 0x00040400,
        0x00202000, 0x00606000, 0x00C0C000, 0x00808000,
        0x01010000, 0x03030000, 0x06060000, 0x04040000,
        0x00200000, 0x00600000, 0x00C00000, 0x00800000,
        0x01000000, 0x03000000, 0x06000000, 0x04000000
    };

    /** BLOCK_MASKS_A[square] = enemy squares a white man on that square could capture. */
    public static final int[] BLOCK_MASKS_A = {
        0x00000000, 0x00000000, 0x00000000, 0x00000000,
        0x00000000, 0x00000000, 0x00000000, 0x00000000,
        BIT_VALUES[5], BIT_VALUES[5] | BIT_VALUES[6], BIT_VALUES[6] | BIT_VALUES[7], BIT_VALUES[7],
        BIT_VALUES[8], BIT_VALUES[8] | BIT_VALUES[9], BIT_VALUES[9] | BIT_VALUES[10], BIT_VALUES[10],
        BIT_VALUES[13], BIT_VALUES[13] | BIT_VALUES[14], BIT_VALUES[14] | BIT_VALUES[15], BIT_VALUES[15],
        BIT_VALUES[16], BIT_VALUES[16] | BIT_VALUES[17], BIT_VALUES[17] | BIT_VALUES[18], BIT_VALUES[18],
        BIT_VALUES[21], BIT_VALUES[21] | BIT_VALUES[22], BIT_VALUES[22] | BIT_VALUES[23], BIT_VALUES[23],
        BIT_VALUES[24], BIT_VALUES[24] | BIT_VALUES[25], BIT_VALUES[25] | BIT_VALUES[26], BIT_VALUES[26]
    };

    /** BLOCK_MASKS_B[square] = enemy squares a black man on that square could capture. */
    public static final int[] BLOCK_MASKS_B = {
        BIT_VALUES[5], BIT_VALUES[5] | BIT_VALUES[6], BIT_VALUES[6] | BIT_VALUES[7], BIT_VALUES[7],
        BIT_VALUES[8], BIT_VALUES[8] | BIT_VALUES[9], BIT_VALUES[9] | BIT_VALUES[10], BIT_VALUES[10],
        BIT_VALUES[13], BIT_VALUES[13] | BIT_VALUES[14], BIT_VALUES[14] | BIT_VALUES[15], BIT_VALUES[15],
        BIT_VALUES[16], BIT_VALUES[16] | BIT_VALUES[17], BIT_VALUES[17] | BIT_VALUES[18], BIT_VALUES[18],
        BIT_VALUES[21], BIT_VALUES[21] | BIT_VALUES[22], BIT_VALUES[22] | BIT_VALUES[23], BIT_VALUES[23],
        BIT_VALUES[24], BIT_VALUES[24] | BIT_VALUES[25], BIT_VALUES[25] | BIT_VALUES[26], BIT_VALUES[26],
        0x00000000, 0x00000000, 0x00000000, 0x00000000,
        0x00000000, 0x00000000, 0x00000000, 0x00000000
    };

    /** Square names used in move notation (2-char chess-style names). */
    public static final String[] SQUARE_NAMES = {
        "b8", "d8", "f8", "h8", "a7", "c7", "e7", "g7",
        "b6", "d6", "f6", "h6", "a5", "c5", "e5", "g5",
        "b4", "d4", "f4", "h4", "a3", "c3", "e3", "g3",
        "b2", "d2", "f2", "h2", "a1", "c1", "e1", "g1"
    };

    static {
        // Column and row of each square; not used further.
        byte[][] squareCoordinates = {{1, 0}, {3, 0}, {5, 0}, {7, 0}, {0, 1}, {2, 1}, {4, 1}, {6, 1}, {1, 2}, {3, 2},
                {5, 2}, {7, 2}, {0, 3}, {2, 3}, {4, 3}, {6, 3}, {1, 4}, {3, 4}, {5, 4}, {7, 4}, {0, 5}, {2, 5}, {4, 5},
                {6, 5}, {1, 6}, {3, 6}, {5, 6}, {7, 6}, {0, 7}, {2, 7}, {4, 7}, {6, 7}};
    }

    /** Current game status. */
    public enum GameStatus { PLAY, WHITE_WIN, BLACK_WIN, DRAW, ENGINE_ANALISE }

    /** Current side to move: 1=white, 0=black. */
    public int sideToMove;
    /** Bitmask of empty squares. Computed as ~(whiteBits | blackBits). */
    public int emptySquares;
    /** Bitboard: bit i set if a white piece (man or king) is on square i. */
    public int whiteBits;
    /** Bitboard: bit i set if a black piece (man or king) is on square i. */
    public int blackBits;
    /** Bitboard: bit i set if king (white or black) on square i. */
    public int kingBits;
    /** Mask of squares currently marked as captured during move generation. */
    public int pendingMask;

    /** Current game status (play, win, draw). */
    public GameStatus status;
    /** Killer heuristic: first killer move 'from' square (quiet move). */
    public int[] killerFrom = new int[100];
    /** Killer heuristic: first killer move 'to' square. */
    public int[] killerTo = new int[100];
    /** Killer heuristic: second killer move 'from' square. */
    public int[] secondKillerFrom = new int[100];
    /** Killer heuristic: second killer move 'to' square. */
    public int[] secondKillerTo = new int[100];
    /** History heuristic table: [side][from][to]. Rewarded on improvements, penalized on failed moves. */
    public short[][][] historyScores = new short[2][32][32];
    /** Flag (0/1) set from the constructor parameter; decides which side wins when the side to move has no moves. */
    public int searchSide;

    /** Transposition table. */
    public TranspositionTable table;
    /** Table size in entries (cached from table.size). */
    public int tableSize;
    /** Per-ply MoveList instances for reuse (100 plies). */
    public MoveList[] moveLists;

    /** Full list of possible moves at current position. */
    public ArrayList<MoveNode> moves;
    /** Move notation strings (from moves list). */
    public ArrayList<String> moveNotations;
    /** Stack of the moves played. */
    public Stack<MoveNode> moveStack;

    /** Detects repetition draws. */
    public RepetitionChecker repetitionChecker;

    /** Random number generator. */
    public final Random random = new Random();

    /** Position hash updated after each move and when a position is loaded. */
    public final PositionHash history = new PositionHash();
    /** Position hash set when a position is loaded. */
    public final PositionHash rootHistory = new PositionHash();

    /** True while a search is running. */
    public boolean searching = false;
    /** True when search has been stopped externally. */
    public boolean stopped = false;
    /** True when engine is paused. */
    public boolean paused = false;

    /** Lock for engine state synchronization. */
    public ReentrantLock lock;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------

    /**
     * Creates a new engine with the given transposition table size.
     *
     * @param tableBits log2 of the transposition table size
     * @param giveaway when false, {@link #searchSide} is 1, otherwise 0
     */
    public AbstractEngine(int tableBits, boolean giveaway) {
        super();
        // A giveaway engine gets searchSide 0. With that value, search scores a side with no moves
        // as winning and refreshMoves awards the game to the side that cannot move; with 1 the
        // side that cannot move loses.
        this.searchSide = giveaway ? 0 : 1;
        // search picks a slot with hashKey & (tableSize - 1). That mask reaches every slot only
        // because the size is a power of two, which a size of 2^tableBits is.
        table = new TranspositionTable(tableBits);
        this.tableSize = table.size;

        // Initialize MoveList pool for move generation
        moveLists = new MoveList[100];
        // Each ply gets its own MoveList, indexed by the ply argument of search and captureSearch,
        // so a parent's list is not overwritten while its children run. A ply of 100 or more would
        // index past this pool.
        for (int i = 0; i < moveLists.length; i++) {
            moveLists[i] = new MoveList();
        }

        moves = new ArrayList<>(24);
        moveNotations = new ArrayList<>();
        moveStack = new Stack<>();
        // The checker is handed this engine and is later reset by loadPosition, so it has to exist
        // before the loadPosition call at the end of the constructor.
        repetitionChecker = new RepetitionChecker(this);

        lock = new ReentrantLock();
        lock.lock();
        try {
            // Wait until the engine is no longer paused
            if (paused) {
                searching = true;
                stopped = true;
                lock.unlock();

                try {
                    while (paused) {
                        Thread.sleep(100L);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                lock.lock();
                stopped = false;
                searching = false;
            }
        } finally {
            lock.unlock();
        }

        // Twelve black men on squares 0 to 11, eight empty squares, twelve white men on 20 to 31
        // and a final 'w' for white to move. Loading also clears the table, resets the repetition
        // checker and fills the root move list, all of which need the fields set above.
        loadPosition("bbbbbbbbbbbb........wwwwwwwwwwwww");
    }

    // -------------------------------------------------------------------------
    // Search implementation
    // -------------------------------------------------------------------------

    /**
     * Alpha-beta search with transposition table, killer and history heuristics.
     *
     * @param flags bit 0 = side to move, bit 1 = search with a null window first
     */
    public final int search(int alpha, int beta, int depth, int ply, int flags) {
        // After a stop every level returns 0 at once. The stopped checks further down keep these
        // meaningless scores out of the table.
        if (stopped) {
            return 0;
        }
        if (depth <= 0) {
            // Only the side bit is passed on, so the scout bit does not reach the capture-only
            // search.
            return captureSearch(alpha, beta, ply, flags & 1);
        }
        int blackKey = this.blackBits;
        int kingKey = kingBits;
        // The key is whiteBits minus blackBits, complemented when white is to move. blackKey and
        // kingKey are stored beside it, so an entry matches only when all three agree. The same
        // pieces with the other side to move give the bitwise complement, which is a different key
        // and usually a different slot.
        int hashKey = whiteBits - blackKey;
        int side = flags & 1;
        if (side == 1) {
            hashKey ^= 0xffffffff;
            kingKey ^= 0xffffffff;
        }
        int index = hashKey & (tableSize - 1);
        // best starts at a loss score that rises with ply. If no move is tried it is returned as
        // is, so a position with no moves scores as lost, and a loss deeper in the tree scores
        // higher than a nearer one. At ply 3 it is -19997.
        int best = ply - 20000;
        TableEntry entry = table.entries[index];

        // Probe the transposition table and try its move first
        if (entry.depth >= depth && entry.hashKey == hashKey && entry.blackKey == blackKey && entry.kingKey == kingKey) {
            short stored = entry.score;
            // A stored score from a search at least this deep counts as a lower bound. If it alone
            // reaches beta, the node fails high without generating any moves.
            if (stored > alpha) {
                alpha = stored;
            }
            if (alpha >= beta) {
                return beta;
            }
            // ply + 2 is the next node where this same side moves. Its killer slots are set to 32,
            // an off-board square that no generated move uses, so that node starts without stale
            // killers. nextPly must stay below 100, the length of the killer arrays.
            int nextPly = ply + 2;
            killerFrom[nextPly] = 32;
            killerTo[nextPly] = 32;
            secondKillerFrom[nextPly] = 32;
            secondKillerTo[nextPly] = 32;
            // The stored move is played before any generation. TableEntry is passed where a Move
            // is expected, and applyMove and undoMove read only its from, to, captured and
            // kingToggle fields.
            applyMove(entry, side);
            // With best set to the stored score, the result returned by this node cannot fall
            // below that bound.
            best = stored;
            int score = -search(-beta, -alpha, depth - 1, ply + 1, flags ^ 1);
            undoMove(entry, side);
            if (score > alpha) {
                TableEntry[] entries = table.entries;
                // The child search may have replaced the entry in this slot. The improved score is
                // written back only while the slot still holds a search of exactly this depth, and
                // never after a stop.
                if (entries[index].depth == depth && !stopped) {
                    entries[index].score = (short) score;
                }
                // The old first killer moves down to second place, and the table move becomes the
                // first killer at this ply.
                secondKillerFrom[ply] = killerFrom[ply];
                secondKillerTo[ply] = killerTo[ply];
                killerFrom[ply] = entry.from;
                killerTo[ply] = entry.to;
                if (score >= beta) {
                    return beta;
                }
                alpha = score;
            }
        }

        // Bit 1 of flags marks a scout node, whose children are searched with a null window first.
        boolean scout = (flags & 2) != 0;
        // Children use moveLists[ply + 1], so walking this list while recursing does not disturb
        // it.
        MoveList moves = moveLists[ply];
        moves.clear();
        boolean reduce = depth > 2 && !scout;
        // Captures are generated first because they are mandatory. Only when there are none are
        // the ordered quiet moves added, and a node with a capture is never reduced. The quiet
        // generators get ply as their killer index.
        if (side == 1) {
            generateMoves2(moves);
            if (moves.isEmpty()) {
                generateWhiteQuietMoves(moves, ply);
            } else {
                reduce = false;
            }
        } else {
            generateMoves(moves);
            if (moves.isEmpty()) {
                generateBlackQuietMoves(moves, ply);
            } else {
                reduce = false;
            }
        }
        // Reduce later quiet moves only when the static evaluation is well below alpha
        boolean reduceLate = reduce && ((CheckersEngine) this).evaluate(side) + 112 <= alpha;
        // In giveaway mode, having no moves is a win, scored 20000 - ply so that a nearer win
        // scores higher. In the other mode the loop below does not run and best, the loss score,
        // is returned.
        if (searchSide == 0 && moves.count == 0) {
            return 20000 - ply;
        }

        moves.rewind();
        int moveIndex = 0;
        while (moves.hasNext()) {
            // A stop is checked before each move so a long move list is abandoned quickly.
            if (stopped) {
                return 0;
            }
            Move move = moves.next();
            // Clears the grandchild's killers before each move, for the same reason as the table
            // move above.
            int nextPly = ply + 2;
            killerFrom[nextPly] = 32;
            killerTo[nextPly] = 32;
            secondKillerFrom[nextPly] = 32;
            secondKillerTo[nextPly] = 32;
            applyMove(move, side);
            int score;
            // In a scout node the null-window child has its scout bit toggled by flags ^ 2. Only a
            // score strictly inside (alpha, beta) triggers a full-window re-search, which keeps
            // the scout bit.
            if (scout) {
                int childDepth = depth - 1;
                int childPly = ply + 1;
                score = -search(-(alpha + 1), -alpha, childDepth, childPly, flags ^ 2 ^ 1);
                if (score > alpha && score < beta) {
                    score = -search(-beta, -score, childDepth, childPly, flags ^ 1);
                }
            } else {
                // The null-window probe is one ply shorter for moves after the first when
                // reduceLate holds. A probe landing strictly inside the window is searched again
                // at full depth with the full window, so a reduced move that looks good is checked
                // without the reduction.
                int childDepth = reduceLate && moveIndex > 0 ? depth - 2 : depth - 1;
                score = -search(-(alpha + 1), -alpha, childDepth, ply + 1, flags ^ 1);
                if (score > alpha && score < beta) {
                    score = -search(-beta, -score, depth - 1, ply + 1, flags ^ 1);
                }
            }
            // The undo uses the same move and side as the apply. Every path out of this loop body
            // restores the board before returning.
            undoMove(move, side);

            // A move that exactly ties alpha becomes the second killer without replacing the
            // first.
            if (score == alpha) {
                secondKillerFrom[ply] = move.from;
                secondKillerTo[ply] = move.to;
            } else if (score < alpha) {
                // A move that failed low loses one history point. When its entry drops below
                // -14000, the whole table for this side is halved; the arithmetic shift keeps each
                // sign, and entries stay inside the short range.
                historyScores[side][move.from][move.to]--;
                if (historyScores[side][move.from][move.to] < -14000) {
                    for (int from = 0; from < 32; from++) {
                        for (int to = 0; to < 32; to++) {
                            historyScores[side][from][to] >>= 1;
                        }
                    }
                }
            }
            // Raising score to best and then assigning best = score at the end of the loop makes
            // best the highest score seen so far. A node where every move fails low returns that
            // value, not alpha.
            if (score <= best) {
                score = best;
            }
            if (score > alpha) {
                // A slot is overwritten only by a search at least as deep as the one stored there,
                // and not after a stop, whose child scores are the 0 of stopped searches.
                if (entry.depth <= depth && !stopped) {
                    // The current move is stored as the best move for this position, with the new
                    // score and depth.
                    entry.store(hashKey, blackKey, kingKey, score, depth, move);
                }
                // The move that raised alpha becomes the first killer at this ply, and the
                // previous first killer moves to second place.
                secondKillerFrom[ply] = killerFrom[ply];
                secondKillerTo[ply] = killerTo[ply];
                killerFrom[ply] = move.from;
                killerTo[ply] = move.to;
                // The reward grows with the square of depth: a move that raises alpha at depth 4
                // gains 16. Halving the side's table once any entry passes 14000 keeps history
                // scores at or below 14000, under the killer ordering scores of 15000 and 16000.
                historyScores[side][move.from][move.to] += depth * depth;
                if (historyScores[side][move.from][move.to] > 14000) {
                    for (int from = 0; from < 32; from++) {
                        for (int to = 0; to < 32; to++) {
                            historyScores[side][from][to] >>= 1;
                        }
                    }
                }
                alpha = score;
            }
            // At a cutoff the method returns beta itself, not the score that exceeded it.
            if (alpha >= beta) {
                return beta;
            }
            // moveIndex counts the moves already searched, so the first move is never reduced.
            moveIndex++;
            best = score;
        }
        return best;
    }

    // -------------------------------------------------------------------------
    // Game flow
    // -------------------------------------------------------------------------

    /** Keeps only the mandatory captures: most pieces taken, then king moves, then most kings taken. */
    public void filterMoves(MoveList moves, boolean sideToMove) {
        // A null list, an empty list or a single move needs no filtering.
        if (moves == null || moves.count <= 1) return;

        // Capture presence: has an entry with captures
        if (moves.first().captured == 0) return;

        // The boolean parameter, true for white, picks the side here; the sideToMove field is not
        // read.
        boolean sideHasKings = sideToMove
            ? ((this.whiteBits & this.kingBits) != 0)
            : ((this.blackBits & this.kingBits) != 0);

        // --- Filter 1: keep only the captures taking the most pieces ---
        // max=1 when no entry has captures; if min==max, nothing gets cut
        int minCapCount = 100, maxCapCount = 1;
        // Counts the moves whose start square holds a king. Filters 2 and 3 run only when this
        // count is above zero.
        int captureKingCount = 0;

        // The list is walked as a linked list from the node after head up to the end sentinel,
        // without touching the cursor.
        for (MoveList.ListNode entryNode = moves.head.next;
             entryNode != MoveList.end(moves);
             entryNode = entryNode.next) {

            Move entry = entryNode.move;

            if (sideHasKings && (kingBits & BIT_VALUES[entry.from]) != 0) {
                captureKingCount++;
            }
            // The number of set bits in captured is the number of pieces the sequence takes.
            int bits = Integer.bitCount(entry.captured);
            if (bits > maxCapCount) maxCapCount = bits;
            if (bits < minCapCount) minCapCount = bits;
        }

        // Capture counts of 1, 2 and 2 give a minimum of 1 and a maximum of 2, so the one-piece
        // capture is unlinked. When all counts are equal, nothing is removed.
        if (minCapCount != maxCapCount) {
            moves.rewind();
            while (moves.hasNext()) {
                Move entry = moves.next();
                int bits = Integer.bitCount(entry.captured);
                if (bits < maxCapCount) {
                    if (sideHasKings && captureKingCount > 0 &&
                        (kingBits & BIT_VALUES[entry.from]) != 0) {
                        // captureKingCount is kept equal to the number of king moves still in the
                        // list, because filter 2 compares it with moves.count.
                        captureKingCount--;
                    }
                    // stepBack after unlinkCurrent puts the cursor back on the previous node, so
                    // the next call to next() reaches the node after the removed one.
                    moves.unlinkCurrent();
                    moves.stepBack();
                }
            }
        }

        // --- Filter 2: prefer moves made by a king (only when sideHasKings) ---
        if (sideHasKings && captureKingCount > 0 && moves.count > 1) {
            // No-op when every remaining move is made by a king
            if (moves.count != captureKingCount) {
                // Some, but not all, remaining moves are made by a king, so every man's move is
                // unlinked. With three moves left and one made by a king, the two man captures go.
                moves.rewind();
                while (moves.hasNext()) {
                    Move entry = moves.next();
                    if ((kingBits & BIT_VALUES[entry.from]) == 0) {
                        moves.unlinkCurrent();
                        moves.stepBack();
                    }
                }
            }
        }

        // --- Filter 3: prefer moves capturing the most kings ---
        if (sideHasKings && moves.count > 1 && captureKingCount > 0) {
            // kingBits still marks the pieces these moves would capture, because no move has been
            // applied, so the bit count gives the kings each move takes.
            int minKingCaptures = 100, maxKingCaptures = 0;
            for (MoveList.ListNode entryNode = moves.head.next;
                 entryNode != MoveList.end(moves);
                 entryNode = entryNode.next) {
                Move entry = entryNode.move;
                int kingCount = Integer.bitCount(entry.captured & kingBits);
                if (kingCount > maxKingCaptures) maxKingCaptures = kingCount;
                if (kingCount < minKingCaptures) minKingCaptures = kingCount;
            }
            if (minKingCaptures != maxKingCaptures) {
                moves.rewind();
                while (moves.hasNext()) {
                    Move entry = moves.next();
                    // Only the moves taking the largest number of kings stay.
                    if (Integer.bitCount(entry.captured & kingBits) != maxKingCaptures) {
                        moves.unlinkCurrent();
                        moves.stepBack();
                    }
                }
            }
        }
    }

    /** Rebuilds the legal moves and their notations for the current position and updates the status. */
    public final void refreshMoves() {
        // Both lists are cleared before the status check, so a finished game leaves them empty.
        moves.clear();
        moveNotations.clear();

        if (status != GameStatus.PLAY) {
            return;
        }

        ArrayList<MoveNode> moveList = moves;
        // At the root the sideToMove field picks own and enemy pieces, and collectKingCaptures and
        // collectManCaptures read the same field.
        int ownBits = sideToMove == 1 ? whiteBits : blackBits;
        int enemyBits = sideToMove == 1 ? blackBits : whiteBits;

        for (int square = 0; square < 32; square++) {
            int bitValue = BIT_VALUES[square];
            if ((ownBits & bitValue) == 0) continue;

            if ((kingBits & bitValue) != 0) {
                // King on this square
                if ((CAPTURE_MASKS[square] & enemyBits) == 0) continue;
                // The piece's own square counts as empty while its captures are collected, so a
                // king's path can cross or end on its starting square. The toggle at the end of
                // the loop body undoes this; squares skipped by continue never toggle, because
                // continue bypasses both.
                emptySquares = emptySquares ^ bitValue;
                collectKingCaptures(square, square, moveList, "");
            } else {
                // Regular piece
                boolean canCapture;
                if (sideToMove == 1) {
                    // A man's first jump needs an adjacent enemy man, since enemy kings are masked
                    // out, in one of the squares listed in BLOCK_MASKS_A or BLOCK_MASKS_B for that
                    // square.
                    canCapture = (BLOCK_MASKS_A[square] & enemyBits & ~kingBits) != 0;
                } else {
                    canCapture = (BLOCK_MASKS_B[square] & enemyBits & ~kingBits) != 0;
                }
                if (!canCapture) continue;
                emptySquares = emptySquares ^ bitValue;
                // square is passed as both the current square and the fixed start square, with an
                // empty notation suffix.
                collectManCaptures(square, square, moveList, "");
            }
            emptySquares = emptySquares ^ bitValue;
        }

        // Same filtering as filterMoves(MoveList, boolean), on the ArrayList.
        boolean filterSide = sideToMove == 1;
        // The same three filters as filterMoves, applied to the ArrayList of notated moves.
        if (moveList != null && moveList.size() > 1
                && moveList.get(0).captured != 0) {

            boolean sideHasKings = filterSide
                ? ((this.whiteBits & this.kingBits) != 0)
                : ((this.blackBits & this.kingBits) != 0);

            int minCapCount = 100, maxCapCount = 1, captureKingCount = 0;
            for (MoveNode entry : moveList) {
                if (sideHasKings && (kingBits & BIT_VALUES[entry.from]) != 0) captureKingCount++;
                int bits = Integer.bitCount(entry.captured);
                if (bits > maxCapCount) maxCapCount = bits;
                if (bits < minCapCount) minCapCount = bits;
            }

            if (minCapCount != maxCapCount) {
                int i = 0;
                while (i < moveList.size()) {
                    MoveNode entry = moveList.get(i);
                    int bits = Integer.bitCount(entry.captured);
                    // Any move taking fewer pieces than the maximum is removed, and
                    // captureKingCount drops if a king made it.
                    if (bits != maxCapCount) {
                        if (sideHasKings && captureKingCount > 0
                                && (kingBits & BIT_VALUES[entry.from]) != 0)
                            captureKingCount--;
                        // remove(i) shifts the later elements down, so i advances only when
                        // nothing was removed.
                        moveList.remove(i);
                    } else { i++; }
                }
            }

            // When both king and man moves remain, only the king moves are kept.
            if (sideHasKings && captureKingCount > 0 && moveList.size() > 1
                    && moveList.size() != captureKingCount) {
                int i = 0;
                while (i < moveList.size()) {
                    if ((kingBits & BIT_VALUES[moveList.get(i).from]) == 0)
                        moveList.remove(i);
                    else i++;
                }
            }

            if (sideHasKings && moveList.size() > 1 && captureKingCount > 0) {
                int maxKingCaptures = 0;
                // Finds the largest number of kings that any remaining move captures, using the
                // current kingBits.
                for (MoveNode entry : moveList) {
                    int kc = Integer.bitCount(entry.captured & kingBits);
                    if (kc > maxKingCaptures) maxKingCaptures = kc;
                }
                if (maxKingCaptures != 100) {
                    int i = 0;
                    while (i < moveList.size()) {
                        if (Integer.bitCount(moveList.get(i).captured & kingBits) != maxKingCaptures)
                            moveList.remove(i);
                        else i++;
                    }
                }
            }
        }

        // The hook runs after the capture filters and before any quiet moves are collected. With
        // the empty body above, the list passes through unchanged.
        filterByMask(moveList);

        // No captures: collect the quiet moves; none at all means the game is lost
        if (moves.isEmpty()) {
            // With no capture available, the quiet moves come from the MoveList generator with
            // killer index 0, and each is wrapped in a MoveNode built from the Move.
            MoveList moveListEmpty = new MoveList();
            if (sideToMove == 1) {
                if (moves.isEmpty()) {
                    generateWhiteQuietMoves(moveListEmpty, 0);
                    for (MoveList.ListNode entryNode = moveListEmpty.head.next;
                         entryNode != MoveList.end(moveListEmpty);
                         entryNode = entryNode.next) {
                        Move move = entryNode.move;
                        moves.add(new MoveNode(move));
                    }
                }
                // With white to move and no moves at all, searchSide 1 gives BLACK_WIN, since the
                // side that cannot move loses, and searchSide 0 gives WHITE_WIN.
                if (moves.isEmpty()) status = (searchSide == 1) ? GameStatus.BLACK_WIN : GameStatus.WHITE_WIN;
            } else {
                if (moves.isEmpty()) {
                    generateBlackQuietMoves(moveListEmpty, 0);
                    for (MoveList.ListNode entryNode = moveListEmpty.head.next;
                         entryNode != MoveList.end(moveListEmpty);
                         entryNode = entryNode.next) {
                        Move move = entryNode.move;
                        moves.add(new MoveNode(move));
                    }
                }
                // With black to move and no moves, searchSide 1 gives WHITE_WIN and searchSide 0
                // gives BLACK_WIN.
                if (moves.isEmpty()) status = (searchSide != 1) ? GameStatus.BLACK_WIN : GameStatus.WHITE_WIN;
            }
        }

        // The notation list is in the same order as moves, so an index into one matches the other.
        for (MoveNode move : moves) {
            moveNotations.add(move.notation);
        }
    }

    /**
     * Hook for more pruning of the root moves after the capture filter; MaskedMoveFilter prunes them
     * by its mask.
     */
    public void filterByMask(ArrayList<MoveNode> moveList) {
    }

    /** Execute a move by its notation. Returns true on success. */
    public boolean makeMove(String moveStr) {
        // The lock keeps the move, the side flip and the rebuilt move list from being seen half
        // done by another thread that takes the same lock.
        lock.lock();
        try {
            if (paused || status != GameStatus.PLAY) {
                return false;
            }

            // The move is found by an exact notation match against the list refreshMoves built. A
            // string not in that list leaves everything unchanged and returns false.
            for (int i = 0; i < moves.size(); i++) {
                MoveNode move = moves.get(i);
                if (move.notation.compareTo(moveStr) == 0) {
                    // apply move
                    applyMove(move, sideToMove);
                    moveStack.push(move);
                    // update repetition checker before side-to-move flips
                    if (repetitionChecker.registerMove(move)) {
                        status = GameStatus.DRAW;
                    }
                    sideToMove = sideToMove ^ 1;

                    // The position hash is set from the new bitboards after every played move.
                    history.setPosition(whiteBits, blackBits, kingBits);

                    // reset history heuristic for the new position.
                    for (int hs = 0; hs < 2; hs++)
                        for (int hf = 0; hf < 32; hf++)
                            for (int ht = 0; ht < 32; ht++)
                                historyScores[hs][hf][ht] = 0;

                    // The root moves for the new side to move are rebuilt here, which can also end
                    // the game when that side has no moves.
                    refreshMoves();
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Quiescence search — no move ordering, no transposition table.
     * Only explores captures; evaluates the position when none are left.
     */
    public final int captureSearch(int alpha, int beta, int ply, int side) {
        // ply is an index into moveLists, not a remaining depth, and it grows by one per
        // capture. Every level removes at least one piece, so the recursion is no deeper than the
        // number of pieces on the board. The starting ply plus that count must stay below 100.
        MoveList moves = moveLists[ply];
        // ply indexes this level's own list, so the child at ply + 1 does not overwrite the list
        // being walked.
        moves.clear();

        if (side == 1) {
            // These are the full white and black capture generators, mandatory-capture filters
            // included.
            generateMoves2(moves);
        } else {
            generateMoves(moves);
        }

        if (moves.isEmpty()) {
            // The position is evaluated only when the side has no capture. While a capture exists
            // one must be played, so there is no stand-pat score.
            return ((CheckersEngine) this).evaluate(side);
        }

        moves.rewind();
        while (moves.hasNext()) {
            Move move = moves.next();
            applyMove(move, side);
            // The child uses the next list in the pool and the other side.
            int score = -captureSearch(-beta, -alpha, ply + 1, side ^ 1);
            undoMove(move, side);

            if (score > alpha) {
                // On a cutoff the score itself is returned, possibly above beta, while search
                // returns beta in the same case.
                if (score >= beta) return score;
                alpha = score;
            }
        }

        // With no cutoff, alpha is returned: the best capture score, or the bound passed in when
        // every capture scored below it.
        return alpha;
    }

    // -------------------------------------------------------------------------
    // Move generation
    // -------------------------------------------------------------------------

    /** Generate capture sequences of a black man; promotion ends the sequence. */
    public void generateMoves(int square, int lockCounter, MoveList moves) {
        // ended stays true only if no further jump exists from this square, which marks the end of
        // a maximal sequence.
        boolean ended = true;
        for (int[] table : BLACK_DIRECTION_TABLES) {
            // table[square] is the diagonal neighbour and table[adjacent] the landing square. An
            // off-board step gives 32, which maps to itself and to bit 0, so the empty test fails.
            // For a black man on 5, BACKWARD_LEFT_SHIFTS gives 9 and then 14.
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // A man may jump only a white man, since kings are masked out, and only onto an empty
            // square; the caller has already marked the start square empty.
            if ((whiteBits & adjacentBit & ~kingBits) != 0 && (emptySquares & destinationBit) != 0) {
                // The jumped piece is recorded in pendingMask and taken out of whiteBits before
                // recursing, so no later jump in the sequence can take it again. Both changes are
                // undone after the recursion.
                pendingMask ^= adjacentBit;
                whiteBits ^= adjacentBit;
                // Landing on squares 28 to 31 promotes and ends the sequence at once. The Move
                // gets 0 and the landing square's bit as its king arguments.
                if (destination > 27) {
                    moves.addCapture(lockCounter, destination, 0, destinationBit, pendingMask, (pendingMask & kingBits));
                } else {
                    generateMoves(destination, lockCounter, moves);
                }
                pendingMask ^= adjacentBit;
                whiteBits ^= adjacentBit;
                ended = false;
            }
        }
        // A sequence is recorded only when no further jump exists and at least one piece was
        // taken, so only maximal sequences are added and a piece with no capture adds nothing. The
        // captured kings are the pendingMask bits that kingBits still marks.
        if (ended && pendingMask != 0) {
            moves.addCapture(lockCounter, square, 0, 0, pendingMask, (pendingMask & kingBits));
        }
    }

    /** Collect king capture sequences with their notation for the side to move. */
    public void collectKingCaptures(int square, int lockCounter, ArrayList<MoveNode> moveList, String destinationList) {
        // ended stays true only if the king has no further jump from this square.
        boolean ended = true;
        for (int[] table : DIRECTION_TABLES) {
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // True when the neighbour holds any piece of the side not to move, king or man, and
            // the landing square is empty; the name does not restrict it to white pieces.
            boolean captureWhite = sideToMove == 1 ? (blackBits & adjacentBit) != 0 && (destinationBit & emptySquares) != 0 : (whiteBits & adjacentBit) != 0 && (destinationBit & emptySquares) != 0;
            if (captureWhite) {
                if (sideToMove == 1) {
                    // The jumped piece is taken off the opponent's bitboard while the rest of the
                    // path is explored, so it cannot be jumped twice, and it is put back after the
                    // recursion.
                    blackBits ^= adjacentBit;
                } else {
                    whiteBits ^= adjacentBit;
                }
                pendingMask ^= adjacentBit;
                // Each jump appends ':' and the landing square's name. A king starting on c3 that
                // lands on e5 and then c7 ends with the notation "c3:e5:c7".
                collectKingCaptures(destination, lockCounter, moveList, destinationList + ":" + SQUARE_NAMES[destination]);
                if (sideToMove == 1) {
                    blackBits ^= adjacentBit;
                } else {
                    whiteBits ^= adjacentBit;
                }
                pendingMask ^= adjacentBit;
                ended = false;
            }
        }
        if (ended && pendingMask != 0) {
            // The king's start and end bits are passed with the captured mask. lockCounter is the
            // fixed start square and square the final one.
            moveList.add(new MoveNode(new Move(lockCounter, square, BIT_VALUES[lockCounter], BIT_VALUES[square], pendingMask, (pendingMask & kingBits)), SQUARE_NAMES[lockCounter] + destinationList));
        }
    }

    /**
     * Apply a move.
     * @param side 1 for white's move, 0 for black's move
     */
    public final void applyMove(Move move, int side) {

        if (side == 1) {
            // XOR with the from and to bits moves the piece, and one XOR with the captured mask
            // removes every taken piece from the opponent.
            whiteBits = whiteBits ^ (BIT_VALUES[move.from] ^ BIT_VALUES[move.to]);
            blackBits = blackBits ^ move.captured;
        } else {
            blackBits = blackBits ^ (BIT_VALUES[move.from] ^ BIT_VALUES[move.to]);
            whiteBits = whiteBits ^ move.captured;
        }
        // emptySquares is recomputed from both bitboards instead of toggled, so it cannot drift
        // out of step with them.
        emptySquares = (~(blackBits | whiteBits));
        // kingToggle is applied by XOR, so applying it a second time undoes it.
        kingBits = kingBits ^ move.kingToggle;
    }

    /** Generate black capture sequences with filtering. */
    public void generateMoves(MoveList moves) {
        for (int masked = 0; masked < 32; masked++) {
            int target = BIT_VALUES[masked];
            // Each black piece is tried as the start of a capture sequence, in square order.
            if ((blackBits & target) != 0) {
                if ((kingBits & target) != 0) {
                    // A king starts the king generator only when CAPTURE_MASKS shows a white piece
                    // near it. A man needs a white man on one of its BLOCK_MASKS_B squares.
                    if ((CAPTURE_MASKS[masked] & whiteBits) != 0) {
                        // The start square counts as empty during the recursion and is restored
                        // right after, the same as in refreshMoves.
                        emptySquares = emptySquares ^ target;
                        generateMoves2(masked, masked, moves);
                        emptySquares = emptySquares ^ target;
                    }
                } else if ((BLOCK_MASKS_B[masked] & whiteBits & ~kingBits) != 0) {
                    emptySquares = emptySquares ^ target;
                    generateMoves(masked, masked, moves);
                    emptySquares = emptySquares ^ target;
                }
            }
        }
        // All sequences are collected before filterMoves keeps only the mandatory ones; false
        // selects black.
        filterMoves(moves, false);
    }

    /** Generate black quiet moves, ordered by killer and history scores. */
    public final void generateBlackQuietMoves(MoveList moves, int depth) {
        int remainingBlack = blackBits;
        // The unsigned shift drains remainingBlack, so the loop stops after the highest black
        // square. An arithmetic shift would keep bit 31 set and never reach zero.
        for (int square = 0; remainingBlack != 0; square++, remainingBlack >>>= 1) {
            if ((remainingBlack & 1) == 0) continue;
            int from = BIT_VALUES[square];
            // A black king steps in all four directions; a black man only along the backward
            // tables, toward higher squares.
            if ((kingBits & from) != 0) {
                // King
                int to_fw_l = FORWARD_LEFT_SHIFTS[square];
                int to_fw_r = FORWARD_RIGHT_SHIFTS[square];
                int to_bk_l = BACKWARD_LEFT_SHIFTS[square];
                int to_bk_r = BACKWARD_RIGHT_SHIFTS[square];

                // An off-board target is index 32, whose BIT_VALUES entry is 0, so this empty test
                // rejects it.
                if ((emptySquares & BIT_VALUES[to_bk_l]) != 0) {
                    // Killers score 16000 and 15000. History entries are halved as soon as one
                    // passes 14000, so stored history values stay at or below 14000 and a killer
                    // always sorts ahead of them. Positive scores go through addSorted; zero or
                    // negative ones are appended with addLast.
                    short to_bk_l_score = square == killerFrom[depth] && to_bk_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_l == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_bk_l];
                    if (to_bk_l_score > 0) moves.addSorted(square, to_bk_l, from, BIT_VALUES[to_bk_l], to_bk_l_score);
                    else moves.addLast(square, to_bk_l, from, BIT_VALUES[to_bk_l], to_bk_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_bk_r]) != 0) {
                    short to_bk_r_score = square == killerFrom[depth] && to_bk_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_r == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_bk_r];
                    if (to_bk_r_score > 0) moves.addSorted(square, to_bk_r, from, BIT_VALUES[to_bk_r], to_bk_r_score);
                    else moves.addLast(square, to_bk_r, from, BIT_VALUES[to_bk_r], to_bk_r_score);
                }

                if ((emptySquares & BIT_VALUES[to_fw_l]) != 0) {
                    short to_fw_l_score = square == killerFrom[depth] && to_fw_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_l == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_fw_l];
                    if (to_fw_l_score > 0) moves.addSorted(square, to_fw_l, from, BIT_VALUES[to_fw_l], to_fw_l_score);
                    else moves.addLast(square, to_fw_l, from, BIT_VALUES[to_fw_l], to_fw_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_fw_r]) != 0) {
                    short to_fw_r_score = square == killerFrom[depth] && to_fw_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_r == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_fw_r];
                    // Same ordering rule with the test written the other way round: scores of 0 or
                    // less are appended, and positive scores go through addSorted.
                    if (to_fw_r_score <= 0) moves.addLast(square, to_fw_r, from, BIT_VALUES[to_fw_r], to_fw_r_score);
                    else moves.addSorted(square, to_fw_r, from, BIT_VALUES[to_fw_r], to_fw_r_score);
                }
            } else {
                // Regular piece
                int to_bk_l = BACKWARD_LEFT_SHIFTS[square];
                int to_bk_r = BACKWARD_RIGHT_SHIFTS[square];

                if ((emptySquares & BIT_VALUES[to_bk_l]) != 0) {
                    // A black man reaching squares 28 to 31 promotes, and that square's bit is
                    // passed as its king bit; otherwise 0 is passed.
                    int promotion = to_bk_l > 27 ? BIT_VALUES[to_bk_l] : 0;
                    short to_bk_l_score = square == killerFrom[depth] && to_bk_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_l == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_bk_l];
                    if (to_bk_l_score > 0) moves.addSorted(square, to_bk_l, 0, promotion, to_bk_l_score);
                    else moves.addLast(square, to_bk_l, 0, promotion, to_bk_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_bk_r]) != 0) {
                    int promotion = to_bk_r > 27 ? BIT_VALUES[to_bk_r] : 0;
                    short to_bk_r_score = square == killerFrom[depth] && to_bk_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_r == secondKillerTo[depth] ? 15000
                        : historyScores[0][square][to_bk_r];
                    if (to_bk_r_score <= 0) moves.addLast(square, to_bk_r, 0, promotion, to_bk_r_score);
                    else moves.addSorted(square, to_bk_r, 0, promotion, to_bk_r_score);
                }
            }
        }
        // Called once after every move has been added, before the caller rewinds and reads the
        // list.
        moves.finish();
    }

    /** Generate capture sequences of a black king. */
    public void generateMoves2(int square, int lockCounter, MoveList moves) {
        // ended stays true only if the king has no further jump from this square.
        boolean ended = true;
        for (int[] table : DIRECTION_TABLES) {
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // A king may jump any white piece, man or king, in all four directions. Kings do not
            // promote, so each sequence goes on until no jump remains.
            if ((whiteBits & adjacentBit) != 0 && (destinationBit & emptySquares) != 0) {
                pendingMask ^= adjacentBit;
                whiteBits ^= adjacentBit;
                generateMoves2(destination, lockCounter, moves);
                pendingMask ^= adjacentBit;
                whiteBits ^= adjacentBit;
                ended = false;
            }
        }
        if (ended && pendingMask != 0) {
            // The Move carries the king's start and end bits, so the king mark moves from
            // lockCounter to the final square.
            moves.addCapture(lockCounter, square, BIT_VALUES[lockCounter], BIT_VALUES[square], pendingMask, (pendingMask & kingBits));
        }
    }

    /** Collect man capture sequences with their notation for the side to move; promotion ends the sequence. */
    public void collectManCaptures(int square, int lockCounter, ArrayList<MoveNode> moveList, String destinationList) {
        boolean ended = true;
        // The side to move picks the directions: white men use only the forward tables and black
        // men only the backward ones.
        int[][] tables = sideToMove == 1 ? WHITE_DIRECTION_TABLES : BLACK_DIRECTION_TABLES;
        for (int[] table : tables) {
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // A man may jump only an enemy man, and only onto an empty square.
            boolean captureWhite = sideToMove == 1 ? (blackBits & adjacentBit & ~kingBits) != 0 && (emptySquares & destinationBit) != 0 : (whiteBits & adjacentBit & ~kingBits) != 0 && (emptySquares & destinationBit) != 0;
            if (captureWhite) {
                if (sideToMove == 1) {
                    blackBits ^= adjacentBit;
                } else {
                    whiteBits ^= adjacentBit;
                }
                pendingMask ^= adjacentBit;
                // White promotes on squares 0 to 3 and black on 28 to 31. A promoting jump is
                // recorded at once with its full notation and ends the sequence.
                boolean promote = sideToMove == 1 ? destination < 4 : destination > 27;
                if (promote) {
                    moveList.add(new MoveNode(new Move(lockCounter, destination, 0, destinationBit, pendingMask, (pendingMask & kingBits)), SQUARE_NAMES[lockCounter] + destinationList + ":" + SQUARE_NAMES[destination]));
                } else {
                    collectManCaptures(destination, lockCounter, moveList, destinationList + ":" + SQUARE_NAMES[destination]);
                }
                if (sideToMove == 1) {
                    blackBits ^= adjacentBit;
                } else {
                    whiteBits ^= adjacentBit;
                }
                pendingMask ^= adjacentBit;
                ended = false;
            }
        }
        if (ended && pendingMask != 0) {
            // A sequence with at least one capture and no further jump is recorded with its start
            // square, accumulated notation and captured mask.
            moveList.add(new MoveNode(new Move(lockCounter, square, 0, 0, pendingMask, (pendingMask & kingBits)), SQUARE_NAMES[lockCounter] + destinationList));
        }
    }

    /**
     * Undo a move.
     * @param side 1 to undo white's move, 0 to undo black's move
     */
    public final void undoMove(Move move, int side) {
        if (side == 1) {
            // These are the same XORs as applyMove, and XOR undoes itself, so undoing the last
            // applied move with the same side restores every bitboard. Moves must be undone in the
            // reverse order of application.
            whiteBits = whiteBits ^ (BIT_VALUES[move.from] ^ BIT_VALUES[move.to]);
            blackBits = blackBits ^ move.captured;
        } else {
            blackBits = blackBits ^ (BIT_VALUES[move.from] ^ BIT_VALUES[move.to]);
            whiteBits = whiteBits ^ move.captured;
        }
        // emptySquares is rebuilt from the restored bitboards.
        emptySquares = (~(blackBits | whiteBits));
        kingBits = kingBits ^ move.kingToggle;
    }

    /** Generate white capture sequences with filtering. */
    public void generateMoves2(MoveList moves) {
        for (int masked = 0; masked < 32; masked++) {
            int target = BIT_VALUES[masked];
            // Each white piece is tried as the start of a capture sequence, in square order.
            if ((whiteBits & target) != 0) {
                if ((kingBits & target) != 0) {
                    // A king needs a black piece in its CAPTURE_MASKS squares; a man needs a black
                    // man on one of its BLOCK_MASKS_A squares.
                    if ((CAPTURE_MASKS[masked] & blackBits) != 0) {
                        emptySquares = emptySquares ^ target;
                        generateCaptures2(masked, masked, moves);
                        emptySquares = emptySquares ^ target;
                    }
                } else if ((BLOCK_MASKS_A[masked] & blackBits & ~kingBits) != 0) {
                    emptySquares = emptySquares ^ target;
                    generateCaptures(masked, masked, moves);
                    emptySquares = emptySquares ^ target;
                }
            }
        }
        // true selects white for the mandatory-capture filters.
        filterMoves(moves, true);
    }

    /** Generate white quiet moves, ordered by killer and history scores. */
    public final void generateWhiteQuietMoves(MoveList moves, int depth) {
        int remainingWhite = whiteBits;
        // The unsigned shift drains remainingWhite, so the loop ends after the highest white
        // square.
        for (int square = 0; remainingWhite != 0; square++, remainingWhite >>>= 1) {
            if ((remainingWhite & 1) == 0) continue;
            int from = BIT_VALUES[square];
            if ((kingBits & from) != 0) {
                // King
                int to_fw_l = FORWARD_LEFT_SHIFTS[square];
                int to_fw_r = FORWARD_RIGHT_SHIFTS[square];
                int to_bk_l = BACKWARD_LEFT_SHIFTS[square];
                int to_bk_r = BACKWARD_RIGHT_SHIFTS[square];

                // Killer moves score 16000 and 15000 and otherwise the history score for white is
                // used; positive scores are sorted in, the rest appended.
                if ((emptySquares & BIT_VALUES[to_fw_l]) != 0) {
                    short to_fw_l_score = square == killerFrom[depth] && to_fw_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_l == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_fw_l];
                    if (to_fw_l_score > 0) moves.addSorted(square, to_fw_l, from, BIT_VALUES[to_fw_l], to_fw_l_score);
                    else moves.addLast(square, to_fw_l, from, BIT_VALUES[to_fw_l], to_fw_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_fw_r]) != 0) {
                    short to_fw_r_score = square == killerFrom[depth] && to_fw_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_r == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_fw_r];
                    if (to_fw_r_score > 0) moves.addSorted(square, to_fw_r, from, BIT_VALUES[to_fw_r], to_fw_r_score);
                    else moves.addLast(square, to_fw_r, from, BIT_VALUES[to_fw_r], to_fw_r_score);
                }

                if ((emptySquares & BIT_VALUES[to_bk_l]) != 0) {
                    short to_bk_l_score = square == killerFrom[depth] && to_bk_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_l == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_bk_l];
                    if (to_bk_l_score > 0) moves.addSorted(square, to_bk_l, from, BIT_VALUES[to_bk_l], to_bk_l_score);
                    else moves.addLast(square, to_bk_l, from, BIT_VALUES[to_bk_l], to_bk_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_bk_r]) != 0) {
                    short to_bk_r_score = square == killerFrom[depth] && to_bk_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_bk_r == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_bk_r];
                    if (to_bk_r_score <= 0) moves.addLast(square, to_bk_r, from, BIT_VALUES[to_bk_r], to_bk_r_score);
                    else moves.addSorted(square, to_bk_r, from, BIT_VALUES[to_bk_r], to_bk_r_score);
                }
            } else {
                // Regular piece
                int to_fw_l = FORWARD_LEFT_SHIFTS[square];
                int to_fw_r = FORWARD_RIGHT_SHIFTS[square];

                if ((emptySquares & BIT_VALUES[to_fw_l]) != 0) {
                    // A white man reaching squares 0 to 3 promotes. A target of 32 never gets
                    // here, because its empty test has already failed.
                    int promotion = to_fw_l >= 4 ? 0 : BIT_VALUES[to_fw_l];
                    short to_fw_l_score = square == killerFrom[depth] && to_fw_l == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_l == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_fw_l];
                    if (to_fw_l_score > 0) moves.addSorted(square, to_fw_l, 0, promotion, to_fw_l_score);
                    else moves.addLast(square, to_fw_l, 0, promotion, to_fw_l_score);
                }

                if ((emptySquares & BIT_VALUES[to_fw_r]) != 0) {
                    int promotion = to_fw_r >= 4 ? 0 : BIT_VALUES[to_fw_r];
                    short to_fw_r_score = square == killerFrom[depth] && to_fw_r == killerTo[depth] ? 16000
                        : square == secondKillerFrom[depth] && to_fw_r == secondKillerTo[depth] ? 15000
                        : historyScores[1][square][to_fw_r];
                    if (to_fw_r_score <= 0) moves.addLast(square, to_fw_r, 0, promotion, to_fw_r_score);
                    else moves.addSorted(square, to_fw_r, 0, promotion, to_fw_r_score);
                }
            }
        }
        // Called once after every quiet move has been added.
        moves.finish();
    }

    // -------------------------------------------------------------------------
    // Board state management
    // -------------------------------------------------------------------------

    /**
     * Load a position from a 33-character string ('w'/'W' = white man/king, 'b'/'B' = black man/king,
     * '.' = empty, then 'w', 'b' or 'd' for white to move, black to move or draw). Returns true on success.
     */
    public boolean loadPosition(String position) {
        // The board is replaced under the lock, so a thread that takes the same lock never sees a
        // half-loaded position.
        lock.lock();
        try {
            // The parameter holds the whole 33-character position. The pattern
            // requires exactly 32 board characters plus one status character. Anything else, or a
            // paused engine, returns false with nothing changed.
            if (paused || position == null || !position.matches("[wWbB.]{32}[wbd]")) {
                return false;
            }

            StringBuilder temp = new StringBuilder(position);
            int whiteSq = 0;
            int blackSq = 0;

            // Pieces are counted before anything changes, so a rejected string leaves the old
            // position in place.
            for (int i = 0; i < 32; i++) {
                if (temp.charAt(i) == 'w' || temp.charAt(i) == 'W') {
                    whiteSq++;
                } else if (temp.charAt(i) == 'b' || temp.charAt(i) == 'B') {
                    blackSq++;
                }
            }
            // More than 12 pieces on either side returns false without touching the board.
            if (whiteSq <= 12 && blackSq <= 12) {
                whiteBits = 0;
                blackBits = 0;
                kingBits = 0;
                // pendingMask has to start at 0 before generation, because the capture generators
                // record an end of sequence whenever it is non-zero.
                pendingMask = 0;

                for (int i = 0; i < 32; i++) {
                    if (temp.charAt(i) == 'w') {
                        whiteBits |= BIT_VALUES[i];
                    } else if (temp.charAt(i) == 'W') {
                        whiteBits |= BIT_VALUES[i];
                        kingBits |= BIT_VALUES[i];
                    } else if (temp.charAt(i) == 'b') {
                        blackBits |= BIT_VALUES[i];
                    } else if (temp.charAt(i) == 'B') {
                        blackBits |= BIT_VALUES[i];
                        kingBits |= BIT_VALUES[i];
                    }
                }

                emptySquares = (~(blackBits | whiteBits));
                status = GameStatus.PLAY;
                // 'w' gives white to move and 'b' black to move.
                if (temp.charAt(32) == 'w') {
                    this.sideToMove = 1;
                } else if (temp.charAt(32) == 'b') {
                    this.sideToMove = 0;
                } else {
                    // With 'd' the status is DRAW and sideToMove keeps its earlier value;
                    // refreshMoves then returns with empty lists.
                    status = GameStatus.DRAW;
                }

                moveStack.clear();
                repetitionChecker.reset();

                // Entries from earlier games are dropped before the new position is searched.
                table.clear();

                // The root moves are rebuilt for the new position and status, which can end the
                // game at once when the side to move has no moves.
                refreshMoves();

                // Both hashes are set from the loaded bitboards; only makeMove updates history
                // after this.
                history.setPosition(whiteBits, blackBits, kingBits);
                rootHistory.setPosition(whiteBits, blackBits, kingBits);

                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Generate capture sequences of a white man; promotion ends the sequence. */
    public void generateCaptures(int square, int lockCounter, MoveList moves) {
        // ended stays true only if no further jump exists from this square.
        boolean ended = true;
        for (int[] table : WHITE_DIRECTION_TABLES) {
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // A white man may jump only a black man, and only onto an empty square. White men move
            // forward, toward lower squares.
            if ((blackBits & adjacentBit & ~kingBits) != 0 && (emptySquares & destinationBit) != 0) {
                // The jumped piece is taken out of blackBits and recorded in pendingMask for the
                // recursion, then restored.
                pendingMask ^= adjacentBit;
                blackBits ^= adjacentBit;
                // Landing on squares 0 to 3 promotes and ends the sequence, with the landing
                // square's bit as the king bit to set.
                if (destination < 4) {
                    moves.addCapture(lockCounter, destination, 0, destinationBit, pendingMask, (pendingMask & kingBits));
                } else {
                    generateCaptures(destination, lockCounter, moves);
                }
                pendingMask ^= adjacentBit;
                blackBits ^= adjacentBit;
                ended = false;
            }
        }
        // Only a maximal sequence with at least one capture is recorded.
        if (ended && pendingMask != 0) {
            moves.addCapture(lockCounter, square, 0, 0, pendingMask, (pendingMask & kingBits));
        }
    }

    /** Generate capture sequences of a white king. */
    public void generateCaptures2(int square, int lockCounter, MoveList moves) {
        boolean ended = true;
        for (int[] table : DIRECTION_TABLES) {
            int adjacent = table[square];
            int destination = table[adjacent];
            int adjacentBit = BIT_VALUES[adjacent];
            int destinationBit = BIT_VALUES[destination];
            // A white king may jump any black piece in all four directions, and its sequence goes
            // on until no jump remains.
            if ((blackBits & adjacentBit) != 0 && (destinationBit & emptySquares) != 0) {
                pendingMask ^= adjacentBit;
                blackBits ^= adjacentBit;
                generateCaptures2(destination, lockCounter, moves);
                pendingMask ^= adjacentBit;
                blackBits ^= adjacentBit;
                ended = false;
            }
        }
        if (ended && pendingMask != 0) {
            // The Move carries the king's start and end bits together with the captured pieces and
            // the captured kings.
            moves.addCapture(lockCounter, square, BIT_VALUES[lockCounter], BIT_VALUES[square], pendingMask, (pendingMask & kingBits));
        }
    }
}
