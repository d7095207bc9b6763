// Stand-in for the Bukkit server's API: a YAML file of nested keys, read by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;
	
	// Reads the file, or starts empty when there is none.
	public FileConfiguration(File file)
	{
		this.file = file;
		Map<String, Object> loaded = null;
		// A file that cannot be read or parsed throws here. Bukkit's loadConfiguration logs the
		// error and starts empty instead.
		if(file.exists())
			try(Reader in = new FileReader(file))
			{
				loaded = new Yaml().load(in);
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		values = loaded == null ? new LinkedHashMap<>() : loaded;
	}
	
	public void addDefault(String path, Object value)
	{
		defaults.put(path, value);
	}
	
	// The stand-in holds its own options.
	public FileConfiguration options()
	{
		return this;
	}
	
	public FileConfiguration copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}
	
	// "database.host" reads the key host under database; an absent key reads its default.
	public String getString(String path)
	{
		Object value = values;
		for(String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		if(value == null)
			value = defaults.get(path);
		return value == null ? null : value.toString();
	}
	
	// With copyDefaults, the default keys that are absent are written too; the others keep their values.
	@SuppressWarnings("unchecked")
	public void save()
	{
		if(copyDefaults)
			for(Map.Entry<String, Object> entry : defaults.entrySet())
			{
				Map<String, Object> map = values;
				String[] keys = entry.getKey().split("\\.");
				for(int i = 0; i < keys.length - 1; i++)
					map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
				map.putIfAbsent(keys[keys.length - 1], entry.getValue());
			}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer out = new FileWriter(file))
		{
			new Yaml(options).dump(values, out);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
