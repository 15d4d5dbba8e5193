/*
 * Keeps a plugin's YAML settings as one flat map of dotted paths, so key B under A is stored as
 * A.B. The constructor flattens the jar resource into defaults and then calls reload, which
 * rebuilds the values from the defaults and overlays whatever the data-folder file holds. set
 * changes only memory until save rebuilds nested maps from the paths and writes them in block
 * style. The getters read the flat map, so a set value is visible at once, saved or not.
 */
package Main;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// A YAML file in the data folder; keys it lacks come from the jar's copy.
public class PluginFile {

	private final File file;
	/**
	 * Flattened jar defaults, filled once in the constructor and only read afterwards.
	 */
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	/**
	 * Insertion order puts the defaults first, and overriding a key keeps its place, so save
	 * writes keys in the jar's order with file-only keys after them.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();
	
	public PluginFile(JavaPlugin plugin, String fileName, String defaultsName) {
		file = new File(plugin.getDataFolder(), fileName);
		flatten("", new Yaml().load(plugin.getResource(defaultsName)), defaults);
		reload();
	}
	
	public void reload() {
		// Starting from the defaults means keys the file lacks keep their jar values, and values
		// that were set but not saved are dropped.
		values.clear();
		values.putAll(defaults);
		if(file.exists()) {
			try {
				// An empty file loads as null and adds nothing; a top-level scalar is ignored too,
				// because flatten stores nothing under an empty prefix.
				flatten("", new Yaml().load(Files.readString(file.toPath())), values);
			}catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
	public void save() {
		Map<String, Object> tree = new LinkedHashMap<>();
		for(String path : values.keySet()) {
			Map<String, Object> node = tree;
			String[] keys = path.split("\\.");
			for(int i = 0; i < keys.length - 1; i++) {
				// Walks down through the map for each key before the last, creating it if needed,
				// so paths A.B and A.C end up in the same map under A.
				node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
			}
			node.put(keys[keys.length - 1], values.get(path));
		}
		DumperOptions options = new DumperOptions();
		// Block style writes nested maps as indented lines rather than inline braces.
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml(options).dump(tree));
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void set(String path, Object value) {
		values.put(path, value);
	}
	
	public String getString(String path) {
		// Gives null for a missing path or a null value; any other value gives its toString, so a
		// number comes back as text.
		return Objects.toString(values.get(path), null);
	}
	
	public boolean getBoolean(String path) {
		// Only a real Boolean true counts; the text "true" or a missing key gives false.
		return Boolean.TRUE.equals(values.get(path));
	}
	
	public List<String> getStringList(String path) {
		// Each element is turned into its text; a missing path or a value that isn't a list gives
		// an empty list.
		return values.get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of();
	}
	
	/**
	 * Recurses into maps and extends the prefix with key and dot; any other value, lists included,
	 * is stored under the prefix without its trailing dot. For example, {A: {B: 1}} reaches 1 with
	 * prefix "A.B." and stores A.B = 1. An empty map adds no key.
	 */
	private static void flatten(String prefix, Object yaml, Map<String, Object> into) {
		if(yaml instanceof Map) {
			for(Map.Entry<?, ?> e : ((Map<?, ?>) yaml).entrySet()) {
				flatten(prefix + e.getKey() + ".", e.getValue(), into);
			}
		}else if(!prefix.isEmpty()) {
			into.put(prefix.substring(0, prefix.length() - 1), yaml);
		}
	}
}
