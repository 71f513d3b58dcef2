/*
 * Prepares Android resources for a plain Maven build in one run of main. Each AAR is unzipped, its
 * jars are merged into a class directory, and its res folder is rewritten and added to a single
 * aapt package command. Only after aapt succeeds are its outputs patched: first the binary
 * resource package, walked chunk by chunk through the table, its packages, type chunks and
 * entries, and through each compiled XML file, then the text of every generated R file. Both
 * patches exchange types 0x01 and 0x04 of app ids in the same way, so R constants keep matching
 * the ids inside the package.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step, run by Maven with {@code java tools/AndroidResources.java <basedir> <framework-res.apk>}.
 *
 * <p>Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes (the
 * test-only ones into target/test-aar-classes), links their resources with src/main/res through
 * Debian's aapt, and writes R for com.tellato and each library package to
 * target/generated-sources/r and the resource package Robolectric reads to target/resources.ap_.
 *
 * <p>androidx.cardview's R is committed, with its attrs in type 0x04. aapt puts attrs first, so
 * res/values/public.xml pins them in type 0x01 at the same entries, and this step then swaps types
 * 0x01 and 0x04 in the resource table, in every compiled XML file and in the generated R files.
 */
public class AndroidResources {

    /**
     * Ids are laid out as 0xPPTTEEEE: APP is the package byte and ATTR and SWAP are the type bytes
     * that get exchanged; for example, 0x7f04000a has package 0x7f, type 0x04 and entry 0x000a.
     */
    static final int APP = 0x7f, ATTR = 0x01, SWAP = 0x04;

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aar-unpacked");
        // The app's own res directory is the first -S, and each AAR's res directory is appended
        // after it in sorted order.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-I", args[1],
                "-J", mkdirs(target.resolve("generated-sources/r")).toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // A TreeSet sorts the names and drops duplicates, so the joined --extra-packages value is
        // the same from build to build.
        TreeSet<String> packages = new TreeSet<>();
        for (Path aar : list(target.resolve("aar/main"))) {
            Path dir = unzip(aar, unpacked.resolve(aar.getFileName().toString().replace(".aar", "")));
            copyClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            // An AAR with no resources adds no -S and no package, so aapt writes no R class for
            // it.
            if (Files.isDirectory(res) && !list(res).isEmpty()) {
                fixIds(res);
                command.add("-S");
                command.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // androidx.cardview is kept out of --extra-packages, so aapt generates no R for it
                // and the committed one is the only one.
                if (m.find() && !m.group(1).equals("androidx.cardview")) {
                    packages.add(m.group(1));
                }
            }
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            Path dir = unzip(aar, unpacked.resolve(aar.getFileName().toString().replace(".aar", "")));
            copyClasses(dir, target.resolve("test-aar-classes"));
        }
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        // A non-zero exit stops the build before any patching, because every step below reads what
        // aapt wrote.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The package is patched before the R sources, and both must swap the same way or the R
        // constants stop matching the ids in the table.
        swapApk(target.resolve("resources.ap_"));
        try (Stream<Path> files = Files.walk(target.resolve("generated-sources/r"))) {
            for (Path r : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Files.writeString(r, swapSource(Files.readString(r)));
            }
        }
    }

    static Path mkdirs(Path dir) throws IOException {
        return Files.createDirectories(dir);
    }

    /**
     * A missing directory gives an empty list rather than an error, and sorting fixes the AAR
     * order that decides which copy of a class wins.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().toList();
        }
    }

    static Path unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalising and then checking the prefix skips entries whose names would climb
                // out of dir, such as ../x. Directory entries are skipped because each file
                // creates its own parents.
                Path out = dir.resolve(e.getName()).normalize();
                if (!e.isDirectory() && out.startsWith(dir)) {
                    mkdirs(out.getParent());
                    Files.write(out, in.readAllBytes());
                }
            }
        }
        return dir;
    }

    /** classes.jar and libs/*.jar of an AAR, without META-INF, into a class directory. */
    static void copyClasses(Path aar, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>(list(aar.resolve("libs")));
        // classes.jar goes first, and existing files are never overwritten, so its classes win
        // over a libs jar with the same name. An earlier AAR in sorted order also wins over a
        // later one, and classes already in the directory stay as they are.
        jars.add(0, aar.resolve("classes.jar"));
        for (Path jar : jars) {
            if (!Files.exists(jar)) {
                continue;
            }
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    Path out = classes.resolve(e.getName()).normalize();
                    if (!e.isDirectory() && !e.getName().startsWith("META-INF") && out.startsWith(classes)
                            && !Files.exists(out)) {
                        mkdirs(out.getParent());
                        Files.write(out, in.readAllBytes());
                    }
                }
            }
        }
    }

    /** aapt1 reads {@code <item type="id" name="x"/>} but not {@code <id name="x"/>}. */
    static void fixIds(Path res) throws IOException {
        for (Path values : list(res)) {
            for (Path xml : list(values)) {
                // Only XML files inside folders named values* are touched; list on a plain file
                // returns nothing, so files lying directly in res are skipped.
                if (values.getFileName().toString().startsWith("values") && xml.toString().endsWith(".xml")) {
                    String text = Files.readString(xml);
                    // Only the self-closing form whose only attribute is name is rewritten; an id
                    // element with other attributes or with a body is left unchanged.
                    String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (!fixed.equals(text)) {
                        Files.writeString(xml, fixed);
                    }
                }
            }
        }
    }

    static String swapSource(String java) {
        // Group 1 is the type digit and group 2 the four-digit entry, so 0x7f010003 becomes
        // 0x7f040003 and the reverse. Literals of other types or packages are left as they are.
        Matcher m = Pattern.compile("0x7f0([14])([0-9a-fA-F]{4})").matcher(java);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        }
        return m.appendTail(out).toString();
    }

    static int swapId(int id) {
        // The unsigned shifts keep the 0x7f package byte from sign-extending. For example,
        // 0x7f010005 has type 1; the mask gives 0x7f000005, and OR-ing in 0x04 << 16 gives
        // 0x7f040005. Framework ids such as 0x0101xxxx are never changed.
        int type = (id >>> 16) & 0xff;
        if (id >>> 24 == APP && (type == ATTR || type == SWAP)) {
            return (id & 0xff00ffff) | ((type == ATTR ? SWAP : ATTR) << 16);
        }
        return id;
    }

    /** A Res_value at pos: references and attribute references get their ids swapped. */
    static void swapValue(ByteBuffer b, int pos) {
        // A Res_value holds a 2-byte size, a reserved byte, dataType at +3 and data at +4. Types
        // 0x01 and 0x02 are references and attribute references, and 0x07 and 0x08 are their
        // dynamic forms; strings, integers and colours are untouched.
        int dataType = b.get(pos + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(pos + 4, swapId(b.getInt(pos + 4)));
        }
    }

    static void swapApk(Path apk) throws IOException {
        // Entries are written to a sibling file, and the original is replaced only after every
        // entry has been written.
        Path tmp = apk.resolveSibling("resources.tmp");
        try (ZipFile zip = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                byte[] data;
                try (InputStream in = zip.getInputStream(e)) {
                    data = in.readAllBytes();
                }
                // wrap shares the data array, so each swap writes straight into the bytes copied
                // out below; Android's binary resource formats are little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                if (e.getName().equals("resources.arsc")) {
                    swapTable(b);
                } else if (data.length > 8 && b.getShort(0) == 0x0003 && b.getShort(2) == 8) {
                    swapXml(b);
                }
                ZipEntry copy = new ZipEntry(e.getName());
                // ZipOutputStream needs the size and CRC in advance for a STORED entry, and the
                // bytes may have changed, so both are recomputed. Other entries take the default
                // deflated method.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapTable(ByteBuffer b) {
        // Reading starts past the table header, whose size is at +2. Only package chunks (0x0200)
        // carry type ids, so the global string pool is skipped.
        int pos = b.getShort(2);
        while (pos < b.limit()) {
            int type = b.getShort(pos), size = b.getInt(pos + 4);
            if (type == 0x0200) {
                swapPackage(b, pos, size);
            }
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int start, int size) {
        // typeStrings sits at +268 in ResTable_package, after the 8-byte chunk header, the 4-byte
        // id and the 128 UTF-16 characters of the name. The header size at +2 leads to the first
        // child chunk.
        int typeStrings = start + b.getInt(start + 268);
        int pos = start + b.getShort(start + 2);
        while (pos < start + size) {
            int type = b.getShort(pos), headerSize = b.getShort(pos + 2), chunk = b.getInt(pos + 4);
            // The key-name pool is also a 0x0001 chunk, so the type-name pool is picked out by its
            // offset.
            if (type == 0x0001 && pos == typeStrings) {
                // Type names are indexed by type id - 1: swap the offsets of "attr" and the other.
                int offsets = pos + headerSize, first = b.getInt(offsets + 4 * (ATTR - 1));
                b.putInt(offsets + 4 * (ATTR - 1), b.getInt(offsets + 4 * (SWAP - 1)));
                b.putInt(offsets + 4 * (SWAP - 1), first);
            } else if (type == 0x0202 || type == 0x0201) {
                // Type spec chunks (0x0202) and type chunks (0x0201) store their type id at +8.
                // Changing that byte moves every entry of the chunk to the other type without
                // moving any bytes, and entry numbers stay the same.
                int id = b.get(pos + 8) & 0xff;
                b.put(pos + 8, (byte) (id == ATTR ? SWAP : id == SWAP ? ATTR : id));
                if (type == 0x0201) {
                    swapEntries(b, pos, headerSize);
                }
            }
            pos += chunk;
        }
    }

    static void swapEntries(ByteBuffer b, int pos, int headerSize) {
        // entryCount is at +12 and entriesStart at +16, both relative to the chunk. The offsets
        // array follows the chunk header, one 32-bit offset per entry, where -1 means there is no
        // entry in this configuration.
        int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(pos + headerSize + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entries + offset, entrySize = b.getShort(entry) & 0xffff;
            // Flag 0x0001 marks a complex entry, which has a parent reference at +8 and a map
            // count at +12. Its 12-byte maps follow, each holding an attribute id and then a
            // Res_value at +4; for example, a style item naming attr 0x7f010002 ends up naming
            // 0x7f040002.
            if ((b.getShort(entry + 2) & 0x0001) != 0) {
                b.putInt(entry + 8, swapId(b.getInt(entry + 8)));
                int maps = b.getInt(entry + 12);
                for (int m = 0, map = entry + entrySize; m < maps; m++, map += 12) {
                    b.putInt(map, swapId(b.getInt(map)));
                    swapValue(b, map + 4);
                }
            } else {
                // A simple entry has a single Res_value directly after its entry header.
                swapValue(b, entry + entrySize);
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        // The 8-byte file header is skipped; the string pool that follows matches no branch below.
        int pos = 8;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, headerSize = b.getShort(pos + 2), size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map holds one attribute id for each attribute-name string, so those
                // ids must change along with the table.
                for (int p = pos + headerSize; p < pos + size; p += 4) {
                    b.putInt(p, swapId(b.getInt(p)));
                }
            } else if (type == 0x0102) {
                int ext = pos + headerSize;
                // The attribute extension follows the node header, with attributeStart at +8,
                // attributeSize at +10 and attributeCount at +12. Each attribute holds ns, name
                // and rawValue before its Res_value at +12.
                int attrStart = b.getShort(ext + 8), attrSize = b.getShort(ext + 10), count = b.getShort(ext + 12);
                for (int i = 0; i < count; i++) {
                    swapValue(b, ext + attrStart + i * attrSize + 12);
                }
            } else if (type == 0x0104) {
                // A CDATA extension holds a 4-byte string index followed by a typed Res_value.
                swapValue(b, pos + headerSize + 4);
            }
            pos += size;
        }
    }

}
