/*
 * Puts the uid given to OpenDetailsAction into the user-details intent under the activity's uid
 * key; it is the first branch of the ifNotNullElse call on that uid.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PutUidAction extends Lambda<Intent> implements Function0<Intent> {
    public final Intent intent;
    public final OpenDetailsAction action;

    public PutUidAction(Intent intent, OpenDetailsAction openDetailsAction) {
        super(0);
        this.intent = intent;
        this.action = openDetailsAction;
    }

    @Override
    public final Intent invoke() {
        return this.intent.putExtra(UserDetailsActivity.launcher.getParamUid(), this.action.uid);
    }
}
