/*
 * Static entry point that passes a ScopeProvider on to ScopeHelper.scopeFor.
 */
package scoping;

public final class ScopeFactory<E> {
    public static io.reactivex.CompletableSource scopeFor(ScopeProvider provider){
        return ScopeHelper.scopeFor(provider);
    }
}
