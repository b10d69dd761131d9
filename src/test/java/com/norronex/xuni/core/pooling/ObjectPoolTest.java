/*
 * Checks a factory-backed object pool with room for one object. The factory is called only when
 * the pool is empty, and every handed-out object is initialized. Every freed object is finalized,
 * but only one is kept and then re-initialized when it is handed out again.
 */
package com.norronex.xuni.core.pooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolTest {

    static class Element implements PoolObject {
        int inits;
        int finals;

        @Override
        public void initializePoolObject() {
            inits++;
        }

        @Override
        public void finalizePoolObject() {
            finals++;
        }
    }

    @Test
    public void handsOutAndTakesBackPooledObjects() {
        // An array so the anonymous factory can count its calls.
        final int[] created = {0};
        ObjectPool<Element> pool = new ObjectPool<>(new PoolObjectFactory<Element>() {
            @Override
            public Element createPoolObject() {
                created[0]++;
                return new Element();
            }
        }, 1);

        Element a = pool.newObject();
        Element b = pool.newObject();
        assertNotSame(a, b);
        assertEquals(2, created[0]);
        assertEquals(1, a.inits);

        pool.freeObject(a);
        pool.freeObject(b);   // the pool keeps one only
        // Freeing null must not throw.
        pool.freeObject(null);
        assertEquals(1, b.finals);

        Element c = pool.newObject();
        // The kept object comes back and is initialized a second time, with no new factory call.
        assertSame(a, c);
        assertEquals(2, a.inits);
        assertEquals(1, a.finals);
        assertEquals(2, created[0]);
        // The pool is empty again, so the next request creates a third object.
        assertNotSame(a, pool.newObject());
        assertEquals(3, created[0]);
    }
}
