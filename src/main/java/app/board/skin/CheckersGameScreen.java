/*
 * Connects a checkers board view, a rules engine and the players for one game on screen. Taps on
 * squares become selections and tried moves, and the engine calls back into this class after each
 * move or take-back to redraw squares, piece counts, the move counter, the caption and the
 * highlights. startGame and loadGame build everything in the same order: board, players,
 * prepareGame, engine, listener wiring, view reset, then start. selectedMove carries the origin
 * square between two taps, and lastMoveColor lets onMoveMade flush running animations when the
 * side to move changes.
 */
package app.board.skin;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.search.players.EvalBase;
import app.checkers.core.GameObserver;
import app.checkers.core.GameState;
import app.checkers.core.MoveType;
import app.checkers.core.Color;
import app.checkers.core.Position;
import app.checkers.session.AiThread;
import app.checkers.session.Board;
import app.checkers.session.BoardListener;
import app.checkers.session.ComputerPlayer;
import app.checkers.session.GameRecord;
import app.checkers.session.MessageListener;
import app.checkers.session.Move;
import app.checkers.session.MoveListener;
import app.checkers.session.PieceState;
import app.checkers.session.PlayerState;
import app.checkers.session.ReplayListener;
import app.checkers.ui.BoardTouchHandler;
import app.checkers.ui.GameHost;
import app.checkers.ui.GameScreen;
import app.checkers.ui.NewGameDialog;
import app.checkers.ui.RemotePlayer;
import app.checkers.ui.UiStrings;
import app.checkers.ui.online.OnlineGameHost;
import common.game.rules.core.config.variant.RuleChecker;
import app.dialog.TextRunnable;
import app.games.GameSetup;
import app.dialog.CellState;
import app.games.SoundPlayer;
import app.games.Sounds;
import app.core.ViewIds;
import app.games.board.MoveAnimation;
import app.games.ui.BoardClickListener;
import app.games.ui.GameStateSource;
import app.ui.games.GameFragment;
import app.game.dialog.DecreaseLongListener;
import app.game.dialog.DecreaseShortListener;
import app.game.dialog.GameClockDialog;
import app.game.dialog.IncreaseLongListener;
import app.game.dialog.IncreaseShortListener;
import app.game.dialog.SaveClockListener;
import app.util.DialogCallback;
import app.util.Localizer;
import app.util.ResumeListener;
import android.text.TextUtils;

import elmelio.checkers.pool.ImperialBoardView;
import elmelio.checkers.pool.R;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

/**
 * Implements every listener the engine exposes, so one object receives board, move, replay,
 * message and view callbacks for the running game.
 */
public class CheckersGameScreen extends GameScreen implements BoardClickListener, MoveListener, ReplayListener, GameObserver, MessageListener, GameStateSource, BoardListener {

  /**
   * Shows the full-move count; MoveCountUpdater writes it through post so the change runs on the
   * UI thread.
   */
  public TextView statusView = null;

  /**
   * Search engine built from the current rules at the configured level; set only in single-player
   * setups and wrapped in a ComputerPlayer.
   */
  public AiThread opponentEngine = null;

  /**
   * Same view as boardView (the constructor assigns both); its board field is replaced directly
   * whenever a new boardState is built.
   */
  public ImperialBoardView mainBoardView = null;

  /**
   * Origin square of the pending move; null means the next tap must pick a piece that has a legal
   * move.
   */
  public Position selectedMove = null;

  /**
   * Colour of the previous animated move; onMoveMade compares against it to decide whether to
   * flush animations.
   */
  public Color lastMoveColor = null;

  public CheckersGadgetView gadgetView;

  /**
   * Points the board's touch handler and click listener at this screen so taps reach
   * onSquareClicked. No game exists yet; onStart or startOrLoad creates it.
   */
  public CheckersGameScreen(Activity activity, ImperialBoardView board, CheckersGadgetView gadgetView, TextView captionView, TextView statusView, GameFragment gameSettings,
      GameHost gameHost, GameSetup setup) {
    this.soundPlayer = new SoundPlayer(activity, gameSettings);
    this.settings = gameSettings;
    this.activity = activity;
    this.hostActivity = activity;

    this.boardView = board;
    this.boardView.touchHandler = new BoardTouchHandler(this);
    this.hostActivity = activity;
    this.gadgetView = gadgetView;
    board.clickListener = this;
    this.mainBoardView = board;
    this.gameHost = gameHost;
    this.captionView = captionView;
    this.statusView = statusView;
    this.setup = setup;
  }

  @Override
  public void onSquareClicked(int x, int y) {
    try {
      // With no game, or one that has ended or not started, a tap opens the new game dialog
      // instead, except while an online connection is busy.
      if (game == null || game.state == GameState.Ended || game.state == GameState.NotStarted) {
        if (gameHost instanceof OnlineGameHost && ((OnlineGameHost)gameHost).connection.isBusy())
          return;

        startOrLoad(true);
      }

      if (getActivePlayer() == null)
        return;

      if (getActivePlayer() != null && game.activePlayer != getActivePlayer() && isHumanTurn() && isBlackToMove()) {
        Toast.makeText(activity, R.string.term_toast_not_your_turn, Toast.LENGTH_SHORT).show();
        return;
      }

      Position clickedPosition = new Position(x, y);

      if (boardState == null || !boardState.isOnBoard(clickedPosition))
        return;

      // With exactly one legal move its origin is preselected, so a single tap on the target
      // completes it.
      if (game.legalMoves.size() == 1)
        selectedMove = game.legalMoves.get(0).from;

      // With quick moves on, a tapped square for which findQuickMove returns a move becomes the
      // origin and that move's target becomes the tap, so one tap can reach the move branch below.
      if (settings.prefs.getBoolean("QuickMovesKey", false)) {
        Move quickMove = findQuickMove(clickedPosition);

        if (quickMove != null) {
          selectedMove = clickedPosition;
          clickedPosition = findQuickMove(clickedPosition).to;
        }
      }

      // Without a selection only squares with a legal move are accepted; other taps are ignored.
      if (selectedMove == null) {
        if (!game.hasMoveFrom(clickedPosition))
          return;

        selectedMove = clickedPosition;
      } else if (game.isLegalMove(selectedMove, clickedPosition)) {
        this.boardView.clearMarks();

        // The flags are cleared before makeMove, which may change game.activePlayer, so they land
        // on the player who is moving.
        game.activePlayer.enabled = false;
        game.activePlayer.finished = false;

        Position fromPosition = selectedMove;
        Position toPosition = clickedPosition;
        // The move goes to the engine first, then to the remote side as the two squares' text
        // joined by a dash.
        game.tryMove(fromPosition, toPosition);

        if (settings.isOnline()) {
          gameHost.sendMove(fromPosition + "-" + toPosition);
        } else if (settings.isDirectPlay()) {
          ((OnlineGameHost)gameHost).submitMove(fromPosition + "-" + toPosition);
        }

        // Returns before the highlight step, so the marks cleared above stay cleared until a later
        // callback redraws them.
        return;
      } else {
        if (!game.hasMoveFrom(clickedPosition))
          return;

        selectedMove = clickedPosition;
        // Restores the raw tapped square, which a quick move may have replaced, so highlighting
        // marks the newly selected piece.
        clickedPosition = new Position(x, y);
      }

      highlightMoves(clickedPosition);
      refreshView();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Undo callback: recounts pieces and resets the caption, e.g. the variant name followed by " - |
   * 3 |" at level 3 in single player. It then redraws only the origin, the captured square on a
   * capture, and the target, and re-highlights when the local side or the computer is to move.
   */
  public void onMoveTakenBack(Move move, GameRecord gameRecord, PlayerState player) {
    Board state = this.boardState;

    EvalBase whitePieces = new EvalBase(state, Color.WHITE);
    EvalBase blackPieces = new EvalBase(state, Color.BLACK);

    if (this.gadgetView != null)
      this.gadgetView.updateCounts(whitePieces, blackPieces);

    // Posted rather than run directly so the counter text is set on the UI thread.
    statusView.post(new MoveCountUpdater(this));

    int v = RuleChecker.getGameType(this.activity);
    VariantType aThis = VariantType.forIndex(v);
    String variantNameTx1 = this.activity.getResources().getString(aThis.nameResId);
    int aiLevel = settings.getLevel();

    if (this.singlePlayer)
      this.gadgetView.setText(variantNameTx1 + " - | " + aiLevel + " |");
    else
      this.gadgetView.setText(variantNameTx1);

    if (this.gadgetView != null)
      this.gadgetView.refreshClock();

    try {
      // Redraws only the squares the move touched; a failure is printed and the remaining squares
      // are skipped.
      boardView.updateSquare(this.boardState.squareAt(move.from));

      if (move.type == MoveType.BeatMove)
        boardView.updateSquare(this.boardState.squareAt(move.captured));

      boardView.updateSquare(this.boardState.squareAt(move.to));
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (player == getActivePlayer() || !isHumanTurn())
      highlightMoves(null);
  }

  /**
   * Does nothing without a game. The SavedBoardGame is inserted at index 0, so the newest stored
   * game comes first, and the list is saved at once.
   */
  public void storeGame() {
    if (game == null)
      return;

    SavedBoardGame sch = new SavedBoardGame();
    // The last snapshot is the position the players see; the computer's search plays its trial
    // moves on the board itself.
    sch.BoardData = game.snapshot().position;
    sch.History = game.record.toRecordString();
    // BeginWhites records whether white is to move at the moment of storing.
    sch.BeginWhites = game.activePlayer.color == Color.WHITE;
    sch.MyColorIsWhite = this.playerOne.color == Color.WHITE;

    ComputerPlayer p1 = null;

    // IsSinglePlayer becomes true when either player is a ComputerPlayer; otherwise it is true
    // only when one of them is a RemotePlayer.
    if (this.playerOne != null && this.playerTwo != null) {
      if (this.playerOne instanceof ComputerPlayer) {
        p1 = (ComputerPlayer)this.playerOne;
      } else if (this.playerTwo instanceof ComputerPlayer) {
        p1 = (ComputerPlayer)this.playerTwo;
      }
    }

    if (p1 == null) {
      RemotePlayer w1 = null;

      if (this.playerOne != null && this.playerTwo != null) {
        if (this.playerOne instanceof RemotePlayer) {
          w1 = (RemotePlayer)this.playerOne;
        } else if (this.playerTwo instanceof RemotePlayer) {
          w1 = (RemotePlayer)this.playerTwo;
        }
      }

      sch.IsSinglePlayer = w1 != null;
    } else {
      sch.IsSinglePlayer = true;
    }

    settings.getStoredGames().add(0, sch);
    settings.saveStoredGames();

    Toast.makeText(activity, R.string.term_toast_game_stored, Toast.LENGTH_LONG).show();
  }

  /**
   * Clears all marks, then with hints on marks the last move (only when no square is given and the
   * record is non-empty) and every legal move's origin as Possible. Moves starting at the given
   * square get their origin and target marked Selected instead. A lone legal move always has both
   * ends marked Selected. With hints off only the given square is marked.
   */
  public final void highlightMoves(Position positionToHighlight) {
    if (game == null)
      return;

    this.boardView.clearMarks();

    if (settings.isHintsEnabled()) {
      if (settings.prefs.getBoolean("UseMarkLastMove", true) && positionToHighlight == null && game.record != null && game.record.size() > 0) {
        Move prevMove = game.record.lastMoves(1).get(0);

        this.boardView.markSquare(prevMove.from, CellState.Exclusive);
        this.boardView.markSquare(prevMove.to, CellState.Exclusive);
      }

      for (Move move : game.legalMoves) {
        if (positionToHighlight != null && move.from.matches(positionToHighlight)) {
          this.boardView.markSquare(positionToHighlight, CellState.Selected);
          this.boardView.markSquare(move.to, CellState.Selected);
        } else {
          this.boardView.markSquare(move.from, CellState.Possible);
        }
      }

      if (game.legalMoves.size() == 1) {
        this.boardView.markSquare(game.legalMoves.get(0).from, CellState.Selected);
        this.boardView.markSquare(game.legalMoves.get(0).to, CellState.Selected);
      }
    } else {
      if (positionToHighlight != null)
        this.boardView.markSquare(positionToHighlight, CellState.Selected);
    }
  }

  /*!
   * Performs internal initialization. 
   */
  public void startGame(boolean newGame) throws Exception {
    // The player's colour comes from MyCheckersAreWhites (white by default) and only decides the
    // board's orientation here. newGame picks between a fresh board and one rebuilt from the saved
    // preference data.
    Color myColor;

    if (settings.prefs.getBoolean("MyCheckersAreWhites", true)) {
      myColor = Color.WHITE;
    } else {
      myColor = Color.BLACK;
    }

    VariantFactory rules = RuleChecker.getRules(this.activity);

    if (newGame) {
      this.boardState = rules.createBoard();
      mainBoardView.board = this.boardState;
      this.singlePlayer = this.settings.isSinglePlayer();
    } else {
      // Resume path: the board, the single-player flag, the side to move and the history all come
      // from the SavedGame preferences.
      this.boardState = rules.createBoardFromNotation(settings.prefs.getString("SavedGameBoardData", ""));
      mainBoardView.board = this.boardState;
      this.singlePlayer = settings.prefs.getBoolean("SavedGameIsSinglePlayer", true);
    }

    // Black players see the board reversed.
    boolean reverse = myColor == Color.BLACK;

    boardView.setReversed(reverse);

    this.playerOne = new PlayerState();

    if (!this.settings.isOnline() && !settings.isDirectPlay()) {
      if (this.singlePlayer) {
        // A running single-player game with more than three recorded moves is reported to gameHost
        // (both flags false, time 0) before being replaced.
        if (this.game != null && this.game.record != null && this.game.record.size() > 3 && this.game.state == GameState.Started)
          gameHost.recordGameResult(false, false, 0L);
        opponentEngine = RuleChecker.getRules(this.activity).createPiece(settings.getLevel());
        this.playerTwo = new ComputerPlayer(opponentEngine);
      } else {
        this.playerTwo = new PlayerState();
      }
    } else {
      // Online and direct play both use a RemotePlayer fed through gameHost.
      this.playerTwo = new RemotePlayer(gameHost);
    }

    prepareGame();

    // Listeners are attached before the game is started below, so the start already reports to
    // this screen.
    game = RuleChecker.getRules(this.activity).createEngine(this.boardState, this.playerOne, this.playerTwo);
    this.game.viewListener = this;
    this.game.moveListener = this;
    this.game.replayListener = this;
    this.game.messageListener = this;
    this.game.boardListener = this;

    boardView.reset();
    boardView.setBoard(boardState);

    Board state = this.boardState;

    EvalBase whitePieces = new EvalBase(state, Color.WHITE);
    EvalBase blackPieces = new EvalBase(state, Color.BLACK);

    if (gadgetView != null)
      gadgetView.updateCounts(whitePieces, blackPieces);

    statusView.post(new MoveCountUpdater(this));

    int v = RuleChecker.getGameType(activity);
    VariantType aThis = VariantType.forIndex(v);
    String variantNameTx1 = activity.getResources().getString(aThis.nameResId);
    int aiLevel = settings.getLevel();

    if (singlePlayer)
      gadgetView.setText(variantNameTx1 + " - | " + aiLevel + " |");
    else
      gadgetView.setText(variantNameTx1);

    if (newGame) {
      game.startAs(myColor);
    } else {
      // beginWhites is true when the saved side to move matches the player's colour. For example,
      // saved white-to-move with a white player gives true, while saved white-to-move with a black
      // player gives false.
      Color savedColor = settings.isMyColorWhite() ? Color.WHITE : Color.BLACK;
      boolean beginWhites = settings.prefs.getBoolean("SavedGameBeginWhites", true) && settings.isMyColorWhite() || !settings.prefs.getBoolean("SavedGameBeginWhites", true)
          && !settings.isMyColorWhite();
      game.startGame(savedColor, beginWhites, 0L);
      // The saved history replaces the record startGame produced; an unparsable one (null) leaves
      // the engine's record in place.
      GameRecord gameRecord = GameRecord.parse(settings.prefs.getString("ExtentedSavedGameHistory", ""));
      if (gameRecord != null)
        game.record = gameRecord;
    }

    // Because && binds tighter than ||, this highlights when the active player is finished, or in
    // any local two-player game.
    if (getActivePlayer() != null && getActivePlayer().finished || !singlePlayer && !this.settings.isOnline() && !this.settings.isDirectPlay()) {
      highlightMoves(null);
    }

    onGameStarted();

    Toast.makeText(this.activity, settings.getText(R.string.term_toast_game_started), Toast.LENGTH_SHORT).show();

    this.gadgetView.resetClock();

    // The timeout handler plays the timeout sound and ends the game.
    this.gadgetView.setOnTimeoutEvent(new DialogCallback() {

      @Override
      public void onResult(Object arg0) {
        soundPlayer.play(soundPlayer.load(Sounds.sound_timeout));
        // The side whose time ran out can move no more.
        game.endGame();
      }
    });

    this.gadgetView.setOnResumeEvent(new ResumeListener() {});

    // With the clock disabled, no clock is set up or restored.
    if (GameFragment.clockDisabled)
      return;

    // Only a new multiplayer game asks for clock settings; a new single-player game keeps the
    // reset clock.
    if (newGame) {
      if (!singlePlayer) {
        Activity hostActivity = this.hostActivity;
        final GameFragment fSettings = this.settings;
        DialogCallback callback = new DialogCallback() {
          @Override
          public void onResult(Object arg0) {
            // The clock starts ticking for white when white is to move; game minutes are turned
            // into seconds, e.g. 12 → 720.
            boolean isTicking = CheckersGameScreen.this.game.activePlayer.color == Color.WHITE;
            CheckersGameScreen.this.gadgetView.setupClock(GameClockDialog.gameMinutes * 60, GameClockDialog.moveSeconds, isTicking);
          }
        };
        GameClockDialog dialog = new GameClockDialog(hostActivity);

        // Packed as minutes per game * 1000 + seconds per move.
        int timerSettings = fSettings.prefs.getInt("KEY_GAME_CLOCK_LAST_VALUE", 12005);
        // The default 12005 splits as 12005 / 1000 = 12 minutes per game and 12005 % 1000 = 5
        // seconds per move.
        int gameTimeInt = timerSettings / 1000;
        int moveTimeInt = timerSettings % 1000;

        TextView gameTimeTx = (TextView)dialog.findViewById(ViewIds.btnClockPerGame);
        TextView moveTimeTx = (TextView)dialog.findViewById(ViewIds.btnClockPerMove);

        // The plain number goes into the content description and the framed form into the text,
        // e.g. 12 and "| 12' |".
        gameTimeTx.setContentDescription(Integer.toString(gameTimeInt));
        gameTimeTx.setText("| " + gameTimeInt + "' |");

        moveTimeTx.setContentDescription(Integer.toString(moveTimeInt));
        moveTimeTx.setText("| " + moveTimeInt + "'' |");

        ImageButton prevButtonSong = (ImageButton)dialog.findViewById(ViewIds.btnPrevClockPerGame);
        ImageButton nextButtonSong = (ImageButton)dialog.findViewById(ViewIds.btnNextClockPerGame);

        prevButtonSong.setOnClickListener(new DecreaseLongListener(gameTimeTx));
        nextButtonSong.setOnClickListener(new IncreaseLongListener(gameTimeTx));

        prevButtonSong = (ImageButton)dialog.findViewById(ViewIds.btnPrevClockPerMove);
        nextButtonSong = (ImageButton)dialog.findViewById(ViewIds.btnNextClockPerMove);

        prevButtonSong.setOnClickListener(new DecreaseShortListener(moveTimeTx));
        nextButtonSong.setOnClickListener(new IncreaseShortListener(moveTimeTx));

        Button btnContinue = (Button)dialog.findViewById(ViewIds.dialogButtonContinue);
        // Continue hands both value views, the settings and the dialog to SaveClockListener, which
        // gets the callback that starts the clock.
        btnContinue.setOnClickListener(new SaveClockListener(gameTimeTx, moveTimeTx, fSettings, dialog, callback));

        dialog.show();
      }
    } else {
      // A resumed clock is restored only when both sides have positive saved time; otherwise it
      // stays reset.
      int leftTimeWhite = settings.prefs.getInt("KEY_GAME_CLOCK_LEFT_TIME_W", 0);
      int leftTimeBlack = settings.prefs.getInt("KEY_GAME_CLOCK_LEFT_TIME_B", 0);

      if (leftTimeWhite > 0 && leftTimeBlack > 0) {
        boolean isTicking = game.activePlayer.color == Color.WHITE;

        int timerSettings = settings.prefs.getInt("KEY_GAME_CLOCK_LAST_VALUE", 12005);
        int moveTimeInt = timerSettings % 1000;

        gadgetView.restoreClock(leftTimeWhite, leftTimeBlack, moveTimeInt, isTicking);

        gadgetView.refreshClock();
      }
    }
  }

  /**
   * Move callback: recounts pieces, updates the caption and queues an animation whose move step
   * plays sounds and removes captures and whose finish step shows a promotion. When the local side
   * or the computer is to move, it also sets spoken notation and highlights.
   */
  public void onMoveMade(Move move, GameRecord gameRecord, PlayerState player) {
    PieceState upgradedFigure = null;

    Board state = this.boardState;

    EvalBase whitePieces = new EvalBase(state, Color.WHITE);
    EvalBase blackPieces = new EvalBase(state, Color.BLACK);

    // The board already holds the moved piece, so a promotion is read from the target square.
    if (move.promotes)
      upgradedFigure = this.boardState.squareAt(move.to).state;

    if (this.gadgetView != null)
      this.gadgetView.updateCounts(whitePieces, blackPieces);

    statusView.post(new MoveCountUpdater(this));

    int v = RuleChecker.getGameType(this.activity);
    VariantType aThis = VariantType.forIndex(v);
    String variantNameTx1 = this.activity.getResources().getString(aThis.nameResId);
    int aiLevel = settings.getLevel();

    if (this.singlePlayer)
      this.gadgetView.setText(variantNameTx1 + " - | " + aiLevel + " |");
    else
      this.gadgetView.setText(variantNameTx1);

    // When the side changes, pending animations are finished first; moves of the same colour in a
    // row are queued behind each other.
    if (move.color != lastMoveColor)
      this.boardView.finishAnimations();

    lastMoveColor = move.color;

    MoveAnimation gameMove = new MoveAnimation(move.from, move.to);
    gameMove.promotedFigure = upgradedFigure;
    gameMove.moveCallback = new MoveSoundCallback(this, move);
    gameMove.finishCallback = new UpgradeCallback(this, upgradedFigure);

    this.boardView.animateMove(gameMove);

    if (game.activePlayer == getActivePlayer() || !isHumanTurn()) {
      String n = "";

      if (isShowingNotation()) {
        String whitesTx = Localizer.current.getString(UiStrings.term_piece_white);
        String blacksTx = Localizer.current.getString(UiStrings.term_piece_black);
        // Names the opponent's colour in lower case, since a capture takes the other side's piece;
        // a white capture reads "<white>, from, <black>, to".
        String capturedTx = Localizer.current.getString(move.color == Color.WHITE ? UiStrings.term_piece_black : UiStrings.term_piece_white).toLowerCase();
        String lastMoveTx = Localizer.current.getString(UiStrings.term_last_move);
        String n2;

        if (move.color == Color.WHITE)
          n2 = whitesTx + ", ";
        else
          n2 = blacksTx + ", ";

        n2 += move.from.toString();

        if (move.type == MoveType.BeatMove)
          n2 = n2 + ", " + capturedTx;

        n2 += ", " + move.to.toString();

        View view = this.boardView;
        if (view != null && n2 != null) {
          // The notation appears as text after one second, while the same text prefixed with the
          // last-move label becomes the gadget's content description.
          view.postDelayed(new TextRunnable(view, n2), 1000);
        }

        n = lastMoveTx + ": " + n2;
      }

      if (!TextUtils.isEmpty(n))
        this.gadgetView.setContentDescription(n);

      // True when every possible move starts from the same square.
      boolean singleFrom = true;
      Position last = null;

      for (Move m : this.game.legalMoves) {
        if (last == null) {
          last = m.from;
        } else if (!last.matches(m.from)) {
          singleFrom = false;
          break;
        }
      }

      // With no legal moves there is no origin to preselect.
      if (last == null)
        singleFrom = false;

      // When every legal move shares one origin and hints are on, that piece is preselected and
      // its targets are marked.
      if (singleFrom && settings.isHintsEnabled()) {
        selectedMove = game.legalMoves.get(0).from;

        highlightMoves(selectedMove);
      } else {
        highlightMoves(null);
      }
    }
  }

  /**
   * Restores a game from a SavedBoardGame. Unlike startGame it sets up no clock (the running one is
   * reset) and reads no preferences. A position the variant's board cannot take throws before the
   * running game is touched.
   */
  public void loadGame(SavedBoardGame savedGame) throws Exception {
    this.boardState = RuleChecker.getRules(this.activity).createBoardFromNotation(savedGame.BoardData);
    mainBoardView.board = this.boardState;

    // The checkpoint is taken only after the saved board has parsed.
    settings.saveCheckpoint();

    Color myColor = savedGame.MyColorIsWhite ? Color.WHITE : Color.BLACK;

    // Unlike startGame, the board is reversed only for a black player in a single-player game.
    boolean reverse = !savedGame.MyColorIsWhite && savedGame.IsSinglePlayer;

    boardView.setReversed(reverse);
    this.singlePlayer = savedGame.IsSinglePlayer;

    this.playerOne = new PlayerState();

    if (this.singlePlayer) {
      opponentEngine = RuleChecker.getRules(this.activity).createPiece(settings.getLevel());
      this.playerTwo = new ComputerPlayer(opponentEngine);
    } else {
      this.playerTwo = new PlayerState();
    }

    prepareGame();

    game = RuleChecker.getRules(this.activity).createEngine(this.boardState, this.playerOne, this.playerTwo);
    this.game.viewListener = this;
    this.game.moveListener = this;
    this.game.replayListener = this;
    this.game.messageListener = this;
    this.game.boardListener = this;

    boardView.reset();
    boardView.setBoard(boardState);

    Board state = this.boardState;

    EvalBase whitePieces = new EvalBase(state, Color.WHITE);
    EvalBase blackPieces = new EvalBase(state, Color.BLACK);

    if (gadgetView != null)
      gadgetView.updateCounts(whitePieces, blackPieces);

    statusView.post(new MoveCountUpdater(this));

    int v = RuleChecker.getGameType(activity);
    VariantType aThis = VariantType.forIndex(v);
    String variantNameTx1 = activity.getResources().getString(aThis.nameResId);
    int aiLevel = settings.getLevel();

    if (singlePlayer)
      gadgetView.setText(variantNameTx1 + " - | " + aiLevel + " |");
    else
      gadgetView.setText(variantNameTx1);

    // Same rule as in startGame: true when the saved side to move equals the player's colour.
    boolean beginWhites = savedGame.BeginWhites && savedGame.MyColorIsWhite || !savedGame.BeginWhites && !savedGame.MyColorIsWhite;
    game.startGame(myColor, beginWhites, 0L);
    gadgetView.resetClock();

    GameRecord gameRecord = GameRecord.parse(savedGame.History);
    if (gameRecord != null)
      game.record = gameRecord;

    // Unlike startGame, there is no online check here; any non-single-player game is highlighted.
    if (getActivePlayer() != null && getActivePlayer().finished || !singlePlayer)
      highlightMoves(null);

    onGameStarted();

    Toast.makeText(this.activity, R.string.term_toast_game_loaded_started, Toast.LENGTH_SHORT).show();
  }

  /*! Shows the new game dialog when a new game is forced or no game is saved,
   *  otherwise restores the saved game.
   */
  public void startOrLoad(boolean forceAskToReset) throws Exception {

    // Asks when forced, or when no board data is saved (absent or empty).
    boolean ask = forceAskToReset || TextUtils.isEmpty(settings.prefs.getString("SavedGameBoardData", ""));

    if (ask) {
      NewGameDialog.show(this.activity, this.settings, this.gameHost);
    } else {
      // ask is false here, so startGame takes the resume path.
      startGame(ask);
    }
  }

  /**
   * Resumes a saved game if one exists, otherwise opens the new game dialog; errors are logged,
   * not thrown.
   */
  public void onStart() {
    try {
      startOrLoad(false);
    } catch (Exception ex) {
      Log.e("OnStart", "Error on start", ex);
    }
  }

  public SavedBoardGame getSavedGame() {
    return null;
  }

  public int getGameNumber() {
    return 0;
  }

}
