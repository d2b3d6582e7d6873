package unnamed;

/**
 * A screen that can go on to the list of repository services, to add an account; called once
 * the upgrade notice of RepositoryServiceListActivity.showUpgradeNotice is done with.
 */
public interface AccountChangeListener {
    void openServiceList();
}
