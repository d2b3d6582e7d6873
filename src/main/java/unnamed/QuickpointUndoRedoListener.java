/*
 * Keeps the Quickpoint UI in step with undo/redo events. Added, cleared and finished events post a
 * LayoutUpdateTask to the activity handler. Started events disable the matching undo or redo menu
 * item, choosing the tablet or phone menu. Move, resize and rotate actions also refresh the shape
 * selection, but only while a shape is selected.
 */
package unnamed;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeMoveResizeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeRotateAction;

public final class QuickpointUndoRedoListener implements UndoRedoListener {
    private Quickpoint quickpoint;

    public QuickpointUndoRedoListener(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onUndoRedoEvent(UndoRedoEvent event) {
        UndoableAction action = event.action;
        switch(event.type) {
            case ACTION_ADDED: {
                // Here the selection is refreshed before the layout task is posted; other action
                // types only post the task.
                if((action instanceof ShapeMoveResizeAction || action instanceof ShapeRotateAction) && this.quickpoint.isShapeSelected()) {
                    Quickpoint.getShapeController(this.quickpoint).refreshSelection();
                }

                this.quickpoint.getHandler().post(new LayoutUpdateTask(this.quickpoint, ((byte)0)));
                break;
            }
            case STACK_CLEARED: {
                // A cleared stack only posts the layout task, with no selection check.
                this.quickpoint.getHandler().post(new LayoutUpdateTask(this.quickpoint, ((byte)0)));
                break;
            }
            case UNDO_STARTED: {
                if(DeviceUtils.isTablet(this.quickpoint.getResources())) {
                    // This listener only disables the item; no case here enables it again.
                    Quickpoint.getTabletUndoMenu(this.quickpoint).setItemEnabled(ResourceIds.getId("menu_quickpoint_undo"), false);
                }
                else {
                    Quickpoint.getUndoMenu(this.quickpoint).setItemEnabled(ResourceIds.getId("menu_quickpoint_undo"), false);
                }

                break;
            }
            case REDO_STARTED: {
                if(DeviceUtils.isTablet(this.quickpoint.getResources())) {
                    Quickpoint.getTabletRedoMenu(this.quickpoint).setItemEnabled(ResourceIds.getId("menu_quickpoint_redo"), false);
                }
                else {
                    Quickpoint.getRedoMenu(this.quickpoint).setItemEnabled(ResourceIds.getId("menu_quickpoint_redo"), false);
                }

                break;
            }
            // Finished undo and redo share this path. It posts the layout task first, then
            // refreshes the selection under the same move, resize or rotate and shape-selected
            // test as ACTION_ADDED.
            case UNDO_FINISHED: 
            case REDO_FINISHED: {
                this.quickpoint.getHandler().post(new LayoutUpdateTask(this.quickpoint, ((byte)0)));
                if(!(action instanceof ShapeMoveResizeAction) && !(action instanceof ShapeRotateAction)) {
                    break;
                }

                if(!this.quickpoint.isShapeSelected()) {
                    break;
                }

                Quickpoint.getShapeController(this.quickpoint).refreshSelection();
                break;
            }
            default: {
                break;
            }
        }
    }
}
