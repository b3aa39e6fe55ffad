package scoping;

import com.uber.autodispose.a0_2;

import em.z_2;

import im.c_2;
import im.f_2;

@hg.a_2("Use TestLifecycleScopeProvider instead")
public interface ScopeProvider<E> extends a0_2 {

    @c_2
    z_2<E> lifecycle();

    /**
     * May be null before the lifecycle starts; scope resolution then throws
     * LifecycleNotStartedException.
     */
    @f_2
    E currentEvent();

    @c_2
    ThrowingFunction<E> correspondingEvents();

    @Override
    em.g_2 a();
}
