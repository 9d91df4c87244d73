/*
 * Runnable that calls hideAd on the VersionInfoPage it holds when it runs.
 */
package com.cyrito.android.mahjongfree;

class RefreshScreenTask implements Runnable
{
    final VersionInfoPage refreshHost;

    RefreshScreenTask(VersionInfoPage host)
    {
        refreshHost = host;
    }

    public void run()
    {
        refreshHost.hideAd();
    }
}
