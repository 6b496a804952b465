/*
 * Splash screen that enforces the stored orientation, then passes a startup gate that either
 * resumes a saved game in ImperialAppActivity or shows the game choice dialog with level, rule and
 * rotation controls. The static flags GameChoiceDialog.gameTypeChanged and ruleChanged decide
 * whether showMenuDialog does anything: onCreate sets the first, so the onResume call that follows
 * returns early, and the gate callback clears it before showing the dialog. Once shown,
 * ruleChanged stays set, so later onResume calls do not open a second dialog.
 */
package elmelio.checkers.pool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.board.skin.ConfirmGameTypeListener;
import app.board.skin.CounterClickHandler;
import app.board.skin.CancelHandler;
import app.board.skin.GameChoiceDialog;
import app.board.skin.NextRuleListener;
import app.board.skin.ResetClickHandler;
import app.board.skin.RulesOpenListener;
import app.board.skin.UnlockClickHandler;
import app.board.skin.ViewClickHandler;
import app.dialog.DialogWindowHelper;
import app.util.DialogCallback;
import app.util.PrefsStore;
import common.game.rules.core.config.variant.RuleChecker;

public class ImperialSplashActivity  extends Activity {
	public void showMenuDialog() {
		DialogCallback playHandler = new DialogCallback() {
			@Override
			public void onResult(Object param) {
				Intent i = new Intent(ImperialSplashActivity.this, ImperialAppActivity.class);
				startActivity(i);
			}
		};

		DialogCallback quitHandler = new DialogCallback() {
			@Override
			public void onResult(Object param) {
				finish();
			}
		};

		// Rotation flips the stored orientation, marks the game type as changed so startup will
		// not skip to the saved game, and requests the new orientation.
		DialogCallback rotateHandler = new DialogCallback() {
			@Override
			public void onResult(Object param) {
				boolean portrait = !PrefsStore.isPortraitMode(ImperialSplashActivity.this);
				PrefsStore.putBoolean(ImperialSplashActivity.this, "KEY_IS_SCREEN_PORTRAIT", portrait);
				PrefsStore.putBoolean(ImperialSplashActivity.this, "KEY_GAME_TYPE_CHANGED", true);
				if (portrait)  {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		};	

		// Returns while a dialog is already up or while a saved game is being resumed.
		if (GameChoiceDialog.gameTypeChanged || GameChoiceDialog.ruleChanged) {
			return;
		}

		GameChoiceDialog dialog = new GameChoiceDialog(this);
		GameChoiceDialog.showGameType(dialog, this, RuleChecker.getGameType(this));

		ImageButton rotateButton = (ImageButton) dialog.findViewById(R.id.btnMenuRotate);
		rotateButton.setOnClickListener(new ViewClickHandler(rotateHandler));

		TextView levelView = (TextView) dialog.findViewById(R.id.btnCurrentLevel);
		int maxLevel = RuleChecker.getRules(this).getLevelCount();
		// The stored level is capped at the rule set's level count: a stored 7 with 5 levels shows
		// "| 5 |".
		dialog.level = Math.min(RuleChecker.getLevel(this), maxLevel);
		levelView.setText("| " + dialog.level + " |");

		ImageButton prevLevel = (ImageButton) dialog.findViewById(R.id.btnPrevLevel);
		ImageButton nextLevel = (ImageButton) dialog.findViewById(R.id.btnNextLevel);

		prevLevel.setOnClickListener(new CounterClickHandler(dialog, levelView));
		nextLevel.setOnClickListener(new UnlockClickHandler(this, dialog, levelView));
		// Cancelling the dialog closes the splash screen.
		dialog.setOnCancelListener(new CancelHandler(quitHandler));
		ImageButton prevRuleButton = (ImageButton) dialog.findViewById(R.id.btnPrev);
		ImageButton nextRuleButton = (ImageButton) dialog.findViewById(R.id.btnNext);

		prevRuleButton.setOnClickListener(new ResetClickHandler(dialog, this));
		nextRuleButton.setOnClickListener(new NextRuleListener(dialog, this));

		Button proceed = (Button) dialog.findViewById(R.id.dialogButtonContinue);
		proceed.setOnClickListener(new ConfirmGameTypeListener(dialog, this, playHandler));

		ImageButton browseRulesButton = (ImageButton) dialog.findViewById(R.id.btnGameType);
		browseRulesButton.setOnClickListener(new RulesOpenListener(this));

		// Records that the dialog is showing, along with the game type and level it opened with.
		GameChoiceDialog.ruleChanged = true;
	    GameChoiceDialog.savedGameType = RuleChecker.getGameType(this);
	    GameChoiceDialog.maxLevel = dialog.level;

		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int value = getResources().getConfiguration().orientation;
		boolean isPortrait = (value == Configuration.ORIENTATION_PORTRAIT);
		boolean needUpdate = false;

		boolean prefersPortrait = PrefsStore.isPortraitMode(this);
		// If the current orientation differs from the preferred one, the stored
		// one is requested and needUpdate stops startup before the gate check.
		if (prefersPortrait && !isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			needUpdate = true;
		} else if (!prefersPortrait && isPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			needUpdate = true;
		}
		
		// The window feature must be requested before content is set, so these calls come ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DialogWindowHelper.immersive = true;
		DialogWindowHelper.applyImmersive(getWindow());
      		   
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		GameChoiceDialog.gameTypeChanged = true;
		if (needUpdate) return;
		
		app.launch.core.flow.gate.StartupGate.check(this, true, new DialogCallback(){
			@Override
			public void onResult(Object param) {
				String data = ImperialSplashActivity.this.getSharedPreferences("Preferences", Activity.MODE_PRIVATE)
                        .getString("SavedGameBoardData", null);
				// A saved board resumes directly only when the game type has not been changed
				// since; otherwise the choice dialog is shown.
				if (!ImperialSplashActivity.this.getSharedPreferences("Preferences", Activity.MODE_PRIVATE)
						.getBoolean("KEY_GAME_TYPE_CHANGED", false) && !TextUtils.isEmpty(data)) {
					GameChoiceDialog.gameTypeChanged = true;
					GameChoiceDialog.ruleChanged = false;
				    Intent i = new Intent(ImperialSplashActivity.this, ImperialAppActivity.class);
                    startActivity(i);
				}  else  {
					GameChoiceDialog.gameTypeChanged = false;
				    showMenuDialog();
				}
			}
		});
		 
	}

	@Override
	public void onResume() {
		super.onResume();
		showMenuDialog();		
		// Immersive mode is applied again after resuming or opening the dialog.
		DialogWindowHelper.applyImmersive(getWindow());
	}
	
}
