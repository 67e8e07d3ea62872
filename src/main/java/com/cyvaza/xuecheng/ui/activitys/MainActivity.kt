/*
 * Hosts five bottom tabs, each a lazily created fragment tagged "tab_<index>" in one container,
 * with an SVGA icon per tab. Every switch goes through selectTab, whether it comes from a click,
 * the launch intent, onNewIntent or switchTo. selectTab hides the other fragments, shows or adds
 * the chosen one, marks the tab views and plays that tab's icon. The starters reuse a running
 * instance, so a later start arrives in onNewIntent.
 */
package com.cyvaza.xuecheng.ui.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseActivity
import com.cyvaza.xuecheng.ui.activitys.fragments.FoundFragment
import com.cyvaza.xuecheng.ui.activitys.fragments.HomeFragment
import com.cyvaza.xuecheng.ui.activitys.fragments.MineFragment
import com.cyvaza.xuecheng.ui.activitys.fragments.message.MessageFragment
import unnamed.TabStudyFragment
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * The main screen: five bottom tabs (home, found, study, message, mine) over one fragment
 * container. Tabs switch by showing one fragment and hiding the others, so each keeps its state.
 */
class MainActivity : BaseActivity() {

    companion object {
        /**
         * Tab indices double as positions in fragments, tabViews, tabSVGAViews and tabSVGANames,
         * so all four lists keep this order.
         */
        const val TAB_HOME = 0
        const val TAB_FOUND = 1
        const val TAB_STUDY = 2
        const val TAB_MESSAGE = 3
        const val TAB_MINE = 4
        private const val EXTRA_TAB = "extra_tab"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, tab: Int = TAB_HOME) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_TAB, tab)
            // A non-activity context, such as the application, needs NEW_TASK, or startActivity
            // throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and
            // hands it the intent in onNewIntent instead of creating another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithTab(context: Context, tab: Int = TAB_FOUND) = start(context, tab)

        @JvmStatic
        @JvmOverloads
        fun startAndGotoItem(context: Context, item: Int = TAB_HOME) = start(context, item)

        @JvmStatic
        fun switchTo(activity: Activity, tab: Int) {
            if (activity is MainActivity) activity.selectTab(tab) else start(activity, tab)
        }
    }

    private lateinit var tabViews: List<View>
    private lateinit var tabSVGAViews: List<SVGAImageView>
    private val tabSVGANames = listOf("tab_home.svga", "tab_found.svga", "tab_study.svga", "tab_message.svga", "tab_mine.svga")
    private val fragments = arrayOfNulls<Fragment>(5)
    /**
     * -1 means nothing is shown yet, so the first selectTab from onCreate never takes the same-tab
     * early return.
     */
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager restores the tab fragments itself; finding them by
        // tag lets selectTab hide and show them instead of adding duplicates.
        fragments.indices.forEach { fragments[it] = supportFragmentManager.findFragmentByTag("tab_$it") }
        tabViews = listOf(R.id.tab_home, R.id.tab_found, R.id.tab_study, R.id.tab_message, R.id.tab_mine).map { findViewById<View>(it) }
        tabSVGAViews = listOf(R.id.tabHomeSVGAView, R.id.tabFoundSVGAView, R.id.tabStudySVGAView, R.id.tabMessageSVGAView, R.id.tabMineSVGAView).map { findViewById<SVGAImageView>(it) }
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { selectTab(index) } }
        selectTab(intent.getIntExtra(EXTRA_TAB, TAB_HOME))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without the extra, the current tab is passed, which selectTab ignores, so the screen
        // stays as it is.
        selectTab(intent.getIntExtra(EXTRA_TAB, currentTab))
    }

    fun isCurrentTabStudy() = currentTab == TAB_STUDY

    fun getCurrentTab() = currentTab

    fun selectTab(tab: Int) {
        // Out-of-range indices and a repeat of the current tab return early, so re-tapping a tab
        // changes nothing and does not replay its icon.
        if (tab !in fragments.indices || tab == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { index, f -> if (index != tab && f != null) transaction.hide(f) }
        val fragment = fragments[tab] ?: createTabFragment(tab)?.also {
            fragments[tab] = it
            transaction.add(R.id.fragment_container, it, "tab_$tab")
        }
        fragment?.let { transaction.show(it) }
        // The commit runs immediately and allows state loss, so a switch that arrives after
        // onSaveInstanceState, for example through onNewIntent, goes through rather than throwing.
        transaction.commitNowAllowingStateLoss()
        currentTab = tab
        tabViews.forEachIndexed { index, view -> view.isSelected = index == tab }
        playTabIcon(tab)
    }

    /** The chosen tab's icon plays its animation once; the others stop. */
    private fun playTabIcon(tab: Int) {
        tabSVGAViews.forEach { it.stopAnimation() }
        // Every icon is stopped first, so only the chosen tab animates, and only once.
        val svgaView = tabSVGAViews[tab]
        svgaView.loops = 1
        // The file is parsed again on each switch; on a parse error the icon simply stays still.
        SVGAParser(this).parse(tabSVGANames[tab], object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
            }

            override fun onError() {}
        })
    }

    /** The fragment of each tab. */
    private fun createTabFragment(tab: Int): Fragment? = when (tab) {
        TAB_HOME -> HomeFragment()
        TAB_FOUND -> FoundFragment()
        TAB_STUDY -> TabStudyFragment()
        TAB_MESSAGE -> MessageFragment()
        TAB_MINE -> MineFragment()
        else -> null
    }
}
