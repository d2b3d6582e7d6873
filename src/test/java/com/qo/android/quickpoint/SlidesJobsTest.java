package com.qo.android.quickpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.R;

import com.qo.android.Program;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.Slide;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Slides editor's jobs (E1-E20), driven through the program. */
@RunWith(RobolectricTestRunner.class)
public class SlidesJobsTest {

    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /** Opens the sample presentation like another app and waits until its slides show. */
    static Quickpoint openSample() throws Exception {
        return open("sample.pptx");
    }

    static Quickpoint open(String fixture) throws Exception {
        Activity editor = Program.open(Program.fixture(fixture), PPTX);
        assertEquals(Quickpoint.class, editor.getClass());
        Quickpoint quickpoint = (Quickpoint) editor;
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint) != null
                && Quickpoint.getFilmLayout(quickpoint).getChildCount() == 2);
        return quickpoint;
    }

    /** The text of all shapes of a slide, one paragraph a line. */
    static String slideText(AbstractSlide slide) {
        StringBuilder text = new StringBuilder();
        for (Frame frame : slide.getShapeTree().iterateFrames()) {
            if (frame instanceof AbstractShape && ((AbstractShape) frame).getTextBody() != null) {
                for (Paragraph paragraph : ((AbstractShape) frame).getTextBody().getParagraphs()) {
                    text.append(paragraph.getText()).append('\n');
                }
            }
        }
        return text.toString();
    }

    @Test
    public void opensPptxAndShowsSlides() throws Exception {
        // the sample as PowerPoint writes it (text styles in the master, which drawing reads)
        Quickpoint quickpoint = open("powerpoint.pptx");
        SlideView first = quickpoint.getSlideView(0);
        assertTrue(slideText(first.getSlide()), slideText(first.getSlide()).contains("First slide title"));
        assertTrue(slideText(quickpoint.getSlideView(1).getSlide()).contains("Second slide text"));
        assertTrue("slide laid out", first.getWidth() > 0 && first.getHeight() > 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888));
        first.draw(canvas);
        // each of the slide's two shapes is filled and outlined, the fill in the shape's colour
        assertEquals(4, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(0x729fcf, shadowOf(canvas).getDrawnPathPaint(0).getColor() & 0xffffff);
    }

    /** The text of the slide at the index of the open presentation. */
    static String textOf(Quickpoint quickpoint, int index) {
        return slideText(quickpoint.getSlideDocumentRef().getSlide(index));
    }

    static void menu(Quickpoint quickpoint, int id) {
        // the editor's onOptionsItemSelected answers false even for an item it handled
        shadowOf(quickpoint).clickMenuItem(id);
        Program.settle();
    }

    @Test
    public void playsSlideshowFromTheMenu() throws Exception {
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_start_slideshow);
        assertTrue(quickpoint.isSlideshowActive());
        SlideshowView show = Quickpoint.getSlideshowView(quickpoint);
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(0, Quickpoint.getSlideshowPosition(quickpoint));
        ViewGroup controls = Quickpoint.getSlideshowControls(quickpoint);
        controls.getChildAt(3).performClick(); // next
        Program.waitUntil("second slide shown", () -> Quickpoint.getSlideshowPosition(quickpoint) == 1);
        controls.getChildAt(1).performClick(); // previous
        Program.waitUntil("first slide shown", () -> Quickpoint.getSlideshowPosition(quickpoint) == 0);
        controls.getChildAt(4).performClick(); // stop
        Program.waitUntil("slideshow ended", () -> !quickpoint.isSlideshowActive());
    }

    @Test
    public void hidesSlide() throws Exception {
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_quickpoint_hide_slide);
        assertTrue(((Slide) quickpoint.getSlideDocumentRef().getSlide(0)).isHidden());
        assertFalse(((Slide) quickpoint.getSlideDocumentRef().getSlide(1)).isHidden());
        menu(quickpoint, R.id.menu_quickpoint_undo);
        assertFalse(((Slide) quickpoint.getSlideDocumentRef().getSlide(0)).isHidden());
    }

    @Test
    public void reordersSlideThenUndoesAndRedoes() throws Exception {
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
        assertTrue(textOf(quickpoint, 1).contains("First slide title"));
        menu(quickpoint, R.id.menu_quickpoint_undo);
        assertTrue(textOf(quickpoint, 0).contains("First slide title"));
        menu(quickpoint, R.id.menu_quickpoint_redo);
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
    }

    /** The button of the given text under the view, or null. */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deletesSlideAfterConfirmation() throws Exception {
        Quickpoint quickpoint = openSample();
        Button remove = button(quickpoint.getWindow().getDecorView(), quickpoint.getString(R.string.remove_slide));
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        Program.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.waitUntil("one slide left", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 1);
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
    }

    @Test
    public void savesReorderedPresentationAndReopensIt() throws Exception {
        // the device's storage card, with room for the save
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        menu(quickpoint, R.id.menu_quickpoint_save);
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        Activity saver = Program.next(quickpoint);
        assertEquals("com.lormelio.mx.SaveFileActivity", saver.getClass().getName());
        Program.settle();
        quickpoint.finish();
        // opened again like another app does; the licence was accepted already
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == 2);
        assertTrue(textOf(reopened, 0).contains("Second slide text"));
    }

    /** On a large screen the slide number opens the speaker notes for editing. */
    @Test
    @Config(qualifiers = "large")
    public void editsSpeakerNotes() throws Exception {
        // the sample as PowerPoint writes it: notes in the body placeholder, text styles in the master
        Quickpoint quickpoint = open("powerpoint.pptx");
        quickpoint.findViewById(R.id.qp_slide_number).performClick();
        Program.settle();
        android.app.Dialog notes = ShadowDialog.getLatestDialog();
        EditText field = (EditText) notes.findViewById(R.id.edit_text);
        assertEquals("Speaker note one", field.getText().toString());
        field.setText("Changed note");
        notes.findViewById(R.id.save_button).performClick();
        Program.settle();
        Slide slide = (Slide) quickpoint.getSlideDocumentRef().getSlide(0);
        assertEquals("Changed note", slide.getNotesAdapter().text.toString());
    }

    @Test
    public void duplicatesSlideFromTheInsertPanel() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        menu(quickpoint, R.id.menu_quickpoint_insert);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        panel.getWindow().getDecorView().findViewWithTag("duplicate_slide_button").performClick();
        Program.waitUntil("three slides", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 3);
        assertTrue(textOf(quickpoint, 1).contains("First slide title"));
        assertTrue(textOf(quickpoint, 2).contains("Second slide text"));
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
    }

    /** The first clickable view under the given one whose tag is a string, or null. */
    static View clickableWithTextTag(View view) {
        if (view.isClickable() && view.getTag() instanceof String) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithTextTag(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int frameCount(AbstractSlide slide) {
        int count = 0;
        for (Frame frame : slide.getShapeTree().getFrames()) {
            count++;
        }
        return count;
    }

    @Test
    public void insertsShapeFromTheShapeDialogs() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(0);
        int before = frameCount(slide);
        menu(quickpoint, R.id.menu_quickpoint_insert_shape);
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0).performClick();
        Program.settle();
        View shape = clickableWithTextTag(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        shape.performClick();
        Program.settle();
        assertEquals(before + 1, frameCount(slide));
        // the new shape is open for typing: the keyboard commits text to the slide view
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .commitText("Typed", 1);
        Program.settle();
        assertTrue(slideText(slide), slideText(slide).contains("Typed"));
    }

    /** The first view under the given one whose tag is a string ending so, or null. */
    static View taggedEnding(View view, String end) {
        if (view.getTag() instanceof String && ((String) view.getTag()).endsWith(end)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = taggedEnding(((ViewGroup) view).getChildAt(i), end);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void insertsSlideOfALayout() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        menu(quickpoint, R.id.menu_quickpoint_insert);
        taggedEnding(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "_insert_button").performClick();
        Program.waitUntil("three slides", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 3);
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
        assertTrue(textOf(quickpoint, 0).contains("First slide title"));
        assertTrue(textOf(quickpoint, 2).contains("Second slide text"));
        assertEquals(1, quickpoint.getCurrentSlideIndex());
    }

    /** Sends a touch of the action at the point (in the view's own coordinates) through the window. */
    static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // the tap is confirmed once the double-tap time has passed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Program.settle();
    }

    /** Taps the middle of the frame on its slide view: the editor selects it. */
    static Frame select(Quickpoint quickpoint, int slide, int frameIndex) {
        SlideView view = quickpoint.getSlideView(slide);
        Frame frame = view.getSlide().getShapeTree().getFrames().get(frameIndex);
        android.graphics.RectF bounds = frame.getDrawItem().getTransformedBounds();
        tap(view, view.getPaddingLeft() + bounds.centerX() * view.getScaleX(),
                view.getPaddingTop() + bounds.centerY() * view.getScaleY());
        assertEquals(frame, Quickpoint.getShapeController(quickpoint).getFrame());
        return frame;
    }

    /** Drags on the shape resizer from one point to another (its own coordinates). */
    static void drag(ResizerView resizer, float x, float y, float toX, float toY) {
        touch(resizer, MotionEvent.ACTION_DOWN, x, y);
        touch(resizer, MotionEvent.ACTION_MOVE, toX, toY);
        touch(resizer, MotionEvent.ACTION_UP, toX, toY);
        Program.settle();
    }

    @Test
    public void showsSlideTappedInTheFilmstrip() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        SlideView second = quickpoint.getSlideView(1);
        tap(second, second.getWidth() - 5, 5); // where no shape is
        assertEquals(1, quickpoint.getCurrentSlideIndex());
        assertEquals("2 / 2", ((android.widget.TextView) quickpoint.findViewById(R.id.slide_number)).getText().toString());
    }

    @Test
    public void movesAndDeletesShapeByItsHandles() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        android.graphics.RectF before = new android.graphics.RectF(box.getDrawItem().getTransformedBounds());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        unnamed.ViewRect handles = resizer.getTransform();
        // the move handle is in the middle of the bottom edge
        float moveX = (handles.bottomLeft.x + handles.bottomRight.x) / 2, moveY = handles.bottomLeft.y;
        drag(resizer, moveX, moveY, moveX + 40, moveY + 20);
        float scale = quickpoint.getSlideView(0).getScaleX();
        android.graphics.RectF after = box.getDrawItem().getTransformedBounds();
        assertEquals(before.left + 40 / scale, after.left, 2 / scale);
        assertEquals(before.top + 20 / scale, after.top, 2 / scale);
        assertEquals(before.width(), after.width(), 0.5f);
        // the delete handle is at the top right corner (of the larger title shape)
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        select(quickpoint, 0, 0);
        handles = resizer.getTransform();
        drag(resizer, handles.topRight.x, handles.topRight.y, handles.topRight.x, handles.topRight.y);
        assertEquals(frames - 1, frameCount(quickpoint.getSlideView(0).getSlide()));
        menu(quickpoint, R.id.menu_quickpoint_undo);
        assertEquals(frames, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    /** Clicks the item of the given string in the latest list dialog. */
    static void chooseItem(Quickpoint quickpoint, int string) {
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (quickpoint.getString(string).equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Program.settle();
    }

    /** Long-presses the edited title shape and selects the word at the caret from the menu. */
    static void selectWord(Quickpoint quickpoint, Frame title) {
        SlideView view = quickpoint.getSlideView(0);
        android.graphics.RectF bounds = title.getDrawItem().getTransformedBounds();
        // away from the handles of the shape
        float x = view.getPaddingLeft() + (bounds.left + bounds.width() / 6) * view.getScaleX();
        float y = view.getPaddingTop() + bounds.centerY() * view.getScaleY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        touch(view, MotionEvent.ACTION_UP, x, y);
        Program.settle();
        chooseItem(quickpoint, R.string.SelectingText);
    }

    @Test
    public void copiesCutsAndPastesTextByTheShapeToolbar() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // the tap right of the text puts the caret after its last word
        Frame title = select(quickpoint, 0, 0);
        selectWord(quickpoint, title);
        View toolbar = quickpoint.findViewById(R.id.floating_toolbar);
        toolbar.findViewById(R.id.context_copy).performClick();
        assertEquals("title", quickpoint.getClipboardManager().getText().toString());
        quickpoint.getClipboardManager().setText("Other");
        selectWord(quickpoint, title);
        toolbar.findViewById(R.id.context_cut).performClick();
        Program.settle();
        assertEquals("title", quickpoint.getClipboardManager().getText().toString());
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).startsWith("First slide \n"));
        toolbar.findViewById(R.id.context_paste).performClick();
        Program.settle();
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).startsWith("First slide title\n"));
    }

    @Test
    public void insertsPictureFromTheGallery() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(0);
        int before = frameCount(slide);
        menu(quickpoint, R.id.menu_quickpoint_insert_image);
        chooseItem(quickpoint, R.string.insert_from_gallery);
        Intent pick = shadowOf(quickpoint).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery answers with a picture file
        java.io.File png = new java.io.File(quickpoint.getFilesDir(), "dot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(quickpoint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        Program.waitUntil("picture inserted", () -> frameCount(slide) == before + 1);
        Frame picture = slide.getShapeTree().getFrames().get(before);
        assertTrue(picture.isPicture());
    }
}
