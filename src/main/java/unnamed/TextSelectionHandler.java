package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.TableSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTableCell;

/**
 * Text selection of a page: selection handles, highlighting, the floating toolbar
 * and formatting applied to the selected paragraphs.
 */
public class TextSelectionHandler
    implements PairListener
{
    private static final AbstractLogger log = AbstractLogger.getInstanceForClass(TextSelectionHandler.class);
    private static int edgeScrollPercent = 20;
    private float touchOffsetX;
    TextPosition selectionStart;
    private float touchOffsetY;
    TextPosition selectionEnd;
    private boolean activeIsEnd = true;
    boolean selectionActive = false;
    private boolean imageMode = false;
    Paint paint = new Paint();
    private boolean dragging = false;
    private Set<SelectionCallback> listeners = new HashSet<>();
    private final TextEditListener callbacks = new InsertTextInputSession(this);
    private TextSelectionHandle startHandles = new TextSelectionHandle(this, (byte) 0);
    private SelectionAutoScroller autoScroller = new SelectionAutoScroller(this);
    final SpeechListener editorListener = new SpeechRefreshListener(this);
    private final RectProvider toolbarListener = new SelectionRectProvider(this);
    PageControl pageControl;
    Bitmap handleBitmap;
    final int handleHalfWidth;
    private final int handleDiameter;
    final int handleWidth;

    public TextSelectionHandler(PageControl pageControl)
    {
        this.pageControl = pageControl;
        if (DocumentFormatUtils.isSupported())
        {
            handleBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getDrawableId("drag_point_small_qw"));
            handleHalfWidth = handleBitmap.getWidth() / 2;
            handleDiameter = handleHalfWidth * 2;
            handleWidth = handleBitmap.getWidth();
        } else
        {
            handleHalfWidth = 1;
            handleDiameter = 1;
            handleWidth = 1;
        }
        paint.setAntiAlias(true);
    }

    private void drawHighlight(LineLayout lineLayout, int paragraphIndex, float offsetX, float offsetY, Canvas canvas, Paint highlightPaint, int firstLine, int lineLimit)
    {
        if (!imageMode)
        {
            int lastSegment = lineLayout.getLineCount() - 1;
            int firstSegment;
            if (selectionStart.getLastItemIdx() == paragraphIndex)
            {
                firstSegment = lineLayout.getLineForOffset(selectionStart.getCursorPos());
            } else
            {
                firstSegment = 0;
            }
            if (selectionEnd.getLastItemIdx() == paragraphIndex)
            {
                lastSegment = lineLayout.getLineForOffset(selectionEnd.getCursorPos());
            }
            float lineTop = lineLayout.getLineTop(firstLine);
            for (int segment = firstSegment; segment <= lastSegment; segment++)
            {
                if (segment >= firstLine && segment < lineLimit)
                {
                    RectF bounds = new RectF();
                    lineLayout.getLineBounds(segment, bounds);
                    bounds.left = lineLayout.getCharX(segment == firstSegment && paragraphIndex == selectionStart.getLastItemIdx() ? selectionStart.getCursorPos() : lineLayout.getLineStart(segment));
                    if (segment == lastSegment)
                    {
                        if (paragraphIndex == selectionEnd.getLastItemIdx())
                        {
                            bounds.right = lineLayout.getCharX(selectionEnd.getCursorPos());
                        } else
                        {
                            // reach a little past the line end to mark the paragraph break
                            bounds.right = lineLayout.getCharX(lineLayout.getLineEnd(segment)) + 5.0F;
                        }
                    }
                    QWDrawUtils.drawFilledRect(bounds.left + offsetX, bounds.top + offsetY - lineTop, bounds.width(), bounds.height(), canvas, highlightPaint, 0x887DAED2);
                }
            }
        }
    }

    private void activate(boolean image)
    {
        selectionActive = true;
        pageControl.getTableSelectionManager().reset();
        if (!image)
        {
            imageMode = false;
            pageControl.clearHighlight();
        } else
        {
            imageMode = true;
        }
        pageControl.attachInput(callbacks, "");
        pageControl.getFloatingToolbar().setCursorRectProvider(toolbarListener);
        pageControl.refreshMenu();
        refreshToolbarState();
        pageControl.refreshLayout();
        for (SelectionCallback callback : listeners)
        {
            callback.onHide();
        }
    }

    private void autoScroll(boolean up, MotionEvent event)
    {
        autoScroller.schedule(up, event);
    }

    private void drawHandle(float[] caret, boolean isStart, Canvas canvas)
    {
        QWDrawUtils.drawFilledRect(caret[0], caret[1], 1.0F, caret[2], canvas, paint, paint.getColor());
        if (handleWidth != 0)
        {
            float x = caret[0];
            float y = caret[1];
            QWDrawUtils.drawFilledRect(x, (isStart ? -handleWidth : caret[2]) + y, 1.0F, handleWidth, canvas, paint, paint.getColor());
        }
        float[] handlePoint = toHandlePoint(caret, isStart);
        // the handle picture is loaded on tablets only
        if (DocumentFormatUtils.isSupported())
            canvas.drawBitmap(handleBitmap, handlePoint[0] - handleHalfWidth, handlePoint[1] - handleHalfWidth, null);
    }

    private boolean moveByArrow(int keyCode, boolean collapseToStart)
    {
        if (collapseToStart)
        {
            selectionEnd = selectionStart;
        }
        deactivate();
        return keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP;
    }

    static boolean clearSelectionActive(TextSelectionHandler handler)
    {
        handler.selectionActive = false;
        return false;
    }

    public static boolean isParagraph(XPOIBlock block)
    {
        return block instanceof XParagraph;
    }

    private boolean isNearHandle(TextPosition position, float x, float y, boolean isStart)
    {
        float[] point = toHandlePoint(getHandlePoint(position, isStart), isStart);
        float dx = point[0] - x;
        float dy = point[1] - y;
        return dx * dx + dy * dy < handleDiameter * handleDiameter;
    }

    private static boolean isAfter(TextPosition position, TextPosition other)
    {
        return TextPosition.comparator.compare(position, other) > 0;
    }

    static float[] handlePointOf(TextSelectionHandler handler, TextPosition position, boolean isStart)
    {
        return handler.getHandlePoint(position, isStart);
    }

    static float[] handleAnchorOf(TextSelectionHandler handler, float[] caret, boolean isStart)
    {
        return handler.toHandlePoint(caret, isStart);
    }

    private float[] getHandlePoint(TextPosition position, boolean isStart)
    {
        ParagraphLayout paragraphLayout = pageControl.getParagraphLayout(position);
        LineLayout lineLayout = paragraphLayout.getLayoutForWidth(paragraphLayout.getLayoutWidth(), pageControl.getZoom());
        int line = lineLayout.getLineForOffset(position.getCursorPos());
        float[] point;
        // an end handle at the start of a line is drawn at the end of the previous line
        if (!(!isStart && (position.getCursorPos() == 0 && TextPosition.comparator.compare(position, selectionStart) > 0
                || position.getCursorPos() == lineLayout.getLineStart(line) && line != 0)))
        {
            point = TextPositionNode.measurePositionFlags(position, pageControl, false, false);
        } else if (position.getCursorPos() == 0)
        {
            point = TextPositionNode.measurePositionFlags(TextPositionNode.previousPosition(position, pageControl), pageControl, false, false);
            point[0] += 5.0F;
        } else
        {
            point = TextPositionNode.measurePositionFlags(position, pageControl, true, false);
        }
        return point;
    }

    private float[] toHandlePoint(float[] caret, boolean isStart)
    {
        return new float[] {
            caret[0], isStart ? caret[1] - handleWidth : caret[1] + caret[2] + handleWidth
        };
    }

    private TextPosition[] findSelectionRange(TextPosition position)
    {
        return findParagraphRange(position, pageControl);
    }

    public static TextPosition[] findParagraphRange(TextPosition position, PageControl control)
    {
        TextPosition[] range = null;
        XTableCell cell;
        if (position.isNested())
        {
            cell = TextPositionNode.getCell(position, control.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        DocumentBlocks document = control.getQuickword().getDocument();
        int count = cell != null ? cell.getBlockCount() : document.getBlockCount();
        for (int i = position.getLastItemIdx(); i < count; i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (!(block instanceof XParagraph))
            {
                break;
            }
            if (!QWDrawUtils.hasContent(block))
            {
                int[] bounds = WordBoundary.findForward(((XParagraph) block).getText(), i == position.getLastItemIdx() ? position.getCursorPos() : 0);
                if (bounds != WordBoundary.NOT_FOUND)
                {
                    return new TextPosition[] {
                        new TextPosition(position, i, bounds[0]), new TextPosition(position, i, bounds[1])
                    };
                }
            }
        }
        for (int i = position.getLastItemIdx(); i >= 0; i--)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (!(block instanceof XParagraph))
            {
                break;
            }
            if (!QWDrawUtils.hasContent(block))
            {
                int[] bounds = WordBoundary.findBackward(((XParagraph) block).getText(),
                        i == position.getLastItemIdx() ? position.getCursorPos() : ((XParagraph) block).getText().length());
                if (bounds != WordBoundary.NOT_FOUND)
                {
                    range = new TextPosition[] {
                        new TextPosition(position, i, bounds[0]), new TextPosition(position, i, bounds[1])
                    };
                    break;
                }
            }
        }
        return range;
    }

    private TextPosition getCaret()
    {
        return pageControl.getCursorController().getCursorPosition();
    }

    static void scheduleContextMenu(TextSelectionHandler handler)
    {
        handler.pageControl.postDelayed(new DelayedSelectionRunnable(handler), 300L);
    }

    private void setActivePosition(TextPosition position)
    {
        if (activeIsEnd)
        {
            selectionEnd = position;
        } else
        {
            selectionStart = position;
        }
    }

    private void moveHorizontally(boolean forward)
    {
        TextPosition position = getActiveEnd();
        TextPosition target;
        if (forward)
        {
            target = TextPositionNode.nextPosition(position, pageControl);
        } else
        {
            target = TextPositionNode.previousPosition(position, pageControl);
        }
        if (!position.equals(target) && position.getLevelCount() == target.getLevelCount() && TextPositionNode.isSameCell(position, target, pageControl))
        {
            setActivePosition(target);
            if (activeIsEnd)
            {
                startHandles.pressed = false;
            } else
            {
                startHandles.visible = false;
            }
            normalizeSelection();
            updateToolbarButtons();
            pageControl.showPosition(getActiveEnd());
            AppLog.logVerbose("TESTPOINT: selection is modified horizontally in paragraph (" + target.getItemIdx(0) + ")");
            pageControl.refreshMenu();
            refreshToolbarState();
            pageControl.refreshLayout();
        } else
        {
            AppLog.logVerbose("TESTPOINT: reaching table or end of doc");
        }
    }

    private void moveLine(boolean down)
    {
        TextPosition position = getActiveEnd();
        PageControl pageControl = this.pageControl;
        ParagraphLayout paragraphLayout = pageControl.getParagraphLayout(position);
        int paragraphIndex = position.getLastItemIdx();
        LineLayout lineLayout = paragraphLayout.getLayoutForWidth(paragraphLayout.getLayoutWidth(), pageControl.getZoom());
        int line = lineLayout.getLineForOffset(position.getCursorPos());
        int x = (int) lineLayout.getCharX(position.getCursorPos());
        TextPosition target;
        if (!(position.getCursorPos() == 0 && TextPosition.comparator.compare(position, selectionStart) > 0
                || position.getCursorPos() == lineLayout.getLineStart(line) && line != 0))
        {
            if (down)
            {
                target = TextPositionNode.advanceColumn(position, pageControl);
            } else
            {
                target = TextPositionNode.retreatColumn(position, pageControl);
            }
        } else
        {
            // the position is shown at the end of the previous line, so move from there
            if (position.getCursorPos() == 0 && TextPosition.comparator.compare(position, selectionStart) > 0)
            {
                paragraphIndex = position.getLastItemIdx() - 1;
                ParagraphLayout previousLayout = pageControl.getParagraphLayout(new TextPosition(position, position.getLastItemIdx() - 1, 0));
                lineLayout = previousLayout.getLayoutForWidth(previousLayout.getLayoutWidth(), pageControl.getZoom());
                line = lineLayout.getLineCount() - 1;
                x = (int) (lineLayout.getCharX(lineLayout.getLineEnd(line)) + 5.0F);
            } else if (position.getCursorPos() == lineLayout.getLineStart(line) && line != 0)
            {
                line--;
                Rect rect = new Rect();
                lineLayout.getLineBounds(line, rect);
                x = rect.right;
            }
            if (down && line == lineLayout.getLineCount() - 1)
            {
                int nextParagraph = pageControl.findAdjacentParagraph(position, false);
                if (nextParagraph == -1)
                {
                    target = position;
                } else
                {
                    ParagraphLayout nextLayout = pageControl.getParagraphLayout(new TextPosition(position, nextParagraph, 0));
                    LineLayout nextLines = nextLayout.getLayoutForWidth(nextLayout.getLayoutWidth(), pageControl.getZoom());
                    target = new TextPosition(nextParagraph, nextLines.getOffsetForHorizontal(0, (float) x));
                }
            } else if (!down && line == 0)
            {
                int previousParagraph = pageControl.findAdjacentParagraph(position, true);
                if (previousParagraph == -1)
                {
                    target = position;
                } else
                {
                    ParagraphLayout previousLayout = pageControl.getParagraphLayout(new TextPosition(position, previousParagraph, 0));
                    LineLayout previousLines = previousLayout.getLayoutForWidth(previousLayout.getLayoutWidth(), pageControl.getZoom());
                    target = new TextPosition(previousParagraph, previousLines.getOffsetForHorizontal(previousLines.getLineCount() - 1, (float) x));
                }
            } else
            {
                if (down)
                {
                    line++;
                } else
                {
                    line--;
                }
                target = new TextPosition(position, paragraphIndex, lineLayout.getOffsetForHorizontal(line, (float) x));
            }
        }
        if (!position.equals(target) && position.getLevelCount() == target.getLevelCount() && TextPositionNode.isSameCell(position, target, pageControl))
        {
            setActivePosition(target);
            if (activeIsEnd)
            {
                this.startHandles.pressed = false;
            } else
            {
                this.startHandles.visible = false;
            }
            normalizeSelection();
            updateToolbarButtons();
            this.pageControl.showPosition(getActiveEnd());
            AppLog.logVerbose("TESTPOINT: selection is modified vertically in paragraph (" + target.getItemIdx(0) + ")");
            this.pageControl.refreshMenu();
            refreshToolbarState();
            this.pageControl.refreshLayout();
        } else
        {
            AppLog.logVerbose("TESTPOINT: reaching table or end of doc");
        }
    }

    private void setDragging(boolean dragging)
    {
        this.dragging = dragging;
        if (dragging)
        {
            pageControl.hideContextToolbar();
        } else
        {
            pageControl.postDelayed(new DragEndRunnable(this), 200L);
        }
    }

    private void showContextMenu()
    {
        if (!Quickword.getInstance().isBusy())
        {
            Context context = Quickword.getInstance();
            ArrayList<String> items = new ArrayList<>();
            items.add(context.getString(ResourceIds.getStringId("StopSelectingText")));
            items.add(context.getString(ResourceIds.getStringId("menu_dlg_cut")));
            items.add(context.getString(ResourceIds.getStringId("menu_dlg_copy")));
            if (!pageControl.clipboard.isEmpty())
            {
                items.add(context.getString(ResourceIds.getStringId("menu_dlg_paste")));
            }
            if (Quickword.getUndoRedoManager().canUndo())
            {
                items.add(context.getString(ResourceIds.getStringId("undo")));
            }
            if (Quickword.getUndoRedoManager().canRedo())
            {
                items.add(context.getString(ResourceIds.getStringId("redo")));
            }
            String[] labels = new String[items.size()];
            for (int i = 0; i < items.size(); i++)
            {
                labels[i] = items.get(i);
            }
            new AlertDialog.Builder(context).setTitle(ResourceIds.getStringId("SelectingText"))
                    .setItems(labels, new SelectionMenuDialogListener(this, labels, context)).create().show();
        }
    }

    /**
     * Rebuilds the floating toolbar of a shown selection on the UI thread, once the current event
     * (a speech start or end, a click) is done; its read-aloud button follows the speech state.
     */
    final void refreshDelayed()
    {
        pageControl.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (selectionActive)
                {
                    refreshToolbarState();
                }
            }
        });
    }

    final void refreshToolbarState()
    {
        String searchText = null;
        ButtonsFloatingToolbar toolbar = pageControl.getFloatingToolbar();
        toolbar.setVisibility(0);
        toolbar.clearButtons();
        ImageButton cutButton = toolbar.addButton(1, ResourceIds.getDrawableId("context_cut"), new TextCutClickListener(this), "context_cut");
        ImageButton copyButton = toolbar.addButton(2, ResourceIds.getDrawableId("context_copy"), new TextCopyClickListener(this), "context_copy");
        ImageButton pasteButton = toolbar.addButton(3, ResourceIds.getDrawableId("context_paste"), new PasteClickListener2(this), "context_paste");
        if (pageControl.clipboard.isEmpty())
        {
            pasteButton.setEnabled(false);
        }
        if (selectionStart.equals(this.selectionEnd))
        {
            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
        }
        if (!this.imageMode)
        {
            if (SpeechManager.isSpeaking())
            {
                toolbar.addActionButton(ResourceIds.getDrawableId("context_ic_stop_speak"), new StopSpeakClickListener(this), "context_ic_stop_speak");
            } else
            {
                toolbar.addActionButton(ResourceIds.getDrawableId("context_ic_start_speak"), new ShowDialogClickListener(this), "context_ic_start_speak");
            }
        }
        if (TextPosition.comparator.compare(selectionStart, this.selectionEnd) != 0)
        {
            TextPosition[] startRange = findSelectionRange(selectionStart);
            TextPosition endPosition = this.selectionEnd;
            XTableCell cell;
            if (endPosition.isNested())
            {
                cell = TextPositionNode.getCell(endPosition, pageControl.getQuickword().getDocument());
            } else
            {
                cell = null;
            }
            DocumentBlocks document = pageControl.getQuickword().getDocument();
            TextPosition[] endRange = null;
            // look backwards from the selection end; only once the first block is passed, look forwards
            int index = endPosition.getLastItemIdx();
            while (true)
            {
                if (index < 0)
                {
                    int count = cell != null ? cell.getBlockCount() : document.getBlockCount();
                    for (int i = endPosition.getLastItemIdx(); i < count; i++)
                    {
                        XPOIBlock block;
                        if (cell != null)
                        {
                            block = cell.getBlock(i);
                        } else
                        {
                            block = document.getBlock(i);
                        }
                        if (!(block instanceof XParagraph))
                        {
                            break;
                        }
                        if (!QWDrawUtils.hasContent(block))
                        {
                            int[] bounds = WordBoundary.findForward(((XParagraph) block).getText(), i == endPosition.getLastItemIdx() ? endPosition.getCursorPos() : 0);
                            if (bounds != WordBoundary.NOT_FOUND)
                            {
                                endRange = new TextPosition[] {
                                    new TextPosition(endPosition, i, bounds[0]), new TextPosition(endPosition, i, bounds[1])
                                };
                                break;
                            }
                        }
                    }
                    break;
                }
                XPOIBlock block;
                if (cell != null)
                {
                    block = cell.getBlock(index);
                } else
                {
                    block = document.getBlock(index);
                }
                if (!(block instanceof XParagraph))
                {
                    break;
                }
                if (!QWDrawUtils.hasContent(block))
                {
                    int[] bounds = WordBoundary.findBackward(((XParagraph) block).getText(),
                            index == endPosition.getLastItemIdx() ? endPosition.getCursorPos() : ((XParagraph) block).getText().length());
                    if (bounds != WordBoundary.NOT_FOUND)
                    {
                        endRange = new TextPosition[] {
                            new TextPosition(endPosition, index, bounds[0]), new TextPosition(endPosition, index, bounds[1])
                        };
                        break;
                    }
                }
                index--;
            }
            TextPosition first;
            if (startRange != null)
            {
                first = startRange[0];
            } else
            {
                first = selectionStart;
            }
            TextPosition last;
            if (endRange != null)
            {
                last = endRange[1];
            } else
            {
                last = this.selectionEnd;
            }
            ParagraphLayout paragraphLayout = pageControl.getParagraphLayout(first);
            int start = first.getCursorPos();
            int end = last.getCursorPos();
            // search text is limited to 100 characters of one paragraph
            if (first.getLastItemIdx() != last.getLastItemIdx() || end - start > 100)
            {
                end = start + 100;
            }
            Object[] content;
            if (start >= 0 && end - start >= 0)
            {
                content = MVBaseEditor.subsequence(start, end, MVBaseEditor.getParagraphContent(paragraphLayout.getParagraph()));
            } else
            {
                content = null;
            }
            if (content != null && content.length > 0)
            {
                searchText = new String((char[]) content[0]);
            }
            if (searchText != null && searchText.length() > 0 && !this.imageMode)
            {
                toolbar.addActionButton(ResourceIds.getDrawableId("context_search_google_enabled"), new WebSearchClickListener(this), "context_search_google_enabled");
            }
        }
    }

    private void normalizeSelection()
    {
        if (TextPosition.comparator.compare(this.selectionStart, selectionEnd) > 0)
        {
            TextPosition start = this.selectionStart;
            this.selectionStart = selectionEnd;
            selectionEnd = start;
            activeIsEnd = !activeIsEnd;
            this.startHandles.paint = false;
            this.startHandles = new TextSelectionHandle(this, (byte) 0);
            TextSelectionHandle handles = this.startHandles;
            float[] startPoint = getHandlePoint(this.selectionStart, true);
            float[] endPoint = getHandlePoint(selectionEnd, false);
            handles.startPoint = startPoint;
            handles.endPoint = endPoint;
            handles.angle = 90;
            handles.paint = true;
            handles.visible = true;
            handles.pressed = true;
            handles.interpolator = new HandleBounceInterpolator(handles);
            handles.owner.pageControl.postInvalidate();
        }
    }

    private void stop()
    {
        if (autoScroller.isPending())
        {
            autoScroller.cancel();
        }
    }

    void updateToolbarButtons()
    {
        ImageButton cutButton = (ImageButton) pageControl.getFloatingToolbar().getButton(1);
        ImageButton copyButton = (ImageButton) pageControl.getFloatingToolbar().getButton(2);
        if (selectionStart.equals(selectionEnd))
        {
            cutButton.setEnabled(false);
            copyButton.setEnabled(false);
        } else
        {
            cutButton.setEnabled(true);
            copyButton.setEnabled(true);
        }
    }

    public final float getMaxLineSpacing()
    {
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        int i = selectionStart.getLastItemIdx();
        float max = 0.0F;
        for (; i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph)
            {
                float spacing = QWDrawUtils.getLineSpacing((XParagraph) block);
                if (spacing > max)
                {
                    max = spacing;
                }
            }
        }
        return max;
    }

    public final int getCommonNumberingFormat()
    {
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph && ((XParagraph) block).getListProps() == null)
            {
                return 0;
            }
        }
        return QWDrawUtils.getNumberingFormat(TextPositionNode.getParagraph(selectionEnd));
    }

    public final CharacterFormat getSelectedFormat()
    {
        int first = selectionStart.getLastItemIdx();
        int last = selectionEnd.getLastItemIdx();
        CharacterFormat format = null;
        for (int i = first; i <= last; i++)
        {
            TextPosition position = new TextPosition(selectionStart, i, 0);
            pageControl.getDrawDelegate().getCursorRect(position);
            XParagraph paragraph = TextPositionNode.getParagraph(position);
            Object[] content = MVBaseEditor.getParagraphContent(paragraph);
            int start;
            if (i == first)
            {
                start = selectionStart.getCursorPos();
            } else
            {
                start = 0;
            }
            int end;
            if (i == last)
            {
                end = selectionEnd.getCursorPos();
            } else
            {
                end = paragraph.getTextLength() - 1;
            }
            if (end < 0)
            {
                end = 0;
            }
            format = format == null ? DocumentFormatUtils.insertProperties(content, start, end, paragraph.getProps())
                    : CharacterFormat.merge(format, DocumentFormatUtils.insertProperties(content, start, end, paragraph.getProps()));
        }
        return format;
    }

    /** The character style the toolbars show for the selection. */
    public final CharacterFormat getStyle()
    {
        return getSelectedFormat();
    }

    /** Alignment shared by the selected paragraphs (0 left, 1 right, 2 center, 3 justified), or -1 when they differ. */
    public final int getAlignment()
    {
        TextPosition[] positions = getOrderedPositions();
        int alignment = -1;
        for (int i = positions[0].getLastItemIdx(); i <= positions[1].getLastItemIdx(); i++)
        {
            int current = TextCursorController.alignmentOf(TextPositionNode.getParagraph(new TextPosition(positions[0], i, 0)));
            if (alignment == -1)
            {
                alignment = current;
            } else if (alignment != current)
            {
                return -1;
            }
        }
        return alignment;
    }

    /** List style shared by the selected paragraphs: 0 none or mixed, 1 bullets, 2 numbering. */
    public final int getListStyle()
    {
        return TextCursorController.listStyleOf(getCommonNumberingFormat());
    }

    /** The largest line spacing among the selected paragraphs. */
    public final float getLineSpacing()
    {
        return getMaxLineSpacing();
    }

    /** True when the selected paragraphs do not share one plain line spacing. */
    public final boolean isLineSpacingMixed()
    {
        return !hasUniformLineSpacing();
    }

    public final TextPosition getActiveEnd()
    {
        return activeIsEnd ? selectionEnd : selectionStart;
    }

    public final void markInactive()
    {
        selectionActive = false;
    }

    public final void setLineSpacing(float spacing)
    {
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph)
            {
                TextPosition position = new TextPosition(selectionStart, i, 0);
                XParagraph paragraph = MVBaseEditor.cloneParagraph((XParagraph) block);
                QWDrawUtils.setLineSpacing(paragraph, spacing);
                MVBaseEditor.replaceParagraph2(position, paragraph, position);
            }
        }
        pageControl.postInvalidate();
    }

    public final void applyNumbering(int numberingType)
    {
        boolean singleParagraph = selectionStart.getLastItemIdx() == selectionEnd.getLastItemIdx()
                || selectionEnd.getLastItemIdx() == selectionStart.getLastItemIdx() + 1 && selectionEnd.getCursorPos() == 0;
        if (singleParagraph)
        {
            MVBaseEditor.applyListLevel(numberingType, selectionStart);
            pageControl.postInvalidate();
        } else
        {
            Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
            pageControl.getDrawDelegate().suspendLayout();
            DocumentBlocks document = pageControl.getQuickword().getDocument();
            Integer numId;
            if (numberingType == 0)
            {
                numId = null;
            } else
            {
                AbstractNumbering abstractNumbering = QWDrawUtils.getNumbering(numberingType).copy();
                int abstractNumId = document.nextAbstractNumberingId();
                MVBaseEditor.updateAbstractNumbering(abstractNumId, abstractNumbering);
                Numbering numbering = new Numbering();
                numbering.setAbstractNumId(abstractNumId);
                int nextNumId = document.nextNumberingId();
                MVBaseEditor.updateNumbering(nextNumId, numbering);
                numId = nextNumId;
            }
            XTableCell cell;
            if (selectionStart.isNested())
            {
                cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
            } else
            {
                cell = null;
            }
            for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
            {
                XPOIBlock block;
                if (cell != null)
                {
                    block = cell.getBlock(i);
                } else
                {
                    block = document.getBlock(i);
                }
                if (block instanceof XParagraph)
                {
                    TextPosition position = new TextPosition(selectionStart, i, 0);
                    XParagraph paragraph = MVBaseEditor.cloneParagraph((XParagraph) block);
                    if (numId == null)
                    {
                        QWDrawUtils.removeNumbering(paragraph);
                    } else
                    {
                        XListProperties properties = new XListProperties();
                        properties.setCounter(document.getListCounters());
                        properties.setNumId(numId.intValue());
                        properties.setLevel(paragraph.getListProps() != null ? paragraph.getListProps().getLevelOffset() : 0);
                        paragraph.getProps().setIndProperties((IndentationProperties) null);
                        paragraph.setListProps((IListProperties) properties);
                    }
                    MVBaseEditor.replaceParagraph2(position, paragraph, position);
                }
            }
            pageControl.getDrawDelegate().resume();
            pageControl.postInvalidate();
        }
    }

    public final void draw(Canvas canvas, DefaultColorStyle style)
    {
        if (selectionActive && !imageMode)
        {
            style.applyTextColor(paint);
            if (this.startHandles != null && this.startHandles.paint)
            {
                TextSelectionHandle handles = this.startHandles;
                handles.angle = (int) handles.interpolator.getInterpolation(AnimationUtils.currentAnimationTimeMillis());
                handles.drawHandle(handles.owner.getHandlePoint(handles.owner.selectionStart, true), true, canvas);
                handles.drawHandle(handles.owner.getHandlePoint(handles.owner.selectionEnd, false), false, canvas);
                if (handles.angle <= -90)
                {
                    handles.paint = false;
                }
                if (!handles.owner.selectionActive)
                {
                    handles.paint = false;
                }
                if (handles.paint)
                {
                    handles.owner.pageControl.postInvalidate();
                }
            } else if (pageControl.getDrawDelegate().getPageCount() - 1 >= selectionStart.getItemIdx(0) && pageControl.getDrawDelegate().getPageCount() - 1 >= selectionEnd.getItemIdx(0))
            {
                drawHandle(getHandlePoint(selectionStart, true), true, canvas);
                drawHandle(getHandlePoint(selectionEnd, false), false, canvas);
            }
        }
    }

    @Override
    public final void onPairChanged(CharacterFormat newStyle, CharacterFormat oldStyle)
    {
        if (selectionStart != null && selectionEnd != null)
        {
            if (TextPosition.comparator.compare(selectionStart, selectionEnd) != 0)
            {
                Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
                pageControl.getDrawDelegate().suspendLayout();
                DocumentBlocks document = pageControl.getQuickword().getDocument();
                XTableCell cell;
                if (selectionStart.isNested())
                {
                    cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
                } else
                {
                    cell = null;
                }
                for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
                {
                    XPOIBlock block;
                    if (cell != null)
                    {
                        block = cell.getBlock(i);
                    } else
                    {
                        block = document.getBlock(i);
                    }
                    if (block instanceof XParagraph)
                    {
                        XParagraph paragraph = (XParagraph) block;
                        Object[] content = MVBaseEditor.getParagraphContent(paragraph);
                        int start;
                        if (i == selectionStart.getLastItemIdx())
                        {
                            start = selectionStart.getCursorPos();
                        } else
                        {
                            start = 0;
                        }
                        int end;
                        if (i == selectionEnd.getLastItemIdx())
                        {
                            end = selectionEnd.getCursorPos();
                        } else
                        {
                            end = ((char[]) content[0]).length;
                        }
                        boolean wholeParagraph = start == 0 && end == paragraph.getTextLength();
                        XParagraph formatted = MVBaseEditor.paragraphFromArrays(DocumentFormatUtils.applyFormatToRange(content, start, end, newStyle, oldStyle), paragraph);
                        // a fully selected paragraph also takes the format on its paragraph mark
                        if (wholeParagraph && !newStyle.equals(oldStyle))
                        {
                            XParagraphProperties properties = formatted.getProps();
                            if (properties != null)
                            {
                                if (properties.getCharacterProperties() == null)
                                {
                                    properties.setCharacterProperties(new XCharacterProperties());
                                }
                                DocumentFormatUtils.applyFormatChanges(properties.getCharacterProperties(), newStyle, oldStyle);
                            }
                        }
                        if (!"".equals(newStyle.getFontName()) && !newStyle.getFontName().equals(oldStyle.getFontName()))
                        {
                            // Registers the font in the document's font table; a known font also
                            // becomes the paragraph mark's font.
                            int fontIndex = FontTable.current().indexOf(newStyle.getFontName());
                            if (fontIndex >= 0 && formatted.getProps().getCharacterProperties() != null)
                                formatted.getProps().getCharacterProperties().setStringFontName(newStyle.getFontName());
                        }
                        formatted.getProps().extra = null;
                        MVBaseEditor.replaceParagraph2(new TextPosition(selectionStart, i, 0), formatted, getActiveEnd());
                    }
                }
                pageControl.getDrawDelegate().resume();
            }
            pageControl.getCursorController().activate();
            pageControl.invalidateRange(selectionStart, selectionEnd);
            pageControl.notifyFormatChanged();
            AppLog.logVerbose("TESTPOINT: FontFormatChanges ended");
        }
    }

    public final void drawSelection(ItemLayout item, LineLayout lineLayout, int itemIndex, Canvas canvas,
            float x, float y, Paint highlightPaint, Segment fragmentStart, Segment fragmentEnd)
    {
        if (selectionActive)
        {
            int firstItem = selectionStart.getItemIdx(0);
            int lastItem = selectionEnd.getItemIdx(0);
            if (itemIndex >= firstItem && itemIndex <= lastItem
                    && (itemIndex < lastItem || fragmentStart == null || TextPositionNode.compareAt(fragmentStart, selectionEnd, 0, item) <= 0)
                    && (firstItem < itemIndex || fragmentEnd == null || TextPositionNode.compareAt(fragmentEnd, selectionStart, 0, item) >= 0))
            {
                if (item instanceof ParagraphLayout)
                {
                    new TextPosition(itemIndex, 0);
                    drawHighlight(lineLayout, itemIndex, x, y, canvas, highlightPaint,
                            fragmentStart != null ? lineLayout.getLineForOffset(fragmentStart.charIndex) : 0,
                            fragmentEnd != null ? lineLayout.getLineForOffset(fragmentEnd.charIndex) : lineLayout.getLineCount());
                } else
                {
                    for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
                    {
                        TextPosition position = new TextPosition(selectionStart, i, 0);
                        LineLayout paragraphLines = pageControl.getDrawDelegate().getCursorRect(position);
                        Segment[] bounds = TextPositionNode.resolveBoundsLast(position, item, fragmentStart, fragmentEnd);
                        if (bounds != null)
                        {
                            int firstLine = bounds[0] != null ? paragraphLines.getLineForOffset(bounds[0].charIndex) : 0;
                            int lineLimit = bounds[1] != null ? paragraphLines.getLineForOffset(bounds[1].charIndex) : paragraphLines.getLineCount();
                            float[] offset = TextPositionNode.measureBounds(position, item, fragmentStart, fragmentEnd);
                            drawHighlight(paragraphLines, i, x + offset[0] + ((TableLayout2) item).getOffsetX(), y + offset[1], canvas, highlightPaint, firstLine, lineLimit);
                        }
                    }
                }
            }
        }
    }

    public final void addListener(SelectionCallback callback)
    {
        listeners.add(callback);
    }

    public final void selectAt(TextPosition position)
    {
        boolean wasActive = this.selectionActive;
        pageControl.getTextSelectionHandler().deactivate();
        TextPosition[] range = findSelectionRange(position);
        if (range != null)
        {
            selectRange(range[0], range[1]);
        } else
        {
            selectRange(position, position);
        }
        pageControl.showPosition(selectionEnd);
    }

    public final void selectRange(TextPosition start, TextPosition end)
    {
        this.selectionStart = start;
        this.selectionEnd = end;
        activeIsEnd = true;
        AppLog.logVerbose("TESTPOINT: selection activated");
        activate(false);
    }

    public final void applyParagraphFormat(boolean increase, boolean skipLists)
    {
        Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
        pageControl.getDrawDelegate().suspendLayout();
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        ListCounters listCounters = document.getListCounters();
        Object[] cellInfo;
        if (selectionStart.isNested())
        {
            cellInfo = TextPositionNode.getCellAndFormat(selectionStart, pageControl.getQuickword().getDocument(), pageControl.getDrawDelegate());
        } else
        {
            cellInfo = null;
        }
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = (XTableCell) cellInfo[0];
        } else
        {
            cell = null;
        }
        CellLayout container;
        if (selectionStart.isNested())
        {
            container = (CellLayout) cellInfo[1];
        } else
        {
            container = null;
        }
        int width;
        int inset;
        if (selectionStart.isNested())
        {
            // cell sizes are converted to twips
            width = (int) (container.getWidth() / Quickword.getInstance().getPageControl().getZoom() * 20.0F);
            inset = (int) (container.getInset(1.0F) * 20.0F);
        } else
        {
            XSectionProperties section = pageControl.getDrawDelegate().getSectionProperties(selectionStart);
            width = section.getPageWidth();
            inset = section.getLeftMargin();
        }
        HashMap<Integer, Boolean> handledLists = new HashMap<>();
        boolean adjustIndent = pageControl.isEditing() || selectionStart.isNested();
        for (int i = selectionStart.getLastItemIdx(); i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph)
            {
                TextPosition position = new TextPosition(selectionStart, i, 0);
                XParagraph paragraph = (XParagraph) block;
                XParagraph copy = MVBaseEditor.cloneParagraph(paragraph);
                if (copy.getListProps() != null && !QWDrawUtils.isSingleLevelList(copy))
                {
                    if (!skipLists)
                    {
                        CounterTracker tracker = listCounters.getTracker(paragraph.getListProps().getNumberingId());
                        int listId = copy.getListProps().getNumberingId();
                        int level = copy.getListProps().getLevelOffset();
                        // the first paragraph of a list moves the whole list, the others change their level
                        if (adjustIndent && handledLists.get(listId) == null)
                        {
                            if (level == 0 && tracker.paragraphs.get(0) == paragraph)
                            {
                                QWDrawUtils.adjustNumberingIndent(copy, increase, inset, width);
                                handledLists.put(listId, Boolean.FALSE);
                            } else
                            {
                                handledLists.put(listId, Boolean.TRUE);
                            }
                        }
                        if ((!adjustIndent || Boolean.TRUE == handledLists.get(listId)) && QWDrawUtils.changeListLevel(copy, increase))
                        {
                            MVBaseEditor.replaceParagraph2(position, copy, position);
                        }
                    }
                } else if (adjustIndent && QWDrawUtils.adjustParagraphIndent(copy, increase, skipLists, pageControl,
                        container == null ? null : container.getParagraphProperties(), inset, width))
                {
                    MVBaseEditor.replaceParagraph2(position, copy, position);
                }
            }
        }
        pageControl.getDrawDelegate().resume();
        pageControl.postInvalidate();
    }

    public final boolean isActive()
    {
        return selectionActive;
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        if (!selectionActive)
        {
            handled = false;
        } else
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!event.isShiftPressed())
                    {
                        handled = moveByArrow(keyCode, true);
                        break;
                    }
                    moveLine(false);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!event.isShiftPressed())
                    {
                        handled = moveByArrow(keyCode, false);
                        break;
                    }
                    moveLine(true);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!event.isShiftPressed())
                    {
                        handled = moveByArrow(keyCode, true);
                        break;
                    }
                    moveHorizontally(false);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!event.isShiftPressed())
                    {
                        handled = moveByArrow(keyCode, false);
                        break;
                    }
                    moveHorizontally(true);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    showContextMenu();
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                {
                    if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)
                    {
                        handled = false;
                        break;
                    }
                    // replace the selection with a paragraph break
                    Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
                    ParagraphLayout startLayout = pageControl.getParagraphLayout(selectionStart);
                    ParagraphLayout endLayout = pageControl.getParagraphLayout(selectionEnd);
                    XParagraph startParagraph = startLayout.getParagraph();
                    XParagraph endParagraph = endLayout.getParagraph();
                    Object[] startContent = MVBaseEditor.getParagraphContent(startParagraph);
                    Object[] endContent = MVBaseEditor.getParagraphContent(endParagraph);
                    Object[] head = MVBaseEditor.subsequence(0, selectionStart.getCursorPos(), startContent);
                    Object[] tail = MVBaseEditor.subsequence(selectionEnd.getCursorPos(), ((char[]) endContent[0]).length, endContent);
                    XParagraph headParagraph = MVBaseEditor.paragraphFromArrays(head, startParagraph);
                    XParagraph tailParagraph = MVBaseEditor.paragraphFromArrays(tail, startParagraph);
                    TextPosition next = new TextPosition(selectionStart, selectionStart.getLastItemIdx() + 1, 0);
                    MVBaseEditor.insertParagraph2(selectionStart, headParagraph);
                    MVBaseEditor.replaceParagraph2(next, tailParagraph, next);
                    int removed = selectionEnd.getLastItemIdx() - selectionStart.getLastItemIdx();
                    for (int i = 0; i < removed; i++)
                    {
                        MVBaseEditor.removeParagraph(new TextPosition(selectionStart, selectionStart.getLastItemIdx() + 2, 0), next);
                    }
                    pageControl.getCursorController().activate();
                    selectionStart = next;
                    selectionEnd = next;
                    deactivate();
                    pageControl.notifyChanged();
                    handled = true;
                    break;
                }
                case KeyEvent.KEYCODE_DEL:
                    deleteSelection();
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    public final boolean moveHandle(MotionEvent event)
    {
        TextPosition position = TextPositionNode.hitTest(event.getX(), event.getY(), pageControl);
        boolean moved;
        if (position == null)
        {
            moved = false;
        } else if (!TextPositionNode.isSameCell(position, activeIsEnd ? selectionStart : selectionEnd, pageControl))
        {
            // dragging into another cell of the same table turns into a table selection
            if (selectionStart.isNested() && TextPositionNode.isSameTable(selectionStart, position)
                    && (selectionStart.getParentCellIdx() != position.getParentCellIdx() || selectionStart.getParentRowIdx() != position.getParentRowIdx())
                    && pageControl.getTableSelectionManager().active)
            {
                deactivate();
                dragging = false;
                TableSelection selection = TableSelection.fromPositions(selectionStart, position, TextPositionNode.getTable(selectionStart, pageControl.getQuickword().getDocument()));
                pageControl.getTableSelectionManager().updateSelection(null, selection);
            }
            moved = false;
        } else
        {
            if (!activeIsEnd)
            {
                selectionStart = position;
                startHandles.visible = false;
            } else
            {
                selectionEnd = position;
                startHandles.pressed = false;
            }
            normalizeSelection();
            pageControl.refreshLayout();
            updateToolbarButtons();
            pageControl.postInvalidate();
            moved = true;
        }
        return moved;
    }

    public final TextPosition[] getOrderedPositions()
    {
        TextPosition[] positions = {
            selectionStart, selectionEnd
        };
        Arrays.sort(positions, TextPosition.comparator);
        return positions;
    }

    public final int getCommonNumberingType()
    {
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        int i = selectionStart.getLastItemIdx();
        int numId = -1;
        for (; i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph)
            {
                XParagraph paragraph = (XParagraph) block;
                if (paragraph.getListProps() == null)
                {
                    return 0;
                }
                if (numId == -1)
                {
                    numId = paragraph.getListProps().getNumberingId();
                }
                if (paragraph.getListProps().getNumberingId() != numId)
                {
                    return 0;
                }
            }
        }
        return QWDrawUtils.getNumberingType(TextPositionNode.getParagraph(selectionEnd));
    }

    public final void deactivate()
    {
        pageControl.clearHighlight();
        if (selectionActive)
        {
            selectionActive = false;
            if (startHandles.paint)
            {
                startHandles.paint = false;
            }
            pageControl.hideContextToolbar();
            pageControl.getCursorController().setCursorPosition(selectionEnd);
            pageControl.getTableSelectionManager().reset();
            pageControl.postInvalidate();
            for (SelectionCallback callback : listeners)
            {
                callback.onShow();
            }
            AppLog.logVerbose("TESTPOINT: selection ended");
        }
    }

    public final void setSelection(TextPosition start, TextPosition end)
    {
        this.selectionStart = start;
        this.selectionEnd = end;
        selectionActive = true;
    }

    public final boolean isSpeakable()
    {
        boolean speakable = false;
        if (!Quickword.getInstance().isLoaded())
        {
            DocumentFormatUtils.isFeatureEnabled();
        }
        if (pageControl.isEditing())
        {
            DocumentFormatUtils.isFormattingEnabled();
        }
        return !Quickword.getInstance().isReadOnly() && DocumentFormatUtils.isSupported() ? true : speakable;
    }

    public final boolean onSingleTap(MotionEvent event)
    {
        boolean handled = false;
        if (selectionActive)
        {
            if (!Quickword.getInstance().isLoaded())
            {
                DocumentFormatUtils.isFeatureEnabled();
            }
            if (dragging)
            {
                handled = true;
            } else
            {
                // a tap away from both handles collapses the selection to the tapped position
                if (!isNearHandle(selectionStart, (int) event.getX(), (int) event.getY(), true)
                        && !isNearHandle(selectionEnd, (int) event.getX(), (int) event.getY(), false))
                {
                    TextPosition position = TextPositionNode.hitTest(event.getX(), event.getY(), pageControl);
                    if (position != null)
                    {
                        selectionStart = position;
                        selectionEnd = position;
                    }
                    deactivate();
                    pageControl.notifyChanged();
                    pageControl.getCursorController().showContextMenu();
                    Quickword.getInstance().getSearchController().setHighlighting(false);
                }
                handled = true;
            }
        }
        return handled;
    }

    public final void recordUndo()
    {
        Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
    }

    public final void selectImage(TextPosition start, TextPosition end)
    {
        this.selectionStart = start;
        this.selectionEnd = end;
        activeIsEnd = false;
        selectionActive = false;
        AppLog.logVerbose("TESTPOINT: selection of image activated");
        activate(true);
    }

    public final boolean hasUniformLineSpacing()
    {
        DocumentBlocks document = pageControl.getQuickword().getDocument();
        XTableCell cell;
        if (selectionStart.isNested())
        {
            cell = TextPositionNode.getCell(selectionStart, pageControl.getQuickword().getDocument());
        } else
        {
            cell = null;
        }
        int i = selectionStart.getLastItemIdx();
        float spacing = 0.0F;
        for (; i <= selectionEnd.getLastItemIdx(); i++)
        {
            XPOIBlock block;
            if (cell != null)
            {
                block = cell.getBlock(i);
            } else
            {
                block = document.getBlock(i);
            }
            if (block instanceof XParagraph)
            {
                XParagraph paragraph = (XParagraph) block;
                if (!QWDrawUtils.isAutoLineSpacing(paragraph))
                {
                    return false;
                }
                float current = QWDrawUtils.getLineSpacing(paragraph);
                if (i == selectionStart.getLastItemIdx())
                {
                    spacing = current;
                } else if (spacing != current)
                {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean onHandleDown(MotionEvent event)
    {
        boolean handled = false;
        if (selectionActive)
        {
            if (isNearHandle(selectionStart, (int) event.getX(), (int) event.getY(), true))
            {
                activeIsEnd = false;
                setDragging(true);
                float[] caret = getHandlePoint(selectionStart, true);
                touchOffsetX = event.getX() - caret[0];
                touchOffsetY = event.getY() - (caret[2] / 2.0F + caret[1]);
                pageControl.postInvalidate();
                handled = true;
            } else if (isNearHandle(selectionEnd, event.getX(), event.getY(), false))
            {
                activeIsEnd = true;
                setDragging(true);
                float[] caret = getHandlePoint(selectionEnd, false);
                touchOffsetX = event.getX() - caret[0];
                touchOffsetY = event.getY() - (caret[2] / 2.0F + caret[1]);
                pageControl.postInvalidate();
                handled = true;
            }
        }
        return handled;
    }

    public final void deleteSelection()
    {
        Quickword.getUndoRedoManager().openTransaction(selectionStart, selectionEnd);
        XParagraph startParagraph = pageControl.getParagraphLayout(selectionStart).getParagraph();
        XParagraph endParagraph = pageControl.getParagraphLayout(selectionEnd).getParagraph();
        Object[] startParts = MVBaseEditor.splitContent(MVBaseEditor.getParagraphContent(startParagraph), selectionStart.getCursorPos());
        Object[] endParts = MVBaseEditor.splitContent(MVBaseEditor.getParagraphContent(endParagraph), selectionEnd.getCursorPos());
        // join the text before the selection with the text after it
        Object[] joined = MVBaseEditor.concatContent((char[]) startParts[0], (XCharacterRun[]) startParts[1], (char[]) endParts[2],
                (XCharacterRun[]) endParts[3]);
        XParagraph merged = MVBaseEditor.createParagraph((char[]) joined[0], (XCharacterRun[]) joined[1], startParagraph);
        pageControl.getDrawDelegate().suspendLayout();
        MVBaseEditor.replaceParagraph2(selectionEnd, merged, selectionStart);
        for (int i = 0; i < selectionEnd.getLastItemIdx() - selectionStart.getLastItemIdx(); i++)
        {
            MVBaseEditor.removeParagraph(selectionStart, selectionStart);
        }
        pageControl.getDrawDelegate().resume();
        selectionEnd = selectionStart;
        // Ending the selection puts the caret at its start, where editing goes on.
        deactivate();
        pageControl.getCursorController().activate();
        pageControl.notifyChanged();
    }

    public final boolean onLongPress()
    {
        boolean handled = false;
        if (!Quickword.getInstance().isBusy() && DocumentFormatUtils.isSupported())
        {
            if (!Quickword.getInstance().isLoaded())
            {
                DocumentFormatUtils.isFeatureEnabled();
            }
            if (pageControl.isEditing())
            {
                DocumentFormatUtils.isFormattingEnabled();
            }
            if (selectionActive)
            {
                if (!dragging)
                {
                    showContextMenu();
                }
                handled = true;
            }
        }
        return handled;
    }

    public final boolean onTouchMove(MotionEvent event)
    {
        boolean handled = false;
        if (selectionActive)
        {
            if (!dragging)
            {
                pageControl.hideContextToolbar();
            } else if (!moveHandle(MotionEvent.obtain(0L, 0L, 0, event.getX() - touchOffsetX, event.getY() - touchOffsetY, 0)))
            {
                stop();
                handled = true;
            } else
            {
                // scroll while the handle is dragged near the top or bottom edge
                int edge = pageControl.getHeight() * edgeScrollPercent / 100;
                if (event.getY() < edge)
                {
                    autoScroll(true, event);
                } else if (event.getY() > pageControl.getHeight() - edge)
                {
                    autoScroll(false, event);
                } else
                {
                    stop();
                }
                handled = true;
            }
        }
        return handled;
    }

    public final void selectCaret()
    {
        selectAt(getCaret());
    }

    /** Text can be selected once the document is shown (no longer loading). */
    public final boolean canSelect()
    {
        return !pageControl.isLoading();
    }

    public final boolean isDragging()
    {
        return dragging;
    }

    public final void collapseToCaret()
    {
        selectRange(getCaret(), getCaret());
    }

    public final void webSearch()
    {
        try
        {
            TextPosition first;
            if (isAfter(this.selectionStart, this.selectionEnd))
            {
                first = this.selectionEnd;
            } else
            {
                first = this.selectionStart;
            }
            TextPosition last;
            if (isAfter(this.selectionStart, this.selectionEnd))
            {
                last = this.selectionStart;
            } else
            {
                last = this.selectionEnd;
            }
            ParagraphLayout paragraphLayout = pageControl.getParagraphLayout(first);
            int start = first.getCursorPos();
            int end = last.getCursorPos();
            Object[] content = MVBaseEditor.subsequence(start, first.getLastItemIdx() != last.getLastItemIdx() || end - start > 100 ? start + 100 : end,
                    MVBaseEditor.getParagraphContent(paragraphLayout.getParagraph()));
            String query = new String((char[]) content[0]).replace('\u0001', ' ');
            if (' ' != query.charAt(0) || query.length() != 1)
            {
                Intent intent = new Intent("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", query);
                Quickword.getInstance().startActivity(intent);
            }
        }
        catch (IllegalArgumentException e) { }
    }

    public final void copy()
    {
        if (selectionActive)
        {
            ClipboardStore copyStore = Quickword.getCopyStore();
            copyStore.clear();
            ParagraphLayout startLayout = pageControl.getParagraphLayout(selectionStart);
            ParagraphLayout endLayout = pageControl.getParagraphLayout(selectionEnd);
            if (selectionStart.getLastItemIdx() == selectionEnd.getLastItemIdx())
            {
                XParagraph paragraph = startLayout.getParagraph();
                copyStore.setWholeParagraphs(selectionStart.getCursorPos() == 0 && selectionEnd.getCursorPos() == paragraph.getTextLength());
                Object[] part = MVBaseEditor.subsequence(selectionStart.getCursorPos(), selectionEnd.getCursorPos(), MVBaseEditor.getParagraphContent(paragraph));
                XParagraph copied = MVBaseEditor.createParagraph((char[]) part[0], (XCharacterRun[]) part[1], paragraph);
                MVBaseEditor.clearSectionProperties(copied);
                copyStore.addBlock(MVBaseEditor.cloneParagraph(copied));
            } else
            {
                copyStore.setWholeParagraphs(selectionStart.getCursorPos() == 0);
                XParagraph paragraph = startLayout.getParagraph();
                Object[] content = MVBaseEditor.getParagraphContent(paragraph);
                XParagraph head = MVBaseEditor.paragraphFromArrays(MVBaseEditor.subsequence(selectionStart.getCursorPos(), ((char[]) content[0]).length, content), paragraph);
                MVBaseEditor.clearSectionProperties(head);
                copyStore.addBlock(MVBaseEditor.cloneParagraph(head));
                for (int i = selectionStart.getLastItemIdx() + 1; i < selectionEnd.getLastItemIdx(); i++)
                {
                    copyStore.addBlock(MVBaseEditor.cloneParagraph(pageControl.getParagraphLayout(new TextPosition(selectionStart, i, 0)).getParagraph()));
                }
                XParagraph endParagraph = endLayout.getParagraph();
                Object[] endContent = MVBaseEditor.getParagraphContent(endParagraph);
                if (selectionEnd.getCursorPos() == ((char[]) endContent[0]).length)
                {
                    copyStore.addBlock(MVBaseEditor.cloneParagraph(pageControl.getParagraphLayout(selectionEnd).getParagraph()));
                    copyStore.markEndsWithParagraph();
                } else
                {
                    XParagraph tail = MVBaseEditor.paragraphFromArrays(MVBaseEditor.subsequence(0, selectionEnd.getCursorPos(), endContent), endParagraph);
                    MVBaseEditor.clearSectionProperties(tail);
                    copyStore.addBlock(MVBaseEditor.cloneParagraph(tail));
                }
            }
            try
            {
                copyStore.copyToClipboard();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            AppLog.logVerbose("TESTPOINT: copy is completed");
        }
    }

    public final void cut()
    {
        if (selectionActive)
        {
            copy();
            deleteSelection();
            AppLog.logVerbose("TESTPOINT: cut is completed");
        }
    }

    public final void pasteOver()
    {
        deleteSelection();
        pageControl.getCursorController().paste();
    }

    public final void endDrag()
    {
        if (selectionActive)
        {
            setDragging(false);
            stop();
            pageControl.postInvalidate();
        }
    }

    public final void hideHandles()
    {
        pageControl.hideContextToolbar();
        startHandles.paint = false;
    }
}
