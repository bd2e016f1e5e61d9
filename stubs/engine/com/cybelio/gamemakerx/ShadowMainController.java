// Stand-in for the engine (native-lib): the natives of MainController, kept in memory.
package com.cybelio.gamemakerx;

import android.opengl.Matrix;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.jniclass.JNIPropertyInfo;
import com.cybelio.gamemakerx.jniclass.JNIShapeInfo;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The engine's stand-in. It keeps what the Java code hands it (texts, image references, modules,
 * animations, scenes, object and layer types with their properties, states, behaviours and tiles)
 * and gives it back from the matching getters. It draws, simulates and packages nothing: the paint
 * calls draw nothing and the emulator only keeps its state. dawnLoadRom starts an empty model for
 * a project it has not loaded in this run, and gives back the kept one for a project it has.
 */
@Implements(MainController.class)
@DoNotInstrument
public class ShadowMainController {

	/** The engine's ROM version; 108 and up is the current image layout the Java code checks for. */
	public static final int ENGINE_VERSION = 108;

	static int screenWidth = 480, screenHeight = 800;
	static String engineRoot;
	static final List<String> fontNames = new ArrayList<>();
	/** 0 stopped, 1 running, 2 paused. */
	static int emulator;
	static Rom rom = new Rom(null);
	/** Each project's model by its ROM path, kept across close and reopen within a run. */
	static final Map<String, Rom> roms = new HashMap<>();
	/** The romversion.dat files RomSetVIPOnly marked. */
	static final Set<String> vipOnly = new HashSet<>();

	// ---- the model ----

	static class Text {
		String name, text;
		int folder;

		Text(String name, String text, int folder) { this.name = name; this.text = text; this.folder = folder; }
	}

	static class Module {
		final long id;
		int image;
		int[] rect;

		Module(long id, int image, int[] rect) { this.id = id; this.image = image; this.rect = rect.clone(); }
	}

	/** A frame component: 0 module, 1 sub-animation, 2 shape, 3 text, 4 particle. */
	static class Item {
		final int type;
		/** The module or animation id. */
		final long ref;
		/** {x, y, width, height}. */
		float[] box;
		float angle;
		boolean mirrorX, mirrorY;
		/** Shapes: 0 rect, 1 oval, 2 polygon, with the polygon's points. */
		int shape;
		float[] xs, ys;
		JNIShapeInfo info;
		Object[] text;
		JNIEventValue[] particle;
		int bone = -1;

		Item(int type, long ref, float[] box, int bone) { this.type = type; this.ref = ref; this.box = box; this.bone = bone; }

		Item copy() {
			Item copy = new Item(type, ref, box.clone(), bone);
			copy.angle = angle; copy.mirrorX = mirrorX; copy.mirrorY = mirrorY; copy.shape = shape;
			copy.xs = xs == null ? null : xs.clone(); copy.ys = ys == null ? null : ys.clone();
			copy.info = info; copy.text = text == null ? null : text.clone(); copy.particle = particle == null ? null : particle.clone();
			return copy;
		}
	}

	static class Bone {
		float x, y, angle, length = 64, width = 8;
		int flags, pre = -1;
		/** Per-frame motion: [0..6] properties, [7], [13], [14] their three enable flags, [8] hidden, [9..12] bezier control points. */
		float[] info = { 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0 };

		Bone copy() {
			Bone copy = new Bone();
			copy.x = x; copy.y = y; copy.angle = angle; copy.length = length; copy.width = width;
			copy.flags = flags; copy.pre = pre; copy.info = info.clone();
			return copy;
		}
	}

	/** A component used as a skin, with its vertices {x, y, z} and their easing (two bezier control points). */
	static class Skin {
		final int component;
		final List<float[]> vertices = new ArrayList<>();
		float[] bezier = { 0, 0, 1, 1 };

		Skin(int component) { this.component = component; }
	}

	static class Frame {
		final long id;
		int time = 1;
		/** Bottom first. */
		final List<Item> components = new ArrayList<>();
		final List<Bone> bones = new ArrayList<>();
		final List<Skin> skins = new ArrayList<>();

		Frame(long id) { this.id = id; }

		Frame copy(long newId) {
			Frame copy = new Frame(newId);
			copy.copyFrom(this);
			return copy;
		}

		void copyFrom(Frame source) {
			time = source.time;
			components.clear(); bones.clear(); skins.clear();
			for (Item c : source.components) components.add(c.copy());
			for (Bone b : source.bones) bones.add(b.copy());
			for (Skin k : source.skins) {
				Skin skin = new Skin(k.component);
				for (float[] v : k.vertices) skin.vertices.add(v.clone());
				skin.bezier = k.bezier.clone();
				skins.add(skin);
			}
		}

		Item item(int index) {
			return index >= 0 && index < components.size() ? components.get(index) : null;
		}

		Bone bone(int index) {
			return index >= 0 && index < bones.size() ? bones.get(index) : null;
		}

		Skin skin(int index) {
			return index >= 0 && index < skins.size() ? skins.get(index) : null;
		}
	}

	static class Animation {
		final long id;
		final int type;
		final List<Frame> frames = new ArrayList<>();
		float scaleX = 1, scaleY = 1, angle;
		boolean mirrorH, mirrorV;

		Animation(long id, int type) { this.id = id; this.type = type; }
	}

	/** An object or layer placed in a scene, known by its uid. */
	static class Placed {
		final int uid;
		final long type;
		String name;
		float x, y, angle;
		JNIGameObjectData data;

		Placed(int uid, long type, float x, float y) { this.uid = uid; this.type = type; this.x = x; this.y = y; }

		Placed copy(int newUid) {
			Placed copy = new Placed(newUid, type, x, y);
			copy.name = name + "_" + newUid;
			copy.angle = angle;
			return copy;
		}
	}

	static class Scene {
		final long id;
		String name;
		int folder;
		int color = 0x000000FF;
		/** canvas scale, canvas x, y, camera scale, gravity, adapt, auto frame skip, orientation, camera x, y. */
		float[] settings = { 1, 0, 0, 1, 10, 0, 0, 0, 0, 0 };
		final List<Placed> objects = new ArrayList<>();
		final Set<Integer> hiddenGroups = new HashSet<>();

		Scene(long id, String name, int folder) { this.id = id; this.name = name; this.folder = folder; }

		Placed placed(int uid) {
			for (Placed placed : objects) if (placed.uid == uid) return placed;
			return null;
		}

		int[] uids(boolean layers) {
			List<Integer> list = new ArrayList<>();
			for (Placed placed : objects) if (rom.type(placed.type).layer == layers) list.add(placed.uid);
			int[] result = new int[list.size()];
			for (int i = 0; i < result.length; i++) result[i] = list.get(i);
			return result;
		}

		float[] box(int uid) {
			Placed placed = placed(uid);
			if (placed == null) return new float[4];
			if (rom.type(placed.type).layer) {
				int[] size = LayerGetWidthHeight(placed.type, 0);
				return new float[] { placed.x, placed.y, size[0], size[1] };
			}
			return new float[] { placed.x - 32, placed.y - 32, 64, 64 };
		}
	}

	static class Tileset {
		int image = -1, cols, rows, color = 0x000000FF;
		final Map<Integer, JNIShapeInfo> shapes = new HashMap<>();

		Tileset copy() {
			Tileset copy = new Tileset();
			copy.image = image; copy.cols = cols; copy.rows = rows; copy.color = color;
			copy.shapes.putAll(shapes);
			return copy;
		}

		/** 0 x 0 until an image and a grid are set. */
		int[] tileSize() {
			if (cols <= 0 || rows <= 0) return new int[2];
			int[] size = RomGetImageSize(image);
			return new int[] { Math.max(1, size[0] / Math.max(1, cols)), Math.max(1, size[1] / Math.max(1, rows)) };
		}
	}

	static class GameObjectType {
		final long id;
		String name;
		final long parent;
		final boolean layer;
		/** mass, gravity scale, linear damping, angular damping, render cut-off, event cut-off, torque, bullet. */
		final float[] physics = { 1, 1, 0, 0, 0, 0, 0, 0 };
		final List<Long> interactive = new ArrayList<>();
		final List<JNIPropertyInfo> properties = new ArrayList<>();
		final List<JNIStateInfo> states = new ArrayList<>();
		final List<JNIBehaviorInfo> behaviors = new ArrayList<>();
		/** Behaviours of an ancestor this type derives, and the graph of each behaviour as edited in this type. */
		final Set<JNIBehaviorInfo> derived = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
		final Map<JNIBehaviorInfo, Graph> graphs = new IdentityHashMap<>();
		final Map<Integer, JNIEventValue> builtIn = new HashMap<>();
		Tileset tileset;
		int mapCols = 20, mapRows = 15;
		final Map<Integer, int[]> tiles = new HashMap<>();
		final List<int[]> animationTiles = new ArrayList<>();

		GameObjectType(long id, String name, long parent, boolean layer) { this.id = id; this.name = name; this.parent = parent; this.layer = layer; }
	}

	/** One node of a behaviour graph: type 1 action, 2 trigger, 3 repeat, 4 error action, 5 error trigger; pre are the nodes linked into it. */
	static class Node {
		long id;
		int type;
		String name;
		JNIEventElement trigger, action;
		JNIEventValue repeat;
		final List<Node> pre = new ArrayList<>();
	}

	/**
	 * A behaviour graph: its nodes, and the selected one the element natives work on. The engine
	 * draws the nodes; here node i takes the box NODE_W x NODE_H at (NODE_X, NODE_Y + i * NODE_STEP)
	 * of the view, a tap in it selects the node and asks for its menu, a tap elsewhere asks to add one.
	 */
	static class Graph {
		static final int NODE_X = 210, NODE_Y = 200, NODE_W = 300, NODE_H = 100, NODE_STEP = 140;
		final List<Node> nodes = new ArrayList<>();
		Node selected = new Node();
		float downX, downY;

		Graph copy() {
			Graph copy = new Graph();
			Map<Node, Node> map = new IdentityHashMap<>();
			for (Node node : nodes) {
				Node n = new Node();
				n.id = node.id; n.type = node.type; n.name = node.name; n.trigger = node.trigger; n.action = node.action; n.repeat = node.repeat;
				map.put(node, n);
				copy.nodes.add(n);
			}
			for (Node node : nodes) for (Node pre : node.pre) map.get(node).pre.add(map.get(pre));
			return copy;
		}

		Node at(float x, float y) {
			for (int i = 0; i < nodes.size(); i++)
				if (x >= NODE_X && x < NODE_X + NODE_W && y >= NODE_Y + i * NODE_STEP && y < NODE_Y + i * NODE_STEP + NODE_H) return nodes.get(i);
			return null;
		}
	}

	/** What one loaded project holds. */
	static class Rom {
		final String path;
		long nextId;
		int nextUid = 1;
		int fps = 30;
		final List<Text> texts = new ArrayList<>();
		final List<String> images = new ArrayList<>();
		final List<Module> modules = new ArrayList<>();
		final Map<Long, Animation> animations = new LinkedHashMap<>();
		Animation current;
		int frameIndex = -1;
		/** Frames made by XSpriteCreateAnEmptyFrame and not yet inserted into an animation. */
		final Map<Long, Frame> looseFrames = new HashMap<>();
		final List<String> shapeTags = new ArrayList<>();
		final List<Scene> scenes = new ArrayList<>();
		final Map<Long, GameObjectType> types = new LinkedHashMap<>();
		Tileset tempTileset = new Tileset();
		Graph graph = new Graph();

		/** New ids start past every numeric file name in the project, so new files never overwrite old ones. */
		Rom(String path) {
			this.path = path == null ? null : path.endsWith("/") ? path : path + "/";
			nextId = 1 + maxNumericName(path == null ? null : new File(path));
		}

		private static long maxNumericName(File file) {
			long max = 0;
			File[] children = file == null ? null : file.listFiles();
			if (children == null) return max;
			for (File child : children) {
				String base = child.getName().replaceFirst("\\..*$", "");
				if (child.isDirectory()) max = Math.max(max, maxNumericName(child));
				else if (base.matches("\\d{1,17}")) max = Math.max(max, Long.parseLong(base));
			}
			return max;
		}

		Scene scene(int index) {
			if (index < 0 || index >= scenes.size()) return new Scene(-1, "", 0);
			return scenes.get(index);
		}

		Placed placed(int uid) {
			for (Scene scene : scenes) {
				Placed placed = scene.placed(uid);
				if (placed != null) return placed;
			}
			return null;
		}

		/** A type the Java code names but this run has not made (it came with the project files) is made on first use. */
		GameObjectType type(long id) {
			GameObjectType type = types.get(id);
			if (type == null) {
				type = new GameObjectType(id, null, -1L, false);
				types.put(id, type);
			}
			return type;
		}

		/** The type's ancestors from the top down, then the type. */
		List<GameObjectType> line(long id) {
			List<GameObjectType> line = new ArrayList<>();
			for (GameObjectType type = type(id); type != null; type = type.parent >= 0 && !line.contains(types.get(type.parent)) ? types.get(type.parent) : null)
				line.add(0, type);
			return line;
		}

		List<JNIPropertyInfo> properties(long id) {
			List<JNIPropertyInfo> list = new ArrayList<>();
			for (GameObjectType type : line(id)) list.addAll(type.properties);
			return list;
		}

		JNIPropertyInfo property(long typeId, long propertyId) {
			for (JNIPropertyInfo info : properties(typeId)) if (info.iID == propertyId) return info;
			return null;
		}

		List<JNIStateInfo> states(long id) {
			List<JNIStateInfo> list = new ArrayList<>();
			for (GameObjectType type : line(id)) list.addAll(type.states);
			return list;
		}

		List<JNIBehaviorInfo> behaviors(long id) {
			List<JNIBehaviorInfo> list = new ArrayList<>();
			for (GameObjectType type : line(id)) list.addAll(type.behaviors);
			return list;
		}

		Tileset tileset(long layerId) {
			for (GameObjectType type = type(layerId); type != null; type = type.parent >= 0 ? types.get(type.parent) : null)
				if (type.tileset != null) return type.tileset;
			return null;
		}

		Module module(long id) {
			for (Module module : modules) if (module.id == id) return module;
			return null;
		}

		Frame frame(long id) {
			for (Animation animation : animations.values()) for (Frame frame : animation.frames) if (frame.id == id) return frame;
			return looseFrames.get(id);
		}
	}

	// ---- helpers ----

	static String addType(long parentId, String name, boolean layer) {
		if (GameObjectGetType(name) != -1L) return "\"" + name + "\" exists.";
		long id = rom.nextId++;
		rom.types.put(id, new GameObjectType(id, name, parentId, layer));
		return null;
	}

	/** Animated tiles are named by negative ids: the layer's first sequence is -1, the next -2. */
	static int animationTileId(long layerId, int index) {
		return -(index + 1);
	}

	/** A copy with its own values, under type typeId and the id given. */
	static JNIPropertyInfo copyProperty(JNIPropertyInfo info, long typeId, long id) {
		JNIPropertyInfo copy = new JNIPropertyInfo();
		copy.iGameObjectType = typeId;
		copy.iID = id;
		copy.iPropertyName = info.iPropertyName;
		copy.iPropertyType = info.iPropertyType;
		copy.iNumberProperty = info.iNumberProperty == null ? null : info.iNumberProperty.clone();
		copy.iStringProperty = info.iStringProperty == null ? null : info.iStringProperty.clone();
		copy.iNumberArrayLength = info.iNumberArrayLength;
		copy.iNumberArrayProperty = info.iNumberArrayProperty == null ? null : GameUtils.cloneValues(info.iNumberArrayProperty);
		copy.iStringArrayLength = info.iStringArrayLength;
		copy.iStringArrayProperty = info.iStringArrayProperty == null ? null : GameUtils.cloneValues(info.iStringArrayProperty);
		return copy;
	}

	/** order[i] is the old index of the entry that goes to i. */
	static <T> void resort(List<T> list, int[] order) {
		List<T> sorted = new ArrayList<>();
		for (int i : order) if (i >= 0 && i < list.size()) sorted.add(list.get(i));
		if (sorted.size() != list.size()) return;
		list.clear();
		list.addAll(sorted);
	}

	static Item item(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		return frame == null ? null : frame.item(index);
	}

	static Bone bone(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		return frame == null ? null : frame.bone(index);
	}

	static float[] vertex(long frameId, int skinIndex, int vertexIndex) {
		Frame frame = rom.frame(frameId);
		Skin skin = frame == null ? null : frame.skin(skinIndex);
		return skin == null || vertexIndex < 0 || vertexIndex >= skin.vertices.size() ? null : skin.vertices.get(vertexIndex);
	}

	static void addShape(long frameId, int shape, float[] box, float[] xs, float[] ys, int bone) {
		Frame frame = rom.frame(frameId);
		if (frame == null) return;
		Item item = new Item(2, -1, box == null ? bounds(xs, ys) : box, bone);
		item.shape = shape;
		item.xs = xs;
		item.ys = ys;
		item.info = new JNIShapeInfo();
		frame.components.add(item);
	}

	static float[] bounds(float[] xs, float[] ys) {
		float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
		for (int i = 0; i < xs.length; i++) {
			x0 = Math.min(x0, xs[i]); y0 = Math.min(y0, ys[i]); x1 = Math.max(x1, xs[i]); y1 = Math.max(y1, ys[i]);
		}
		return xs.length == 0 ? new float[4] : new float[] { x0, y0, x1 - x0, y1 - y0 };
	}

	/** Corner 0 top left, 1 top right, 2 bottom right, 3 bottom left of {x, y, width, height}. */
	static void moveCorner(float[] box, int corner, float dx, float dy) {
		if (corner == 0 || corner == 3) { box[0] += dx; box[2] -= dx; } else { box[2] += dx; }
		if (corner == 0 || corner == 1) { box[1] += dy; box[3] -= dy; } else { box[3] += dy; }
	}

	static float number(JNIEventValue value) {
		return value == null || value.iNumberConstsLong == null || value.iNumberConstsLong.length == 0 ? 0 : (float) (value.iNumberConstsLong[0] + value.iNumberConstsDouble[0]);
	}

	/** A plain grey picture of the asked size. */
	static int[] thumb(int width, int height) {
		int[] pixels = new int[Math.max(0, width) * Math.max(0, height)];
		Arrays.fill(pixels, 0xFF808080);
		return pixels;
	}

	static double cross(double ax, double ay, double bx, double by, double px, double py) {
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	static String[] append(String[] array, String value) {
		String[] result = Arrays.copyOf(array == null ? new String[0] : array, array == null ? 1 : array.length + 1);
		result[result.length - 1] = value;
		return result;
	}

	static long[] append(long[] array, long value) {
		long[] result = Arrays.copyOf(array == null ? new long[0] : array, array == null ? 1 : array.length + 1);
		result[result.length - 1] = value;
		return result;
	}

	static int[] append(int[] array, int value) {
		int[] result = Arrays.copyOf(array == null ? new int[0] : array, array == null ? 1 : array.length + 1);
		result[result.length - 1] = value;
		return result;
	}

	static String[] remove(String[] array, int index) {
		List<String> list = new ArrayList<>(Arrays.asList(array));
		if (index >= 0 && index < list.size()) list.remove(index);
		return list.toArray(new String[0]);
	}

	static long[] remove(long[] array, int index) {
		if (index < 0 || index >= array.length) return array;
		long[] result = new long[array.length - 1];
		for (int i = 0, j = 0; i < array.length; i++) if (i != index) result[j++] = array[i];
		return result;
	}

	static int[] remove(int[] array, int index) {
		if (index < 0 || index >= array.length) return array;
		int[] result = new int[array.length - 1];
		for (int i = 0, j = 0; i < array.length; i++) if (i != index) result[j++] = array[i];
		return result;
	}

	// ---- engine start, fonts, ROM ----

	@Implementation
	protected void dawnInit(int width, int height, String rootPath, int region, String classPrefix) {
		screenWidth = width;
		screenHeight = height;
		engineRoot = rootPath;
	}

	@Implementation
	protected void dawnAddFontName(String name) {
		fontNames.add(name);
	}

	@Implementation
	protected void dawnLoadRom(String path, int width, int height) {
		// A deleted or renamed project folder leaves no model behind for a new one of that name.
		roms.keySet().removeIf(p -> !new File(p).isDirectory());
		rom = roms.computeIfAbsent(new Rom(path).path, Rom::new);
	}

	@Implementation
	protected void dawnCloseRom() {
		rom = new Rom(null);
	}

	@Implementation
	public static int RomGetRomVersion() {
		return ENGINE_VERSION;
	}

	/**
	 * 0 when the project has no romversion.dat; the caller then takes the engine's version. The
	 * file holds the version as a 4-byte int; a shorter one counts as the engine's version.
	 */
	@Implementation
	public static int RomGetActiveRomVersion(String path) {
		File file = new File(path);
		if (!file.isFile()) return 0;
		if (file.length() < 4) return ENGINE_VERSION;
		return readInt(file, ENGINE_VERSION);
	}

	static int readInt(File file, int fallback) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			return in.readInt();
		} catch (IOException e) {
			return fallback;
		}
	}

	/** Brings the project's romversion.dat up to the engine's version. */
	@Implementation
	protected void dawnUpdateRomVersion(String path) {
		try (java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new File(path, "romversion.dat")))) {
			out.writeInt(ENGINE_VERSION);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The project's package name (without "com.cybelio."), made once from its folder when the
	 * project has none and kept in packagename.dat.
	 */
	@Implementation
	public static String RomGetPackageName(String path) {
		File file = new File(path);
		try {
			if (!file.isFile()) java.nio.file.Files.write(file.toPath(), ("g" + dawnMD5(file.getAbsoluteFile().getParent()).substring(0, 11)).getBytes(StandardCharsets.UTF_8));
			return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return null;
		}
	}

	/** The 4-byte int in versioncode.dat; 1 when the project has none. */
	@Implementation
	public static int RomGetAndroidVersionCode(String path) {
		File file = new File(path);
		return file.isFile() ? readInt(file, 1) : 1;
	}

	@Implementation
	protected int RomCheckRomVersionLegal(String path) {
		return RomGetActiveRomVersion(path);
	}

	@Implementation
	public static long RomGetNextContentID() {
		return rom.nextId++;
	}

	// ---- texts ----

	@Implementation
	public static void RomInsertText(String name, int index, int folder) {
		rom.texts.add(Math.max(0, Math.min(index, rom.texts.size())), new Text(name, name, folder));
	}

	@Implementation
	public static int RomGetTextsCount() {
		return rom.texts.size();
	}

	@Implementation
	public static String RomGetText(int index) {
		return rom.texts.get(index).text;
	}

	@Implementation
	public static String RomGetTextName(int index) {
		return rom.texts.get(index).name;
	}

	@Implementation
	public static int RomGetTextFolderIndex(int index) {
		return rom.texts.get(index).folder;
	}

	@Implementation
	public static void RomSetText(int index, String text) {
		rom.texts.get(index).text = text;
	}

	@Implementation
	public static void RomSetTextName(int index, String name) {
		rom.texts.get(index).name = name;
	}

	@Implementation
	public static void RomDeleteText(int index) {
		rom.texts.remove(index);
	}

	@Implementation
	public static void RomResortText(int[] order, int[] folders) {
		List<Text> sorted = new ArrayList<>();
		for (int i = 0; i < order.length; i++) {
			Text text = rom.texts.get(order[i]);
			// null when only the order changes, not the folders.
			if (folders != null) text.folder = folders[i];
			sorted.add(text);
		}
		rom.texts.clear();
		rom.texts.addAll(sorted);
	}

	@Implementation
	public static void RomInsertTextFolder(int index) {
		for (Text text : rom.texts) if (text.folder >= index) text.folder++;
	}

	@Implementation
	public static void RomDeleteTextFolder(int index) {
		for (Iterator<Text> it = rom.texts.iterator(); it.hasNext();) {
			Text text = it.next();
			if (text.folder == index) it.remove();
			else if (text.folder > index) text.folder--;
		}
	}

	// ---- images (the pixels are the .xng files ImageFolderView writes) ----

	@Implementation
	public static void RomInsertImage(int index, String name) {
		rom.images.add(Math.max(0, Math.min(index, rom.images.size())), name);
	}

	@Implementation
	public static String RomDeleteImage(int index) {
		if (index >= 0 && index < rom.images.size()) {
			for (Module module : rom.modules) if (module.image == index) return "The image is used by a module.";
			rom.images.remove(index);
			for (Module module : rom.modules) if (module.image > index) module.image--;
		}
		return null;
	}

	@Implementation
	public static void RomSortImage(int[] order) {
		List<String> sorted = new ArrayList<>();
		for (int i : order) sorted.add(rom.images.get(i));
		for (Module module : rom.modules) for (int i = 0; i < order.length; i++) if (order[i] == module.image) { module.image = i; break; }
		rom.images.clear();
		rom.images.addAll(sorted);
	}

	/** Width and height from the 8-byte header (two little-endian ints) of the image's .xng file. */
	@Implementation
	public static int[] RomGetImageSize(int index) {
		int[] size = new int[2];
		String name = index >= 0 && index < rom.images.size() ? rom.images.get(index) : null;
		if (name == null || rom.path == null) return size;
		try (DataInputStream in = new DataInputStream(new FileInputStream(rom.path + "material/pictures/" + name + ".xng"))) {
			size[0] = Integer.reverseBytes(in.readInt());
			size[1] = Integer.reverseBytes(in.readInt());
		} catch (IOException e) {
			// No file: size 0 x 0.
		}
		return size;
	}

	// ---- modules (image slices) ----

	@Implementation
	public static void XSpriteAddModule(int imageIndex, int[] boundary) {
		rom.modules.add(new Module(rom.nextId++, imageIndex, boundary));
	}

	@Implementation
	public static void XSpriteSetModuleBoundary(long moduleId, int[] boundary) {
		Module module = rom.module(moduleId);
		if (module != null) module.rect = boundary.clone();
	}

	@Implementation
	public static String XSpriteRemoveModule(long moduleId) {
		rom.modules.remove(rom.module(moduleId));
		return null;
	}

	@Implementation
	public static int XSpriteGetModulesCount() {
		return rom.modules.size();
	}

	/** {id, image index, x, y, width, height}. */
	@Implementation
	public static long[] XSpriteGetModuleByIndex(int index) {
		Module m = rom.modules.get(index);
		return new long[] { m.id, m.image, m.rect[0], m.rect[1], m.rect[2], m.rect[3] };
	}

	/** {image index, x, y, width, height}. */
	@Implementation
	public static int[] XSpriteGetModuleByID(long moduleId) {
		Module m = rom.module(moduleId);
		return m == null ? new int[5] : new int[] { m.image, m.rect[0], m.rect[1], m.rect[2], m.rect[3] };
	}

	@Implementation
	public static int[] XSpriteGetModuleWithDesignatedImageByID(long moduleId) {
		return XSpriteGetModuleByID(moduleId);
	}

	@Implementation
	public static int XSpriteGetModuleCountWithDesignatedImage(int imageIndex) {
		int count = 0;
		for (Module m : rom.modules) if (m.image == imageIndex) count++;
		return count;
	}

	@Implementation
	public static long[] XSpriteGetModuleWithDesignatedImageByIndex(int imageIndex, int index) {
		for (Module m : rom.modules) if (m.image == imageIndex && index-- == 0) return new long[] { m.id, m.image, m.rect[0], m.rect[1], m.rect[2], m.rect[3] };
		return new long[] { -1, imageIndex, 0, 0, 0, 0 };
	}

	// ---- animations and frames (slot 0 is the one the editors show) ----

	@Implementation
	public static void XSpriteCreateAnEmptyAnimation(long parentId, int type) {
		Animation animation = new Animation(parentId, type);
		rom.animations.put(parentId, animation);
		rom.current = animation;
		rom.frameIndex = -1;
	}

	/** A new frame with this id; XSpriteInsertFrameToKeyframeAnimation puts it into an animation. */
	@Implementation
	public static void XSpriteCreateAnEmptyFrame(long frameId) {
		rom.looseFrames.put(frameId, new Frame(frameId));
	}

	/** Inserts the given frames at index with this time; the first of them becomes the current frame. */
	@Implementation
	public static void XSpriteInsertFrameToKeyframeAnimation(long animationId, long[] frameIds, int[] flags, int index, float x, float y, int time) {
		Animation animation = rom.animations.get(animationId);
		if (animation == null) return;
		index = Math.max(0, Math.min(index, animation.frames.size()));
		for (int i = 0; i < frameIds.length; i++) {
			Frame frame = rom.looseFrames.remove(frameIds[i]);
			if (frame == null) frame = new Frame(frameIds[i]);
			frame.time = time;
			animation.frames.add(index + i, frame);
		}
		rom.current = animation;
		rom.frameIndex = index;
	}

	@Implementation
	public static void XSpriteMakeIAnimationByID(int slot, long animationId, int frameIndex, int mode) {
		rom.current = rom.animations.get(animationId);
		rom.frameIndex = rom.current == null || rom.current.frames.isEmpty() ? -1 : Math.max(0, Math.min(frameIndex, rom.current.frames.size() - 1));
	}

	@Implementation
	public static void XSpriteCopyAnimation1ToAnimation2(long sourceId, long targetId) {
		Animation source = rom.animations.get(sourceId);
		Animation copy = new Animation(targetId, source == null ? 0 : source.type);
		if (source != null) for (Frame frame : source.frames) copy.frames.add(frame.copy(rom.nextId++));
		rom.animations.put(targetId, copy);
	}

	@Implementation
	public static String XSpriteRemoveAnimation(long animationId) {
		Animation removed = rom.animations.remove(animationId);
		if (removed == rom.current) rom.current = null;
		return null;
	}

	@Implementation
	public static void XSpriteInsertFrameToBoneAnimation(long animationId, int index) {
		Animation animation = rom.animations.get(animationId);
		if (animation == null) return;
		index = Math.max(0, Math.min(index, animation.frames.size()));
		// A pose frame starts as a copy of the skeleton (frame 0); bone frames after the first last 2 or more.
		Frame frame = animation.frames.isEmpty() ? new Frame(rom.nextId++) : animation.frames.get(0).copy(rom.nextId++);
		frame.time = Math.max(2, frame.time);
		animation.frames.add(index, frame);
		if (animation == rom.current) rom.frameIndex = index;
	}

	@Implementation
	public static void XSpriteRemoveAnimationCurrentAFrame() {
		if (rom.current == null || rom.frameIndex < 0 || rom.frameIndex >= rom.current.frames.size()) return;
		rom.current.frames.remove(rom.frameIndex);
		rom.frameIndex = Math.min(rom.frameIndex, rom.current.frames.size() - 1);
	}

	@Implementation
	public static void XSpriteCopyFrame1ToFrame2(long sourceId, long targetId) {
		Frame source = rom.frame(sourceId), target = rom.frame(targetId);
		if (source != null && target != null) target.copyFrom(source);
	}

	@Implementation
	public static int XSpriteGetIAnimationFrameCount(int slot) {
		return rom.current == null ? 0 : rom.current.frames.size();
	}

	@Implementation
	public static long XSpriteGetIAnimationFrameID(int slot, int frameIndex) {
		return rom.current == null || frameIndex < 0 || frameIndex >= rom.current.frames.size() ? -1L : rom.current.frames.get(frameIndex).id;
	}

	@Implementation
	public static long XSpriteGetIAnimationCurFrameID(int slot) {
		return XSpriteGetIAnimationFrameID(slot, rom.frameIndex);
	}

	@Implementation
	public static int XSpriteGetIAnimationCurFrameIndex(int slot) {
		return rom.frameIndex;
	}

	@Implementation
	public static int XSpriteGetIAnimationType(int slot) {
		return rom.current == null ? 0 : rom.current.type;
	}

	@Implementation
	public static int XSpriteGetIAnimationCurFrameTime(int slot) {
		Frame frame = rom.frame(XSpriteGetIAnimationCurFrameID(slot));
		return frame == null ? 1 : frame.time;
	}

	@Implementation
	public static void XSpriteSetIAnimationCurrentFrameTime(int slot, int time) {
		Frame frame = rom.frame(XSpriteGetIAnimationCurFrameID(slot));
		if (frame != null) frame.time = time;
	}

	@Implementation
	public static void XSpriteNextIAnimationFrame() {
		if (rom.current != null && rom.frameIndex < rom.current.frames.size() - 1) rom.frameIndex++;
	}

	@Implementation
	public static void XSpritePreIAnimationFrame() {
		if (rom.frameIndex > 0) rom.frameIndex--;
	}

	@Implementation
	public static void XSpriteFirstIAnimationFrame() {
		rom.frameIndex = rom.current == null || rom.current.frames.isEmpty() ? -1 : 0;
	}

	@Implementation
	public static int XSpriteIsAnimationFinished(int slot) {
		return 1;
	}

	@Implementation
	public static float[] XSpriteGetIAnimationMatrix(int slot) {
		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		return matrix;
	}

	@Implementation
	public static float[] XSpriteGetIAnimationScaleXY() {
		return rom.current == null ? new float[] { 1, 1 } : new float[] { rom.current.scaleX, rom.current.scaleY };
	}

	/** Keyframe components: each module added to the frame, with its own box; the last argument is the bone to bind them to. */
	@Implementation
	public static void XSpriteAddModuleToFrame(long frameId, float x, float y, long[] moduleIds, int[] flags, int bone) {
		Frame frame = rom.frame(frameId);
		if (frame == null) return;
		for (long moduleId : moduleIds) {
			Module module = rom.module(moduleId);
			float w = module == null ? 32 : module.rect[2], h = module == null ? 32 : module.rect[3];
			frame.components.add(new Item(0, moduleId, new float[] { x - w / 2, y - h / 2, w, h }, bone));
		}
	}

	@Implementation
	public static void XSpriteAddAnimationsToFrame(long frameId, float x, float y, long[] animationIds, int[] flags, int bone) {
		Frame frame = rom.frame(frameId);
		if (frame != null) for (long animationId : animationIds) frame.components.add(new Item(1, animationId, new float[] { x - 16, y - 16, 32, 32 }, bone));
	}

	@Implementation
	public static int XSpriteGetItemFrameComponentCount(long frameId) {
		Frame frame = rom.frame(frameId);
		return frame == null ? 0 : frame.components.size();
	}

	@Implementation
	public static int XSpriteItemFrameComponentGetType(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? -1 : item.type;
	}

	@Implementation
	public static float[] XSpriteGetItemFrameComponentBoundary(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? new float[4] : item.box.clone();
	}

	@Implementation
	public static void XSpriteMoveItemFrameComponent(long frameId, int index, float dx, float dy) {
		Item item = item(frameId, index);
		if (item == null) return;
		item.box[0] += dx;
		item.box[1] += dy;
		if (item.xs != null) for (int i = 0; i < item.xs.length; i++) { item.xs[i] += dx; item.ys[i] += dy; }
	}

	@Implementation
	public static void XSpriteMoveItemFrame(long frameId, float dx, float dy) {
		Frame frame = rom.frame(frameId);
		if (frame != null) for (int i = 0; i < frame.components.size(); i++) XSpriteMoveItemFrameComponent(frameId, i, dx, dy);
	}

	/** Corner 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
	@Implementation
	public static void XSpriteMoveItemFrameComponentCorner(long frameId, int index, int corner, float dx, float dy) {
		Item item = item(frameId, index);
		if (item != null) moveCorner(item.box, corner, dx, dy);
	}

	@Implementation
	public static void XSpriteRotateItemFrameComponent(long frameId, int index, float angle) {
		Item item = item(frameId, index);
		if (item != null) item.angle += angle;
	}

	@Implementation
	public static void XSpriteItemFrameComponentWithAnchorPoint(long frameId, int index, float angle, float anchorX, float anchorY) {
		Item item = item(frameId, index);
		if (item == null) return;
		double r = Math.toRadians(angle), cx = item.box[0] + item.box[2] / 2 - anchorX, cy = item.box[1] + item.box[3] / 2 - anchorY;
		item.box[0] = (float) (anchorX + cx * Math.cos(r) - cy * Math.sin(r)) - item.box[2] / 2;
		item.box[1] = (float) (anchorY + cx * Math.sin(r) + cy * Math.cos(r)) - item.box[3] / 2;
		item.angle += angle;
	}

	@Implementation
	public static void XSpriteItemFrameComponentXMirrorWithGeometricalCenter(long frameId, int index) {
		Item item = item(frameId, index);
		if (item != null) item.mirrorX = !item.mirrorX;
	}

	@Implementation
	public static void XSpriteItemFrameComponentYMirrorWithGeometricalCenter(long frameId, int index) {
		Item item = item(frameId, index);
		if (item != null) item.mirrorY = !item.mirrorY;
	}

	@Implementation
	public static void XSpriteItemFrameComponentXMirrorWithAnchorPoint(long frameId, int index, float anchorX) {
		Item item = item(frameId, index);
		if (item == null) return;
		item.box[0] = 2 * anchorX - item.box[0] - item.box[2];
		item.mirrorX = !item.mirrorX;
	}

	@Implementation
	public static void XSpriteItemFrameComponentYMirrorWithAnchorPoint(long frameId, int index, float anchorY) {
		Item item = item(frameId, index);
		if (item == null) return;
		item.box[1] = 2 * anchorY - item.box[1] - item.box[3];
		item.mirrorY = !item.mirrorY;
	}

	@Implementation
	public static void XSpriteScaleItemFrameComponentInMultiSelected(long frameId, int index, float anchorX, float anchorY, float scale) {
		Item item = item(frameId, index);
		if (item == null) return;
		item.box = new float[] { anchorX + (item.box[0] - anchorX) * scale, anchorY + (item.box[1] - anchorY) * scale, item.box[2] * scale, item.box[3] * scale };
	}

	@Implementation
	public static void XSpriteRemoveItemFrameComponent(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		if (frame == null || frame.item(index) == null) return;
		frame.components.remove(index);
		for (Iterator<Skin> it = frame.skins.iterator(); it.hasNext();) if (it.next().component == index) it.remove();
		for (int i = 0; i < frame.skins.size(); i++) {
			Skin skin = frame.skins.get(i);
			if (skin.component > index) {
				Skin moved = new Skin(skin.component - 1);
				moved.vertices.addAll(skin.vertices);
				moved.bezier = skin.bezier;
				frame.skins.set(i, moved);
			}
		}
	}

	@Implementation
	public static void XSpriteSetItemFrameComponentDepth(long frameId, int index, int depth) {
		Frame frame = rom.frame(frameId);
		if (frame == null || frame.item(index) == null) return;
		frame.components.add(Math.max(0, Math.min(depth, frame.components.size() - 1)), frame.components.remove(index));
	}

	/**
	 * Text items: result [0] {vertical interval, horizontal interval, vertical align, horizontal align}
	 * (the order TextStyleDialog takes them in), [1] the font, [2..13] the event values in the order FrameEditor reads them.
	 */
	@Implementation
	public static void XSpriteAddOrSetItemText(long frameId, int index, JNIEventValue textValue, String text, JNIEventValue value1, JNIEventValue value2, JNIEventValue value3, JNIEventValue value4, JNIEventValue value5, JNIEventValue value6, float hSpace, float vSpace, int hAlign, int vAlign, JNIEventValue value7, JNIEventValue value8, JNIEventValue value9, JNIEventValue value10, JNIEventValue value11, int flags) {
		Frame frame = rom.frame(frameId);
		if (frame == null) return;
		Item item = frame.item(index);
		if (item == null) {
			item = new Item(3, -1, new float[] { number(value7) - 32, number(value8) - 16, 64, 32 }, flags);
			frame.components.add(item);
		}
		item.text = new Object[] { new float[] { vSpace, hSpace, vAlign, hAlign }, text, value3, value4, value5, value6, value2, textValue, value1, value7, value8, value9, value10, value11 };
	}

	/** Copies, as the engine's are: an edit the user cancels leaves the item as it was. */
	@Implementation
	public static Object[] XSpriteGetFrameItemText(long frameId, int index) {
		Item item = item(frameId, index);
		if (item == null || item.text == null) return new Object[0];
		Object[] text = item.text.clone();
		for (int i = 2; i < text.length; i++) if (text[i] != null) text[i] = ((JNIEventValue) text[i]).clone();
		return text;
	}

	@Implementation
	public static void XSpriteAddOrSetItemParticle(long frameId, int index, JNIEventValue[] values, int bone) {
		Frame frame = rom.frame(frameId);
		if (frame == null) return;
		Item item = frame.item(index);
		if (item == null) {
			item = new Item(4, -1, new float[] { -16, -16, 32, 32 }, bone);
			frame.components.add(item);
		}
		item.particle = values.clone();
	}

	@Implementation
	public static Object[] XSpriteGetFrameItemParticle(long frameId, int index) {
		Item item = item(frameId, index);
		if (item == null || item.particle == null) return new Object[0];
		Object[] values = new Object[item.particle.length];
		for (int i = 0; i < values.length; i++) values[i] = item.particle[i] == null ? null : item.particle[i].clone();
		return values;
	}

	// ---- collision shapes (items of type 2) ----

	@Implementation
	public static void XSpriteAddRectToFrame(long frameId, float x, float y, float width, float height, int bone) {
		addShape(frameId, 0, new float[] { x, y, width, height }, null, null, bone);
	}

	/** x, y the centre, width and height the radii. */
	@Implementation
	public static void XSpriteAddOvalToFrame(long frameId, float x, float y, float width, float height, int bone) {
		addShape(frameId, 1, new float[] { x - width, y - height, 2 * width, 2 * height }, null, null, bone);
	}

	@Implementation
	public static void XSpriteAddPolygonToFrame(long frameId, float x, float y, int count, float[] xs, float[] ys, int bone) {
		float[] px = new float[count], py = new float[count];
		for (int i = 0; i < count; i++) { px[i] = x + xs[i]; py[i] = y + ys[i]; }
		addShape(frameId, 2, null, px, py, bone);
	}

	@Implementation
	public static int XSpriteGetFrameShapeType(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? -1 : item.shape;
	}

	@Implementation
	public static float[] XSpriteGetFrameRect(long frameId, int index, float x, float y) {
		Item item = item(frameId, index);
		return item == null ? new float[4] : new float[] { item.box[0] + x, item.box[1] + y, item.box[2], item.box[3] };
	}

	/** Centre and radii. */
	@Implementation
	public static float[] XSpriteGetFrameOval(long frameId, int index, float x, float y) {
		Item item = item(frameId, index);
		return item == null ? new float[4] : new float[] { item.box[0] + item.box[2] / 2 + x, item.box[1] + item.box[3] / 2 + y, item.box[2] / 2, item.box[3] / 2 };
	}

	/** x, y pairs, then the point count. */
	@Implementation
	public static float[] XSpriteGetFramePolygon(long frameId, int index, float x, float y) {
		Item item = item(frameId, index);
		if (item == null || item.xs == null) return new float[1];
		float[] points = new float[item.xs.length * 2 + 1];
		for (int i = 0; i < item.xs.length; i++) { points[2 * i] = item.xs[i] + x; points[2 * i + 1] = item.ys[i] + y; }
		points[points.length - 1] = item.xs.length;
		return points;
	}

	@Implementation
	public static float XSpriteGetFrameShapeRotateAngle(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? 0f : item.angle;
	}

	@Implementation
	public static void XSpriteSetFrameShapeRotateAngle(long frameId, int index, float angle) {
		Item item = item(frameId, index);
		if (item != null) item.angle = angle;
	}

	@Implementation
	public static void XSpriteMoveFrameShapePoint(long frameId, int index, int pointIndex, float dx, float dy) {
		Item item = item(frameId, index);
		if (item == null) return;
		if (item.xs != null) {
			if (pointIndex < 0 || pointIndex >= item.xs.length) return;
			item.xs[pointIndex] += dx;
			item.ys[pointIndex] += dy;
			item.box = bounds(item.xs, item.ys);
		} else {
			moveCorner(item.box, pointIndex, dx, dy);
		}
	}

	@Implementation
	public static JNIShapeInfo XSpriteGetShapeInfo(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? null : item.info;
	}

	@Implementation
	public static void XSpriteSetShapeInfo(long frameId, int index, JNIShapeInfo info) {
		Item item = item(frameId, index);
		if (item != null && info != null) item.info = info;
	}

	@Implementation
	public static int XSpritePointInFrameShapeAt(long frameId, int index, float x, float y) {
		Item item = item(frameId, index);
		return item != null && x >= item.box[0] && y >= item.box[1] && x <= item.box[0] + item.box[2] && y <= item.box[1] + item.box[3] ? 1 : 0;
	}

	@Implementation
	public static int XSpriteRectCollideFrameShapeAt(long frameId, int index, float x, float y, float width, float height) {
		Item item = item(frameId, index);
		return item != null && x <= item.box[0] + item.box[2] && item.box[0] <= x + width && y <= item.box[1] + item.box[3] && item.box[1] <= y + height ? 1 : 0;
	}

	// ---- skeleton: bones bind components, skins give components vertices ----

	@Implementation
	public static void XSpriteAddBoneToFrame(long frameId, float x, float y, float angle, int[] components) {
		Frame frame = rom.frame(frameId);
		if (frame == null) return;
		Bone bone = new Bone();
		bone.x = x; bone.y = y; bone.angle = angle;
		frame.bones.add(bone);
		for (int index : components) if (frame.item(index) != null) frame.item(index).bone = frame.bones.size() - 1;
	}

	/** Unbinds the component; a bone nothing is bound to any more goes too. */
	@Implementation
	public static void XSpriteRemoveItemFrameComponentOnBone(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		Item item = frame == null ? null : frame.item(index);
		if (item == null || item.bone < 0) return;
		int bone = item.bone;
		item.bone = -1;
		for (Item other : frame.components) if (other.bone == bone) return;
		if (bone >= frame.bones.size()) return;
		frame.bones.remove(bone);
		for (Item other : frame.components) if (other.bone > bone) other.bone--;
		for (Bone other : frame.bones) if (other.pre == bone) other.pre = -1; else if (other.pre > bone) other.pre--;
	}

	@Implementation
	public static int XSpriteGetItemFrameComponentBoneIndex(long frameId, int index) {
		Item item = item(frameId, index);
		return item == null ? -1 : item.bone;
	}

	@Implementation
	public static int XSpriteGetFrameBonesCount(long frameId) {
		Frame frame = rom.frame(frameId);
		return frame == null ? 0 : frame.bones.size();
	}

	@Implementation
	public static float[] XSpriteGetFrameBoneXYAngle(long frameId, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		return bone == null ? new float[3] : new float[] { bone.x, bone.y, bone.angle };
	}

	@Implementation
	public static float XSpriteGetFrameBoneAngle(long frameId, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		return bone == null ? 0f : bone.angle;
	}

	@Implementation
	public static void XSpriteSetFrameBoneAngle(long frameId, int boneIndex, float angle) {
		Bone bone = bone(frameId, boneIndex);
		if (bone != null) bone.angle = angle;
	}

	@Implementation
	public static void XSpriteMoveFrameBone(long frameId, int boneIndex, float dx, float dy) {
		Bone bone = bone(frameId, boneIndex);
		if (bone != null) { bone.x += dx; bone.y += dy; }
	}

	/** {length, width, flags}. */
	@Implementation
	public static float[] XSpriteGetFrameBoneInfomation(long frameId, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		return bone == null ? new float[3] : new float[] { bone.length, bone.width, bone.flags };
	}

	@Implementation
	public static void XSpriteSetFrameBoneInfomation(long frameId, int boneIndex, float length, float width, int flags) {
		Bone bone = bone(frameId, boneIndex);
		if (bone != null) { bone.length = length; bone.width = width; bone.flags = flags; }
	}

	@Implementation
	public static int XSpriteGetFrameBonePreBone(long frameId, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		return bone == null ? -1 : bone.pre;
	}

	@Implementation
	public static void XSpriteContactBone(long frameId, int parentIndex, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		if (bone != null && bone(frameId, parentIndex) != null && parentIndex != boneIndex) bone.pre = parentIndex;
	}

	@Implementation
	public static void XSpriteCutOffBoneContact(long frameId, int parentIndex, int boneIndex) {
		Bone bone = bone(frameId, boneIndex);
		if (bone != null && bone.pre == parentIndex) bone.pre = -1;
	}

	/** A new skin has a vertex at each corner of its component's box. */
	@Implementation
	public static void XSpriteAddSkinToFrame(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		if (frame == null || frame.item(index) == null || XSpriteGetItemFrameComponentSkinIndex(frameId, index) != -1) return;
		Skin skin = new Skin(index);
		float[] box = frame.item(index).box;
		for (int corner = 0; corner < 4; corner++) skin.vertices.add(new float[] { box[0] + (corner == 1 || corner == 2 ? box[2] : 0), box[1] + (corner >= 2 ? box[3] : 0), 0 });
		frame.skins.add(skin);
	}

	@Implementation
	public static void XSpriteRemoveSkinToFrame(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		int skin = XSpriteGetItemFrameComponentSkinIndex(frameId, index);
		if (skin >= 0) frame.skins.remove(skin);
	}

	@Implementation
	public static int XSpriteGetItemFrameComponentSkinIndex(long frameId, int index) {
		Frame frame = rom.frame(frameId);
		if (frame != null) for (int i = 0; i < frame.skins.size(); i++) if (frame.skins.get(i).component == index) return i;
		return -1;
	}

	@Implementation
	public static int XSpriteGetFrameSkinsCount(long frameId) {
		Frame frame = rom.frame(frameId);
		return frame == null ? 0 : frame.skins.size();
	}

	/** A vertex within mergeDistance of one the skin has is not added (0). */
	@Implementation
	public static int XSpriteAddVertexToSkin(long frameId, int skinIndex, float x, float y, float mergeDistance) {
		Frame frame = rom.frame(frameId);
		Skin skin = frame == null ? null : frame.skin(skinIndex);
		if (skin == null) return 0;
		for (float[] vertex : skin.vertices) if (Math.hypot(vertex[0] - x, vertex[1] - y) < mergeDistance) return 0;
		skin.vertices.add(new float[] { x, y, 0 });
		return 1;
	}

	@Implementation
	public static int XSpriteGetFrameSkinsVertexCount(long frameId, int skinIndex) {
		Frame frame = rom.frame(frameId);
		Skin skin = frame == null ? null : frame.skin(skinIndex);
		return skin == null ? 0 : skin.vertices.size();
	}

	@Implementation
	public static float[] XSpriteGetFrameSkinVertexFModuleXYZ(long frameId, int skinIndex, int vertexIndex) {
		float[] vertex = vertex(frameId, skinIndex, vertexIndex);
		return vertex == null ? new float[3] : vertex.clone();
	}

	@Implementation
	public static float[] XSpriteGetFrameSkinVertexModuleXYZ(long frameId, int skinIndex, int vertexIndex) {
		return XSpriteGetFrameSkinVertexFModuleXYZ(frameId, skinIndex, vertexIndex);
	}

	@Implementation
	public static void XSpriteSetFrameSkinVertexFModuleXYZ(long frameId, int skinIndex, int vertexIndex, float x, float y, float z) {
		float[] vertex = vertex(frameId, skinIndex, vertexIndex);
		if (vertex != null) { vertex[0] = x; vertex[1] = y; vertex[2] = z; }
	}

	/** FrameEditor hands the vertex and its new place. */
	@Implementation
	public static void XSpriteMoveFrameSkinVertex(long frameId, int skinIndex, int vertexIndex, int[] triangle, float x, float y) {
		float[] vertex = vertex(frameId, skinIndex, vertexIndex);
		if (vertex != null) { vertex[0] = x; vertex[1] = y; }
	}

	// ---- bone animation: the current frame's pose of the skeleton (slot 0) ----

	static Frame currentFrame() {
		return rom.frame(XSpriteGetIAnimationCurFrameID(0));
	}

	static Bone currentBone(int boneIndex) {
		Frame frame = currentFrame();
		return frame == null ? null : frame.bone(boneIndex);
	}

	/** The bone as the skeleton (frame 0) has it. */
	static Bone skeletonBone(int boneIndex) {
		return rom.current == null || rom.current.frames.isEmpty() ? null : rom.current.frames.get(0).bone(boneIndex);
	}

	@Implementation
	public static int XSpriteGetIAnimationCurrentFrameBoneCount(int slot) {
		Frame frame = currentFrame();
		return frame == null ? 0 : frame.bones.size();
	}

	@Implementation
	public static float[] XSpriteGetIAnimationCurrentFrameBoneXYAngle(int slot, int boneIndex) {
		return XSpriteGetFrameBoneXYAngle(XSpriteGetIAnimationCurFrameID(0), boneIndex);
	}

	@Implementation
	public static void XSpriteMoveIAnimationBone(int slot, int boneIndex, float dx, float dy) {
		XSpriteMoveFrameBone(XSpriteGetIAnimationCurFrameID(0), boneIndex, dx, dy);
	}

	@Implementation
	public static void XSpriteRotateIAnimationBone(int slot, int boneIndex, float angle) {
		XSpriteSetFrameBoneAngle(XSpriteGetIAnimationCurFrameID(0), boneIndex, angle);
	}

	@Implementation
	public static void XSpriteRestIAnimationBoneAngle(int slot, int boneIndex) {
		Bone bone = currentBone(boneIndex), skeleton = skeletonBone(boneIndex);
		if (bone != null && skeleton != null) bone.angle = skeleton.angle;
	}

	@Implementation
	public static void XSpriteRestIAnimationBonePositino(int slot, int boneIndex) {
		Bone bone = currentBone(boneIndex), skeleton = skeletonBone(boneIndex);
		if (bone != null && skeleton != null) { bone.x = skeleton.x; bone.y = skeleton.y; }
	}

	@Implementation
	public static float[] XSpriteGetIItemAnimationBoneInfomation(int slot, int boneIndex) {
		Bone bone = currentBone(boneIndex);
		return bone == null ? new float[16] : bone.info.clone();
	}

	@Implementation
	public static void XSpriteSetIItemAnimationBoneInfomation(int slot, int boneIndex, float[] info, int xScaleOn, int yScaleOn, int alphaOn) {
		Bone bone = currentBone(boneIndex);
		if (bone == null) return;
		System.arraycopy(info, 0, bone.info, 0, Math.min(7, info.length));
		bone.info[7] = xScaleOn;
		bone.info[13] = yScaleOn;
		bone.info[14] = alphaOn;
	}

	@Implementation
	public static void XSpriteSetIItemAnimationBoneBezierInfomation(int slot, int boneIndex, float[] bezier) {
		Bone bone = currentBone(boneIndex);
		if (bone != null) System.arraycopy(bezier, 0, bone.info, 9, Math.min(4, bezier.length));
	}

	@Implementation
	public static void XSpriteShowHideIItemAnimationBone(int slot, int boneIndex) {
		Bone bone = currentBone(boneIndex);
		if (bone != null) bone.info[8] = bone.info[8] == 1 ? 0 : 1;
	}

	@Implementation
	public static int XSpriteGetIAnimationCurrentFrameSkinCount(int slot) {
		return XSpriteGetFrameSkinsCount(XSpriteGetIAnimationCurFrameID(0));
	}

	@Implementation
	public static int XSpriteGetIAnimationCurrentFrameSkinVertexCount(int slot, int skinIndex) {
		return XSpriteGetFrameSkinsVertexCount(XSpriteGetIAnimationCurFrameID(0), skinIndex);
	}

	@Implementation
	public static float[] XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(int slot, int skinIndex, int vertexIndex) {
		return XSpriteGetFrameSkinVertexFModuleXYZ(XSpriteGetIAnimationCurFrameID(0), skinIndex, vertexIndex);
	}

	@Implementation
	public static float[] XSpriteGetIAnimationCurrentFrameSkinVertexFModuleXYZ(int slot, int skinIndex, int vertexIndex) {
		return XSpriteGetFrameSkinVertexFModuleXYZ(XSpriteGetIAnimationCurFrameID(0), skinIndex, vertexIndex);
	}

	/** The stand-in keeps skin vertices in frame coordinates and cuts skins into no triangles: module space is the frame's. */
	@Implementation
	public static float[] XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(int slot, int skinIndex) {
		return XSpriteGetIAnimationMatrix(slot);
	}

	@Implementation
	public static float[] XSpriteTransfromFModuleXYToModuleXY(long frameId, int skinIndex, float x, float y) {
		return new float[] { x, y };
	}

	@Implementation
	public static float[] XSpriteTransformCanvasXYToBoneXY(int slot, int boneIndex, float x, float y) {
		return new float[] { x, y };
	}

	@Implementation
	public static int[] XSpriteGetFrameSkinsTriangleVertextIndex(long frameId, int skinIndex, float x, float y) {
		return new int[0];
	}

	@Implementation
	public static void XSpriteSetIAnimationCurrentFrameSkinTriangleVertexesXY(int slot, int skinIndex, int vertexIndex, float x, float y) {
		XSpriteMoveFrameSkinVertex(XSpriteGetIAnimationCurFrameID(0), skinIndex, vertexIndex, null, x, y);
	}

	@Implementation
	public static void XSpriteMoveAnimationSkinVertex(int slot, int skinIndex, int[] vertexIndexes, int[] corners, float dx, float dy) {
		for (int index : vertexIndexes) {
			float[] vertex = vertex(XSpriteGetIAnimationCurFrameID(0), skinIndex, index);
			if (vertex != null) { vertex[0] += dx; vertex[1] += dy; }
		}
	}

	/** The skin's vertices back where the skeleton (frame 0) has them. */
	@Implementation
	public static void XSpriteRestIAnimationSkinPositino(int slot, int skinIndex) {
		Frame frame = currentFrame();
		Skin skin = frame == null ? null : frame.skin(skinIndex), skeleton = rom.current.frames.get(0).skin(skinIndex);
		if (skin == null || skeleton == null) return;
		for (int i = 0; i < Math.min(skin.vertices.size(), skeleton.vertices.size()); i++) skin.vertices.set(i, skeleton.vertices.get(i).clone());
	}

	/** One easing for all of a skin's vertices in the current frame. */
	@Implementation
	public static float[] XSpriteGetIItemAnimationSkinVertexBezierInfomation(int slot, int skinIndex, int vertexIndex) {
		Frame frame = currentFrame();
		Skin skin = frame == null ? null : frame.skin(skinIndex);
		return skin == null ? new float[] { 0, 0, 1, 1 } : skin.bezier.clone();
	}

	@Implementation
	public static void XSpriteSetIItemAnimationSkinVertexBezierInfomation(int slot, int skinIndex, float[] bezier) {
		Frame frame = currentFrame();
		Skin skin = frame == null ? null : frame.skin(skinIndex);
		if (skin != null) System.arraycopy(bezier, 0, skin.bezier, 0, Math.min(4, bezier.length));
	}

	/** The union of the current frame's component boxes, {x, y, width, height}. */
	@Implementation
	public static float[] XSpriteGetIAnimationBoundary() {
		Frame frame = currentFrame();
		if (frame == null || frame.components.isEmpty()) return new float[4];
		float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
		for (Item item : frame.components) {
			x0 = Math.min(x0, item.box[0]); y0 = Math.min(y0, item.box[1]);
			x1 = Math.max(x1, item.box[0] + item.box[2]); y1 = Math.max(y1, item.box[1] + item.box[3]);
		}
		return new float[] { x0, y0, x1 - x0, y1 - y0 };
	}

	// ---- whole animations: transform, export, import ----

	@Implementation
	public static void XSpriteHorMirrorAnimation(long animationId) {
		Animation animation = rom.animations.get(animationId);
		if (animation != null) animation.mirrorH = !animation.mirrorH;
	}

	@Implementation
	public static void XSpriteVerMirrorAnimation(long animationId) {
		Animation animation = rom.animations.get(animationId);
		if (animation != null) animation.mirrorV = !animation.mirrorV;
	}

	@Implementation
	public static void XSpriteRotateAnimation(long animationId, float angle) {
		Animation animation = rom.animations.get(animationId);
		if (animation != null) animation.angle = (animation.angle + angle) % 360;
	}

	@Implementation
	public static void XSpriteSetAnimationScale(long animationId, float scaleX, float scaleY) {
		Animation animation = rom.animations.get(animationId);
		if (animation != null) { animation.scaleX = scaleX; animation.scaleY = scaleY; }
	}

	/** The stand-in's own plain .xsp layout: a header, then frames, their items (text and particle values as writeValue lines) and bones. */
	static final String XSP_MAGIC = "XSP-STANDIN";
	static final int XSP_VERSION = 1;

	static void writeXsp(Animation animation, String path) {
		if (animation == null) return;
		new File(path).getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
			out.writeUTF(XSP_MAGIC);
			out.writeInt(XSP_VERSION);
			out.writeInt(animation.type);
			out.writeFloat(animation.scaleX);
			out.writeFloat(animation.scaleY);
			out.writeInt(animation.frames.size());
			for (Frame frame : animation.frames) {
				out.writeInt(frame.time);
				out.writeInt(frame.components.size());
				for (Item item : frame.components) {
					out.writeInt(item.type); out.writeLong(item.ref); out.writeInt(item.shape); out.writeInt(item.bone);
					for (float f : item.box) out.writeFloat(f);
					out.writeFloat(item.angle);
					out.writeInt(item.xs == null ? -1 : item.xs.length);
					if (item.xs != null) for (int i = 0; i < item.xs.length; i++) { out.writeFloat(item.xs[i]); out.writeFloat(item.ys[i]); }
					if (item.type >= 3) writeLines(out, item);
				}
				out.writeInt(frame.bones.size());
				for (Bone bone : frame.bones) {
					out.writeFloat(bone.x); out.writeFloat(bone.y); out.writeFloat(bone.angle);
					out.writeFloat(bone.length); out.writeFloat(bone.width); out.writeInt(bone.flags); out.writeInt(bone.pre);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** A text or particle item's values as writeValue lines. */
	static void writeItemValues(java.io.PrintWriter out, Item item) throws IllegalAccessException {
		if (item.type == 3) for (Object value : new Object[] { item.text[0], item.text[1], Arrays.copyOfRange(item.text, 2, item.text.length, JNIEventValue[].class) }) writeValue(out, value);
		if (item.type == 4) writeValue(out, item.particle);
	}

	static void readItemValues(java.io.BufferedReader in, Item item) throws Exception {
		if (item.type == 3) {
			List<Object> values = new ArrayList<>(Arrays.asList(readValue(in, float[].class), readValue(in, String.class)));
			values.addAll(Arrays.asList((JNIEventValue[]) readValue(in, JNIEventValue[].class)));
			item.text = values.toArray();
		}
		if (item.type == 4) item.particle = (JNIEventValue[]) readValue(in, JNIEventValue[].class);
	}

	/** An item's values as writeValue lines, in one block of their length and UTF-8 bytes. */
	static void writeLines(DataOutputStream out, Item item) throws IOException {
		java.io.StringWriter text = new java.io.StringWriter();
		try (java.io.PrintWriter lines = new java.io.PrintWriter(text)) {
			writeItemValues(lines, item);
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
		byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	static void readLines(DataInputStream in, Item item) throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		try {
			readItemValues(new java.io.BufferedReader(new java.io.StringReader(new String(bytes, StandardCharsets.UTF_8))), item);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Implementation
	public static void XSpriteExportSelected(String path) {
		writeXsp(rom.current, path);
	}

	@Implementation
	public static void XSpriteExport(long[] ids, String[] names, String path) {
		for (int i = 0; i < ids.length; i++) writeXsp(rom.animations.get(ids[i]), path + names[i] + ".xsp");
	}

	/** 1 when the file is an .xsp in a layout this engine reads (the stand-in's own, version 1 or lower). */
	@Implementation
	public static int XSpriteCheckVersionLegal(String path) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
			return XSP_MAGIC.equals(in.readUTF()) && in.readInt() <= XSP_VERSION ? 1 : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	public static long[] XSpriteImportZXSP(String path) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
			in.readUTF();
			in.readInt();
			Animation animation = new Animation(rom.nextId++, in.readInt());
			animation.scaleX = in.readFloat();
			animation.scaleY = in.readFloat();
			for (int f = in.readInt(); f > 0; f--) {
				Frame frame = new Frame(rom.nextId++);
				frame.time = in.readInt();
				for (int n = in.readInt(); n > 0; n--) {
					int type = in.readInt();
					long ref = in.readLong();
					int shape = in.readInt(), bone = in.readInt();
					Item item = new Item(type, ref, new float[] { in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat() }, bone);
					item.shape = shape;
					item.angle = in.readFloat();
					int points = in.readInt();
					if (points >= 0) {
						item.xs = new float[points]; item.ys = new float[points];
						for (int i = 0; i < points; i++) { item.xs[i] = in.readFloat(); item.ys[i] = in.readFloat(); }
					}
					if (type == 2) item.info = new JNIShapeInfo();
					if (type >= 3) readLines(in, item);
					frame.components.add(item);
				}
				for (int n = in.readInt(); n > 0; n--) {
					Bone bone = new Bone();
					bone.x = in.readFloat(); bone.y = in.readFloat(); bone.angle = in.readFloat();
					bone.length = in.readFloat(); bone.width = in.readFloat(); bone.flags = in.readInt(); bone.pre = in.readInt();
					frame.bones.add(bone);
				}
				animation.frames.add(frame);
			}
			rom.animations.put(animation.id, animation);
			return new long[] { animation.id };
		} catch (IOException e) {
			e.printStackTrace();
			return new long[0];
		}
	}

	/**
	 * GifImportRunnable leaves one file per frame in the folder (delay in ms, width, height, RGBA).
	 * Each becomes a frame with one picture of that size; time is the given number of frames, or
	 * with 0 the gif's delay at 60 fps.
	 */
	@Implementation
	public static long XSpriteImportGif(String path, int frameCount, int time) {
		Animation animation = new Animation(rom.nextId++, 0);
		for (int i = 0; i < frameCount; i++) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(path + i))) {
				// written little-endian by GameUtils.intToBytes
				int delay = Integer.reverseBytes(in.readInt()), width = Integer.reverseBytes(in.readInt()), height = Integer.reverseBytes(in.readInt());
				Frame frame = new Frame(rom.nextId++);
				frame.time = time > 0 ? time : Math.max(1, Math.round(delay * 60 / 1000f));
				frame.components.add(new Item(0, -1, new float[] { -width / 2f, -height / 2f, width, height }, -1));
				animation.frames.add(frame);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		rom.animations.put(animation.id, animation);
		return animation.id;
	}

	@Implementation
	public static int XSpriteGetShapeTagCount() {
		return rom.shapeTags.size();
	}

	@Implementation
	public static String XSpriteGetShapeTag(int index) {
		return rom.shapeTags.get(index);
	}

	@Implementation
	public static void XSpriteModifyShapeTag(String oldTag, String newTag) {
		int index = rom.shapeTags.indexOf(oldTag);
		if (index >= 0) rom.shapeTags.set(index, newTag);
		else rom.shapeTags.add(newTag);
	}

	@Implementation
	public static int[] XSpriteGetAnimeThumbImageARGB(long animationId, int frameIndex, int width, int height) {
		return thumb(width, height < 0 ? width : height);
	}

	// ---- scenes ----

	@Implementation
	public static String SceneInsert(String name, int index, int folder) {
		for (Scene scene : rom.scenes) if (scene.name.equalsIgnoreCase(name)) return "\"" + name + "\" exists.";
		rom.scenes.add(Math.max(0, Math.min(index, rom.scenes.size())), new Scene(rom.nextId++, name, folder));
		return null;
	}

	@Implementation
	public static int SceneGetCount() {
		return rom.scenes.size();
	}

	@Implementation
	public static String SceneGetName(int sceneIndex) {
		return rom.scene(sceneIndex).name;
	}

	@Implementation
	public static void SceneSetName(int sceneIndex, String name) {
		rom.scene(sceneIndex).name = name;
	}

	@Implementation
	public static long SceneGetID(int sceneIndex) {
		return rom.scene(sceneIndex).id;
	}

	@Implementation
	public static int SceneGetFolderIndex(int sceneIndex) {
		return rom.scene(sceneIndex).folder;
	}

	@Implementation
	public static void SceneRemove(int sceneIndex) {
		if (sceneIndex >= 0 && sceneIndex < rom.scenes.size()) rom.scenes.remove(sceneIndex);
	}

	@Implementation
	public static void SceneClone(int sceneIndex) {
		Scene source = rom.scene(sceneIndex);
		Scene copy = new Scene(rom.nextId++, source.name + "_" + rom.scenes.size(), source.folder);
		copy.settings = source.settings.clone();
		copy.color = source.color;
		for (Placed placed : source.objects) copy.objects.add(placed.copy(rom.nextUid++));
		rom.scenes.add(sceneIndex + 1, copy);
	}

	@Implementation
	public static void SceneResort(int[] order, int[] folders) {
		List<Scene> sorted = new ArrayList<>();
		for (int i = 0; i < order.length; i++) {
			Scene scene = rom.scenes.get(order[i]);
			if (folders != null) scene.folder = folders[i];
			sorted.add(scene);
		}
		rom.scenes.clear();
		rom.scenes.addAll(sorted);
	}

	@Implementation
	public static void SceneRemoveFolder(int folder) {
		for (Iterator<Scene> it = rom.scenes.iterator(); it.hasNext();) {
			Scene scene = it.next();
			if (scene.folder == folder) it.remove();
			else if (scene.folder > folder) scene.folder--;
		}
	}

	@Implementation public static float SceneGetCanvasScale(int s) { return rom.scene(s).settings[0]; }
	@Implementation public static void SceneSetCanvasScale(int s, float scale) { rom.scene(s).settings[0] = scale; }
	@Implementation public static float[] SceneGetCanvasXY(int s) { return new float[] { rom.scene(s).settings[1], rom.scene(s).settings[2] }; }
	@Implementation public static void SceneSetCanvasXY(int s, float x, float y) { rom.scene(s).settings[1] = x; rom.scene(s).settings[2] = y; }
	@Implementation public static float SceneGetCameraScale(int s) { return rom.scene(s).settings[3]; }
	@Implementation public static void SceneSetCameraScale(int s, float scale) { rom.scene(s).settings[3] = scale; }
	@Implementation public static float SceneGetGravity(int s) { return rom.scene(s).settings[4]; }
	@Implementation public static void SceneSetGravity(int s, float gravity) { rom.scene(s).settings[4] = gravity; }
	@Implementation public static int SceneGetAdapt(int s) { return (int) rom.scene(s).settings[5]; }
	@Implementation public static void SceneSetAdapt(int s, int adapt) { rom.scene(s).settings[5] = adapt; }
	@Implementation public static int SceneGetAutoFrameSkip(int s) { return (int) rom.scene(s).settings[6]; }
	@Implementation public static void SceneSetAutoFrameSkip(int s, int enable) { rom.scene(s).settings[6] = enable; }
	@Implementation public static int SceneGetOrient(int s) { return (int) rom.scene(s).settings[7]; }
	@Implementation public static void SceneSetOrient(int s, int orient) { rom.scene(s).settings[7] = orient; }
	@Implementation public static int SceneGetCanvasColor(int s) { return rom.scene(s).color; }
	@Implementation public static void SceneSetCanvasColor(int s, int color) { rom.scene(s).color = color; }
	@Implementation public static int SceneGetFPS() { return rom.fps; }
	@Implementation public static void SceneSetFPS(int fps) { rom.fps = fps; }

	/** The camera rectangle (centre, size): it starts over the screen from the canvas origin, moved by the camera offset, at the screen size divided by the camera scale. */
	@Implementation
	public static float[] SceneGetCamera(int sceneIndex) {
		float[] s = rom.scene(sceneIndex).settings;
		return new float[] { s[8] + screenWidth / 2f, s[9] + screenHeight / 2f, screenWidth / s[3], screenHeight / s[3] };
	}

	@Implementation
	public static void SceneMoveCameraCenterX(int sceneIndex, float x, float y) {
		rom.scene(sceneIndex).settings[8] += x;
		rom.scene(sceneIndex).settings[9] += y;
	}

	@Implementation
	public static void SceneAddGameObject(int sceneIndex, long typeId, int layer, float x, float y) {
		GameObjectType type = rom.type(typeId);
		for (int i = 0; i < layer; i++) {
			Placed placed = new Placed(rom.nextUid++, typeId, x, y);
			placed.name = (type.name == null ? "" : type.name) + "_" + placed.uid;
			rom.scene(sceneIndex).objects.add(placed);
		}
	}

	@Implementation
	public static void SceneCopyGameObject(int sceneIndex, int objectIndex, int layer, float x, float y) {
		Scene scene = rom.scene(sceneIndex);
		Placed source = scene.placed(objectIndex);
		if (source == null) return;
		for (int i = 0; i < layer; i++) scene.objects.add(source.copy(rom.nextUid++));
	}

	@Implementation
	public static String SceneRemoveGameObject(int sceneIndex, int objectIndex) {
		Scene scene = rom.scene(sceneIndex);
		scene.objects.remove(scene.placed(objectIndex));
		return null;
	}

	@Implementation
	public static int SceneGetGameObjectsCount(int sceneIndex) {
		return rom.scene(sceneIndex).objects.size();
	}

	@Implementation
	public static int SceneGetGameObjectID(int sceneIndex, int objectIndex) {
		return rom.scene(sceneIndex).objects.get(objectIndex).uid;
	}

	@Implementation
	public static int[] SceneGetObjectsID(int sceneIndex) {
		return rom.scene(sceneIndex).uids(false);
	}

	@Implementation
	public static int[] SceneGetLayersID(int sceneIndex) {
		return rom.scene(sceneIndex).uids(true);
	}

	@Implementation
	public static String SceneGetGameObjectName(int objectId) {
		Placed placed = rom.placed(objectId);
		return placed == null ? null : placed.name;
	}

	@Implementation
	public static long SceneGetGameObjectType(int objectId) {
		Placed placed = rom.placed(objectId);
		return placed == null ? -1L : placed.type;
	}

	@Implementation
	public static float[] SceneGetGameObjectXYAngle(int sceneIndex, int objectIndex) {
		Placed placed = rom.scene(sceneIndex).placed(objectIndex);
		return placed == null ? new float[3] : new float[] { placed.x, placed.y, placed.angle };
	}

	@Implementation
	public static void SceneMoveGameObjects(int sceneIndex, int[] objectIndexes, float dx, float dy) {
		for (int uid : objectIndexes) {
			Placed placed = rom.scene(sceneIndex).placed(uid);
			if (placed != null) { placed.x += dx; placed.y += dy; }
		}
	}

	@Implementation
	public static JNIGameObjectData SceneGetGameObjectInformation(int sceneIndex, int objectIndex) {
		Placed placed = rom.scene(sceneIndex).placed(objectIndex);
		if (placed == null) return null;
		if (placed.data == null) {
			JNIGameObjectData data = new JNIGameObjectData();
			data.iType = placed.type;
			data.iName = placed.name;
			data.iUID = placed.uid;
			data.iVisible = 1;
			GameObjectType type = rom.type(placed.type);
			data.iPropertyID = new long[type.properties.size()];
			data.iPropertyEValues = new Object[type.properties.size()];
			for (int i = 0; i < data.iPropertyID.length; i++) data.iPropertyID[i] = type.properties.get(i).iID;
			for (int i = 0; i < data.iPropertyEValues.length; i++) data.iPropertyEValues[i] = EventValueNew(0);
			// a new instance stands at its place (absolute x and y); the optional values (blur, depth, ...) are unset
			data.iXAlignmentType = -1;
			data.iYAlignmentType = -1;
			data.iXEValue = EventValueNew(0);
			data.iYEValue = EventValueNew(0);
			placed.data = data;
		}
		placed.data.iX = placed.x;
		placed.data.iY = placed.y;
		return placed.data;
	}

	@Implementation
	public static void SceneSetGameObjectInformation(int sceneIndex, int objectIndex, JNIGameObjectData data) {
		Placed placed = rom.scene(sceneIndex).placed(objectIndex);
		if (placed == null) return;
		placed.data = data;
		placed.name = data.iName;
		placed.x = data.iX;
		placed.y = data.iY;
	}

	/** Objects count as a 64 x 64 box around their position; a map layer covers its tile grid. */
	@Implementation
	public static int ScenePointInObjectBoundary(int sceneIndex, int objectIndex, float x, float y) {
		float[] box = rom.scene(sceneIndex).box(objectIndex);
		return PhysicToolkitsPointInRect(x, y, box[0], box[1], box[2], box[3]);
	}

	@Implementation
	public static int ScenePointInMapLayer(int sceneIndex, int objectIndex, float x, float y) {
		return ScenePointInObjectBoundary(sceneIndex, objectIndex, x, y);
	}

	@Implementation
	public static int SceneRectCollideObjectBoundary(int sceneIndex, int objectIndex, float x, float y, float width, float height) {
		float[] box = rom.scene(sceneIndex).box(objectIndex);
		return PhysicToolkitsRectCollide(x, y, width, height, box[0], box[1], box[2], box[3]);
	}

	@Implementation
	public static int SceneRectCollideMapLayer(int sceneIndex, int objectIndex, float x, float y, float width, float height) {
		return SceneRectCollideObjectBoundary(sceneIndex, objectIndex, x, y, width, height);
	}

	/** Placement order is the depth order; the last placed is on top and comes first. */
	@Implementation
	public static int[] SceneSortGameObjectsByDepth(int sceneIndex, int[] objectIndexes) {
		List<Integer> order = new ArrayList<>();
		for (Placed placed : rom.scene(sceneIndex).objects) order.add(placed.uid);
		Integer[] sorted = new Integer[objectIndexes.length];
		for (int i = 0; i < sorted.length; i++) sorted[i] = objectIndexes[i];
		Arrays.sort(sorted, (a, b) -> order.indexOf(b) - order.indexOf(a));
		int[] result = new int[sorted.length];
		for (int i = 0; i < sorted.length; i++) result[i] = sorted[i];
		return result;
	}

	@Implementation
	public static int[] SceneGetGroupDepth(int sceneIndex) {
		return new int[] { 0 };
	}

	@Implementation
	public static int[] SceneGetGroupDepthVisible(int sceneIndex) {
		return new int[] { rom.scene(sceneIndex).hiddenGroups.contains(0) ? 0 : 1 };
	}

	@Implementation
	public static void SceneSetGroupDepthVisible(int sceneIndex, int group, int visible) {
		if (visible == 0) rom.scene(sceneIndex).hiddenGroups.add(group);
		else rom.scene(sceneIndex).hiddenGroups.remove(group);
	}

	@Implementation
	public static int SceneIsGameObjectDepthGroupVisible(int sceneIndex, int group) {
		return rom.scene(sceneIndex).hiddenGroups.contains(0) ? 0 : 1;
	}

	@Implementation
	public static int[] SceneViewGetThumbImageARGB(long sceneId, int size) {
		return thumb(size, size);
	}

	// ---- game object and layer types ----

	@Implementation
	public static String ObjectViewAdd(long parentId, String name) {
		return addType(parentId, name, false);
	}

	@Implementation
	public static String LayerViewAdd(long parentId, String name) {
		return addType(parentId, name, true);
	}

	@Implementation
	public static long GameObjectGetType(String name) {
		for (GameObjectType type : rom.types.values()) if (name.equals(type.name)) return type.id;
		return -1L;
	}

	@Implementation
	public static String GameObjectGetName(long typeId) {
		GameObjectType type = rom.types.get(typeId);
		return type == null ? null : type.name;
	}

	@Implementation
	public static String GameObjectRename(long typeId, String name) {
		long other = GameObjectGetType(name);
		if (other != -1L && other != typeId) return "\"" + name + "\" exists.";
		rom.type(typeId).name = name;
		return null;
	}

	@Implementation
	public static String GameObjectRemove(long typeId) {
		for (GameObjectType type : rom.types.values()) if (type.parent == typeId) return "\"" + type.name + "\" derives from it.";
		for (Scene scene : rom.scenes) for (Placed placed : scene.objects) if (placed.type == typeId) return "It is placed in \"" + scene.name + "\".";
		rom.types.remove(typeId);
		return null;
	}

	@Implementation
	public static long GameObjectGetParentType(long typeId) {
		return rom.type(typeId).parent;
	}

	@Implementation
	public static int GameObjectIsMaplayer(long typeId) {
		return rom.type(typeId).layer ? 1 : 0;
	}

	@Implementation
	public static String[] GameObjectGetDirectChildsName(long typeId) {
		List<String> names = new ArrayList<>();
		for (GameObjectType type : rom.types.values()) if (type.parent == typeId) names.add(type.name);
		return names.toArray(new String[0]);
	}

	@Implementation
	public static int[] ObjectViewGetThumbImageARGB(long typeId, int size) {
		return thumb(size, size);
	}

	@Implementation
	public static int[] LayerViewGetThumbImageARGB(long layerId, int size) {
		return thumb(size, size);
	}

	// physics: kept as given

	@Implementation public static float GameObjectGetMass(long t) { return rom.type(t).physics[0]; }
	@Implementation public static void GameObjectSetMass(long t, float v) { rom.type(t).physics[0] = v; }
	@Implementation public static float GameObjectGetGravityScale(long t) { return rom.type(t).physics[1]; }
	@Implementation public static void GameObjectSetGravityScale(long t, float v) { rom.type(t).physics[1] = v; }
	@Implementation public static float GameObjectGetLinearDamping(long t) { return rom.type(t).physics[2]; }
	@Implementation public static void GameObjectSetLinearDamping(long t, float v) { rom.type(t).physics[2] = v; }
	@Implementation public static float GameObjectGetAngularDamping(long t) { return rom.type(t).physics[3]; }
	@Implementation public static void GameObjectSetAngularDamping(long t, float v) { rom.type(t).physics[3] = v; }
	@Implementation public static float GameObjectGetRenderCutoffRadius(long t) { return rom.type(t).physics[4]; }
	@Implementation public static void GameObjectSetRenderCutoffRadius(long t, float v) { rom.type(t).physics[4] = v; }
	@Implementation public static float GameObjectGetEventCutoffRadius(long t) { return rom.type(t).physics[5]; }
	@Implementation public static void GameObjectSetEventCutoffRadius(long t, float v) { rom.type(t).physics[5] = v; }
	@Implementation public static int GameObjectIsEnableTorque(long t) { return (int) rom.type(t).physics[6]; }
	@Implementation public static void GameObjectSetEnableTorque(long t, int v) { rom.type(t).physics[6] = v; }
	@Implementation public static int GameObjectIsEnableBullet(long t) { return (int) rom.type(t).physics[7]; }
	@Implementation public static void GameObjectSetEnableBullet(long t, int v) { rom.type(t).physics[7] = v; }

	// interactive types: {owner type, other type}

	@Implementation
	public static void GameObjectUpdateAbsoluteInteractiveGameObjects(long typeId, long[] types) {
		List<Long> list = rom.type(typeId).interactive;
		list.clear();
		for (long type : types) list.add(type);
	}

	@Implementation
	public static void GameObjectRemoveInteractiveGameObjectType(long typeId, long otherType) {
		rom.type(typeId).interactive.remove(otherType);
	}

	@Implementation
	public static int GameObjectGetGenerationInteractiveGameObjectTypesCount(long typeId) {
		int count = 0;
		for (GameObjectType type : rom.line(typeId)) count += type.interactive.size();
		return count;
	}

	@Implementation
	public static long[] GameObjectGetGenerationInteractiveGameObjectTypeTop2Down(long typeId, int index) {
		for (GameObjectType type : rom.line(typeId)) {
			if (index < type.interactive.size()) return new long[] { type.id, type.interactive.get(index) };
			index -= type.interactive.size();
		}
		return new long[] { typeId, -1L };
	}

	// properties: a type sees its ancestors' properties first, then its own

	@Implementation
	public static void GameObjectInsertProperty(long typeId, int index, JNIPropertyInfo info) {
		List<JNIPropertyInfo> own = rom.type(typeId).properties;
		info.iGameObjectType = typeId;
		if (info.iID < 0) info.iID = rom.nextId++;
		own.add(index < 0 || index > own.size() ? own.size() : index, info);
	}

	/**
	 * A custom property is kept on its owner. A built-in (negative absolute index) becomes the type's
	 * value, and with mode 1 each descendant's too.
	 */
	@Implementation
	public static void GameObjectSetProperty(long typeId, JNIPropertyInfo info, int index) {
		if (info.iGameObjectAbsolutePropertyIndex < 0) {
			for (GameObjectType type : rom.types.values())
				if (type.id == typeId || index == 1 && rom.line(type.id).contains(rom.type(typeId)))
					type.builtIn.put(info.iGameObjectAbsolutePropertyIndex, info.iNumberProperty.clone());
			return;
		}
		for (GameObjectType type : rom.line(typeId)) {
			List<JNIPropertyInfo> list = type.properties;
			for (int i = 0; i < list.size(); i++) if (list.get(i).iID == info.iID) { info.iGameObjectType = type.id; list.set(i, info); return; }
		}
	}

	@Implementation
	public static int GameObjectGetGenerationPropertiesCount(long typeId) {
		return rom.properties(typeId).size();
	}

	@Implementation
	public static JNIPropertyInfo GameObjectGetGenerationPropertyTop2Down(long typeId, int index) {
		JNIPropertyInfo stored = rom.properties(typeId).get(index);
		// a copy, as the engine hands out: edits reach the type only through GameObjectSetProperty
		JNIPropertyInfo info = copyProperty(stored, stored.iGameObjectType, stored.iID);
		info.iGameObjectAbsolutePropertyIndex = rom.type(stored.iGameObjectType).properties.indexOf(stored);
		return info;
	}

	@Implementation
	public static void GameObjectDeleteTemplatePropertyAt(long typeId, long templateType, int index) {
		List<JNIPropertyInfo> own = rom.type(templateType).properties;
		if (index >= 0 && index < own.size()) own.remove(index);
	}

	@Implementation
	public static void GameObjectResortPropertyPosition(long typeId, int[] order) {
		resort(rom.type(typeId).properties, order);
	}

	@Implementation
	public static void GameObjectPullUpProperty(long typeId, int index) {
		GameObjectType type = rom.type(typeId);
		if (type.parent < 0 || index < 0 || index >= type.properties.size()) return;
		JNIPropertyInfo info = type.properties.remove(index);
		info.iGameObjectType = type.parent;
		rom.type(type.parent).properties.add(info);
	}

	@Implementation
	public static void GameObjectPushDownProperty(long typeId, int index, long[] childTypes) {
		GameObjectType type = rom.type(typeId);
		if (index < 0 || index >= type.properties.size()) return;
		JNIPropertyInfo info = type.properties.remove(index);
		for (long child : childTypes) {
			JNIPropertyInfo copy = copyProperty(info, child, rom.nextId++);
			rom.type(child).properties.add(copy);
		}
	}

	@Implementation
	public static String GameObjectCheckPropertyNameExits(long typeId, String name) {
		for (JNIPropertyInfo info : rom.properties(typeId)) if (name.equalsIgnoreCase(info.iPropertyName)) return info.iPropertyName;
		return null;
	}

	@Implementation
	public static long GameObjectGetPropertyIDByIndex(long typeId, int index) {
		List<JNIPropertyInfo> list = rom.properties(typeId);
		return index >= 0 && index < list.size() ? list.get(index).iID : index;
	}

	@Implementation
	public static long GameObjectGetPropertyIDByName(long typeId, String name) {
		for (JNIPropertyInfo info : rom.properties(typeId)) if (name.equals(info.iPropertyName)) return info.iID;
		for (int i = 1; i <= JNIPropertyInfo.BUILDIN_PROPERTIES_COUNT; i++)
			if (name.equals(JNIPropertyInfo.createBuildInProperty(typeId, -i).iPropertyName)) return -i;
		return -1L;
	}

	@Implementation
	public static String GameObjectGetPropertyNameByID(long typeId, long propertyId) {
		if (propertyId < 0 && propertyId >= -JNIPropertyInfo.BUILDIN_PROPERTIES_COUNT)
			return JNIPropertyInfo.createBuildInProperty(typeId, (int) propertyId).iPropertyName;
		JNIPropertyInfo info = rom.property(typeId, propertyId);
		return info == null ? null : info.iPropertyName;
	}

	@Implementation
	public static String GameObjectGetPropertyNameByIndex(long typeId, int index) {
		return GameObjectGetPropertyNameByID(typeId, GameObjectGetPropertyIDByIndex(typeId, index));
	}

	/** 0 for a number property, 1 for a string one; built-in properties are numbers. */
	@Implementation
	public static int GameObjectGetPropertyFloatStringTagByID(long typeId, long propertyId) {
		JNIPropertyInfo info = rom.property(typeId, propertyId);
		return info == null ? JNIPropertyInfo.PROPERTIE_NUMBER : JNIPropertyInfo.isNumberOrString(info.iPropertyType);
	}

	@Implementation
	public static Object GameObjectGetPropertyEValue(long typeId, long propertyId) {
		JNIPropertyInfo info = rom.property(typeId, propertyId);
		if (info == null) return null;
		switch (info.iPropertyType) {
		case JNIPropertyInfo.PROPERTIE_STRING: return info.iStringProperty;
		case JNIPropertyInfo.PROPERTIE_NUMBER_ARRAY: return info.iNumberArrayProperty;
		case JNIPropertyInfo.PROPERTIE_STRING_ARRAY: return info.iStringArrayProperty;
		default: return info.iNumberProperty;
		}
	}

	/** The type's default for a built-in property (its negative index), a number constant kept per type. */
	@Implementation
	public static JNIEventValue GameObjectGetBuildInPropertyEValue(long typeId, int property) {
		Map<Integer, JNIEventValue> values = rom.type(typeId).builtIn;
		JNIEventValue value = values.get(property);
		if (value == null) {
			value = EventValueNew(0);
			if (property == JNIPropertyInfo.BUILDIN_PROPERTYINDEX_X_SCALE_INDEX || property == JNIPropertyInfo.BUILDIN_PROPERTYINDEX_Y_SCALE_INDEX
					|| property == JNIPropertyInfo.BUILDIN_PROPERTYINDEX_CUR_ANIMATION_RATE_INDEX) value.setNumberConstLongDoubleAt(0, 1);
			if (property == JNIPropertyInfo.BUILDIN_PROPERTYINDEX_CUR_STATE_ID) value.setNumberConstLongDoubleAt(0, -1);
			values.put(property, value);
		}
		// a copy, as the engine hands out: edits reach the type only through GameObjectSetProperty
		return value.clone();
	}

	@Implementation
	public static long GameObjectGetBuildInPropertyLongValueByType(long typeId, long property) {
		JNIEventValue value = GameObjectGetBuildInPropertyEValue(typeId, (int) property);
		return value.iNumberConstsLong[0];
	}

	// states

	@Implementation
	public static void GameObjectInsertState(long typeId, int index, JNIStateInfo info) {
		List<JNIStateInfo> own = rom.type(typeId).states;
		info.iGameObjectType = typeId;
		if (info.iState < 0) info.iState = rom.nextId++;
		own.add(index < 0 || index > own.size() ? own.size() : index, info);
	}

	@Implementation
	public static void GameObjectSetState(long typeId, int index, String name, JNIStateInfo info) {
		for (GameObjectType type : rom.types.values()) {
			List<JNIStateInfo> list = type.states;
			for (int i = 0; i < list.size(); i++) if (list.get(i).iState == info.iState) { info.iGameObjectType = type.id; list.set(i, info); return; }
		}
	}

	@Implementation
	public static int ObjectGetGenerationStatesCount(long typeId) {
		return rom.states(typeId).size();
	}

	@Implementation
	public static JNIStateInfo ObjectGetGenerationStateTop2Down(long typeId, int index, int mode) {
		List<JNIStateInfo> list = rom.states(typeId);
		JNIStateInfo info = list.get(mode >= 0 && mode < list.size() ? mode : index);
		info.iGameObjectAbsoluteStateIndex = rom.type(info.iGameObjectType).states.indexOf(info);
		return info;
	}

	@Implementation
	public static JNIStateInfo ObjectGetStateInfo(long typeId, long stateId) {
		for (JNIStateInfo info : rom.states(typeId)) if (info.iState == stateId) return info;
		return null;
	}

	@Implementation
	public static String ObjectGetStateName(long typeId, long stateId) {
		JNIStateInfo info = ObjectGetStateInfo(typeId, stateId);
		return info == null ? null : info.iStateName;
	}

	@Implementation
	public static String GameObjectCheckStateNameExits(long typeId, String name) {
		for (JNIStateInfo info : rom.states(typeId)) if (name.equalsIgnoreCase(info.iStateName)) return info.iStateName;
		return null;
	}

	@Implementation
	public static String GameObjectDeleteTemplateStateAt(long typeId, int index) {
		List<JNIStateInfo> own = rom.type(typeId).states;
		if (index >= 0 && index < own.size()) own.remove(index);
		return null;
	}

	@Implementation
	public static void GameObjectResortStatePosition(long typeId, int[] order) {
		resort(rom.type(typeId).states, order);
	}

	@Implementation
	public static void GameObjectPullUpState(long typeId, int index) {
		GameObjectType type = rom.type(typeId);
		if (type.parent < 0 || index < 0 || index >= type.states.size()) return;
		JNIStateInfo info = type.states.remove(index);
		info.iGameObjectType = type.parent;
		rom.type(type.parent).states.add(info);
	}

	@Implementation
	public static void GameObjectPushDownState(long typeId, int index, long[] childTypes) {
		GameObjectType type = rom.type(typeId);
		if (index < 0 || index >= type.states.size()) return;
		JNIStateInfo info = type.states.remove(index);
		for (long child : childTypes) {
			JNIStateInfo copy = new JNIStateInfo();
			copy.iGameObjectType = child;
			copy.iState = rom.nextId++;
			copy.iStateName = info.iStateName;
			copy.iStateDirType = info.iStateDirType;
			copy.iStateShowType = info.iStateShowType.clone();
			copy.iStateFrameID = info.iStateFrameID.clone();
			copy.iStateAnimationID = info.iStateAnimationID.clone();
			copy.iStateAnimationLoop = info.iStateAnimationLoop.clone();
			rom.type(child).states.add(copy);
		}
	}

	// behaviours

	@Implementation
	public static int GameObjectInsertBehavior(long typeId, int index, String name) {
		for (JNIBehaviorInfo info : rom.behaviors(typeId)) if (name.equalsIgnoreCase(info.iName)) return 0;
		List<JNIBehaviorInfo> own = rom.type(typeId).behaviors;
		JNIBehaviorInfo info = new JNIBehaviorInfo();
		info.iGameObjectType = typeId;
		info.iType = JNIBehaviorInfo.Type_Initiative;
		info.iName = name;
		info.iParameterName = new String[0];
		info.iParameterID = new long[0];
		info.iParameterTypes = new int[0];
		info.iParameterObjectType = new long[0];
		info.iParameterObjectName = new String[0];
		info.iParameterObjectFromType = new int[0];
		own.add(index < 0 || index >= own.size() ? own.size() : index + 1, info);
		return 1;
	}

	@Implementation
	public static int GameObjectGetGenerationBehaviorsCount(long typeId) {
		return rom.behaviors(typeId).size();
	}

	@Implementation
	public static JNIBehaviorInfo GameObjectGetGenerationBehavior(long typeId, int index) {
		List<JNIBehaviorInfo> list = rom.behaviors(typeId);
		JNIBehaviorInfo info = list.get(index);
		info.iGameObjectAbsoluteBehaviorIndex = rom.type(info.iGameObjectType).behaviors.indexOf(info);
		info.iCurrentGameObjectType = typeId;
		info.iCurrentGameObjectGenerationBehaviorIndex = index;
		info.iIsDerived = rom.type(typeId).derived.contains(info) ? 1 : 0;
		return info;
	}

	@Implementation
	public static void GameObjectSetBehaviorNameAt(long typeId, int index, String name) {
		rom.behaviors(typeId).get(index).iName = name;
	}

	@Implementation
	public static void GameObjectSetBehaviorTypeAt(long typeId, int index, int type) {
		rom.behaviors(typeId).get(index).iType = type;
	}

	@Implementation
	public static void GameObjectDeleteBehaviorAt(long typeId, int index) {
		List<JNIBehaviorInfo> own = rom.type(typeId).behaviors;
		if (index >= 0 && index < own.size()) own.remove(index);
	}

	@Implementation
	public static void GameObjectResortBehaviorPosition(long typeId, int[] order) {
		resort(rom.type(typeId).behaviors, order);
	}

	@Implementation
	public static void GameObjectPullUpBehavior(long typeId, int index) {
		GameObjectType type = rom.type(typeId);
		if (type.parent < 0 || index < 0 || index >= type.behaviors.size()) return;
		JNIBehaviorInfo info = type.behaviors.remove(index);
		info.iGameObjectType = type.parent;
		rom.type(type.parent).behaviors.add(info);
	}

	@Implementation
	public static void GameObjectPushDownBehavior(long typeId, int index, long childType) {
		GameObjectType type = rom.type(typeId);
		if (index < 0 || index >= type.behaviors.size()) return;
		JNIBehaviorInfo info = type.behaviors.remove(index);
		info.iGameObjectType = childType;
		rom.type(childType).behaviors.add(info);
	}

	@Implementation
	public static String GameObjectGetBehaviorName(long typeId, long behaviorId) {
		List<JNIBehaviorInfo> list = rom.behaviors(typeId);
		return behaviorId >= 0 && behaviorId < list.size() ? list.get((int) behaviorId).iName : null;
	}

	@Implementation
	public static void GameObjectBehaviorAddParameter(long typeId, int index, String name, int type) {
		JNIBehaviorInfo info = rom.type(typeId).behaviors.get(index);
		info.iParameterName = append(info.iParameterName, name);
		info.iParameterID = append(info.iParameterID, rom.nextId++);
		info.iParameterTypes = append(info.iParameterTypes, type);
	}

	@Implementation
	public static void GameObjectBehaviorSetParameter(long typeId, int index, int position, String name, int type) {
		JNIBehaviorInfo info = rom.behaviors(typeId).get(index);
		info.iParameterName[position] = name;
		info.iParameterTypes[position] = type;
	}

	@Implementation
	public static void GameObjectBehaviorDeleteParameter(long typeId, int index, int position) {
		JNIBehaviorInfo info = rom.type(typeId).behaviors.get(index);
		info.iParameterName = remove(info.iParameterName, position);
		info.iParameterID = remove(info.iParameterID, position);
		info.iParameterTypes = remove(info.iParameterTypes, position);
	}

	@Implementation
	public static void GameObjectBehaviorAddParameterObject(long typeId, int index, int position, long objectType, long propertyId, int type) {
		JNIBehaviorInfo info = rom.type(typeId).behaviors.get(index);
		Placed placed = objectType < 0 ? rom.placed(type) : null;
		info.iParameterObjectType = append(info.iParameterObjectType, placed != null ? placed.type : objectType);
		info.iParameterObjectName = append(info.iParameterObjectName, GameObjectGetName(placed != null ? placed.type : objectType));
		info.iParameterObjectFromType = append(info.iParameterObjectFromType, position);
	}

	@Implementation
	public static void GameObjectBehaviorDeleteParameterObject(long typeId, int index, int position) {
		JNIBehaviorInfo info = rom.type(typeId).behaviors.get(index);
		info.iParameterObjectType = remove(info.iParameterObjectType, position);
		info.iParameterObjectName = remove(info.iParameterObjectName, position);
		info.iParameterObjectFromType = remove(info.iParameterObjectFromType, position);
	}

	@Implementation
	public static String GameObjectBehaviorGetValueParameterNameByID(long parameterId) {
		for (GameObjectType type : rom.types.values())
			for (JNIBehaviorInfo info : type.behaviors)
				for (int i = 0; i < info.iParameterID.length; i++) if (info.iParameterID[i] == parameterId) return info.iParameterName[i];
		return null;
	}

	// the behaviour graph being edited: its selected node's trigger, action and repeat count

	@Implementation
	public static void GameObjectBehaviorPaintContentStart(long typeId, int index) {
		JNIBehaviorInfo info = rom.behaviors(typeId).get(index);
		Graph graph = rom.type(typeId).graphs.get(info);
		if (graph == null) rom.type(typeId).graphs.put(info, graph = new Graph());
		graph.selected = new Node();
		rom.graph = graph;
	}

	@Implementation
	public static void GameObjectBehaviorAddBehaviorElement(int type, String name) {
		Node node = new Node();
		node.id = rom.nextId++;
		node.type = type;
		node.name = name;
		if (rom.graph.nodes.contains(rom.graph.selected)) node.pre.add(rom.graph.selected);
		rom.graph.nodes.add(node);
		rom.graph.selected = node;
	}

	@Implementation
	public static void GameObjectBehaviorBreakPre(int index) {
		if (index >= 0 && index < rom.graph.selected.pre.size()) rom.graph.selected.pre.remove(index);
	}

	@Implementation
	public static String GameObjectBehaviorGetBehaviorElementName(long elementId) {
		for (Node node : rom.graph.nodes) if (node.id == elementId) return node.name;
		return null;
	}

	@Implementation
	public static void GameObjectBehaviorTouchesBegan(int pointerId, float x, float y, int mode) {
		rom.graph.downX = x;
		rom.graph.downY = y;
	}

	/**
	 * A tap (not a drag) on a node selects it and asks for its menu; elsewhere it asks to add a node, as the engine's callbacks do.
	 * A drag from one node onto another links the first into the second.
	 */
	@Implementation
	public static void GameObjectBehaviorTouchesEnded(int pointerId, float x, float y, int mode) {
		if (Math.abs(x - rom.graph.downX) > 20 || Math.abs(y - rom.graph.downY) > 20) {
			Node from = rom.graph.at(rom.graph.downX, rom.graph.downY), to = rom.graph.at(x, y);
			if (from != null && to != null && from != to && !to.pre.contains(from)) to.pre.add(from);
			return;
		}
		final Node node = rom.graph.at(x, y);
		if (node != null) rom.graph.selected = node;
		MainController.instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (node != null) com.cybelio.gamemakerx.create.component.event.BehaviorView.modifyBehaviorElement(node.type, node.name);
				else com.cybelio.gamemakerx.create.component.event.BehaviorView.addBehaviorElement();
			}
		});
	}

	@Implementation
	public static void GameObjectDeriveBehavior(long typeId, long parentType, int index, int position) {
		JNIBehaviorInfo info = rom.type(parentType).behaviors.get(index);
		rom.type(typeId).derived.add(info);
		Graph parent = rom.type(parentType).graphs.get(info);
		if (position == 1 && parent != null) rom.type(typeId).graphs.put(info, parent.copy());
	}

	@Implementation
	public static void GameObjectCancelDeriveBehavior(long typeId, long parentType, int index) {
		JNIBehaviorInfo info = rom.type(parentType).behaviors.get(index);
		rom.type(typeId).derived.remove(info);
		rom.type(typeId).graphs.remove(info);
	}

	@Implementation
	public static void GameObjectBehaviorSetTrigger(JNIEventElement element) {
		rom.graph.selected.trigger = element;
	}

	@Implementation
	public static void GameObjectBehaviorSetAction(JNIEventElement element) {
		rom.graph.selected.action = element;
	}

	@Implementation
	public static JNIEventElement GameObjectBehaviorGetTriggerData() {
		return rom.graph.selected.trigger;
	}

	@Implementation
	public static JNIEventElement GameObjectBehaviorGetActionData() {
		return rom.graph.selected.action;
	}

	@Implementation
	public static int GameObjectBehaviorGetTriggerType() {
		return rom.graph.selected.trigger == null ? -1 : rom.graph.selected.trigger.iType;
	}

	@Implementation
	public static int GameObjectBehaviorGetActionType() {
		return rom.graph.selected.action == null ? -1 : rom.graph.selected.action.iType;
	}

	@Implementation
	public static void GameObjectBehaviorSetRepeatCount(JNIEventValue count) {
		rom.graph.selected.repeat = count;
	}

	@Implementation
	public static JNIEventValue GameObjectBehaviorGetRepeatCount() {
		if (rom.graph.selected.repeat == null) {
			rom.graph.selected.repeat = EventValueNew(0);
			rom.graph.selected.repeat.setNumberConstLongDoubleAt(0, 1);
		}
		return rom.graph.selected.repeat;
	}

	@Implementation
	public static void GameObjectBehaviorSetName(String name) {
		rom.graph.selected.name = name;
	}

	@Implementation
	public static int GameObjectBehaviorDelete() {
		Node node = rom.graph.selected;
		rom.graph.nodes.remove(node);
		for (Node other : rom.graph.nodes) other.pre.remove(node);
		rom.graph.selected = new Node();
		return 1;
	}

	/** The repeat nodes the selected node follows, nearest first. */
	@Implementation
	public static long[] GameObjectBehaviorGetOutterBehaviorLoop() {
		List<Node> seen = new ArrayList<>();
		List<Long> loops = new ArrayList<>();
		List<Node> next = new ArrayList<>(rom.graph.selected.pre);
		while (!next.isEmpty()) {
			Node node = next.remove(0);
			if (seen.contains(node)) continue;
			seen.add(node);
			if (node.type == 3) loops.add(node.id);
			next.addAll(node.pre);
		}
		long[] ids = new long[loops.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = loops.get(i);
		return ids;
	}

	@Implementation
	public static String[] GameObjectBehaviorGetPreName() {
		String[] names = new String[rom.graph.selected.pre.size()];
		for (int i = 0; i < names.length; i++) names[i] = rom.graph.selected.pre.get(i).name;
		return names;
	}

	@Implementation
	public static Object[] GameObjectBehaviorGetPreTriggerParameter() {
		return new Object[0];
	}

	// ---- layers (tile maps) ----

	@Implementation
	public static void LayerCreateTempTileset(long layerId) {
		Tileset used = rom.tileset(layerId);
		rom.tempTileset = used == null ? new Tileset() : used.copy();
	}

	@Implementation public static void LayerSetTempTilesetImage(int imageIndex) { rom.tempTileset.image = imageIndex; }
	@Implementation public static void LayerSetTempTilesetColsRows(int cols, int rows) { rom.tempTileset.cols = cols; rom.tempTileset.rows = rows; }
	@Implementation public static int[] LayerGetTempTilesetColsRows() { return new int[] { rom.tempTileset.cols, rom.tempTileset.rows }; }
	@Implementation public static void LayerSetTempTilesetCanvasColor(int color) { rom.tempTileset.color = color; }
	@Implementation public static int LayerGetTempTilesetCanvasColor() { return rom.tempTileset.color; }
	@Implementation public static int[] LayerGetTempTilesetWidthHeight() { return rom.tempTileset.tileSize(); }

	@Implementation
	public static void LayerSetTempTilesetShapeInfo(int tileIndex, JNIShapeInfo info) {
		rom.tempTileset.shapes.put(tileIndex, info);
	}

	@Implementation
	public static JNIShapeInfo LayerGetTempTilesetShapeInfo(int tileIndex) {
		JNIShapeInfo info = rom.tempTileset.shapes.get(tileIndex);
		return info != null ? info : new JNIShapeInfo();
	}

	/** The tileset being edited becomes the layer's once it has an image; slot is 1 when one was picked in this edit. */
	@Implementation
	public static void LayerSetTileset(long layerId, int slot) {
		if (rom.tempTileset.image >= 0) rom.type(layerId).tileset = rom.tempTileset.copy();
	}

	@Implementation
	public static void LayerUseParentTileset(long layerId) {
		rom.type(layerId).tileset = null;
	}

	@Implementation
	public static int LayerIsUseParentTileset(long layerId) {
		GameObjectType type = rom.type(layerId);
		return type.tileset == null && type.parent >= 0 ? 1 : 0;
	}

	@Implementation
	public static int LayerExistsTileset(long layerId, int index) {
		return rom.tileset(layerId) != null ? 1 : 0;
	}

	@Implementation
	public static int LayerGetTilesetImageIndex(long layerId) {
		Tileset tileset = rom.tileset(layerId);
		return tileset == null ? -1 : tileset.image;
	}

	@Implementation
	public static int[] LayerGetTilesetImageSize(long layerId) {
		Tileset tileset = rom.tileset(layerId);
		return tileset == null ? new int[2] : RomGetImageSize(tileset.image);
	}

	@Implementation
	public static int[] LayerGetTilesetColsRows(long layerId) {
		Tileset tileset = rom.tileset(layerId);
		return tileset == null ? new int[] { 1, 1 } : new int[] { tileset.cols, tileset.rows };
	}

	@Implementation
	public static int[] LayerGetTilesetWidthHeight(long layerId, int index) {
		Tileset tileset = rom.tileset(layerId);
		return tileset == null ? new int[] { 32, 32 } : tileset.tileSize();
	}

	@Implementation
	public static int[] LayerGetTilesetImageARGB(long layerId) {
		int[] size = LayerGetTilesetImageSize(layerId);
		return thumb(size[0], size[1]);
	}

	@Implementation
	public static int LayerTilesetExistsShape(long layerId, int tileIndex) {
		Tileset tileset = rom.tileset(layerId);
		return tileset != null && tileset.shapes.containsKey(tileIndex) ? 1 : 0;
	}

	@Implementation
	public static int[] LayerGetColsRows(long layerId, int index) {
		GameObjectType type = rom.type(layerId);
		return new int[] { type.mapCols, type.mapRows };
	}

	@Implementation
	public static int[] LayerGetWidthHeight(long layerId, int index) {
		GameObjectType type = rom.type(layerId);
		int[] tile = LayerGetTilesetWidthHeight(layerId, index);
		return new int[] { type.mapCols * tile[0], type.mapRows * tile[1] };
	}

	@Implementation
	/**
	 * side is the resize dialog's choice: 4 left, 16 right, 8 top, 32 bottom. count columns or rows
	 * are added on that side (taken away when negative); painted tiles keep their place on the map.
	 */
	public static void LayerModifySize(long layerId, int index, int side, int count) {
		GameObjectType type = rom.type(layerId);
		int dx = side == 4 ? count : 0, dy = side == 8 ? count : 0;
		type.mapCols = Math.max(1, type.mapCols + (side == 4 || side == 16 ? count : 0));
		type.mapRows = Math.max(1, type.mapRows + (side == 8 || side == 32 ? count : 0));
		Map<Integer, int[]> kept = new HashMap<>();
		for (Map.Entry<Integer, int[]> cell : type.tiles.entrySet()) {
			int col = cell.getKey() % 100000 + dx, row = cell.getKey() / 100000 + dy;
			if (col >= 0 && row >= 0 && col < type.mapCols && row < type.mapRows) kept.put(row * 100000 + col, cell.getValue());
		}
		type.tiles.clear();
		type.tiles.putAll(kept);
	}

	/** Tiles are kept by row * 100000 + col as {tile, transform}; an empty cell reads 0. */
	@Implementation
	public static void LayerSetTile(long layerId, int index, int col, int row, int tile, int transform) {
		if (tile == 0) rom.type(layerId).tiles.remove(row * 100000 + col);
		else rom.type(layerId).tiles.put(row * 100000 + col, new int[] { tile, transform });
	}

	@Implementation
	public static int LayerGetTile(long layerId, int index, int col, int row) {
		int[] cell = rom.type(layerId).tiles.get(row * 100000 + col);
		return cell == null ? 0 : cell[0];
	}

	@Implementation
	public static int LayerGetTileTransform(long layerId, int index, int col, int row) {
		int[] cell = rom.type(layerId).tiles.get(row * 100000 + col);
		return cell == null ? 0 : cell[1];
	}

	@Implementation
	public static void LayerAddTileTransform(long layerId, int index, int col, int row, int transform) {
		int[] cell = rom.type(layerId).tiles.get(row * 100000 + col);
		if (cell != null) cell[1] = transform;
	}

	/** The third number is the id LayerGetLastestAnimationTileID handed out for this sequence. */
	@Implementation
	public static void LayerAddAnimationTile(long layerId, int index, int tileId, int[] tiles) {
		rom.type(layerId).animationTiles.add(tiles.clone());
	}

	@Implementation
	public static int LayerIsAnimationTileSequenceExists(long layerId, int index, int[] tiles) {
		List<int[]> list = rom.type(layerId).animationTiles;
		for (int i = 0; i < list.size(); i++) if (Arrays.equals(list.get(i), tiles)) return animationTileId(layerId, i);
		return 0;
	}

	/** The id the next sequence of the layer is stored under. */
	@Implementation
	public static int LayerGetLastestAnimationTileID(long layerId, int index) {
		return animationTileId(layerId, rom.type(layerId).animationTiles.size());
	}

	@Implementation
	public static int[] LayerGetAnimationTiles(long layerId, int index, int tileId) {
		int i = -tileId - 1;
		List<int[]> list = rom.type(layerId).animationTiles;
		return i >= 0 && i < list.size() ? list.get(i).clone() : new int[0];
	}

	// ---- emulator (state only) ----

	/** The last run asked for: scene, state (1 editor, 2 camera, 3 resolution), width, height, full-screen flag. */
	static int[] emulatorRun = new int[5];
	static int emulatorDebug, emulatorFps;
	/** The last tilt handed in, in multiples of g. */
	static float[] accelerometer = new float[3];

	@Implementation public static void EmulatorStart(int sceneIndex, int state, int width, int height, int fullScreen) { emulator = 1; emulatorRun = new int[] { sceneIndex, state, width, height, fullScreen }; }
	@Implementation public static void EmulatorEnableDebug(int enable) { emulatorDebug = enable; }
	@Implementation public static void EmulatorEnableFPS(int enable) { emulatorFps = enable; }
	@Implementation protected void dawnUpdateAccelerometer(float x, float y, float z) { accelerometer = new float[] { x, y, z }; }
	@Implementation public static void EmulatorPause() { if (emulator == 1) emulator = 2; }
	@Implementation public static void EmulatorResume() { if (emulator == 2) emulator = 1; }
	@Implementation public static void EmulatorStop() { emulator = 0; }

	/**
	 * The report of the last run: object count; per placed object its type and behaviour count; per
	 * behaviour its index, depth and priority. Nothing is measured, so depth and priority are 0.
	 */
	@Implementation
	public static long[] EmulatorGetPerformanceAnalysisDate() {
		List<Long> report = new ArrayList<>();
		List<Placed> objects = rom.scene(emulatorRun[0]).objects;
		report.add((long) objects.size());
		for (Placed placed : objects) {
			int count = rom.behaviors(placed.type).size();
			report.add(placed.type);
			report.add((long) count);
			for (int i = 0; i < count; i++) {
				report.add((long) i);
				report.add(0L);
				report.add(0L);
			}
		}
		return report.stream().mapToLong(Long::longValue).toArray();
	}

	// ---- event values ----

	/** A value of one constant sub-value: type 0 a number (0), 1 a string (""). */
	@Implementation
	public static JNIEventValue EventValueNew(int type) {
		JNIEventValue value = new JNIEventValue();
		try {
			for (Field field : JNIEventValue.class.getFields())
				if (field.getType().isArray() && !Modifier.isStatic(field.getModifiers()))
					field.set(value, java.lang.reflect.Array.newInstance(field.getType().getComponentType(), 1));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		value.iNumberOrStringTag = type == 1 ? 1 : 0;
		value.iOperators[0] = JNIEventValue.OPERATOR_NONE;
		value.setValueTypeAt(0, JNIEventValue.VALUETYPE_CONST);
		return value;
	}

	// ---- export and import of a type (.obj / .map): the stand-in's own plain file ----

	static final String EXPORT_HEADER = "gamemakerx stand-in type export";
	static final int EXPORT_VERSION = 1;

	/** 0 a file this stand-in wrote, 1 anything else, 2 one written by a later version. */
	@Implementation
	public static int GameObjectCheckImportLegal(String path) {
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(path))) {
			if (!EXPORT_HEADER.equals(in.readLine())) return 1;
			return Integer.parseInt(in.readLine()) > EXPORT_VERSION ? 2 : 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** Writes the type (what the editors show of it) and the given animations (frame times and items' places), one value a line. */
	@Implementation
	public static void GameObjectExport(long typeId, String path, long[] types) {
		GameObjectType type = rom.type(typeId);
		new File(path).getParentFile().mkdirs();
		try (java.io.PrintWriter out = new java.io.PrintWriter(path, "UTF-8")) {
			out.println(EXPORT_HEADER);
			out.println(EXPORT_VERSION);
			writeValue(out, type.name);
			writeValue(out, type.layer);
			writeValue(out, type.parent >= 0 ? GameObjectGetName(type.parent) : null);
			writeValue(out, type.physics);
			writeValue(out, type.properties.toArray(new JNIPropertyInfo[0]));
			writeValue(out, type.states.toArray(new JNIStateInfo[0]));
			writeValue(out, type.behaviors.toArray(new JNIBehaviorInfo[0]));
			writeMap(out, type.builtIn, new JNIEventValue[0]);
			List<String> interactive = new ArrayList<>();
			for (long other : type.interactive) interactive.add(GameObjectGetName(other));
			writeValue(out, interactive.toArray(new String[0]));
			Tileset tileset = type.tileset;
			writeValue(out, tileset == null ? null : new int[] { tileset.image, tileset.cols, tileset.rows, tileset.color });
			if (tileset != null) writeMap(out, tileset.shapes, new JNIShapeInfo[0]);
			writeValue(out, new int[] { type.mapCols, type.mapRows });
			writeMap(out, type.tiles, new int[0][]);
			writeValue(out, type.animationTiles.toArray(new int[0][]));
			List<Animation> animations = new ArrayList<>();
			if (types != null) for (long id : types) if (rom.animations.get(id) != null) animations.add(rom.animations.get(id));
			out.println(animations.size());
			for (Animation animation : animations) {
				writeValue(out, animation.type);
				out.println(animation.frames.size());
				for (Frame frame : animation.frames) {
					writeValue(out, frame.time);
					out.println(frame.components.size());
					for (Item item : frame.components) {
						writeValue(out, new long[] { item.type, item.ref, item.bone });
						writeValue(out, item.box);
						writeItemValues(out, item);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a file GameObjectExport wrote: {type, animation count, animation ids...}. A type whose
	 * name is taken is not read again: its id comes back negative.
	 */
	@Implementation
	public static long[] GameObjectImport(String path) {
		try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(path))) {
			in.readLine();
			in.readLine();
			String name = (String) readValue(in, String.class);
			boolean layer = (Boolean) readValue(in, boolean.class);
			String parentName = (String) readValue(in, String.class);
			long existing = GameObjectGetType(name);
			if (existing != -1L) return new long[] { -existing, 0 };
			long id = rom.nextId++;
			GameObjectType type = new GameObjectType(id, name, parentName == null ? -1L : GameObjectGetType(parentName), layer);
			rom.types.put(id, type);
			float[] physics = (float[]) readValue(in, float[].class);
			System.arraycopy(physics, 0, type.physics, 0, physics.length);
			for (JNIPropertyInfo info : (JNIPropertyInfo[]) readValue(in, JNIPropertyInfo[].class)) {
				info.iGameObjectType = id;
				info.iID = rom.nextId++;
				type.properties.add(info);
			}
			Map<Long, Long> stateIds = new HashMap<>();
			for (JNIStateInfo info : (JNIStateInfo[]) readValue(in, JNIStateInfo[].class)) {
				info.iGameObjectType = id;
				stateIds.put(info.iState, info.iState = rom.nextId++);
				type.states.add(info);
			}
			for (JNIBehaviorInfo info : (JNIBehaviorInfo[]) readValue(in, JNIBehaviorInfo[].class)) {
				info.iGameObjectType = id;
				type.behaviors.add(info);
			}
			readMap(in, type.builtIn, JNIEventValue[].class);
			JNIEventValue state = type.builtIn.get(JNIPropertyInfo.BUILDIN_PROPERTYINDEX_CUR_STATE_ID);
			if (state != null && stateIds.containsKey(state.iNumberConstsLong[0])) state.setNumberConstLongDoubleAt(0, stateIds.get(state.iNumberConstsLong[0]));
			for (String other : (String[]) readValue(in, String[].class)) if (GameObjectGetType(other) != -1L) type.interactive.add(GameObjectGetType(other));
			int[] tileset = (int[]) readValue(in, int[].class);
			if (tileset != null) {
				type.tileset = new Tileset();
				type.tileset.image = tileset[0]; type.tileset.cols = tileset[1]; type.tileset.rows = tileset[2]; type.tileset.color = tileset[3];
				readMap(in, type.tileset.shapes, JNIShapeInfo[].class);
			}
			int[] size = (int[]) readValue(in, int[].class);
			type.mapCols = size[0];
			type.mapRows = size[1];
			readMap(in, type.tiles, int[][].class);
			type.animationTiles.addAll(Arrays.asList((int[][]) readValue(in, int[][].class)));
			int count = Integer.parseInt(in.readLine());
			long[] result = new long[2 + count];
			result[0] = id;
			result[1] = count;
			for (int i = 0; i < count; i++) {
				Animation animation = new Animation(rom.nextId++, (Integer) readValue(in, int.class));
				int frames = Integer.parseInt(in.readLine());
				for (int f = 0; f < frames; f++) {
					Frame frame = new Frame(rom.nextId++);
					frame.time = (Integer) readValue(in, int.class);
					int items = Integer.parseInt(in.readLine());
					for (int c = 0; c < items; c++) {
						long[] item = (long[]) readValue(in, long[].class);
						Item component = new Item((int) item[0], item[1], (float[]) readValue(in, float[].class), (int) item[2]);
						readItemValues(in, component);
						frame.components.add(component);
					}
					animation.frames.add(frame);
				}
				rom.animations.put(animation.id, animation);
				result[2 + i] = animation.id;
			}
			return result;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A value as lines: "null", "s" and a string, "v" and a number or flag, "[" and a length then the items, or "{" then each public field. */
	static void writeValue(java.io.PrintWriter out, Object value) throws IllegalAccessException {
		if (value == null) out.println("null");
		else if (value instanceof String) out.println("s" + ((String) value).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r"));
		else if (value instanceof Number || value instanceof Boolean) out.println("v" + value);
		else if (value.getClass().isArray()) {
			int length = java.lang.reflect.Array.getLength(value);
			out.println("[" + length);
			for (int i = 0; i < length; i++) writeValue(out, java.lang.reflect.Array.get(value, i));
		} else {
			out.println("{");
			for (Field field : value.getClass().getFields())
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) writeValue(out, field.get(value));
		}
	}

	static Object readValue(java.io.BufferedReader in, Class<?> type) throws Exception {
		String line = in.readLine();
		if (line.equals("null")) return null;
		if (line.startsWith("s")) {
			StringBuilder text = new StringBuilder();
			for (int i = 1; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '\\' && ++i < line.length()) c = line.charAt(i) == 'n' ? '\n' : line.charAt(i) == 'r' ? '\r' : line.charAt(i);
				text.append(c);
			}
			return text.toString();
		}
		if (line.startsWith("v")) {
			String v = line.substring(1);
			if (type == int.class || type == Integer.class) return Integer.valueOf(v);
			if (type == long.class || type == Long.class) return Long.valueOf(v);
			if (type == float.class || type == Float.class) return Float.valueOf(v);
			if (type == double.class || type == Double.class) return Double.valueOf(v);
			if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(v);
			if (type == short.class || type == Short.class) return Short.valueOf(v);
			return Byte.valueOf(v);
		}
		if (line.startsWith("[")) {
			Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), Integer.parseInt(line.substring(1)));
			for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) java.lang.reflect.Array.set(array, i, readValue(in, type.getComponentType()));
			return array;
		}
		Object value = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getFields())
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) field.set(value, readValue(in, field.getType()));
		return value;
	}

	static <T> void writeMap(java.io.PrintWriter out, Map<Integer, T> map, T[] values) throws IllegalAccessException {
		int[] keys = new int[map.size()];
		int i = 0;
		for (int key : map.keySet()) keys[i++] = key;
		writeValue(out, keys);
		writeValue(out, map.values().toArray(values));
	}

	@SuppressWarnings("unchecked")
	static <T> void readMap(java.io.BufferedReader in, Map<Integer, T> map, Class<T[]> valuesType) throws Exception {
		int[] keys = (int[]) readValue(in, int[].class);
		T[] values = (T[]) readValue(in, valuesType);
		for (int i = 0; i < keys.length; i++) map.put(keys[i], values[i]);
	}

	// ---- toolkits: plain geometry ----

	@Implementation
	public static float ToolkitsGetDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** Degrees from the first point to the second, 0..360. */
	@Implementation
	public static float ToolkitsGetAngle(float x1, float y1, float x2, float y2) {
		return ToolkitsFormatAngle((float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
	}

	@Implementation
	public static float ToolkitsFormatAngle(float angle) {
		float a = angle % 360f;
		return a < 0 ? a + 360f : a;
	}

	@Implementation
	public static float ToolkitsGetSin(float angle) {
		return (float) Math.sin(Math.toRadians(angle));
	}

	@Implementation
	public static float ToolkitsGetCos(float angle) {
		return (float) Math.cos(Math.toRadians(angle));
	}

	@Implementation
	public static float ToolkitsGetMinNumber(float first, float second) {
		return Math.min(first, second);
	}

	@Implementation
	public static float[] ToolkitsRotatePoint(float x, float y, float centerX, float centerY, float angle) {
		double r = Math.toRadians(angle), dx = x - centerX, dy = y - centerY;
		return new float[] { (float) (centerX + dx * Math.cos(r) - dy * Math.sin(r)), (float) (centerY + dx * Math.sin(r) + dy * Math.cos(r)) };
	}

	@Implementation
	public static int PhysicToolkitsPointInRect(float pointX, float pointY, float x, float y, float width, float height) {
		return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height ? 1 : 0;
	}

	/** The oval is centred on x, y with the given radii. */
	@Implementation
	public static int PhysicToolkitsPointInOval(float pointX, float pointY, float x, float y, float width, float height) {
		if (width <= 0 || height <= 0) return 0;
		float dx = (pointX - x) / width, dy = (pointY - y) / height;
		return dx * dx + dy * dy <= 1 ? 1 : 0;
	}

	@Implementation
	public static int PhysicToolkitsRectCollide(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2) {
		return x1 <= x2 + width2 && x2 <= x1 + width1 && y1 <= y2 + height2 && y2 <= y1 + height1 ? 1 : 0;
	}

	/** The bounding rectangle of both. */
	@Implementation
	public static float[] PhysicToolkitsAddRect(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2) {
		float left = Math.min(x1, x2), top = Math.min(y1, y2);
		return new float[] { left, top, Math.max(x1 + width1, x2 + width2) - left, Math.max(y1 + height1, y2 + height2) - top };
	}

	@Implementation
	public static int PhysicToolkitsSegmentCross(float startX1, float startY1, float endX1, float endY1, float startX2, float startY2, float endX2, float endY2) {
		double d1 = cross(startX2, startY2, endX2, endY2, startX1, startY1), d2 = cross(startX2, startY2, endX2, endY2, endX1, endY1);
		double d3 = cross(startX1, startY1, endX1, endY1, startX2, startY2), d4 = cross(startX1, startY1, endX1, endY1, endX2, endY2);
		return d1 * d2 < 0 && d3 * d4 < 0 ? 1 : 0;
	}

	/** 4 x 4 column-major matrices, as android.opengl.Matrix keeps them. */
	@Implementation
	public static float[] Toolkits3DInverseMatrix(float[] matrix) {
		float[] inverse = new float[16];
		if (!Matrix.invertM(inverse, 0, matrix, 0)) Matrix.setIdentityM(inverse, 0);
		return inverse;
	}

	/** The callers hand the point first and the matrix second. */
	@Implementation
	public static float[] Toolkits3DTransformPoint(float[] matrix, float[] point) {
		float[] m = matrix.length == 16 ? matrix : point, p = matrix.length == 16 ? point : matrix;
		float[] v = { p[0], p[1], p.length > 2 ? p[2] : 0, p.length > 3 ? p[3] : 1 };
		float[] result = new float[4];
		Matrix.multiplyMV(result, 0, m, 0, v, 0);
		return result;
	}

	/** The quaternion {x, y, z, w} of a rotation by angle degrees about the vector. */
	@Implementation
	public static float[] Toolkits3DGetQuaternionByVector(float x, float y, float z, float angle) {
		double length = Math.sqrt(x * x + y * y + z * z), half = Math.toRadians(angle) / 2, s = length == 0 ? 0 : Math.sin(half) / length;
		return new float[] { (float) (x * s), (float) (y * s), (float) (z * s), (float) Math.cos(half) };
	}

	@Implementation
	public static float[] Toolkits3DTransformPointByQuaternion(float[] quaternion, float[] point) {
		double qx = quaternion[0], qy = quaternion[1], qz = quaternion[2], qw = quaternion[3];
		double px = point[0], py = point[1], pz = point.length > 2 ? point[2] : 0;
		double tx = 2 * (qy * pz - qz * py), ty = 2 * (qz * px - qx * pz), tz = 2 * (qx * py - qy * px);
		float[] result = point.clone();
		result[0] = (float) (px + qw * tx + qy * tz - qz * ty);
		result[1] = (float) (py + qw * ty + qz * tx - qx * tz);
		if (result.length > 2) result[2] = (float) (pz + qw * tz + qx * ty - qy * tx);
		return result;
	}

	// ---- pixels, MD5 ----

	@Implementation
	public static byte[] dawnARGB2RGBA(int[] argb) {
		byte[] rgba = new byte[argb.length * 4];
		for (int i = 0; i < argb.length; i++) {
			rgba[i * 4] = (byte) (argb[i] >> 16);
			rgba[i * 4 + 1] = (byte) (argb[i] >> 8);
			rgba[i * 4 + 2] = (byte) argb[i];
			rgba[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		return rgba;
	}

	@Implementation
	public static int[] dawnRGBA2ARGB(byte[] rgba) {
		int[] argb = new int[rgba.length / 4];
		for (int i = 0; i < argb.length; i++)
			argb[i] = (rgba[i * 4 + 3] & 0xFF) << 24 | (rgba[i * 4] & 0xFF) << 16 | (rgba[i * 4 + 1] & 0xFF) << 8 | rgba[i * 4 + 2] & 0xFF;
		return argb;
	}

	@Implementation
	public static String dawnMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the rest: painting, skeletons, shapes, import/export and packaging keep nothing and answer neutrally ----
	@Implementation public static void AnimeViewPaintContent(long[] handles, float[] transform) {}
	@Implementation public static void EmulatorTickRun(int frames) {}
	@Implementation public static void EmulatorTouchesBegan(int pointerId, float x, float y) {}
	@Implementation public static void EmulatorTouchesEnded(int pointerId, float x, float y) {}
	@Implementation public static void EmulatorTouchesMoved(int pointerId, float x, float y, float previousX, float previousY) {}
	@Implementation public static void FrameViewPaintContent(long[] handles, float[] transform) {}
	@Implementation public static void GameObjectBehaviorPaintContent() {}
	@Implementation public static void GameObjectBehaviorTouchesMoved(int pointerId, float x, float y, float previousX, float previousY, int mode, float offsetX, float offsetY, float scale, float angle) {}
	@Implementation public static JNIGameObjectData GameObjectGetAddObjectsActionGameObject(long actionId) { return null; }
	@Implementation public static void GameObjectUpdateTemplateStateOrMap(int mode) {}
	@Implementation public static void LayerPaintContent(long[] handles, float[] transform) {}
	@Implementation public static void LayerSaveLayersTemplates() {}
	@Implementation public static void LayerTempTilesetPaintContent(long[] handles, float[] transform) {}
	@Implementation public static void OnlineAnimationSheetLoad(String path) {}
	@Implementation public static void OnlineAnimationSheetPaint() {}
	@Implementation public static void OnlineAnimationSheetUnLoad() {}
	@Implementation public static void RomCreateRSAFile(String path, int keySize, byte[] data, String alias) {}
	@Implementation public static void RomCreateX509File(String path) {}
	@Implementation public static int RomGetLogoOrient(int index, String path) { return 0; }
	@Implementation public static int RomIsGLToolkitsDisabled() { return 0; }
	@Implementation public static int RomIsOldPrj() { return 0; }
	@Implementation public static void RomReplaceImage(int index) {}
	@Implementation public static void RomSetVIPOnly(String path) { vipOnly.add(new File(path).getAbsolutePath()); }
	@Implementation public static void RomUpdateNormalImage(int index) {}
	@Implementation public static int SceneCheckVersionLegal(String path) { return 0; }
	@Implementation public static void SceneExport(int sceneIndex, String path) {}
	@Implementation public static void SceneImport(String path, String name, int index, int folder) {}
	@Implementation public static void SceneMakeEValueEffect(int sceneIndex, int objectIndex) {}
	@Implementation public static void ScenePaintContent(long[] handles, float[] transform) {}
	@Implementation public static void SceneSave() {}
	@Implementation public static void SceneTickIAnimate() {}
	@Implementation public static void SliceViewPaintContent(long[] handles, float[] transform) {}
	@Implementation public static void UIBezierSheetPaintContent(int x, int y, int size, float controlX1, float controlY1, float controlX2, float controlY2) {}
	@Implementation public static void UIColorSheetPaintContent(int x, int y, int width, int height) {}
	@Implementation public static void XSpriteEnableIAnimation(int enable) {}
	@Implementation public static int XSpriteGetIAnimationCurrentFrameSkinTriangleCount(int slot, int skinIndex) { return 0; }
	@Implementation public static float[] XSpriteGetIAnimationCurrentFrameSkinTriangleModuleXYZ(int slot, int skinIndex, int triangleIndex, int vertexIndex) { return new float[16]; }
	@Implementation public static float[] XSpriteGetIAnimationSkinBoneXYAngle(int slot, int skinIndex) { return new float[16]; }
	@Implementation public static void XSpriteReadyPlayAnimation(int slot) {}
	@Implementation public static void XSpriteSave() {}
	@Implementation public static void XSpriteUpdateFrameBoundary(long frameId) {}
	@Implementation public static void dawnCreateDexFile(byte[] data, String path, String packageName) {}
	@Implementation public static void dawnCreateManifestFile(byte[] data, String path, int versionCode, String versionName, byte[] icon, String packageName, String appName) {}
	@Implementation public static void dawnCreateResourcesFile(String path, String packageName, String appName) {}
	@Implementation public static void dawnEncrypt(String source, String target, int key) {}
	@Implementation public static void dawnGLLoadIdentity() {}
	@Implementation public static void dawnInitOpenGLES(int viewX, int viewY, int viewWidth, int viewHeight, int canvasX, int canvasY, int canvasWidth, int canvasHeight, int clipX, int clipY, int clipWidth, int clipHeight, int color, int orientation, int flags) {}
	@Implementation public static void dawnUpdateGLViewContainerSize(int width, int height) {}
}
