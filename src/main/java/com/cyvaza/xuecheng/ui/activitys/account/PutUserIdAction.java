/*
 * Puts the uid taken from OpenDetailsAction's UserInfoBo, rather than its explicit uid, into the
 * user-details intent; it is the second branch of the ifNotNullElse call on that uid.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Intent;

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PutUserIdAction extends Lambda<Intent> implements Function0<Intent> {
    public final Intent intent;
    public final OpenDetailsAction action;

    public PutUserIdAction(Intent intent, OpenDetailsAction openDetailsAction) {
        super(0);
        this.intent = intent;
        this.action = openDetailsAction;
    }

    @Override
    public final Intent invoke() {
        Intent intent = this.intent;
        String paramUid = UserDetailsActivity.launcher.getParamUid();
        UserInfoBo userInfoBo = this.action.userInfoBo;
        // Without a UserInfoBo, the extra is stored as a null Integer.
        return intent.putExtra(paramUid, userInfoBo != null ? Integer.valueOf(userInfoBo.getUId()) : null);
    }
}
