// Stand-in for the ad service's request (see README): it only holds the test devices that the
// builder was given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	private final List<String> mTestDevices;

	private AdRequest(Builder builder) {
		mTestDevices = new ArrayList<String>(builder.mTestDevices);
	}

	public static class Builder {
		private final List<String> mTestDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
