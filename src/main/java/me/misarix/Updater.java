/*
 * Checks once, in the constructor, for a newer file of the given project and keeps the outcome for
 * getResult. It reads a JSON array from the host in the updater.host system property (by default
 * the CurseForge API) and treats the last entry as the newest. If that entry's name does not end
 * in " v" plus the plugin version, it downloads the entry into the server's update folder under
 * the plugin file's name. Any exception yields FAIL and a warning.
 */
package me.misarix;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Updater {

	public enum UpdateType { DEFAULT }

	public enum UpdateResult { SUCCESS, NO_UPDATE, UPDATE_AVAILABLE, FAIL }

	private UpdateResult result;
	private String latestName;

	public Updater(Dehydration plugin, int id, File file, UpdateType type, boolean announce) {
		String url = System.getProperty("updater.host", "https://api.curseforge.com") + "/servermods/files?projectIds=" + id;
		try (Reader reader = new InputStreamReader(new URL(url).openStream())) {
			JSONArray files = (JSONArray) JSONValue.parse(reader);
			JSONObject latest = (JSONObject) files.get(files.size() - 1);
			latestName = (String) latest.get("name");
			// With version 1.0, "Dehydration v1.0" gives NO_UPDATE, while "Dehydration v1.1"
			// starts a download.
			if (latestName.endsWith(" v" + plugin.getDescription().getVersion())) {
				result = UpdateResult.NO_UPDATE;
			} else {
				File folder = plugin.getServer().getUpdateFolderFile();
				folder.mkdirs();
				try (InputStream in = new URL((String) latest.get("downloadUrl")).openStream()) {
					Files.copy(in, new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				result = UpdateResult.SUCCESS;
				if (announce) plugin.logger.info("Downloaded " + latestName);
			}
		} catch (Exception e) {
			plugin.logger.warning("Could not check for updates: " + e);
			result = UpdateResult.FAIL;
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestName() {
		return latestName;
	}
}
