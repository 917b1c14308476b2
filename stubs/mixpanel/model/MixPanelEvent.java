// Stand-in for the Sonic SDK's analytics event (not served here): who played which cue for which
// merchant, since when, and how many plays of each kind, read and written by Gson as the fields
// stand. Made with its Builder; the date of the first event is the text form of the builder's
// timestamp.
package mixpanel.model;

import util.TimeUtils;

public final class MixPanelEvent {
    private String token;
    private String sdkVersion;
    private String distinctId;
    private String sessionId;
    private String sessionStartTime;
    private String appVersion;
    private String packageName;
    private String merchantName;
    private String merchantId;
    private String[] categoryCodes;
    private String countryCode;
    private String city;
    private String cueName;
    private String eventName;
    private long timestamp;
    private String eventDate;
    private String eventId;
    private boolean first;
    private boolean last;
    private int eventCount;
    private int pendingCount;
    private int sessionCount;
    private int alertCount;
    private int animationCount;
    private int generalCount;
    private int trackCount;
    private int silentSoundCount;
    private int mediaCount;
    private int soundOnlyCount;
    private int animationOnlyCount;
    private int defaultCount;

    private MixPanelEvent() {
    }

    public String getToken() {
        return token;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionStartTime() {
        return sessionStartTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String[] getCategoryCodes() {
        return categoryCodes;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getCueName() {
        return cueName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The time of the latest event, in the text form of {@link TimeUtils#format(long)}. */
    public void setTimestamp(String time) {
        this.timestamp = TimeUtils.INSTANCE.parseDate(time).getTime();
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getAnimationCount() {
        return animationCount;
    }

    public void setAnimationCount(int animationCount) {
        this.animationCount = animationCount;
    }

    public int getGeneralCount() {
        return generalCount;
    }

    public void setGeneralCount(int generalCount) {
        this.generalCount = generalCount;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public int getSilentSoundCount() {
        return silentSoundCount;
    }

    public void setSilentSoundCount(int silentSoundCount) {
        this.silentSoundCount = silentSoundCount;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getSoundOnlyCount() {
        return soundOnlyCount;
    }

    public void setSoundOnlyCount(int soundOnlyCount) {
        this.soundOnlyCount = soundOnlyCount;
    }

    public int getAnimationOnlyCount() {
        return animationOnlyCount;
    }

    public void setAnimationOnlyCount(int animationOnlyCount) {
        this.animationOnlyCount = animationOnlyCount;
    }

    public int getDefaultCount() {
        return defaultCount;
    }

    public void setDefaultCount(int defaultCount) {
        this.defaultCount = defaultCount;
    }

    public static final class Builder {
        private final MixPanelEvent event = new MixPanelEvent();

        public Builder token(String token) {
            event.token = token;
            return this;
        }

        public Builder timestamp(long timestamp) {
            event.timestamp = timestamp;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            event.sdkVersion = sdkVersion;
            return this;
        }

        public Builder distinctId(String distinctId) {
            event.distinctId = distinctId;
            return this;
        }

        public Builder sessionId(String sessionId) {
            event.sessionId = sessionId;
            return this;
        }

        public Builder sessionStartTime(String sessionStartTime) {
            event.sessionStartTime = sessionStartTime;
            return this;
        }

        public Builder appVersion(String appVersion) {
            event.appVersion = appVersion;
            return this;
        }

        public Builder packageName(String packageName) {
            event.packageName = packageName;
            return this;
        }

        public Builder merchantName(String merchantName) {
            event.merchantName = merchantName;
            return this;
        }

        public Builder merchantId(String merchantId) {
            event.merchantId = merchantId;
            return this;
        }

        public Builder categoryCodes(String[] categoryCodes) {
            event.categoryCodes = categoryCodes;
            return this;
        }

        public Builder countryCode(String countryCode) {
            event.countryCode = countryCode;
            return this;
        }

        public Builder city(String city) {
            event.city = city;
            return this;
        }

        public Builder cueName(String cueName) {
            event.cueName = cueName;
            return this;
        }

        public Builder eventName(String eventName) {
            event.eventName = eventName;
            return this;
        }

        public MixPanelEvent build() {
            event.eventDate = TimeUtils.INSTANCE.format(event.timestamp);
            return event;
        }
    }
}
