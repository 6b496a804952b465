package app.board.skin;

import android.content.DialogInterface;
import app.util.DialogCallback;

public final class CancelHandler implements DialogInterface.OnCancelListener {
   public final DialogCallback callback;

   public CancelHandler(DialogCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      // Clears ruleChanged just as a click does. The callback receives null instead of a view,
      // which marks the cancel path.
      GameChoiceDialog.ruleChanged = false;
      if (callback != null) {
         callback.accept(null);
      }
   }
}
