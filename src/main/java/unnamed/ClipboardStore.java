package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;

public final class ClipboardStore extends BlockList {

    private int version;
    private int savedVersion = -1;
    private long lastSavedTime;
    private String lastText = "";
    private transient Context context = Quickword.getInstance();
    private final AuthoritySuffixes session = null;
    private boolean modified;
    private boolean cut;
    /** The copied text starts at the start of a paragraph (and, for one paragraph, ends at its end). */
    private boolean wholeParagraphs;
    /** The copied blocks end with a whole paragraph, paragraph mark included. */
    private boolean endsWithParagraph;

    private ClipboardManager getClipboardManager() {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private CharSequence getClipboardText() {
        ClipboardManager manager = getClipboardManager();
        return (manager == null) ? null : (manager.hasText() ? manager.getText() : "");
    }

    private static CharSequence truncate(CharSequence text) {
        return text.length() > 10000 ? text.subSequence(0, Math.min(text.length(), 10000)) : text;
    }

    private String readText() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(10000);
        new Utf8BomTextWriter().write(this, out);
        String result = out.toString();
        return result != null && result.length() > 2 ? result.substring(1, result.length() - 2) : result;
    }

    private boolean hasText() {
        try {
            CharSequence temp = readText();
            if (temp != null && temp.length() > 0) {
                return true;
            }
        } catch (IOException e) {
            AppLog.logThrowable(e);
        }
        return false;
    }

    public final void markModified() {
        version++;
        modified = true;
    }

    public final void pasteText(XCharacterProperties properties) throws IOException {
        version++;
        if (getClipboardManager() != null) {
            CharSequence nextText = getClipboardText();
            if (nextText == null) {
                lastText = "";
                clear();
            } else {
                String nextStr = nextText.toString();
                if (!truncate(lastText).equals(truncate(nextStr))) {
                    clear();
                    ClipboardTextReader reader = new ClipboardTextReader(
                            new InputStreamReader(new ByteArrayInputStream(nextStr.getBytes())), properties);
                    nextText.length();
                    reader.read(this);
                    lastText = "";
                }
            }
        }
    }

    public final void clear() {
        version++;
        blocks.clear();
        modified = false;
        wholeParagraphs = false;
        endsWithParagraph = false;
    }

    public final void setWholeParagraphs(boolean wholeParagraphs) {
        version++;
        this.wholeParagraphs = wholeParagraphs;
    }

    public final void markEndsWithParagraph() {
        version++;
        endsWithParagraph = true;
    }

    // Empty when no text is available and no run holds image data or a chart.
    public final boolean isEmpty() {
        CharSequence nextText = getClipboardText();
        if ((nextText == null || nextText.length() <= 0) ? !hasText() : false) {
            boolean hasRuns = false;
            for (int i = 0; i < getBlockCount(); i++) {
                XParagraph p = (XParagraph) getBlock(i);
                Iterator<XCharacterRun> iterator = p.getRuns().iterator();
                while (iterator.hasNext()) {
                    XCharacterRun run = iterator.next();
                    ImageSource imageSource = run.getPicture();
                    if (imageSource==null) {
                        XCharacterProperties cProps = run.getProperties();
                        if (cProps != null) {
                            QWImageSpan imageSpan = (QWImageSpan) cProps.transientObject1;
                            if (imageSpan != null)
                                imageSource = imageSpan.getXPicture();
                        }                
                    }
                    if (imageSource != null && imageSource.getImagePath() != null)
                    {
                        hasRuns = true;
                        break;
                    }
                    imageSource = run.getPicture();
                    if (imageSource != null && ((XPicture) imageSource).hasChartObject()) {
                        hasRuns = true;
                        break;
                    }
                }
                if (hasRuns) {
                    break;
                }
            }
            return !hasRuns;
        }
        return false;
    }

    public final void copyToClipboard() throws IOException {      

        // copy to system clipboard

        String nextText = this.readText();
        this.version++;

        try {
            CharSequence text = nextText;

            if (text == null) {
                text = "";
            }

            getClipboardManager().setText(text.toString().replaceAll("\b", "").replaceAll("\u0001", ""));

        } catch (Throwable e) {
            AppLog.logException("Can\'t set text to system clipboard", e);
        }

        this.lastText = getClipboardText().toString();
    }

    public final void setCut(boolean cut) {
        version++;
        this.cut = cut;
    }

    public final boolean isCut() {
        return cut;
    }

    public final void load() {
        // read file id
        File idFile = new File(TempStorage.getClipboardPath() + ".id");
        if (idFile.exists()) {
            DataInputStream inputStream = null;
            try {
                inputStream = new DataInputStream(new FileInputStream(idFile));
                long id = inputStream.readLong();
                if (id == lastSavedTime) {
                    return;     // no clipboard changes since last load()
                }
            } catch (IOException e) {
                AppLog.logThrowable(e);
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }

        // actual load
        version++;
        blocks.clear();
        
        FileInputStream fileInputStream = null;
        try {
            File file = new File(TempStorage.getClipboardPath());

            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                ClipboardFileReader reader = new ClipboardFileReader(fileInputStream);
                reader.read(this);
                lastText = readText();
            }
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            AppLog.logThrowable(e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    public final void save() {
        if (savedVersion != version) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(TempStorage.getClipboardPath(), false);
                ClipboardFileWriter writer = new ClipboardFileWriter(Quickword.getInstance().getDocument());
                writer.write(this, out);
                // save id
                DataOutputStream outStream = new DataOutputStream(new FileOutputStream(TempStorage.getClipboardPath() + ".id", false));
                lastSavedTime = System.currentTimeMillis();
                try {
                    outStream.writeLong(lastSavedTime);
                } finally {
                    IoUtils.closeQuietly(outStream);
                }
            } catch (IOException e) {
                AppLog.logThrowable(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        AppLog.logThrowable(e);
                    }
                }
            }

            savedVersion = version;
        }
    }
}
