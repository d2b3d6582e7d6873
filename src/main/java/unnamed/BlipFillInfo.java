package unnamed;

import org.apache.poi.xwpf.usermodel.BlipFill;

/* Holds a blip fill together with the source rectangle used to crop its image. */
public final class BlipFillInfo{
    private BlipFill blipFill;

    public int srcLeft;
    public int srcRight;
    public int srcTop;
    public int srcBottom;

    private BlipFillInfo(BlipFill fillRect) {
        this.blipFill = fillRect;
    }

    /**
     * The byte argument is ignored. The source rectangle fields start at zero until assigned.
     */
    public BlipFillInfo(BlipFill fillRect, byte unused) {
        this(fillRect);
    }

}
