/*
 * Runnable that shows the insert_image_error string as a toast on the activity held by its
 * InsertImageTask.
 */
package unnamed;

final class InsertImageErrorRunner implements Runnable {
    private InsertImageTask task;

    InsertImageErrorRunner(InsertImageTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        ToastCompat.makeText(this.task.quickpoint, ResourceIds.getStringId("insert_image_error"), 1).show();
    }
}
