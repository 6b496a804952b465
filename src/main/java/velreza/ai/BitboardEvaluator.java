/*
 * Scores a bitboard position for the search using the inherited ownPieces, oppPieces, kings and
 * playerA fields. The loop tallies ownPieces as White and oppPieces as Black over 50 squares,
 * using the inherited matchScores and advanceScores tables. It then adds a doubled advance
 * difference and bonuses for a lone king on three fixed masks, weighted 64, 32 and 16. The four
 * add and remove overrides pass to the base class only while that side has two or more pieces.
 */
package velreza.ai;

import app.chess.search2.Evaluator;
import app.chess.search2.MoveBuffer;

public class BitboardEvaluator extends Evaluator {

	/**
	 * The score is White minus Black, negated when color is not playerA. Win and loss values
	 * are ±20000 adjusted by depth.
	 */
	@Override
	public int evaluate(int color, int depth) {
		int result,whiteCnt, blackCnt, blackAdvance, whiteAdvance;
		int position;
		
		long blackMask,whiteMask, dual, dual2;

    	whiteCnt = 0;
    	blackCnt = 0;
        result = 0;
        
		blackAdvance = whiteAdvance = 0;
				
		// Each side's kings: the side's own bits that are also set in kings.
		whiteMask = this.ownPieces & this.kings;
        blackMask = this.oppPieces & this.kings;
        
		// An empty side is decided before the loop. Depth shifts the value, so at depth 3 a win is
		// 19997 and at depth 5 it is 19995.
		if (this.oppPieces == 0) {
			if (color == this.playerA) {
        		return 20000 - depth;
        	}
			else {
        		return depth - 20000;
        	}
        }
		else if (this.ownPieces == 0) {
			if (color == this.playerA) {
        		return depth - 20000;
        	}
			else {
        		return 20000 - depth;
        	}
        }
        
		// Black squares are read mirrored through 49 - position, so a black man on square 10 uses
		// advanceScores[39].
		for (position = 0; position < 50; position++)
        {
        	long mask = bitMasks[position];
            if (0 != (this.ownPieces & mask))
            {
                whiteCnt++;
                if (0 != (whiteMask & mask))
                {
                    result += Evaluator.matchScores[position];
                }
                else
                {
                    result += Evaluator.advanceScores[position];
                    // Advance counts only men. A white man on square 9 adds (49-9)>>>2 = 10, while
                    // a black man on square 9 adds 9>>>2 = 2.
                    whiteAdvance += (49 - position) >>> 2;
                }
            }
            else if (0 != (this.oppPieces & mask))
            {
                blackCnt++;
                if (0 != (blackMask & mask))
                {
                    result -= Evaluator.matchScores[49 - position];
                }
                else
                {
                	result -= Evaluator.advanceScores[49 - position];
                    blackAdvance += position >>> 2;
                }
            }
        }

        // One piece left is scored as a loss, just like no pieces. This test needs the counts, so
        // it can only come after the loop.
        if (blackCnt == 1)
        {
    		if (color == this.playerA) {
        		return 20000 - depth;
        	}
			else {
        		return depth - 20000;
        	}
        }
        else if(whiteCnt == 1)
        {
    		if (color == this.playerA) {
        		return depth - 20000;
        	}
			else {
        		return 20000 - depth;
        	}
        }
        
		// The advance difference is doubled: whiteAdvance 10 against blackAdvance 4 adds 12.
		int advanceScore = (whiteAdvance - blackAdvance) << 1;
		result += advanceScore;

        if (this.kings != 0)
        {
        		// squares a king needs to hold alone: own men and all enemy pieces block it
        		long whiteNow = (this.oppPieces | (this.ownPieces ^ whiteMask));
                long blackNow = (this.ownPieces | (this.oppPieces ^ blackMask));
        		dual = 0x211088442210L;  
                // White is tested first in each if/else, so when both sides qualify on the same
                // mask only White's bonus is applied.
                if ((whiteMask & dual) != 0 && ((whiteNow & dual) == 0))
                {
                    result += 64;
                }
                else if ((blackMask & dual) != 0 && ((dual & blackNow) == 0))
                {
                    result -= 64;
                }
                
                dual = 0x108210420841L;
                dual2 = 0x2084108210420L;
                // Either of the two masks earns the single 32-point bonus, and it is applied at
                // most once.
                if ((whiteMask & dual) != 0 && ((whiteNow & dual) == 0) ||
                	(whiteMask & dual2) != 0 && ((whiteNow & dual2) == 0))
                {
                    result += 32; 
                }
                else if ((blackMask & dual) != 0 && ((dual & blackNow) == 0)||
                		(blackMask & dual2) != 0 && ((dual2 & blackNow) == 0))
                {
                    result -= 32; 
                }
                dual = 0x844221108L;
                dual2 = 0x422110884000L;
                if ((whiteMask & dual) != 0 && ((whiteNow & dual) == 0)||
                		(whiteMask & dual2) != 0 && ((whiteNow & dual2) == 0))
                {
                    result += 16; 
                }
                else if ((blackMask & dual) != 0 && ((dual & blackNow) == 0) ||
                (blackMask & dual2) != 0 && ((dual2 & blackNow) == 0))
                {
                    result -= 16;
                }
        }        
        // The score is built from White's view and flipped for the other side.
        if (color != this.playerA) {
        	result = -result;
        }
        return result;
    }
	
	@Override
	public void addBlack(MoveBuffer sq, int from) {
		// With zero or one black piece, the base class is never called.
		if (this.oppPieces != 0L && Long.bitCount(this.oppPieces) != 1) {
			super.addBlack(sq, from);
		}
	}
	
	@Override
	public void removeBlack(MoveBuffer sq) {
		if (this.oppPieces != 0L && Long.bitCount(this.oppPieces) != 1) {
			super.removeBlack(sq);
		}
	}
	
	@Override
	public void addWhite(MoveBuffer sq, int from) {
		if (this.ownPieces != 0L && Long.bitCount(this.ownPieces) != 1) {
			super.addWhite(sq, from);
		}
	}
	
	@Override
	public void removeWhite(MoveBuffer sq) {
		if (this.ownPieces != 0L && Long.bitCount(this.ownPieces) != 1) {
			super.removeWhite(sq);
		}
	}
}
