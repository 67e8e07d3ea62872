/*
 * Plays one composite MP4 recording as if it were live. ExoPlayer decodes the file into a
 * SurfaceTexture backed by an external OES texture. On each frame the texture is latched through
 * an offscreen EGL surface and drawn into three TextureViews: the PPT view gets the whole frame
 * scaled to its height, and the teacher and student views get their layout rectangles cropped out
 * by viewport offsets. Playback is kept in step with wall-clock time since mp4PlayStartTime: when
 * the player is ready, and then every three seconds, it seeks if it has drifted and stops when the
 * recording runs out. Playback starts only once both the PPT surface callback has built the GL
 * objects and checkStartPlayMp4 has been called, whichever comes second, while network changes
 * pause, resume or rebuild the player.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.EglSurfaceBase;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.OffscreenSurface;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.common.utils.NetworkUtils;
import com.cyvaza.xuecheng.data.bo.study.PlaybackVideoInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.BaseVideoFrameLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Fields are shared without locking among TextureView callbacks, player listener callbacks and
 * mHandler messages; mHandler uses the Looper of the thread that constructs this object, so calls
 * into the class belong on that thread.
 */
public final class Mp4LivePlayManager{
    private final Context context;

    private final BaseVideoFrameLayout pptVideoContainer;
    private final BaseVideoFrameLayout teacherVideoContainer;
    private final BaseVideoFrameLayout studentVideoContainer;
    /**
     * Message codes for mHandler: one per decoded frame, one per scheduled resync.
     */
    private final int MSG_FRAME_AVAILABLE = 1;
    private final int MSG_CORRECT_TIME = 2;

    /**
     * Ids passed to the containers so that addSurfaceView, showVideoForUid and showLoadingForUid
     * address the same view.
     */
    private final int VIDEO_ID_PPT = 1;
    private final int VIDEO_ID_TEACHER = 2;
    private final int VIDEO_ID_STUDENT = 3;

    /**
     * Used both as the drift tolerance in correctCurPlayTime and as the resync period in
     * correctCurPlayTimeDelay, in milliseconds.
     */
    private final long PLAY_MAX_ERROR_TIME = 3 * 1000;


    /**
     * Refreshed in startPreview2 and onNetChange; while false, correctCurPlayTime neither seeks
     * nor ends the class.
     */
    private boolean isNetAvailable;
    /**
     * Set by the first checkStartPlayMp4 and cleared only by releaseVideoSource; it also decides
     * whether the resync loop keeps rescheduling.
     */
    private boolean isStartPlayMp4;//是否可以回放mp4
    /**
     * Set when elapsed time reaches the media duration; onNetChange then ignores changes until
     * startPreview2 clears it.
     */
    private boolean isClassTimeOver;//课堂时间是否结束
    /**
     * Set by onPlayerError and cleared before each prepare; when network returns, a set flag makes
     * onNetChange rebuild the player instead of resuming it.
     */
    private boolean isPlayError;//是否播放失败

    /**
     * One EGL context is shared by the offscreen surface and the three window surfaces, so the
     * external texture can be drawn into every view.
     */
    private EglCore mEglCore;
    private WindowSurface mWindowSurface1;
    private WindowSurface mWindowSurface2;
    private WindowSurface mWindowSurface3;
    private OffscreenSurface mOffscreenSurface;
    private FullFrameRect mFullFrameRect;
    /**
     * Name of the external texture created by mFullFrameRect; every draw samples it.
     */
    private int mTextureId;
    /**
     * The decoder writes into this; once it is non-null, the GL setup is done and
     * checkStartPlayMp4 and onNetChange may start playback.
     */
    private SurfaceTexture mOutputTexture;
    /**
     * In pixels from dp: 212, 160 and 120 times density, e.g. 424, 320 and 240 at density 2. The
     * window draws use 212:120 as the frame's shape, while 160x120 only sizes the offscreen
     * surface.
     */
    private int mRealVideoWidth;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * A frame message draws; a resync message corrects and reschedules, forming a loop that keeps
     * running every PLAY_MAX_ERROR_TIME while isStartPlayMp4 stays true.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_FRAME_AVAILABLE) {
                // Any error while drawing one frame is printed, and later frame messages are still
                // handled.
                try{
                    drawFrame();
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }else if(msg.what == MSG_CORRECT_TIME){
                correctCurPlayTime();
                correctCurPlayTimeDelay();
            }
        }
    };

    /**
     * Supplies the MP4 URL and the layout rectangles used to crop the teacher and student views.
     */
    private final PlaybackVideoInfoBo mp4Media;


    private final TextureView pptTextureView;
    private final TextureView teacherTextureView;
    private final TextureView studentTextureView;


    /**
     * Filled by getTransformMatrix in drawFrame and reused unchanged by the three window draws of
     * that frame.
     */
    private final float[] mTmpMatrix  = new float[16];
    /**
     * Epoch milliseconds that elapsed play time is measured from; replaced by the constructor's
     * 90-minute rule or by checkStartPlayMp4.
     */
    private long mp4PlayStartTime = 1590978405000L;
    /**
     * Controls whether the student view is drawn and whether its loading state is toggled.
     */
    private boolean hasConnUser;

    /**
     * Pads minutes and seconds to at least two digits for the log.
     */
    private final DecimalFormat timeFormat = new DecimalFormat("00");

    public Mp4LivePlayManager(final Context context, PlaybackVideoInfoBo mp4Media
            , BaseVideoFrameLayout pptVideoContainer
            , BaseVideoFrameLayout teacherVideoContainer
            , BaseVideoFrameLayout studentVideoContainer){
        this.context = context;
        this.mp4Media = mp4Media;
        this.pptVideoContainer = pptVideoContainer;
        this.teacherVideoContainer = teacherVideoContainer;
        this.studentVideoContainer = studentVideoContainer;
        this.pptTextureView = new TextureView(context);
        this.teacherTextureView = new TextureView(context);
        this.studentTextureView = new TextureView(context);


        Logger.log("init: " + mp4Media, new Object[0]);
        Logger.log("videoRect: " + mp4Media.getVideoLayout(), new Object[0]);

        //如果距开始时间已超过90分钟，则设置为5分钟前开始播放
        if(System.currentTimeMillis() - mp4PlayStartTime > 90 * 60 * 1000){
            // With this origin, correctCurPlayTime computes about 300000 ms elapsed, so the first
            // resync seeks near 05:00 unless checkStartPlayMp4 sets a start first.
            mp4PlayStartTime = System.currentTimeMillis() - 5 * 60 * 1000;
        }
        Logger.log("mp4开始时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mp4PlayStartTime), new Object[0]);

        // Each container holds one view under its id; the same ids later switch that view between
        // video and loading.
        pptVideoContainer.addSurfaceView(VIDEO_ID_PPT, pptTextureView);
        teacherVideoContainer.addSurfaceView(VIDEO_ID_TEACHER, teacherTextureView);
        studentVideoContainer.addSurfaceView(VIDEO_ID_STUDENT, studentTextureView);

        Resources resources = context.getResources();
        // At density 3 the sizes below become 636, 480 and 360 pixels.
        float scale = resources.getDisplayMetrics().density;


        mRealVideoWidth = (int)(212 * scale);
        mVideoWidth = (int) (160 * scale);
        mVideoHeight = (int) (120 * scale);


        // All GL setup lives in the PPT callback, and the other two views get their listeners only
        // at its end, so their window surfaces are never created before mEglCore exists.
        pptTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // FLAG_RECORDABLE asks for an EGL config that can also back a video encoder
                // surface.
                mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);


                //PPT
                mWindowSurface1 = new WindowSurface(mEglCore, new Surface(surface), false);
                //mp4视频帧
                mOffscreenSurface = new OffscreenSurface(mEglCore, mVideoWidth, mVideoHeight);
                // A current surface is needed so that the program compile and texture creation
                // below have a context.
                EglSurfaceBase mOffscreenSurface2 = mOffscreenSurface;
                if(mOffscreenSurface2 != null){
                    mOffscreenSurface2.makeCurrent();
                }
                // TEXTURE_EXT samples an external OES texture, which is the kind a SurfaceTexture
                // fills.
                mFullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));

                FullFrameRect mFullFrameRect2 = mFullFrameRect;
                if(mFullFrameRect2 != null){
                    mTextureId = mFullFrameRect2.createTextureObject();
                }else{
                    throw new NullPointerException();
                }
                // Bound to the new texture; frames written by the player appear in mTextureId
                // after updateTexImage.
                mOutputTexture = new SurfaceTexture(mTextureId);
                SurfaceTexture surfaceTexture = mOutputTexture;
                if(surfaceTexture != null){
                    // The frame callback may come on any thread, so it only posts a message and
                    // the GL work runs on mHandler's thread.
                    surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public final void onFrameAvailable(SurfaceTexture texture) {
                            mHandler.sendEmptyMessage(MSG_FRAME_AVAILABLE);
                        }
                    });
                }



                // Covers the case where checkStartPlayMp4 ran before this surface existed.
                if(isStartPlayMp4){
                    startPreview2();
                }


                teacherTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        mWindowSurface2 = new WindowSurface(mEglCore, new Surface(surface), false);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Returning false tells TextureView not to release the SurfaceTexture
                        // itself.
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });

                studentTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        mWindowSurface3 = new WindowSurface(mEglCore, new Surface(surface), false);
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        return false;
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                    }
                });


            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
            {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
            {
                // As with the other views, the SurfaceTexture is not released by TextureView here.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface)
            {
            }
        });


    }
    
    /**
     * startTime is in seconds, e.g. 1600 becomes 1600000 ms. The origin is updated on every call,
     * so later resyncs use the newest value, but only the first call starts playback.
     */
    public final void checkStartPlayMp4(long startTime)
    {
        Logger.log("checkStartPlayMp4: startTime=" + startTime, new Object[0]);
        mp4PlayStartTime = startTime * 1000;

        Logger.log("checkStartPlayMp4: " + isStartPlayMp4, new Object[0]);
        if(isStartPlayMp4){
            return;
        }

        isStartPlayMp4 = true;
        // If GL is not ready yet, the PPT surface callback starts playback when it runs.
        if(mOutputTexture != null){
            startPreview2();
        }
    }

    
    /**
     * Clearing mEglCore makes any frame message still queued return early in drawFrame, and
     * clearing isStartPlayMp4 stops the resync loop from scheduling again.
     */
    public final void releaseVideoSource()
    {
        Logger.log("releaseVideoSource", new Object[0]);
        EglCore eglcore = mEglCore;

        if(eglcore != null){
            eglcore.release();
        }
        mEglCore = null;


        SimpleExoPlayer player2 = player;
        if(player2 != null){
            player2.release();
        }
        // With player null, onNetChange and correctCurPlayTime skip their player calls.
        player = null;


        isStartPlayMp4 = false;

        WindowSurface mWindowSurface1 = this.mWindowSurface1;
        if (mWindowSurface1 != null) {
            mWindowSurface1.release();
        }

        WindowSurface mWindowSurface2 = this.mWindowSurface2;
        if (mWindowSurface2 != null) {
            mWindowSurface2.release();
        }

        WindowSurface mWindowSurface3 = this.mWindowSurface3;
        if (mWindowSurface3 != null) {
            mWindowSurface3.release();
        }
    }



    /**
     * Rebuilt on each startPreview2; the listener reads this field, so it always sees the newest
     * instance.
     */
    private SimpleExoPlayer player;

    /**
     * Releases any old player and builds a fresh one that decodes the URL into mOutputTexture and
     * plays when ready. mOutputTexture must already exist; callers check it first.
     */
    private void startPreview2(){

        String video1 = mp4Media.getMp4Url();
        // Cleared so that onNetChange reacts again after a restart that follows the end of class.
        isClassTimeOver = false;

        Logger.log("startPreview2: " + video1, new Object[0]);
        try {

            Logger.log("startPreview2", new Object[0]);

            SimpleExoPlayer player2 = player;
            if(player2 != null){
                player2.release();
            }

            // Snapshot of connectivity; correctCurPlayTime is inert until this or onNetChange
            // reports a connection.
            isNetAvailable = NetworkUtils.isAvailable(App.Companion.getContext());

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

            if(player != null){
                player.addListener(new Player.Listener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        Logger.log("onVolumeChanged: " + (int)(volume * 10), new Object[0]);
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // The flag makes the next connection in onNetChange rebuild the player,
                        // and the overlay stays on until then.
                        Logger.log("onPlayerError: " + (error != null ? error.getMessage() : null), new Object[0]);

                        isPlayError = true;
                        showVideoLoading(true);
                    }

                    @Override
                    public void onPlayerStateChanged(boolean flag, int state) {
                        SimpleExoPlayer currentPlayer = player;
                        Logger.log("onPlayerStateChanged: " + state + ", volumn=" + (currentPlayer != null ? (Object) currentPlayer.getVolume() : 0), new Object[0]);
                        // State 3 is ready: the overlay stays on if correctCurPlayTime sought or
                        // stopped, and after a seek the player buffers and returns here, where the
                        // check normally passes and the video is shown.
                        if(state == 3){//准备就绪
                            if(!correctCurPlayTime()){
                                showVideoLoading(false);
                            }
                        }else if(state == 2){//缓冲中
                            showVideoLoading(true);
                        }else if(state == 4){//播放结束
                            Logger.log("播放结束", new Object[0]);
                            showVideoLoading(true);
                        }
                    }

                    @Override
                    public void onIsPlayingChanged(boolean flag) {
                        // Each start of playing restarts the three-second resync timer.
                        if (flag) {
                            correctCurPlayTimeDelay();
                        }
                    }
                });


                // A progressive source reads the single MP4 file; the data source factory resolves
                // the URI.
                DefaultDataSourceFactory factory = new DefaultDataSourceFactory(context, "MyHelloKotlin");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                Uri uri = Uri.parse(video1);
                MediaSource videoSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));

                // Cleared before prepare so that an error reported by this attempt is not confused
                // with an earlier one.
                isPlayError = false;

                SimpleExoPlayer player4 = player;
                if(player4 != null){
                    // Frames decoded from here raise onFrameAvailable, which drives drawFrame.
                    player4.setVideoSurface(new Surface(mOutputTexture));


                    SimpleExoPlayer player5 = player;
                    if(player5 != null){
                        player5.setMediaSource(videoSource);
                        player5.prepare();


                        SimpleExoPlayer player6 = player;
                        if(player6 != null){
                            player6.setPlayWhenReady(true);
                        }else{
                            throw new NullPointerException();
                        }

                    }else{
                        throw new NullPointerException();
                    }


                }else{
                    throw new NullPointerException();
                }
            }else{
                throw new NullPointerException();
            }
        } catch (Exception e) {

            // Failures here are only logged; isPlayError keeps its previous value.
            Logger.log("startPreview2 error: " + e.getMessage(), new Object[0]);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before playback is allowed, after the class has ended, or before the GL objects
     * exist; otherwise it pauses on loss and resumes or rebuilds on return.
     */
    public final void onNetChange(boolean isAvailable){
        isNetAvailable = isAvailable;

        if(!isStartPlayMp4){
            return;
        }

        if(isClassTimeOver){
            return;
        }


        if(mOutputTexture != null){


            if(isAvailable){
                //联网
                if(isPlayError){
                    //失败，重新播放
                    startPreview2();
                }else{
                    //继续播放
                    SimpleExoPlayer player2 = player;
                    // Resumes the existing player at its position; the next resync corrects any
                    // drift built up while paused.
                    if(player2 != null){
                        player2.setPlayWhenReady(true);
                    }
                }


            }else{
                //断网，暂停播放
                SimpleExoPlayer player3 = player;
                if(player3 != null){
                    player3.setPlayWhenReady(false);
                }

                // Loading stays visible until the player reports ready again after a later resume.
                showVideoLoading(true);
            }

        }
    }

    /**
     * Returns true only when it sought or ended the class, which tells the ready handler to keep
     * the overlay. Example: elapsed 1200000 and position 1195000 give an error of 5000, more than
     * 3000, so with duration 3600000 it seeks to 1200000; a position of 1198500 gives 1500 and
     * returns false; a duration of 1000000 ends the class.
     */
    private boolean correctCurPlayTime(){
        SimpleExoPlayer player2 = player;
        if(player2 != null && isNetAvailable){
            Logger.log("correctCurPlayTime", new Object[0]);
            try{
                long curPlayTime = player2.getCurrentPosition();
                long totalTime = player2.getDuration();

                Logger.log("当前播放进度：" + formatCurPlayTime(curPlayTime) + "， 总时长：" + formatCurPlayTime(totalTime), new Object[0]);

                long realPlayTime = (System.currentTimeMillis() - mp4PlayStartTime);//当前时间 - 课堂开始时间
                long playTimeError =  (realPlayTime - curPlayTime);
                Logger.log("当前误差时间：" + Math.abs(playTimeError), new Object[0]);

                if(Math.abs(playTimeError) >  PLAY_MAX_ERROR_TIME && realPlayTime < totalTime) {
                    //矫正播放时间
                    Logger.log("矫正播放时间", new Object[0]);
                    player2.seekTo(realPlayTime);

                    return true;
                }else if(realPlayTime >= totalTime){
                    //课堂结束
                    isClassTimeOver = true;
                    player2.setPlayWhenReady(false);
                    showVideoLoading(true);
                    return true;

                }
            }catch (Throwable e){
                Logger.log("correctCurPlayTime: " + e.getMessage(), new Object[0]);
            }
        }

        return false;
    }

    /**
     * Minutes are not wrapped into hours: 125400 ms gives 02:05, and 3725000 ms gives 62:05.
     */
    private String formatCurPlayTime(long curPlayTime){
        long seconds = curPlayTime / 1000;
        long ss = seconds % 60;
        long mm = seconds / 60;
        return timeFormat.format(mm) + ":" +  timeFormat.format(ss);
    }

    /**
     * Removing first leaves at most one pending resync, so repeated calls restart the delay
     * instead of stacking checks.
     */
    private void correctCurPlayTimeDelay(){
        if(isStartPlayMp4){
            mHandler.removeMessages(MSG_CORRECT_TIME);

            mHandler.sendEmptyMessageDelayed(MSG_CORRECT_TIME, PLAY_MAX_ERROR_TIME);
        }
    }



    /**
     * Takes effect on the next frame and the next loading toggle; the student view is otherwise
     * left untouched.
     */
    public final void setHasConnUser(boolean hasConnUser)
    {
        this.hasConnUser = hasConnUser;
    }

    /**
     * Latches the newest decoded frame into mTextureId, then draws it into each window surface in
     * turn, each making its own surface current.
     */
    private void drawFrame() {

        // Null after releaseVideoSource, so queued frame messages draw nothing.
        if(mEglCore == null){
            return;
        }

        EglSurfaceBase mOffscreenSurface2 = this.mOffscreenSurface;
        // updateTexImage needs a current context that shares the texture; the offscreen surface
        // provides one.
        if(mOffscreenSurface2 != null){
            mOffscreenSurface2.makeCurrent();
        }


        SurfaceTexture mOutputTexture2 = mOutputTexture;
        if(mOutputTexture2 != null){
            mOutputTexture2.updateTexImage();
        }


        GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
        SurfaceTexture mOutputTexture3 = mOutputTexture;
        if(mOutputTexture3 != null){
            // Read after updateTexImage so the matrix matches the frame just latched.
            mOutputTexture3.getTransformMatrix(mTmpMatrix);
        }
        FullFrameRect mFullFrameRect2 = mFullFrameRect;
        if(mFullFrameRect2 != null){
            mFullFrameRect2.drawFrame(mTextureId, mTmpMatrix);
        }

        EglSurfaceBase mOffscreenSurface3 = mOffscreenSurface;
        if(mOffscreenSurface3 != null){
            mOffscreenSurface3.swapBuffers();
        }


        drawPptVideo();

        drawTeacherVideo();

        drawStudentVideo();

    }

    //根据加载状态切换各视频区域的显示
    private void showVideoLoading(boolean isLoading){
        // The student view is switched only while a connected user is present.
        Logger.log("showVideoLoading: " + isLoading, new Object[0]);
        if(!isLoading){
            pptVideoContainer.showVideoForUid(VIDEO_ID_PPT);
            teacherVideoContainer.showVideoForUid(VIDEO_ID_TEACHER);

            if(hasConnUser){
                studentVideoContainer.showVideoForUid(VIDEO_ID_STUDENT);
            }

        }else{
            pptVideoContainer.showLoadingForUid(VIDEO_ID_PPT);
            teacherVideoContainer.showLoadingForUid(VIDEO_ID_TEACHER);

            if(hasConnUser){
                studentVideoContainer.showLoadingForUid(VIDEO_ID_STUDENT);
            }
        }

    }

    /**
     * Scales the full frame to the view height at a 212:120 shape from the lower-left corner.
     * Example: height 600 with mVideoHeight 360 gives a ratio of 1.667 and a viewport of 1060x600
     * for mRealVideoWidth 636.
     */
    private void drawPptVideo()
    {
        EglSurfaceBase mWindowSurface1 = this.mWindowSurface1;
        if(mWindowSurface1 != null){
            mWindowSurface1.makeCurrent();
        }

        int height = pptTextureView.getHeight();

        float time_ration = height * 1.0f / mVideoHeight;

        GLES20.glViewport(0, 0, (int) (time_ration * mRealVideoWidth), height);
        FullFrameRect mFullFrameRect2 = mFullFrameRect;
        if(mFullFrameRect2 != null){
            mFullFrameRect2.drawFrame(mTextureId, mTmpMatrix);
        }

        mWindowSurface1 = this.mWindowSurface1;
        if(mWindowSurface1 != null){
            mWindowSurface1.swapBuffers();
        }
    }

    /**
     * Enlarges the frame until the teacher rectangle is as wide as the view, then shifts it left
     * and down, since GL's viewport origin is the bottom-left corner. Example at density 2 with
     * layout 1280x720 and teacher x=960, y=0, w=320, h=180 in a 318 px wide view: width show is
     * 106, so the viewport is 1272x720 at (-954, -540) and the rectangle fills the lower-left
     * 318x180.
     */
    private void drawTeacherVideo()
    {
        EglSurfaceBase mWindowSurface2 = this.mWindowSurface2;
        if(mWindowSurface2 != null){
            mWindowSurface2.makeCurrent();
        }


        float surfaceWidthRatio = teacherVideoWidth() * 1.0f / videoWidth();
        int surfaceWidth = teacherTextureView.getWidth();

        int surfaceWidthShow = ((int) (mRealVideoWidth * surfaceWidthRatio));

        int viewWidth = (int) (surfaceWidth * 1.0f / surfaceWidthShow * mRealVideoWidth);//叠加后实际的宽高度
        int viewHeight = (int) (surfaceWidth * 1.0f / surfaceWidthShow * mVideoHeight);

        int offsetX = (int) (viewWidth * (teacherVideoX() * 1.0f / videoWidth()));
        int offsetY = (int) (viewHeight - (teacherVideoY() + teacherVideoHeight()) * 1.0f / videoHeight() * viewHeight);

        GLES20.glViewport(-offsetX, -offsetY, viewWidth, viewHeight);
        FullFrameRect mFullFrameRect2 = mFullFrameRect;
        if(mFullFrameRect2 != null){
            mFullFrameRect2.drawFrame(mTextureId, mTmpMatrix);
        }

        mWindowSurface2 = this.mWindowSurface2;
        if(mWindowSurface2 != null){
            mWindowSurface2.swapBuffers();
        }
    }

    /**
     * Same crop math as drawTeacherVideo with the student rectangle; while hasConnUser is false,
     * nothing is drawn.
     */
    private void drawStudentVideo()
    {
        if(hasConnUser){
            EglSurfaceBase mWindowSurface3 = this.mWindowSurface3;
            if(mWindowSurface3 != null){
                mWindowSurface3.makeCurrent();
            }


            float surfaceWidthRatio = studentVideoWidth() * 1.0f / videoWidth();
            int surfaceWidth = studentTextureView.getWidth();

            int surfaceWidthShow = ((int) (mRealVideoWidth * surfaceWidthRatio));

            int viewWidth = (int) (surfaceWidth * 1.0f / surfaceWidthShow * mRealVideoWidth);//叠加后实际的宽高度
            int viewHeight = (int) (surfaceWidth * 1.0f / surfaceWidthShow * mVideoHeight);

            int offsetX = (int) (viewWidth * (studentVideoX() * 1.0f / videoWidth()));
            int offsetY = (int) (viewHeight - (studentVideoY() + studentVideoHeight()) * 1.0f / videoHeight() * viewHeight);


            GLES20.glViewport(-offsetX, -offsetY, viewWidth, viewHeight);
            FullFrameRect mFullFrameRect2 = mFullFrameRect;
            if(mFullFrameRect2 != null){
                mFullFrameRect2.drawFrame(mTextureId, mTmpMatrix);
            }

            mWindowSurface3 = this.mWindowSurface3;
            if(mWindowSurface3 != null){
                mWindowSurface3.swapBuffers();
            }
        }
    }

    /**
     * Full layout size in layout units; the draw methods divide rectangle positions by these to
     * get fractions of the frame.
     */
    private int videoHeight()
    {
        return mp4Media.getVideoLayout().getH();
    }

    private int videoWidth()
    {
        return mp4Media.getVideoLayout().getW();
    }

    /**
     * Student rectangle values, re-read from the layout on every call.
     */
    private int studentVideoHeight()
    {
        return mp4Media.getVideoLayout().getStudentItem().getH();
    }

    private int studentVideoWidth()
    {
        return mp4Media.getVideoLayout().getStudentItem().getW();
    }

    private int studentVideoX()
    {
        return mp4Media.getVideoLayout().getStudentItem().getX();
    }

    /**
     * Layout y counts from the top, which is why the draw methods subtract y plus height from the
     * view height.
     */
    private int studentVideoY()
    {
        return mp4Media.getVideoLayout().getStudentItem().getY();
    }

    /**
     * Teacher rectangle values, re-read from the layout on every call.
     */
    private int teacherVideoHeight()
    {
        return mp4Media.getVideoLayout().getTeacherItem().getH();
    }

    private int teacherVideoWidth()
    {
        return mp4Media.getVideoLayout().getTeacherItem().getW();
    }

    private int teacherVideoX()
    {
        return mp4Media.getVideoLayout().getTeacherItem().getX();
    }

    /**
     * As with the student rectangle, this top-based y is flipped for the bottom-up viewport in
     * drawTeacherVideo.
     */
    private int teacherVideoY()
    {
        return mp4Media.getVideoLayout().getTeacherItem().getY();
    }
}
