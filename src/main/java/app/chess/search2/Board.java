package app.chess.search2;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bitboard engine for the 10x10 board. Its 50 dark squares are numbered 0..49 row by row from the
 * top, where row 0 holds columns 1, 3, .., 9. White men move toward square 0 and black men toward
 * 49. Men capture both ways, kings move and capture along whole diagonals, the capture taking the
 * most pieces is compulsory, and a man is crowned only when its move ends on the far row.
 * Square 50 is off the board: its mask is 0.
 */
public abstract class Board {

    /** bitMasks[i] = 1L << i; entry 50 (off the board) is 0. */
    public static final long[] bitMasks = new long[51];

    /** Square names in 1-50 notation. */
    public static final String[] squareNames = new String[50];

    /** {column, row} of each square, row 0 at the top. */
    public static final byte[][] squareCodes = new byte[50][];

    /** Next square in each direction [up-left, up-right, down-left, down-right]; 50 off the board. */
    public static final int[][] neighbours = new int[4][51];

    static {
        for (int i = 0; i < 50; i++) {
            int row = i / 5;
            bitMasks[i] = 1L << i;
            squareNames[i] = String.valueOf(i + 1);
            squareCodes[i] = new byte[]{(byte) (2 * (i % 5) + 1 - row % 2), (byte) row};
        }
        for (int d = 0; d < 4; d++) {
            neighbours[d][50] = 50;
            for (int i = 0; i < 50; i++) {
                int col = squareCodes[i][0] + (d % 2 == 0 ? -1 : 1);
                int row = squareCodes[i][1] + (d < 2 ? -1 : 1);
                neighbours[d][i] = col < 0 || col > 9 || row < 0 || row > 9 ? 50 : row * 5 + col / 2;
            }
        }
    }

    /** White pieces, men and kings. */
    public long ownPieces;
    /** Black pieces, men and kings. */
    public long oppPieces;
    /** Kings of both colours. */
    public long kings;
    /** Pieces taken so far by the capture being generated. */
    public long pending;

    /** Side to move: 1 white, 0 black. */
    public int sideToMove;
    /** Side whose material evaluates as positive: 1, or 0 in the game where a side left without moves wins. */
    public int playerA;

    /** Killer moves by ply: first killer from/to, second killer from/to; 50 is no move. */
    public int[] killerFrom = new int[100];
    public int[] killerTo = new int[100];
    public int[] secondKillerFrom = new int[100];
    public int[] secondKillerTo = new int[100];
    /** History scores [side][from][to] of quiet moves. */
    public short[][][] historyScores = new short[2][50][50];

    /** Transposition table. */
    public final HistoryTable table;
    /** Move buffers by ply. */
    public final MoveBuffer[] buffers = new MoveBuffer[100];
    /** Legal moves in the current position, with their labels. */
    public ArrayList<PositionLabel> legalMoves = new ArrayList<>(20);
    /** Draw rules over the moves played. */
    public final SearchLimiter limiter;

    public final Random random = new Random();
    public final ReentrantLock lock = new ReentrantLock();
    /** True while a search runs. */
    public boolean busy;
    /** Set to stop the running search; it then returns at once and its result is dropped. */
    public boolean stopped;

    /**
     * @param tableBits log2 of the transposition table size
     * @param giveaway  true when a side left without moves wins
     */
    public Board(int tableBits, boolean giveaway) {
        playerA = giveaway ? 0 : 1;
        table = new HistoryTable(tableBits);
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new MoveBuffer();
        }
        limiter = new SearchLimiter(this);
        setPosition("bbbbbbbbbbbbbbbbbbbb..........wwwwwwwwwwwwwwwwwwwww");
    }

    /** Score of the position for perspective (1 white, 0 black). */
    public abstract int evaluate(int perspective);

    /** Score of the position for perspective, reached at the given ply. */
    public int evaluate(int perspective, int ply) {
        return evaluate(perspective);
    }

    /**
     * Loads a position: 50 characters 'w'/'W' white man/king, 'b'/'B' black man/king, '.' empty,
     * then 'w' or 'b' for the side to move. Returns false, changing nothing, on any other string.
     */
    public boolean setPosition(String position) {
        lock.lock();
        try {
            if (!position.matches("[wWbB.]{50}[wb]")) {
                return false;
            }
            ownPieces = oppPieces = kings = 0L;
            for (int i = 0; i < 50; i++) {
                char c = position.charAt(i);
                if (c == 'w' || c == 'W') ownPieces |= bitMasks[i];
                if (c == 'b' || c == 'B') oppPieces |= bitMasks[i];
                if (c == 'W' || c == 'B') kings |= bitMasks[i];
            }
            sideToMove = position.charAt(50) == 'w' ? 1 : 0;
            stopped = false;
            table.clearEntries();
            limiter.updateLimit();
            refreshMoves();
            return true;
        } finally {
            lock.unlock();
        }
    }

    /** Plays the legal move with this label. Returns false when there is none. */
    public boolean playMove(String label) {
        lock.lock();
        try {
            for (PositionLabel move : legalMoves) {
                if (move.label.equals(label)) {
                    makeMove(move, sideToMove);
                    // The limiter reads the board after the move; a draw leaves no legal moves.
                    boolean drawn = limiter.isDrawn(move);
                    sideToMove ^= 1;
                    historyScores = new short[2][50][50];
                    refreshMoves();
                    if (drawn) {
                        legalMoves.clear();
                    }
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Rebuilds legalMoves for the side to move; captures are labelled with every landing square. */
    public void refreshMoves() {
        legalMoves.clear();
        captures(sideToMove, null, legalMoves);
        if (legalMoves.isEmpty()) {
            MoveBuffer quiet = new MoveBuffer();
            quiet(sideToMove, quiet, 0);
            for (Move move : quiet) {
                legalMoves.add(new PositionLabel(move));
            }
        }
    }

    /** Plays move for side; XOR makes the same call undo it. */
    public final void makeMove(Move move, int side) {
        if (side == 1) {
            ownPieces ^= bitMasks[move.fromPos] ^ bitMasks[move.toPos];
            oppPieces ^= move.pieceBits;
        } else {
            oppPieces ^= bitMasks[move.fromPos] ^ bitMasks[move.toPos];
            ownPieces ^= move.pieceBits;
        }
        kings ^= move.occupancy;
    }

    public final void unmakeMove(Move move, int side) {
        makeMove(move, side);
    }

    /** White captures, the longest only. */
    public void removeWhite(MoveBuffer buffer) {
        captures(1, buffer, null);
    }

    /** Black captures, the longest only. */
    public void removeBlack(MoveBuffer buffer) {
        captures(0, buffer, null);
    }

    /** White quiet moves, killers and history first. */
    public void addWhite(MoveBuffer buffer, int ply) {
        quiet(1, buffer, ply);
    }

    /** Black quiet moves, killers and history first. */
    public void addBlack(MoveBuffer buffer, int ply) {
        quiet(0, buffer, ply);
    }

    /**
     * Alpha-beta search with transposition table, killer and history heuristics.
     *
     * @param flags bit 0 = side to move, bit 1 = null-window node
     */
    public final int search(int alpha, int beta, int depth, int ply, int flags) {
        if (stopped) {
            return 0;
        }
        int side = flags & 1;
        if (depth <= 0) {
            return captureSearch(alpha, beta, ply, side);
        }
        long blackKey = oppPieces;
        long kingKey = kings;
        long hashKey = ownPieces - blackKey;
        if (side == 1) {
            hashKey = ~hashKey;
            kingKey = ~kingKey;
        }
        int index = (int) (hashKey ^ hashKey >>> 32) & (table.size - 1);
        int best = ply - 20000;
        UndoState entry = table.entries[index];

        // The stored move is tried first; its slot keeps the score and depth.
        if (entry.depth >= depth && entry.hashKey == hashKey && entry.blackKey == blackKey && entry.kingKey == kingKey) {
            short storedScore = entry.score;
            if (storedScore > alpha) {
                alpha = storedScore;
            }
            if (alpha >= beta) {
                return beta;
            }
            // A copy is played, since the search below may store another position in this slot.
            Move stored = new Move(entry);
            clearKillers(ply + 2);
            makeMove(stored, side);
            best = storedScore;
            int score = -search(-beta, -alpha, depth - 1, ply + 1, flags ^ 1);
            unmakeMove(stored, side);
            if (score > alpha) {
                if (entry.depth == depth && !stopped) {
                    entry.score = (short) score;
                }
                setKiller(ply, stored);
                if (score >= beta) {
                    return beta;
                }
                alpha = score;
            }
        }

        boolean scout = (flags & 2) != 0;
        MoveBuffer moves = buffers[ply];
        moves.clear();
        // Quiet moves are generated only when there is no capture; a capture turns reductions off.
        boolean reduce = depth > 2 && !scout;
        if (side == 1) {
            removeWhite(moves);
            if (moves.isEmpty()) addWhite(moves, ply); else reduce = false;
        } else {
            removeBlack(moves);
            if (moves.isEmpty()) addBlack(moves, ply); else reduce = false;
        }
        boolean reduceLate = reduce && evaluate(side, ply) + 112 <= alpha;
        if (playerA == 0 && moves.isEmpty()) {
            return 20000 - ply;
        }

        moves.resetCursor();
        int moveIndex = 0;
        while (moves.hasCursor()) {
            if (stopped) {
                return 0;
            }
            Move move = moves.next();
            clearKillers(ply + 2);
            makeMove(move, side);
            int score;
            if (scout) {
                score = -search(-(alpha + 1), -alpha, depth - 1, ply + 1, flags ^ 2 ^ 1);
                if (score > alpha && score < beta) {
                    score = -search(-beta, -score, depth - 1, ply + 1, flags ^ 1);
                }
            } else {
                int childDepth = reduceLate && moveIndex > 0 ? depth - 2 : depth - 1;
                score = -search(-(alpha + 1), -alpha, childDepth, ply + 1, flags ^ 1);
                if (score > alpha && score < beta) {
                    score = -search(-beta, -score, depth - 1, ply + 1, flags ^ 1);
                }
            }
            unmakeMove(move, side);

            if (score == alpha) {
                secondKillerFrom[ply] = move.fromPos;
                secondKillerTo[ply] = move.toPos;
            } else if (score < alpha) {
                if (--historyScores[side][move.fromPos][move.toPos] < -14000) {
                    halveHistory(side);
                }
            }
            if (score <= best) {
                score = best;
            }
            if (score > alpha) {
                if (entry.depth <= depth && !stopped) {
                    entry.set(hashKey, blackKey, kingKey, score, depth, move);
                }
                setKiller(ply, move);
                historyScores[side][move.fromPos][move.toPos] += depth * depth;
                if (historyScores[side][move.fromPos][move.toPos] > 14000) {
                    halveHistory(side);
                }
                alpha = score;
            }
            if (alpha >= beta) {
                return beta;
            }
            moveIndex++;
            best = score;
        }
        return best;
    }

    /** Searches captures only and evaluates the first position without one. */
    public final int captureSearch(int alpha, int beta, int ply, int side) {
        MoveBuffer moves = buffers[ply];
        moves.clear();
        if (side == 1) {
            removeWhite(moves);
        } else {
            removeBlack(moves);
        }
        if (moves.isEmpty()) {
            return evaluate(side, ply);
        }
        moves.resetCursor();
        while (moves.hasCursor()) {
            Move move = moves.next();
            makeMove(move, side);
            int score = -captureSearch(-beta, -alpha, ply + 1, side ^ 1);
            unmakeMove(move, side);
            if (score > alpha) {
                if (score >= beta) return score;
                alpha = score;
            }
        }
        return alpha;
    }

    void clearKillers(int ply) {
        killerFrom[ply] = killerTo[ply] = secondKillerFrom[ply] = secondKillerTo[ply] = 50;
    }

    void setKiller(int ply, Move move) {
        secondKillerFrom[ply] = killerFrom[ply];
        secondKillerTo[ply] = killerTo[ply];
        killerFrom[ply] = move.fromPos;
        killerTo[ply] = move.toPos;
    }

    void halveHistory(int side) {
        for (short[] scores : historyScores[side]) {
            for (int to = 0; to < 50; to++) {
                scores[to] >>= 1;
            }
        }
    }

    /** Quiet moves of side, scored by killers (16000, 15000) and history. */
    void quiet(int side, MoveBuffer buffer, int ply) {
        long own = side == 1 ? ownPieces : oppPieces;
        long empty = ~(ownPieces | oppPieces);
        for (int from = 0; from < 50; from++) {
            long bit = bitMasks[from];
            if ((own & bit) == 0) continue;
            boolean king = (kings & bit) != 0;
            // Kings go all four ways, white men up, black men down.
            int first = king || side == 1 ? 0 : 2;
            int last = king || side == 0 ? 4 : 2;
            for (int d = first; d < last; d++) {
                for (int to = neighbours[d][from]; (empty & bitMasks[to]) != 0; to = neighbours[d][to]) {
                    long toBit = king || (side == 1 ? to < 5 : to > 44) ? bitMasks[to] : 0L;
                    short score = from == killerFrom[ply] && to == killerTo[ply] ? 16000
                            : from == secondKillerFrom[ply] && to == secondKillerTo[ply] ? 15000
                            : historyScores[side][from][to];
                    if (score > 0) {
                        buffer.addFirst(from, to, king ? bit : 0L, toBit, score);
                    } else {
                        buffer.add(from, to, king ? bit : 0L, toBit, score);
                    }
                    if (!king) break;
                }
            }
        }
        buffer.partialSort();
    }

    /** Captures of side into buffer, or labelled into list when it is given; only the longest stay. */
    void captures(int side, MoveBuffer buffer, ArrayList<PositionLabel> list) {
        long own = side == 1 ? ownPieces : oppPieces;
        pending = 0L;
        for (int from = 0; from < 50; from++) {
            if ((own & bitMasks[from]) != 0) {
                jump(from, from, side, buffer, list, list == null ? null : "");
            }
        }
        int most = 0;
        if (list != null) {
            for (Move move : list) most = Math.max(most, Long.bitCount(move.pieceBits));
            final int longest = most;
            list.removeIf(move -> Long.bitCount(move.pieceBits) < longest);
            return;
        }
        for (MoveBuffer.Node node = buffer.head.next; node != buffer.tail; node = node.next) {
            most = Math.max(most, Long.bitCount(node.move.pieceBits));
        }
        for (MoveBuffer.Node node = buffer.head.next, next; node != buffer.tail; node = next) {
            next = node.next;
            if (Long.bitCount(node.move.pieceBits) < most) buffer.remove(node);
        }
    }

    /**
     * Continues the capture of the piece that left origin and stands on square. Taken pieces stay
     * on the board until the end, so they block and cannot be taken twice.
     */
    void jump(int square, int origin, int side, MoveBuffer buffer, ArrayList<PositionLabel> list, String path) {
        long empty = ~(ownPieces | oppPieces) | bitMasks[origin];
        long targets = (side == 1 ? oppPieces : ownPieces) & ~pending;
        boolean king = (kings & bitMasks[origin]) != 0;
        boolean ended = true;
        for (int d = 0; d < 4; d++) {
            int over = neighbours[d][square];
            while (king && (empty & bitMasks[over]) != 0) over = neighbours[d][over];
            if ((targets & bitMasks[over]) == 0) continue;
            for (int to = neighbours[d][over]; (empty & bitMasks[to]) != 0; to = neighbours[d][to]) {
                pending ^= bitMasks[over];
                jump(to, origin, side, buffer, list, path == null ? null : path + ":" + squareNames[to]);
                pending ^= bitMasks[over];
                ended = false;
                if (!king) break;
            }
        }
        if (ended && pending != 0) {
            long fromBit = king ? bitMasks[origin] : 0L;
            long toBit = king || (side == 1 ? square < 5 : square > 44) ? bitMasks[square] : 0L;
            if (list != null) {
                list.add(new PositionLabel(new Move(origin, square, fromBit, toBit, pending, pending & kings), squareNames[origin] + path));
            } else {
                buffer.add(origin, square, fromBit, toBit, pending, pending & kings);
            }
        }
    }
}
