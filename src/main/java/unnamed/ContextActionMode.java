/*
 * Implements an action mode by driving an ActionBarContextView and handing menu events to an
 * ActionModeCallback. The constructor builds a MenuBuilder on the context view's context and
 * registers this object as its callback. Item selections therefore reach onActionItemClicked, and
 * menu mode changes re-run onPrepareActionMode through invalidate. Title, subtitle and custom view
 * are read from and written to the context view, except for a weak copy of the custom view kept
 * here. finish runs its teardown once per instance, because the finished flag is never cleared.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ContextActionMode extends BaseActionMode implements MenuBuilder.Callback {
   public Context context;
   public ActionBarContextView contextView;
   public BaseActionMode.ActionModeCallback callback;
   /**
    * Held weakly, so this mode does not keep the view from being collected. It is null until a
    * view is set, and again after setCustomView(null).
    */
   public WeakReference<View> customView;
   public boolean finished;
   public MenuBuilder menu;

   public ContextActionMode(Context context, ActionBarContextView contextView, BaseActionMode.ActionModeCallback callback, boolean focusable) {
      this.context = context;
      this.contextView = contextView;
      this.callback = callback;
      // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items added without their own setting show in the
      // bar when there is room.
      this.menu = (new MenuBuilder(contextView.getContext())).setDefaultShowAsAction(1);
      // Without this registration, item clicks and mode changes would not reach onMenuItemSelected
      // or onMenuModeChange.
      this.menu.setCallback(this);
   }

   @Override
   public void finish() {
      // A second or later call returns here, so onDestroyActionMode is called at most once.
      if (this.finished) {
         return;
      }

      this.finished = true;
      // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which announces the bar's change
      // before the callback tears the mode down.
      this.contextView.sendAccessibilityEvent(32);
      this.callback.onDestroyActionMode(this);
   }

   @Override
   public View getCustomView() {
      WeakReference<View> reference = this.customView;
      View view;
      if (reference == null) {
         view = null;
      } else {
         // The result can still be null if the view has already been collected.
         view = reference.get();
      }

      return view;
   }

   @Override
   public Menu getMenu() {
      return this.menu;
   }

   @Override
   public MenuInflater getMenuInflater() {
      // A new inflater is made on every call, built on the same context as the menu.
      return new SupportMenuInflater(this.contextView.getContext());
   }

   @Override
   public CharSequence getSubtitle() {
      return this.contextView.getSubtitle();
   }

   @Override
   public CharSequence getTitle() {
      return this.contextView.getTitle();
   }

   @Override
   public void invalidate() {
      // Re-runs the prepare step on the same menu. Its boolean result is ignored.
      this.callback.onPrepareActionMode(this, this.menu);
   }

   @Override
   public boolean isTitleOptional() {
      return this.contextView.isTitleOptional();
   }

   @Override
   public void onMenuModeChange(MenuBuilder menuBuilder) {
      this.invalidate();
      this.contextView.showOverflowMenu();
   }

   @Override
   public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
      return this.callback.onActionItemClicked(this, item);
   }

   @Override
   public void setCustomView(View view) {
      // The view, even null, goes to the context view before the weak reference is updated to
      // match.
      this.contextView.setCustomView(view);
      WeakReference<View> reference;
      if (view != null) {
         reference = new WeakReference<>(view);
      } else {
         reference = null;
      }

      this.customView = reference;
   }

   @Override
   public void setTitleResId(int resId) {
      // Resolves the string with this.context, not with the context view's context.
      this.setTitle(this.context.getString(resId));
   }

   @Override
   public void setSubtitle(CharSequence subtitle) {
      this.contextView.setSubtitle(subtitle);
   }

   @Override
   public void setSubtitleResId(int resId) {
      this.setSubtitle(this.context.getString(resId));
   }

   @Override
   public void setTitle(CharSequence title) {
      this.contextView.setTitle(title);
   }

   @Override
   public void setTitleOptional(boolean titleOptional) {
      // Stores the flag in the base class first, then mirrors it on the view.
      super.setTitleOptional(titleOptional);
      this.contextView.setTitleOptional(titleOptional);
   }
}
