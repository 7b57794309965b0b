/*
 * Read-only holder of a session id; the class itself never assigns the field, so it stays null
 * unless set from outside the constructor path.
 */
package ai.jalvonex.pose.models;

public class CreateSessionResponse {

    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
