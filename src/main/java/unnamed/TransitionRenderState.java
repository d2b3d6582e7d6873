package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.LinkedHashMap;

/**
 * The state of a slide while its transition is drawn: delay and duration in seconds, speed,
 * scale, rotation, the centre of scaling and rotation as fractions of the slide, opacity, the
 * shader and matrix the slide is painted through, and the clip paths applied in order. Values not
 * set are null, so the slide uses its defaults.
 */
public final class TransitionRenderState {

	public Float delay;
	public Float duration;
	public Float speed;
	public Float scale;
	public Float rotation;
	public Float centerX;
	public Float centerY;
	public Float opacity;
	public Shader shader;
	public Matrix shaderMatrix;
	public final LinkedHashMap<Path, Region.Op> clipPaths = new LinkedHashMap<Path, Region.Op>();
}
