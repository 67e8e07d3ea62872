/*
 * Holds one multi-type list entry: an item type reported through getItemType, a title and a list
 * of GradeInfoBo. Equality, hashing and toString all cover these three fields, as a value class
 * would.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo;

import java.util.List;

public final class ChoiceGradeMultiItem implements MultiItemEntity {
    public final int itemType;
    public final String gradeTitle;
    /**
     * Unlike the other fields this one is not final, so replacing the list changes equals and
     * hashCode results.
     */
    public List<GradeInfoBo> datas;

    public ChoiceGradeMultiItem(int multiItemtype, String grageTitle, List<GradeInfoBo> datas) {
        this.itemType = multiItemtype;
        this.gradeTitle = grageTitle;
        this.datas = datas;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public final List<GradeInfoBo> getDatas() {
        return datas;
    }

    public final String getGradeTitle() {
        return gradeTitle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChoiceGradeMultiItem)) {
            return false;
        }

        var o = (ChoiceGradeMultiItem) other;

        // Intrinsics.areEqual compares with null handling, so two entries with null titles or
        // lists still count as equal.
        if ((itemType != o.itemType || !Intrinsics.areEqual(gradeTitle, o.gradeTitle) ||
                !Intrinsics.areEqual(datas, o.datas))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the item type's hash and folds in the title and then the list with
        // multiplier 31, where a null field adds 0.
        var result = Integer.hashCode(itemType);
        result = result * 31 + (gradeTitle != null ? gradeTitle.hashCode() : 0);
        result = result * 31 + (datas != null ? datas.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels use the constructor's parameter names, multiItemtype and grageTitle, not the
        // field names.
        return "ChoiceGradeMultiItem(multiItemtype=" + itemType + ", grageTitle=" + gradeTitle + ", datas=" + datas + ')';
    }
}
