package scoping;

public final class ScopeFactory<E> {
    /**
     * Delegates to ScopeHelper.scopeFor, so the ended-lifecycle handler path is always allowed.
     */
    public static em.g_2 scopeFor(ScopeProvider provider){
        return ScopeHelper.scopeFor(provider);
    }
}
