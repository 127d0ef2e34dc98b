// Stand-in for ShareSDK (cn.sharesdk.framework), which can't be had here: a share platform.
// share() sends nothing: it records each share in SHARED, as "<platform name> <params>", so a
// run can show that a share reached the platform.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class Platform {
	public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

	public abstract String getName();

	public void share(ShareParams params) {
		String line = getName() + " " + params.toMap();
		SHARED.add(line);
		System.out.println("[sharesdk] " + line);
	}

	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
