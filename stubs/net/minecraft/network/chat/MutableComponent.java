// Stand-in for Minecraft's MutableComponent: literal or translatable text, rendered through the en_us.json lang files on the classpath.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        style.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (literal != null) {
            text.append(literal);
        } else {
            Object[] rendered = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
            String pattern = language().get(key);
            try {
                // Uses String.format, which also honours width, flags and %n; Minecraft's parser
                // knows only %s, %1$s and %% and shows the raw pattern for the rest.
                text.append(pattern == null ? key : String.format(pattern, rendered));
            } catch (IllegalFormatException missingArgument) {
                text.append(pattern);
            }
        }
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        // Gives the rendered text, whereas Minecraft's toString gives a structural debug form of
        // the contents, siblings and style.
        return getString();
    }

    /**
     * Always English: merges the en_us.json of every namespace found on the classpath, whereas
     * Minecraft uses the chosen language layered over resource packs.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            try {
                for (URL root : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    loadLang(root.toURI(), loaded);
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            language = loaded;
        }
        return language;
    }

    private static void loadLang(URI assets, Map<String, String> into) throws IOException {
        if ("jar".equals(assets.getScheme())) {
            try {
                FileSystems.getFileSystem(assets);
            } catch (FileSystemNotFoundException notOpen) {
                FileSystems.newFileSystem(assets, Map.of());
            }
        }
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(assets))) {
            for (Path namespace : namespaces) {
                Path lang = namespace.resolve("lang/en_us.json");
                if (Files.exists(lang)) {
                    try (Reader reader = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                        Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                        into.putAll(entries);
                    }
                }
            }
        }
    }
}
