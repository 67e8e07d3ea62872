/*
 * Defines an abstract contextual action mode. Subclasses supply the title, subtitle, custom view,
 * menu and inflater, while the base class itself stores only a caller-supplied tag and the
 * title-optional flag. The nested callback receives the mode for create, prepare, item click and
 * destroy.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {
    /**
     * Opaque to this class: set by setTag and returned unchanged by getTag.
     */
    public Object tag;
    public boolean titleOptional;

    public abstract void finish();

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public Object getTag() {
        return this.tag;
    }

    public abstract CharSequence getTitle();

    public boolean getTitleOptional() {
        return this.titleOptional;
    }

    public abstract void invalidate();

    public abstract boolean isUiFocusable();

    public void setTag(Object obj) {
        this.tag = obj;
    }

    public abstract void setCustomView(View view);

    public abstract void setCustomViewResId(int i);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleResId(int i);

    public abstract void setTitle(CharSequence charSequence);

    public void setTitleOptional(boolean z) {
        this.titleOptional = z;
    }

    public interface ActionModeCallback {
        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onCreateActionMode(ActionMode mode, Menu menu);

    }
}
