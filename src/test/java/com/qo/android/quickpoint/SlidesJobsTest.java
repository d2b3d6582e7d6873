/*
 * Drives the Slides editor through its user-facing jobs under Robolectric: each case opens a
 * fixture presentation, acts as a user would, then checks the document model or the pixels the
 * views draw. Presentations come in through Program.open or a VIEW intent, and the open helpers
 * wait until the film layout holds the expected number of slide views. Input goes through real
 * dispatch paths: the Menu key and its options panel window, key events on the decor view, touches
 * converted to window coordinates, and list dialogs. Results are read from the model (slideText,
 * textOf, frameCount, fillColor, isBold) or from bitmaps (dot, greyIn, colourAt, firstInk), and
 * powerpointWith builds altered copies of powerpoint.pptx by regex. The editor posts its work to
 * the main looper, so each action is followed by Program.settle, a looper idle or
 * Program.waitUntil before anything is asserted; saves are checked by reopening the same URI, and
 * crash restores by starting a second editor without finishing the first.
 */
package com.qo.android.quickpoint;

import static org.junit.Assert.assertArrayEquals;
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

import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView;

import java.nio.file.Files;
import java.util.function.Predicate;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

import unnamed.ViewRect;

import com.qo.android.R;

import com.qo.android.Program;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.Slide;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Slides editor's jobs (E1-E20), driven through the program. */
@RunWith(RobolectricTestRunner.class)
public class SlidesJobsTest {

    /**
     * The MIME type sent with the file's URI in every VIEW intent built here; open() then asserts
     * that the activity it produces is a Quickpoint.
     */
    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    /** Opens the sample presentation like another app and waits until its slides show. */
    static Quickpoint openSample() throws Exception {
        // Delegates to open(String), which resolves the fixture name to a URI and waits for both
        // slide views of the two-slide sample.
        return open("sample.pptx");
    }

    /** Opens the presentation as the file manager opens one. */
    static Quickpoint openFromFileManager(String fixture) throws Exception {
        // Differs from open() only by the boolean extra on the intent; tests that need what the
        // editor offers after such a start (New, or Save as alone on a tablet) come in this way.
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture(fixture), PPTX).putExtra("com.lormelio.android.openedFromQO", true));
        // The licence has to be accepted before the dispatcher hands on to the editor; later
        // starts in the same run skip this step, as the reopen paths in the save tests show.
        Program.acceptEula();
        // Program.next returns the activity the dispatcher started, which is cast without a check,
        // so a wrong editor shows up as a ClassCastException.
        Quickpoint quickpoint = (Quickpoint) Program.next(dispatcher);
        // Two children match the two slides of the fixtures this helper is used with; fixtures
        // with more slides need their own wait.
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 2);
        return quickpoint;
    }

    static Quickpoint open(String fixture) throws Exception {
        return open(Program.fixture(fixture));
    }

    static Quickpoint open(android.net.Uri file) throws Exception {
        // Program.open hands back the activity the VIEW intent reached; the class assertion makes
        // a wrong route fail at once, before any cast.
        Activity editor = Program.open(file, PPTX);
        assertEquals(Quickpoint.class, editor.getClass());
        Quickpoint quickpoint = (Quickpoint) editor;
        // The film layout can still be null before the editor has built its views, so the null
        // check guards the child count; two views match the two slides of sample.pptx and
        // powerpoint.pptx.
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint) != null
                && Quickpoint.getFilmLayout(quickpoint).getChildCount() == 2);
        return quickpoint;
    }

    /** The text of all shapes of a slide, one paragraph a line. */
    static String slideText(AbstractSlide slide) {
        // Collects text from the model, not the views, so it reflects an edit before any redraw.
        StringBuilder text = new StringBuilder();
        // Only frames that are AbstractShape with a text body add text; tables and pictures add
        // nothing, so the result depends on shape order and text shapes only.
        for (Frame frame : slide.getShapeTree().iterateFrames()) {
            if (frame instanceof AbstractShape && ((AbstractShape) frame).getTextBody() != null) {
                for (Paragraph paragraph : ((AbstractShape) frame).getTextBody().getParagraphs()) {
                    // Each paragraph ends with its own newline, so a title "One" followed by three
                    // empty paragraphs yields "One\n\n\n\n", the form a later assertion expects.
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
        // getSlideView(0) is the first slide's view in the film layout; its getSlide() is the
        // model that slideText reads.
        SlideView first = quickpoint.getSlideView(0);
        // The slide's whole text is the assertion message, so a failure shows what was read
        // instead of the title.
        assertTrue(slideText(first.getSlide()), slideText(first.getSlide()).contains("First slide title"));
        assertTrue(slideText(quickpoint.getSlideView(1).getSlide()).contains("Second slide text"));
        // Width and height must be laid out before they can size the bitmap below; a zero size
        // would make createBitmap throw.
        assertTrue("slide laid out", first.getWidth() > 0 && first.getHeight() > 0);
        // Drawing into an offscreen canvas lets the shadow canvas record each path paint, which
        // the next assertions count and inspect.
        Canvas canvas = new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888));
        first.draw(canvas);
        // each of the slide's two shapes is filled and outlined, the fill in the shape's colour
        assertEquals(4, shadowOf(canvas).getPathPaintHistoryCount());
        // The first path paint recorded is the first shape's fill; masking with 0xffffff drops the
        // alpha byte so only the RGB value is compared.
        assertEquals(0x729fcf, shadowOf(canvas).getDrawnPathPaint(0).getColor() & 0xffffff);
    }

    /** The text of the slide at the index of the open presentation. */
    static String textOf(Quickpoint quickpoint, int index) {
        // Reads the slide through the editor's document reference by index, so after a reorder the
        // index follows the new order, not the film layout.
        return slideText(quickpoint.getSlideDocumentRef().getSlide(index));
    }

    /** Presses Menu on the phone and taps the item (it shows its title) in the options panel, a window of its own. */
    static void menu(Quickpoint quickpoint, int id) {
        // The Menu key opens the options panel in a window of its own, which is why the search
        // below walks every window known to WindowManagerGlobal rather than the activity's decor
        // view.
        press(quickpoint, android.view.KeyEvent.KEYCODE_MENU);
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // The panel is recognised as a shown ListView whose first adapter item is a MenuItem;
            // windows without one give null and the inner loop is skipped.
            android.widget.ListView panel = (android.widget.ListView) find(window, v -> v instanceof android.widget.ListView
                    && v.isShown() && ((android.widget.ListView) v).getAdapter().getItem(0) instanceof android.view.MenuItem);
            // Scans the panel's items by position, comparing ids, so the item's place in the panel
            // doesn't matter.
            for (int i = 0; panel != null && i < panel.getCount(); i++) {
                android.view.MenuItem item = (android.view.MenuItem) panel.getItemAtPosition(i);
                if (item.getItemId() == id) {
                    // A tap alone would pass even for an item with an empty title; this check
                    // asserts the user can read the item.
                    assertTrue("the item shows no title", item.getTitle().length() > 0);
                    // FileManagerJobsTest.tapItem performs the tap on the list position, as a
                    // user's tap on the row would.
                    com.lormelio.mx.FileManagerJobsTest.tapItem(panel, i);
                    return;
                }
            }
        }
        // Reached only when no window holds a shown panel with an item of that id, such as an item
        // hidden for the current state.
        throw new AssertionError("no menu item " + id);
    }

    @Test
    public void playsSlideshowFromTheMenu() throws Exception {
        // sample.pptx has two slides and its first slide comes in by a transition.
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_start_slideshow);
        // The show is reported active straight after the menu tap; its position starts at the
        // first slide, index 0.
        assertTrue(quickpoint.isSlideshowActive());
        SlideshowView show = Quickpoint.getSlideshowView(quickpoint);
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(0, Quickpoint.getSlideshowPosition(quickpoint));
        ViewGroup controls = Quickpoint.getSlideshowControls(quickpoint);
        // The controls' children are addressed by index; the wait follows because the position
        // changes only after the posted slide change runs.
        Program.tap(controls.getChildAt(3)); // next
        Program.waitUntil("second slide shown", () -> Quickpoint.getSlideshowPosition(quickpoint) == 1);
        Program.tap(controls.getChildAt(1)); // previous
        Program.waitUntil("first slide shown", () -> Quickpoint.getSlideshowPosition(quickpoint) == 0);
        Program.tap(controls.getChildAt(4)); // stop
        // Stop ends the show asynchronously, so the flag is polled until it clears.
        Program.waitUntil("slideshow ended", () -> !quickpoint.isSlideshowActive());
    }

    @Test
    public void backOnTheFirstSlideOfASlideshowEndsItAndShowsTheDeck() throws Exception {
        // Back is pressed while the first slide's entrance transition may still be running.
        Quickpoint quickpoint = openSample(); // its first slide comes in by a transition
        menu(quickpoint, R.id.menu_start_slideshow);
        // Back during a show on its first slide ends the show; the checks below make sure it does
        // not also close the editor.
        back(quickpoint);
        assertFalse(quickpoint.isSlideshowActive());
        assertFalse(quickpoint.isFinishing());
        // isShown is true only if the slide view and all its ancestors are visible, which proves
        // the deck view is back.
        assertTrue(quickpoint.getSlideView(0).isShown());
    }

    @Test
    public void hidesSlide() throws Exception {
        Quickpoint quickpoint = openSample();
        // Right after opening, the current slide is index 0, so the hide item acts on it.
        menu(quickpoint, R.id.menu_quickpoint_hide_slide);
        assertTrue(((Slide) quickpoint.getSlideDocumentRef().getSlide(0)).isHidden());
        // The second slide must stay visible, proving the hide touched the current slide only.
        assertFalse(((Slide) quickpoint.getSlideDocumentRef().getSlide(1)).isHidden());
        // Undo reverts the hide through the same undo stack as the other edits.
        menu(quickpoint, R.id.menu_quickpoint_undo);
        assertFalse(((Slide) quickpoint.getSlideDocumentRef().getSlide(0)).isHidden());
    }

    @Test
    public void reordersSlideThenUndoesAndRedoes() throws Exception {
        Quickpoint quickpoint = openSample();
        // The current slide, index 0, moves down one place; with two slides that swaps them.
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
        assertTrue(textOf(quickpoint, 1).contains("First slide title"));
        // Undo and redo each swap the pair back, so the first slide's text alternates between the
        // two fixtures' strings.
        menu(quickpoint, R.id.menu_quickpoint_undo);
        assertTrue(textOf(quickpoint, 0).contains("First slide title"));
        menu(quickpoint, R.id.menu_quickpoint_redo);
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
    }

    /** The button of the given text under the view, or null. */
    static Button button(View view, String text) {
        // contentEquals compares with any CharSequence the button returns, such as a spanned
        // string, not only a String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Depth-first, pre-order search: the first matching button in child order wins, and null
        // comes back when none matches.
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
        // The remove button is found by its label taken from resources, so the lookup follows the
        // app's strings in any locale.
        Button remove = button(quickpoint.getWindow().getDecorView(), quickpoint.getString(R.string.remove_slide));
        assertEquals(View.VISIBLE, remove.getVisibility());
        Program.tap(remove);
        // The confirmation is an AlertDialog; its positive button carries out the deletion.
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The slide count drops only after the dialog's posted work runs, hence the wait.
        Program.waitUntil("one slide left", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 1);
        // With the first slide gone, the second slide's text is now at index 0.
        assertTrue(textOf(quickpoint, 0).contains("Second slide text"));
    }

    @Test
    public void backOnAReorderedPresentationAsksAndSavesIt() throws Exception {
        // the device's storage card, with room for the save
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = openSample();
        // The reorder is an unsaved change, so the following Back must ask instead of closing.
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        back(quickpoint);
        assertFalse("Back keeps the edited presentation open", quickpoint.isFinishing());
        // The dialog title is the discard string formatted with the document's file name.
        assertEquals(quickpoint.getString(R.string.FileDiscardDlgTitle, "sample.pptx"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // chooseItem taps the Save row of that list dialog, which starts the save screen.
        chooseItem(quickpoint, R.string.Save);
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        // Program.next takes the save screen from the started queue; no result is delivered back
        // here, and settle lets the save run.
        Activity saver = Program.next(quickpoint);
        assertEquals("com.lormelio.mx.SaveFileActivity", saver.getClass().getName());
        Program.settle();
        // The first editor is finished by hand before the same URI is opened again with a fresh
        // VIEW intent.
        quickpoint.finish();
        // opened again like another app does; the licence was accepted already
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == 2);
        // The reopened file shows the second slide first, so the reorder reached the disk.
        assertTrue(textOf(reopened, 0).contains("Second slide text"));
    }

    /** Presses and releases the Back key on the activity's window. */
    static void back(Activity activity) {
        // Back goes through press like any other key, so it inherits the key pair and the settle.
        press(activity, android.view.KeyEvent.KEYCODE_BACK);
    }

    /** Presses and releases the key on the activity's window. */
    static void press(Activity activity, int key) {
        // A DOWN then an UP event on the decor view, the pair a real key press produces; the
        // activity and focused views see both.
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        activity.getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        // Settling runs what the key posted, so callers can assert straight after.
        Program.settle();
    }

    /** Asserts that Back on the editor asks about its changes instead of closing it. */
    static void assertBackAsks(Quickpoint quickpoint) {
        // Only for editors opened on powerpoint.pptx, because the expected dialog title below is
        // formatted with that file name.
        back(quickpoint);
        // Checked before the dialog because an unchanged editor would finish on this Back instead
        // of asking.
        assertFalse("Back keeps the edited presentation open", quickpoint.isFinishing());
        assertEquals(quickpoint.getString(R.string.FileDiscardDlgTitle, "powerpoint.pptx"),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    /** Follows the save screen the editor started, to its end, and hands its result back. */
    static void returnFromSaveScreen(Quickpoint quickpoint, java.util.function.Consumer<Activity> user) {
        // The started intent is peeked, not taken, so it stays available for Program.next and can
        // later be handed to receiveResult as the original request.
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        Intent request = shadowOf(quickpoint).peekNextStartedActivity();
        // Program.next takes the save screen activity itself from the editor's started queue.
        Activity screen = Program.next(quickpoint);
        // The caller acts on the screen: pressing Back cancels it, while an empty action lets it
        // save and finish on its own.
        user.accept(screen);
        // Blocks until the screen finishes itself, which is when its result code and data are set.
        Program.waitUntil("save screen left", screen::isFinishing);
        // Robolectric does not carry results between activities by itself; the screen's result
        // code and intent are handed to the editor against the request that started it.
        shadowOf(quickpoint).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The editor reacts to the result by posted work, such as closing after a save, so it is
        // settled before callers assert.
        Program.settle();
    }

    @Test
    public void saveAsLeftByBackKeepsThePresentationChanged() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = open("powerpoint.pptx");
        // select taps the title's middle, which selects it and opens its text for typing.
        select(quickpoint, 0, 0);
        // The keyboard path: commitText on the slide view's input connection, with cursor position
        // 1 so the caret ends after the typed text.
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(" kept", 1);
        Program.settle();
        // The first Back ends the text editing; the Back inside assertBackAsks then reaches the
        // editor and asks.
        back(quickpoint); // ends the text editing
        assertBackAsks(quickpoint);
        chooseItem(quickpoint, R.string.SaveAs);
        // Save as left with Back cancels the save, so the change is still unsaved and the next
        // Back asks again.
        returnFromSaveScreen(quickpoint, SlidesJobsTest::back);
        assertBackAsks(quickpoint);
        chooseItem(quickpoint, R.string.Save);
        // This time the save screen saves and finishes with its result, and the editor closes.
        returnFromSaveScreen(quickpoint, saver -> { });
        assertTrue("saved, the editor closes", quickpoint.isFinishing());
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == 2);
        // The typed text joins the title after its last word, so the first line reads "First slide
        // title kept".
        assertTrue(textOf(reopened, 0), textOf(reopened, 0).startsWith("First slide title kept\n"));
    }

    @Test
    public void backAfterATapOnASlideClosesWithoutAQuestion() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // Only opens the title's text box; no key or text is sent, so the document stays
        // unchanged.
        select(quickpoint, 0, 0); // its text box opens, nothing is typed
        // Moves the main looper's clock 2 s ahead so any delayed work posted by the tap runs
        // before Back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        back(quickpoint); // ends the text editing
        // The first Back above ends editing; this second one finds nothing changed and finishes
        // the editor without a dialog.
        back(quickpoint);
        assertTrue("nothing changed, Back closes the editor", quickpoint.isFinishing());
    }

    @Test
    public void saveAfterASaveAsCancelledFromBackKeepsTheEditorOpen() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = open("powerpoint.pptx");
        // A reorder is the change here, so Back asks through assertBackAsks on powerpoint.pptx.
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        assertBackAsks(quickpoint);
        chooseItem(quickpoint, R.string.SaveAs);
        // Save as cancelled by Back leaves the change unsaved.
        returnFromSaveScreen(quickpoint, SlidesJobsTest::back);
        // The menu's Save starts the save screen again; unlike Save from the discard dialog, it
        // leaves the editor open afterwards.
        menu(quickpoint, R.id.menu_quickpoint_save);
        returnFromSaveScreen(quickpoint, saver -> { });
        assertFalse("the editor stays open", quickpoint.isFinishing());
        // With the change saved, Back has nothing to ask about and closes the editor.
        back(quickpoint);
        assertTrue("saved, Back closes the editor", quickpoint.isFinishing());
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == 2);
        // The reopened file starts with the second slide, proving the save after the cancelled
        // Save as wrote the reorder.
        assertTrue(textOf(reopened, 0), textOf(reopened, 0).contains("Second slide text"));
    }

    /** A notes edit alone (on a large screen the slide number opens the notes for editing). */
    @Test
    @Config(qualifiers = "large")
    public void notesEditAloneMarksThePresentationChangedAlsoWhenRestored() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // On a large screen the slide number opens a notes dialog for the current slide.
        Program.tap(quickpoint.findViewById(R.id.qp_slide_number));
        android.app.Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.edit_text)).setText("Changed note");
        Program.tap(notes.findViewById(R.id.save_button));
        // A notes change alone must count as a change, so Back asks about it.
        assertBackAsks(quickpoint);
        // the editor dies here, without finishing; opened again, it offers the notes edit back
        ShadowDialog.reset();
        // A second editor is started for the same URI while the first is left unfinished, standing
        // for an editor that died without closing.
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The first row of the restore dialog's list is tapped, which takes back the recorded
        // edits.
        Program.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        Program.waitUntil("notes restored", () -> "Changed note".equals(
                ((Slide) again.getSlideDocumentRef().getSlide(0)).getNotesAdapter().text.toString()));
        // After the restore the presentation counts as changed again, so Back asks in the new
        // editor too.
        assertBackAsks(again);
    }

    /** On a large screen the slide number opens the speaker notes for editing. */
    @Test
    @Config(qualifiers = "large")
    public void editsSpeakerNotes() throws Exception {
        // the sample as PowerPoint writes it: notes in the body placeholder, text styles in the master
        Quickpoint quickpoint = open("powerpoint.pptx");
        Program.tap(quickpoint.findViewById(R.id.qp_slide_number));
        android.app.Dialog notes = ShadowDialog.getLatestDialog();
        EditText field = (EditText) notes.findViewById(R.id.edit_text);
        // The dialog shows the note already stored for the first slide before any edit.
        assertEquals("Speaker note one", field.getText().toString());
        field.setText("Changed note");
        Program.tap(notes.findViewById(R.id.save_button));
        Slide slide = (Slide) quickpoint.getSlideDocumentRef().getSlide(0);
        // The saved note reaches the slide's notes adapter at once, without a save of the file.
        assertEquals("Changed note", slide.getNotesAdapter().text.toString());
    }

    @Test
    public void duplicatesSlideFromTheInsertPanel() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The insert item opens the insert panel as a dialog, the latest one ShadowDialog
        // recorded.
        menu(quickpoint, R.id.menu_quickpoint_insert);
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // The duplicate button is found by its string tag in the panel window's views.
        Program.tap(panel.getWindow().getDecorView().findViewWithTag("duplicate_slide_button"));
        // The duplicate is inserted after the current slide, index 0, making three slides in the
        // model.
        Program.waitUntil("three slides", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 3);
        assertTrue(textOf(quickpoint, 1).contains("First slide title"));
        // The copy sits at index 1, which pushes the second slide's text to index 2.
        assertTrue(textOf(quickpoint, 2).contains("Second slide text"));
        // The film layout gains its third view after the model changes, hence a separate wait.
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
    }

    /** The first clickable view under the given one whose tag is a string, or null. */
    static View clickableWithTextTag(View view) {
        // Pre-order: the view itself is tested first, then its children in order; the first
        // clickable view with any String tag is returned, whichever it is.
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

    /**
     * Counts every frame of the shape tree, text shapes, tables and pictures alike, so one insert
     * or delete changes it by one.
     */
    static int frameCount(AbstractSlide slide) {
        int count = 0;
        // getFrames returns the list of frames; the loop only counts its entries.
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
        // The shape item opens the first of two dialogs.
        menu(quickpoint, R.id.menu_quickpoint_insert_shape);
        // findViewWithTag compares with equals, so the int 0 boxes to an Integer and matches a
        // view tagged Integer 0, not a String "0".
        Program.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0));
        // The second dialog's first clickable view with a String tag is tapped, which inserts a
        // shape.
        Program.tap(clickableWithTextTag(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // One shape more on the first slide, counted in the model.
        assertEquals(before + 1, frameCount(slide));
        // the new shape is open for typing: the keyboard commits text to the slide view
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .commitText("Typed", 1);
        // The committed text reaches the model through posted work; settle runs it before
        // slideText reads.
        Program.settle();
        assertTrue(slideText(slide), slideText(slide).contains("Typed"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void insertsShapeFromTheTabletsToolbox() throws Exception {
        // The test saves at its end, so the storage path is given free space first.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = openFromFileManager("powerpoint.pptx");
        int before = frameCount(quickpoint.getSlideDocumentRef().getSlide(0));
        // tapBarItem falls back to the latest popup when an id is not on the action bar itself, so
        // the second tap can reach an item inside the drop-down the first tap opened.
        tapBarItem(quickpoint, R.id.menu_quickpoint_insert);
        tapBarItem(quickpoint, R.id.menu_quickpoint_insert_shape);
        View toolbox = quickpoint.findViewById(R.id.tablet_insert_shapes_toolbox);
        // isShown requires the toolbox and every ancestor to be visible.
        assertTrue("the toolbox shows", toolbox.isShown());
        // Tag Integer 0 then the first clickable String-tagged view choose a shape kind and insert
        // it, as in the phone's dialogs.
        Program.tap(toolbox.findViewWithTag(0));
        Program.tap(clickableWithTextTag(toolbox));
        assertEquals(before + 1, frameCount(quickpoint.getSlideDocumentRef().getSlide(0)));
        // The shape survives the save: the reopened first slide has the same extra frame.
        assertEquals(before + 1, frameCount(saveAndReopen(quickpoint, 2).getSlideDocumentRef().getSlide(0)));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void backClosesTheTabletsShapesToolboxFirst() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        tapBarItem(quickpoint, R.id.menu_quickpoint_insert);
        tapBarItem(quickpoint, R.id.menu_quickpoint_insert_shape);
        View toolbox = quickpoint.findViewById(R.id.tablet_insert_shapes_toolbox);
        assertTrue("the toolbox shows", toolbox.isShown());
        // With the toolbox open, Back closes it rather than asking or leaving the editor.
        back(quickpoint);
        assertFalse("Back closes the toolbox", toolbox.isShown());
        assertFalse("Back keeps the editor open", quickpoint.isFinishing());
    }

    /** The first view under the given one whose tag is a string ending so, or null. */
    static View taggedEnding(View view, String end) {
        // Pre-order search over tags: a view whose String tag ends with the given suffix is
        // returned before any of its children are looked at.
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
        android.app.Dialog panel = ShadowDialog.getLatestDialog();
        // Only a DOWN event is sent to the dialog, which is already enough for it to close, as the
        // next assertion requires.
        panel.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse("Back closes the panel", panel.isShowing());
        // The panel is opened again and fetched anew, because the closed dialog object would not
        // be the one now showing.
        menu(quickpoint, R.id.menu_quickpoint_insert);
        panel = ShadowDialog.getLatestDialog();
        // The first layout button in pre-order is tapped; its layout inserts a slide after the
        // current one.
        Program.tap(taggedEnding(panel.getWindow().getDecorView(), "_insert_button"));
        Program.waitUntil("three slides", () -> quickpoint.getSlideDocumentRef().getSlideCount() == 3);
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
        assertFalse("the panel closes after the insert", panel.isShowing());
        // The new slide sits at index 1, between the first slide and the second, which moves to
        // index 2.
        assertTrue(textOf(quickpoint, 0).contains("First slide title"));
        assertTrue(textOf(quickpoint, 2).contains("Second slide text"));
        // After the insert the current slide index moves to the new slide.
        assertEquals(1, quickpoint.getCurrentSlideIndex());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void insertToolboxClosesOnBackAndAfterTheInsertOnATablet() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The tablet's insert button is found by its label from resources.
        Button insert = button(quickpoint.getWindow().getDecorView(), quickpoint.getString(R.string.insert_slide));
        View toolbox = quickpoint.findViewById(R.id.tablet_insert_slide_toolbox);
        // The first tap shows the slide toolbox; Back must then hide it and keep the editor open.
        Program.tap(insert);
        assertTrue(toolbox.isShown());
        back(quickpoint);
        assertFalse("Back closes the toolbox", toolbox.isShown());
        assertFalse(quickpoint.isFinishing());
        Program.tap(insert);
        // A layout button inside the toolbox inserts the slide, after which the toolbox hides
        // itself.
        Program.tap(taggedEnding(toolbox, "_insert_button"));
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
        assertFalse("the toolbox closes after the insert", toolbox.isShown());
    }

    @Test
    public void propertiesShowThePresentation() throws Exception {
        // a .ppt whose summary information holds a title, subject and author
        Program.launch();
        Quickpoint quickpoint = SlidesRulesTest.openPpt(Program.fixture("summary.ppt"));
        menu(quickpoint, R.id.menu_properties);
        org.robolectric.shadows.ShadowAlertDialog shown = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // The properties dialog is titled with the file name and lists the summary fields in its
        // message.
        assertEquals("summary.ppt", shown.getTitle().toString());
        // The whole message serves as the failure message, so a mismatch shows what the dialog
        // held.
        assertTrue(shown.getMessage().toString(), shown.getMessage().toString().contains("Author: Ada Author"));
        assertTrue(shown.getMessage().toString(), shown.getMessage().toString().contains("Subject: Sales figures"));
    }

    @Test
    public void pptWhoseTitleTakesItsOnlyBulletSchemeOpens() throws Exception {
        // The altered copy is written as own.ppt beside the fixture, leaving the fixture itself
        // unchanged.
        java.io.File file = new java.io.File(Program.fixture("summary.ppt").getPath()), own = new java.io.File(file.getParent(), "own.ppt");
        byte[] ppt = Files.readAllBytes(file.toPath());
        // bullets on the first level of the master's title and body styles, and its last alternate
        // colour scheme turned into the master's one (empty) 2000-format bullet scheme of the body
        ppt[4324] = ppt[4602] = 0x0f;
        // Eight bytes are written at indexes 4270 to 4277.
        System.arraycopy(new byte[] {0x10, 0, (byte) 0xad, 0x0f, 0x20, 0, 0, 0}, 0, ppt, 4270, 8);
        // Zeroes the 32 bytes right after them, indexes 4278 to 4309.
        java.util.Arrays.fill(ppt, 4278, 4310, (byte) 0);
        // The changed bytes are written to own.ppt, overwriting any copy from an earlier run.
        Files.write(own.toPath(), ppt);
        Program.launch();
        Quickpoint quickpoint = SlidesRulesTest.openPpt(android.net.Uri.fromFile(own));
        // Opening must not fail on the changed bullet data: the first slide reads back with some
        // text.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).length() > 0);
    }

    /** Saves the presentation by the menu (a tablet's File menu) and opens the saved file again by a VIEW intent. */
    static Quickpoint saveAndReopen(Quickpoint quickpoint, int slides) {
        // Tablets save through the File item of the action bar and its drop-down; phones through
        // the options menu.
        if (unnamed.DeviceUtils.isTablet(quickpoint.getResources())) {
            tapBarItem(quickpoint, R.id.menu_quickpoint_file);
            tapBarItem(quickpoint, R.id.menu_quickpoint_save);
        } else {
            menu(quickpoint, R.id.menu_quickpoint_save);
        }
        // Waits for the save screen to be started, then takes it with Program.next; no result is
        // handed back, and settle lets the save run.
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        Program.next(quickpoint);
        Program.settle();
        // The editor is finished by hand before the same URI is opened again with a new VIEW
        // intent.
        quickpoint.finish();
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        // The caller passes the expected slide count, since inserts and duplicates change it.
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == slides);
        return reopened;
    }

    @Test
    public void insertsPlaceholderSlideAndSplitsItsTitleWithEnter() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Quickpoint quickpoint = open("powerpoint.pptx");
        menu(quickpoint, R.id.menu_quickpoint_insert);
        // a layout whose placeholders hold one empty paragraph each, further down the list
        View layout = taggedEnding(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Title, 6 Content_insert_button");
        // The panel's scroller is dragged until that button shows fully.
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.scroller);
        android.graphics.Rect shown = new android.graphics.Rect();
        // At most five swipes; the loop stops once the button's visible rect has its full height,
        // which means no part of it is clipped.
        for (int swipe = 0; swipe < 5 && !(layout.getGlobalVisibleRect(shown) && shown.height() == layout.getHeight()); swipe++) {
            // Each swipe runs from 5 px above the list's bottom to 5 px below its top, scrolling
            // the list up by nearly its height.
            drag(list, list.getWidth() / 2f, list.getHeight() - 5, list.getWidth() / 2f, 5);
        }
        Program.tap(layout);
        // The insert adds the third slide after the current one, at index 1.
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
        // the screen is drawn, the new slide with it; the slides scroll to it (a tap while they scroll only stops it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = quickpoint.getWindow().getDecorView();
        // Drawing the whole window once lays the new slide out on screen, so the tap below hits
        // its shapes.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Frame 0 of the new slide is its title placeholder, which opens for typing.
        select(quickpoint, 1, 0);
        // the edited slide view has the focus: the keyboard's text and keys go into the title
        View focused = quickpoint.getWindow().getDecorView().findFocus();
        // The keyboard sends to the focused view, so the focus must sit on the slide view being
        // edited.
        assertEquals(quickpoint.getSlideView(1), focused);
        focused.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("One", 1);
        // Enter goes through the activity's key dispatch as a DOWN and UP pair, splitting the
        // title paragraph at the caret.
        quickpoint.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        quickpoint.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        Program.settle();
        // A new input connection is made after the split; "Two" lands in the new second paragraph.
        focused.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Two", 1);
        Program.settle();
        // The slide text starts with the split title, each paragraph on its own line.
        assertTrue(textOf(quickpoint, 1), textOf(quickpoint, 1).startsWith("One\nTwo\n"));
        // undone, the typing goes and the two paragraphs are one again (the other placeholders stay empty)
        menu(quickpoint, R.id.menu_quickpoint_undo);
        // Two undos are needed: one for the typing of "Two" and one for the split.
        menu(quickpoint, R.id.menu_quickpoint_undo);
        // The expected string is the title paragraph "One" followed by three empty paragraphs, one
        // per line in slideText's output.
        assertEquals("One\n\n\n\n", textOf(quickpoint, 1));
        menu(quickpoint, R.id.menu_quickpoint_redo);
        // Two redos reapply the split and the typing, so the duplicate below copies the split
        // title.
        menu(quickpoint, R.id.menu_quickpoint_redo);
        // the slide with the split title is drawn for the insert panel and duplicated from it
        menu(quickpoint, R.id.menu_quickpoint_insert);
        // The duplicate copies the current slide, index 1, into index 2, making four slides.
        Program.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("duplicate_slide_button"));
        Program.waitUntil("four slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 4);
        // Saved and reopened with four slide views awaited.
        Quickpoint reopened = saveAndReopen(quickpoint, 4);
        assertTrue(textOf(reopened, 1), textOf(reopened, 1).startsWith("One\nTwo\n"));
        // Both the edited slide and its copy keep the split title after the save.
        assertTrue(textOf(reopened, 2), textOf(reopened, 2).startsWith("One\nTwo\n"));
        // The original second slide has moved to index 3.
        assertTrue(textOf(reopened, 3).contains("Second slide text"));
    }

    @Test
    public void insertsSlideIntoAPptAndSelectsItsShape() throws Exception {
        Program.launch();
        // The ppt path of the editor is opened through SlidesRulesTest.openPpt after
        // Program.launch.
        Quickpoint quickpoint = SlidesRulesTest.openPpt(Program.fixture("sample.ppt"));
        menu(quickpoint, R.id.menu_quickpoint_insert);
        // The first layout button in the panel inserts a slide after the current one, at index 1.
        Program.tap(taggedEnding(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "_insert_button"));
        Program.waitUntil("three slide views", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 3);
        assertTrue(textOf(quickpoint, 2).contains("Second slide text"));
        // the new slide's shapes are tapped and selected like those of a read slide
        assertTrue(frameCount(quickpoint.getSlideView(1).getSlide()) > 0);
        // select asserts the tap selected that frame, as for a slide read from the file.
        select(quickpoint, 1, 0);
    }

    /** Sends a touch of the action at the point (in the view's own coordinates) through the window. */
    static void touch(View view, int action, float x, float y) {
        // getLocationInWindow gives the view's top-left in window pixels; adding it converts the
        // view-local point to window coordinates.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Dispatch starts at the root view, so parents can intercept and hit-testing runs as for a
        // real touch.
        view.getRootView().dispatchTouchEvent(event);
        // The event is returned to the MotionEvent pool once dispatched.
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        // DOWN and UP at the same point make a tap, without any movement.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // the tap is confirmed once the double-tap time has passed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Settle runs what the confirmed tap posted.
        Program.settle();
    }

    /** Taps the middle of the frame on its slide view: the editor selects it. */
    static Frame select(Quickpoint quickpoint, int slide, int frameIndex) {
        SlideView view = quickpoint.getSlideView(slide);
        // The frame is taken from the slide model in tree order, so the index matches getFrames.
        Frame frame = view.getSlide().getShapeTree().getFrames().get(frameIndex);
        // Transformed bounds are in slide points; the slide view maps them to pixels by its
        // padding and scale.
        android.graphics.RectF bounds = frame.getDrawItem().getTransformedBounds();
        // Pixel point = padding + slide point × scale: with paddingLeft 10, centreX 200 pt and
        // scaleX 1.5, the tap lands at x = 310 px.
        tap(view, view.getPaddingLeft() + bounds.centerX() * view.getScaleX(),
                view.getPaddingTop() + bounds.centerY() * view.getScaleY());
        // The shape controller holds the selected frame; any other frame, or none, fails the
        // selection.
        assertEquals(frame, Quickpoint.getShapeController(quickpoint).getFrame());
        return frame;
    }

    /** Drags on the view (the shape resizer, a scroller) from one point to another (its own coordinates). */
    static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // One intermediate move halfway gives gesture code a step before the end: from (100, 200)
        // to (140, 220) the moves are (120, 210) then (140, 220).
        touch(view, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        // UP at the end point ends the drag, and settle runs what it posted.
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        Program.settle();
    }

    /** powerpoint.pptx (16:9, its portrait notes size written after the slide size) with its first slide's text (and its presentation part's) so changed (from: a regular expression). */
    static android.net.Uri powerpointWith(String from, String to) throws Exception {
        // No picture, so no parts are added; only the regex replacement runs.
        return powerpointWith(from, to, null);
    }

    /** The same, with a (empty) table styles part, as PowerPoint writes one, and the picture as slide 1's relationship rIdNew. */
    static android.net.Uri powerpointWith(String from, String to, byte[] picture) throws Exception {
        // The picture's part is named picture.png by default.
        return powerpointWith(from, to, picture, "picture.png");
    }

    /** The same, the picture's part so named (its name tells its kind). */
    static android.net.Uri powerpointWith(String from, String to, byte[] picture, String media) throws Exception {
        // The copy is written as own.pptx beside the fixture; every call rewrites that same file.
        java.io.File file = new java.io.File(Program.fixture("powerpoint.pptx").getPath()), own = new java.io.File(file.getParent(), "own.pptx");
        // Both zip streams close in the try, so the written file is complete before its URI is
        // returned.
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(file);
                java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(own))) {
            // Entries are copied in the input's order under the same names.
            for (java.util.zip.ZipEntry entry : java.util.Collections.list(in.entries())) {
                // ISO-8859-1 maps each byte to one char and back, so binary and UTF-8 entries come
                // out byte for byte unless a replacement touches them.
                String text = new String(in.getInputStream(entry).readAllBytes(), "ISO-8859-1");
                // A new entry is made from the name only, so the entry is written with the output
                // stream's default method.
                out.putNextEntry(new java.util.zip.ZipEntry(entry.getName()));
                // The two %s fill in the relationship type's last segment and the target; the
                // template closes the Relationships element again after the new entry.
                String rel = "<Relationship Id=\"rIdNew\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/%s\" Target=\"%s\"/></Relationships>";
                // With a picture, the presentation's relationships gain a tableStyles relationship
                // with id rIdNew.
                if (picture != null && entry.getName().equals("ppt/_rels/presentation.xml.rels")) {
                    text = text.replace("</Relationships>", String.format(rel, "tableStyles", "tableStyles.xml"));
                }
                // The slide's relationships gain the image relationship, also rIdNew; the two ids
                // live in separate rels parts, so they don't clash.
                if (picture != null && entry.getName().equals("ppt/slides/_rels/slide1.xml.rels")) {
                    text = text.replace("</Relationships>", String.format(rel, "image", "../media/" + media));
                }
                // The replacement runs only on slide1.xml and presentation.xml, with from as a
                // regex and to as a replacement string in which $1 refers to a captured group.
                out.write((entry.getName().matches("ppt/slides/slide1.xml|ppt/presentation.xml") ? text.replaceAll(from, to) : text).getBytes("ISO-8859-1"));
            }
            // The picture's bytes and the table styles part are appended after all copied entries.
            if (picture != null) {
                out.putNextEntry(new java.util.zip.ZipEntry("ppt/media/" + media));
                out.write(picture);
                out.putNextEntry(new java.util.zip.ZipEntry("ppt/tableStyles.xml"));
                out.write("<a:tblStyleLst xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" def=\"{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}\"/>".getBytes("ISO-8859-1"));
            }
        }
        // A file URI of the written copy, which the open helpers pass in a VIEW intent.
        return android.net.Uri.fromFile(own);
    }

    @Test
    public void shapeAtTheRightEdgeOfAWideSlideIsDrawnAndSelected() throws Exception {
        // the box moved to the slide's right edge, beyond the notes page's width
        Quickpoint quickpoint = open(powerpointWith("<a:off x=\"1080000\" y=\"2880000\"/>", "<a:off x=\"7800000\" y=\"2880000\"/>"));
        SlideView view = quickpoint.getSlideView(0);
        // The slide's drawable width in pixels, its padding excluded.
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        // 793.75 / 446.5 is about 1.778, a 16:9 slide; the laid-out aspect must match within 0.02.
        assertEquals(793.75f / 446.5f, width / (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()), 0.02f);
        Frame box = view.getSlide().getShapeTree().getFrames().get(1);
        // The box's right edge in pixels must fall inside the drawable width.
        assertTrue("the box lies on the slide", box.getDrawItem().getTransformedBounds().right * view.getScaleX() < width);
        // the phone's slide shows whole: the box left of the slide number's column
        int[] slide = new int[2], column = new int[2];
        view.getLocationInWindow(slide);
        quickpoint.findViewById(R.id.qp_slide_controls).getLocationInWindow(column);
        // In window pixels: slide view left + padding + box right × scale must not pass the left
        // edge of the slide controls column.
        assertTrue("the box reaches under the slide number", slide[0] + view.getPaddingLeft() + box.getDrawItem().getTransformedBounds().right * view.getScaleX() <= column[0]);
        // Frame 1 is the moved box; select asserts the tap on its middle selects it.
        select(quickpoint, 0, 1);
    }

    /** An empty 40 x 20 pt text box at the end of powerpoint.pptx's first slide. */
    static final String SMALL_BOX = "<p:sp><p:nvSpPr><p:cNvPr id=\"60\" name=\"Small\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr>"
            + "<p:spPr><a:xfrm><a:off x=\"1080000\" y=\"3960000\"/><a:ext cx=\"508000\" cy=\"254000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr><a:noAutofit/></a:bodyPr>"
            + "<a:p><a:endParaRPr lang=\"en-US\" sz=\"1800\"><a:solidFill><a:srgbClr val=\"000000\"/></a:solidFill></a:endParaRPr></a:p></p:txBody></p:sp></p:spTree>";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lettersTypedIntoASmallBoxShowBetweenItsHandles() throws Exception {
        // an empty 40 x 20 pt text box, open for typing after a tap; "ok" typed into it
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", SMALL_BOX));
        // select opens the empty box for typing.
        Frame small = select(quickpoint, 0, 2);
        // The grey count before typing covers the caret, so the difference below is the letters
        // alone.
        int caret = greyIn(quickpoint, small);
        // Each letter is a DOWN and UP pair through the activity's key dispatch, the path of a
        // hardware keyboard.
        for (int key : new int[] {android.view.KeyEvent.KEYCODE_O, android.view.KeyEvent.KEYCODE_K}) {
            quickpoint.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            quickpoint.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        Program.settle();
        // The typed letters form the box's only paragraph, followed by slideText's newline.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).contains("ok\n"));
        // the letters' grey pixels, over the caret's, that no handle or frame line covers
        int letters = greyIn(quickpoint, small) - caret;
        assertTrue("letters seen: " + letters, letters >= 6);
    }

    /** Grey pixels drawn in the window over the frame's box (its line reaches a little below it). */
    private static int greyIn(Quickpoint quickpoint, Frame frame) {
        // The whole window is drawn, so handles and frame lines drawn over the slide are included
        // in the count.
        View root = quickpoint.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SlideView view = quickpoint.getSlideView(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        RectF box = frame.getDrawItem().getTransformedBounds();
        int grey = 0;
        // Steps of 1 / scale in slide points move one pixel at a time across the box.
        for (float x = box.left; x < box.right; x += 1 / view.getScaleX()) {
            // The scan reaches 6 pt below the box's bottom, taking in the lower part of its line.
            for (float y = box.top; y < box.bottom + 6; y += 1 / view.getScaleY()) {
                // Points map to window pixels through the slide view's location, padding and
                // scale.
                int pixel = bitmap.getPixel(Math.round(at[0] + view.getPaddingLeft() + x * view.getScaleX()), Math.round(at[1] + view.getPaddingTop() + y * view.getScaleY()));
                int r = pixel >> 16 & 0xff, g = pixel >> 8 & 0xff, b = pixel & 0xff;
                // Grey means channels within 16 of each other and red below 200: 0x808080 counts,
                // white 0xffffff (red 255) and 0xD9534F (red 217, green 83) do not.
                grey += Math.abs(r - g) < 16 && Math.abs(g - b) < 16 && r < 200 ? 1 : 0;
            }
        }
        return grey;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnTheRedDotOfASmallBoxDeletesIt() throws Exception {
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", SMALL_BOX));
        select(quickpoint, 0, 2);
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        // The resizer's transform holds the handles' corners in the resizer view's coordinates.
        ViewRect handles = resizer.getTransform();
        // The red delete dot is searched nearest the top right corner, where it is drawn.
        float[] red = dot(resizer, 0xD9534F, handles.topRight.x, handles.topRight.y);
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        // The tap on the red dot deletes the box: one frame fewer.
        tap(resizer, red[0], red[1]);
        assertEquals(frames - 1, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOnTheRedDotOfAShapeAtTheSlidesTopDeletesIt() throws Exception {
        // the title moved to the slide's top edge
        Quickpoint quickpoint = open(powerpointWith("<a:off x=\"720000\" y=\"720000\"/>", "<a:off x=\"720000\" y=\"0\"/>"));
        select(quickpoint, 0, 0);
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        // The red dot must still be drawn and tappable for a shape at the very top.
        float[] red = dot(resizer, 0xD9534F, resizer.getTransform().topRight.x, resizer.getTransform().topRight.y);
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        tap(resizer, red[0], red[1]);
        assertEquals(frames - 1, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapInTheMiddleOfASmallShapeAtTheSlidesTopRightKeepsIt() throws Exception {
        // a 54 x 30 pt box at the slide's top right corner, tapped again where the user types
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", SMALL_BOX.replace("x=\"1080000\" y=\"3960000\"/><a:ext cx=\"508000\" cy=\"254000\"",
                "x=\"9394825\" y=\"0\"/><a:ext cx=\"685800\" cy=\"381000\"")));
        // 9394825 + 685800 = 10080625 EMU, which is 793.75 pt, so the box's right edge sits on the
        // slide's right edge.
        select(quickpoint, 0, 2);
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        // A tap at the box's centre must be taken as a tap into the box, leaving the frame count
        // as it was.
        tap(resizer, resizer.getTransform().center.x, resizer.getTransform().center.y);
        assertEquals(frames, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapInASmallShapeAtTheTopRightOfASlideScrolledUpKeepsIt() throws Exception {
        // a 20 x 20 pt box at the slide's top right corner; the slides then dragged 13 px up, its top 3 px above the view
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", SMALL_BOX.replace("x=\"1080000\" y=\"3960000\"/><a:ext cx=\"508000\" cy=\"254000\"",
                "x=\"9826625\" y=\"0\"/><a:ext cx=\"254000\" cy=\"254000\"")));
        // Here 9826625 + 254000 = 10080625 EMU as well: the 20 pt box also ends on the slide's
        // right edge.
        BiScrollView slides = Quickpoint.getScrollView(quickpoint);
        // The finger goes from y 300 up to 270, back to 287, then lifts: a net drag of 13 px up.
        for (int[] move : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270}, {MotionEvent.ACTION_MOVE, 287}, {MotionEvent.ACTION_UP, 287}}) {
            touch(slides, move[0], slides.getWidth() / 2f, move[1]);
        }
        select(quickpoint, 0, 2);
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        ViewRect box = resizer.getTransform();
        // The box's top lies 3 px above the resizer view, within 0.5 px.
        assertEquals(-3, box.topLeft.y, 0.5f);
        // the red dot shows, wholly left of the box; a tap in the box's bottom left quarter keeps it
        assertTrue(dot(resizer, 0xD9534F, box.topLeft.x, 0)[0] < box.topLeft.x - 2);
        // and the top left resize dot shows whole, 4 x 4 px at its corner
        Bitmap shot = Bitmap.createBitmap(resizer.getWidth(), resizer.getHeight(), Bitmap.Config.ARGB_8888);
        // The resizer is drawn on its own, so only its handles show in the shot.
        resizer.draw(new Canvas(shot));
        int green = 0;
        // A 10 x 10 window: x from topLeft.x − 5 to +4 (i % 10), y 0 to 9 (i / 10), starting at
        // the view's top because the box's corner is above it.
        for (int i = 0; i < 100; i++) {
            green += (shot.getPixel(Math.round(box.topLeft.x) - 5 + i % 10, i / 10) & 0xffffff) == 0x2E8B57 ? 1 : 0;
        }
        // 16 green pixels is a whole 4 x 4 dot inside that window.
        assertEquals(16, green);
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        // (3 × left + right) / 4 is a quarter of the way across and (top + 3 × bottom) / 4 three
        // quarters down: for left 0, right 40, top −3, bottom 37 that is (10, 27).
        tap(resizer, (3 * box.topLeft.x + box.bottomRight.x) / 4, (box.topLeft.y + 3 * box.bottomRight.y) / 4);
        assertEquals(frames, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRotateDotOfASmallBoxAtTheSlidesTopLeftCornerTurnsIt() throws Exception {
        // the rotate dot right of the bottom right corner, just below the delete dot
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", SMALL_BOX.replace("x=\"1080000\" y=\"3960000\"", "x=\"0\" y=\"0\"")));
        // The box at x = 0, y = 0 sits in the slide's top left corner.
        Frame box = select(quickpoint, 0, 2);
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        ViewRect handles = resizer.getTransform();
        // The green rotate dot is searched 24 px right of the bottom right corner.
        float[] rotate = dot(resizer, 0x2E8B57, handles.bottomRight.x + 24, handles.bottomRight.y);
        // a quarter turn of the finger about the centre
        float cx = handles.center.x, cy = handles.center.y;
        // The target is the dot's offset from the centre turned 90° on screen: centre (100, 100)
        // and dot (130, 110) give offset (30, 10), so the target is (90, 130).
        drag(resizer, rotate[0], rotate[1], cx - (rotate[1] - cy), cy + (rotate[0] - cx));
        // A quarter turn of the finger turns the box 90°, within 1°.
        assertEquals(90f, box.getRotation(), 1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnAfterAnUndoneMoveKeepsTheShapeInPlace() throws Exception {
        // 3600000 EMU is about 283.5 pt from the slide's left.
        Quickpoint quickpoint = open(powerpointWith("<a:off x=\"1080000\" y=\"2880000\"/>", "<a:off x=\"3600000\" y=\"2880000\"/>"));
        Frame box = select(quickpoint, 0, 1);
        // A copy of the bounds from before any gesture, compared at the end.
        RectF before = new RectF(box.getDrawItem().getTransformedBounds());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        ViewRect handles = resizer.getTransform();
        // The green move dot nearest the middle of the bottom edge is dragged 40 px right and 20
        // px down, then undone.
        float[] move = dot(resizer, 0x2E8B57, (handles.bottomLeft.x + handles.bottomRight.x) / 2, handles.bottomLeft.y);
        drag(resizer, move[0], move[1], move[0] + 40, move[1] + 20);
        menu(quickpoint, R.id.menu_quickpoint_undo);
        // a quarter turn about the centre from the rotate dot
        handles = resizer.getTransform();
        // After the undo the handles are read again, and the rotate dot is searched 24 px left of
        // the bottom left corner.
        float[] rotate = dot(resizer, 0x2E8B57, handles.bottomLeft.x - 24, handles.bottomLeft.y);
        float cx = handles.center.x, cy = handles.center.y;
        // The same 90° finger turn as above; the box must turn in place.
        drag(resizer, rotate[0], rotate[1], cx - (rotate[1] - cy), cy + (rotate[0] - cx));
        RectF after = box.getDrawItem().getTransformedBounds();
        // The centre after the turn equals the centre from before the undone move, within 1 pt.
        assertEquals(before.centerX(), after.centerX(), 1f);
        assertEquals(before.centerY(), after.centerY(), 1f);
        assertEquals(90f, box.getRotation(), 1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnRestoredAfterTheEditorDiedKeepsItsAngleAndPlace() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        ViewRect handles = resizer.getTransform();
        float[] rotate = dot(resizer, 0x2E8B57, handles.bottomLeft.x - 24, handles.bottomLeft.y);
        // the finger turns 37.5 degrees about the centre
        double turn = Math.toRadians(37.5);
        // The finger's offset from the centre, turned by the standard rotation matrix below.
        float cx = handles.center.x, cy = handles.center.y, vx = rotate[0] - cx, vy = rotate[1] - cy;
        // For an offset of (30, 0), cos 37.5° ≈ 0.793 and sin 37.5° ≈ 0.609 give a target offset
        // of about (23.8, 18.3).
        drag(resizer, rotate[0], rotate[1], (float) (cx + vx * Math.cos(turn) - vy * Math.sin(turn)), (float) (cy + vx * Math.sin(turn) + vy * Math.cos(turn)));
        // The box's rotation follows the finger's angle within 0.1°.
        assertEquals(37.5f, box.getRotation(), 0.1f);
        // The left edge after the turn, to compare with the restored frame.
        float left = box.getDrawItem().getTransformedBounds().left;
        // the editor dies here, without saving; opened again, the turn is restored
        ShadowDialog.reset();
        // A second editor on the same URI while the first stays unfinished.
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The restore item of the dialog's list takes the recorded edits back.
        chooseItem(again, R.string.restore_document_button);
        // Frame 1 is read from the new editor's document.
        Frame restored = again.getSlideDocumentRef().getSlide(0).getShapeTree().getFrames().get(1);
        // The restore applies asynchronously; the wait lasts until the frame is turned.
        Program.waitUntil("turn restored", () -> restored.getRotation() != 0);
        assertEquals(box.getRotation(), restored.getRotation(), 0.01f);
        // Angle and left edge must match the first editor's within 0.01.
        assertEquals(left, restored.getDrawItem().getTransformedBounds().left, 0.01f);
    }

    /** The drawn dot (a solid block, not a line) of the colour nearest the point, both in the view's coordinates: where the user sees it. */
    static float[] dot(View view, int colour, float x, float y) {
        // The whole window is drawn, since dots can lie outside the view they belong to.
        View root = view.getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        // The view's window position turns bitmap pixels back into the view's coordinates.
        view.getLocationInWindow(at);
        float[] nearest = null;
        // Border pixels are skipped so every 3 x 3 neighbourhood stays inside the bitmap.
        for (int px = 1; px < bitmap.getWidth() - 1; px++) {
            for (int py = 1; py < bitmap.getHeight() - 1; py++) {
                int solid = 0;
                for (int i = 0; i < 9; i++) {
                    // i % 3 and i / 3 walk the nine pixels from (px − 1, py − 1) to (px + 1, py +
                    // 1); only the RGB bits are compared.
                    solid += (bitmap.getPixel(px - 1 + i % 3, py - 1 + i / 3) & 0xffffff) == colour ? 1 : 0;
                }
                // an inner pixel of a dot, within a pixel of its middle
                float[] inner = {px + 0.5f - at[0], py + 0.5f - at[1]};
                // All nine pixels of the colour make px an inner pixel of a solid block; of a 4 x
                // 4 dot only its middle 2 x 2 pixels qualify, and the one nearest the given point
                // is kept, the first found on a tie.
                if (solid == 9 && (nearest == null || Math.hypot(inner[0] - x, inner[1] - y) < Math.hypot(nearest[0] - x, nearest[1] - y))) {
                    nearest = inner;
                }
            }
        }
        // Fails when no solid block of the colour was drawn anywhere in the window.
        assertTrue("a dot drawn", nearest != null);
        return nearest;
    }

    @Test
    public void shapeWithoutTextIsSelectedByATapAndASecondTap() throws Exception {
        // the box without its text body: a plain filled rectangle
        Quickpoint quickpoint = open(powerpointWith("<p:txBody><a:bodyPr[^>]*><a:spAutoFit/>.*?</p:txBody>", ""));
        select(quickpoint, 0, 0);
        // The first tap on the box selects it; the second tap on the selected box must keep it
        // selected.
        select(quickpoint, 0, 1);
        select(quickpoint, 0, 1);
        // selected only: the title's caret went with the tap and there is no text to type into
        assertFalse(quickpoint.isTextEditing());
    }

    /** A 2 x 1 table ("Cell" in black) below powerpoint.pptx's box. */
    static final String CELL = "<a:tc><a:txBody><a:bodyPr/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"3200\"><a:solidFill><a:srgbClr val=\"000000\"/></a:solidFill></a:rPr>"
            + "<a:t>Cell</a:t></a:r></a:p></a:txBody><a:tcPr/></a:tc>", TABLE = "<p:graphicFrame><p:nvGraphicFramePr><p:cNvPr id=\"50\" name=\"Table\"/><p:cNvGraphicFramePr/><p:nvPr/></p:nvGraphicFramePr>"
                + "<p:xfrm><a:off x=\"720000\" y=\"3600000\"/><a:ext cx=\"3600000\" cy=\"720000\"/></p:xfrm><a:graphic><a:graphicData uri=\"http://schemas.openxmlformats.org/drawingml/2006/table\">"
                + "<a:tbl><a:tblPr/><a:tblGrid><a:gridCol w=\"1800000\"/><a:gridCol w=\"1800000\"/></a:tblGrid><a:tr h=\"720000\">" + CELL + CELL + "</a:tr></a:tbl></a:graphicData></a:graphic></p:graphicFrame>";

    /** powerpoint.pptx with the table, and a dark blue 4 x 3 picture right of the box. */
    static android.net.Uri powerpointWithTableAndPicture() throws Exception {
        // 0xff204080 is an opaque dark blue, the colour tableAndPictureAreDrawn checks for.
        return powerpointWithTableAndPicture(0xff204080);
    }

    /** The same, its picture in the colour. */
    static android.net.Uri powerpointWithTableAndPicture(int colour) throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4 x 3 bitmap, the picture's 4:3 shape.
        Bitmap blue = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        blue.eraseColor(colour);
        // PNG is lossless, so the quality argument does not change the pixels.
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        // PICTURE ends with the closing spTree tag, so table and picture are appended as frames 2
        // and 3.
        return powerpointWith("</p:spTree>", TABLE + PICTURE, png.toByteArray());
    }

    /** A 4 x 3 picture right of the box, the slide's relationship rIdNew. */
    static final String PICTURE = "<p:pic><p:nvPicPr><p:cNvPr id=\"51\" name=\"Picture\"/><p:cNvPicPr/><p:nvPr/></p:nvPicPr><p:blipFill><a:blip r:embed=\"rIdNew\"/><a:stretch><a:fillRect/></a:stretch></p:blipFill>"
            + "<p:spPr><a:xfrm><a:off x=\"5040000\" y=\"2880000\"/><a:ext cx=\"1440000\" cy=\"1080000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr></p:pic></p:spTree>";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMetafilePictureWithALayoutRecordIsDrawn() throws Exception {
        // a WMF picture: its 100 x 100 window, a layout record, then a red brush selected and a rectangle over the window
        byte[] wmf = java.util.HexFormat.of().parseHex("01000900000300000000010000000000000005000000" + "0c0264006400" + "050000004901"
                + "00000000" + "07000000fc020000ff0000000000" + "040000002d010000" + "070000001b0464006400" + "00000000" + "030000000000");
        // The media part is named picture.wmf, so its name tells the reader the picture's kind.
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", PICTURE, wmf, "picture.wmf"));
        SlideView view = quickpoint.getSlideView(0);
        // With only PICTURE appended, the picture is frame 2.
        Frame picture = view.getSlide().getShapeTree().getFrames().get(2);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The picture is read later, so each poll redraws the view and checks the colour at the
        // picture's middle.
        Program.waitUntil("the red picture shows", () -> {
            view.draw(new Canvas(shown));
            return colourAt(shown, view, picture) == 0xff0000;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableAndPictureAreDrawn() throws Exception {
        Quickpoint quickpoint = open(powerpointWithTableAndPicture());
        SlideView view = quickpoint.getSlideView(0);
        // With TABLE and PICTURE appended, the table is frame 2 and the picture frame 3.
        AbstractShape picture = (AbstractShape) view.getSlide().getShapeTree().getFrames().get(3);
        // getDrawable returns null until the picture has been read, so the wait lasts until it is
        // drawable.
        Program.waitUntil("picture read", () -> picture.getBlipFill().getDrawable(80, 60) != null);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // the picture in its own colour
        RectF at = picture.getDrawItem().getTransformedBounds();
        // The picture's middle, mapped through padding and scale, is sampled without alpha.
        assertEquals(0x204080, bitmap.getPixel(Math.round(view.getPaddingLeft() + at.centerX() * view.getScaleX()),
                Math.round(view.getPaddingTop() + at.centerY() * view.getScaleY())) & 0xffffff);
        // the first cell's text: dark pixels inside the cell, away from its lines
        at = view.getSlide().getShapeTree().getFrames().get(2).getDrawItem().getTransformedBounds();
        // Dark means an RGB value below 0x404040, a rule that also lets some coloured pixels
        // through.
        int dark = 0;
        // The left half of the table, the first cell, with 4 pt kept clear of each line.
        for (float x = at.left + 4; x < at.centerX() - 4; x++) {
            for (float y = at.top + 4; y < at.bottom - 4; y++) {
                int pixel = bitmap.getPixel(Math.round(view.getPaddingLeft() + x * view.getScaleX()), Math.round(view.getPaddingTop() + y * view.getScaleY()));
                dark += (pixel & 0xffffff) < 0x404040 ? 1 : 0;
            }
        }
        // More than 20 dark pixels count as the cell's text.
        assertTrue("cell text drawn: " + dark, dark > 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDeckOpenedAfterAnotherShowsItsOwnPicture() throws Exception {
        // two decks, each with its picture as ppt/media/picture.png: red, then blue
        for (int colour : new int[] {0xff0000, 0x0000ff}) {
            // Each pass rewrites the same own.pptx with its picture's colour and opens it with a
            // new VIEW intent.
            Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(powerpointWithTableAndPicture(0xff000000 | colour), PPTX));
            // The licence is accepted on the first pass only; the second start skips it.
            if (colour == 0xff0000) {
                Program.acceptEula();
            }
            Quickpoint quickpoint = (Quickpoint) Program.next(dispatcher);
            Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 2);
            SlideView view = quickpoint.getSlideView(0);
            Frame picture = view.getSlide().getShapeTree().getFrames().get(3);
            Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Program.waitUntil("its own picture shows", () -> {
                view.draw(new Canvas(shown));
                // The second deck must show blue, not the red of the first deck's picture of the
                // same part name.
                return colourAt(shown, view, picture) == colour;
            });
            // The deck is unchanged, so Back closes it without a dialog.
            back(quickpoint);
            assertTrue(quickpoint.isFinishing());
        }
    }

    @Test
    public void tableIsSelectedByATap() throws Exception {
        Quickpoint quickpoint = open(powerpointWithTableAndPicture());
        select(quickpoint, 0, 2);
        // A tap selects the table as a frame without opening text editing.
        assertFalse(quickpoint.isTextEditing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showDrawsATableSlideWithoutBackgroundOrTableStyles() throws Exception {
        // powerpoint.pptx sets no background and has no table styles part
        Quickpoint quickpoint = open(powerpointWith("</p:spTree>", TABLE + "</p:spTree>"));
        // TABLE lacks the closing spTree tag, so the replacement adds it back after the table.
        menu(quickpoint, R.id.menu_start_slideshow);
        SlideshowView show = Quickpoint.getSlideshowView(quickpoint);
        Program.waitUntil("slideshow laid out", () -> show.getWidth() > 0);
        // Three seconds of the looper's clock cover the slide's transition before drawing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the slide's transition
        Bitmap bitmap = Bitmap.createBitmap(show.getWidth(), show.getHeight(), Bitmap.Config.ARGB_8888);
        show.draw(new Canvas(bitmap));
        AbstractSlide slide = quickpoint.getSlideView(0).getSlide();
        // EMU to points at 12700 EMU per point.
        float width = slide.getSlideWidthEmu() / 12700f, height = slide.getSlideHeightEmu() / 12700f;
        // The slide fits the show by the smaller ratio: a 1000 x 500 px view and a 793.75 x 446.5
        // pt slide give min(1.26, 1.12) = 1.12.
        float scale = Math.min(show.getWidth() / width, show.getHeight() / height);
        // The slack is split evenly: with that example, (1000 − 889) / 2 ≈ 55.6 px left margin and
        // no top margin.
        float left = (show.getWidth() - width * scale) / 2, top = (show.getHeight() - height * scale) / 2;
        // white where the slide is empty (right of the table), the table's text dark
        assertEquals(0xffffff, bitmap.getPixel(Math.round(left + 600 * scale), Math.round(top + 315 * scale)) & 0xffffff);
        // The table spans about 56.7 to 340.2 pt across and 283.5 to 340.2 pt down, so (600, 315)
        // lies right of it at the height of its row, where only the slide's white shows.
        RectF at = slide.getShapeTree().getFrames().get(2).getDrawItem().getTransformedBounds();
        int dark = 0;
        for (float x = at.left + 4; x < at.centerX() - 4; x++) {
            for (float y = at.top + 4; y < at.bottom - 4; y++) {
                // The same cell scan as in tableAndPictureAreDrawn, here mapped through the show's
                // scale and margins.
                dark += (bitmap.getPixel(Math.round(left + x * scale), Math.round(top + y * scale)) & 0xffffff) < 0x404040 ? 1 : 0;
            }
        }
        assertTrue("cell text drawn: " + dark, dark > 20);
    }

    @Test
    public void shapeTappedAfterASecondTapInAnOpenTextBoxIsSelected() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The first tap opens the title's text box.
        Frame title = select(quickpoint, 0, 0);
        // a second tap in the open text box moves its caret
        SlideView view = quickpoint.getSlideView(0);
        RectF bounds = title.getDrawItem().getTransformedBounds();
        // A tap a sixth of the way in from the title's left edge, inside the open box, moves the
        // caret there.
        tap(view, view.getPaddingLeft() + (bounds.left + bounds.width() / 6) * view.getScaleX(),
                view.getPaddingTop() + bounds.centerY() * view.getScaleY());
        // After that second tap, a tap on the box must still select the box.
        select(quickpoint, 0, 1);
    }

    @Test
    public void showsSlideTappedInTheFilmstrip() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        SlideView second = quickpoint.getSlideView(1);
        // (5, 5) in the second slide's view is where no shape lies, so the tap only changes the
        // current slide.
        tap(second, 5, 5); // where no shape is
        assertEquals(1, quickpoint.getCurrentSlideIndex());
        // The slide number shows the current slide and the count, here "2 / 2".
        assertEquals("2 / 2", ((android.widget.TextView) quickpoint.findViewById(R.id.slide_number)).getText().toString());
    }

    @Test
    public void slideNumberFollowsTheScrollAndRemoveNamesThatSlide() throws Exception {
        // eleven slides: the second listed ten times
        StringBuilder more = new StringBuilder();
        // Ids 257 to 266: ten entries, each pointing at the second slide's relationship.
        for (int id = 257; id < 267; id++) {
            more.append("<p:sldId id=\"" + id + "\" r:id=\"rId5\"/>");
        }
        // Program.open is used directly, since open() waits for two slide views and this deck has
        // eleven.
        Quickpoint quickpoint = (Quickpoint) Program.open(powerpointWith("<p:sldId id=\"257\" r:id=\"rId5\"/>", more.toString()), PPTX);
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 11);
        TextView number = quickpoint.findViewById(R.id.slide_number);
        assertEquals("1 / 11", number.getText().toString());
        // the finger drags the slides up until slide 6 is at the top, and rests before it lifts
        BiScrollView slides = Quickpoint.getScrollView(quickpoint);
        // The drag length equals slide 6's top offset, bringing it to the top: from 400 px with a
        // top of 2000 px, to is −1600 px.
        float from = slides.getHeight() / 2, to = from - quickpoint.getSlideView(5).getTop();
        touch(slides, MotionEvent.ACTION_DOWN, 100, from);
        touch(slides, MotionEvent.ACTION_MOVE, 100, from - 40);
        touch(slides, MotionEvent.ACTION_MOVE, 100, to);
        // The finger rests 300 ms before lifting, so the scroll stops where the finger left it
        // rather than flinging on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        touch(slides, MotionEvent.ACTION_UP, 100, to);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the scroll stops
        // The slide number follows the scroll to the slide at the top.
        assertEquals("6 / 11", number.getText().toString());
        Program.tap(button(quickpoint.getWindow().getDecorView(), quickpoint.getString(R.string.remove_slide)));
        // The delete question names the slide shown, slide 6, not slide 1.
        assertEquals("Do you want to delete slide 6?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void movesAndDeletesShapeByItsHandles() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        android.graphics.RectF before = new android.graphics.RectF(box.getDrawItem().getTransformedBounds());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        unnamed.ViewRect handles = resizer.getTransform();
        // the move handle is the green dot below the middle of the bottom edge
        float[] move = dot(resizer, 0x2E8B57, (handles.bottomLeft.x + handles.bottomRight.x) / 2, handles.bottomLeft.y);
        // The drag is 40 px right and 20 px down in the resizer's coordinates.
        drag(resizer, move[0], move[1], move[0] + 40, move[1] + 20);
        // The slide view's scale converts pixels back to points.
        float scale = quickpoint.getSlideView(0).getScaleX();
        android.graphics.RectF after = box.getDrawItem().getTransformedBounds();
        // With scale 2 the box moves 20 pt right and 10 pt down, allowing 1 pt at that scale.
        assertEquals(before.left + 40 / scale, after.left, 2 / scale);
        assertEquals(before.top + 20 / scale, after.top, 2 / scale);
        // A move keeps the width.
        assertEquals(before.width(), after.width(), 0.5f);
        // the delete handle is the red dot above the top right corner (of the larger title shape)
        int frames = frameCount(quickpoint.getSlideView(0).getSlide());
        // The title is selected next; its red dot is searched near its top right corner.
        select(quickpoint, 0, 0);
        handles = resizer.getTransform();
        float[] red = dot(resizer, 0xD9534F, handles.topRight.x, handles.topRight.y);
        // A drag to the same point acts as a tap on the red dot, going through DOWN, MOVE and UP.
        drag(resizer, red[0], red[1], red[0], red[1]);
        assertEquals(frames - 1, frameCount(quickpoint.getSlideView(0).getSlide()));
        menu(quickpoint, R.id.menu_quickpoint_undo);
        // Undo brings the deleted title back.
        assertEquals(frames, frameCount(quickpoint.getSlideView(0).getSlide()));
    }

    @Test
    public void handlesOfASelectedShapeFollowASidewaysScroll() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // the slides zoomed in, wider than the screen
        BiScrollView slides = Quickpoint.getScrollView(quickpoint);
        // spread pinches the slides larger.
        spread(quickpoint);
        // More than one and a half times the scroller's width leaves room to scroll sideways.
        Program.waitUntil("slides wider than the screen", () -> quickpoint.getSlideView(0).getWidth() > slides.getWidth() * 1.5);
        select(quickpoint, 0, 1);
        // A copy of the handles before the scroll.
        ViewRect before = new ViewRect(Quickpoint.getShapeController(quickpoint).getTransform());
        // the finger drags the wide slide to the left, from its top right corner
        drag(slides, slides.getWidth() - 10, 10, slides.getWidth() - 110, 10);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the scroll stops
        // The scroller's sideways offset after the drag has settled.
        int scrolled = slides.getScrollX();
        assertTrue("scrolled sideways", scrolled > 0);
        ViewRect after = Quickpoint.getShapeController(quickpoint).getTransform();
        // Handles drawn in screen space move left by the scroll: with scroll 100 px, a corner at
        // 300 px goes to 200 px.
        assertEquals(before.topLeft.x - scrolled, after.topLeft.x, 1f);
        assertEquals(before.bottomRight.x - scrolled, after.bottomRight.x, 1f);
        // A sideways scroll leaves the vertical position as it was.
        assertEquals(before.bottomRight.y, after.bottomRight.y, 1f);
    }

    /** Taps the item of the given string in the latest list dialog where it shows. */
    static void chooseItem(Quickpoint quickpoint, int string) {
        // The latest dialog must be an AlertDialog with a list; its rows are compared with the
        // resource string.
        android.widget.ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // equals needs the adapter's item to be the same String; spanned items would not
            // match.
            if (quickpoint.getString(string).equals(list.getItemAtPosition(i))) {
                com.lormelio.mx.FileManagerJobsTest.tapItem(list, i);
                return;
            }
        }
        // No row held the string: the dialog lacks that choice.
        throw new AssertionError("no item " + quickpoint.getString(string));
    }

    /** Long-presses the edited title shape and selects the word at the caret from the menu. */
    static void selectWord(Quickpoint quickpoint, Frame title) {
        // The text menu's SelectingText item selects the word at the caret.
        chooseFromTextMenu(quickpoint, title, R.string.SelectingText);
    }

    /** Long-presses the edited title shape and chooses the item of the given string from its menu. */
    static void chooseFromTextMenu(Quickpoint quickpoint, Frame title, int item) {
        SlideView view = quickpoint.getSlideView(0);
        android.graphics.RectF bounds = title.getDrawItem().getTransformedBounds();
        // away from the handles of the shape
        float x = view.getPaddingLeft() + (bounds.left + bounds.width() / 6) * view.getScaleX();
        // A sixth into the title from its left, at its vertical middle: inside the text, away from
        // the handles.
        float y = view.getPaddingTop() + bounds.centerY() * view.getScaleY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The finger is held 1 s before lifting, long enough for a long press.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        touch(view, MotionEvent.ACTION_UP, x, y);
        Program.settle();
        // The long press opens the text menu as a list dialog, where the item is chosen.
        chooseItem(quickpoint, item);
    }

    @Test
    public void pasteFromTheLongPressMenuIsRestoredAfterACrash() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The clipboard holds " pasted" before the menu opens.
        quickpoint.getClipboardManager().setText(" pasted");
        // the tap right of the text puts the caret after its last word
        Frame title = select(quickpoint, 0, 0);
        chooseFromTextMenu(quickpoint, title, R.string.menu_dlg_paste);
        // The paste appends after "title", so the first line reads "First slide title pasted".
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).startsWith("First slide title pasted\n"));
        // the editor dies here, without finishing; opened again, it offers the paste back
        ShadowDialog.reset();
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The restore list's first row is tapped.
        com.lormelio.mx.FileManagerJobsTest.tapItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        // The paste comes back through the restore, polled until the text shows.
        Program.waitUntil("paste restored", () -> textOf(again, 0).startsWith("First slide title pasted\n"));
    }

    @Test
    public void copiesCutsAndPastesTextByTheLongPressMenu() throws Exception {
        // the shape toolbar's copy and cut are not offered for a title (first commit: only for text that can't be indented)
        Quickpoint quickpoint = open("powerpoint.pptx");
        // the tap right of the text puts the caret after its last word
        Frame title = select(quickpoint, 0, 0);
        selectWord(quickpoint, title);
        // Copying the selected word "title" puts it on the clipboard.
        chooseFromTextMenu(quickpoint, title, R.string.menu_dlg_copy);
        assertEquals("title", quickpoint.getClipboardManager().getText().toString());
        // The clipboard is overwritten so the cut's result can't be the earlier copy.
        quickpoint.getClipboardManager().setText("Other");
        selectWord(quickpoint, title);
        chooseFromTextMenu(quickpoint, title, R.string.menu_dlg_cut);
        assertEquals("title", quickpoint.getClipboardManager().getText().toString());
        // The cut leaves "First slide " with its trailing space.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).startsWith("First slide \n"));
        chooseFromTextMenu(quickpoint, title, R.string.menu_dlg_paste);
        // Pasting "title" back at the caret restores the title.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).startsWith("First slide title\n"));
    }

    @Test
    public void insertsPictureFromTheGallery() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(0);
        int before = frameCount(slide);
        // The image item opens a list dialog of sources.
        menu(quickpoint, R.id.menu_quickpoint_insert_image);
        chooseItem(quickpoint, R.string.insert_from_gallery);
        // The gallery request is taken from the started-for-result queue; it must be a pick.
        Intent pick = shadowOf(quickpoint).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery answers with a picture file
        java.io.File png = new java.io.File(quickpoint.getFilesDir(), "dot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A 4 x 3 PNG written into the app's files dir acts as the gallery's answer.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the PNG's file URI as its data.
        shadowOf(quickpoint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        Program.waitUntil("picture inserted", () -> frameCount(slide) == before + 1);
        // The new picture is appended, so its index equals the old frame count.
        Frame picture = slide.getShapeTree().getFrames().get(before);
        assertTrue(picture.isPicture());
    }

    @Test
    public void aPictureThatCannotBeReadShowsAnError() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(0);
        int before = frameCount(slide);
        menu(quickpoint, R.id.menu_quickpoint_insert_image);
        chooseItem(quickpoint, R.string.insert_from_gallery);
        Intent pick = shadowOf(quickpoint).getNextStartedActivityForResult().intent;
        // the gallery answers with a path that is no readable file
        shadowOf(quickpoint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(quickpoint.getFilesDir())));
        // The error arrives as a toast with the resource string.
        Program.waitUntil("error shown", () -> quickpoint.getString(R.string.insert_image_error)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // No frame is added on the failed read.
        assertEquals(before, frameCount(slide));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resizesAndRotatesShapeByItsHandles() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        RectF before = new RectF(box.getDrawItem().getTransformedBounds());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        // the resize handle at the bottom right corner: the shape grows, keeping its proportions
        ViewRect handles = resizer.getTransform();
        // The bottom right corner handle is dragged 60 px right and down.
        drag(resizer, handles.bottomRight.x, handles.bottomRight.y, handles.bottomRight.x + 60, handles.bottomRight.y + 60);
        RectF after = box.getDrawItem().getTransformedBounds();
        // Width grows by more than 1 pt and height grows too; the box's bounds are the failure
        // message.
        assertTrue(before + " -> " + after, after.width() > before.width() + 1 && after.height() > before.height());
        // Width to height ratio within 0.05: the resize keeps the proportions.
        assertEquals(before.width() / before.height(), after.width() / after.height(), 0.05f);
        // The left edge stays, within 1 pt: the shape grows from its top left.
        assertEquals(before.left, after.left, 1f);
        // the rotate handle, the green dot left of the bottom left corner, drawn around the centre
        assertEquals(0f, box.getRotation(), 0.01f);
        handles = resizer.getTransform();
        // The green rotate dot is searched nearest the bottom left corner.
        float[] rotate = dot(resizer, 0x2E8B57, handles.bottomLeft.x, handles.bottomLeft.y);
        // Dragging it 20 px right and 40 px down turns the shape more than 1°.
        drag(resizer, rotate[0], rotate[1], rotate[0] + 20, rotate[1] + 40);
        assertTrue("rotated: " + box.getRotation(), Math.abs(box.getRotation()) > 1f);
        menu(quickpoint, R.id.menu_quickpoint_undo);
        // One undo returns the rotation to 0.
        assertEquals(0f, box.getRotation(), 0.01f);
    }

    /** The first view under the given one (itself included) that passes the test, or null. */
    static View find(View view, Predicate<View> test) {
        // The start view is tested first, so find can return the root itself.
        if (test.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition stops the loop at views that aren't groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view showing the text under the given one, or its nearest clickable ancestor. */
    static View clickableWithText(View root, String text) {
        // Finds the TextView showing the text, then climbs its parents.
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        // Climbs until a view with a click listener, such as a tab whose label is a child
        // TextView.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void longPressInSlideshowShowsPointerHintThatFollowsTheFinger() throws Exception {
        Quickpoint quickpoint = openSample();
        menu(quickpoint, R.id.menu_start_slideshow);
        SlideshowView show = Quickpoint.getSlideshowView(quickpoint);
        Program.waitUntil("slideshow laid out", () -> show.getWidth() > 0);
        // One down time is shared by every event of the gesture.
        long down = SystemClock.uptimeMillis();
        show.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Holding 1 s without moving makes the press a long press.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // The finger then moves to (160, 220) with the long press held.
        show.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, 220, 0));
        Program.settle();
        // getClass() == ImageView.class skips subclasses, so only a plain ImageView under the
        // show's parent is taken as the hint.
        ImageView hint = (ImageView) find((View) show.getParent(), v -> v.getClass() == ImageView.class);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // centred over the finger, above it
        assertEquals(160, hint.getX() + hint.getMeasuredWidth() / 2f, 1f);
        assertTrue(hint.getY() < 220);
        show.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, 220, 0));
        Program.settle();
        // Lifting the finger hides the hint as INVISIBLE.
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    /** Answers the gallery picker the editor started with a new PNG picture of the given size and colour. */
    static void answerGallery(Quickpoint quickpoint, String name, int width, int height, int colour) throws Exception {
        // The pick request is taken from the queue of activities started for result.
        Intent pick = shadowOf(quickpoint).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The same start is also taken from the queue of plain starts, so a later
        // peekNextStartedActivity, as in returnFromSaveScreen, doesn't find this pick.
        shadowOf(quickpoint).getNextStartedActivity(); // answered here, not started
        java.io.File png = new java.io.File(quickpoint.getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is filled with the colour, so the picture can be told apart by its
            // pixels.
            picture.eraseColor(colour);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result points at the new PNG.
        shadowOf(quickpoint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changesPictureFromItsToolbar() throws Exception {
        // four slides (the second listed thrice), dragged up: the picture goes to the slide that then shows most
        Quickpoint quickpoint = (Quickpoint) Program.open(powerpointWith("<p:sldId id=\"257\" r:id=\"rId5\"/>",
                "<p:sldId id=\"257\" r:id=\"rId5\"/><p:sldId id=\"258\" r:id=\"rId5\"/><p:sldId id=\"259\" r:id=\"rId5\"/>"), PPTX);
        // The replaced entry becomes three, making four slides.
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(quickpoint).getChildCount() == 4);
        BiScrollView slides = Quickpoint.getScrollView(quickpoint);
        // Dragging from near the bottom to near the top scrolls the slides up.
        drag(slides, 100, slides.getHeight() - 5, 100, 5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the scroll stops
        // The current slide is the one that shows most after the scroll.
        int index = quickpoint.getCurrentSlideIndex();
        assertTrue("slide " + index + " shows most", index > 0);
        AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(index);
        int before = frameCount(slide);
        menu(quickpoint, R.id.menu_quickpoint_insert_image);
        chooseItem(quickpoint, R.string.insert_from_gallery);
        // An orange 40 x 30 picture is the first choice.
        answerGallery(quickpoint, "first.png", 40, 30, 0xffff8000);
        Program.waitUntil("picture inserted", () -> frameCount(slide) == before + 1);
        AbstractShape picture = (AbstractShape) slide.getShapeTree().getFrames().get(before);
        // The relationship id of the first picture, to detect the change later.
        String first = picture.getBlipFill().getBlip().getEmbed();
        // the picture's image is read in the background for drawing
        Program.waitUntil("picture drawn", () -> picture.getBlipFill().getDrawable(80, 60) != null);
        // the inserted picture is selected; tapped again, it shows its toolbar a while, which offers to change it
        Program.waitUntil("picture selected", () -> Quickpoint.getShapeController(quickpoint).getFrame() == picture);
        // the toolbar fades in and out as the window draws it, as on a device (Robolectric would run it out at once)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            // A second tap on the selected picture shows its floating toolbar.
            select(quickpoint, index, before);
            View root = quickpoint.getWindow().getDecorView();
            // Drawing the window drives the toolbar's real fade animation.
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            Program.tap(quickpoint.findViewById(R.id.floating_toolbar).findViewById(R.id.context_change_image));
        } finally {
            // The flag is static, so it is reset even when the steps above fail, keeping later
            // tests on Robolectric's default.
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
        chooseItem(quickpoint, R.string.insert_from_gallery);
        // A green 80 x 60 picture replaces the first.
        answerGallery(quickpoint, "second.png", 80, 60, 0xff00a000);
        // Changing the picture gives it a new relationship id.
        Program.waitUntil("picture changed", () -> !first.equals(picture.getBlipFill().getBlip().getEmbed()));
        // Changing replaces the picture; no frame is added.
        assertEquals(before + 1, frameCount(slide));
        // The file behind the picture holds the same bytes as the PNG the gallery handed in.
        assertArrayEquals(Files.readAllBytes(new java.io.File(quickpoint.getFilesDir(), "second.png").toPath()),
                Files.readAllBytes(picture.getBlipFill().getImageProvider().getFile().toPath()));
        // the window draws the changed slide, then again each time the slide asks to be redrawn, as on a device
        SlideView view = quickpoint.getSlideView(index);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view is drawn once, then again only when it asks to be redrawn.
        view.draw(new Canvas(shown));
        Program.waitUntil("the new picture shows", () -> {
            if (view.isDirty()) {
                view.draw(new Canvas(shown));
            }
            // The picture's middle becomes green once the new image is read.
            return colourAt(shown, view, picture) == 0x00a000;
        });
        menu(quickpoint, R.id.menu_quickpoint_undo);
        view.draw(new Canvas(shown));
        // Undo brings back the orange picture right away.
        assertEquals(0xff8000, colourAt(shown, view, picture));
        // redone and saved, the changed picture is written as a picture is: <p:blipFill> with its stretch
        menu(quickpoint, R.id.menu_quickpoint_redo);
        // Storage space is registered before the save.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        menu(quickpoint, R.id.menu_quickpoint_save);
        returnFromSaveScreen(quickpoint, saver -> { });
        // The editor saved over the file its intent points at.
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(quickpoint.getIntent().getData().getPath())) {
            // The pattern uses (?s) so . spans newlines; the blip may be self-closed or hold
            // children, and the stretch must follow it.
            String xml = new String(saved.getInputStream(saved.getEntry("ppt/slides/slide2.xml")).readAllBytes(), "UTF-8");
            assertTrue(xml, xml.matches("(?s).*<p:pic>.*<p:blipFill><a:blip r:embed=\"[^\"]+\"(/>|>.*</a:blip>)<a:stretch><a:fillRect/></a:stretch></p:blipFill>.*"));
        }
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsPictureOfASlideScrolledToWhileAShapeIsSelected() throws Exception {
        // slide 2 shown and its text box selected, so it stays the current slide; then the list is dragged back to slide 1's picture
        Quickpoint quickpoint = open(powerpointWithTableAndPicture());
        BiScrollView slides = Quickpoint.getScrollView(quickpoint);
        // Dragging up scrolls the list to slide 2.
        drag(slides, 100, slides.getHeight() - 5, 100, 5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the scroll stops
        // Selecting slide 2's text box keeps slide 2 current.
        select(quickpoint, 1, 0);
        SlideView view = quickpoint.getSlideView(0);
        Frame picture = view.getSlide().getShapeTree().getFrames().get(3);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The list is dragged back in steps from y 5 to near the bottom.
        touch(slides, MotionEvent.ACTION_DOWN, 100, 5);
        touch(slides, MotionEvent.ACTION_MOVE, 100, slides.getHeight() / 2);
        // Slide 1 is drawn while the list is still moving, before its picture may be read.
        view.draw(new Canvas(shown)); // the window first draws slide 1 while the list moves
        touch(slides, MotionEvent.ACTION_MOVE, 100, slides.getHeight() - 5);
        touch(slides, MotionEvent.ACTION_UP, 100, slides.getHeight() - 5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the scroll stops
        // The list is back at the top.
        assertEquals(0, slides.getScrollY());
        // The selection keeps slide 2, index 1, current.
        assertEquals(1, quickpoint.getCurrentSlideIndex());
        // the window draws slide 1 again each time it asks to be redrawn, as on a device
        Program.waitUntil("the picture shows", () -> {
            if (view.isDirty()) {
                view.draw(new Canvas(shown));
            }
            // Slide 1's picture must show once it has been read, though slide 1 isn't current.
            return colourAt(shown, view, picture) == 0x204080;
        });
    }

    /** The colour at the middle of the picture in the slide view's drawing. */
    static int colourAt(Bitmap bitmap, SlideView view, Frame picture) {
        // The picture's middle in slide points.
        RectF at = picture.getDrawItem().getTransformedBounds();
        // Mapped through padding and scale, without alpha.
        return bitmap.getPixel(Math.round(view.getPaddingLeft() + at.centerX() * view.getScaleX()), Math.round(view.getPaddingTop() + at.centerY() * view.getScaleY())) & 0xffffff;
    }

    /**
     * Opens the format toolbox from the tablet action bar's font item, on the tab of the given title.
     */
    static View openFormatToolbox(Quickpoint quickpoint, int tab) {
        View font = quickpoint.findViewById(R.id.static_action_bar).findViewById(R.id.menu_font_format);
        // A zero width means the font item isn't laid out on the bar.
        assertTrue("the font item is " + font.getWidth() + " px wide", font.getWidth() > 0);
        // The font item opens the format toolbox.
        tapBarItem(quickpoint, R.id.menu_font_format);
        View toolbox = quickpoint.findViewById(R.id.tablet_toolbox);
        assertEquals(View.VISIBLE, toolbox.getVisibility());
        // The tab is found by its title and tapped through its clickable ancestor.
        Program.tap(clickableWithText(toolbox, quickpoint.getString(tab)));
        return toolbox;
    }

    /** Whether the run of the first paragraph of the shape whose text holds the word is bold. */
    static boolean isBold(Frame shape, String word) {
        // Runs of paragraph 0 are searched for the first run containing the word.
        for (CharacterRun run : ((AbstractShape) shape).getParagraph(0).getRuns()) {
            if (run.getText().contains(word)) {
                // A null bold value, inherited, counts as not bold.
                return Boolean.TRUE.equals(run.getProps().getBold());
            }
        }
        // No run holds the word.
        throw new AssertionError("no run with " + word);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void boldsWordFromTheFontPanelAndUndoesIt() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame title = select(quickpoint, 0, 0);
        View bold = openFormatToolbox(quickpoint, R.string.tbl_toolbox_font).findViewById(R.id.button_font_bold);
        // The bold button is enabled only while bound to edited text.
        assertTrue("font panel bound to the edited text", bold.isEnabled());
        Program.tap(bold);
        // the word at the caret (the tap in the middle of the shape is on "title") only
        assertTrue(isBold(title, "title"));
        assertFalse(isBold(title, "First"));
        tapBarItem(quickpoint, R.id.menu_quickpoint_undo);
        // Undo on the tablet bar removes the bold.
        assertFalse(isBold(title, "title"));
    }

    /** Taps the item of the given id on the tablet action bar, or in the drop-down it opened, where it shows. */
    static void tapBarItem(Quickpoint quickpoint, int id) {
        View item = quickpoint.findViewById(R.id.static_action_bar).findViewById(id);
        // The item is looked up on the static action bar first, then in the latest popup window's
        // content.
        Program.tap(item != null ? item : shadowOf(quickpoint.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void redoOnTheTabletBarWhileATextBoxIsOpen() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        select(quickpoint, 0, 0);
        // " more" typed into the title.
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(" more", 1);
        Program.settle();
        // Back ends editing; select reopens the title, so the undo and redo below run with a text
        // box open.
        back(quickpoint); // ends the text editing
        select(quickpoint, 0, 0);
        tapBarItem(quickpoint, R.id.menu_quickpoint_undo);
        // Undo removes the typing.
        assertFalse(textOf(quickpoint, 0), textOf(quickpoint, 0).contains("more"));
        tapBarItem(quickpoint, R.id.menu_quickpoint_redo);
        // Redo brings it back.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).contains(" more"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void selectsShapeAtTheTopOfTheFirstSlideOnATablet() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        SlideView view = quickpoint.getSlideView(0);
        Frame box = select(quickpoint, 0, 1);
        // the box is moved by its handle (the green dot below the middle of its bottom edge) to the top of the slide
        ViewRect handles = Quickpoint.getShapeController(quickpoint).getTransform();
        // The green move dot nearest the middle of the bottom edge.
        float[] move = dot(Quickpoint.getShapeController(quickpoint), 0x2E8B57, (handles.bottomLeft.x + handles.bottomRight.x) / 2, handles.bottomLeft.y);
        // Dragging up by the box's top in pixels moves its top to the slide's top: a top of 226.8
        // pt at scale 1.5 is about 340 px.
        drag(Quickpoint.getShapeController(quickpoint), move[0], move[1], move[0],
                move[1] - box.getDrawItem().getTransformedBounds().top * view.getScaleY());
        // The box's bottom lies under the action bar's height, in the region the bar covers.
        assertTrue(view.getPaddingTop() + box.getDrawItem().getTransformedBounds().bottom * view.getScaleY()
                < quickpoint.findViewById(R.id.static_action_bar).getHeight());
        select(quickpoint, 0, 0);
        // Selecting the title, then the box again, checks the box can be tapped there.
        select(quickpoint, 0, 1);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void setsBulletsAndIndentFromTheParagraphPanel() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        AbstractShape box = (AbstractShape) select(quickpoint, 0, 1);
        View toolbox = openFormatToolbox(quickpoint, R.string.tbl_toolbox_paragraph);
        // The bullet button is in the paragraph tab.
        Program.tap(toolbox.findViewById(R.id.button_bullet));
        ParagraphProperties props = box.getParagraph(0).getProps();
        // A bullet character is set and buNone is cleared.
        assertTrue(props.getBuChar() != null && props.getBuNone() == null);
        View indent = toolbox.findViewById(R.id.button_increase_indent);
        assertTrue("indent offered", indent.isEnabled());
        // The paragraph's level before the indent.
        int level = props.getLvl();
        Program.tap(indent);
        // Increase indent raises the level by one.
        assertEquals(level + 1, box.getParagraph(0).getProps().getLvl());
    }

    static Integer fillColor(Frame shape) {
        Fill fill = ((AbstractShape) shape).getShapeProperties().getFill();
        // null for any fill other than a solid one, or for none.
        return fill instanceof SolidFill ? ((SolidFill) fill).getColorValue() : null;
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void changesShapeFillFromTheShapePanel() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        // The fill before any change; it may be null.
        Integer before = fillColor(box);
        View toolbox = openFormatToolbox(quickpoint, R.string.sm_tbox_tab_shape);
        Program.tap(toolbox.findViewById(R.id.button_shape_fill));
        // The first shown swatch grid under the toolbox.
        SwatchColorPickerView grid = (SwatchColorPickerView) find(toolbox, v -> v instanceof SwatchColorPickerView && v.isShown());
        // The fourth swatch, index 3.
        com.lormelio.mx.FileManagerJobsTest.tapItem(grid, 3);
        // RGB only: the shape's fill equals the swatch's colour.
        assertEquals(grid.colors[3] & 0xffffff, fillColor(box) & 0xffffff);
        Program.tap(toolbox.findViewById(R.id.button_shape_no_fill));
        // No fill sets a NoFill.
        assertTrue(((AbstractShape) box).getShapeProperties().getFill() instanceof NoFill);
        tapBarItem(quickpoint, R.id.menu_quickpoint_undo);
        tapBarItem(quickpoint, R.id.menu_quickpoint_undo);
        // Two undos revert no fill and then the colour.
        assertEquals(before, fillColor(box));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void fillColourPickerOpenedOnNoFillLeavesTheShapeUnfilled() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // opened from the file manager: a document from another app offers only Save as on a tablet
        Quickpoint quickpoint = openFromFileManager("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        View toolbox = openFormatToolbox(quickpoint, R.string.sm_tbox_tab_shape);
        // No fill is set first.
        Program.tap(toolbox.findViewById(R.id.button_shape_no_fill));
        // the fill colour picker opens showing "no colour"; that is no choice of black
        Program.tap(toolbox.findViewById(R.id.button_shape_fill));
        assertTrue(String.valueOf(fillColor(box)), ((AbstractShape) box).getShapeProperties().getFill() instanceof NoFill);
        tapBarItem(quickpoint, R.id.menu_quickpoint_file);
        // File then Save on the tablet bar.
        tapBarItem(quickpoint, R.id.menu_quickpoint_save);
        Program.waitUntil("save screen started", () -> shadowOf(quickpoint).peekNextStartedActivity() != null);
        // The save screen is taken; settle lets it save.
        Program.next(quickpoint);
        Program.settle();
        // The editor is finished before the same URI is opened again.
        quickpoint.finish();
        Quickpoint reopened = (Quickpoint) Program.next(Program.start(
                new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("slides shown", () -> Quickpoint.getFilmLayout(reopened).getChildCount() == 2);
        // Frame 1 from the reopened document.
        Frame saved = reopened.getSlideDocumentRef().getSlide(0).getShapeTree().getFrames().get(1);
        // The saved box keeps NoFill.
        assertTrue(String.valueOf(fillColor(saved)), ((AbstractShape) saved).getShapeProperties().getFill() instanceof NoFill);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void startsNewPresentationFromTheFileMenu() throws Exception {
        // opened as the file manager opens a presentation: the editor then offers New
        Quickpoint quickpoint = openFromFileManager("powerpoint.pptx");
        tapBarItem(quickpoint, R.id.menu_quickpoint_file);
        // New opens a list of document kinds.
        tapBarItem(quickpoint, R.id.menu_new);
        chooseItem(quickpoint, R.string.new_presentation_2007);
        // Choosing a kind starts an intent carrying it as the NewDocumentType extra.
        Intent view = shadowOf(quickpoint).getNextStartedActivity();
        assertEquals("new_presentation_2007", view.getStringExtra("com.lormelio.android.NewDocumentType"));
        // Starting that intent gives the new editor.
        Activity editor = Program.next(Program.start(view));
        // a second presentation opens in another editor slot of the tablet
        assertTrue(editor.getClass().getName(), editor instanceof Quickpoint && editor != quickpoint);
        // The document reference may be null at first; the wait lasts until it is set and loaded.
        Program.waitUntil("new presentation shown", () -> ((Quickpoint) editor).getSlideDocumentRef() != null
                && ((Quickpoint) editor).getSlideDocumentRef().isLoaded());
        // The new document's URI path contains "New presentation".
        assertTrue(String.valueOf(editor.getIntent().getData()), editor.getIntent().getData().getPath().contains("New presentation"));
    }

    /** A touch of two fingers at the given window points. */
    static MotionEvent twoFingers(long down, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        // Pointer ids 0 and 1, both fingers, at the same height, with pressure and size 1.
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers; the zero and one arguments after the coordinates are meta state, button
        // state, x and y precision, device id, edge flags, source and flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Spreads two fingers apart over the slides: a pinch that zooms them in. */
    static void spread(Quickpoint quickpoint) {
        View root = quickpoint.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // The pinch centres on the window's middle, a third of the way down.
        float cx = root.getWidth() / 2f, cy = root.getHeight() / 3f;
        // The second pointer's index, 1, shifted into the action's pointer bits.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx - 40, cy, 0));
        // The second finger lands 80 px from the first.
        root.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | second, cx - 40, cx + 40, cy));
        // Six moves widen the gap from 120 to 320 px.
        for (int spread = 60; spread <= 160; spread += 20) {
            root.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, cx - spread, cx + spread, cy));
        }
        // The editor's gesture state reports the pinch during its moves.
        assertTrue("pinch under way", quickpoint.getGestureState().inProgress);
        // The second finger lifts before the first.
        root.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP | second, cx - 160, cx + 160, cy));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, cx - 160, cy, 0));
    }

    @Test
    public void pinchZoomsTheSlidesAndTheZoomButtonsStepBack() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        SlideView slide = quickpoint.getSlideView(0);
        int width = slide.getWidth();
        View root = quickpoint.getWindow().getDecorView();
        spread(quickpoint);
        // Polled until the zoomed layout grows past one and a half times the width.
        Program.waitUntil("slides laid out larger", () -> slide.getWidth() > width * 1.5);
        // the zoom is no edit: nothing to undo
        assertFalse(unnamed.UndoRedoManager.getInstance().canUndo());
        // the zoom buttons show after the pinch; zoom out steps one zoom level down
        ZoomControls buttons = (ZoomControls) find(root, v -> v instanceof ZoomControls);
        // The zoom buttons show after the pinch.
        assertEquals(View.VISIBLE, buttons.getVisibility());
        int zoomed = slide.getWidth();
        // Child 0 of the zoom controls is tapped, which must shrink the slides.
        Program.tap(buttons.getChildAt(0));
        Program.waitUntil("slides laid out smaller", () -> slide.getWidth() < zoomed);
    }

    @Test
    public void aHiddenSlideFollowedByAnotherEditIsRestoredHiddenAfterACrash() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The first slide is hidden, then moved down to index 1.
        menu(quickpoint, R.id.menu_quickpoint_hide_slide);
        menu(quickpoint, R.id.menu_quickpoint_move_slide_down);
        // The hidden slide now sits at index 1.
        assertTrue(((Slide) quickpoint.getSlideDocumentRef().getSlide(1)).isHidden());
        // the editor dies here, without saving; opened again, both edits are restored
        ShadowDialog.reset();
        Quickpoint again = (Quickpoint) Program.next(
                Program.start(new Intent(Intent.ACTION_VIEW).setDataAndType(quickpoint.getIntent().getData(), PPTX)));
        Program.waitUntil("restore offered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        chooseItem(again, R.string.restore_document_button);
        // Polled until the move is restored.
        Program.waitUntil("move restored", () -> textOf(again, 1).contains("First slide title"));
        assertTrue("the moved slide is hidden", ((Slide) again.getSlideDocumentRef().getSlide(1)).isHidden());
        // The hide is restored on the moved slide, not the slide at index 0.
        assertFalse(((Slide) again.getSlideDocumentRef().getSlide(0)).isHidden());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMoveCancelledBySystemIsUndoneByUndo() throws Exception {
        Quickpoint quickpoint = open("powerpoint.pptx");
        Frame box = select(quickpoint, 0, 1);
        RectF before = new RectF(box.getDrawItem().getTransformedBounds());
        ResizerView resizer = Quickpoint.getShapeController(quickpoint);
        ViewRect handles = resizer.getTransform();
        float[] move = dot(resizer, 0x2E8B57, (handles.bottomLeft.x + handles.bottomRight.x) / 2, handles.bottomLeft.y);
        // the drag moves the box, then the system takes the gesture away
        touch(resizer, MotionEvent.ACTION_DOWN, move[0], move[1]);
        touch(resizer, MotionEvent.ACTION_MOVE, move[0] + 40, move[1] + 20);
        touch(resizer, MotionEvent.ACTION_CANCEL, move[0] + 40, move[1] + 20);
        Program.settle();
        // The move is applied already, more than 1 pt.
        assertTrue("the box moved", box.getDrawItem().getTransformedBounds().left > before.left + 1);
        menu(quickpoint, R.id.menu_quickpoint_undo);
        RectF after = box.getDrawItem().getTransformedBounds();
        // Undo returns the box to its first place, within 0.5 pt.
        assertEquals(before.left, after.left, 0.5f);
        assertEquals(before.top, after.top, 0.5f);
    }

    @Test
    public void placeholderOfTheLargestIndexOpensAndShowsItsText() throws Exception {
        // a body placeholder off its layout, as PowerPoint writes it (the index is an unsigned int)
        Quickpoint quickpoint = open(powerpointWith("<p:cNvSpPr txBox=\"1\"/><p:nvPr/>",
                "<p:cNvSpPr><a:spLocks noGrp=\"1\"/></p:cNvSpPr><p:nvPr><p:ph type=\"body\" sz=\"quarter\" idx=\"4294967295\"/></p:nvPr>"));
        // 4294967295 is 2^32 − 1, more than a Java int holds.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).contains("First slide title"));
        Canvas canvas = new Canvas(Bitmap.createBitmap(quickpoint.getSlideView(0).getWidth(), quickpoint.getSlideView(0).getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing must not fail on such a placeholder.
        quickpoint.getSlideView(0).draw(canvas);
        // select asserts the placeholder can be tapped and selected.
        select(quickpoint, 0, 0);
    }

    @Test
    public void boxWhoseLevelStyleHasNoRunPropertiesOpensAndShowsItsText() throws Exception {
        // the title box's first level centred, with no default run properties
        Quickpoint quickpoint = open(powerpointWith("<a:noAutofit/></a:bodyPr><a:p>",
                "<a:noAutofit/></a:bodyPr><a:lstStyle><a:lvl1pPr algn=\"ctr\"/></a:lstStyle><a:p>"));
        // The title still reads without default run properties in its level style.
        assertTrue(textOf(quickpoint, 0), textOf(quickpoint, 0).contains("First slide title"));
        Canvas canvas = new Canvas(Bitmap.createBitmap(quickpoint.getSlideView(0).getWidth(), quickpoint.getSlideView(0).getHeight(), Bitmap.Config.ARGB_8888));
        quickpoint.getSlideView(0).draw(canvas);
        // The centred title is drawn and selected.
        select(quickpoint, 0, 0);
    }

    @Test
    public void slideshowPlaysAWheelTransitionOfSixSpokes() throws Exception {
        // The wheel element is added before the closing transition tag.
        Quickpoint quickpoint = open(powerpointWith("</p:transition>", "<p:wheel spokes=\"6\"/></p:transition>"));
        menu(quickpoint, R.id.menu_start_slideshow);
        SlideshowView show = Quickpoint.getSlideshowView(quickpoint);
        Program.waitUntil("slideshow laid out", () -> show.getWidth() > 0);
        // 500 ms into the transition.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // within the transition
        show.draw(new Canvas(Bitmap.createBitmap(show.getWidth(), show.getHeight(), Bitmap.Config.ARGB_8888)));
        // Drawing during the transition keeps the show running.
        assertTrue(quickpoint.isSlideshowActive());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkerboardEffectPlaysOnABoxNarrowerThanSixPoints() throws Exception {
        // the box 4 pt wide, coming in by a checkerboard effect
        Quickpoint quickpoint = open(powerpointWith("(?s)cx=\"2160000\"(.*)</p:sld>", "cx=\"50800\"$1<p:timing><p:tnLst><p:par>"
                + "<p:cTn id=\"1\" dur=\"indefinite\" nodeType=\"tmRoot\"><p:childTnLst><p:par><p:cTn id=\"2\" fill=\"hold\"><p:childTnLst>"
                + "<p:animEffect transition=\"in\" filter=\"checkerboard(down)\"><p:cBhvr><p:cTn id=\"3\" dur=\"500\"/><p:tgtEl><p:spTgt spid=\"48\"/>"
                + "</p:tgtEl></p:cBhvr></p:animEffect></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:tnLst></p:timing></p:sld>"));
        // The first slide's model holds the added timing.
        AbstractSlide slide = quickpoint.getSlideView(0).getSlide();
        // The timeline is built from the slide's timing and shape tree; its first entry's child,
        // then that child's first entry, holds the effect.
        unnamed.ShapeAnimation checkerboard = ((unnamed.ParallelTimeline) slide.getTiming().buildTimeline(slide.getShapeTree())
                .getEntries().get(0).child.getEntries().get(0).child).getAnimations().get(0);
        // The checkerboard effect is played by BlindsAnimation.
        assertEquals(unnamed.BlindsAnimation.class, checkerboard.getClass());
        // its strips laid out, then drawn halfway through its 500 ms and at its end
        checkerboard.deactivate();
        // The step is set to 500, the effect's duration.
        checkerboard.setStep(500);
        checkerboard.advance(250, false, 1, 1);
        checkerboard.advance(600, false, 1, 1);
        // Advanced past 500, the effect is finished.
        assertTrue(checkerboard.isFinished());
    }

    @Test
    public void savedPresentationKeepsItsTransitionsDuration() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the first slide comes in by a transition of 2 seconds
        Quickpoint quickpoint = open("powerpoint.pptx");
        // The title is edited, giving the save something to write.
        select(quickpoint, 0, 0);
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(" kept", 1);
        Program.settle();
        back(quickpoint); // ends the text editing
        // Save and reopen, two slides awaited.
        Quickpoint reopened = saveAndReopen(quickpoint, 2);
        assertTrue(textOf(reopened, 0), textOf(reopened, 0).startsWith("First slide title kept\n"));
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(quickpoint.getIntent().getData().getPath())) {
            String slide = new String(saved.getInputStream(saved.getEntry("ppt/slides/slide1.xml")).readAllBytes(), "UTF-8");
            // The 2 s transition is written as p14:dur of 2000.
            assertTrue(slide, slide.contains("p14:dur=\"2000\""));
        }
    }

    @Test
    public void savedShapeWritesItsExtensionListAfterIts3dProperties() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the boxes with a 3D scene and shape, then an extension list, as the schema orders them
        String ln = "<a:ln w=\"0\"><a:solidFill><a:srgbClr val=\"3465a4\"/></a:solidFill></a:ln>";
        // The replacement matches every box with that line, adding the 3D scene and shape, then
        // the extension list.
        Quickpoint quickpoint = open(powerpointWith(ln + "</p:spPr>", ln + "<a:scene3d><a:camera prst=\"orthographicFront\"/>"
                + "<a:lightRig rig=\"threePt\" dir=\"t\"/></a:scene3d><a:sp3d/><a:extLst><a:ext uri=\"{C183D7F6-B498-43B3-948B-1728B52AA6E4}\"/></a:extLst></p:spPr>"));
        // Editing the title makes the save rewrite the slide.
        select(quickpoint, 0, 0);
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(" kept", 1);
        Program.settle();
        back(quickpoint); // ends the text editing
        saveAndReopen(quickpoint, 2);
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(quickpoint.getIntent().getData().getPath())) {
            String slide = new String(saved.getInputStream(saved.getEntry("ppt/slides/slide1.xml")).readAllBytes(), "UTF-8");
            // The extension list must follow the 3D shape.
            assertTrue(slide, slide.indexOf("<a:sp3d") > 0 && slide.indexOf("<a:extLst") > slide.indexOf("<a:sp3d"));
        }
    }

    @Test
    public void savedParagraphWritesItsExtensionListAfterItsTabs() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the title's paragraph with a tab stop, then an extension list, as the schema orders them
        Quickpoint quickpoint = open(powerpointWith("<a:noAutofit/></a:bodyPr><a:p>", "<a:noAutofit/></a:bodyPr><a:p><a:pPr><a:tabLst>"
                + "<a:tab pos=\"914400\" algn=\"l\"/></a:tabLst><a:extLst><a:ext uri=\"{35155182-B16C-46BC-9424-99874614C6A1}\"/></a:extLst></a:pPr>"));
        // The title's paragraph now has tabs and an extension list.
        select(quickpoint, 0, 0);
        quickpoint.getSlideView(0).onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(" kept", 1);
        Program.settle();
        back(quickpoint); // ends the text editing
        saveAndReopen(quickpoint, 2);
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(quickpoint.getIntent().getData().getPath())) {
            String slide = new String(saved.getInputStream(saved.getEntry("ppt/slides/slide1.xml")).readAllBytes(), "UTF-8");
            // The extension list must follow the tab list.
            assertTrue(slide, slide.indexOf("<a:tabLst") > 0 && slide.indexOf("<a:extLst") > slide.indexOf("<a:tabLst"));
        }
    }

    /** How far (in points) into the frame's box its first black pixel lies, from the box's left or top. */
    static float firstInk(Quickpoint quickpoint, Frame frame, boolean fromTop) {
        // Draws the first slide into a bitmap and scans the frame's box.
        SlideView view = quickpoint.getSlideView(0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        RectF box = frame.getDrawItem().getTransformedBounds();
        // d runs along the chosen axis in steps of 1 / scale, one pixel each.
        for (float d = 0; d < (fromTop ? box.height() : box.width()); d += 1 / view.getScaleX()) {
            // e runs across, so each d is a full column or row.
            for (float e = 0; e < (fromTop ? box.width() : box.height()); e += 1 / view.getScaleX()) {
                int pixel = bitmap.getPixel(Math.round(view.getPaddingLeft() + (box.left + (fromTop ? e : d)) * view.getScaleX()),
                        Math.round(view.getPaddingTop() + (box.top + (fromTop ? d : e)) * view.getScaleY())) & 0xffffff;
                // The first pixel darker than 0x404040 returns d in points.
                if (pixel < 0x404040) {
                    return d;
                }
            }
        }
        // −1 when the box holds no dark pixel.
        return -1;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleStartsAtItsBoxsLeftInsetNotItsBottomOne() throws Exception {
        // no inset at the left, 50 pt at the bottom
        Quickpoint quickpoint = open(powerpointWith("lIns=\"90000\" rIns=\"90000\" tIns=\"45000\" bIns=\"45000\" anchor=\"t\"><a:noAutofit/>",
                "lIns=\"0\" rIns=\"90000\" tIns=\"45000\" bIns=\"635000\" anchor=\"t\"><a:noAutofit/>"));
        // lIns 0 and bIns 635000 EMU, 50 pt; the default insets were 90000 EMU (about 7.1 pt) and
        // 45000 EMU (about 3.5 pt).
        float left = firstInk(quickpoint, quickpoint.getSlideView(0).getSlide().getShapeTree().getFrames().get(0), false);
        // Ink within 20 pt of the left shows the left inset was used, not the bottom one.
        assertTrue("the title starts " + left + " pt into its box", left >= 0 && left < 20);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleStartsAtItsBoxsTopInsetNotItsRightOne() throws Exception {
        // no inset at the top, 50 pt at the right
        Quickpoint quickpoint = open(powerpointWith("lIns=\"90000\" rIns=\"90000\" tIns=\"45000\" bIns=\"45000\" anchor=\"t\"><a:noAutofit/>",
                "lIns=\"90000\" rIns=\"635000\" tIns=\"0\" bIns=\"45000\" anchor=\"t\"><a:noAutofit/>"));
        // tIns 0 and rIns 635000 EMU, 50 pt.
        float top = firstInk(quickpoint, quickpoint.getSlideView(0).getSlide().getShapeTree().getFrames().get(0), true);
        // Ink within 20 pt of the top shows the top inset was used.
        assertTrue("the title starts " + top + " pt into its box", top >= 0 && top < 20);
    }

}
