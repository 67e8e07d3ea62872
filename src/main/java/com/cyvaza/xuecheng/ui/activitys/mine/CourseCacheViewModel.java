/*
 * Reads playback cache records page by page from PlaybackCacheDao for a list screen. Each record
 * without a local video cache takes its status from the entry PlaybackCacheManager holds for its
 * lesson, and the matched records are handed back to the manager. mOffset keeps the read position
 * between calls, and the page key built from it tells the base list when to stop.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.data.bo.HttpListBo;
import com.cyvaza.xuecheng.data.bo.HttpResult;
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.Continuation;
import com.cyvaza.xuecheng.data.http.HttpParam;
import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.manager.PlaybackCacheManager;

public final class CourseCacheViewModel extends BaseListViewModel<PlaybackCacheEntity> {
    /**
     * Number of rows read so far; a refresh resets it and each page adds its size.
     */
    public long mOffset;

    @Override
    public Object getLoader(boolean z, HttpParam httpParam, Continuation<? super HttpResult<HttpListBo<PlaybackCacheEntity>>> continuation) {
        if (z) {
            this.mOffset = 0L;
        }
        List<PlaybackCacheEntity> queryList = PlaybackCacheDao.INSTANCE.queryList(this.mOffset, getPageSize());
        ArrayList arrayList = new ArrayList();
        for (PlaybackCacheEntity playbackCacheEntity : queryList) {
            // entries without a local video cache take their status from the repository
            boolean matched = false;
            if (!playbackCacheEntity.hasVideoCache()) {
                PlaybackCacheEntity cachedEntity = PlaybackCacheManager.INSTANCE.getCacheEntity(playbackCacheEntity.getLessonId());
                if (cachedEntity != null) {
                    playbackCacheEntity.setStatus(cachedEntity);
                    matched = true;
                }
            }
            if (Boxing.boxBoolean(matched).booleanValue()) {
                arrayList.add(playbackCacheEntity);
            }
        }
        // Gets only the records that were matched, while the page returned below holds every
        // record read.
        PlaybackCacheManager.INSTANCE.updateCacheEntity(arrayList);
        this.mOffset += queryList.size();
        Logger.d("缓存:" + this.mOffset + '=' + queryList, new Object[0]);
        // A full page means more rows may follow, so the new offset becomes the next key; a short
        // page sets null. With 20 per page, a refresh reads 20 (offset 20, key "20"), then a call
        // reads 7 (offset 27, key null).
        setCurPage(queryList.size() == getPageSize() ? String.valueOf(this.mOffset) : null);
        return new HttpResult(0, null, null, new HttpListBo(getCurPage(), queryList, 0, 0, null));
    }

    public int getPageSize() {
        return 20;
    }
}
