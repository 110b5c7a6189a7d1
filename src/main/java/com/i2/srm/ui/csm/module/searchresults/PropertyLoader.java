package com.i2.srm.ui.csm.module.searchresults;

import java.io.InputStream;
import java.util.Properties;

/**
 * The SDM search settings of the project resource sdm.properties: the approval-status criterion of
 * searches (SDM_APPROVAL_STATUS_CRITERIA) and the project/revision options (PROJ_REV_OPTIONS, a
 * comma-separated list).
 */
public class PropertyLoader {

	private static Properties properties;

	private static synchronized Properties load() {
		if (properties == null) {
			properties = new Properties();
			try (InputStream in = PropertyLoader.class.getResourceAsStream("/sdm.properties")) {
				properties.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("sdm.properties: " + e, e);
			}
		}
		return properties;
	}

	/** The setting of that key; null when it has none. */
	public static String getString(String key) {
		return load().getProperty(key);
	}

	/** The PROJ_REV_OPTION values a search of internal items offers. */
	public static String[] getProjRevOptions() {
		return getString("PROJ_REV_OPTIONS").split(",");
	}
}
