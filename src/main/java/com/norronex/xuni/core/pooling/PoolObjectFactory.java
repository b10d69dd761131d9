package com.norronex.xuni.core.pooling;

/**
 * Creates new objects for an {@link ObjectPool} when it has no free one.
 */
public interface PoolObjectFactory<T extends PoolObject> {

    T createPoolObject();
}
