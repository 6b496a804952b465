package app.board.skin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.game.rules.core.config.variant.RuleChecker;
import elmelio.checkers.pool.R;

public final class UnlockClickHandler implements View.OnClickListener {
   public final Context context;
   public final GameChoiceDialog state;
   public final TextView label;

   public UnlockClickHandler(Context context, GameChoiceDialog state, TextView label) {
      this.context = context;
      this.state = state;
      this.label = label;
   }

   @Override
   public void onClick(View view) {
      // Raises the level up to getLevelCount(). The unlocked level also acts as a ceiling:
      // when level reaches it, the level stays put and the label shows the lock marker instead.
      if (state.level < RuleChecker.getLevelCount(context)) {
         int unlockedLevel = RuleChecker.getUnlockedLevel(context);
         if (state.level >= unlockedLevel) {
            String current = label.getText().toString();
            // The toast appears only on the first click that locks. Later clicks find the marker
            // already shown and stay silent. For example, with level 4 unlocked and chosen, the
            // first click shows the toast and the second does not.
            if (!current.contains("| 🔒 |")) {
               Toast.makeText(context, R.string.term_message_win_to_unlock, Toast.LENGTH_LONG).show();
            }
            label.setText("| 🔒 |");
         } else {
            state.level++;
            label.setText(new StringBuilder("| ").append(state.level).append(" |").toString());
         }
      }
   }
}
