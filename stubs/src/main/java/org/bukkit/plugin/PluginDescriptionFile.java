// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	public final Map<String, Object> yaml;

	public PluginDescriptionFile(Map<String, Object> yaml) { this.yaml = yaml; }

	/**
	 * A missing name gives null here, whereas Bukkit rejects such a description when loading it.
	 */
	public String getName() { return (String) yaml.get("name"); }

	public String getVersion() { return (String) yaml.get("version"); }

	public String getDescription() { return (String) yaml.get("description"); }
}
