// Stand-in for craky.util.UIResourceManager of the craky Swing skin library: the library's images,
// found by name in the classpath folder craky/images/.
package craky.util;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class UIResourceManager {

	private static final Map<String, Image> cache = new HashMap<String, Image>();

	/** The named image, loaded once, or null when there is none. */
	public static synchronized Image getImageByName(String name, boolean cached) {
		Image image = cache.get(name);
		if (image == null) {
			URL url = UIResourceManager.class.getClassLoader().getResource("craky/images/" + name);
			image = url == null ? null : new ImageIcon(url).getImage();
			if (image != null) {
				cache.put(name, image);
			}
		}
		return image;
	}
}
