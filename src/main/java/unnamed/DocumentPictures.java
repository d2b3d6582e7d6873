package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hwpf.usermodel.CharacterRun;

/**
 * The pictures and drawn shapes of a Word binary document model: a picture is the block at the
 * run's picture offset in the model's data file, a shape is the FSPA entry the model keeps at the
 * position of its anchor character in the main or header story.
 */
public final class DocumentPictures {

    private final DocumentModel model;

    public DocumentPictures(DocumentModel model) {
        this.model = model;
    }

    /** The picture of a run of the main story; offset is the picture character's index in the run. */
    public PictureSpec findMainPicture(CharacterRun run, int offset) {
        return readPicture(run);
    }

    /** The picture of a run of a header or footer story. */
    public PictureSpec findHeaderPicture(CharacterRun run, int offset) {
        return readPicture(run);
    }

    /** The picture of a run of the footnote story. */
    public PictureSpec findFootnotePicture(CharacterRun run) {
        return readPicture(run);
    }

    /** The shape anchored at the character of the main story run; null when there is none. */
    public ShapeRecord findMainShape(CharacterRun run, int offset) {
        return findShape(model.getMainFieldData(), run.getStartOffset() + offset);
    }

    /** The shape anchored at the character of the header story run; null when there is none. */
    public ShapeRecord findHeaderShape(CharacterRun run, int offset) {
        return findShape(model.getSubdocumentFieldData(), run.getStartOffset() + offset - model.getSubdocumentOffset());
    }

    private static ShapeRecord findShape(FieldDataList shapes, int position) {
        if (shapes == null) {
            return null;
        }
        for (CharacterRunData entry : shapes.getEntries()) {
            if (entry.getStart() == position && entry.getData() != null && entry.getData().length >= ShapeRecord.SIZE) {
                return ShapeRecord.fromFieldData(entry.getData());
            }
        }
        return null;
    }

    /** The picture block at the run's picture offset, or null when the run has none or it cannot be read. */
    private PictureSpec readPicture(CharacterRun run) {
        Integer pictureOffset = run.getProperties() != null ? run.getProperties().getPictureOffset() : null;
        if (pictureOffset == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(model.getPictureDataPath());
            return PictureSpec.read(PictureSpec.readData(pictureOffset.intValue(), in));
        } catch (IOException e) {
            AppLog.logException("Could not read picture: ", e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
