/*
 * Shows a horizontal row of choice items and tracks which ones the user has picked, in either
 * single-select or multi-select mode. Each constructor calls initView, which builds the adapter.
 * The adapter's bind callback paints each row's ChooseItemView from the shared selectedItems list
 * and attaches a click handler that changes that list and refreshes the row. setCurrentChooseItem
 * must run afterwards to supply the items and the mode, and it clears any earlier selection.
 * getSelectItems reports the result in list order.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView;
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import unnamed.AdapterFactory;
import com.cyvaza.xuecheng.utils.Logger;

/**
 * 研习室 单选或多选组件
 */
public final class ChooseItemLayout extends FrameLayout {
   public List<ChooseItemBo> chooseItemList;
   public SimpleAdapter<ChooseItemBo> adapter;
   public CustomRecyclerView chooseRecyclerView;
   public boolean isMultiSelect;
   /**
    * Lookups and removals here go through ChooseItemBo.equals, so equal items count as one
    * selection. Entries are kept in click order, not list order.
    */
   public final List<ChooseItemBo> selectedItems = new ArrayList<>();

   public final void initView(Context context) {
      View.inflate(context, R.layout.study_live_room_choose_layout, this);
      View view = this.findViewById(R.id.chooseRecyclerView);
      this.chooseRecyclerView = (CustomRecyclerView)view;
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
      this.chooseRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));

      // The adapter starts empty; items arrive only through setCurrentChooseItem.
      this.adapter = AdapterFactory.create(this.chooseRecyclerView, R.layout.list_item_study_room_choose_item, new ArrayList(), new Function1() {
         public Object invoke(Object receiver) {
            this.invoke((SimpleAdapter)receiver);
            return Unit.INSTANCE;
         }

         public final void invoke(SimpleAdapter simpleAdapter) {
            simpleAdapter.onConvert(new Function2() {
               public Object invoke(Object helper, Object item) {
                  this.invoke((BaseViewHolder)helper, (ChooseItemBo)item);
                  return Unit.INSTANCE;
               }

               public final void invoke(BaseViewHolder helper, final ChooseItemBo item) {
                  final ChooseItemView chooseItemView = (ChooseItemView)helper.getView(R.id.chooseItemView);
                  chooseItemView.setText(item.getK());
                  // Rows are recycled, so the chosen state is reapplied from selectedItems on
                  // every bind instead of being kept in the view.
                  chooseItemView.setChooseItem(ChooseItemLayout.this.selectedItems.contains(item));
                  chooseItemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                        // ignore clicks repeated within 300 ms, using the last click time stored in the view tag
                        Object lastClickTime = chooseItemView.getTag(R.id.view_quick_click_tag);
                        if (lastClickTime == null) {
                           lastClickTime = 0L;
                        }

                        // The first click finds a time of 0, so the gap is huge and it passes.
                        // With a stored time of 1000 and a click at 1250, the gap of 250 is under
                        // 300 and the click is dropped. A tag that is not a Long also drops it.
                        if (lastClickTime instanceof Long && 300L <= System.currentTimeMillis() - ((Number)lastClickTime).longValue()) {
                           chooseItemView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                           // Multi-select toggles the clicked item. Single-select replaces the
                           // selection, so clicking the item that is already chosen leaves it
                           // chosen.
                           if (ChooseItemLayout.this.isMultiSelect) {
                              if (ChooseItemLayout.this.selectedItems.contains(item)) {
                                 ChooseItemLayout.this.selectedItems.remove(item);
                              } else {
                                 ChooseItemLayout.this.selectedItems.add(item);
                              }
                           } else {
                              ChooseItemLayout.this.selectedItems.clear();
                              ChooseItemLayout.this.selectedItems.add(item);
                           }

                           Logger.debug("selectedItems: " + ChooseItemLayout.this.selectedItems, new Object[0]);
                           // The whole list is refreshed so that, in single-select mode, the row
                           // that was chosen before is also redrawn as unchosen.
                           ChooseItemLayout.this.adapter.notifyDataSetChanged();
                        } else {
                           // Logs that the click was dropped.
                           Log.d("View.onClick", "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e " + 300L + " \u6beb\u79d2");
                        }
                     }
                  });
               }
            });
         }
      });
   }

   public final void setCurrentChooseItem(List<ChooseItemBo> chooseItemList, boolean isMultiSelect) {
      // The selection is cleared first so stale choices from the old item list cannot show as
      // chosen in the new one.
      this.selectedItems.clear();
      this.isMultiSelect = isMultiSelect;
      this.chooseItemList = chooseItemList;
      // This relies on the adapter that initView created in the constructor.
      this.adapter.setNewData(chooseItemList);
   }

   public final boolean isUserSelect() {
      return !this.selectedItems.isEmpty();
   }

   /**
    * Builds a new list by filtering chooseItemList against selectedItems, so the result follows
    * display order. For items [A, B, C] clicked as C then A, it returns [A, C]. It returns an
    * empty list before any items are set.
    */
   public final List<ChooseItemBo> getSelectItems() {
      List<ChooseItemBo> selectItems = new ArrayList<>();
      List<ChooseItemBo> items = this.chooseItemList;
      if (items != null) {
         for (ChooseItemBo it : items) {
            if (this.selectedItems.contains(it)) {
               selectItems.add(it);
            }
         }
      }

      return selectItems;
   }

   public ChooseItemLayout(Context context) {
      super(context);
      this.initView(context);
   }

   public ChooseItemLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initView(context);
   }
}
