/*
 * Wraps a Visibility so that only entries whose qualified name passes a predicate are visible.
 * Lookups by name run the filter before asking the delegate. Iteration walks the delegate and
 * keeps entries whose name is non-null and accepted. The filter is run again on every call; no
 * result is cached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class FilteredPackageScope implements Visibility {
    public final Visibility delegate;
    public final UnaryFunction<QualifiedName, Boolean> fqNameFilter;

    public FilteredPackageScope(Visibility delegate, UnaryFunction<? super QualifiedName, Boolean> fqNameFilter) {
        ParamChecks.checkNotNull(delegate, "delegate");
        ParamChecks.checkNotNull(fqNameFilter, "fqNameFilter");
        this.delegate = delegate;
        // The unchecked cast holds for calls: a function that accepts any supertype of
        // QualifiedName also accepts a QualifiedName.
        this.fqNameFilter = (UnaryFunction<QualifiedName, Boolean>) fqNameFilter;
    }

    @Override
    public DescriptorEntry getContainedClass(QualifiedName fqName) {
        ParamChecks.checkNotNull(fqName, "fqName");
        // A rejected name returns null without the delegate being asked.
        if (((Boolean)fqNameFilter.invoke(fqName)).booleanValue()) {
            return delegate.getContainedClass(fqName);
        }
        return null;
    }

    public final boolean matchesFilter(DescriptorEntry classDescriptor) {
        QualifiedName fqName = classDescriptor.getQualifiedName();
        // Entries with no qualified name count as filtered out.
        return fqName != null && ((Boolean)fqNameFilter.invoke(fqName)).booleanValue();
    }

    @Override
    public boolean containsFqName(QualifiedName fqName) {
        ParamChecks.checkNotNull(fqName, "fqName");
        // The filter is checked first, so the delegate is asked only about accepted names.
        return ((Boolean) fqNameFilter.invoke(fqName)).booleanValue()
                 && delegate.containsFqName(fqName);
    }

    // Returns false as soon as any entry passes the filter.
    @Override
    public boolean isEmpty() {
        Iterable<DescriptorEntry> value = delegate;
        boolean any = false;
        // An empty Collection delegate skips the loop. Any other Iterable is scanned only until
        // the first accepted entry.
        if (!(value instanceof Collection) || !((Collection) value).isEmpty()) {
            Iterator<DescriptorEntry> iterator = value.iterator();
            while (iterator.hasNext()) {
                if (matchesFilter(iterator.next())) {
                    any = true;
                    break;
                }
            }
        }

        return !any;
    }

    @Override
    public Iterator<DescriptorEntry> iterator() {
        Iterable<DescriptorEntry> value = delegate;
        // Builds a filtered snapshot list, so later changes to the delegate do not show in an
        // iterator that was already returned.
        Collection<DescriptorEntry> destination = new ArrayList<DescriptorEntry>();
        for (DescriptorEntry element : value) {
            if (matchesFilter(element))
                destination.add(element);
        }
        return destination.iterator() ;
    }
}
