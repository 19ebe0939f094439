// Stand-in for the newer support-v4's ResourcesCompat (support-v4 r7, on the
// classpath, does not have it): hands on to the framework Resources.getDrawable(id, theme).
package android.support.v4.content.res;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Theme theme) throws Resources.NotFoundException {
        return res.getDrawable(id, theme);
    }
}
