package com.cyvaza.xuecheng.common.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import pub.devrel.easypermissions.EasyPermissions
import unnamed.PermissionUtils

/**
 * Read once when this file is first loaded, so App.appContext must already be set by then; later
 * colour changes are not picked up.
 */
val BG_COLOR_DEFAULT = App.appContext.resources.getColor(R.color.colorBg)

private const val REQUEST_CODE_RECORD_VOICE = 0x2b1
private const val REQUEST_CODE_RECORD_VIDEO = 0x2b2

/**
 * Base of every screen: page-state calls are no-ops until a layout with a state view supplies
 * them, and toasts go through showToast. Coroutines launched on the screen run on the main thread
 * and are cancelled when it is destroyed.
 */
abstract class BaseActivity : AppCompatActivity(), BaseMvpView, CoroutineScope by MainScope() {

    @JvmOverloads
    fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, duration).show()
        }
    }

    override fun showLoadingView() {}

    override fun showContentView() {}

    override fun showEmptyView() {}

    override fun showEmptyView(emptyTipText: String) {}

    override fun showEmptyView(icon: Int, emptyTipText: String) {}

    override fun showErrorView() {}

    /**
     * Whether a touch outside the focused input box closes the soft keyboard.
     */
    open fun isHideKeyboardSmart(): Boolean = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && isHideKeyboardSmart()) {
            val focus = currentFocus
            if (focus is EditText) {
                val rect = Rect()
                focus.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(focus.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** Asks for the microphone and storage, which recording a voice message needs. */
    fun requestRecordVoicePermission() {
        EasyPermissions.requestPermissions(
            this, "录制语音需要麦克风和存储权限", REQUEST_CODE_RECORD_VOICE,
            *PermissionUtils.getRecordAndStoragePermissions()
        )
    }

    /**
     * Asks for the storage, camera and microphone, which recording a video needs; when all are
     * granted doOnRecordVideoPermissionGranted runs.
     */
    fun requestRecordVideoPermission() {
        EasyPermissions.requestPermissions(
            this, "拍摄需要相机、麦克风和存储权限", REQUEST_CODE_RECORD_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }

    /** Runs once the permissions asked for by requestRecordVideoPermission are granted. */
    open fun doOnRecordVideoPermissionGranted() {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_RECORD_VIDEO && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        ) {
            doOnRecordVideoPermissionGranted()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
