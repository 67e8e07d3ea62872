package com.cyvaza.xuecheng.ui.activitys.mine.mall

/**
 * 荣誉称号页的一个发言徽章，selected 为当前佩戴的那个
 */
class TestContentSetHeroTitle(var selected: Boolean)
