/*
 * Keeps the next links of line and area points correct as the list changes. Appending links only
 * the previous last point, in constant time; each other overridden insert, replace or remove
 * rebuilds every link with one pass of relink.
 */
package com.norronex.xuni.flexchart.plotter.elements.line;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Predicate;

/**
 * The points of line or area series, series after series, each starting with its head. The list
 * keeps every point's next link pointing at the following point of its series: the point before
 * a head, and the last point, link to null.
 */
public class PointPlottedElementLinkedList extends ArrayList<PointPlottedElement> {

    @Override
    public boolean add(PointPlottedElement element) {
        // Appending a plain point after point A sets A.next to it; appending a head leaves A.next
        // null, so A ends its series.
        if (size() > 0)
            get(size() - 1).next = element.isHead() ? null : element;
        // The appended point is now last, so any link it still carries is cleared.
        element.next = null;
        return super.add(element);
    }

    @Override
    public void add(int index, PointPlottedElement element) {
        super.add(index, element);
        // An insert in the middle can split or join series, so every link is rebuilt.
        relink();
    }

    @Override
    public boolean addAll(Collection<? extends PointPlottedElement> c) {
        boolean changed = super.addAll(c);
        relink();
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends PointPlottedElement> c) {
        boolean changed = super.addAll(index, c);
        relink();
        return changed;
    }

    @Override
    public PointPlottedElement set(int index, PointPlottedElement element) {
        PointPlottedElement old = super.set(index, element);
        relink();
        return old;
    }

    @Override
    public PointPlottedElement remove(int index) {
        PointPlottedElement old = super.remove(index);
        relink();
        return old;
    }

    @Override
    public boolean remove(Object o) {
        boolean changed = super.remove(o);
        relink();
        return changed;
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean changed = super.removeAll(c);
        relink();
        return changed;
    }

    @Override
    public boolean removeIf(Predicate<? super PointPlottedElement> filter) {
        boolean changed = super.removeIf(filter);
        relink();
        return changed;
    }

    /**
     * Each point links to the following point unless that is a head or there is none, e.g. [H1, a,
     * H2, b] gives H1 to a, a to null, H2 to b, b to null.
     */
    private void relink() {
        int size = size();
        for (int i = 0; i < size; i++) {
            PointPlottedElement following = i + 1 < size ? get(i + 1) : null;
            get(i).next = following != null && !following.isHead() ? following : null;
        }
    }
}
