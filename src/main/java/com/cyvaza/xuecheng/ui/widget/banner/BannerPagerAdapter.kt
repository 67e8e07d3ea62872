package com.cyvaza.xuecheng.ui.widget.banner

import androidx.viewpager.widget.PagerAdapter

/**
 * Base of the adapters an AutoBannerPagerView shows: subclasses give a count large enough to loop
 * and wrap positions onto their banners.
 */
abstract class BannerPagerAdapter : PagerAdapter()
