package app.login;

/**
 * What a view model reports back to its screen while it works.
 */
public interface ViewModelCallback {
    void showLoading();

    void onSuccess();

    void onError(String message);

    void hideLoading();
}
