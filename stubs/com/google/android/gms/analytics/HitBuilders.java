// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics): builds hits as
// maps of measurement protocol parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds event and exception hits as parameter maps, with no shared HitBuilder base or custom
 * dimensions, unlike the library.
 */
public final class HitBuilders {
	private HitBuilders() {
	}

	public static final class EventBuilder {
		final HashMap<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
			hit.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("&ev", Long.toString(value));
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static final class ExceptionBuilder {
		final HashMap<String, String> hit = new HashMap<String, String>();

		public ExceptionBuilder() {
			hit.put("&t", "exception");
		}

		public ExceptionBuilder setDescription(String description) {
			hit.put("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			hit.put("&exf", fatal ? "1" : "0");
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
