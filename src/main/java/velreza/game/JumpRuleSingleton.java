package velreza.game;

import engine.bitboard.MoveChooser;

public class JumpRuleSingleton extends MoveChooser {
	public static MoveChooser getInstance() {
		// Lazily creates the shared instance. If one is already set, it is returned whatever its
		// type.
		if ( instance == null ) {
			MoveChooser.instance = new JumpRuleSingleton();
		}
		return instance;
	}
	
	@Override
	public boolean matchesPattern( int as, int ae, int bs, int be ) {
		// Callers pass men first, then kings: the chooser's tables hold endings of at most five
		// kings and no men. For example, as=0, ae=0, bs=2, be=3 matches.
		return bs + be <= 5 && as + ae == 0; 
	}
}
