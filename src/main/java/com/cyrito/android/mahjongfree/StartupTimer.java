/*
 * Tracks the startup screen. It records when it was created, waits until at least 800 ms have
 * passed, then sets ready. A counter picks an entry from GameState.resourceIds. It climbs from 0
 * to 3 while not ready and drops back to 0 once ready.
 */
package com.cyrito.android.mahjongfree;

class StartupTimer
{
    final GameState owner;

    String[] labels;

    long startTime;

    boolean ready;

    String title;

    int counter;

    StartupTimer(GameState paramGameState, String paramString, String[] paramArrayOfString)
    {
        this.owner = paramGameState;
        this.title = paramString;
        this.labels = paramArrayOfString;
        this.startTime = System.currentTimeMillis();
        this.ready = false;
        this.counter = 0;
    }

    int currentResource()
    {
        // counter stays between 0 and 3, so resourceIds must have at least four entries.
        return GameState.resourceIds[this.counter];
    }

    /**
     * Before ready, each call raises counter by one, up to 3, and returns false. After ready, each
     * call lowers it by 2, stopping at 0, and returns true only when it reaches 0. For example,
     * from 3 the calls go to 1 (false), then 0 (true).
     */
    boolean tryAdvance()
    {
        boolean ready = this.ready;
        boolean result = true;

        if (ready)
        {
            int counter = this.counter;

            if (counter > 0)
            {
                counter -= 2;
                this.counter = counter;
                if (counter < 0)
                    this.counter = 0;
            }

            return this.counter != 0 ? false : result;
        }

        int counter = this.counter;

        if (counter < 3)
        {
            this.counter = (counter + 1);
        }

        return false;
    }

    void waitMinimumTime()
    {
        // Time is measured from owner.startupTimer.startTime. For example, if 500 ms have passed,
        // it sleeps 300 ms.
        long remaining = 800L - (System.currentTimeMillis() - this.owner.startupTimer.startTime); // 800ms

        // If 20 ms or less remain, the sleep is skipped.
        if (20L < remaining)
        {
            try
            {
                Thread.sleep(remaining);
            }
            catch (Exception ignored)
            {
            }
        }

        // ready is set even when the sleep is interrupted, because the exception is swallowed.
        this.ready = true;
    }
}
