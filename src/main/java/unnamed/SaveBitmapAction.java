package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.utils.Logger;

/**
 * Thread body that saves a non-null bitmap to the gallery and logs it, then calls
 * SurfaceToBitmapHelper.setSaving with false.
 */
public final class SaveBitmapAction extends Lambda implements Function0 {
    public final Bitmap $bitmap;

    @Override
    public Object invoke() {
        saveBitmap();
        // Function0 needs a return value, so Unit stands for none.
        return Unit.INSTANCE;
    }

    public final void saveBitmap() {
        if ($bitmap != null) {
            StorageUtils.saveBitmapToGallery(App.Companion.getContext(), $bitmap);
            Logger.log("\u4fdd\u5b58\u56fe\u7247\u6210\u529f", new Object[0]);
        }
        // Reached even when the bitmap is null.
        SurfaceToBitmapHelper.setSaving(SurfaceToBitmapHelper.INSTANCE, false);
    }

    public SaveBitmapAction(Bitmap bitmap) {
        super(0);
        $bitmap = bitmap;
    }
}
