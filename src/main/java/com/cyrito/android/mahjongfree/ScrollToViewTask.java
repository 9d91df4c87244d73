/*
 * Scrolls the version page's scroll view so that newVersionView sits at the top.
 */
package com.cyrito.android.mahjongfree;

class ScrollToViewTask implements Runnable
{
    final VersionInfoPage scrollHost;

    ScrollToViewTask(VersionInfoPage host)
    {
        this.scrollHost = host;
    }

    public void run()
    {
        // When newVersionView is null, nothing scrolls.
        if (this.scrollHost.newVersionView != null)
        {
            int top = this.scrollHost.newVersionView.getTop();
            this.scrollHost.scrollView.scrollTo(0, top);
        }
    }
}
