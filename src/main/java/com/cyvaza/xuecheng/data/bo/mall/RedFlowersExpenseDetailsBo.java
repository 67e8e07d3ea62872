package com.cyvaza.xuecheng.data.bo.mall;

import com.cyvaza.xuecheng.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

/**
 * 红花收支明细
 */
@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u000f\u0018\u00002\u00020\u0001B5\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u0012\u0006\u0010\u0007\u001a\u00020\u0003\u0012\u0006\u0010\b\u001a\u00020\u0005\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0006\u0010\u0015\u001a\u00020\u0005J\u0006\u0010\u0016\u001a\u00020\nJ\u0006\u0010\u0017\u001a\u00020\u0005J\u0006\u0010\u0018\u001a\u00020\nR\u0011\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\rR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0011\u0010\b\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0010R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0011\u0010\u0007\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\r\u00a8\u0006\u0019", d2 = {"Lcom/cyvaza/xuecheng/data/bo/mall/RedFlowersExpenseDetailsBo;",
        "", "billId", "", "groupType", "", "amount", "tradeTime", "optionType", "title", "",
        "(JIJJILjava/lang/String;)V", "getAmount", "()J", "getBillId", "getGroupType", "()I", "getOptionType",
        "getTitle", "()Ljava/lang/String;", "getTradeTime", "getGroupTypeIconResId", "getOptionTypeText",
        "getOptionTypeTextColor", "getTradeTimeText", "app_release"}, mv = {1, 1, 15})
public final class RedFlowersExpenseDetailsBo {
    public final long billId;
    public final int groupType;
    public final long amount;
    public final long tradeTime;
    public final int optionType;
    public final String title;

    public final long getBillId() {
        return this.billId;
    }

    public final int getGroupType() {
        return this.groupType;
    }

    public final long getAmount() {
        return this.amount;
    }

    public final long getTradeTime() {
        return this.tradeTime;
    }

    public final int getOptionType() {
        return this.optionType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getGroupTypeIconResId() {
        int groupType = this.groupType;
        return groupType != 1 ? groupType != 2 ? groupType != 3 ? groupType != 4 ? 0 : R.drawable.detail_type2 : R.drawable.detail_type4 : R.drawable.detail_type3 : R.drawable.detail_type1;
    }

    public final String getTradeTimeText() {
        // tradeTime is in seconds
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(this.tradeTime * 1000));
    }

    public final String getOptionTypeText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.optionType == 1) {
            stringBuilder.append('+');
        } else {
            stringBuilder.append('-');
        }
        return stringBuilder.append(this.amount).toString();
    }

    public final int getOptionTypeTextColor() {
        return this.optionType == 1 ? R.color.color363B50 : R.color.colorFF6260;
    }

    public RedFlowersExpenseDetailsBo(long billId, int groupType, long amount, long tradeTime, int optionType, String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.billId = billId;
        this.groupType = groupType;
        this.amount = amount;
        this.tradeTime = tradeTime;
        this.optionType = optionType;
        this.title = title;
    }
}
