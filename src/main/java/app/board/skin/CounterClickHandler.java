/*
 * Click listener that lowers the shared GameChoiceDialog.level by one, never below 1, and rewrites
 * the counter label as "| n |".
 */
package app.board.skin;

import android.view.View;
import android.widget.TextView;

public final class CounterClickHandler implements View.OnClickListener {
   public final GameChoiceDialog state;
   public final TextView counterView;

   public CounterClickHandler(GameChoiceDialog state, TextView counterView) {
      this.state = state;
      this.counterView = counterView;
   }

   @Override
   public void onClick(View view) {
      // A label that holds the marker checked here blocks the decrement, but the setText below
      // still runs. At level 4 with the marker shown, a click keeps level 4 and replaces the
      // marker with "| 4 |", while from level 3 a click gives "| 2 |".
      if (state.level > 1 && !counterView.getText().toString().contains("| \ud83d\udd12 |")) {
         state.level--;
      }
      counterView.setText(new StringBuilder("| ").append(state.level).append(" |").toString());
   }
}
