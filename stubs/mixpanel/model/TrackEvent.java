// Stand-in for the Sonic SDK's track event (not served here): one play of a cue as the SDK reports
// it to its analytics: the event and cue names, the result code, what was played, the sound's
// duration, and the flags of the play session it belongs to.
package mixpanel.model;

import sonic.TrackSoundType;

public final class TrackEvent {

    private final String eventName;
    private final String cueName;
    private final int code;
    private final TrackSoundType soundType;
    private final long duration;
    private final Flags flags;

    public TrackEvent(String eventName, String cueName, int code, TrackSoundType soundType,
            long duration, Flags flags) {
        this.eventName = eventName;
        this.cueName = cueName;
        this.code = code;
        this.soundType = soundType;
        this.duration = duration;
        this.flags = flags;
    }

    public String getEventName() {
        return eventName;
    }

    public String getCueName() {
        return cueName;
    }

    public int getCode() {
        return code;
    }

    public TrackSoundType getSoundType() {
        return soundType;
    }

    public long getDuration() {
        return duration;
    }

    public Flags getFlags() {
        return flags;
    }

    /** The session's result code, and whether this event is its first and its last. */
    public static final class Flags {
        private final int code;
        private final boolean first;
        private final boolean last;

        public Flags(int code, boolean first, boolean last) {
            this.code = code;
            this.first = first;
            this.last = last;
        }

        public int getCode() {
            return code;
        }

        public boolean isFirst() {
            return first;
        }

        public boolean isLast() {
            return last;
        }
    }
}
