/*
 * Presents a source list as a filtered, sorted and grouped view with a current-item cursor and add
 * and edit transactions. refresh rebuilds the view from the source in a fixed order: filter, then
 * sort by the sort descriptions, then group, which reorders rows into group order, and finally
 * restore the cursor. The view listens to its own sort and group description lists, and to the
 * source when the source raises change events, so changes in either rebuild it. The list mutators
 * write to the source and raise events themselves only when the source cannot. beginUpdate and
 * endUpdate nest around batches and hold back rebuilds and events until the outermost end.
 */
package com.norronex.xuni.core;

import android.util.Log;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectionView<T> implements IEditableCollectionView<T> {

    /**
     * Top-level groups from the last refresh; null when no group descriptions are set.
     */
    private ArrayList<CollectionViewGroup<T>> groups = null;

    // events
    private Event collectionChanged = new Event();
    private Event currentChanged = new Event();
    private Event currentChanging = new Event();

    // collections
    protected List<T> src = null;
    private INotifyCollectionChanged ncc = null;
    /**
     * Rows shown, replaced by a new list on each refresh; addNew is the only method here that
     * appends to it in place.
     */
    private ArrayList<T> view = null;

    // internal vars
    private int idx = -1;
    private IPredicate<T> filter = null;
    private ObservableList<SortDescription> srtDesc = new ObservableList<>();
    private ObservableList<GroupDescription> grpDesc = new ObservableList<>();
    /**
     * Item added by addNew and not yet committed; while it is set, refresh does nothing.
     */
    private T newItem = null;
    /**
     * Item being edited; while it is set, refresh does nothing.
     */
    private T edtItem = null;

    /**
     * Source index recorded for the edit item, or -1 when none is recorded.
     */
    private int editItemIndex = -1;
    /**
     * Serialized snapshot of the edit item taken by editItem, read back by cancelEdit.
     */
    private byte[] edtClone = null;

    /**
     * Nesting depth of beginUpdate; while above 0, refresh and collectionChanged events are
     * suppressed.
     */
    private int updating = 0;
    private IFunction itemCreator = null;

    /**
     * True when the source raises its own change events, in which case the list mutators below
     * leave event raising to it.
     */
    private boolean srcIsINotiftyCollectionChanged = false;
    private IFunction sortConverter = null;

    /**
     * Any change to the sort or group descriptions triggers a full refresh, so adding three sort
     * descriptions one at a time sorts three times unless the additions are wrapped in
     * deferUpdate.
     */
    public CollectionView(List<T> sourceCollection) {
        final CollectionView<T> view = this;
        // all collection views support grouping and sorting
        srtDesc.getCollectionChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                view.refresh();
            }
        }, this);

        grpDesc.getCollectionChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                view.refresh();
            }
        }, this);

        // initialize item source
        if (sourceCollection != null) {
            // A null source is replaced here by an empty ObservableList, so that the view is
            // always built.
            setSourceCollection(sourceCollection);
        } else {
            setSourceCollection(new ObservableList<T>());
        }
    }

    /**
     * Compares by name only; any other string, including null, returns false.
     */
    public boolean implementsInterface(String interfaceName) {
        if ("ICollectionView".equals(interfaceName) ||
                "IEditableCollectionView".equals(interfaceName) ||
                "IPagedCollectionView".equals(interfaceName) ||
                "INotifyCollectionChanged".equals(interfaceName))
            return true;
        else
            return false;
    }

    public void onCollectionChanged() {
        onCollectionChanged(NotifyCollectionChangedEventArgs.reset);
    }

    @Override
    public void onCollectionChanged(NotifyCollectionChangedEventArgs e) {
        if (!isUpdating()) {
            collectionChanged.raise(this, e);
        }
    }

    private void raiseCollectionChanged(NotifyCollectionChangedAction action) {
        raiseCollectionChanged(
                action,
                null,
                -1,
                null,
                -1);
    }

    private void raiseCollectionChanged(NotifyCollectionChangedAction action, List<T> newItems, int newStartingIndex) {
        raiseCollectionChanged(
                action,
                newItems,
                newStartingIndex,
                null,
                -1);
    }

    private void raiseCollectionChanged(NotifyCollectionChangedAction action, List<T> newItems, int newStartingIndex, List<T> oldItems, int oldStartingIndex) {
        onCollectionChanged(
                new NotifyCollectionChangedEventArgs(
                        action,
                        newItems,
                        newStartingIndex,
                        oldItems,
                        oldStartingIndex));
    }

    @Override
    public void onCurrentChanged() {
        currentChanged.raise(this, EventArgs.empty);
    }

    @Override
    public boolean onCurrentChanging(CancelEventArgs e) {
        currentChanging.raise(this, e);
        return !e.isCancel();
    }

    @Override
    public boolean canFilter() {
        return true;
    }

    @Override
    public boolean canGroup() {
        return true;
    }

    @Override
    public boolean canSort() {
        return true;
    }

    @Override
    public T getCurrentItem() {
        // Null when there is no view, the position is -1, or the position lies beyond a view that
        // has shrunk.
        return view != null && idx > -1 && idx < view.size() ? view.get(idx) : null;
    }

    @Override
    public int getCurrentPosition() {
        return idx;
    }

    @Override
    public boolean isEmpty() {
        // Reads view directly; the constructor always builds one, even for a null source.
        return view.size() == 0;
    }

    @Override
    public ObservableList<SortDescription> getSortDescriptions() {
        return srtDesc;
    }

    @Override
    public List<T> getSourceCollection() {
        return src;
    }

    @Override
    public void setSourceCollection(List<T> sourceCollection) {
        // Lists are compared by reference, so a different list with the same contents is still
        // adopted. A pending edit and add are committed into the old source before switching.
        if (sourceCollection != src) {
            commitEdit();
            commitNew();

            // The old source is detached before the new one is attached, otherwise its changes
            // would keep rebuilding this view.
            if (ncc != null) {
                ncc.getCollectionChanged().removeHandler(this.sourceChanged, this);
            }

            src = sourceCollection;

            if (src instanceof INotifyCollectionChanged) {
                srcIsINotiftyCollectionChanged = true;

                ncc = (INotifyCollectionChanged) src;
                if (ncc != null) {
                    ncc.getCollectionChanged().addHandler(this.sourceChanged, this);
                }
            } else {
                srcIsINotiftyCollectionChanged = false;
            }

            refresh();
            // On an empty view position 0 is out of range, so the cursor stays where refresh left
            // it.
            moveCurrentToFirst();
        }
    }

    @Override
    public boolean contains(Object item) {
        return view.indexOf(item) > -1;
    }

    @Override
    public boolean moveCurrentTo(Object item) {
        // An item not in the view gives index -1, which clears the current item rather than
        // failing.
        return moveCurrentToPosition(view.indexOf(item));
    }

    @Override
    public boolean moveCurrentToFirst() {
        return moveCurrentToPosition(0);
    }

    @Override
    public boolean moveCurrentToLast() {
        return moveCurrentToPosition(view.size() - 1);
    }

    @Override
    public boolean moveCurrentToNext() {
        // At the last row, idx + 1 equals the view size and is out of range, so the call returns
        // false and the cursor stays put.
        return moveCurrentToPosition(idx + 1);
    }

    @Override
    public boolean moveCurrentToPosition(int index) {
        // Accepts -1, meaning no current item, up to the last row, and a currentChanging handler
        // can veto the move. The result reports whether idx ended at index, so asking for the
        // position already current returns true without raising any event.
        if (index >= -1 && index < view.size()) {
            CancelEventArgs e = new CancelEventArgs();
            if (idx != index && onCurrentChanging(e)) {
                idx = index;
                onCurrentChanged();
            }
        }
        return idx == index;
    }

    @Override
    public boolean moveCurrentToPrevious() {
        return moveCurrentToPosition(idx - 1);
    }

    @Override
    public void refresh() {
        refresh(true);
    }

    private IEventHandler sourceChanged = new IEventHandler() {
        @Override
        public void call(Object sender, Object args) {

            // Source changes are ignored while updating. Typed change args rebuild the view
            // silently and are forwarded with the source as sender. Other args, or a view that is
            // sorted, filtered or grouped, whose rows are not at the source positions the args
            // give, cause a full refresh with a reset event.
            if (updating <= 0) {
                if (args instanceof NotifyCollectionChangedEventArgs && srtDesc.size() == 0 && filter == null && grpDesc.size() == 0) {
                    refresh(false);
                    if (!isUpdating()) {
                        collectionChanged.raise(sender, args);
                    }
                } else {
                    refresh();
                }
            }
        }
    };

    /**
     * Skipped while updating or while an add or edit is pending, so a pending item keeps the row
     * it was given until it is committed or cancelled.
     */
    private void refresh(boolean isNotifyCollectionChanged) {
        if (updating <= 0 && newItem == null && edtItem == null) {

            // Captured before the view is replaced, so the cursor can follow the same item to its
            // new row.
            T current = getCurrentItem();

            if (src == null) {
                view = new ArrayList<>();
            } else {
                // apply filter
                if (filter == null) {
                    view = new ArrayList<>();
                    view.addAll(src);
                } else {
                    view = new ArrayList<>();
                    for (int i = 0; i < src.size(); i++) {
                        T item = src.get(i);
                        if (filter.execute(item)) {
                            view.add(item);
                        }
                    }
                }
            }

            // apply sort
            if (srtDesc.size() > 0) {
                // Collections.sort is stable, so items that compare equal on every description
                // keep their source order.
                Collections.sort(view, compareItems());
            }

            // apply grouping
            groups = createGroups();

            // maintain current index
            int index = view.indexOf(current);
            // If the current item is gone, the cursor keeps its number clamped to the last row;
            // for example, idx 5 on a view shrunk to 3 rows becomes 2, and an empty view gives -1.
            if (index < 0) {
                index = Math.min(idx, view.size() - 1);
            }
            idx = index;

            if (isNotifyCollectionChanged) {
                onCollectionChanged();
            }
        }
    }

    /**
     * Compares by each sort description in turn and moves to the next only on a tie. A key counts
     * as equal when the left value is not Comparable or when compareTo throws, for example on
     * mixed types. When sortConverter is set, it receives the description, the item and the raw
     * value, and its result is what gets compared.
     */
    private Comparator<T> compareItems() {
        final ObservableList<SortDescription> sortDesc = srtDesc;
        final IFunction sortConverter = this.sortConverter;
        return new Comparator<T>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int cmp = 0;
                for (int i = 0; i < sortDesc.size(); i++) {
                    cmp = 0;
                    SortDescription sd = sortDesc.get(i);

                    Object v1 = ReflectionUtil.invokeGetterMethod(lhs, sd.getProperty());
                    Object v2 = ReflectionUtil.invokeGetterMethod(rhs, sd.getProperty());

                    if (sortConverter != null) {
                        v1 = sortConverter.execute(sd, lhs, v1);
                        v2 = sortConverter.execute(sd, rhs, v2);
                    }

                    try {
                        if (v1 instanceof Comparable) {
                            if (sd.isAscending()) {
                                cmp = ((Comparable) v1).compareTo(v2);
                            } else {
                                cmp = ((Comparable) v2).compareTo(v1);
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (cmp != 0) break;
                }

                return cmp;
            }
        };
    }

    @Override
    public ArrayList<T> getItems() {
        return view;
    }

    @Override
    public void beginUpdate() {
        updating++;
    }

    @Override
    public void endUpdate() {
        updating--;
        if (updating <= 0) {
            refresh();
        }
    }

    public boolean isUpdating() {
        return updating > 0;
    }

    @Override
    public void deferUpdate(IFunction fn) {
        // The finally block runs endUpdate even if fn throws, so the counter is never left raised.
        try {
            beginUpdate();
            fn.execute();
        } finally {
            endUpdate();
        }
    }

    @Override
    public boolean canAddNew() {
        return true;
    }

    @Override
    public boolean canCancelEdit() {
        return true;
    }

    @Override
    public boolean canRemove() {
        return true;
    }

    @Override
    public T currentAddItem() {
        return newItem;
    }

    @Override
    public T currentEditItem() {
        return edtItem;
    }

    @Override
    public boolean isAddingNew() {
        return newItem != null;
    }

    @Override
    public boolean isEditingItem() {
        return edtItem != null;
    }

    /**
     * Commits any pending edit and add, then appends the item to the source and places it by hand
     * at the end of the view and in the last top-level group. The event reports the item's source
     * index, and the item becomes current. The trailing commits then finish the add at once, so
     * the item moves to its filtered, sorted and grouped place.
     */
    public T addNew(T item) {
        commitEdit();
        commitNew();

        if (item != null) {
            newItem = item;
            // Raised around the source add so that sourceChanged ignores the source's own event
            // for it.
            updating++;
            src.add(item);
            updating--;
            view.add(item);
            // groups
            if (groups != null && groups.size() > 0) {
                // Only the last top-level group receives the item; nested groups catch up at the
                // next refresh.
                CollectionViewGroup<T> g = groups.get(groups.size() - 1);
                g.getItems().add(item);
            }
            // raise collection changed event
            List<T> newItems = new ArrayList<>();
            newItems.add(item);
            NotifyCollectionChangedEventArgs e = new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newItems, src.size() - 1, null, -1);
            onCollectionChanged(e);

            // make it the current item
            moveCurrentTo(item);
        }
        // These commit the add just made, so addNew returns with isAddingNew false and the view
        // refreshed.
        commitEdit();
        commitNew();

        return item;
    }

    @Override
    public T addNew() {
        // When no creator is set, addNew(null) only commits pending work and returns null.
        return addNew((T) (itemCreator != null ? itemCreator.execute() : null));
    }

    @Override
    public void cancelEdit() {
        T item = edtItem;
        if (item != null) {
            edtItem = null;

            // Restores the edited object's properties from a deserialized copy, so the source,
            // the view and any grid row keep holding the same instance. Only Serializable items
            // in the source are restored, and no refresh or event follows.
            int index = src.indexOf(item);
            if (index >= 0) {
                if (item instanceof Serializable && edtClone != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(edtClone);
                    Object o = null;
                    try {
                        o = new ObjectInputStream(bais).readObject();
                    } catch (ClassNotFoundException | IOException e) {
                        Log.w(getClass().getName(), "Unable to restore the edited item.", e);
                    }
                    if (o != null) {
                        for (String name : ReflectionUtil.getAllPropertyNames(item)) {
                            ReflectionUtil.invokeSetterMethod(item, name, ReflectionUtil.invokeGetterMethod(o, name));
                        }
                    }
                }

                // The snapshot is dropped whether or not the restore succeeded.
                edtClone = null;
            }
        }
    }

    @Override
    public void cancelNew() {
        T item = newItem;
        if (item != null) {
            newItem = null;
            // Removes through this view's remove, which raises a REMOVE event itself when the
            // source cannot.
            remove(item);
        }
    }

    @Override
    public void commitNew() {
        T item = newItem;
        if (item != null) {
            newItem = null;
            refresh();
        }
    }

    @Override
    public void editItem(T item) {
        // Only an item the cursor can move to starts an edit, meaning one in the view whose move
        // no currentChanging handler vetoes. Any other edit is committed first, then the source
        // index and a serialized snapshot are recorded.
        if (item != edtItem && moveCurrentTo(item)) {
            commitEdit();

            editItemIndex = src.indexOf(item);
            edtItem = item;
            copy(edtItem);
        }
    }

    @Override
    public void commitEdit() {
        T item = edtItem;

        if (item != null) {
            // The edit state is cleared before the write-back, so refreshes triggered by the write
            // are not blocked by the pending edit.
            edtItem = null;
            edtClone = null;

            if (editItemIndex > -1) {
                src.set(editItemIndex, item);

                List<T> items = new ArrayList<>();
                items.add(item);
                raiseCollectionChanged(NotifyCollectionChangedAction.REPLACE, items, editItemIndex);
                editItemIndex = -1;
            }

            // Rebuilds without a reset event, since a recorded index has already been reported as
            // REPLACE above.
            refresh(false);
        }
    }

    /**
     * Takes the last row of the view as the edit item and records its source index but takes no
     * snapshot; it needs a non-empty view, since an empty one makes get(-1) throw.
     */
    public void editNew() {
        int cnt = getItems().size();
        edtItem = getItems().get(cnt - 1);
        editItemIndex = src.indexOf(edtItem);
    }

    /**
     * Only Serializable objects are snapshotted into edtClone; others are logged, and edtClone is
     * left as it was.
     */
    private void copy(Object src) {
        if (src instanceof Serializable) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(src);
                oos.flush();
                oos.close();
                bos.close();
                edtClone = bos.toByteArray();
            } catch (IOException e) {
                edtClone = null;
                Log.w(getClass().getName(), "Unable to copy " + src.getClass().getName() + ".", e);
            }
        } else {
            String name = src.getClass().getName();
            Log.w(getClass().getName(), name + " does not implement Serializable, unable to perform deep copy.");
        }
    }

    /**
     * Builds the group tree over the current view. For each item it walks the descriptions level
     * by level, finds or creates the group with a matching name, and adds the item only at the
     * bottom level. The view is then replaced by the items flattened in group order. For example,
     * a sorted view [a1, b1, a2] grouped by letter gives A[a1, a2] and B[b1], and the view becomes
     * [a1, a2, b1].
     */
    private ArrayList<CollectionViewGroup<T>> createGroups() {
        ArrayList<CollectionViewGroup<T>> root = null;
        if (grpDesc == null || grpDesc.size() == 0) {
            root = null;
        } else {
            root = new ArrayList<>();
            for (int i = 0; i < view.size(); i++) {
                final T item = view.get(i);

                // The groups field serves as the cursor into the current level and is reset to the
                // top level for each item; refresh later assigns the returned root over it.
                groups = root;

                int levels = grpDesc.size();
                for (int level = 0; level < levels; level++) {
                    final GroupDescription gd = grpDesc.get(level);
                    final String name = gd.groupNameFromItem(item, level);

                    final boolean isBottomLevel = level == levels - 1;

                    CollectionViewGroup<T> group = getGroup(gd, groups, name, level, isBottomLevel);

                    if (isBottomLevel) {
                        group.getItems().add(item);
                    }

                    groups = group.getGroups();
                }
            }
            view = mergeGroupItems(root);
        }
        return root;
    }

    /**
     * Fills each non-bottom group's items with those of its subgroups, recursively, so every group
     * lists all items beneath it, then concatenates the top-level groups.
     */
    private ArrayList<T> mergeGroupItems(List<CollectionViewGroup<T>> groups) {
        ArrayList<T> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            CollectionViewGroup<T> g = groups.get(i);
            if (!g.isBottomLevel()) {
                ArrayList<T> groupItems = mergeGroupItems(g.getGroups());
                g.getItems().addAll(groupItems);
            }
            items.addAll(g.getItems());
        }
        return items;
    }

    /**
     * Groups are searched linearly with the description's name matching; a new group is appended
     * when none matches, so groups keep the order in which they were first seen.
     */
    private CollectionViewGroup<T> getGroup(GroupDescription gd, List<CollectionViewGroup<T>> groups, String name, int level, boolean isBottomLevel) {
        for (int i = 0; i < groups.size(); i++) {
            if (gd.namesMatch(groups.get(i).getName(), name)) {
                return groups.get(i);
            }
        }

        CollectionViewGroup<T> group = new CollectionViewGroup<T>(gd, name, level, isBottomLevel);
        groups.add(group);

        return group;
    }

    public IFunction getNewItemCreator() {
        return itemCreator;
    }

    public void setNewItemCreator(IFunction itemCreator) {
        this.itemCreator = itemCreator;
    }

    @Override
    public IPredicate<T> getFilter() {
        return filter;
    }

    @Override
    public void setFilter(IPredicate<T> value) {
        // Compared by reference, so setting the same predicate object again does not refresh; call
        // refresh after changing a predicate's own state.
        if (filter != value) {
            filter = value;
            refresh();
        }
    }

    @Override
    public ObservableList<GroupDescription> getGroupDescriptions() {
        return grpDesc;
    }

    @Override
    public ArrayList<CollectionViewGroup<T>> getGroups() {
        return groups;
    }

    @Override
    public Event getCollectionChanged() {
        return collectionChanged;
    }

    public Event getCurrentChanged() {
        return currentChanged;
    }

    public Event getCurrentChanging() {
        return currentChanging;
    }

    @Override
    public boolean add(T object) {
        // Writes straight to the source; when this view must raise the event itself, it does so
        // only if a handler is listening.
        src.add(object);
        if (!srcIsINotiftyCollectionChanged && collectionChanged.hasHandlers()) {
            List<T> list = new ArrayList<>();
            list.add(object);
            raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, src.size() - 1);
        }
        return true;
    }

    @Override
    public void add(int index, T object) {
        src.add(index, object);
        if (!srcIsINotiftyCollectionChanged && collectionChanged.hasHandlers()) {
            List<T> list = new ArrayList<>();
            list.add(object);
            raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, index);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean changed;

        if (srcIsINotiftyCollectionChanged || !collectionChanged.hasHandlers()) {
            changed = src.addAll(collection);
        } else {
            // The size is captured before the add so that the event's index is where the first new
            // item landed; for example, with 4 items, adding 2 reports index 4.
            final int oldSize = src.size();
            if (src.addAll(collection)) {
                List<T> list = new ArrayList<>();
                list.addAll(collection);
                raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, oldSize);
                changed = true;
            } else {
                changed = false;
            }
        }

        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean changed;

        if (srcIsINotiftyCollectionChanged || !collectionChanged.hasHandlers()) {
            changed = src.addAll(index, collection);
        } else {
            if (src.addAll(index, collection)) {
                List<T> list = new ArrayList<>();
                list.addAll(collection);
                raiseCollectionChanged(NotifyCollectionChangedAction.ADD, list, index);
                changed = true;
            } else {
                changed = false;
            }
        }

        return changed;
    }

    @Override
    public void clear() {
        src.clear();
        if (!srcIsINotiftyCollectionChanged && collectionChanged.hasHandlers()) {
            // The RESET event carries no items or indexes.
            raiseCollectionChanged(NotifyCollectionChangedAction.RESET);
        }
    }

    @Override
    public T set(int index, T object) {
        T previousObject = src.set(index, object);
        if (!srcIsINotiftyCollectionChanged && collectionChanged.hasHandlers()) {
            List<T> list = new ArrayList<>();
            list.add(previousObject);
            List<T> newList = new ArrayList<>();
            newList.add(object);

            raiseCollectionChanged(NotifyCollectionChangedAction.REPLACE, newList, index, list, index);
        }
        return previousObject;
    }

    @Override
    public boolean remove(T object) {
        boolean changed;

        if (srcIsINotiftyCollectionChanged || !collectionChanged.hasHandlers()) {
            changed = src.remove(object);
        } else {
            // The index is taken before the removal, because afterwards indexOf would no longer
            // find the object.
            final int index = src.indexOf(object);
            if (index != -1 && src.remove(object)) {
                List<T> list = new ArrayList<>();
                list.add(object);
                raiseCollectionChanged(NotifyCollectionChangedAction.REMOVE, null, -1, list, index);
                changed = true;
            } else {
                changed = false;
            }
        }

        return changed;
    }

    @Override
    public T removeAt(int index) {
        T objectRemoved = src.remove(index);
        if (!srcIsINotiftyCollectionChanged && collectionChanged.hasHandlers()) {
            List<T> list = new ArrayList<>();
            list.add(objectRemoved);

            raiseCollectionChanged(NotifyCollectionChangedAction.REMOVE, null, -1, list, index);
        }
        return objectRemoved;
    }

    public IFunction getSortConverter() {
        return sortConverter;
    }

    /**
     * Takes effect at the next sort; unlike setFilter, it does not refresh.
     */
    public void setSortConverter(IFunction sortConverter) {
        this.sortConverter = sortConverter;
    }
}
