/*
 * TextView that, when inflated with attributes, applies a typeface loaded from the "fonts/" asset
 * folder. The font name comes from the styled attributes. Each typeface is kept in a static map
 * shared by every instance, so a given asset is loaded at most once per process. The code-only
 * constructor applies no font.
 */
package apps.fastcharger.batterysaver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.fastcharger.batterysaver.StyleableAttrs;

import java.util.HashMap;
import java.util.Map;

/**
 * @Overview BTextView Font Setter
 */
public class BTextView extends TextView {
    private enum Font {
        FONT1("1.0"),
        FONT2("1.0");

        private String mstrFontName = "1.0";

        Font(final String strFontName) {
            mstrFontName = strFontName;
        }

        public String getFontName() {
            return mstrFontName;
        }
    }

    /**
     * Created lazily by the first attribute constructor that runs and keyed by asset path. It is
     * static, so it lasts as long as the process.
     */
    static Map<String, Typeface> fontCache = null;

    public BTextView(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public BTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout editor preview returns here, before touching assets or the cache.
        if (isInEditMode())
            return;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.checkAttrs);
        // The indexes follow the order of StyleableAttrs.checkAttrs. A font name takes precedence
        // over the preset value.
        int style = a.getInt(0, 0); // index 0 for preset checking
        String strFontName = a.getString(1); // index 1 for font name

        if (fontCache == null)
            fontCache = new HashMap<String, Typeface>();

        if (strFontName != null) {
            fontCache.containsKey("fonts/" + strFontName);
            if (!fontCache.containsKey("fonts/" + strFontName)) {
                fontCache.put("fonts/" + strFontName, Typeface.createFromAsset(context.getAssets(), "fonts/" + strFontName));
            }
            setTypeface(fontCache.get("fonts/" + strFontName));

        } else if (style > 0) {
            if (!fontCache.containsKey(null)) {
                fontCache.put(null, Typeface.createFromAsset(context.getAssets(), null));
            }
            setTypeface(fontCache.get(null));
        }
    }

}
