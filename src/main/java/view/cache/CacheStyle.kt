package view.cache

import kotlinx.android.extensions.CacheImplementation

/**
 * 在需要应用缓存的地方添加该注解
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheStyle(val cache: CacheImplementation = CacheImplementation.HASH_MAP)
