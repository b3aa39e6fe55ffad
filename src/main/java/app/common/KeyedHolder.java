package app.common;

import io.reactivex.Flowable;

import io.reactivex.annotations.Nullable;

/**
 * 带键的抽象包装类
 * @param <K> 键的类型
 * @param <T> 值的类型
 */
public abstract class KeyedHolder<K,T> extends Flowable<T> {
    /**
     * Fixed at construction. Subclasses supply the held value of type T.
     */
    public final K key;

    public KeyedHolder(@Nullable K key) {
        this.key = key;
    }

    @Nullable
    public K getKey() {
        return key;
    }
}
