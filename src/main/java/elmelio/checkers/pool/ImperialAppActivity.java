/*
 * Runs one checkers variant's main screen: it lays out the board and clock gadget, connects them
 * to a settings object, an online session and a game screen, and routes button and menu clicks to
 * them. onCreate first makes the device orientation match the saved preference and returns early
 * when the activity has to be recreated; only after that does it build settings, views, session
 * and screen, and then set up ads unless they are disabled. The fields `settings`, `session` and
 * `gameScreen` are created in onCreate and read by every handler, so handlers assume onCreate got
 * past its orientation check. onResume and onStop bracket a session: onResume restores immersive
 * mode and starts any pending composed game. onStop writes the running game's position, move
 * record and clock times to preferences, and swapSides reuses the same keys to restart with
 * colours exchanged.
 */
package elmelio.checkers.pool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import core.ads.mobile.manager.AdInterstitial;
import core.ads.mobile.manager.AdLauncher;
import core.ads.mobile.manager.ConsentHelper;
import core.ads.mobile.manager.promo.AdEntry;
import core.ads.mobile.manager.promo.AdsPanel;
import app.checkers.session.GameRecord;
import app.checkers.core.Color;
import app.checkers.session.GameController;
import app.checkers.session.OpeningBook;
import app.checkers.core.GameState;
import core.board.online.GameSession;
import core.board.online.ProfileDialogs;
import core.board.online.TimerOffConfirmListener;
import core.board.online.activity.BaseGameActivity;
import core.board.online.dialogs.ChatLauncher;
import core.board.online.dialogs.GameHistoryLauncher;
import app.board.skin.ActivityRefreshListener;
import app.board.skin.ActivityUpdateListener;
import core.checkers.game.CheckersFlags;
import app.board.skin.CheckersGameScreen;
import app.board.skin.DefaultSkinCatalog;
import app.board.skin.PoolMatch;
import app.board.skin.PoolProfileSync;
import app.board.skin.GameSaveCallback;
import app.board.skin.RulesDialog;
import app.dialog.DialogWindowHelper;
import core.ui.HintHelper;
import core.ui.MenuHost;
import app.dialog.MessageDialog;
import core.ui.menu.MenuDialog;
import core.ui.menu.MenuListener;
import app.checkers.ui.GameScreen;
import core.ui.settings.DebutLauncher;
import core.ui.settings.DifficultyListener;
import app.ui.games.GameFragment;
import core.ui.settings.GameLoadListener;
import core.ui.settings.GameStarter;
import core.ui.settings.ImageSkinListener;
import core.ui.settings.OkListener;
import core.ui.settings.ParentalControlListener;
import core.ui.settings.SettingsDialog;
import app.ui.games.SettingsStore;
import core.ui.settings.SkinPrevListener;
import core.ui.settings.TalkBackListener;
import app.game.dialog.DoubleButtonDialog;
import app.dialog.PopupDialog;
import app.util.DialogCallback;
import app.util.PrefsStore;
import app.checkers.model.PlayerStats;
import app.checkers.services.sync.PlayerProfile;
import common.game.rules.core.config.variant.RuleChecker;
import app.util.ThreadUtil;
import velreza.game.GameHistory;

import java.util.ArrayList;
import java.util.List;

import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.BoardGameDebutActivity;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Implements MenuHost so the base class and shared menu code can call back into showMainMenu and
 * refreshButtons.
 */
public class ImperialAppActivity extends BaseGameActivity implements MenuHost {
	/**
	 * Set in onCreate from the layout; stays null if onCreate returned early for an orientation
	 * change.
	 */
	public ImperialBoardView boardView = null;
	/**
	 * Bottom gadget holding the clocks; onStop and swapSides read its remaining times, and
	 * onDestroy releases it when it is non-null.
	 */
	public CheckersGadgetView gadgetView = null;
	/**
	 * Cross-promotion panel, null until the promo callback first builds it; that callback returns
	 * at once when this is non-null, so at most one panel is added.
	 */
	public AdsPanel adsView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the current orientation; it is compared with the saved preference below.
		boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

		boolean prefersPortrait = PrefsStore.isPortraitMode(this);
		boolean orientationChanging;

		// Every branch that requests an orientation also sets orientationChanging, which stops
		// onCreate right after super.onCreate. When the device already has the preferred
		// orientation, nothing is requested and setup continues.
		if (prefersPortrait && !portrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientationChanging = true;
		}
		else if (prefersPortrait || !portrait) {
			orientationChanging = false;
		}
		else {
			// Landscape is preferred but the screen is portrait. Example: prefersPortrait=false
			// and portrait=true falls to this branch.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			orientationChanging = true;
		}

		initServices();

		// Sets the shared static immersive flag before applying it to this window;
		// btnSettings_Click and the later lifecycle calls read the same flag.
		DialogWindowHelper.immersive = true;
		DialogWindowHelper.applyImmersive(this.getWindow());

		// The client id is handed over before super.onCreate, so the base class has it during its
		// own setup.
		setWebClientId(getString(R.string.default_web_client_id));
		super.onCreate(savedInstanceState);

		// The activity gets recreated with the requested orientation
		if (orientationChanging)
			return;

		setContentView(R.layout.main);

		// The settings object must exist before anything below, since views, session and screen
		// all take it.
		settings = this.createSettings();

		// Taken from the preference rather than the measured orientation; the two match here
		// because a mismatch would have returned above.
		SettingsStore.landscapeLayout = !PrefsStore.isPortraitMode(this);
		CheckersFlags.enabled = false;

		settings.setStoreFlag(c.b.b.b.e.q.AppHelper.installedFromStore(this));

		// A pending game-type change removes the stored position, so the next start does not load
		// a position saved under other rules; the flag is then reset so this runs once.
		if (getSharedPreferences("Preferences", Context.MODE_PRIVATE).
			getBoolean("KEY_GAME_TYPE_CHANGED", false)) {
			// Game type changed
			settings.setSavedPosition("");
			PrefsStore.putBoolean(this, "KEY_GAME_TYPE_CHANGED", false);
		}

		// The opening book holds only the lines that this variant's rules put in.
		GameHistory.instance.openingBook = new OpeningBook();
		// Called after the opening book is replaced, so the rules can add their lines to the new
		// book.
		RuleChecker.getRules(this).prepareGame();

		boardView = (ImperialBoardView)findViewById(R.id.gameBoard);
		gadgetView = (CheckersGadgetView)findViewById(R.id.checkersBottomGadget);
		TextView txtTimemout = (TextView)findViewById(R.id.txtTimemout);
		TextView txtTurnTimemout = (TextView)findViewById(R.id.txtLeftCounter);

		// The piece count comes from the rules, so the gadget is sized for this variant's number
		// of pieces.
		int figureCount = RuleChecker.getRules(this).getFigureCount();
		gadgetView.setup(DefaultSkinCatalog.getInstance(this).getCurrentSkin(), figureCount);
		boardView.attach(this);
		// The board's flip state follows the board-frame setting; the settings callback later
		// compares the two to detect a change.
		boardView.setFlipped(settings.isBoardFrameShown());
		// The session starts with an empty profile and fresh stats, and it gets the screen only
		// after the screen is built because the screen's constructor needs the session.
		session = new PoolProfileSync(new PlayerProfile(null, new PlayerStats()), settings);
		gameScreen = new CheckersGameScreen(this, boardView, gadgetView, txtTimemout, txtTurnTimemout, settings, session, this);
		session.screen = gameScreen;

		// A composed game starts itself after a delay, so the normal start runs only when there is
		// none, auto-login is not blocked and the AutologinKey preference is false.
		if (!loadComposedGame() && !isAutoLoginBlocked() && !settings.prefs.getBoolean("AutologinKey", false))
			((CheckersGameScreen) gameScreen).onStart();

		// Button states are set once the screen exists, because the setup calls depend on game and
		// session state.
		refreshButtons();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		HintHelper.show(this, settings, "", R.drawable.hint_change_board, R.string.term_message_try_another_board, true, false);
		
		// With ads disabled, onCreate ends here, so no interstitial, banner or promo callbacks are
		// set up and no delayed refresh is scheduled.
		boolean disableAds = settings.isAdsDisabled();
		if (disableAds)
			return;

		// The activity is attached to the interstitial manager before the show request that passes
		// two ad unit ids.
		c.b.b.b.e.q.AppHelper.interstitial().attach(this);
		c.b.b.b.e.q.AppHelper.interstitial().show(this, "ca-app-pub-0000000000000000/0000000001", "ca-app-pub-0000000000000000/0000000002");

		// Builds the cross-promotion panel when the ad manager asks for it.
		c.b.b.b.e.q.AppHelper.interstitial().promoCallback = new DialogCallback() {
			
			@Override
			public void onResult(Object param) {

				if (adsView != null)
					return;

				// The locale is taken from the settings context; with no context the country is
				// empty and the panel is skipped.
				Context ctx = settings.context;
				String country = ctx != null ? ctx.getResources().getConfiguration().locale.getCountry() : "";
				// The country code is upper-cased before the check. Example: "ru" becomes "RU" and
				// matches, and "US" does not.
				boolean isRussian = country != null && country.toUpperCase().contains("RU");

				// Cross promotions are shown for the Russian locale only
				if (!isRussian)
					return;

				AdsPanel crossPromotions = new AdsPanel(ImperialAppActivity.this);

				Drawable checkersIcon = getResources().getDrawable(R.drawable.ad_ic_shashki);
				Drawable cornersIcon = getResources().getDrawable(R.drawable.ad_ic_chess);
				Drawable nardeIcon = getResources().getDrawable(R.drawable.ad_ic_ugolki);
				Drawable reversiIcon = getResources().getDrawable(R.drawable.ad_ic_narde);
				Drawable solitaireIcon = getResources().getDrawable(R.drawable.ad_ic_solitaire);

				Drawable kingsIcon = getResources().getDrawable(R.drawable.ad_ic_reversi);

				Drawable durakIcon = getResources().getDrawable(R.drawable.ad_ic_fool);
				Drawable checkAndKingsIcon = getResources().getDrawable(R.drawable.ad_ic_poddavki);

				// Each entry pairs an icon with a package name, a title and a description whose
				// points are separated by semicolons.
				List<AdEntry> ads = new ArrayList<AdEntry>();

				if (isRussian) {
					ads.add(new AdEntry(checkersIcon, "elmelio.checkers", "Русские шашки", "Самые популярные правила шашек в мире;Продвинутый ИИ с более чем 12 уровнями сложности;Множество задач для решения;Онлайн — рейтинг ELO, история игр, таблицы лидеров"));
					ads.add(new AdEntry(checkAndKingsIcon, "elmelio.checkers.shashki.poddavki", "Поддавки", "Обратные русские шашки;Достойные уровни сложности;Интересный игровой опыт"));
					ads.add(new AdEntry(cornersIcon, "elmelio.chess", "Шахматы для Всех", "Продвинутый ИИ с 10 уровнями сложности;Онлайн, ELO рейтинг, история игр, таблицы лидеров"));
					ads.add(new AdEntry(nardeIcon, "elmelio.corners", "Уголки", "Старые, добрые уголки с детства;Уголки, также известные как Халма;Самая популярная игра в шашки среди женщин;Играйте с компьютером или с онлайн-игроками;Найдите новых онлайн-друзей"));
					ads.add(new AdEntry(reversiIcon, "elmelio.narde", "Длинные нарды", "Множество красивых досок;Онлайн — рейтинг ELO, история онлайн-игр, таблицы лидеров;Статистика игр и костей;8 уровней сложности"));
					ads.add(new AdEntry(kingsIcon, "elmelio.reversi.revival", "Реверси", "Реверси, также известная как Отелло;Реверси популярна в Японии, как шашки в других странах;Онлайн, рейтинг ELO, история онлайн-игр, таблицы лидеров;Множество красивых досок"));
					ads.add(new AdEntry(durakIcon, "elmelio.card.game.durak", "Дурак", "Красивые старинные классические карты;Удобный интерфейс;Простая в использовании карточная игра, просто запусти и начинай играть;Отличная производительность приложения"));
					ads.add(new AdEntry(solitaireIcon, "elmelio.solitaire", "Косынка - Пасьянс - Классика", "Русские карты - русский интерфейс;Классические русские карты!!!!;Клондайк, Паук и Свободная ячейка;Красивые старинные классические карты;Удобный интерфейс; Простая в использовании игра, просто запусти и начинай играть"));
				}
				else {
					ads.add(new AdEntry(checkersIcon, "elmelio.checkers", "Shashki", "Most popular 8x8 checkers rules in the world;Advanced AI engine with 12+ difficulty levels;Many puzzles for solving;Online - ELO rating, online games history, leaderboards"));
					ads.add(new AdEntry(checkAndKingsIcon, "elmelio.checkers.shashki.poddavki", "Poddavki", "Reversed Russian checkers;Challenging AI levels"));
					ads.add(new AdEntry(cornersIcon, "elmelio.chess", "Chess for All", "Advanced AI engine with 10+ difficulty levels;Online - ELO rating, history, leaderboards;Play Chess online for free"));
					ads.add(new AdEntry(nardeIcon, "elmelio.corners", "Ugolki", "Ugolki, also known as Halma;Most popular checkers game amid women;Play with computer or with online players;Find new online friends"));
					ads.add(new AdEntry(reversiIcon, "elmelio.narde", "Long narde", "Long narde, also known as long Backgammon;Many beautiful boards;Online, ELO rating, games history, leaderboards;Game dice statistics;8 difficulty levels"));
					ads.add(new AdEntry(kingsIcon, "elmelio.reversi.revival", "Reversi Online & Offline", "Reversi also was known as Othello;Reversi is popular in Japan as Checkers in other countries;Online, ELO rating, online games history, leaderboards;Many beautiful boards"));
					ads.add(new AdEntry(durakIcon, "elmelio.card.game.durak", "Durak", "Beautiful old classic cards;User-friendly interface;Easy to use cards game, just run and start game;Great app performance"));
					ads.add(new AdEntry(solitaireIcon, "elmelio.solitaire", "Solitaire collection - Classic", "Klondike, Spider and Freecell;Beautiful old classic cards;User-friendly interface;Easy to use cards game, just run and start game"));
				}

				crossPromotions.setAds(ads);

				// The panel is placed inside the board's parent RelativeLayout, directly below the
				// board, spanning its full width.
				View anchorView = boardView;
				RelativeLayout gameFrame = (RelativeLayout) anchorView.getParent();
				RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				adViewParams.addRule(RelativeLayout.BELOW, anchorView.getId());
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Converts 10 dp to pixels. Example: densityDpi 480 gives 10 * 480/160 = 30 px of
				// top margin.
				int margin = (int) (10 * (metrics.densityDpi / 160f));
				adViewParams.setMargins(0, margin, 0, 0);

				gameFrame.addView(crossPromotions, adViewParams);

				// Stored last, so an exception before this point leaves adsView null and a later
				// callback can try again.
				adsView = crossPromotions;
			}
		};

		// Lets the ad manager hide the panel through hideAdBanner.
		c.b.b.b.e.q.AppHelper.interstitial().hidePromoCallback = new DialogCallback() {

			@Override
			public void onResult(Object param) {
				hideAdBanner();
			}
		};

		// The banner is loaded only in the portrait layout, anchored on the board view.
		if (!SettingsStore.landscapeLayout) {
			String adUnitId = "ca-app-pub-0000000000000000/0000000003";
			c.b.b.b.e.q.AppHelper.interstitial().loadBanner(boardView, adUnitId, null, null);
		}

		// Refreshes the activity 200 ms later, after layout and the ad calls above have been
		// queued.
		ThreadUtil.runDelayed(this, 200L, new ActivityRefreshListener(this));
	}

	@Override
	public void showMainMenu() {
		// With premium set, the menu button does nothing.
		if (settings.isPremium())
			return;

		MenuDialog menuDialog = new MenuDialog(this);

		// In landscape the grid gets four columns.
		if (SettingsStore.landscapeLayout)
			menuDialog.columnCount = 4;

		// When online and logged in, the menu shows online entries (profiles, timer, chat, save).
		// Otherwise it shows offline entries such as rules, stats, unlock code and recommend.
		if (settings.isOnline() && session.isLoggedIn()) {
			if (session.hasHistory())
				menuDialog.addItem(R.string.term_menu_games_history);

			menuDialog.addItem(R.string.term_online_about_me);
			menuDialog.addItem(R.string.term_online_about_opponent);
			menuDialog.addItem(R.string.term_menu_turn_off_timer);
			menuDialog.addItem(R.string.term_button_chat);
			menuDialog.addItem(R.string.term_button_settings);
			menuDialog.addItem(R.string.term_menu_save_game);
		}
		else {
			menuDialog.addItem(R.string.term_info_game_rules);

			menuDialog.addItem(R.string.term_button_settings);

			checkAdConsent();

			// History is offered in either mode only when the session has some.
			if (session.hasHistory())
				menuDialog.addItem(R.string.term_menu_games_history);
			
			settings.getHistory().size();

			menuDialog.addItem(R.string.term_menu_stats);
			menuDialog.addItem(R.string.term_message_enter_unlock_code);
			menuDialog.addItem(R.string.term_menu_recommend_friend);
			
			// The privacy-options item is added only when checkAdConsent returns false and the
			// consent data says privacy options are required; a null consent object adds nothing.
			boolean updateAdConsent = checkAdConsent();
			if (!updateAdConsent) {

				ConsentInformation consentInfo = ConsentHelper.instance.consentInformation;

				if (consentInfo != null &&
					consentInfo.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {

					menuDialog.addItem(R.string.term_button_privacy_options);
				}
			}
		}

		// Captured so the anonymous listener can pass the activity to helpers that take it.
		final ImperialAppActivity self = this;

		MenuListener listener = new MenuListener() {
			
			@Override
			public void onItemSelected(int position, int menuItemId) {

				String adsCode = "YOUR_UNLOCK_CODE";

				// The shared handler sees every selection first; the chain below then handles ids
				// that need this activity, including some that this method does not add itself.
				handleMenuItem(new String[]{adsCode}, menuItemId);
				
				if (menuItemId == R.string.term_info_game_rules) {
					RulesDialog.showRulesDialog(self);
				}
				else if (menuItemId == R.string.term_button_privacy_options) {
					ConsentHelper.instance.showPrivacyOptions(ImperialAppActivity.this);
				}
				else if (menuItemId == R.string.term_menu_games_history) {
					GameHistoryLauncher.show(ImperialAppActivity.this, settings, false);
				}
				else if (menuItemId == R.string.term_button_chat) {
					ChatLauncher.show(self, settings, session);
				}
				else if (menuItemId == R.string.term_menu_turn_off_timer) {
					// The confirmation dialog is shown only while the timer is still enabled;
					// TimerOffConfirmListener acts on the session if the user confirms.
					if (session != null) {
						GameSession timerSession = session;
						if (!timerSession.timerDisabled) {
							DoubleButtonDialog.showDoubleButton(timerSession.activity, R.string.term_menu_turn_off_timer,
									R.string.term_message_approve_turn_off_timer, R.string.term_button_yes,
									R.string.term_button_cancel, new TimerOffConfirmListener(timerSession), null);
						}
					}
				}
				else if (menuItemId == R.string.term_menu_vip) {
					AdLauncher.getInstance().openVip();
					refreshButtons();
				}
				else if (menuItemId == R.string.term_menu_enable_chat) {
					settings.enableChat();
					refreshButtons();
				}
				else if (menuItemId == R.string.term_menu_disable_chat) {
					settings.disableChat();
					refreshButtons();
				}
				else if (menuItemId == R.string.term_online_about_me) {
					if (session != null) {
						GameSession profile = session;
						ProfileDialogs.show(profile, profile.ownProfile);
					}
				}
				else if (menuItemId == R.string.term_online_about_opponent) {
					if (session != null)
						session.showOpponentInfo();
				}
				else if (menuItemId == R.string.term_online_leaderboard) {
					if (session != null)
						session.showLeaderboard();
				}
				else if (menuItemId == R.string.term_button_settings) {
					btnSettings_Click(null);
				}
				else if (menuItemId == R.string.term_menu_stats) {
					btnStats_Click(null);
				}
				else if (menuItemId == R.string.term_menu_my_game_position) {
					// The composer screen opens only after any pending interstitial has finished.
					c.b.b.b.e.q.AppHelper.interstitial().runAfterAd(new DialogCallback() {

						@Override
						public void onResult(Object param) {
							Intent intent = new Intent(ImperialAppActivity.this, ComposeBoardActivity.class);
							startActivity(intent);
						}
					});
				}
				else if (menuItemId == R.string.term_menu_save_game) {
					getBoardController().storeGame();
				}
				else if (menuItemId == R.string.term_menu_load_game) {
					// A load failure is caught and shown as an error dialog, so a bad saved game
					// leaves the current game running.
					PopupDialog.show(self, ImperialAppActivity.this, settings, new GameLoadListener() {

						@Override
						public void onGameLoaded(SavedBoardGame game) {
							try {
								getBoardController().loadGame(game);
							} catch (Exception e) {
								MessageDialog.showDialog(self,
									R.string.term_error_header,
									R.string.term_error_message_imposible_load_game,
									R.string.term_button_cancel);

								e.printStackTrace();
							}
						}
					});
				}
				else if (menuItemId == R.string.term_menu_openings) {
					DebutLauncher.show(self, settings, new DialogCallback() {

						@Override
						public void onResult(Object param) {
							Intent intent = new Intent(ImperialAppActivity.this, BoardGameDebutActivity.class);
							startActivity(intent);
						}
					});
				}
				else if (menuItemId == R.string.term_button_swap_sides) {
					swapSides();
				}
			}
		};

		// The listener is set before prepare and show, so the first tap is already handled.
		menuDialog.listener = listener;
		menuDialog.prepare();
		menuDialog.show();
	}

	/**
	 * Builds and shows the settings dialog. Each option box is filled from preferences and hidden
	 * when the current variant does not support it; saving and the follow-up refresh happen
	 * through OkListener and the callback below.
	 */
	public void btnSettings_Click(View v) {
		GameFragment settings = this.settings;
		DialogCallback callback = new DialogCallback() {

			@Override
			public void onResult(Object param) {
				// A difference between the board's flip state and the board-frame setting means
				// the setting changed in the dialog, so the gadget is given the current skin.
				boolean changed = boardView.flipped != ImperialAppActivity.this.settings.isBoardFrameShown();

				if (changed) {
					CheckersGadgetView gadget = (CheckersGadgetView)findViewById(R.id.checkersBottomGadget);
					gadget.setSkin(DefaultSkinCatalog.getInstance(ImperialAppActivity.this).getCurrentSkin());
				}

				refreshButtons();
				ImperialBoardView gameBoard = (ImperialBoardView)findViewById(R.id.gameBoard);
				gameBoard.redraw();
				// The flip state is synced only after the comparison above, so the next comparison
				// starts from an equal state.
				boardView.setFlipped(ImperialAppActivity.this.settings.isBoardFrameShown());

				Window w = getWindow();
				if (DialogWindowHelper.immersive) {
					int sdk = Build.VERSION.SDK_INT;
					// The immersive preference is read again; if it is now off, the decor view
					// gets only the stable full-screen layout flags.
					DialogWindowHelper.immersiveMode = PrefsStore.isImmersiveMode(w.getContext());
					if (!DialogWindowHelper.immersiveMode)
						w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		};

		SettingsDialog dialog = new SettingsDialog(this);
		CheckBox parentalControlBox = (CheckBox) dialog.findViewById(R.id.parentalControlBox);
		parentalControlBox.setOnClickListener(new ParentalControlListener(parentalControlBox, ImperialAppActivity.this, settings, dialog));

		CheckBox talkBackBox = (CheckBox) dialog.findViewById(R.id.boxTalkBack);

		talkBackBox.setOnClickListener(new TalkBackListener(talkBackBox, settings, ImperialAppActivity.this));

		Button button = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// OkListener takes the callback above, so the board refresh runs after OK is pressed.
		OkListener okListener = new OkListener(settings, dialog, ImperialAppActivity.this, callback);

		button.setOnClickListener(okListener);

		CheckBox boxDarkCells = (CheckBox) dialog.findViewById(R.id.boxDarkCells);
		
		if (!settings.darkCellsSupported) {
			boxDarkCells.setVisibility(View.GONE);
		}
		else {
			// Default comes from the settings object when the key has never been stored.
			boolean darkCellsValue = settings.prefs.getBoolean("DarkCellsKey", settings.darkCellsDefault);
			boxDarkCells.setChecked(darkCellsValue);
		}
		
		CheckBox immersiveBox = dialog.findViewById(R.id.immersiveModeBox);

		if (GameFragment.immersiveSupported) {
			boolean enabled = PrefsStore.isImmersiveMode(this);
			immersiveBox.setChecked(enabled);
		}
		else {
			immersiveBox.setVisibility(View.GONE);
		}

		// One variable is reused for many different boxes; each block re-finds its own view by id.
		immersiveBox = dialog.findViewById(R.id.randomBox);
		immersiveBox.setVisibility(View.GONE);

		immersiveBox = dialog.findViewById(R.id.chooseRulesBox);
		// This box may be absent from the layout, so it is checked for null before being hidden.
		if (immersiveBox != null)
			immersiveBox.setVisibility(View.GONE);

		// Looked up again so its checked state reflects whether a parental password is set; an
		// empty or null password leaves it unchecked.
		parentalControlBox = (CheckBox) dialog.findViewById(R.id.parentalControlBox);
		if (settings.parentalControlSupported) {

			String pass = settings.getParentalPassword();
			boolean value = !TextUtils.isEmpty(pass);

			parentalControlBox.setChecked(value);
		}
		else {
			parentalControlBox.setVisibility(View.GONE);
		}

		CheckBox boxMandatoryJumps = (CheckBox) dialog.findViewById(R.id.boxMandatoryJumps);
		boxMandatoryJumps.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.numbersBox);
		immersiveBox.setChecked(settings.showNumbers());
		if (!settings.numbersSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.boxShowBiggerFigures);
		boolean value = settings.prefs.getBoolean("ShowBiggerFigures", settings.biggerFiguresDefault);
		immersiveBox.setChecked(value);
		if (!settings.biggerFiguresSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.boxFlipHorizontally);
		value = PrefsStore.isFlipHorizontal(this);
		immersiveBox.setChecked(value);
		if (!SettingsStore.flipSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.boxFlipVertically);
		value = settings.prefs.getBoolean("FlipBoardVerticallyKey", false);
		immersiveBox.setChecked(value);
		immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.autoDiceBox);
		value = settings.prefs.getBoolean("AutoDiceKey", true);
		immersiveBox.setChecked(value);
		if (!settings.autoDiceSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.longMovesBox);
		value = settings.prefs.getBoolean("LongMovesKey", true);
		immersiveBox.setChecked(value);
		if (!settings.longMovesSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.quickMovesBox);
		value = settings.quickMoves();
		immersiveBox.setChecked(value);
		immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.boxTalkBack);
		value = settings.prefs.getBoolean("TalkBackKey2", false);
		immersiveBox.setChecked(value);
		immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.maxCapturingBox);
		value = settings.prefs.getBoolean("MaxCapturingKey", true);
		immersiveBox.setChecked(value);
		immersiveBox.setVisibility(View.GONE);
		
		immersiveBox = (CheckBox) dialog.findViewById(R.id.doublingCubeBox);
		value = settings.prefs.getBoolean("DoublingCubeKey", false);
		immersiveBox.setChecked(value);
		if (!settings.doublingCubeSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.playSoundsBox);

		value = settings.playSounds();
		immersiveBox.setChecked(value);
		
		immersiveBox = (CheckBox) dialog.findViewById(R.id.highlightCellsBox);
		value = settings.highlightCells();
		immersiveBox.setChecked(value);
		if (!settings.highlightCellsSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.highlightHome);
		value = settings.prefs.getBoolean("HighlightHome", false);
		immersiveBox.setChecked(value);
		if (!settings.highlightHomeSupported)
			immersiveBox.setVisibility(View.GONE);

		CheckBox isSinglePlayerBox = (CheckBox) dialog.findViewById(R.id.isSinglePlayerBox);
		isSinglePlayerBox.setChecked(settings.isSinglePlayer());
		
		immersiveBox = (CheckBox) dialog.findViewById(R.id.showBoardFrameBox);
		value = settings.isBoardFrameShown();
		immersiveBox.setChecked(value);
		
		// Exactly one of the board-frame and single-player boxes stays visible, unless
		// singlePlayerOnly hides the single-player box as well.
		if (!settings.boardFrameSupported) {
			immersiveBox.setVisibility(View.GONE);
		}
		else {
			isSinglePlayerBox.setVisibility(View.GONE);
		}

		if (settings.singlePlayerOnly) {
			isSinglePlayerBox.setVisibility(View.GONE);
		}

		immersiveBox = (CheckBox) dialog.findViewById(R.id.markLastMoveBox);
		value = settings.markLastMove();
		immersiveBox.setChecked(value);

		if (!settings.markLastMoveSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.showAttackedPiecesBox);
		value = settings.prefs.getBoolean("UseShowAttackedPiecesKey", settings.showAttackedDefault);
		immersiveBox.setChecked(value);
		if (!settings.showAttackedSupported)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.enableHintBox);
		value = settings.prefs.getBoolean("EnableHintKey", false);
		immersiveBox.setChecked(value);
		if (!settings.showMoveHints)
			immersiveBox.setVisibility(View.GONE);

		immersiveBox = (CheckBox) dialog.findViewById(R.id.enableUndoBox);
		// The box means "undo enabled", so it is the inverse of the stored DisableUndoMove flag.
		value = !settings.prefs.getBoolean("DisableUndoMove", false);
		immersiveBox.setChecked(value);
		if (!SettingsStore.undoSupported)
			immersiveBox.setVisibility(View.GONE);

		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.difficultySeekBar);
		if (!settings.difficultySupported) {
			TextView tv = (TextView) dialog.findViewById(R.id.difficultyDesc);

			// INVISIBLE keeps the description's space in the layout, while the other difficulty
			// views are GONE.
			tv.setVisibility(View.INVISIBLE);

			seekBar.setVisibility(View.GONE);

			tv = (TextView) dialog.findViewById(R.id.difficultyMinValue);
			tv.setVisibility(View.GONE);

			tv = (TextView) dialog.findViewById(R.id.difficultyMaxValue);
			tv.setVisibility(View.GONE);

			tv = (TextView) dialog.findViewById(R.id.difficultyLevel);
			tv.setVisibility(View.GONE);
		}
		else {
			// The seek bar runs from 0 to maxLevel-minLevel and the label is 1-based. Example:
			// minLevel=0, maxLevel=12, level=3 gives max 12, progress 3 and a label ending in "4".
			seekBar.setMax(settings.maxLevel - settings.minLevel);

			seekBar.setProgress(settings.getLevel() - settings.minLevel);

			TextView tv = (TextView) dialog.findViewById(R.id.difficultyLevel);
			String levelDesc = settings.getText(R.string.term_stats_level).toLowerCase() + " "
					+ (settings.getLevel() + 1 - settings.minLevel);

			tv.setText(levelDesc);
			seekBar.setContentDescription(levelDesc);

			seekBar.setOnSeekBarChangeListener(new DifficultyListener(settings, tv, seekBar));
		}

		TextView tvDesc = (TextView) dialog.findViewById(R.id.boardSizeDesc);
		seekBar = (SeekBar) dialog.findViewById(R.id.boardSizeSeekBar);

		TextView tv = (TextView) dialog.findViewById(R.id.boardSizeMinValue);
		TextView tv2 = (TextView) dialog.findViewById(R.id.boardSizeMaxValue);

		if (!settings.boardSizeSupported) {
			tvDesc.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		}
		else {
			// Unlike difficulty, board size is not offset: progress is the stored BoardSizeValue
			// directly, from 0 to maxBoardSize.
			seekBar.setMax(settings.maxBoardSize);
			int savedValue = settings.prefs.getInt("BoardSizeValue", settings.defaultBoardSize);
			seekBar.setProgress(savedValue);
		}

		ImageButton btnChangeImageSkin = (ImageButton) dialog.findViewById(R.id.btnChangeImageSkin);
		ImageButton btnChangeSkinPrev = (ImageButton) dialog.findViewById(R.id.btnChangeSkinPrev);
		ImageButton btnChangeSkinNext = (ImageButton) dialog.findViewById(R.id.btnChangeSkinNext);

		// The image button and the next button share one listener and move forward; the prev
		// button has its own listener.
		if (settings.hasSkins) {
			ImageSkinListener skinListener = new ImageSkinListener(settings, btnChangeImageSkin);
			SkinPrevListener skinPrevListener = new SkinPrevListener(settings, btnChangeImageSkin);

			btnChangeImageSkin.setVisibility(View.VISIBLE);
			btnChangeImageSkin.setImageResource(DefaultSkinCatalog.getInstance(this).getCurrentSkin().skinImage);
			btnChangeImageSkin.setOnClickListener(skinListener);

			btnChangeSkinPrev.setVisibility(View.VISIBLE);
			btnChangeSkinPrev.setOnClickListener(skinPrevListener);

			btnChangeSkinNext.setVisibility(View.VISIBLE);
			btnChangeSkinNext.setOnClickListener(skinListener);
		}
		else {
			btnChangeImageSkin.setVisibility(View.GONE);
			btnChangeSkinPrev.setVisibility(View.GONE);
			btnChangeSkinNext.setVisibility(View.GONE);
		}

		// The starting skin is recorded before the dialog is shown, so it can be compared with
		// what the user picks.
		SettingsDialog.rememberStartSkin(settings, dialog);

		dialog.show();
	}

	/**
	 * Starts a game from a composed position if one is pending and returns whether one was found.
	 * It checks the in-memory composedGame first and falls back to the ComposedGamePosition
	 * preference; it is called from onCreate and onResume.
	 */
	public boolean loadComposedGame() {
		GameFragment settings = this.settings;
		if (settings == null)
			return false;

		// Buttons are refreshed on every call, even when no composed game exists.
		refreshButtons();

		GameFragment saveSettings = this.settings;
		SavedBoardGame game = saveSettings.composedGame;

		if (game == null) {
			String savedPosition = saveSettings.prefs.getString("ComposedGamePosition", "");

			if (!TextUtils.isEmpty(savedPosition)) {
				try {
					// A position that fails to parse is logged and treated as no composed game.
					game = c.b.b.b.e.q.AppHelper.parseSavedGame(savedPosition);
					saveSettings.composedGame = game;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		SavedBoardGame composedDialog = game;

		if (game != null) {
			GameFragment clearSettings = this.settings;
			// Both the field and the preference are cleared before the start is scheduled, so the
			// same position is not started again on the next resume.
			clearSettings.composedGame = null;
			clearSettings.prefs.edit().putString("ComposedGamePosition", "").commit();

			final SavedBoardGame savedGame = game;

			DialogCallback listener = new DialogCallback() {

				@Override
				public void onResult(Object param) {

					CheckersGameScreen screen = getBoardController();
					SavedBoardGame game = savedGame;
					// Any online game held by the screen is left before the composed game starts.
					GameSession screenSession = (GameSession) screen.gameHost;
					if (screenSession != null)
						screenSession.leaveGame();

					GameStarter.start(screen.activity, screen.settings, true, new GameSaveCallback(screen, game), null, null);
				}
			};

			// The start runs 500 ms later, after the current onCreate or onResume has finished.
			ThreadUtil.runDelayed(this, 500L, listener);
		}

		// Returns true as soon as a game was found, even though it has not started yet; onCreate
		// uses this to skip its own start.
		return composedDialog != null;
	}

	/**
	 * Restarts the current game from its present position with the local player on the other side,
	 * keeping history and clock times. Does nothing without a game or snapshot.
	 */
	public void swapSides() {
		CheckersGameScreen screen = getBoardController();
		GameController game = screen.game;
		if (game != null) {
			GameController.Snapshot snapshot = game.snapshot();
			if (snapshot != null) {
				screen.settings.setSavedSinglePlayer(screen.singlePlayer);
				// Position and side-to-move are saved so startGame(false) resumes from them
				// instead of a fresh setup.
				screen.settings.setSavedPosition(snapshot.position);
				screen.settings.setSavedBeginWhites(snapshot.firstTurn == Color.WHITE);
				// The local player takes the other colour: a player on black is saved as white,
				// and the next game also starts with that colour.
				screen.settings.setSavedMyCheckersWhite(snapshot.myColor == Color.BLACK);
				screen.settings.setMyCheckersWhite(snapshot.myColor == Color.BLACK);
				// Marks the saved state as a game in progress, not a fresh one.
				PrefsStore.putBoolean(screen.settings.prefs, "SavedIsFreshGame", false);
				// Both sides keep their time: the restart restores the clock from these values.
				screen.settings.prefs.edit().putInt("KEY_GAME_CLOCK_LEFT_TIME_W", gadgetView.getClockLeftTimeForWhite())
						.putInt("KEY_GAME_CLOCK_LEFT_TIME_B", gadgetView.getClockLeftTimeForBlack()).commit();

				// The move record is saved as a string so the restarted game keeps its history; a
				// null record leaves the saved history unchanged.
				GameRecord gameRecord = screen.game.record;
				if (gameRecord != null)
					screen.settings.setSavedHistory(gameRecord.toRecordString());

				try {
					// Exceptions from the restart are only logged, so a failed swap leaves the
					// saved values written above in place.
					screen.startGame(false);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void refreshButtons() {
		setupNewGameButton(R.id.btnNewGame);
		setupUndoButton(R.id.btnUndo);
		setupSurrenderButton(R.id.btnSurrender);
		setupDrawButton(R.id.btnProposeDraw);
		setupRematchButton(R.id.btnRematch);
		setupChatButton(R.id.btnChat);
		setupSettingsButton(R.id.btnSettings);
		setupMenuButton(R.id.btnMenu);
		setupDisconnectButton(R.id.btnDisconnect);
		hideReviewButton();
	}

	public void hideReviewButton() {
		((Button) findViewById(R.id.btnReview)).setVisibility(View.GONE);
	}

	/**
	 * Called once from onCreate to create the settings object used throughout.
	 */
	public PoolMatch createSettings() {
		return new PoolMatch(this);
	}
	
	/**
	 * Casts the base class's screen; any other screen type would throw ClassCastException.
	 */
	public CheckersGameScreen getBoardController() {
		return (CheckersGameScreen) this.gameScreen;
	}
	
	/**
	 * Hides the panel only when it exists and is attached to a window.
	 */
	public void hideAdBanner(){
		if (adsView != null && adsView.isAttachedToWindow())
			adsView.setVisibility(View.GONE);
	}
	
	/**
	 * Returns false here, so onCreate's start depends only on the composed game and the
	 * AutologinKey preference; a subclass can override it.
	 */
	public boolean isAutoLoginBlocked() {
		return false;
	}
	
	/**
	 * A launchCount of -1 means not yet read; it is then loaded, incremented and stored once.
	 * Example: a stored 0 becomes 1 and starts the game at once with no ad, while a stored 4
	 * becomes 5 and goes through the ad path.
	 */
	public void btnPlay_Click(View view) {
		GameFragment holder = settings;
		if (holder.launchCount == -1) {
			holder.launchCount = holder.prefs.getInt("LounchingCount", 0) + 1;
			holder.prefs.edit().putInt("LounchingCount", holder.launchCount).commit();
		}

		boolean first = holder.launchCount == 1;
		
		if (first) {
			try {
				refreshButtons();
				getBoardController().startGame(true);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}

		AdInterstitial interstitial = c.b.b.b.e.q.AppHelper.interstitial();
		// An interstitial is shown again only when it is ready, loaded, has an activity and the
		// shown flag is set.
		if (interstitial.isReady() && interstitial.interstitialLoaded) {
			Activity activity = interstitial.activity;
			if (activity != null && interstitial.shown) {
				interstitial.show(activity, interstitial.adUnitOne, interstitial.adUnitTwo);
			}
		}

		// The follow-up action is queued to run after any ad.
		c.b.b.b.e.q.AppHelper.interstitial().runAfterAd(new ActivityUpdateListener(this));
	}

	@Override
	public void btnMenu_Click(View view) {
		showMainMenu();
	}
	
	/**
	 * Refreshes the buttons and starts a new game, logging any failure.
	 */
	public final void resetGame() {
		try {
			refreshButtons();
			getBoardController().startGame(true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Any failure while storing is only logged.
	 */
	public void btnSave_Click(View view) {
		try {
			getBoardController().storeGame();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The undo rule depends on the mode. In single-player after the local player has moved, it
	 * undoes two moves if the last move was not by the current side, or one if it was. In
	 * two-player mode it undoes one move. A single-player game that has ended is left unchanged.
	 */
	public void btnUndo_Click(View view) {
		if (getBoardController().game != null) {
			try {
				if (getBoardController().singlePlayer)
					if (getBoardController().game.state == GameState.Ended)
						return;

				boolean myMove = getBoardController().getActivePlayer().finished;
				boolean iAmFirst = getBoardController().game.record.size() > 0 && getBoardController().game.record.moveAt(0)
						.color == getBoardController().getActivePlayer().color;

				// Needs more than one move, so two moves can be undone; with only one recorded
				// move this branch is skipped.
				if (getBoardController().singlePlayer && getBoardController().getActivePlayer().finished && getBoardController().game.record.size() > 1 && !getBoardController().game.lastMoveByCurrentSide())
					getBoardController().game.undoTwoMoves();
				else if ((getBoardController().singlePlayer) && (getBoardController().getActivePlayer().finished) && (getBoardController().game.record.size() > 0) && (getBoardController().game.lastMoveByCurrentSide()))
					getBoardController().game.undoMove();
				else if ((getBoardController().singlePlayer) && (getBoardController().game.record
						.size() > 0) && (getBoardController().game.state == GameState.Ended)) {
					if (iAmFirst) {
						getBoardController().game.undoMove();
					} else {
						getBoardController().game.undoTwoMoves();
					}

					getBoardController().getActivePlayer().finish();
					return;
				}

				else if (!getBoardController().singlePlayer
						&& getBoardController().game.record.size() > 0) {
					getBoardController().game.undoMove();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The ads-disabled choice is stored in settings before the top view is hidden, so the choice
	 * persists even if hiding fails.
	 */
	public void disableTopAd() {
		settings.disableAds();

		try {
			if (getTopAdView() != null)
				getTopAdView().setVisibility(View.GONE);

			refreshButtons();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public AdView getTopAdView() {
		return (AdView)findViewById(R.id.adMobTopView);
	}
	
	@Override
	public void onDestroy() {
		
		// The gadget and the shared ad launcher are released before the base class tears down.
		if (gadgetView != null)
			gadgetView.release();

		AdLauncher m = AdLauncher.getInstance();
		m.release();

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		Window w = getWindow();
		DialogWindowHelper.applyImmersive(w);

		// Runs on every resume, so a composed game placed in settings or preferences after
		// onCreate is started on return.
		loadComposedGame();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Immersive mode is re-applied whenever the window gets focus back, for example after a
		// dialog closes.
		if (hasFocus) {
			Window w = getWindow();
			DialogWindowHelper.applyImmersive(w);
		}
	}

	@Override
	public void onStop() {
		
		super.onStop();

		// Only a started game with a snapshot is saved. Otherwise the saved position is cleared,
		// so a finished or unstarted game is not resumed later.
		GameScreen boardController = getBoardController();
		GameController game;
		if (gameScreen != null && (game = boardController.game) != null && game.state == GameState.Started && game.snapshot() != null) {
			GameController.Snapshot snapshot = game.snapshot();

			// These values use the same settings the next start reads, so a stopped game comes
			// back as it was.
			boolean b = boardController.singlePlayer;

			settings.prefs.edit().putBoolean("SavedGameIsSinglePlayer", b).commit();

			settings.setSavedPosition(snapshot.position);

			b = snapshot.firstTurn == Color.WHITE;
			settings.prefs.edit().putBoolean("SavedGameBeginWhites", b).commit();

			b = snapshot.myColor == Color.WHITE;
			settings.prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", b).commit();

			GameRecord gameRecord = boardController.game.record;
			if (gameRecord != null) {
				String v = gameRecord.toRecordString();

				settings.prefs.edit().putString("ExtentedSavedGameHistory", v).commit();
			}

			// Settings get a checkpoint once all game values above are written.
			settings.saveCheckpoint();
		}

		else if (settings != null)
			settings.setSavedPosition("");
		
		// Clock times are saved whenever the gadget and settings exist, even with no running game.
		// The clock is stopped only after both times are read, so each value is its remaining time
		// at the moment onStop ran.
		if (gadgetView != null) {
			GameFragment settings = this.settings;
			if (settings != null) {
				int clockW = gadgetView.getClockLeftTimeForWhite();
				settings.prefs.edit().putInt("KEY_GAME_CLOCK_LEFT_TIME_W", clockW).commit();
				
				int clockB = gadgetView.getClockLeftTimeForBlack();
				settings.prefs.edit().putInt("KEY_GAME_CLOCK_LEFT_TIME_B", clockB).commit();
				
				gadgetView.stopClock();
			}
		}
	}
}
