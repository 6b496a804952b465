/*
 * Builds lookup tables once per process and recomputes binomial coefficients on every
 * construction, for the bitboard code that scores positions. The constructor fills four static
 * arrays held on RuleChecker: the lowest set bit of a byte, the highest set bit of a byte, the
 * set-bit count of a 16-bit value and the 16-bit reversal. It then refills binomial and sets
 * maxKings, which MoveChooser checks before it scores. A single shared object sits in instance.
 */
package engine.bitboard;

import core.board.bits.base.endgame.rules.RuleChecker;

import java.math.BigInteger;

/**
 * Shared bit tables and binomial coefficients, plus a 5x5 grid of cells
 * indexed by king counts.
 */
public class BitTables {

    /**
     * Empty type used only for the entries of cells.
     */
    public class Cell {
    }

    /**
     * Entries start null; the 5 by 5 size fixes maxKings at 4, so king counts 0 to 4 index a cell.
     */
    public Cell[][] cells = new Cell[5][5];

    // Binomial coefficients: binomial[n][k].
    public static int[][] binomial = new int[33][33];

    public static BitTables instance;

    /**
     * The most kings a side may have for a cell to exist, set once the tables are built;
     * MoveChooser refuses to score while it is not positive.
     */
    public int maxKings = 0;

    public BitTables() {
        // Fill the shared bit tables once.
        {
            // Only lowBitTable is tested, so later constructions skip all four table fills.
            if (RuleChecker.lowBitTable == null) {
                RuleChecker.lowBitTable = new byte[256];
                RuleChecker.highBitTable = new byte[256];
                // Each entry is the index of the lowest set bit of i, or -1 for zero; e.g. 12
                // (binary 1100) gives 2.
                for (int i = 0; i < 256; i++) {
                    if ((i & 1) != 0) {
                        RuleChecker.lowBitTable[i] = 0;
                    } else if ((i & 2) != 0) {
                        RuleChecker.lowBitTable[i] = 1;
                    } else if ((i & 4) != 0) {
                        RuleChecker.lowBitTable[i] = 2;
                    } else if ((i & 8) != 0) {
                        RuleChecker.lowBitTable[i] = 3;
                    } else if ((i & 16) != 0) {
                        RuleChecker.lowBitTable[i] = 4;
                    } else if ((i & 32) != 0) {
                        RuleChecker.lowBitTable[i] = 5;
                    } else if ((i & 64) != 0) {
                        RuleChecker.lowBitTable[i] = 6;
                    } else if ((i & 128) != 0) {
                        RuleChecker.lowBitTable[i] = 7;
                    } else {
                        RuleChecker.lowBitTable[i] = -1;
                    }
                }
                // Same scan from the top bit down: 12 gives 3, and 0 gives -1.
                for (int i = 0; i < 256; i++) {
                    if ((i & 128) != 0) {
                        RuleChecker.highBitTable[i] = 7;
                    } else if ((i & 64) != 0) {
                        RuleChecker.highBitTable[i] = 6;
                    } else if ((i & 32) != 0) {
                        RuleChecker.highBitTable[i] = 5;
                    } else if ((i & 16) != 0) {
                        RuleChecker.highBitTable[i] = 4;
                    } else if ((i & 8) != 0) {
                        RuleChecker.highBitTable[i] = 3;
                    } else if ((i & 4) != 0) {
                        RuleChecker.highBitTable[i] = 2;
                    } else if ((i & 2) != 0) {
                        RuleChecker.highBitTable[i] = 1;
                    } else if ((i & 1) != 0) {
                        RuleChecker.highBitTable[i] = 0;
                    } else {
                        RuleChecker.highBitTable[i] = -1;
                    }
                }
                RuleChecker.bitCountTable = new byte[65536];
                RuleChecker.mirrorTable = new int[65536];
                for (int i = 0; i < RuleChecker.bitCountTable.length;
                     i++) {
                    int count = 0;
                    int data = i;
                    // Each pass clears the lowest set bit (data & -data), so the loop runs once
                    // per set bit; e.g. 6 takes two passes.
                    while (data != 0) {
                        data ^= (data & -data);
                        count++;
                    }
                    RuleChecker.bitCountTable[i] = (byte) count;
                }
                for (int i = 0; i < RuleChecker.mirrorTable.length;
                     i++) {
                    RuleChecker.mirrorTable[i] = 0;
                    // Reverses the 16 bits, moving bit j to bit 15 - j, so 1 maps to 32768 and 3
                    // to 49152.
                    for (int j = 0; j < 16; j++) {
                        if ((i & (1 << j)) != 0) {
                            RuleChecker.mirrorTable[i] += 1 << (15 - j);
                        }
                    }
                }
            }
        }

        BigInteger result;
        // binomial is static and is refilled by every construction. The product is kept whole, as
        // it passes the int range for larger n and k, e.g. 20 and 10.
        for (int x = 0; x < binomial.length; x++) {
            // For y from 1 to x, the product of the y terms x - y + 1 to x is divided by y, y - 1,
            // ..., 1, and each step stays exact because the product is divisible by y!. E.g. x =
            // 5, y = 2: 4 * 5 = 20, / 2 = 10, / 1 = 10.
            for (int y = 1; y <= x; y++) {
                int base;
                for (result = BigInteger.ONE, base = y; base != 0; base--) {
                    result = result.multiply(BigInteger.valueOf(x - base + 1));
                }
                for (base = y; base != 0; base--) {
                    result = result.divide(BigInteger.valueOf(base));
                }
                // Entries with y greater than x are never written and stay 0.
                binomial[x][y] = result.intValue();
            }
            binomial[x][0] = 1;
        }
        for (int m = 1; m < binomial.length; m++) {
            binomial[0][m] = 0;
        }
        maxKings = cells.length - 1;
    }
}
