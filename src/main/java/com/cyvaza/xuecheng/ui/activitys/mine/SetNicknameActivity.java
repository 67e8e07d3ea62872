/*
 * Lets the user edit their nickname. The field is prefilled from the stored UserInfoBo, a counter
 * shows the number of characters against 8, and a hint shows while the field is empty. The
 * toolbar's complete item calls saveNicknameIfChanged, which leaves the screen if the text equals
 * the stored nickname and otherwise asks SetNicknameViewModel to modify the profile. observeData
 * handles the results: on success it stores the returned user info, posts it on LiveEventBus and
 * closes; on an error with a code and message it shows a toast.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import unnamed.MaxLengthWatcher;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import unnamed.ViewIds;
import unnamed.ViewUtils;

/**
 * The activity is its own SetNicknameMvpView, given as BaseVMActivity's first type argument, and
 * getNicknameText exposes the typed text through it.
 */
public final class SetNicknameActivity extends BaseVMActivity<SetNicknameMvpView, SetNicknameViewModel> implements SetNicknameMvpView {
    public HashMap viewCache;
    public static final Launcher companion = new Launcher((DefaultConstructorMarker)null);

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_nickname_layout;
    }

    @Override
    public Class<SetNicknameViewModel> providerVMClass() {
        return SetNicknameViewModel.class;
    }

    @Override
    public void initView() {
        // Clears the default title text.
        setTitle("");
        final UserInfoBo mUserInfoBo = UserInfoSp.INSTANCE.getUserInfo();
        // Null when no user info is stored; setText(null) then leaves the field empty.
        final String nickname =  (mUserInfoBo != null ) ? mUserInfoBo.getNickname(): null;

        final CustomToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.addRightTextItemWithColor(
                AppUtils.getString(R.string.complete_txt, new Object[0]),
                R.color.color26A77B, new View.OnClickListener (){
                    @Override
                    public void onClick(View v) {
                        onConfirmClicked(SetNicknameActivity.this);
                   }
                }
            );
        }
        ((EditText)this.findCachedView(ViewIds.userNameEt)).setText(nickname);
        final EditText userNameEditText = (EditText)this.findCachedView(ViewIds.userNameEt);

        // length stays null only if getText returns null, and refreshTextCount treats null and 0
        // as the same empty state.
        Integer length = null;
        Editable editable  = userNameEditText.getText();
        if (editable != null) {
            length = Integer.valueOf(editable.length());
        }
        if (length != null) {
            // Puts the cursor after the prefilled name, e.g. a 5-character name gives selection 5;
            // an empty field gets 0.
            final int nameLength = length.intValue();
            ((EditText)this.findCachedView(ViewIds.userNameEt))
                .setSelection(nameLength != 0 ? nameLength : 0);
        }
        // Sets the counter once for the prefilled text, since the watcher added below fires only
        // on later edits.
        this.refreshTextCount(length);
        TextView textView = (EditText)this.findCachedView(ViewIds.userNameEt);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit recounts the text, e.g. typing a sixth character shows 6/8.
                refreshTextCount(
                    s != null ? Integer.valueOf(s.length()) : null
                );
            }
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });

        ((EditText)this.findCachedView(ViewIds.userNameEt)).addTextChangedListener(new MaxLengthWatcher((EditText)this.findCachedView(ViewIds.userNameEt)) {});
        // Shows the keyboard through a Runnable posted on the field with a 500 ms delay, so it
        // runs after initView has returned.
        EditText userNameEdit = (EditText)this.findCachedView(ViewIds.userNameEt);
        userNameEdit.postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppUtils.showSoftInput(SetNicknameActivity.this,
                    (EditText)SetNicknameActivity.this.findCachedView(ViewIds.userNameEt));
            }
        }, 500L);
    }

    @Override
    public String getNicknameText() {
        EditText userNameEditText = (EditText)this.findCachedView(ViewIds.userNameEt);
        return userNameEditText.getText().toString();
    }

    @Override
    public void observeData() {
        // Keeps the observers registered by the base class before adding the two below.
        super.observeData();
        ((SetNicknameViewModel) getViewModel()).getModifyProfileDataComplete()
            .observe(this, new Observer<UserInfoBo>() {
                @Override
                public final void onChanged(UserInfoBo t) {
                    // The store is updated before the bus post, so a receiver of modify_user_name
                    // that reads UserInfoSp finds the new nickname.
                    UserInfoSp.INSTANCE.setUserInfo(t);

                    LiveEventBus.get("modify_user_name").post(t);
                    // Success closes the screen; the error path below leaves it open for another
                    // try.
                    finish();
                }

            });
        ((SetNicknameViewModel) getViewModel()).getModifyProfileDataCompleteError()
            .observe(this, new Observer<HttpResultException>() {
                 @Override
                 public final void onChanged(HttpResultException error) {
                    // Toasts only for a positive code with a non-empty message; an error with code
                    // 0 or an empty message passes silently.
                    if (error.getCode() > 0 && !TextUtils.isEmpty(error.getMsg())) {
                        // mask 2: the int argument takes its default value
                        SetNicknameActivity.this.showToast(error.getMsg());
                    }

                }
            });

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    /**
     * Looks each id up once and keeps the result in viewCache; a null result is stored but reads
     * as a miss, so it is looked up again.
     */
    public View findCachedView(int paramInt) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        if ((view = (View)this.viewCache.get(paramInt)) == null) {
            view = findViewById(paramInt);
            this.viewCache.put(paramInt, view);
        }

        return view;
    }

    public final void saveNicknameIfChanged() {
        final UserInfoBo userInfo = UserInfoSp.INSTANCE.getUserInfo();
        final String nickname = (userInfo != null) ? userInfo.getNickname() : null;

        // TextUtils.equals treats two nulls as equal but null and an empty string as different. So
        // with no stored nickname, an empty field still sends a modify request, while an unchanged
        // name just goes back.
        if (android.text.TextUtils.equals(nickname , this.getNicknameText())) {
            this.onBackPressed();
        } else {
            ((SetNicknameViewModel) getViewModel()).modifyProfileData();
        }
    }

    /**
     * For a positive length it shows count/8 and hides the hint, e.g. 3 gives 3/8; null or 0 shows
     * the hint and 0/8.
     */
    public final void refreshTextCount(Integer num) {
        String countText;
        if (num != null && num.intValue() != 0) {
            countText = num + "/8";
            TextView hintView = (TextView)this.findCachedView(ViewIds.hintTv);
            ViewUtils.hide(hintView);
        } else {
            TextView hintView = (TextView)this.findCachedView(ViewIds.hintTv);
            ViewUtils.show(hintView);
            countText = "0/8";
        }

        ((TextView)this.findCachedView(ViewIds.textNumberTv)).setText(countText);
    }

    /**
     * Static bridge that the toolbar's click listener calls.
     */
    public static final void onConfirmClicked(final SetNicknameActivity setNicknameActivity) {
        setNicknameActivity.saveNicknameIfChanged();
    }

    /**
     * Static bridge to refreshTextCount for the given activity.
     */
    public static final void onNicknameLengthChanged(final SetNicknameActivity setNicknameActivity, final Integer n) {
        setNicknameActivity.refreshTextCount(n);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the editor with no extras; initView always takes the starting text from
         * UserInfoSp.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, SetNicknameActivity.class);
            context.startActivity(intent);
        }

    }
}
