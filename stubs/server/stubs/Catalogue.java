// Part of the replacement server: the catalogue it ships (catalogue.xml: channels, movies, packs, programme guide, promo, ads, subscribers), read into a tree.
package stubs;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
	static final class Item {
		final String tag;
		final Map<String, String> attrs = new LinkedHashMap<>();
		final List<Item> children = new ArrayList<>();

		Item(String tag) {
			this.tag = tag;
		}

		String get(String name) {
			return attrs.get(name);
		}

		String get(String name, String fallback) {
			String value = attrs.get(name);
			return value == null ? fallback : value;
		}

		List<Item> all(String childTag) {
			List<Item> list = new ArrayList<>();
			for (Item child : children)
				if (child.tag.equals(childTag))
					list.add(child);
			return list;
		}

		Item first(String childTag) {
			List<Item> list = all(childTag);
			return list.isEmpty() ? null : list.get(0);
		}
	}

	final Item root;

	private Catalogue(Item root) {
		this.root = root;
	}

	static Catalogue load(String host) throws Exception {
		File file = new File("stubs/server/stubs/catalogue.xml");
		try (InputStream in = file.isFile() ? new FileInputStream(file) : Catalogue.class.getResourceAsStream("catalogue.xml")) {
			if (in == null)
				throw new IllegalStateException("catalogue.xml not found: start from the project root");
			Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			return new Catalogue(read(element, host));
		}
	}

	private static Item read(Element element, String host) {
		Item item = new Item(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			item.attrs.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue().replace("${host}", host));
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				item.children.add(read((Element) child, host));
		return item;
	}

	List<Item> all(String tag) {
		return root.all(tag);
	}

	Item byId(String tag, String id) {
		for (Item item : root.all(tag))
			if (item.get("id").equals(id))
				return item;
		return null;
	}
}
