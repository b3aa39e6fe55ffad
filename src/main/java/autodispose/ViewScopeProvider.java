package autodispose;

import android.view.View;

import com.uber.autodispose.ScopeProvider;

import io.reactivex.CompletableSource;

import java.util.Objects;

/**
 * A scope provider bound to a {@link View}.
 */
public final class ViewScopeProvider implements ScopeProvider {

    public final View view;

    public ViewScopeProvider(View view) {
        this.view = view;
    }

    /**
     * A factory method to create a scope provider from an any given view.
     *
     * @param view the view to scope to.
     * @return a scope with Android view.
     */
    public static ScopeProvider create(View view) {
        // Null is rejected only here; the public constructor does not check.
        Objects.requireNonNull(view, "view == null");
        return new ViewScopeProvider(view);
    }

    @Override
    public CompletableSource requestScope() {
        // Each request gets a new completable bound to the same view.
        return new ViewScopeCompletable(view);
    }
}
