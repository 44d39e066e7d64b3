package com.zendenia.elmagoapps;

public final class DelayedLoadTask implements Runnable {
    public final int mode;
    public final PlayerActivity activity;
    public final String email;
    public DelayedLoadTask(PlayerActivity activity, String email, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.email = email;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 only schedules mode 1 after 30 minutes (1,800,000 ms); each mode 0 run
                // adds another pending load.
                activity.delayedTaskHandler.postDelayed(new DelayedLoadTask(activity, email, 1), 1_800_000L);
                break;
            default:
                activity.loadUserEmail(email);
        }

    }
}
