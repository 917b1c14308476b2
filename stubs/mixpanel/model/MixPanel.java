// Stand-in for the Sonic SDK's analytics record (not served here): one usage record, stored with
// Gson in the SDK's analytics file and sent from there.
package mixpanel.model;

public final class MixPanel {

    private final MixPanelEvent event;

    public MixPanel(MixPanelEvent event) {
        this.event = event;
    }

    public MixPanelEvent getEvent() {
        return event;
    }
}
