/*
 * Deferred task that rebuilds the owner's tabs from its pager's current adapter, keeping the
 * pager's current page selected; posted after adapter data changes.
 */
package app.util;

public class PopulateRunnable implements Runnable {
        public final TabLayoutWithPager owner;

        public PopulateRunnable(TabLayoutWithPager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.populateFromAdapter(owner.tabLayout, owner.viewPager.getAdapter(), owner.viewPager.getCurrentItem());
        }
    }
