// Stand-in for Play services' analytics HitBuilders: build the parameter maps of hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    protected static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        public final T set(String name, String value) {
            // Keys here are readable names such as eventCategory, whereas the library uses short
            // parameter keys such as &ec.
            map.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("dimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("eventCategory", category);
        }

        public EventBuilder setAction(String action) {
            return set("eventAction", action);
        }

        public EventBuilder setLabel(String label) {
            return set("eventLabel", label);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            set("hitType", "exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("exceptionDescription", description);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("fatal", fatal ? "1" : "0");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("hitType", "screenView");
        }
    }
}
