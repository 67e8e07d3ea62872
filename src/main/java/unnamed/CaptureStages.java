/*
 * Static factories that wrap ListEntry items in a ListCaptureStage, an ItemsSource holding an
 * unmodifiable copy of the list; singleDefault builds one around a single DefaultConfigProvider.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CaptureStages {

	public static ItemsSource of(List<ListEntry> configs) {
		return new ListCaptureStage(configs);
	}

	public static ItemsSource ofConfigs(ListEntry... configs) {
		List<ListEntry> configList = Arrays.asList(configs);
		return new ListCaptureStage(configList);
	}

	public static ItemsSource singleDefault() {
		return ofConfigs(new ListEntry.DefaultConfigProvider());
	}

	public static final class ListCaptureStage implements ItemsSource {

		public final List<ListEntry> captureConfigs;

		public ListCaptureStage(List<ListEntry> captureConfigs) {
			// A null or empty list is rejected here, so getItems returns at least one entry.
			if (captureConfigs == null || captureConfigs.isEmpty()) {
				throw new IllegalArgumentException("Cannot set an empty CaptureStage list.");
			}
			// Copying first means later writes to the caller's list, including the array-backed
			// Arrays.asList view from ofConfigs, do not reach this stage.
			this.captureConfigs = Collections.unmodifiableList(new ArrayList<>(captureConfigs));
		}

		@Override
		public List<ListEntry> getItems() {
			return this.captureConfigs;
		}
	}
}
