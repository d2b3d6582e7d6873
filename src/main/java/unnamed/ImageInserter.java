/*
 * Prepares picture insertion. createImageBlock reads the image's pixel size and derives preview
 * and initial scales from the page or table-cell bounds given by computeBounds. It then loads a
 * preview drawable and wraps it in an ImageResizeDialog that carries an ImageInsertCommand for the
 * file. hasCamera asks the PackageManager for camera features, and decodeImageSize blocks on a
 * background ImageSizeTask.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.qo.android.quickword.Quickword;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

public final class ImageInserter
{
    /**
     * The Quickword instance this inserter edits through; ImageInsertCommand reaches the page
     * control through it.
     */
    Quickword editor;

    public ImageInserter(Quickword editor)
    {
        this.editor = editor;
    }

    public static ImageResizeDialog createImageBlock(File file)
    {
        ImageResizeDialog result = null;
        int[] imageDimensions = decodeImageSize(file);
        // A null size means the background decode was interrupted or failed, so no dialog is
        // built.
        if(imageDimensions == null)
        {
            return null;
        }

        TextPosition position = Quickword.getInstance().getPageControl().getCursorController().getCursorPosition();

        // The preview scale always uses section page bounds (ignoreTable true), while the initial
        // size may use the enclosing table cell.
        Dimensions shrinkDimensions = computeBounds(position, true);
        Dimensions fullDimensions = computeBounds(position, false);

        // A float divided by an int pixel count: a 612-point page width and a 1224-pixel image
        // give 0.5.
        float widthScale = shrinkDimensions.pageWidth / imageDimensions[0];
        float heightScale = shrinkDimensions.pageHeight / imageDimensions[1];
        // The smaller ratio fits the whole image: with 0.5 across and 1.0 down, the preview is
        // drawn at 0.5.
        float previewScale = Math.min(widthScale, heightScale);

        // Fits the image inside the content area rather than the whole page.
        float initialScale = Math.min(fullDimensions.contentWidth / imageDimensions[0],
                                      fullDimensions.contentHeight / imageDimensions[1]);

        Drawable drawable = ImageLoader.loadDrawable(null, file.getAbsolutePath(),
                                                    imageDimensions[0], imageDimensions[1],
                                                    previewScale);

        // A failed load gives null here, so callers show their own error.
        if(drawable != null)
        {
            ImageResizeDialog imgSizeDlg = new ImageResizeDialog(Quickword.getInstance(), drawable, file.getName(), fullDimensions, initialScale);
            imgSizeDlg.previewState = new ImageInsertCommand(file);
            result = imgSizeDlg;
        }
        return result;
    }

    public static Dimensions computeBounds(TextPosition position, boolean ignoreTable)
    {
        float contentWidth;
        float contentHeight;
        float pageWidth;
        float pageHeight;

        // Table-based sizing applies only when position.isNested() holds and ignoreTable is false.
        if(position.isNested() && !ignoreTable)
        {
            // Element 1 of the array returned by getCellAndFormat is cast to CellLayout.
            CellLayout tableRow1 = (CellLayout)TextPositionNode.getCellAndFormat(position, Quickword.getInstance().getDocument(), Quickword.getInstance().getPageControl().getDrawDelegate())[1];
            // The cell's getHeight() divided by the zoom becomes the content width: 300 at zoom 2
            // gives 150, so contentHeight is 225 and the page bounds are 170 by 245.
            contentWidth = tableRow1.getHeight() / Quickword.getInstance().getPageControl().getZoom();
            contentHeight = 1.5F * contentWidth;

            pageWidth = contentWidth + 20.0F;
            pageHeight = contentHeight + 20.0F;
        }
        else
        {
            SectionTable sectionRals = new SectionTable();
            Quickword.getInstance().getPageControl().getDrawDelegate().buildSectionTable(sectionRals);
            XSectionProperties sectionSheet = sectionRals.getSectionFor(position.getItemIdx(0));
            // Section values are divided by 20, so getPageWidth() of 12240 gives a page width of 612. Content
            // width subtracts getLeftMargin() and getRightMargin() before dividing.
            contentWidth = 1.0F * ((float)(sectionSheet.getPageWidth() - sectionSheet.getLeftMargin() - sectionSheet.getRightMargin()) / 20F);
            // With a page height of 15840 and top and bottom margins of 1440 each, content height
            // is 12960 / 20 = 648.
            contentHeight = 1.0F * ((float)(sectionSheet.getPageHeight() - sectionSheet.getTopMargin() - sectionSheet.getBottomMargin()) / 20F);

            pageWidth = 1.0F * ((float)sectionSheet.getPageWidth() / 20F);
            pageHeight = 1.0F * ((float)sectionSheet.getPageHeight() / 20F);
        }
        return new Dimensions(contentWidth, contentHeight, pageWidth, pageHeight);
    }

    public static boolean hasCamera(Context context)
    {
        // Starts true, so if the reflective lookup or call throws, the method still reports a
        // camera.
        boolean result = true;
        PackageManager pm = context.getPackageManager();
        try
        {
            Class pmClass = Class.forName("android.content.pm.PackageManager");

            String featureCameraFront = "android.hardware.camera.front";
            String featureCamera = "android.hardware.camera";

            // hasSystemFeature(String) is looked up by reflection and invoked on this context's
            // PackageManager.
            Method hasSystemFeature = pmClass.getDeclaredMethod("hasSystemFeature", String.class);

            // The front camera is only queried when there is no back camera
            if(!(Boolean) hasSystemFeature.invoke(pm, featureCamera)
            && !(Boolean) hasSystemFeature.invoke(pm, featureCameraFront))
            {
                return false;
            }
            result = true;
        }
        catch(NoSuchMethodException nsme)
        {
            // NoSuchMethodException is only printed and other exceptions go to AppLog; both leave
            // result true.
            nsme.printStackTrace();
        }
        catch (Exception e)
        {
            AppLog.logThrowable(e);
        }
        return result;
    }

    public static int[] decodeImageSize(File file)
    {
        int imageDimensions[] = null;
        try
        {
            // get() blocks the calling thread until the background decode finishes.
            imageDimensions = new ImageSizeTask(file).execute(new Void[0]).get();
        }
        catch(InterruptedException ie)
        {
            AppLog.logException("InterruptedException in AsyncTask ", ie);
        }
        catch(ExecutionException ex)
        {
            AppLog.logException("ExecutionException in AsyncTask ", ex);
        }
        return imageDimensions;
    }
}
