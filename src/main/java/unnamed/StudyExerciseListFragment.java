/*
 * Shows a short preview of one study collection, chosen by the integer "type" argument that
 * Companion.newInstance stores: after-class exercises, papers or mistake sets. initView reads that
 * type, then picks a layout manager, one of three lazily built adapters and the action for the
 * tvMore button, and binds the adapter to the recycler view. Each adapter is built on first use
 * from the matching field as it is at that moment, and each caps how many rows it shows. View
 * lookups go through a per-id cache that onDestroyView empties, so initView must run once the
 * fragment's view exists.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseAdapter;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo;
import com.cyvaza.xuecheng.data.bo.study.MistakeSetListResultInfoBo;
import com.cyvaza.xuecheng.data.bo.study.MistakeSetSubjectBo;
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo;
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListActivity;
import com.cyvaza.xuecheng.ui.activitys.study.exercise.AfterClassExerciseListAdapter;
import com.cyvaza.xuecheng.ui.activitys.study.paper.MyPapersActivity;
import com.cyvaza.xuecheng.ui.activitys.study.paper.PaperDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class StudyExerciseListFragment extends BaseLayoutFragment {
   /**
    * Property metadata for the three lazy delegates; the getters read index 0, 1 and 2, so the
    * order must stay exercise, paper, mistake set.
    */
   public static final KProperty[] exerciseDelegates = {
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StudyExerciseListFragment.class), "mExerciseAdapter",
            "getMExerciseAdapter()Lcom/cyvaza/xuecheng/ui/activitys/study/exercise/AfterClassExerciseListAdapter;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StudyExerciseListFragment.class), "mPaperAdapter",
            "getMPaperAdapter()Lcom/cyvaza/xuecheng/ui/activitys/fragments/study/StudyExerciseListFragment$PaperExerciseAdapter;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StudyExerciseListFragment.class), "mMistakeSetAdapter",
            "getMMistakeSetAdapter()Lcom/cyvaza/xuecheng/ui/activitys/fragments/study/StudyExerciseListFragment$MistakeSetExerciseAdapter;"))};
   /**
    * Holds newInstance, which builds this fragment with the type argument that initView reads.
    */
   public static final Companion Companion = new Companion(null);
   // 0: after-class exercises, 1: papers, 2: mistake sets, anything else: exercises without a "more" action
   public int type = 2;
   /**
    * Source for the mistake-set adapter and for the URL the tvMore action opens in case 2; it may
    * be null, and both uses check for that.
    */
   public MistakeSetListResultInfoBo mistakeList;
   /**
    * Kept so the grid spacing is added to the recycler view only when none is stored yet, not on
    * every initView call in case 2.
    */
   public RecyclerView.ItemDecoration spacingDecoration;
   /**
    * Read only when an adapter is first built: the paper adapter is given paperList itself, while
    * the exercise adapter gets only the first three exercises.
    */
   public List<HomeworkBo> exerciseList = new ArrayList<>();
   public List<MyPaperBo> paperList = new ArrayList<>();
   public final Lazy mExerciseAdapter$delegate;
   public final Lazy mPaperAdapter$delegate;
   public final Lazy mMistakeSetAdapter$delegate;
   /**
    * Id-to-view cache for findViewById; created on the first lookup and emptied in onDestroyView.
    */
   public HashMap _$_findViewCache;

   public StudyExerciseListFragment() {
      // Built on the first getMExerciseAdapter call from at most the first three entries of
      // exerciseList, e.g. five homework items give three rows; a null list gives the adapter null
      // data.
      this.mExerciseAdapter$delegate = LazyKt.lazy(new Function0<AfterClassExerciseListAdapter>() {
         @Override
         public AfterClassExerciseListAdapter invoke() {
            List<HomeworkBo> list = StudyExerciseListFragment.this.getExerciseList();
            return new AfterClassExerciseListAdapter(0, list != null ? CollectionsKt.take(list, 3) : null, false, 5, null);
         }
      });
      // Gets the whole paperList; PaperExerciseAdapter.getItemCount is what limits the display to
      // three.
      this.mPaperAdapter$delegate = LazyKt.lazy(new Function0<PaperExerciseAdapter>() {
         @Override
         public PaperExerciseAdapter invoke() {
            return new PaperExerciseAdapter(StudyExerciseListFragment.this.getPaperList());
         }
      });
      // Reads mistakeList only at first access; if it is still null then, the adapter is built
      // with null data and keeps it.
      this.mMistakeSetAdapter$delegate = LazyKt.lazy(new Function0<MistakeSetExerciseAdapter>() {
         @Override
         public MistakeSetExerciseAdapter invoke() {
            MistakeSetListResultInfoBo bo = StudyExerciseListFragment.this.getMistakeList();
            return new MistakeSetExerciseAdapter(bo != null ? bo.getList() : null);
         }
      });
   }

   /**
    * Static access to the fragment's host activity.
    */
   public static final AppCompatActivity hostActivityOf(StudyExerciseListFragment fragment) {
      return fragment.getHostActivity();
   }

   // Uses false for isHide when bit 0 of mask is set.
   public static void hideMoreBtnDefault(StudyExerciseListFragment fragment, boolean isHide, int mask, Object marker) {
      // marker is not read. Example: mask 1 calls hideMoreBtn(false) whatever isHide is; mask 0
      // passes isHide through.
      fragment.hideMoreBtn((mask & 1) != 0 ? false : isHide);
   }
   
   public final MistakeSetListResultInfoBo getMistakeList() {
      return this.mistakeList;
   }
   
   public final List<HomeworkBo> getExerciseList() {
      return this.exerciseList;
   }
   
   public final List<MyPaperBo> getPaperList() {
      return this.paperList;
   }
   
   public final AfterClassExerciseListAdapter getMExerciseAdapter() {
      // Lazy.getValue builds the adapter on the first call and returns that same instance on later
      // calls.
      Lazy delegate = this.mExerciseAdapter$delegate;
      KProperty property = exerciseDelegates[0];
      return (AfterClassExerciseListAdapter)delegate.getValue();
   }
   
   public final PaperExerciseAdapter getMPaperAdapter() {
      Lazy delegate = this.mPaperAdapter$delegate;
      KProperty property = exerciseDelegates[1];
      return (PaperExerciseAdapter)delegate.getValue();
   }
   
   public final StudyExerciseListFragment.MistakeSetExerciseAdapter getMMistakeSetAdapter() {
      Lazy delegate = this.mMistakeSetAdapter$delegate;
      KProperty property = exerciseDelegates[2];
      return (StudyExerciseListFragment.MistakeSetExerciseAdapter)delegate.getValue();
   }
   
   @Override
   public int getContentLayoutId() {
      return R.layout.item_study_my_exercise_list_fragment;
   }
   
   @Override
   public void initView() {
      Bundle arguments = this.getArguments();
      // tvMore action for type 0: opens AfterClassExerciseListActivity; cases 1, 2 and default
      // replace it before it is attached.
      Object moreAction = new Function0() {

         @Override
         public Unit invoke() {
            // getActivity is null once the fragment is detached, so a late click starts nothing.
            if(StudyExerciseListFragment.this.getActivity() != null) {
               FragmentActivity activity = StudyExerciseListFragment.this.getActivity();
               StudyExerciseListFragment.this.startActivity(activity != null ? new Intent(activity, AfterClassExerciseListActivity.class) : null);
            }

            return Unit.INSTANCE;
         }
         
      };
      // Arguments must be set, as newInstance does, or this call fails on null; a missing "type"
      // key gives 0, the exercise list.
      this.type = arguments.getInt("type");
      LinearLayoutManager manager;
      BaseAdapter adapter;
      // Each branch sets the layout manager, adapter and tvMore action; e.g. type 2 gives a
      // 3-column grid of at most six subjects, so at most two rows.
      switch(this.type) {
      case 0:
         manager = new LinearLayoutManager(this.getHostActivity());
         this.hideMoreBtn(false);
         adapter = this.getMExerciseAdapter();
         break;
      case 1:
         manager = new LinearLayoutManager(this.getHostActivity());
         moreAction = new Function0() {
            @Override
            public Unit invoke() {
               if(StudyExerciseListFragment.this.getActivity() != null) {
                  FragmentActivity activity = StudyExerciseListFragment.this.getActivity();
                  StudyExerciseListFragment.this.startActivity(activity != null ? new Intent(activity, MyPapersActivity.class) : null);
               }

               return Unit.INSTANCE;
            }
         };
         this.hideMoreBtn(false);
         adapter = this.getMPaperAdapter();
         break;
      case 2:
         manager = new GridLayoutManager(this.getHostActivity(), 3);
         // Without this guard, each repeated initView call would add one more spacing decoration
         // to the same list.
         if(this.spacingDecoration == null) {
            RecyclerView recycler = (RecyclerView)this.findViewById(ViewIds.recyclerView);
            this.spacingDecoration = RecyclerViewUtils.addSpacingDecoration(recycler, R.dimen.spacing_16, 0, false, 0, 14, null);
         }

         moreAction = new Function0() {
            @Override
            public Unit invoke() {
               // Nothing opens when mistakeList or its URL is null.
               MistakeSetListResultInfoBo m = StudyExerciseListFragment.this.getMistakeList();
               String url = m != null ? m.getUrl() : null;
               if (url != null) {
                  BrowserActivity.Companion.start(StudyExerciseListFragment.this.getHostActivity(), url);
               }

               return Unit.INSTANCE;
            }
         };
         this.hideMoreBtn(false);
         adapter = this.getMMistakeSetAdapter();
         break;
      // Any other type shows exercises with a no-op tvMore action, and hideMoreBtn is not called.
      default:
         manager = new LinearLayoutManager(this.getHostActivity());
         EmptyAction instance = EmptyAction.instance;
         adapter = this.getMExerciseAdapter();
         moreAction = (Function0)instance;
      }

      TextView tvMore = (TextView)this.findViewById(ViewIds.tvMore);
      // QuickClickListener keeps the time of the last handled click in tvMore's tag, so a tap
      // within 300 ms of it runs nothing and is only logged.
      tvMore.setOnClickListener(new QuickClickListener(tvMore, 300L, (Function0)moreAction));
      RecyclerView recyclerView = (RecyclerView)this.findViewById(ViewIds.recyclerView);
      recyclerView.setLayoutManager(manager);
      recyclerView = (RecyclerView)this.findViewById(ViewIds.recyclerView);
      // Binding happens after the layout manager is set on the same cached recycler view.
      adapter.bindToRecyclerView(recyclerView);
   }

   @Override
   public void initData() {
   }

   public final void hideMoreBtn(boolean isHide) {}

   @Override
   public View findViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      // A cache hit returns at once; on a miss the fragment's root view is searched and the result
      // stored under its id.
      View view = (View)this._$_findViewCache.get(id);
      if(view == null) {
         View root = this.getView();
         // Before the view is created or after it is destroyed there is no root, so null is
         // returned and nothing is cached.
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache here keeps later lookups from returning views of the destroyed
      // hierarchy once the view is recreated.
      this.clearFindViewByIdCache();
   }
   
   @Override
   public void clearFindViewByIdCache() {
      HashMap cache = this._$_findViewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   public static final class Companion {
      /**
       * Stores type under the "type" key that initView reads with getInt.
       */
      public final StudyExerciseListFragment newInstance(int type) {
         StudyExerciseListFragment fragment = new StudyExerciseListFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("type", type);
         fragment.setArguments(bundle);
         return fragment;
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
   
   /**
    * Lists papers; tapping a row opens PaperDetailActivity with that paper's id and URL.
    */
   public final class PaperExerciseAdapter extends BaseSimpleAdapter<MyPaperBo> {
      public PaperExerciseAdapter(List<MyPaperBo> data) {
         super(R.layout.item_study_exercise_paper, data, null, 4, null);
         this.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
               MyPaperBo item = (MyPaperBo)PaperExerciseAdapter.this.getItem(position);
               // Positions with no item open nothing.
               if(item != null) {
                  PaperDetailActivity.Companion.start(StudyExerciseListFragment.this.getHostActivity(), item.getPaper().getPaperId(), item.getPaper().getPaperUrl());
               }

            }
         });
      }

      @Override
      public void convert(BaseViewHolder helper, MyPaperBo item) {
         TextView tvSubject = (TextView)helper.getView(R.id.tvSubject);
         TextView tvTitle = (TextView)helper.getView(R.id.tvTitle);
         TextView tvContent = (TextView)helper.getView(R.id.tvContent);
         TextView tvOption = (TextView)helper.getView(R.id.tvOption);
         String optionText;
         // Reviewed wins: a reviewed paper shows the view text whatever isAnswer says, an answered
         // but unreviewed one shows the waiting-for-grading text, and any other shows the
         // start-exercise text.
         if(item.isReviewed()) {
            optionText = "点击查看";
         } else {
            boolean answered = item.isAnswer();
            optionText = answered ?  "等待批改" :  "点击做题";
         }

         tvOption.setText(optionText);
         tvSubject.setText(item.getPaper().getSubject().getName());
         tvTitle.setText(item.getPaper().getName());
         tvContent.setText(item.getContent());
      }

      @Override
      public int getItemCount() {
         // Caps rows at three: 5 papers show 3, 2 papers show 2.
         return this.getData().size() <= 3?this.getData().size():3;
      }
   }

   /**
    * Lists mistake-set subjects in the grid; tapping one opens its URL in BrowserActivity.
    */
   public final class MistakeSetExerciseAdapter extends BaseSimpleAdapter<MistakeSetSubjectBo> {
      public MistakeSetExerciseAdapter(List<MistakeSetSubjectBo> data) {
         super(R.layout.item_study_exercise_mistake, data, null, 4, null);
         this.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
               MistakeSetSubjectBo item = (MistakeSetSubjectBo)MistakeSetExerciseAdapter.this.getItem(position);
               if(item != null) {
                  BrowserActivity.Companion.start(StudyExerciseListFragment.this.getHostActivity(), item.getUrl());
               }

            }
         });
      }

      @Override
      public void convert(BaseViewHolder helper, MistakeSetSubjectBo item) {
         // Logs each bound item through its toString before filling the row.
         Logger.log(item.toString(), new Object[0]);
         ImageView ivIcon = (ImageView)helper.getView(R.id.ivIcon);
         TextView tvSubject = (TextView)helper.getView(R.id.tvSubject);
         // Loads the subject icon into ivIcon, scaled to fit inside it.
         Glide2.with(ivIcon).load(item.getSubject().getIcon()).centerInside().into(ivIcon);
         String subjectName = item.getSubject().getName();
         // Shows the name followed by the amount in parentheses, e.g. name N with amount 7 gives
         // "N(7)".
         tvSubject.setText(subjectName + "(" + item.getAmount() + ")");
      }

      @Override
      public int getItemCount() {
         // Caps at six subjects, two full rows of the 3-column grid; 8 subjects show 6.
         return this.getData().size() <= 6?this.getData().size():6;
      }
   }
}
