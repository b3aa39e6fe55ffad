package app.message.callback;

/**
 * Receives the paths of the files the user picked.
 */
public interface MessageCallbacks {
    void onResult(String[] paths);
}
