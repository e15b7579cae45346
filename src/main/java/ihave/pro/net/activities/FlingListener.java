/*
 * Abstract fling callback taking both velocities and returning a boolean result.
 */
package ihave.pro.net.activities;

public abstract class FlingListener {
    public abstract boolean onFling(int velocityX, int velocityY);
}
