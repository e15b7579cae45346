package ihave.pro.net.activities;

/**
 * The ramp of an auto-scroll. valueAt rises from 0 to 0.5 over rampUpDuration after startTime and
 * holds there; once stopTime is set, it rises from stopValue to 1 over rampDownDuration. The
 * scrolling turns a value v into the speed factor 4v - 4v², which is full at 0.5 and none at 1.
 */
public final class ScrollerState {
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    // Pixels per millisecond at full speed; the sign gives the direction.
    public float velocity;
    public long startTime;
    // -1 while the scroll is not stopping.
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;

    public final float valueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || now < stopTime) {
            return 0.5f * Math.min(1.0f, (now - startTime) / (float) rampUpDuration);
        }
        return stopValue + (1.0f - stopValue) * Math.min(1.0f, (now - stopTime) / (float) rampDownDuration);
    }
}
