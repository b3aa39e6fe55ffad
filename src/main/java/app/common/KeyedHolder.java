package app.common;

import em.j_2;

import im.f_2;

/**
 * 带键的抽象包装类
 * @param <K> 键的类型
 * @param <T> 值的类型
 */
public abstract class KeyedHolder<K,T> extends j_2<T> {
    /**
     * Fixed at construction. Subclasses supply the held value of type T.
     */
    public final K key;

    public KeyedHolder(@f_2 K key) {
        this.key = key;
    }

    @f_2
    public K getKey() {
        return key;
    }
}
