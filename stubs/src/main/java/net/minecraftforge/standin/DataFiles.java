// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.standin;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/** Reads data-pack and resource-pack files from the class path: the stand-in's vanilla pack (under standin/) first, then the mods'. */
public final class DataFiles {
    private DataFiles() {}

    /** Relative path under {@code folder} (e.g. "minecraft/tags/damage_type/is_fire.json") to the file's texts, in pack order. */
    public static Map<String, List<String>> read(String folder) {
        Map<String, List<String>> files = new TreeMap<>();
        for (String prefix : List.of("standin/" + folder, folder)) {
            try {
                for (URL url : Collections.list(DataFiles.class.getClassLoader().getResources(prefix))) {
                    Path root = toPath(url.toURI(), prefix);
                    try (Stream<Path> walk = Files.walk(root)) {
                        for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                            String rel = root.relativize(file).toString().replace('\\', '/');
                            files.computeIfAbsent(rel, k -> new ArrayList<>()).add(Files.readString(file, StandardCharsets.UTF_8));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + prefix + " from the class path", e);
            }
        }
        return files;
    }

    private static Path toPath(URI uri, String prefix) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath(prefix);
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath(prefix);
        }
    }
}
