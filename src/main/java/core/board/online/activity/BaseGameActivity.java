package core.board.online.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import app.checkers.ui.GameScreen;
import app.dialog.PopupDialog;
import app.game.dialog.StatsResetListener;
import app.game.dialog.TextInputDialog;
import app.games.GameSetup;
import app.ui.games.GameFragment;
import app.ui.games.SettingsStore;
import app.util.Localizer;
import app.util.TextInputCallback;
import core.board.online.GameSession;
import elmelio.checkers.pool.R;

/**
 * The app's base activity for a game: its settings, its session with the online services and its
 * game screen; the buttons that fit the game, the menu items every game offers and the stats.
 */
public abstract class BaseGameActivity extends Activity implements GameSetup {
	public GameFragment settings;
	public GameSession session;
	public GameScreen gameScreen;
	/** the id the sign-in service knows the app by */
	public String webClientId;

	public abstract GameFragment createSettings();

	public abstract void btnMenu_Click(View view);

	public abstract AdView getTopAdView();

	public void setWebClientId(String webClientId) {
		this.webClientId = webClientId;
	}

	/**
	 * Starts what the app's classes look up without a context at hand.
	 */
	public void initServices() {
		new Localizer(this);
	}

	/**
	 * Whether ad consent is settled: with the ads off there is nothing to consent to.
	 */
	public boolean checkAdConsent() {
		return settings.isAdsDisabled();
	}

	/**
	 * Whether an ad shows in the top slot.
	 */
	public boolean hasTopAd() {
		return getTopAdView() != null && getTopAdView().getVisibility() == View.VISIBLE && getTopAdView().getHeight() > 0;
	}

	/**
	 * The menu items every game has: the unlock code, accepted when it is one of the codes given,
	 * which turns the ads off; and the recommendation to a friend.
	 */
	public void handleMenuItem(final String[] codes, int menuItemId) {
		if (menuItemId == R.string.term_message_enter_unlock_code) {
			TextInputDialog.showTextInput(this, R.string.term_message_enter_unlock_code, R.string.term_button_ok,
					R.string.term_button_cancel, new TextInputCallback() {
						@Override
						public void onText(String text) {
							boolean accepted = Arrays.asList(codes).contains(text.trim());
							if (accepted) {
								settings.disableAds();
								refreshButtons();
							}
							Toast.makeText(BaseGameActivity.this,
									accepted ? R.string.term_message_code_accepted : R.string.term_message_wrong_code,
									Toast.LENGTH_LONG).show();
						}
					}, null);
		} else if (menuItemId == R.string.term_menu_recommend_friend) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, getString(R.string.term_message_recommend,
					"https://play.google.com/store/apps/details?id=" + getPackageName()));
			startActivity(Intent.createChooser(send, getString(R.string.term_menu_recommend_friend)));
		}
	}

	/**
	 * Shows the results of the games against the computer, with the reset behind a confirmation.
	 */
	public void btnStats_Click(View view) {
		int won = 0, lost = 0, drawn = 0;
		for (String result : settings.getResults()) {
			if (result.equals("won")) won++;
			else if (result.equals("lost")) lost++;
			else drawn++;
		}
		PopupDialog dialog = new PopupDialog(this);
		dialog.setTitle(R.string.term_menu_stats);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getString(R.string.term_stats_summary, won + lost + drawn, won, lost, drawn));
		layout.addView(text);
		Button reset = new Button(this);
		reset.setText(R.string.term_button_stats_reset);
		reset.setOnClickListener(new StatsResetListener(dialog, settings));
		layout.addView(reset);
		dialog.setContentView(layout);
		dialog.show();
	}

	public boolean isOnlineGame() {
		return settings.isOnline() && session != null && session.isLoggedIn();
	}

	public void showButton(int id, boolean visible) {
		View button = findViewById(id);
		if (button != null) button.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setupNewGameButton(int id) {
		showButton(id, !isOnlineGame());
	}

	public void setupUndoButton(int id) {
		showButton(id, !isOnlineGame() && SettingsStore.undoSupported && !settings.prefs.getBoolean("DisableUndoMove", false));
	}

	public void setupSurrenderButton(int id) {
		showButton(id, isOnlineGame());
	}

	public void setupDrawButton(int id) {
		showButton(id, isOnlineGame());
	}

	public void setupRematchButton(int id) {
		showButton(id, isOnlineGame());
	}

	public void setupChatButton(int id) {
		showButton(id, isOnlineGame() && settings.isChatEnabled());
	}

	public void setupSettingsButton(int id) {
		showButton(id, true);
	}

	public void setupMenuButton(int id) {
		showButton(id, true);
	}

	public void setupDisconnectButton(int id) {
		showButton(id, isOnlineGame());
	}
}
