/*
 * Move selector whose reset installs a new MaskedMoveFilter as its engine.
 */
package chess.search.filter;

import chess.engine.search.MoveSelector;

public class MaskedRootSelector extends MoveSelector {

  @Override
  public void reset() {
    engine = new MaskedMoveFilter();
  }

  public MaskedRootSelector() {
    super();
    new MaskedMoveFilter();
  }

}
