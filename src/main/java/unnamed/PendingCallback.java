/*
 * Runnable that delivers one (index, value) update to the holder's listener when run, skipping it
 * if the holder has no listener at that moment.
 */
package unnamed;

public final class PendingCallback implements Runnable {
    public final PlayerHolder holder;
    public final int index;
    public final int value;

    public PendingCallback(PlayerHolder holder, int index, int value) {
        this.holder = holder;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        if (PlayerHolder.getListener(this.holder) != null) {
            PlayerHolder.getListener(this.holder).onUpdate(this.index, this.value);
        }
    }
}
