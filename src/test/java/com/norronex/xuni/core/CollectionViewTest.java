/*
 * Runs CollectionView over an ObservableList of five sales and checks sorting, filtering, grouping
 * with aggregates, moving the current item, how source changes reach the view, and the add, edit,
 * commit and cancel cycle. Each test starts from the list built in setUp, in the order U30 J50 U70
 * J10 I20. Every CollectionChanged argument the view raises is appended to events, so a test can
 * check the action and indexes of a change. items() prints the view as country initial plus
 * amount, which lets one string check the whole order.
 */
package com.norronex.xuni.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionViewTest {

    /**
     * A Serializable record with public fields. Sort, group and aggregate paths such as "amount"
     * refer to these fields by name.
     */
    public static class Sale implements Serializable {
        public String country;
        public String product;
        public int amount;

        Sale(String country, String product, int amount) {
            this.country = country;
            this.product = product;
            this.amount = amount;
        }

        @Override
        public String toString() {
            return country + "/" + product + "/" + amount;
        }
    }

    /**
     * A second record type for BigDecimal sums and for a failed edit copy. Its tag field holds a
     * plain Object in the last test, which is not Serializable.
     */
    public static class Part implements Serializable {
        public String name;
        public BigDecimal price;
        public Object tag;

        Part(String name, BigDecimal price, Object tag) {
            this.name = name;
            this.price = price;
            this.tag = tag;
        }
    }

    private ObservableList<Sale> source;
    private CollectionView<Sale> view;
    /**
     * Filled by the CollectionChanged handler added in setUp, oldest first. Tests clear it before
     * the step they check.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        source = new ObservableList<>();
        source.add(new Sale("US", "Phone", 30));
        source.add(new Sale("Japan", "Tablet", 50));
        source.add(new Sale("US", "Tablet", 70));
        source.add(new Sale("Japan", "Phone", 10));
        source.add(new Sale("Italy", "Phone", 20));
        view = new CollectionView<>(source);
        view.getCollectionChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                events.add(args);
            }
        }, this);
    }

    /**
     * Only country initials are printed, and each initial stands for one country in these tests,
     * so "J50" means the Japan sale of 50.
     */
    private String items() {
        StringBuilder sb = new StringBuilder();
        for (Sale s : view.getItems()) sb.append(s.country.charAt(0)).append(s.amount).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void sortsByOneAndTwoDescriptionsAndFilters() {
        // Amount descending gives 70, 50, 30, 20, 10, which prints as U70 J50 U30 I20 J10.
        view.getSortDescriptions().add(new SortDescription("amount", false));
        assertEquals("U70 J50 U30 I20 J10", items());

        // The two descriptions are replaced inside one update. The view then sorts by country
        // ascending and, within a country, by amount descending.
        view.getSortDescriptions().beginUpdate();
        view.getSortDescriptions().clear();
        view.getSortDescriptions().add(new SortDescription("country", true));
        view.getSortDescriptions().add(new SortDescription("amount", false));
        view.getSortDescriptions().endUpdate();
        assertEquals("I20 J50 J10 U70 U30", items());

        // The flags change on the descriptions themselves, and refresh re-sorts: country
        // descending (US, Japan, Italy), then amount ascending within each.
        view.getSortDescriptions().get(0).setAscending(false);
        view.getSortDescriptions().get(1).setAscending(true);
        view.refresh();
        assertEquals("U30 U70 J10 J50 I20", items());

        // The filter keeps amounts of 30 and up, which hides J10 and I20. The source still holds
        // all five sales, and the last event is a RESET.
        view.setFilter(new IPredicate<Sale>() {
            @Override
            public boolean execute(Sale item) {
                return item.amount >= 30;
            }
        });
        assertEquals("U30 U70 J50", items());
        assertEquals(5, source.size());
        assertEquals(NotifyCollectionChangedAction.RESET,
                ((NotifyCollectionChangedEventArgs) events.get(events.size() - 1)).action);
    }

    @Test
    public void groupsWithAggregates() {
        // Groups follow the country sort: Italy, Japan, US, so index 1 is Japan. Each country
        // splits again by product.
        view.getSortDescriptions().add(new SortDescription("country", true));
        view.getGroupDescriptions().add(new PropertyGroupDescription("country"));
        view.getGroupDescriptions().add(new PropertyGroupDescription("product"));

        ArrayList<CollectionViewGroup<Sale>> groups = view.getGroups();
        assertEquals(3, groups.size());
        CollectionViewGroup<Sale> japan = groups.get(1);
        assertEquals("Japan", japan.getName());
        assertEquals(0, japan.getLevel());
        assertFalse(japan.isBottomLevel());
        assertEquals(2, japan.getItems().size());
        assertEquals(2, japan.getGroups().size());
        // Japan's items in source order are Tablet 50, then Phone 10, so Tablet is its first
        // subgroup.
        CollectionViewGroup<Sale> tablet = japan.getGroups().get(0);
        assertEquals("Tablet", tablet.getName());
        assertTrue(tablet.isBottomLevel());
        assertEquals(1, tablet.getLevel());
        assertEquals("product", ((PropertyGroupDescription) tablet.getGroupDescription()).getPropertyName());

        // Japan sums 50 + 10 = 60, which comes back as a BigDecimal. compareTo ignores scale,
        // where equals would not. The average is 60 / 2 = 30. For US the max is 70 and the range
        // is 70 − 30 = 40.
        assertEquals(0, new BigDecimal(60).compareTo((BigDecimal) japan.getAggregate(Aggregate.SUM, "amount")));
        assertEquals(30.0, ((Number) japan.getAggregate(Aggregate.AVG, "amount")).doubleValue(), 1e-9);
        assertEquals(70, groups.get(2).getAggregate(Aggregate.MAX, "amount"));
        assertEquals(40.0, ((Number) groups.get(2).getAggregate(Aggregate.RNG, "amount")).doubleValue(), 1e-9);
        assertEquals(2, japan.getAggregate(Aggregate.CNT, "amount"));
        // an unknown property gives no aggregate
        assertNull(japan.getAggregate(Aggregate.SUM, "price"));
        // the view lists the items in group order
        assertEquals("I20 J50 J10 U30 U70", items());

        // large ints are squared without overflow
        source.add(new Sale("Peru", "Phone", 100000));
        // Peru sorts between Japan and US, so it is group 2. The mean is 150000 and each deviation
        // is 50000, so the population variance is (2.5e9 + 2.5e9) / 2 = 2.5e9. The squares 1e10
        // and 4e10 are far above the int maximum.
        source.add(new Sale("Peru", "Tablet", 200000));
        CollectionViewGroup<Sale> peru = view.getGroups().get(2);
        assertEquals("Peru", peru.getName());
        assertEquals(2.5e9, ((Number) peru.getAggregate(Aggregate.VARPOP, "amount")).doubleValue(), 1);

        // BigDecimal values are summed
        CollectionView<Part> parts = new CollectionView<>(Arrays.asList(
                new Part("Bolt", new BigDecimal("1.50"), null), new Part("Bolt", new BigDecimal("2.25"), null)));
        parts.getGroupDescriptions().add(new PropertyGroupDescription("name"));
        // 1.50 + 2.25 = 3.75.
        assertEquals(0, new BigDecimal("3.75").compareTo((BigDecimal) parts.getGroups().get(0).getAggregate(Aggregate.SUM, "price")));
    }

    @Test
    public void currentItemMovesAndCanBeCancelled() {
        final List<String> log = new ArrayList<>();
        assertEquals(0, view.getCurrentPosition());
        view.getCurrentChanged().addHandler(new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                log.add("changed " + ((CollectionView<?>) sender).getCurrentPosition());
            }
        }, this);
        // Moving to the last sale logs "changed 4". Next at the end returns false and logs
        // nothing. Previous logs "changed 3". Moving to source item 1 logs "changed 1".
        assertTrue(view.moveCurrentToLast());
        assertEquals("Italy", view.getCurrentItem().country);
        assertFalse(view.moveCurrentToNext());
        assertEquals(4, view.getCurrentPosition());
        assertTrue(view.moveCurrentToPrevious());
        assertTrue(view.moveCurrentTo(source.get(1)));
        assertEquals(1, view.getCurrentPosition());

        IEventHandler veto = new IEventHandler() {
            @Override
            public void call(Object sender, Object args) {
                ((CancelEventArgs) args).setCancel(true);
            }
        };
        // A CurrentChanging handler that cancels makes the move return false, leaves the position
        // at 1 and logs nothing. After the handler is removed, position −1 is accepted and the
        // current item becomes null.
        view.getCurrentChanging().addHandler(veto, this);
        assertFalse(view.moveCurrentToFirst());
        assertEquals(1, view.getCurrentPosition());
        view.getCurrentChanging().removeHandler(veto, this);
        assertTrue(view.moveCurrentToPosition(-1));
        assertNull(view.getCurrentItem());
        assertEquals("[changed 4, changed 3, changed 1, changed -1]", log.toString());
    }

    @Test
    public void sourceChangesFeedTheView() {
        events.clear();
        Sale added = new Sale("France", "Phone", 40);
        // The appended sale is reported as an ADD at index 5, its index in the source.
        source.add(added);
        NotifyCollectionChangedEventArgs e = (NotifyCollectionChangedEventArgs) events.get(0);
        assertEquals(NotifyCollectionChangedAction.ADD, e.action);
        assertEquals(5, e.newStartingIndex);
        assertSame(added, e.newItems.get(0));
        assertEquals("U30 J50 U70 J10 I20 F40", items());

        source.remove(0);
        e = (NotifyCollectionChangedEventArgs) events.get(1);
        assertEquals(NotifyCollectionChangedAction.REMOVE, e.action);
        assertEquals(0, e.oldStartingIndex);
        assertEquals("J50 U70 J10 I20 F40", items());

        Sale japan = source.get(0);
        // set reports a REPLACE that carries both the old and the new object at index 0.
        source.set(0, new Sale("Japan", "Tablet", 50));
        e = (NotifyCollectionChangedEventArgs) events.get(2);
        assertEquals(NotifyCollectionChangedAction.REPLACE, e.action);
        assertSame(japan, e.oldItems.get(0));
        assertSame(source.get(0), e.newItems.get(0));
        assertEquals(0, e.newStartingIndex);

        // a batch on the view raises one reset at its end
        view.getSortDescriptions().add(new SortDescription("amount", true));
        events.clear();
        view.beginUpdate();
        // Inside the update, no events are raised. At endUpdate the shared reset instance is
        // raised once. The source is now J55 U70 J10 I20 F40 S5, which sorted by amount ascending
        // prints S5 J10 I20 F40 J55 U70.
        source.add(new Sale("Spain", "Phone", 5));
        source.set(0, new Sale("Japan", "Tablet", 55));
        assertEquals(0, events.size());
        view.endUpdate();
        assertEquals(1, events.size());
        assertSame(NotifyCollectionChangedEventArgs.reset, events.get(0));
        assertEquals("S5 J10 I20 F40 J55 U70", items());

        // once the source is replaced the old one no longer feeds the view
        view.setSourceCollection(new ObservableList<Sale>());
        events.clear();
        source.clear();
        assertEquals(0, events.size());
        assertTrue(view.isEmpty());

        // another empty list is adopted too, and feeds the view
        ObservableList<Sale> other = new ObservableList<>();
        view.setSourceCollection(other);
        other.add(added);
        assertEquals("F40", items());
    }

    @Test
    public void addsEditsCommitsAndCancels() {
        view.getSortDescriptions().add(new SortDescription("amount", true));
        // addNew takes its item from this creator, which returns a new Chile 25 each time.
        view.setNewItemCreator(new IFunction() {
            @Override
            public Object execute(Object... args) {
                return new Sale("Chile", "Phone", 25);
            }
        });
        events.clear();
        // The item is appended to the source at index 5, raised as a single-item ADD, and made
        // current. isAddingNew is already false afterward, and sorting puts C25 between I20 and
        // U30.
        Sale created = view.addNew();
        assertEquals("Chile", created.country);
        assertEquals(6, source.size());
        assertSame(created, source.get(5));
        NotifyCollectionChangedEventArgs add = (NotifyCollectionChangedEventArgs) events.get(0);
        assertEquals(NotifyCollectionChangedAction.ADD, add.action);
        assertEquals(1, add.newItems.size());
        assertSame(created, add.newItems.get(0));
        assertSame(created, view.getCurrentItem());
        assertFalse(view.isAddingNew());
        assertEquals("J10 I20 C25 U30 J50 U70", items());

        // committing the last row of the sorted view keeps the new item in the source
        view.editNew();
        view.commitEdit();
        assertSame(created, source.get(5));
        assertEquals("J10 I20 C25 U30 J50 U70", items());

        // edit, then cancel: the source slot gets the values from before the edit
        Sale italy = source.get(4);
        view.editItem(italy);
        assertTrue(view.isEditingItem());
        assertSame(italy, view.currentEditItem());
        italy.amount = 99;
        view.cancelEdit();
        assertFalse(view.isEditingItem());
        assertEquals(20, source.get(4).amount);

        // edit, then commit: REPLACE is raised and the view is sorted again
        Sale us = source.get(0);
        view.editItem(us);
        us.amount = 80;
        events.clear();
        view.commitEdit();
        boolean replaced = false;
        // The loop searches every event for a REPLACE, rather than reading a fixed index, so other
        // events raised by the commit do not break the check.
        for (Object o : events) {
            NotifyCollectionChangedEventArgs e = (NotifyCollectionChangedEventArgs) o;
            if (e.action == NotifyCollectionChangedAction.REPLACE && e.newItems != null) {
                replaced = true;
                assertEquals(0, e.newStartingIndex);
                assertSame(us, e.newItems.get(0));
            }
        }
        assertTrue(replaced);
        assertEquals("J10 I20 C25 J50 U70 U80", items());
        assertSame(us, view.getCurrentItem());

        // Removing through the view takes the Chile sale out of the source, leaving the five sales
        // from setUp.
        assertTrue(view.remove(created));
        assertEquals(5, source.size());
        assertFalse(view.contains(created));

        // an item that cannot be copied keeps its values when its edit is cancelled
        Part part = new Part("Bolt", BigDecimal.ONE, new Object());
        ObservableList<Part> partList = new ObservableList<>();
        partList.add(part);
        CollectionView<Part> parts = new CollectionView<>(partList);
        parts.editItem(part);
        part.price = BigDecimal.TEN;
        parts.cancelEdit();
        assertFalse(parts.isEditingItem());
        assertEquals("Bolt", part.name);
        assertEquals(BigDecimal.TEN, part.price);
        assertNotNull(part.tag);
    }
}
