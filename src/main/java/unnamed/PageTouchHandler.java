/*
 * Turns gestures on the document view into actions on one PageControl. Every handler stamps the
 * touch time on the page control. Before acting, the handlers check state the page control keeps,
 * such as disabled touch, pinch scaling, selection lock and print mode. Long press and double tap
 * start text or object selection. A confirmed tap opens a pending link, or moves the cursor and
 * adjusts the keyboard, table editor and spell checker. Scroll and fling move the view, except
 * that horizontal motion over a horizontally scrollable line moves only that line's block through
 * the reflow draw delegate.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class PageTouchHandler extends SimpleGestureListener {
    private PageControl pageControl;

    public PageTouchHandler(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    /**
     * Stores the current wall-clock time, in milliseconds, as the page control's last touch time.
     */
    private void recordTouchTime() {
        pageControl.setLastTouchTime(System.currentTimeMillis());
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // The base class sees the press before any check, so it runs even when touch is disabled.
        super.onLongPress(e);
        recordTouchTime();
        // Long press is ignored while touch is disabled, a pinch scale is in progress or the editor
        // is busy.
        if (!pageControl.isTouchDisabled() && !pageControl.isScaling && !pageControl.getQuickword().isBusy()) {
            // In print mode, a long press within 100 px of the right edge shows the page indicator
            // instead of selecting text.
            if (pageControl.isPrintMode() && e.getX() > (float) (pageControl.getWidth() - 100)) {
                boolean largeWhirligig = e.getX() > (float) (pageControl.getWidth() - 100);
                ((PageLayoutView) pageControl.getDrawDelegate()).showPageIndicator();
            } 
            else if (!Quickword.getActionBar(pageControl.getQuickword()).isActionModeShowing()) {
                // Scrolling stops and the pending tap is cancelled before any selection starts.
                pageControl.stopScrolling();
                pageControl.cancelPendingTap();
                Resources resources = Quickword.getInstance().getResources();
                // On tablets nothing more happens here. On phones the selection handler gets the
                // press first, and the cursor's context menu is tried only when the handler
                // declines.
                if (!DeviceUtils.isTablet(resources)) {
                    if (pageControl.getTextSelectionHandler().onLongPress()) {
                        AppLog.logVerbose("TESTPOINT: long-press action");
                    } 
                    else if (pageControl.getCursorController().showContextMenu()) {
                        AppLog.logVerbose("TESTPOINT: long-press action");
                    }
                }
            }
        }
    }

    /**
     * Returns true for every tap, whichever branch ran, so the tap is always consumed.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        recordTouchTime();
        // A tap on a link of the document opens it.
        if (!pageControl.isTouchDisabled() && !pageControl.openPendingLink()) {
            // Every tap that passes the link check hides the keyboard; the table branch below may
            // show it again.
            if (pageControl.isKeyboardShown()) {
                pageControl.hideKeyboard();
            }
			
            // The selection handler gets the tap first. Only when it returns false does the tap
            // reach hit testing, the cursor and the spell checker.
            if (!pageControl.getTextSelectionHandler().onSingleTap(e)) {
                // A null hit leaves the stored touch position as it was, but the cursor controller
                // still gets the event.
                TextPosition touchPosition = TextPositionNode.hitTest(e.getX(), e.getY(), pageControl);
                if (touchPosition != null) {
                    pageControl.setTouchPosition(touchPosition);
                }
                // While the selection is locked, the tap neither moves the cursor nor reaches the
                // spell checker.
                if (!pageControl.isSelectionLocked()) {
                    pageControl.handler.removeMessages(11);
                    pageControl.hideContextToolbar();
                    // The keyboard, table buttons, redraw and toolbars are updated only when the
                    // cursor controller reports that it handled the touch.
                    if (pageControl.getCursorController().onTouch(e)) {
                        // The keyboard logic sits inside this check, so without a table editor the
                        // keyboard stays hidden after the tap.
                        if (pageControl.getTableEditor() != null) {
                            pageControl.getTableEditor().updateButtons();
                            BaseTableEditor tableEditor = pageControl.getTableEditor();
                            if (tableEditor.canInsertTable() && tableEditor.tableView.isShown()) {
                                tableEditor.onCursorMoved();
                            }
                            // When the keyboard is hidden, a tablet shows it if table insertion is
                            // unavailable, or if insertion is available and the table view is on
                            // screen. A phone shows it only outside full screen and only when
                            // table insertion is unavailable.
                            if (!pageControl.isKeyboardShown()) {
                                Resources resources = Quickword.getInstance().getResources();
                                if (DeviceUtils.isTablet(resources)) {
                                    if (pageControl.getTableEditor().canInsertTable()) {
                                        BaseTableEditor editor = pageControl.getTableEditor();
                                        boolean panelShown;
                                        if (editor.canInsertTable() && editor.tableView.isShown()) {
                                            panelShown = true;
                                        } else {
                                            panelShown = false;
                                        }

                                        if (panelShown) {
                                            pageControl.showKeyboard();
                                        }
                                    } else {
                                        pageControl.showKeyboard();
                                    }
                                } else if (!pageControl.getQuickword().isFullScreen() && !pageControl.getTableEditor().canInsertTable()) {
                                    pageControl.showKeyboard();
                                }
                            }
                        }
                        // These run whenever the cursor controller handled the touch, with or
                        // without a table editor.
                        pageControl.getCursorController().refresh();
                        pageControl.invalidate();
                        pageControl.updateToolbars();
                    }

                    // The spell checker sees every tap that reaches this point, whether or not the
                    // cursor moved.
                    pageControl.getQuickword().getSpellChecker().onTouchEvent(e);
                }
            }
        }
        return true;
    }

    /**
     * Stops any running scroll, then starts a fling unless pinch scaling, disabled touch or a
     * selection drag is in effect. Returns true in all cases.
     */
    @Override
    public final boolean onFling(MotionEvent e1, float velocityX, float velocityY) {
        recordTouchTime();
        this.pageControl.stopScrolling();
        if (!this.pageControl.isScaling && !this.pageControl.isTouchDisabled() && !this.pageControl.getTextSelectionHandler().isDragging()) {
            int y;
            // Without a down event, y falls back to 0, the top of the view, for the line checks
            // below.
            if (e1 != null) {
                y = (int) e1.getY();
            } else {
                y = 0;
            }
			
            // Snap flings that are close to one axis onto that axis.
            if (velocityX != 0 && velocityY != 0) {
                float absX = Math.abs(velocityX);
                float absY = Math.abs(velocityY);
                // When the smaller speed is under two-thirds of the larger, the full speed moves
                // onto the dominant axis and keeps its sign. For example, (300, -100) has ratio
                // 0.33 and becomes (316.2, 0), while (300, 250) has ratio 0.83 and is kept as it
                // is.
                if (Math.min(absX, absY) / Math.max(absX, absY) < 0.6666667F) {
                    if (absX > absY) {
                        velocityX = Math.signum(velocityX) * (float) Math.sqrt((double) (velocityX * velocityX + velocityY * velocityY));
                        velocityY = 0.0F;
                    } else {
                        velocityY = Math.signum(velocityY) * (float) Math.sqrt((double) (velocityX * velocityX + velocityY * velocityY));
                        velocityX = 0.0F;
                    }
                }
            }
            // Over a horizontally scrollable line, a mostly sideways fling moves only the block
            // hit at y, and it is dropped when the hit index is -1. A tie, a mostly vertical
            // fling, and any fling elsewhere move the whole view.
            if (!this.pageControl.horizontalScrollDisabled && this.pageControl.isHorizontallyScrollableAt(y)) {
                if (Math.abs(velocityY) < Math.abs(velocityX)) {
                    int hitIndex = ((ReflowDrawDelegate) this.pageControl.getDrawDelegate()).hitTestLine(y).blockIdx;
                    if (hitIndex != -1) {
                        this.pageControl.fling(velocityX, 0.0F, true, hitIndex);
                    }
                } 
                else {
                    this.pageControl.fling(velocityX, velocityY, false, -1);
                }
            } 
            else {
                this.pageControl.fling(velocityX, velocityY, false, -1);
            }
        }
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        recordTouchTime();
        this.pageControl.stopScrolling();
        // With either event null, only the touch time and the scroll stop take effect, and the
        // method still returns true.
        if (e1 != null && e2 != null) {
            // A move consumed by the selection handler skips all scrolling.
            if (!this.pageControl.getTextSelectionHandler().onTouchMove(e2)) {
                // Lines are hit-tested at the down point e1, not at the current finger position.
                int y = (int) e1.getY();
                if (distanceX != 0.0F) {
                    if (this.pageControl.isPrintMode()) {
                        // The page pans sideways when the horizontal distance beats the vertical
                        // distance divided by 1.4; for example, dx 10 with dy 12 qualifies, since
                        // 12 / 1.4 is about 8.6. The sign is flipped because the gesture reports
                        // the distance from the new point back to the old one.
                        if (Math.abs(distanceX) > Math.abs(distanceY) / 1.4F) {
                            this.pageControl.scrollHorizontally(-distanceX);
                        }
                    } else if (this.pageControl.isHorizontallyScrollableAt(y)) {
                        // Outside print mode, a sideways drag over a scrollable line changes that
                        // block's indent instead of moving the page.
                        int lineIndex = ((ReflowDrawDelegate) this.pageControl.getDrawDelegate()).hitTestLine(y).blockIdx;
                        ((ReflowDrawDelegate) this.pageControl.getDrawDelegate()).adjustIndent(lineIndex, -distanceX);
                        this.pageControl.postInvalidate();
                    }
                }

                if (this.pageControl.isPrintMode()) {
                    ((PageLayoutView) this.pageControl.getDrawDelegate()).showPageIndicator();
                }

                // Vertical scrolling happens in every mode, after any horizontal step.
                this.pageControl.scrollVertically(distanceY);
                return true;
            }
        }

        return true;
    }

    /**
     * Returns false only when text is hit but the selection handler cannot select. A tap that hits
     * no text returns true without selecting anything.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        boolean handled = true;
        super.onDoubleTap(e);
        recordTouchTime();
        pageControl.stopScrolling();
        pageControl.cancelPendingTap();
        pageControl.stopScrolling();
        TextPosition textPosition = TextPositionNode.hitTest(e.getX(), e.getY(), pageControl);
        if (textPosition != null) {
            // In edit mode, an object at the tapped position or at the position before it is
            // selected as a one-character range, and the tap ends there. At cursor 5, an object at
            // 5 gives the range 5..6; otherwise an object at 4 gives 4..5.
            if (Quickword.isEditMode()) {
                if (pageControl.isObjectAt(textPosition)) {
                    pageControl.selectObjectAt(textPosition);
                    pageControl.getTextSelectionHandler().selectRange(textPosition, new TextPosition(textPosition, textPosition.getCursorPos() + 1));
                    return true;
                }

                if (textPosition.getCursorPos() > 0) {
                    TextPosition previousPosition = new TextPosition(textPosition, textPosition.getCursorPos() - 1);
                    if (pageControl.isObjectAt(previousPosition)) {
                        pageControl.selectObjectAt(previousPosition);
                        pageControl.getTextSelectionHandler().selectRange(previousPosition, textPosition);
                        return true;
                    }
                }
            }

            if (pageControl.isPrintMode()) {
                DocumentFormatUtils.isFormattingEnabled();
            }

            // Past those early returns, the same at-or-before search decides between image
            // selection with a toast and plain selection.
            if (pageControl.getTextSelectionHandler().canSelect()) {
                TextPosition objectPosition = textPosition;
                boolean objectFound = pageControl.isObjectAt(objectPosition);
                if (!objectFound) {
                    if (objectPosition.getCursorPos() > 0) {
                        // objectPosition moves back before the check, so when no object is found
                        // at either place, selectAt below gets the position one before the tap.
                        objectPosition = new TextPosition(objectPosition, objectPosition.getCursorPos() - 1);
                        objectFound = pageControl.isObjectAt(objectPosition);
                    }
                }

                // In print mode an object is never image-selected; selectAt gets the position
                // instead.
                if (objectFound && !pageControl.isPrintMode()) {
                    pageControl.getTextSelectionHandler().selectImage(objectPosition, new TextPosition(objectPosition, objectPosition.getCursorPos() + 1));
                    Context context = pageControl.getContext();
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(context, context.getString(ResourceIds.string("qw_toast_select_img")), 1).show();
                } 
                else {
                    pageControl.getTextSelectionHandler().selectAt(objectPosition);
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
