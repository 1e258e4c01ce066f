// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.standin;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** The loader, as FML does it: find mods by META-INF/mods.toml, apply their mixins, construct them, fire the mod-bus events, start the server. */
public final class Host {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();
    private static final IEventBus MOD_BUS = new EventBus();
    private static boolean loaded;
    private static MinecraftServer server;

    private Host() {}

    public static synchronized MinecraftServer start() {
        loadMods();
        if (server == null) server = new MinecraftServer();
        return server;
    }

    public static IEventBus modBus() { return MOD_BUS; }

    /** What each creative tab holds after the build event. */
    public static Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs() { return TABS; }

    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        try {
            ClassLoader loader = Host.class.getClassLoader();
            List<URI> roots = new ArrayList<>();
            List<String> modIds = new ArrayList<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
                // Matches every modId assignment in the text, dependency entries included, instead
                // of parsing the TOML as FML does, so the list serves only to filter which @Mod
                // classes get constructed.
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"").matcher(text);
                while (m.find()) modIds.add(m.group(1));
                String root = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
                roots.add(URI.create(root));
                try (InputStream in = URI.create(root + "META-INF/MANIFEST.MF").toURL().openStream()) {
                    String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                    if (configs != null) for (String c : configs.split(",")) mixinConfigs.add(c.trim());
                } catch (java.io.IOException noManifest) {
                    // a mod without a manifest has no mixins
                }
            }
            MixinHost.boot(mixinConfigs);
            Bootstrap.bootStrap();
            List<String[]> mods = new ArrayList<>();
            List<String[]> subscribers = new ArrayList<>();
            for (URI root : roots) scan(root, mods, subscribers);
            for (String[] mod : mods) {
                if (!modIds.contains(mod[1])) continue;
                Class<?> modClass = Class.forName(mod[0], true, loader);
                try {
                    modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(MOD_BUS));
                } catch (NoSuchMethodException e) {
                    modClass.getConstructor().newInstance();
                }
            }
            // Registers each subscriber on the MOD or FORGE bus whatever sides or modid its
            // annotation names, which Forge checks first; the value key read in scan only matters
            // for @Mod, since a subscriber's sides arrive as an array.
            for (String[] sub : subscribers) {
                (sub[1].equals("MOD") ? MOD_BUS : MinecraftForge.EVENT_BUS).register(Class.forName(sub[0], true, loader));
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
        // The game's order: its registries in the order vanilla creates them, attributes after the rest.
        List<IForgeRegistry<?>> order = List.of(ForgeRegistries.MOB_EFFECTS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.ITEMS, ForgeRegistries.POTIONS, ForgeRegistries.ATTRIBUTES);
        // Fires RegisterEvent for these six registries only, where Forge fires it for every
        // registry, blocks among them, so deferred entries of other registries are never added
        // here.
        for (IForgeRegistry<?> registry : order) MOD_BUS.post(new RegisterEvent(registry));
        MOD_BUS.post(new FMLCommonSetupEvent());
        List<EntityType<? extends LivingEntity>> living = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (type.getDefaultAttributes() != null) living.add(asLiving(type));
        }
        MOD_BUS.post(new EntityAttributeModificationEvent(living));
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            MOD_BUS.post(event);
            TABS.put(tab, event.getEntries());
        }
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> asLiving(EntityType<?> type) { return (EntityType<? extends LivingEntity>) type; }

    /** Reads the annotations of every class under a mod root with ASM, without loading the classes. */
    private static void scan(URI root, List<String[]> mods, List<String[]> subscribers) throws java.io.IOException {
        Path base;
        if ("jar".equals(root.getScheme())) {
            URI jar = URI.create(root.toString().substring(0, root.toString().indexOf("!/")));
            try {
                base = FileSystems.newFileSystem(jar, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException e) {
                base = FileSystems.getFileSystem(jar).getPath("/");
            }
        } else {
            base = Path.of(root);
        }
        try (Stream<Path> walk = Files.walk(base)) {
            for (Path file : walk.filter(p -> p.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String sig, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        if (!desc.equals(MOD) && !desc.equals(SUBSCRIBER)) return null;
                        String[] found = {name, desc.equals(MOD) ? "" : "FORGE"};
                        (desc.equals(MOD) ? mods : subscribers).add(found);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                if (key.equals("value")) found[1] = (String) value;
                            }

                            @Override
                            public void visitEnum(String key, String descriptor, String value) {
                                if (key.equals("bus")) found[1] = value;
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
    }
}
