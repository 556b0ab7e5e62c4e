/*
 * Carries one event, and the constructor used decides whether obj or eventContent holds the
 * payload.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * EventBus 消息: a type, with an optional object or text.
 */
public class EventMessage {

    private final int eventType;
    /**
     * Null unless the object constructor was used.
     */
    private Object obj;
    /**
     * Starts as empty text, so readers need no null check unless the text constructor was passed
     * null.
     */
    private String eventContent = "";

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public EventMessage(int eventType, Object obj) {
        this.eventType = eventType;
        this.obj = obj;
    }

    public EventMessage(int eventType, String eventContent) {
        this.eventType = eventType;
        this.eventContent = eventContent;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getObj() {
        return obj;
    }

    public String getEventContent() {
        return eventContent;
    }
}
