package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.LinkedHashMap;

/**
 * The state of a slide while its transition is drawn: delay and duration in seconds, the shader
 * and matrix the slide is painted through, and the clip paths applied in order.
 */
public final class TransitionRenderState {

	public float delay;
	public Float duration;
	public Shader shader;
	public Matrix shaderMatrix;
	public final LinkedHashMap<Path, Region.Op> clipPaths = new LinkedHashMap<Path, Region.Op>();
}
