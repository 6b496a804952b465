/*
 * Click listener whose only action is to hand its stored dialog state and context to
 * GameChoiceDialog.showPreviousGameType.
 */
package app.board.skin;

import android.content.Context;
import android.view.View;

public final class ResetClickHandler implements View.OnClickListener {
   public final GameChoiceDialog state;
   public final Context context;

   public ResetClickHandler(GameChoiceDialog state, Context context) {
      this.state = state;
      this.context = context;
   }

   @Override
   public void onClick(View v) {
      GameChoiceDialog.showPreviousGameType(state, context);
   }
}
