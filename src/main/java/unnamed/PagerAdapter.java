/*
 * Base adapter for a paged container: subclasses supply the page count, create, destroy and match
 * pages, and report item positions. The ViewGroup forms of startUpdate, setPrimaryItem and
 * finishUpdate forward to deprecated View forms that do nothing, so overriding either form works.
 * By default no state is saved and every page has width factor 1.0.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public PagerAdapter() {
        new DataSetObservable();
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast to View selects the deprecated overload instead of recursing into this one.
        setPrimaryItem((View)container, position, object);
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View)container);
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View)container);
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    public float getPageWidth(int position) {
        return 1.0F;
    }

    public abstract int getItemPosition(Object object);

    public void setDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            return;
        }
    }

}
