// Stand-in for craky.util.Config of the craky Swing skin library: the properties file at a path.
// It is read (UTF-8, which covers plain ASCII with escapes) when made; a missing file is empty.
// Saving writes the file (non-ASCII escaped) and creates it when missing.
package craky.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Config {

	private static final Logger log = Logger.getLogger(Config.class);

	private final File file;
	private final Properties properties = new Properties();

	public Config(String path) {
		file = new File(path);
		if (file.isFile()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
				properties.load(in);
			} catch (IOException e) {
				log.error("读取配置文件失败：" + path, e);
			}
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/** Sets a value in memory; saveConfig writes it. */
	public void setPropertie(String key, String value) {
		properties.setProperty(key, value);
	}

	/** Sets a value and saves the file. */
	public void savePropertie(String key, String value) {
		setPropertie(key, value);
		saveConfig();
	}

	public void saveConfig() {
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			log.error("保存配置文件失败：" + file, e);
		}
	}
}
