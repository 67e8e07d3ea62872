/*
 * Controls which of two panels shows inside one frame. initPanelButtons must be called first to
 * pair each button with its panel: until then every field is null and switchPanel returns false.
 * switchPanel toggles the tapped button's panel and reports the new state to that button's
 * callback. hidePanel hides the frame and both panels, and setKeyboardShow calls it when the
 * keyboard opens. The frame's own visibility counts as part of the open state.
 */
package com.cyvaza.xuecheng.ui.activitys.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The panel under the chat input: it holds the voice record panel and the emoji panel and shows
 * at most one of them. A panel button opens its panel (closing the soft keyboard) or, when that
 * panel is already open, closes it again.
 */
class ChatBottomPanelLayout : FrameLayout {

    private var btnVoice: ImageView? = null
    private var voicePanel: ChatVoiceRecordPanel? = null
    private var btnEmoji: ImageView? = null
    private var emojiPanel: ChatEmojiPanel? = null

    private var onBtnEmojiClick: ((Boolean) -> Unit)? = null
    private var onBtnVoiceClick: ((Boolean) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /** Pairs each panel button with the panel it opens. */
    fun initPanelButtons(btnVoice: ImageView, voicePanel: ChatVoiceRecordPanel, btnEmoji: ImageView, emojiPanel: ChatEmojiPanel) {
        this.btnVoice = btnVoice
        this.voicePanel = voicePanel
        this.btnEmoji = btnEmoji
        this.emojiPanel = emojiPanel
    }

    fun setOnSendVoiceListener(listener: ChatVoiceRecordPanel.OnSendVoiceListener) {
        // Reaches the panel only after initPanelButtons; called earlier, it does nothing.
        voicePanel?.onSendVoiceListener = listener
    }

    /** Called with true when the emoji panel opens, false when it closes. */
    fun setOnBtnEmojiClick(listener: (Boolean) -> Unit) {
        onBtnEmojiClick = listener
    }

    /** Called with true when the voice panel opens, false when it closes. */
    fun setOnBtnVoiceClick(listener: (Boolean) -> Unit) {
        onBtnVoiceClick = listener
    }

    /** The soft keyboard and the panel never show together: an opening keyboard closes the panel. */
    fun setKeyboardShow(isShow: Boolean) {
        if (isShow && visibility == View.VISIBLE) {
            hidePanel()
        }
    }

    fun hidePanel() {
        visibility = View.GONE
        voicePanel?.visibility = View.GONE
        emojiPanel?.visibility = View.GONE
    }

    /**
     * Handles a tap on a panel button: the button's panel opens, or closes when it is the one
     * already showing. Returns whether the panel is now open.
     */
    fun switchPanel(trigger: View): Boolean {
        // An unknown trigger, or a panel not set yet, returns false with no change and no
        // callback.
        val panel: View = when (trigger) {
            btnVoice -> voicePanel
            btnEmoji -> emojiPanel
            else -> null
        } ?: return false

        // Open means both the frame and this panel are visible. For example, with the voice panel
        // open, a tap on the emoji button finds isOpen false and swaps the panels.
        val isOpen = visibility == View.VISIBLE && panel.visibility == View.VISIBLE
        if (isOpen) {
            hidePanel()
        } else {
            hideSoftInput()
            voicePanel?.visibility = if (panel === voicePanel) View.VISIBLE else View.GONE
            emojiPanel?.visibility = if (panel === emojiPanel) View.VISIBLE else View.GONE
            visibility = View.VISIBLE
        }
        // Only the tapped button's callback runs, with the new state: true after opening, false
        // after closing.
        if (trigger === btnVoice) {
            onBtnVoiceClick?.invoke(!isOpen)
        } else {
            onBtnEmojiClick?.invoke(!isOpen)
        }
        return !isOpen
    }

    private fun hideSoftInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses this layout's window token, so it closes the keyboard of the window the panel is
        // in.
        imm?.hideSoftInputFromWindow(windowToken, 0)
    }
}
