package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the substitute fonts that the app ships in its assets. {@link #init(AssetManager)} gives
 * the asset manager; each font is loaded once and then served from a cache.
 */
public final class AssetUtils {

    private static AssetManager assets;
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private AssetUtils() {
    }

    public static synchronized void init(AssetManager assetManager) {
        assets = assetManager;
    }

    /**
     * The typeface stored in the asset file of that name, or null before {@link #init} or when
     * the asset is missing or not a font.
     */
    public static synchronized Typeface loadTypeface(String assetName) {
        if (typefaces.containsKey(assetName)) {
            return typefaces.get(assetName);
        }
        if (assets == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(assets, assetName);
        } catch (RuntimeException e) {
            AppLog.logException("Font asset cannot be loaded: " + assetName, e);
        }
        typefaces.put(assetName, typeface);
        return typeface;
    }
}
