package app.checkers.session;

/**
 * The screen that shows the controller's draw notices.
 */
public interface MessageListener {
}
