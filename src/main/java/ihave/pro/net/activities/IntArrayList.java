package ihave.pro.net.activities;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The table ids read from the modification log: a Set of ints, in the order they were read.
 */
public final class IntArrayList extends AbstractSet<Integer> {
    public final Set<Integer> backing = new LinkedHashSet<>();

    public final void add(int id) {
        backing.add(id);
    }

    @Override
    public Iterator<Integer> iterator() {
        return backing.iterator();
    }

    @Override
    public int size() {
        return backing.size();
    }
}
