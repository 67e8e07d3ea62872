/*
 * Shows a numbered list of fill-in-the-blank inputs, collects the typed answers and marks each one
 * against a list of correct answers, with a summary line. populateGaps must run before
 * getAnswerList or checkAnswers, because it builds gapViews, which both read by position. A repeat
 * call first clears the container and the list. Views in the inflated layout are looked up through
 * findViewCached and kept in viewCache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.ChooseItemBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 填空题视图。
 *
 */
public final class GapFillingView extends FrameLayout {

    /**
     * Maps view ids to views found once under this layout. It is created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * One entry per gap, in display order. Answers are matched to gaps by this index.
     */
    public final List<GapFillingItemView> gapViews;

    public GapFillingView(Context context, AttributeSet set) {
        super(context, set);
        NullChecks.checkParameter(context, "context");
        gapViews = new ArrayList<>();
        View.inflate(context, R.layout.room_gap_filling_item_layout, this);
    }

    // mask 的第 2 位置位时忽略传入的 set
    public GapFillingView(Context context, AttributeSet set, int mask, ConstructorMarker marker) {
        // When bit 2 of mask is set, the given set is replaced with null. For example, mask 2
        // builds the view without attributes.
        this(context, (mask & 2) != 0 ? null : set);
    }

    /**
     * 绘制空填充
     *
     * @param gapFillingItemList 空填充list
     */
    public final void populateGaps(List<ChooseItemBo> gapFillingItemList) {
        NullChecks.checkParameter(gapFillingItemList, "gapFillingItemList");
        //reset answers
        ((LinearLayout) findViewCached(ViewIds.gapItemLayoutContainer)).removeAllViews();
        // Cleared together with the container so the indices stay aligned with the children shown.
        gapViews.clear();

        int lastIndex = gapFillingItemList.size() - 1;
        for (int index = 0; index <= lastIndex; index++) {
            Context context = getContext();
            NullChecks.checkExpression(context, "context");
            GapFillingItemView gapFillingItemView = new GapFillingItemView(context, null, 2, null);
            // Labels are numbered from 1, so the item at index 0 shows as 1.
            gapFillingItemView.showGapFillingItemView(index + 1, gapFillingItemList.get(index));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtil.dp2px(this, 21);
            ((LinearLayout) findViewCached(ViewIds.gapItemLayoutContainer)).addView(gapFillingItemView, params);
            gapViews.add(gapFillingItemView);
        }
        TextView gapFillingResultText = (TextView) findViewCached(ViewIds.gapFillingResultText);
        NullChecks.checkExpression(gapFillingResultText, "gapFillingResultText");
        // Clears any earlier score so it does not remain after the gaps are rebuilt.
        gapFillingResultText.setText("");
    }

    /**
     * 获取答案
     *
     * @return List<String>
     */
    public final List<String> getAnswerList() {
        // Collects the answers in gap order, one per gap view.
        List<String> answers = new ArrayList<>();
        for (GapFillingItemView gapView : gapViews) {
            answers.add(gapView.getGapFillingText());
        }
        return answers;
    }

    /**
     * 验证答案
     *
     * @param correctAnswerList 准确答案
     */
    public final void checkAnswers(List<String> correctAnswerList) {
        NullChecks.checkParameter(correctAnswerList, "correctAnswerList");
        List<String> answers = getAnswerList();
        int correctCount = 0;
        // correctAnswerList must not be longer than gapViews, because each index is read from both
        // lists. An empty list skips the loop.
        int lastIndex = correctAnswerList.size() - 1;
        if (lastIndex >= 0) {
            int index = 0;
            do {
                String answer = answers.get(index);
                String correctAnswer = correctAnswerList.get(index);
                GapFillingItemView gapFillingItemView = gapViews.get(index);
                // Uses TextUtils.equals, an exact comparison in which two nulls count as equal.
                if (TextUtils.equals(answer, correctAnswer)) {
                    gapFillingItemView.setIsAnswerCorrect(true);
                    correctCount++;
                } else {
                    gapFillingItemView.setIsAnswerCorrect(false);
                }
            } while (index++ != lastIndex);
        }
        TextView resultText = (TextView) findViewCached(ViewIds.gapFillingResultText);
        // An empty answer list gives 0 == 0 and shows the all-correct text. With 3 answers of
        // which 2 match, the text is 答对2题，再接再厉！
        if (correctCount == correctAnswerList.size()) {
            if (resultText == null) return;
            resultText.setText("全部正确，你太棒了！");
        } else {
            if (resultText == null) return;
            resultText.setText("答对" + correctCount + "题，再接再厉！");
        }
    }

    /**
     * Looks in viewCache first and falls back to findViewById. A null result is stored, but it
     * counts as a miss, so that id is searched again next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = findViewById(id);
            viewCache.put(Integer.valueOf(id), view2);
            view = view2;
        }
        return view;
    }
}
