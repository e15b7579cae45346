package ihave.pro.net.activities;

/**
 * The static challenge a profile asks for at login: its text, whether the typed response may be
 * echoed on screen, and whether a response is needed.
 */
public final class StaticChallengeData {
    public String challenge;
    public boolean echo;
    public boolean responseRequired;

    @Override
    public final String toString() {
        return "challenge=" + challenge + " echo=" + echo + " responseRequired=" + responseRequired;
    }
}
