/*
 * Sets the separator checkbox from the owner's saved useSeparator flag; onItemClick posts it so it
 * runs once the number sub-view is built.
 */
package unnamed;

final class SeparatorSyncTask implements Runnable
{
  private NumberFormatController owner;

  SeparatorSyncTask( NumberFormatController owner )
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    owner.useSeparatorBox.setChecked( owner.formatState.useSeparator );
  }
}
