package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.qo.android.Program;
import com.qo.android.R;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.widgets.homewidget.HomeWidgetService;
import com.qo.android.widgets.homewidget.QOHomeWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs every editor shares, hosted by the Sheet editor on sample.xlsx. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private Uri uri;

    private Quicksheet openSheet() throws Exception {
        uri = Program.fixture("sample.xlsx");
        Activity a = Program.open(uri, XLSX);
        assertTrue(a instanceof Quicksheet);
        return (Quicksheet) a;
    }

    private static Dialog clickForDialog(Activity a, int menuId) {
        ShadowDialog.reset();
        shadowOf(a).clickMenuItem(menuId);
        Program.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", d != null && d.isShowing());
        return d;
    }

    /** All text shown in the dialog's window. */
    private static String textOf(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void aboutShowsDialog() throws Exception {
        clickForDialog(openSheet(), R.id.menu_about);
    }

    @Test
    public void propertiesShowTheDocumentName() throws Exception {
        Dialog d = clickForDialog(openSheet(), R.id.menu_properties);
        String shown = textOf(d.getWindow().getDecorView());
        assertTrue(shown, shown.contains("sample.xlsx"));
    }

    @Test
    public void helpOpensHelpPage() throws Exception {
        Quicksheet q = openSheet();
        shadowOf(q).clickMenuItem(R.id.menu_help);
        Intent started = shadowOf(q).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(String.valueOf(started.getData()), started.getData().getScheme().startsWith("http"));
    }

    @Test
    public void openAnotherFileAsksTheFileManagerToPick() throws Exception {
        Quicksheet q = openSheet();
        shadowOf(q).clickMenuItem(R.id.menu_picker);
        Program.settle();
        Intent picker = shadowOf(q).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("com.lormelio.mx.FileSystemListActivity", picker.getComponent().getClassName());
    }

    @Test
    public void searchKeyOpensSearchPanelAndBackClosesIt() throws Exception {
        Quicksheet q = openSheet();
        assertTrue(q.onSearchRequested());
        Program.settle();
        assertTrue("search panel shows", q.getSheetViewController().getActivePanel() != null
                && q.getSheetViewController().getActivePanel().isShowing());
        q.onBackPressed();
        Program.settle();
        assertFalse(q.getSheetViewController().getActivePanel() != null
                && q.getSheetViewController().getActivePanel().isShowing());
        assertFalse("the first Back only closes the panel", q.isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void multiDocumentViewShowsTheOpenDocument() throws Exception {
        Activity editor = Program.open(Program.fixture("sample.docx"),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        shadowOf(editor).clickMenuItem(R.id.menu_multidoc);
        Program.settle();
        Activity mdv = Program.next(editor);
        assertEquals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity", mdv.getClass().getName());
        mdv.findViewById(R.id.fm_button).performClick();
        Program.settle();
        Intent fileManager = shadowOf(mdv).getNextStartedActivity();
        assertNotNull("the file-manager button opens the file manager", fileManager);
        assertEquals("com.lormelio.mx.tablet.FileManagerActivity", fileManager.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void fileManagerDocumentGoesToAnEditorSlot() throws Exception {
        uri = Program.fixture("sample.docx");
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                .putExtra("com.lormelio.android.openedFromQO", true));
        Program.acceptEula();
        Activity editor = Program.next(dispatcher);
        assertTrue(editor.getClass().getName(),
                editor.getClass().getName().startsWith("com.qo.android.quickword.mdv.Quickword"));
        assertEquals(uri, editor.getIntent().getData());
    }

    @Test
    public void shareSendsTheDocument() throws Exception {
        Quicksheet q = openSheet();
        shadowOf(q).clickMenuItem(R.id.menu_quicksheet_send_by_email);
        Program.settle();
        Intent started = shadowOf(q).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.lormelio.mx.SendAttachmentActivity", started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void pinnedDocumentShowsOnHomeWidgetAndOpensFromIt() throws Exception {
        Quicksheet q = openSheet();
        shadowOf(q).clickMenuItem(R.id.menu_pin_favorites);
        Program.settle();
        Intent pin = shadowOf(q).getNextStartedActivity();
        assertEquals("com.qo.android.widgets.homewidget.WidgetFileActivity", pin.getComponent().getClassName());
        Activity widgetFile = Program.start(pin);
        Program.waitUntil("pin recorded", widgetFile::isFinishing);

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(HomeWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1));
        rows.onCreate();
        assertTrue("the widget lists the pinned document", rows.getCount() > 0);

        String prefix = "com.qo.android.widgets.homewidget.";
        Program.context().sendBroadcast(new Intent(QOHomeWidgetProvider.FM_ACTION)
                .setClassName(Program.context(), QOHomeWidgetProvider.class.getName())
                .putExtra(prefix + "ACTION_SOURCE", 0)
                .putExtra(prefix + "EXTRA_FILE_URI", uri.toString())
                .putExtra(prefix + "EXTRA_FILE_NAME", "sample.xlsx")
                .putExtra(prefix + "EXTRA_MIME_TYPE", XLSX));
        Program.settle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lormelio.mx.OpenActivity", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("com.lormelio.android.openedFromWidget", false));
    }

    @Test
    public void editUndoRedoAndBackAsksToSave() throws Exception {
        Quicksheet q = openSheet();
        Program.waitUntil("workbook loaded", () -> Quicksheet.qsModelOf(q).getWorkbook() != null);
        String before = Quicksheet.qsModelOf(q).getCellText(0, 0);
        q.getFormulaBarController().getEditText().setText("42");
        q.findViewById(R.id.sheet_fx_apply).performClick();
        Program.waitUntil("cell edited", () -> "42".equals(Quicksheet.qsModelOf(q).getCellText(0, 0)));
        shadowOf(q).clickMenuItem(R.id.menu_quicksheet_undo);
        Program.waitUntil("undone", () -> before.equals(Quicksheet.qsModelOf(q).getCellText(0, 0)));
        shadowOf(q).clickMenuItem(R.id.menu_quicksheet_redo);
        Program.waitUntil("redone", () -> "42".equals(Quicksheet.qsModelOf(q).getCellText(0, 0)));
        ShadowDialog.reset();
        q.onBackPressed();
        Program.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("save prompt shows", d != null && d.isShowing());
        assertFalse(q.isFinishing());
    }

    @Test
    public void backOnUnchangedDocumentClosesWithoutPrompt() throws Exception {
        Quicksheet q = openSheet();
        ShadowDialog.reset();
        q.onBackPressed();
        Program.settle();
        assertTrue(q.isFinishing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no save prompt", d == null || !d.isShowing());
    }

    /** After a crash the reopened presentation offers its unsaved edit back, and restoring replays it. */
    @Test
    public void crashedSlidesEditIsOfferedAndRestored() throws Exception {
        String pptx = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        Activity first = Program.open(Program.fixture("powerpoint.pptx"), pptx);
        Quickpoint slides = (Quickpoint) first;
        Program.waitUntil("slides loaded", () -> slides.getSlideDocumentRef() != null
                && slides.getSlideDocumentRef().getSlideCount() == 2);
        shadowOf(slides).clickMenuItem(R.id.menu_quickpoint_move_slide_down);
        Program.settle();
        assertTrue(slideTitle(slides, 0).contains("Second slide text"));
        // the editor dies here, without finishing; the file on disk is unchanged
        ShadowDialog.reset();
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(slides.getIntent().getData(), pptx)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the file itself is unchanged", slideTitle(again, 0).contains("First slide title"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textOf(prompt.getWindow().getDecorView()).contains(again.getString(R.string.restore_document_button)));
        prompt.getListView().performItemClick(prompt.getListView().getChildAt(0), 0, 0);
        Program.waitUntil("edit restored", () -> slideTitle(again, 0).contains("Second slide text"));
        assertTrue(slideTitle(again, 1).contains("First slide title"));
    }

    /** The text of the shapes of the slide at the index. */
    private static String slideTitle(Quickpoint slides, int index) {
        StringBuilder text = new StringBuilder();
        for (org.apache.poi.xslf.usermodel.Frame frame
                : slides.getSlideDocumentRef().getSlide(index).getShapeTree().iterateFrames()) {
            if (frame instanceof org.apache.poi.xslf.usermodel.AbstractShape
                    && ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody() != null) {
                for (org.apache.poi.xslf.usermodel.Paragraph paragraph
                        : ((org.apache.poi.xslf.usermodel.AbstractShape) frame).getTextBody().getParagraphs()) {
                    text.append(paragraph.getText()).append('\n');
                }
            }
        }
        return text.toString();
    }
}
