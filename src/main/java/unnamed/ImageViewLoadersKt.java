/*
 * Loads images into ImageView targets through a request manager taken from each view. Every loader
 * first calls getRequestManager, which yields null for a destroyed Activity, and then does
 * nothing. Otherwise it chains load, placeholder, error, an optional centerCrop and finally into
 * the view. Each $default variant fills the placeholder and error ids with fixed resources, chosen
 * by bits of a mask, and then delegates to its matching loader.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo;

public final class ImageViewLoadersKt {

    /**
     * Returns null only when the view's context is an Activity that is already destroyed. Any
     * other context goes straight to Glide2.with, and every loader in this class null-checks the
     * result before building a request.
     */
    public static final ImageRequestManager getRequestManager(View $receiver) {
        Context context = $receiver.getContext();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            //当Activity不存活时直接返回
            return null;
        }
        return Glide2.with($receiver);
    }

    /**
     * Bit 2 of i3 swaps in the default avatar as the placeholder and bit 4 does so for the error
     * image. For example, i3 = 6 replaces both ids, while i3 = 2 keeps the caller's error id.
     */
    public static void loadUserAvatar$default(ImageView imageView, UserInfoBo userInfoBo, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i = R.drawable.mine_ic_avatar;
        }
        if ((i3 & 4) != 0) {
            i2 = R.drawable.mine_ic_avatar;
        }
        loadUserAvatar(imageView, userInfoBo, i, i2);
    }

    /**
     * A null data does not skip the request: load is called with null in place of the avatar. Only
     * the view itself must be non-null, and that is checked before any other work.
     */
    public static final void loadUserAvatar(ImageView loadUserAvatar, UserInfoBo data, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadUserAvatar, "$this$loadUserAvatar");
        ImageRequestManager requestManager = getRequestManager(loadUserAvatar);
        // A destroyed Activity ends the call here with no request started.
        if (requestManager != null) {
            requestManager.load(data != null ? data.getAvatar() : null)
                    .placeholder(placeHolder)
                    .error(error)
                    .centerCrop()
                    .into(loadUserAvatar);
        }
    }

    /**
     * Uses the same mask rule as loadUserAvatar$default, with the group avatar drawable as both
     * defaults.
     */
    public static void loadGroupAvatar$default(ImageView imageView, ChatGroupBo chatGroupBo, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i = R.drawable.msg_ic_group_avatar;
        }
        if ((i3 & 4) != 0) {
            i2 = R.drawable.msg_ic_group_avatar;
        }
        loadGroupAvatar(imageView, chatGroupBo, i, i2);
    }

    /**
     * Mirrors loadUserAvatar but reads the group's icon; a null group passes null to load.
     */
    public static final void loadGroupAvatar(ImageView loadGroupAvatar, ChatGroupBo data, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadGroupAvatar, "$this$loadGroupAvatar");
        ImageRequestManager requestManager = getRequestManager(loadGroupAvatar);
        if (requestManager != null) {
            requestManager.load(data != null ? data.getIcon() : null)
                    .placeholder(placeHolder)
                    .error(error)
                    .centerCrop()
                    .into(loadGroupAvatar);
        }
    }

    /**
     * Both defaults are a colour resource id rather than a drawable. For example, i3 = 4 keeps the
     * caller's placeholder and resets only the error id.
     */
    public static void loadImage$default(ImageView imageView, Object obj, int i, int i2, int i3, Object obj2) {
        if ((i3 & 2) != 0) {
            i = R.color.colorD0D0D0;
        }
        if ((i3 & 4) != 0) {
            i2 = R.color.colorD0D0D0;
        }
        loadImage(imageView, obj, i, i2);
    }

    /**
     * data is handed to load unchanged, so any type that load accepts can be passed; the result is
     * centre-cropped.
     */
    public static final void loadImage(ImageView loadImage, Object data, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadImage, "$this$loadImage");
        ImageRequestManager requestManager = getRequestManager(loadImage);
        if (requestManager != null) {
            requestManager.load(data)
                    .placeholder(placeHolder)
                    .error(error)
                    .centerCrop()
                    .into(loadImage);
        }
    }

    /**
     * Takes Drawable objects instead of resource ids, and all three non-data arguments must be
     * non-null. Unlike loadImage, no centerCrop is applied.
     */
    public static final void loadImageDrawable(ImageView loadImageDrawable, Object data, Drawable placeHolderDrawable, Drawable errorDrawable) {
        Intrinsics.checkParameterIsNotNull(loadImageDrawable, "$this$loadImageDrawable");
        Intrinsics.checkParameterIsNotNull(placeHolderDrawable, "placeHolderDrawable");
        Intrinsics.checkParameterIsNotNull(errorDrawable, "errorDrawable");
        ImageRequestManager requestManager = getRequestManager(loadImageDrawable);
        if (requestManager != null) {
            requestManager.load(data)
                    .placeholder(placeHolderDrawable)
                    .error(errorDrawable)
                    .into(loadImageDrawable);
        }
    }

    /**
     * Uses the same mask rule and colour defaults as loadImage$default, but it accepts only a
     * String source.
     */
    public static void loadAvatar$default(ImageView imageView, String str, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i = R.color.colorD0D0D0;
        }
        if ((i3 & 4) != 0) {
            i2 = R.color.colorD0D0D0;
        }
        loadAvatar(imageView, str, i, i2);
    }

    /**
     * data may be null here, unlike loadUserAvatarUrl, which rejects a null avatar before loading.
     */
    public static final void loadAvatar(ImageView loadAvatar, String data, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadAvatar, "$this$loadAvatar");
        ImageRequestManager requestManager = getRequestManager(loadAvatar);
        if (requestManager != null) {
            requestManager.load(data)
                    .placeholder(placeHolder)
                    .error(error)
                    .centerCrop()
                    .into(loadAvatar);
        }
    }

    /**
     * Uses the same colour defaults and mask bits as loadImage$default.
     */
    public static void loadImageCommon$default(ImageView imageView, Object obj, int i, int i2, int i3, Object obj2) {
        if ((i3 & 2) != 0) {
            i = R.color.colorD0D0D0;
        }
        if ((i3 & 4) != 0) {
            i2 = R.color.colorD0D0D0;
        }
        loadImageCommon(imageView, obj, i, i2);
    }

    /**
     * Builds the same chain as loadImage but without centerCrop.
     */
    public static final void loadImageCommon(ImageView loadImageCommon, Object data, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadImageCommon, "$this$loadImageCommon");
        ImageRequestManager requestManager = getRequestManager(loadImageCommon);
        if (requestManager != null) {
            requestManager.load(data)
                    .placeholder(placeHolder)
                    .error(error)
                    .into(loadImageCommon);
        }
    }

    /**
     * Uses the same avatar defaults as loadUserAvatar$default, applied to a plain URL string.
     */
    public static void loadUserAvatarUrl$default(ImageView imageView, String str, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i = R.drawable.mine_ic_avatar;
        }
        if ((i3 & 4) != 0) {
            i2 = R.drawable.mine_ic_avatar;
        }
        loadUserAvatarUrl(imageView, str, i, i2);
    }

    /**
     * avatar must be non-null and is checked before the request manager is fetched, so a null URL
     * fails even when the Activity is destroyed; loadAvatar accepts null instead.
     */
    public static final void loadUserAvatarUrl(ImageView loadUserAvatarUrl, String avatar, int placeHolder, int error) {
        Intrinsics.checkParameterIsNotNull(loadUserAvatarUrl, "$this$loadUserAvatar");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        ImageRequestManager requestManager = getRequestManager(loadUserAvatarUrl);
        if (requestManager != null) {
            requestManager.load(avatar)
                    .placeholder(placeHolder)
                    .error(error)
                    .centerCrop()
                    .into(loadUserAvatarUrl);
        }
    }
}
