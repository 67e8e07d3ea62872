/*
 * Chooses the drawable from the user's gender code and clears it for any other code. The view's
 * visibility is never changed, so it stays in the layout and simply shows nothing when cleared.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo

/**
 * Gender mark next to a user's name: the boy icon for gender 1, the girl icon for gender 2, and
 * nothing for an unknown gender or no user.
 */
class UserGenderImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setUserData(userInfo: UserInfoBo?) {
        when (userInfo?.gender) {
            1 -> setImageResource(R.drawable.public_ic_boy)
            2 -> setImageResource(R.drawable.public_ic_girl)
            else -> setImageDrawable(null)
        }
    }
}
