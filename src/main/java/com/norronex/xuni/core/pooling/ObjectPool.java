/*
 * Recycles pooled objects through a fixed-size stack. newObject pops a freed object or asks the
 * factory for a new one, then initializes it. freeObject finalizes an object and pushes it back,
 * dropping it when the stack is full. Both methods are synchronized.
 */
package com.norronex.xuni.core.pooling;

public class ObjectPool<T extends PoolObject> {


    protected PoolObjectFactory<T> factory;
    protected PoolObject[] freeObjects;
    /**
     * Top of the free stack; -1 when it is empty, so newObject falls back to the factory.
     */
    protected int freeObjectIndex = -1;
    public final int MAX_FREE_OBJECT_INDEX;

    public ObjectPool(PoolObjectFactory<T> factory, int maxSize)
    {
        this.factory = factory;
        freeObjects = new PoolObject[maxSize];
        MAX_FREE_OBJECT_INDEX = maxSize - 1;
    }

    public synchronized T newObject()
    {
        T obj;

        if (freeObjectIndex  == -1) {
            obj = factory.createPoolObject();
        } else {
            obj = (T)freeObjects[freeObjectIndex];
            freeObjectIndex--;
        }
        obj.initializePoolObject();
        return obj;
    }

    public synchronized void freeObject(T obj)
    {
        if(obj != null) {
            obj.finalizePoolObject();

            if(freeObjectIndex < MAX_FREE_OBJECT_INDEX) {
                freeObjectIndex++;
                freeObjects[freeObjectIndex] = obj;
            }
        }
    }
}
