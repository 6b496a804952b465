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
		// For example, as=2, ae=3, bs=0, be=0 matches.
		return as + ae <= 5 && bs + be == 0; 
	}
}
