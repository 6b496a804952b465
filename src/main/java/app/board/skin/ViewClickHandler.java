package app.board.skin;

import android.view.View;
import app.util.DialogCallback;

public final class ViewClickHandler implements View.OnClickListener {
   public final DialogCallback callback;

   public ViewClickHandler(DialogCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onClick(View view) {
      // Clears the shared static ruleChanged flag before the callback runs. A null callback is
      // allowed.
      GameChoiceDialog.ruleChanged = false;
      if (callback != null) {
         callback.accept(view);
      }
   }
}
